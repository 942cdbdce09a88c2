/*
 * A text view that appends an optional suffix to every text it is given, and that turns a number
 * into a ¥-prefixed amount through StringUtils before setting it.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bramelor.tourism.util.StringUtils;

/**
 * 显示金额（¥x.xx，去掉末尾的0）
 */
public class MoneyTextView extends AppCompatTextView {

    public MoneyTextView(Context context) {
        this(context, null);
    }

    public MoneyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private String suffix;

    public String getSuffix() {
        return suffix;
    }

    /** 之后设置的金额文字末尾追加的后缀（如" 起"） */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Applied on every setText, including setMoney and text from XML, so the suffix must be
        // set before the text it should follow; null text or an empty suffix passes through
        // unchanged.
        super.setText(text != null && suffix != null && !suffix.isEmpty() ? text + suffix : text, type);
    }

    public void setMoney(double money) {
        setText("¥" + StringUtils.fomatMoneyZero(StringUtils.formatDouble(money, 2)));
    }
}
