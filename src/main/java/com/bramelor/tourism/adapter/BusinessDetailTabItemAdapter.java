/*
 * Binds BusinessDetail.DetailTab rows for a business detail tab, and the HomeTypeEnum given at
 * construction chooses which fields are used. convert casts each item, and fillTabItem sets the
 * click targets, the type icon and the description, then the per-type fields, and finally the
 * distance text. Errors inside binding are caught and logged together with the type, so a bad row
 * stays partly filled instead of throwing out of the adapter.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class BusinessDetailTabItemAdapter extends BaseQuickAdapter {
    /**
     * Fixed for the adapter's life; it decides the icon, which bean fields fill the row and
     * whether a distance is shown.
     */
    private HomeTypeEnum homeType;

    public BusinessDetailTabItemAdapter(int layoutResId, @Nullable List<BusinessDetail.DetailTab> data, HomeTypeEnum homeType) {
        super(layoutResId, data);
        this.homeType = homeType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillTabItem(helper, (BusinessDetail.DetailTab) item);
    }

    protected void fillTabItem(BaseViewHolder helper, BusinessDetail.DetailTab bean) {
        try {
            // Click listeners are added only for views that exist in the layout passed as
            // layoutResId.
            if (helper.getView(R.id.headGroup) != null) {
                helper.addOnClickListener(R.id.headGroup);
            }
            if (helper.getView(R.id.ortherGoodsTv) != null) {
                helper.addOnClickListener(R.id.ortherGoodsTv);
            }
            // Scenic and ticket types set no icon here.
            if (homeType == HomeTypeEnum.FOOD_TYPE) {
                helper.setImageResource(R.id.iconIv, R.drawable.ic_food_blue);
            } else if (homeType == HomeTypeEnum.HOTEL_TYPE) {
                helper.setImageResource(R.id.iconIv, R.drawable.ic_hotel_blue);
            } else if (homeType == HomeTypeEnum.SPECIALTY_TYPE) {
                helper.setImageResource(R.id.iconIv, R.drawable.ic_scenic_blue);
            }
            // setGone(id, true) shows a view and false removes it, so an empty description
            // collapses descTv.
            if (TextUtils.isEmpty(bean.getGoods_desc())) {
                if (helper.getView(R.id.descTv) != null)
                    helper.setGone(R.id.descTv, false);
            } else {
                if (helper.getView(R.id.descTv) != null) {
                    helper.setGone(R.id.descTv, true);
                    helper.setText(R.id.descTv, bean.getGoods_desc());
                }
            }
            switch (homeType) {
                case SCENIC_TYPE:
                    // Scenic rows use cover_pic and c_label, and clear timeTv.
                    ImageLoader2.glide(mContext, bean.getCover_pic(), (ImageView) helper.getView(R.id.imageIv));
                    ((LabelView) helper.getView(R.id.labelView)).setLabels(bean.getC_label());
                    helper.setText(R.id.nameTv, bean.getC_name());
                    helper.setText(R.id.timeTv, "");
                    break;
                case HOTEL_TYPE:
                case FOOD_TYPE:
                case SPECIALTY_TYPE:
                    // Goods-based types use goods_thumb and goods_label instead.
                    ImageLoader2.glide(mContext, bean.getGoods_thumb(), (ImageView) helper.getView(R.id.imageIv));

                    ((LabelView) helper.getView(R.id.labelView)).setLabels(bean.getGoods_label());

                    // An empty c_name removes the whole header group instead of showing a blank
                    // name.
                    if (TextUtils.isEmpty(bean.getC_name())) {
                        if (helper.getView(R.id.headGroup).getVisibility() != View.GONE)
                            helper.setGone(R.id.headGroup, false);
                    } else {
                        helper.setText(R.id.nameTv, bean.getC_name());
                    }
                    helper.setText(R.id.goodsNameTv, bean.getGoods_name());
                    helper.setText(R.id.soldTv, bean.getSold() + "人选择");
                    helper.setText(R.id.marketPriceTv, "￥" + StringUtils.fomatMoneyZero(bean.getMarket_price()));
                    helper.setText(R.id.priceTv, "￥" + StringUtils.fomatMoneyZero(bean.getPrice()));
                    // total arrives as a string; empty or non-numeric values count as 0.
                    int total = 0;
                    try {
                        if (!TextUtils.isEmpty(bean.getTotal())) {
                            total = Integer.valueOf(bean.getTotal());
                        } else {
                            total = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        total = 0;
                    }
                    // More than one goods item shows the "see all" link. For example, total "3"
                    // shows it with the count 3, while "1", "" or "abc" hide it.
                    if (total > 1) {
                        helper.setGone(R.id.ortherGoodsTvLayout, true);
                        helper.setText(R.id.ortherGoodsTv, "共有" + bean.getTotal() + "个商品，点击查看");
                    } else {
                        helper.setGone(R.id.ortherGoodsTvLayout, false);
                    }
                    break;
                case TICKER_TYPE:
                    ImageLoader2.glide(mContext, bean.getGoods_thumb(), (ImageView) helper.getView(R.id.imageIv));
                    helper.setText(R.id.nameTv, bean.getGoods_name());
                    // Ticket rows show the opening time and a reference price, with the market
                    // price printed unformatted.
                    helper.setText(R.id.timeTv, "营业时间：" + bean.getBusiness_time());
                    helper.setText(R.id.marketPriceTv, "参考票价：￥" + bean.getMarket_price());
                    break;
                default:
                    break;
            }
            // Ticket rows never touch distanceTv.
            if (homeType!= HomeTypeEnum.TICKER_TYPE) {
                // A distance of "-1" shows a location-off notice, and any other non-empty value is
                // shown after a prefix; null or empty leaves the text as it was.
                if (bean.getDistance() != null && bean.getDistance().equals("-1")) {
                    helper.setText(R.id.distanceTv, "未开启定位");
                } else if (!TextUtils.isEmpty(bean.getDistance())) {
                    helper.setText(R.id.distanceTv, "距景区" + bean.getDistance());
                }
            }

        } catch (Exception e) {
            Logger.e("type", "" + homeType);
            e.printStackTrace();
        }
        // Logs the type on every bind, and a second time after a caught error.
        Logger.e("type", "" + homeType);

    }
}
