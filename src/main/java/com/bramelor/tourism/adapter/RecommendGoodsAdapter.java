/*
 * Lists goods in one of two presentations, chosen by the mode given at construction. Mode 1 is a
 * picker: each row shows a type icon and a selected or unselected mark taken from its
 * GoodsSelection. Any other mode shows a clear icon whose clicks are reported to the host. In that
 * mode, goods whose is_on is not 1 are greyed out and flagged.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.DrawableRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;

public class RecommendGoodsAdapter extends BaseQuickAdapter<RecommendGoodsAdapter.GoodsSelection, BaseViewHolder> {

    /**
     * Fixed at construction. Only the value 1 selects the picker presentation.
     */
    private int mode;

    public RecommendGoodsAdapter(int layoutResId, int mode) {
        super(layoutResId);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSelection item) {
        bindGoods(helper, item);
    }

    /**
     * Pairs a goods bean with the selection flag that mode 1 renders. Other modes ignore the flag.
     */
    public static class GoodsSelection {
        public MicroTravelsGoodsBean item;
        public boolean selected;

        public GoodsSelection(MicroTravelsGoodsBean item, boolean selected) {
            this.item = item;
            this.selected = selected;
        }
    }

    protected void bindGoods(BaseViewHolder helper, GoodsSelection item) {
        if (mode == 1) {
            helper.setText(2131231276, item.item.getGoods_name())
                    .setText(R.id.moneyTv, "¥ " + item.item.getPrice())
                    .setImageResource(R.id.goodTypeIv, iconForType(item.item.getType()))
                    .setImageResource(R.id.rootItemTag, item.selected ? R.mipmap.select : R.mipmap.unselect);
        } else {
            // The name turns grey and goodsStatusTv appears when is_on is anything other than 1.
            helper.setText(2131231276, item.item.getGoods_name())
                    .setText(R.id.moneyTv, "¥ " + item.item.getPrice())
                    .setTextColor(2131231276, mContext.getResources().getColor(item.item.getIs_on() == 1 ? R.color.color_333 : R.color.color_999))
                    .setImageResource(R.id.rootItemTag, R.mipmap.clear)
                    .setGone(R.id.goodsStatusTv, item.item.getIs_on() != 1)
                    .addOnClickListener(R.id.rootItemTag);
        }
    }

    @DrawableRes
    private int iconForType(String type) {
        // Codes "0" and "1" map to the scenic icon, "2" to the hotel icon, and "3" and "4" to the
        // food icon. Any other code keeps this scenic default. A null type throws
        // NullPointerException at the switch.
        int res = R.drawable.ic_scenic_press;
        switch (type) {
            case "0"://门票
                res = R.drawable.ic_scenic_press;
                break;
            case "1"://门票
                res = R.drawable.ic_scenic_press;
                break;
            case "2"://住宿
                res = R.drawable.ic_hotel_press;
                break;
            case "3"://餐饮
                res = R.drawable.ic_food_press;
                break;
            case "4"://餐饮
                res = R.drawable.ic_food_press;
                break;
        }
        return res;
    }
}
