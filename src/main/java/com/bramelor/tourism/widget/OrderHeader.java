/*
 * Inflates an order summary block, and setData fills its image and four text fields from an
 * OrderBean.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.util.ImageLoader2;

/**
 * 订单头部：商品图、商家、商品名、数量、金额
 */
public class OrderHeader extends LinearLayout {
    private ImageView coverView;
    private TextView shopView, goodsView, numberView, moneyView;

    public OrderHeader(Context context) {
        this(context, null);
    }

    public OrderHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_order_header, this, true);
        coverView = findViewById(R.id.orderHeaderCoverIv);
        shopView = findViewById(R.id.orderHeaderShopTv);
        goodsView = findViewById(R.id.orderHeaderGoodsTv);
        numberView = findViewById(R.id.orderHeaderNumTv);
        moneyView = findViewById(R.id.orderHeaderMoneyTv);
    }

    /**
     * The bean must not be null. The total is shown as given with a ¥ prefix, without the
     * formatting MoneyTextView applies, and the count gets an x prefix, so 2 becomes x2.
     */
    public void setData(OrderBean bean) {
        ImageLoader2.glideRoundImg(getContext(), bean.getCover_pic(), coverView);
        shopView.setText(bean.getC_name());
        goodsView.setText(bean.getGoods_name());
        numberView.setText("x" + bean.getGoods_num());
        moneyView.setText("¥" + bean.getTotal_money());
    }

    /**
     * Takes a colour int, not a Drawable, and sets it as the background colour; this overloads
     * View.setBackground rather than replacing it.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }
}
