/*
 * Settings-style row: a RelativeLayout that inflates view_item and exposes left and right icons,
 * left and right texts, and top and bottom dividers. Attributes from the ViewItem styleable make
 * each child visible and fill it, and setLeftText and setRightText do the same from code. The row
 * is padded on both sides, made clickable and given the ripple_normal_touch background.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class ViewItem extends RelativeLayout {

  private   TextView leftText;
  private  ImageView rightIcon;
    private TextView rightText ;
    private View topDividerV;
   private View bottomDividerV;
    private ImageView leftIcon;

    public ViewItem(Context context) {
        // Both shorter constructors chain to the three-argument one with null attrs and style 0,
        // so all setup happens there.
        this(context, null);
    }

    public ViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //加载布局
        LayoutInflater.from(context).inflate(R.layout.view_item, this, true);

        //设置边距
        setPadding(getResources().getDimensionPixelSize(R.dimen.margin_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.margin_left_right), 0);

        //开启背景色点击效果
        setClickable(true);
        setBackgroundResource(R.drawable.ripple_normal_touch);

        //获取子控件的引用
        bindViews();

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewItem, defStyleAttr, 0);

        //获取到属性总数
        int indexCount = typedArray.getIndexCount();

        // getIndexCount counts only the attributes actually set, so unset attributes run no case
        // and their views keep the visibility the layout gives them.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);

            // 属性在 R.styleable.ViewItem 中的下标
            switch (index) {
                case 1:
                    showView(leftIcon);
                    leftIcon.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case 2:
                    showView(leftText);
                    leftText.setText(typedArray.getString(index));
                    break;
                case 3:
                    showView(leftText);
                    leftText.setTextColor(typedArray.getColor(index, getResources().getColor(R.color.color_333)));
                    break;
                case 5:
                    showView(rightIcon);
                    rightIcon.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case 4:
                    showView(rightText);
                    rightText.setText(typedArray.getString(index));
                    break;
                case 0:
                    // One dimension sets both the left and right margins of the bottom divider;
                    // for example, 16px insets it 16px on each side.
                    int margin = typedArray.getDimensionPixelSize(index, 0);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomDividerV.getLayoutParams();
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    bottomDividerV.setLayoutParams(layoutParams);
                    break;
                case 6:
                    // true makes the divider visible and false changes nothing, so this attribute
                    // can show a divider but never hide it.
                    boolean showBottomDivider = typedArray.getBoolean(index, false);
                    if (showBottomDivider)
                        showView(bottomDividerV);
                    break;
                case 7:
                    boolean showTopDivider = typedArray.getBoolean(index, false);
                    if (showTopDivider)
                        showView(topDividerV);
                    break;
            }
        }
        // Recycled after the loop, so typedArray must not be read past this point.
        typedArray.recycle();
    }

    private void bindViews() {
        // These ids must exist in view_item; bindViews runs before the attribute loop because
        // every case uses one of these fields.
        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        leftText = (TextView) findViewById(R.id.leftText);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        rightText = (TextView) findViewById(R.id.rightText);
        topDividerV = findViewById(R.id.topDividerV);
        bottomDividerV = findViewById(R.id.bottomDividerV);
    }

    private void showView(View view) {
        // Skips setVisibility when the view is already visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边文本
     */
    public void setLeftText(@NonNull String text) {
        // Makes the text visible before setting it, as the XML attribute path does.
        showView(leftText);
        leftText.setText(text);
    }

    /**
     * 设置右边文本
     */
    public void setRightText(@NonNull String text) {
        showView(rightText);
        rightText.setText(text);
    }

}
