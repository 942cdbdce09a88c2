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

    public void setMoney(double money) {
        setText("¥" + StringUtils.fomatMoneyZero(StringUtils.formatDouble(money, 2)));
    }
}
