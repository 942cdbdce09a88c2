/*
 * A compound input field that inflates a layout holding a floating label, an underline, an
 * optional text button and an EditText, then configures them from styled attributes. Focus changes
 * drive two things in order: the underline colour through focus or unfocus, and the label through
 * startAnim or endAnimation, which act only while the field is empty. A max length of exactly 11
 * installs a PhoneTextFormatter instead of a length filter. getText then reads from that
 * formatter. getText picks its source from the maxLength field read in the constructor, and
 * setLength does not change that field.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.view.PhoneTextFormatter;

public class MyLoginAnimEditText extends RelativeLayout implements View.OnFocusChangeListener, Animation.AnimationListener {

    /**
     * Duration in milliseconds of the label's upward slide in startAnim.
     */
    public static final int ANIM_DURATION = 500;

    private EditText editText;
    private TextView label;
    /**
     * Created only when setLength receives 11; otherwise it stays null and getText reads the
     * EditText directly.
     */
    private PhoneTextFormatter phoneEdit;
    //输入法类型
    private int inputType = InputType.TYPE_CLASS_TEXT;
    //字符长度
    private int maxLength = 100;
    /**
     * Serves as both the label text and the EditText hint; the hint is blanked while the label is
     * raised and restored when the label hides.
     */
    private String hint = "";
    private View line;
    private TextView buttonText;
    /**
     * Remembered so that the end of the label animation can decide whether buttonText becomes
     * visible.
     */
    private String buttonLabel;

    public MyLoginAnimEditText(Context context) {
        this(context, null);
    }

    public MyLoginAnimEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoginAnimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index: 0 for the hint, 2 for the max length and 3 for the input
        // type; index 1 is not read here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyAnimEditText, defStyleAttr, 0);
        hint = typedArray.getString(0);
        maxLength = typedArray.getInteger(2, 100);
        inputType = typedArray.getInteger(3, inputType);
        typedArray.recycle();
        // The layout must be inflated into this view before initViews, because every findViewById
        // there looks up its children.
        LayoutInflater.from(context).inflate(R.layout.view_login_anim_edit, this);
        initViews();
    }

    private void initViews() {
        label = (TextView) findViewById(R.id.text);
        label.setText(hint);
        line = findViewById(R.id.line);
        buttonText = (TextView) findViewById(R.id.text_button);
        editText = (EditText) findViewById(R.id.myedit);
        editText.setHint(hint);
        // A length of 11 attaches the phone formatter here instead of a LengthFilter.
        setLength(maxLength);
        setInputType(inputType);
        editText.setOnFocusChangeListener(this);
    }

    /**
     * Sets the text at once but leaves visibility to the focus animations; buttonText only appears
     * after startAnim finishes on an empty field.
     */
    public void setButton(String button) {
        buttonLabel = button;
        if (buttonText != null) {
            buttonText.setText(button);
        }
    }

    public void setButtonListener(OnClickListener listener) {
        buttonText.setOnClickListener(listener);
    }

    /**
     * 动画开始
     */
    public void startAnim() {
        // With text already present nothing happens, so the label and button keep whatever state
        // they had.
        if (StringUtils.isEmpty(getText())) {
            // Clears the hint so the label, sliding up from the same spot, replaces it instead of
            // overlapping it.
            editText.setHint("");
            label.setVisibility(View.VISIBLE);
            // Moves the label up by 25dp converted to pixels; the negative y delta in the
            // animation moves it upward.
            int pixelsTranslate = DensityUtils.dp2px(getContext(), 25);
            TranslateAnimation animationIn = new TranslateAnimation(0, 0, 0, -pixelsTranslate);
            animationIn.setDuration(ANIM_DURATION);
            // Fill-after keeps the label at its raised position once the animation ends, instead
            // of snapping back.
            animationIn.setFillAfter(true);
            label.startAnimation(animationIn);
            // Uses its own listener rather than this view, so the class-level onAnimationEnd,
            // which hides the label, is not triggered by this animation.
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The button is shown only after the label reaches the top and only if a
                    // non-empty button label was set.
                    if (!TextUtils.isEmpty(buttonLabel)) {
                        buttonText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void endAnimation() {
        // A field with text keeps its raised label and visible button after losing focus.
        if (StringUtils.isEmpty(getText())) {
            // Clearing the animation drops the fill-after offset, so the next startAnim starts
            // again from the original position.
            label.clearAnimation();
            label.setVisibility(View.GONE);
            buttonText.setVisibility(View.GONE);
            editText.setHint(hint);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Resets the same way as endAnimation, but leaves the button alone and does not check the
     * text.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        label.clearAnimation();
        label.setVisibility(View.GONE);
        editText.setHint(hint);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focus();
            startAnim();
        } else {
            unfocus();
            endAnimation();
        }
    }

    public String getText() {
        // 11 is the same value that made setLength create the phone formatter, so both branches
        // stay in step for a length set in the constructor.
        if (maxLength != 11) {
            return editText.getText().toString();
        } else {
            return phoneEdit.getText();
        }
    }

    public void setLength(int length) {
        if (length != 11) {
            // Replaces any existing filters with a single length limit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        } else {
            // No LengthFilter is installed on this path; the formatter is bound to the same
            // EditText.
            phoneEdit = new PhoneTextFormatter(editText, 3);
        }
    }
    public EditText getEditText(){
        return editText;
    }
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void unfocus() {
        // The underline has three colour states (unfocused, focused and error); error is
        // overwritten by the next focus change.
        line.setBackgroundColor(getResources().getColor(R.color.parting_line));
    }

    public void focus() {
        line.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    public void error() {
        line.setBackgroundColor(getResources().getColor(R.color.red));
    }

    public void setTransformationMethod(TransformationMethod method) {
        this.editText.setTransformationMethod(method);
        // Changing the transformation, such as showing or masking a password, can move the cursor,
        // so it is placed back at the end of the text.
        this.editText.setSelection(this.editText.getText().toString().length());
    }

    public void setEditText(String text) {
        editText.setText(text);
        // A null text throws here at length(); otherwise the cursor goes to the end of the new
        // text.
        editText.setSelection(text.length());
    }

    /**
     * Updates the hint that endAnimation and onAnimationEnd restore, but not the label text, which
     * keeps the constructor's hint.
     */
    public void setAnimHint(String txt){
        hint = txt;
        editText.setHint(hint);
    }
}
