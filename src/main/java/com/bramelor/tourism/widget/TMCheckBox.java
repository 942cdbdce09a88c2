/*
 * Checkable composite view made of an icon and a label in an inflated layout, whose icon and text
 * colour follow its checked state. The constructor reads colours, icons, text and flags from XML
 * and then applies the initial state. setChecked updates the drawable state, icon and text colour
 * together and notifies one listener. Taps go through performClick, which toggles before the
 * normal click handling, and allowUncheck = false makes a tap only able to switch it on, like a
 * radio button.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

public class TMCheckBox extends RelativeLayout implements View.OnClickListener, Checkable {
    /**
     * Extra drawable state merged in onCreateDrawableState so state-list backgrounds can react to
     * checking.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;
    //in case you want to enable as radiobutton
    private boolean allowUncheck = true;

    /**
     * Re-entrancy guard, true while the listener runs: a listener that calls setChecked changes
     * the state without being notified again.
     */
    private boolean notifying;

    private int checkedColor, uncheckedColor;

    private CheckedChangeListener checkListener;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private Drawable backgroundIcon;
    private ImageView iconView;
    private TextView textView;
    private boolean keepIconVisible;
    private LinearLayout groupLayout;

    public TMCheckBox(Context context) {
        this(context, null);
    }

    public TMCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_tm_checkbox, this, true);
        iconView = (ImageView) findViewById(R.id.imageview);
        textView = (TextView) findViewById(R.id.textview);
        groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TMCheckBox, defStyleAttr, 0);
        boolean initCheck = false;
        // Defaults used when the XML sets no colours: the theme colour for checked, color_333 for
        // unchecked.
        checkedColor = context.getResources().getColor(R.color.theme_color);
        uncheckedColor = context.getResources().getColor(R.color.color_333);
        final int N = arr.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = arr.getIndex(i);
            // Indices follow the order of the TMCheckBox styleable array; only attributes present
            // in the XML are visited.
            switch (index) {
                case 0:
                    // Applied to the label at once, though the initial-state colouring at the end
                    // of the constructor sets the label colour again.
                    uncheckedColor = arr.getColor(index, context.getResources().getColor(R.color.color_333));
                    textView.setTextColor(uncheckedColor);
                    break;
                case 1:
                    initCheck = arr.getBoolean(index, false);
                    break;
                case 2:
                    setText(arr.getText(index));
                    break;
                case 3:
                    allowUncheck = arr.getBoolean(index, true);
                    break;
                case 4:
                    backgroundIcon = arr.getDrawable(index);
                    setImageBackground(backgroundIcon);
                    break;
                case 5:
                    uncheckedIcon = arr.getDrawable(index);
                    break;
                case 6:
                    checkedColor = arr.getColor(index, context.getResources().getColor(R.color.color_333));
                    break;
                case 7:
                    checkedIcon = arr.getDrawable(index);
                    break;
                case 8:
                    keepIconVisible = arr.getBoolean(index, false);
                    break;
                case 9:
                    // Icon padding falls back to 3 dp and is applied to all four sides.
                    int padding = arr.getDimensionPixelSize(index, DensityUtils.dp2px(context, 3));
                    iconView.setPadding(padding, padding, padding, padding);
                    break;
            }
        }
        arr.recycle();
        // checked starts false, so setChecked(false) changes nothing and neither updates the icon
        // nor calls the listener; the next two calls apply icon and colour for the initial state
        // in every case.
        setChecked(initCheck);
        setImageImg(checked);
        setTextColor(checked);
        setClickable(true);
    }

    private void showIcon() {
        if (iconView.getVisibility() != VISIBLE) {
            iconView.setVisibility(VISIBLE);
        }
    }

    public void setImageBackground(Drawable background) {
        if (iconView != null) {
            showIcon();
            iconView.setBackground(background);
        }
    }

    /**
     * Uses the drawable set for the given state; with none, the icon view is hidden, unless it is
     * already hidden or keepIconVisible is set, in which case it shows a transparent drawable.
     */
    public void setImageImg(boolean checked) {
        if (iconView != null) {
            if (checked && checkedIcon != null) {
                showIcon();
                iconView.setImageDrawable(checkedIcon);
            } else if (!checked && uncheckedIcon != null) {
                showIcon();
                iconView.setImageDrawable(uncheckedIcon);
            } else if (iconView.getVisibility() != GONE && !keepIconVisible) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Null or empty text is ignored, so this method can neither clear nor hide the label;
     * non-empty text also makes the label visible.
     */
    public void setText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (textView.getVisibility() != VISIBLE) {
            textView.setVisibility(VISIBLE);
        }
        textView.setText(text);
    }

    public void enableAnim() {
        groupLayout.setLayoutTransition(null);
    }

    /**
     * Sets the checked state and notifies the listener when it changes
     */
    @Override
    public void setChecked(boolean checked) {
        // Only a real change does work, so repeated calls with the same value neither redraw nor
        // notify.
        if (this.checked != checked) {
            this.checked = checked;
            // Rebuilds the drawable state so onCreateDrawableState can add or drop the checked
            // flag.
            refreshDrawableState();
            setImageImg(this.checked);
            setTextColor(this.checked);
            if (notifying) {
                return;
            }
            notifying = true;
            if (checkListener != null) {
                checkListener.onCheckedChanged(this, this.checked);
            }
            notifying = false;
        }
    }

    private void setTextColor(boolean isChecked) {
        if (textView != null)
            textView.setTextColor(isChecked ? checkedColor : uncheckedColor);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    /**
     * @return The current checked state of the view
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // When allowUncheck is false a checked box stays checked, so a tap can only turn it on.
        if (!isChecked() || allowUncheck)
            setChecked(!checked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling first means any click listener run by super.performClick already sees the new
        // state.
        this.toggle();
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    private void noOp() {
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(TMCheckBox checkBox, boolean isChecked);
    }
}
