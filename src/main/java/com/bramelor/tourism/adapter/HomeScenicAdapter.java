/*
 * Binds HomeListBean items into scenic rows with a cover, a name, a price, keyword labels and a
 * score with its rating bar.
 */
package com.bramelor.tourism.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeListBean;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class HomeScenicAdapter extends BaseQuickAdapter {

    public HomeScenicAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillScenicItem(helper,(HomeListBean) item);
    }
    protected void fillScenicItem(BaseViewHolder helper,HomeListBean bean){
        ImageLoader2.glide(mContext, bean.getCover_pic(), (ImageView) helper.getView(R.id.icon));

        helper.setText(R.id.name, bean.getC_name());
        // A lowest price of 0 removes the price view; the text is still set below.
        if (bean.getLowest_price()==0){
            helper.setGone(R.id.price,false);
        }else {
            helper.setGone(R.id.price,true);
        }
        ((LabelView) helper.getView(R.id.labelView)).setLabels(bean.getKeyword());
        // For example, a lowest price of 80 gives "¥ 80", with no suffix, unlike the hotel rows.
        helper.setText(R.id.price, "¥ " + bean.getLowest_price());
        helper.setText(R.id.score, bean.getScore());
        // Passes the score and the rating bar to AppUtils.calPercent, which fills the bar.
        AppUtils.calPercent(bean.getScore(),(RatingBar) helper.getView(R.id.ratingBar));
    }
}
