/*
 * Binds a business's goods into rows of a caller-chosen layout. Each row shows a rounded
 * thumbnail, the goods labels, the name, a sale price and market price each prefixed with "¥", and
 * the sold count followed by "人选择".
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

/**
 * @Description: 品质商品适配器
 */
public class BusinessGoodsAdapter extends BaseQuickAdapter<BusinessDetail.GoodsBean, BaseViewHolder> {


    public BusinessGoodsAdapter(int layoutResId, @Nullable List<BusinessDetail.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessDetail.GoodsBean item) {
        ImageLoader2.glideRoundImg(mContext,item.getGoods_thumb(),(ImageView) helper.getView(R.id.imageIv));
        ((LabelView)helper.getView(R.id.labelView)).setLabels(item.getGoods_label());
        // Both prices pass through the same fomatMoneyZero helper, so the two always share one
        // number format.
        helper.setText(R.id.titleTv,item.getGoods_name())
                .setText(R.id.priceTv,"¥"+StringUtils.fomatMoneyZero(item.getPrice()))
                .setText(R.id.soldTv,item.getSold()+"人选择")
                .setText(R.id.marketPriceTv, "¥"+StringUtils.fomatMoneyZero(item.getMarket_price()));
    }
}
