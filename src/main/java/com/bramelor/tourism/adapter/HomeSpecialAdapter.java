/*
 * Binds HomeListBean items into specialty rows with a cover, a name, a description, a per-person
 * price and a score with its rating bar; unlike the other home adapters, it shows no labels.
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

import java.util.List;

public class HomeSpecialAdapter extends BaseQuickAdapter {


    public HomeSpecialAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillSpecialItem(helper,(HomeListBean) item);
    }
    protected void fillSpecialItem(BaseViewHolder helper,HomeListBean bean){
        ImageLoader2.glide(mContext, bean.getCover_pic(), (ImageView) helper.getView(R.id.specialty_icon));

        helper.setText(R.id.specialty_name, bean.getC_name());
        helper.setText(R.id.specialty_explain, bean.getC_desc());
        // A lowest price of 0 removes the price view; the text is still set below.
        if (bean.getLowest_price()==0){
            helper.setGone(R.id.specialty_price, false);
        }else {
            helper.setGone(R.id.specialty_price, true);
        }
        // For example, a lowest price of 50 gives "人均：¥ 50".
        helper.setText(R.id.specialty_price, "人均：¥ " + bean.getLowest_price());
        helper.setText(R.id.score, bean.getScore());
        // Passes the score and the rating bar to AppUtils.calPercent, which fills the bar.
        AppUtils.calPercent(bean.getScore(),(RatingBar) helper.getView(R.id.ratingBar));
    }
}
