/*
 * Shows short text tags in one horizontal, vertically centered row. Callers pass either a
 * comma-separated string or a list. Each call removes the previous tags and inflates one TextView
 * for each non-empty entry, up to three, optionally recoloring it with the color read from XML.
 * Only the string form changes the view's visibility; the list form leaves visibility as it is.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Label view
 *
 */
public class LabelView extends LinearLayout {

    //标签背景
    private Drawable labelBackground;
    /**
     * Layout resource that createLabel inflates for every tag.
     */
    private int textStyleRes;
    //标签字体颜色
    private Integer textColor;

    private int labelStyleRes;

    private List<TextView> labelViews = new ArrayList<>();

    private LayoutInflater inflater;

    //标签点击
    private LabelClickListener labelClickListener;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        // getIndex visits only attributes actually set in XML or a style, so textColor stays null
        // when the color attribute is absent.
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    labelBackground = typedArray.getDrawable(attr);
                    break;
                case 1:
                    textStyleRes = typedArray.getResourceId(attr, R.style.LabelStyle);
                    break;
                case 3:
                    textColor = typedArray.getColor(attr, getResources().getColor(R.color.color_333));
                    break;
                case 4:
                    labelStyleRes = typedArray.getResourceId(attr, R.style.LabelStyle);
                    break;
            }
        }
        typedArray.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflater = LayoutInflater.from(context);
        // Replaces any value read above, so tags are always inflated from this layout.
        textStyleRes = R.layout.view_label_style_a6c0fc;
    }


    /**
     * set labels
     *
     * @param labels comma-separated labels
     */
    public void setLabels(String labels) {
        removeAllViews();
        if (!TextUtils.isEmpty(labels)) {
            // split drops trailing empty strings. "," therefore gives an empty array and hides the
            // view, while "a,,b" keeps an empty middle entry that addLabels skips. An empty or
            // null string only clears the tags and leaves visibility unchanged.
            String[] labelsArray = labels.split(",");
            if (labelsArray.length == 0) {
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                }
            } else {
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
            addLabels(labelsArray);
        }
    }

    /**
     * set labels
     *
     * @param labelsList list
     */
    public void setLabels(List<String> labelsList) {
        removeAllViews();
        // A null or empty list only clears the tags, and visibility is left as it is.
        if (labelsList != null) {
            String[] labels = new String[labelsList.size()];
            labelsList.toArray(labels);
            addLabels(labels);
        }
    }

    /**
     * Adds at most three non-empty labels
     *
     * @param labelsArray
     */
    private void addLabels(String[] labelsArray) {
        for (int i = 0; i < labelsArray.length; i++) {
            String label = labelsArray[i];
            // The limit is checked before the emptiness test, so empty entries still use up slots;
            // for "a,,b,c" only a and b are shown.
            if (i > 2) {//不显示第四个标签
                break;
            }
            if (!TextUtils.isEmpty(label)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.labelMargin);
                TextView labelTextView = createLabel(label, textStyleRes);
                // Applied after inflation, so an XML color overrides the layout's own text color.
                if (textColor != null) {
                    labelTextView.setTextColor(textColor);
                }
                addView(labelTextView);
            }
        }
    }

    /**
     * label with a white border
     */
    private TextView createBorderedLabel(String label) {
        TextView bordered = createStyledLabel(label);
        bordered.setBackgroundResource(R.drawable.shape_white_border);
        return bordered;
    }

    private TextView createWhiteLabel(String label) {
        TextView textView = (TextView) inflater.inflate(R.layout.label_white, this, false);
        textView.setText(label);
        return textView;
    }

    private TextView createNormalLabel(String label) {
        TextView textView = (TextView) inflater.inflate(R.layout.label_normal, this, false);
        textView.setText(label);
        return textView;
    }

    private TextView createBlueInflatedLabel(String label) {
        TextView textView = (TextView) inflater.inflate(R.layout.label_blue, this, false);
        textView.setText(label);
        return textView;
    }

    private TextView createLabel(String label, int style) {
        // Inflates with this as the parent but not attached, so the layout's layout_ attributes
        // become LinearLayout params; addView attaches the view later.
        TextView textView = (TextView) inflater.inflate(style, this, false);
        textView.setText(label);
        return textView;
    }

    private TextView createStyledLabel(String label) {
        TextView textView = new TextView(getContext(), null, R.style.LabelStyle_Blue);
        textView.setText(label);
        return textView;
    }


    /**
     * Callback type for tag clicks; setOnLabelClickListener stores it.
     */
    public interface LabelClickListener {
        void onLabelClick(View buttonView, String label);
    }

    public void setOnLabelClickListener(LabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

}
