/*
 * Binds nearby recommendations to the fixed item_travels_recommend layout. Each row shows a
 * rounded thumbnail, c_name as the title, the goods name as the info line, and market and sale
 * prices formatted by StringUtils.fomatMoneyZero.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;

public class RecommendNearbyAdapter extends BaseQuickAdapter<MicroTravelsGoodsBean, BaseViewHolder>{
    public RecommendNearbyAdapter() {
        super(R.layout.item_travels_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroTravelsGoodsBean item) {
        bindNearby(helper, item);
    }

    protected void bindNearby(BaseViewHolder helper, MicroTravelsGoodsBean item) {
        ImageLoader2.glideRoundImg(mContext, item.getGoods_thumb(), helper.getView(R.id.iconImg));
        helper.setText(R.id.titleTx, item.getC_name());
        // Prices here use the full-width "￥" sign, unlike the "¥" used by the other goods
        // adapters.
        helper.setText(R.id.marketPriceTx, "￥"+ StringUtils.fomatMoneyZero(item.getMarket_price()));
        helper.setText(R.id.moneyTx, "￥"+ StringUtils.fomatMoneyZero(item.getPrice()));
        helper.setText(R.id.infoTx, item.getGoods_name());
    }
}
