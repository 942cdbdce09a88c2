/*
 * Binds recommended goods rows with a rounded thumbnail, the goods name, the chosen count with a
 * suffix, and the market and sale prices. Both prices are formatted by StringUtils.fomatMoneyZero
 * and prefixed with "¥".
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;

public class RecommdGoodsAdapter extends BaseQuickAdapter<CommodityDetail.RecGoodsBean,BaseViewHolder> {
    public RecommdGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetail.RecGoodsBean item) {
        bindGoods(helper,item);
    }

    protected void bindGoods(BaseViewHolder helper,CommodityDetail.RecGoodsBean item){
        ImageLoader2.glideRoundImg(mContext,item.getGoods_thumb(),helper.getView(R.id.imageIv));
        // The name and sale price are addressed by raw integer view ids, not R.id constants. The
        // layout passed to the constructor must contain views with these ids.
        helper.setText(2131231276,item.getGoods_name())
                .setText(R.id.soldTv,item.getSold()+"人选择")
                .setText(R.id.marketPriceTv,"¥"+ StringUtils.fomatMoneyZero(item.getMarket_price()))
                .setText(2131231764,"¥"+StringUtils.fomatMoneyZero(item.getPrice()));
    }
}
