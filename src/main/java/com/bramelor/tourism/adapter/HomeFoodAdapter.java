/*
 * Binds HomeListBean items into food rows with a cover image, a name, a score and its rating bar,
 * keyword labels and the lowest price.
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

public class HomeFoodAdapter extends BaseQuickAdapter {

    public HomeFoodAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillFoodItem(helper,(HomeListBean) item);
    }
    protected void fillFoodItem(BaseViewHolder helper,HomeListBean bean){
        helper.setText(R.id.score, bean.getScore());
        ImageLoader2.glide(mContext, bean.getCover_pic(), (ImageView) helper.getView(R.id.icon));
        helper.setText(R.id.food_name, bean.getC_name());
        // A lowest price of 0 makes the price group invisible while it keeps its space; the other
        // home adapters remove the view instead. The price text is set either way.
        if (bean.getLowest_price()==0){
            helper.setVisible(R.id.priceGroup,false);
        }else {
            helper.setVisible(R.id.priceGroup,true);
        }
        helper.setText(R.id.food_price, bean.getLowest_price() + "");

        ((LabelView) helper.getView(R.id.labelView)).setLabels(bean.getKeyword());
        // Passes the score string and the rating bar to AppUtils.calPercent, which sets the bar.
        AppUtils.calPercent(bean.getScore(),(RatingBar) helper.getView(R.id.ratingBar));
    }
}
