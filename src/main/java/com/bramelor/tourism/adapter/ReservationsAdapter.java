/*
 * Binds hotel room HouseBean rows, with prices for a stay of dayCount nights, a cover image, the
 * picture count and room availability. setDayCount changes the night count and rebinds every row.
 */
package com.bramelor.tourism.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HouseListReqBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.math.BigDecimal;
import java.util.List;

public class ReservationsAdapter extends BaseQuickAdapter {
    /**
     * Number of nights that both prices are multiplied by; it stays 1 until setDayCount is called.
     */
    private int dayCount = 1;

    public ReservationsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillHouseItem(helper, (HouseListReqBean.HouseBean) item);
    }

    protected void fillHouseItem(BaseViewHolder helper, HouseListReqBean.HouseBean bean) {
        // market_price is parsed as a float; a non-numeric value throws NumberFormatException.
        float price = Float.valueOf(bean.getMarket_price());
        String tag = "1".equals(bean.getHas_breakfast()) ? "(含早)" : "";
        helper.setText(R.id.houseNameTv, bean.getHouse_name() + tag);

        // For example, price "199.5" with dayCount 2 gives "¥399.0/2晚"; BigDecimal built from the
        // string keeps the decimal exact before doubleValue.
        helper.setText(R.id.priceTv, "¥" + new BigDecimal(bean.getPrice()).multiply(
                BigDecimal.valueOf(dayCount)).doubleValue() + "/" + dayCount + "晚");
        TextView tvMarketPrice = helper.getView(R.id.marketPriceTv);
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间线
        // The struck-through market price is multiplied as a float, e.g. "300" with 2 nights gives
        // "¥600.0/2晚".
        tvMarketPrice.setText("¥" + (price * dayCount) + "/" + dayCount + "晚");
        helper.setText(R.id.houseNumTv, "剩" + bean.getHouse_num() + "间");
        if (bean.getPic() != null && bean.getPic().size() > 0) {
            // Loads only the first picture flagged is_cover "1"; the count label still counts
            // every picture.
            for (HouseListReqBean.HouseBean.PicBean it : bean.getPic()) {
                if ("1".equals(it.getIs_cover())) {
                    ImageLoader2.glide(helper.getConvertView().getContext(), it.getPic(), (ImageView) helper.getView(R.id.coverIv));
                    break;
                }
            }
            helper.setText(R.id.picCntTv, bean.getPic().size() + "图");
        } else {
            // Without pictures, the row shows a placeholder image and "0图".
            helper.setImageResource(R.id.coverIv, R.mipmap.tolerate);
            helper.setText(R.id.picCntTv, "0图");
        }
        // With zero rooms left, noneTipTv shows and the count tip and status hide; otherwise the
        // reverse.
        boolean hasHouse = bean.getHouse_num() > 0;
        helper.setGone(R.id.noneTipTv, !hasHouse);
        helper.setGone(R.id.numTipTv, hasHouse);
        helper.setGone(R.id.statusTv, hasHouse);
        // Registers the cover, purchase and detail views as child click targets.
        helper.addOnClickListener(R.id.coverLayout);
        helper.addOnClickListener(R.id.purchaseTv);
        helper.addOnClickListener(R.id.lookDetailTv);
    }

    public void setDayCount(int dayCount) {
        // Rebinds every row so the shown prices use the new night count.
        this.dayCount = dayCount;
        notifyDataSetChanged();
    }

}
