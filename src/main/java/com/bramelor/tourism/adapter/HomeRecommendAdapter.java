/*
 * Renders the home recommendation feed with two item types. Type 1 is an ad with a title and an
 * image. Type 2 is a business with a name, area, an optional description, a cover and a real-photo
 * marker. setData replaces the whole list and add appends a page, both through the library's data
 * methods.
 */
package com.bramelor.tourism.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeLabelBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

/**
 * 首页推荐适配器
 */
public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<HomeLabelBean.HomeBean, BaseViewHolder> {

    public HomeRecommendAdapter(List<HomeLabelBean.HomeBean> data) {
        super(data);
        // The numbers must match getItemType of the beans: 1 must be an AdsBean and 2 a
        // BusinessBean, or the casts in bindItem fail.
        addItemType(1, R.layout.item_home_topic_recommend);//广告图
        addItemType(2, R.layout.item_home_recommend);//商家
    }

    public void setData(List<HomeLabelBean.HomeBean> data) {
        // Replaces the current items and refreshes, as on a first load or a refresh.
        replaceData(data);
    }

    public void add(List<HomeLabelBean.HomeBean> data) {
        // Appends items after the existing ones, as when loading the next page.
        addData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLabelBean.HomeBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HomeLabelBean.HomeBean item) {
        // Item types other than 1 or 2 match no case and are left unbound.
        switch (item.getItemType()) {
            case 1:
                HomeLabelBean.AdsBean adsBean = (HomeLabelBean.AdsBean) item;
                helper.setText(R.id.recommend_title, adsBean.getAds_title());
                ImageLoader2.glide(mContext, adsBean.getAds_pic(), (ImageView) helper.getView(R.id.icon));
                break;
            case 2:
                HomeLabelBean.BusinessBean businessBean = (HomeLabelBean.BusinessBean) item;
                helper.setText(R.id.name, businessBean.getC_name());
                helper.setText(R.id.address, businessBean.getArea());
                TextView content = helper.getView(R.id.content);
                // An empty description hides the content line so it takes no space. Both branches
                // set visibility because rows are recycled.
                if (!TextUtils.isEmpty(businessBean.getC_desc())) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(businessBean.getC_desc());
                } else {
                    content.setVisibility(View.GONE);
                }
                ImageLoader2.glide(mContext, businessBean.getCover_pic(), (ImageView) helper.getView(R.id.icon));
                // A photo grade above 0 shows the real-photo marker; 0 or below hides it.
                if (businessBean.getPhoto_grade() > 0) {
                    helper.getView(R.id.real_shot).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.real_shot).setVisibility(View.GONE);
                }
                break;
        }
    }
}
