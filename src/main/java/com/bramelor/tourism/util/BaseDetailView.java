/*
 * Base for the content section of a business detail page. It keeps the host activity and reads the
 * business id from the intent extra id. initViews looks up the collection icon, and loadDetail
 * tints that icon from a BusinessDetail. The remaining hooks are empty here.
 */
package com.bramelor.tourism.util;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.bean.BusinessDetail;

/**
 * 商家详情页的内容部分（景区 BusinessScienceDetailView，其他商家 BusinessDetailPresenter），
 * 由 BusinessDetailActivity 按类型选用，并把加载结果和页面生命周期转给它
 */
public class BaseDetailView {
    /**
     * activity and detailActivity hold the same instance, set once in the constructor.
     */
    protected BusinessDetailActivity activity;
    protected BusinessDetailActivity detailActivity;
    protected String businessId;
    /**
     * Both detail fields hold the same object after loadDetail.
     */
    protected BusinessDetail businessDetail;
    protected BusinessDetail detail;
    protected ImageView collectionView;

    public BaseDetailView(BusinessDetailActivity activity) {
        this.activity = activity;
        this.detailActivity = activity;
        // Read once at construction; it is null when the intent carries no id extra.
        this.businessId = activity.getIntent().getStringExtra("id");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }

    public String getCid() {
        return businessId;
    }

    public void initViews() {
        // initViews must run before loadDetail, otherwise collectionView is null and showCollected
        // does nothing.
        collectionView = findView(R.id.collectionView);
    }

    public void loadDetail(BusinessDetail detail) {
        this.businessDetail = detail;
        this.detail = detail;
        // Only an is_collect value of 1 counts as collected; detail must not be null.
        showCollected(detail.getIs_collect() == 1);
    }

    /**
     * 收藏状态：已收藏为红色
     */
    public void showCollected(boolean collected) {
        if (collectionView != null) {
            // A null tint list removes the tint, so an uncollected icon shows its own colours.
            ImageViewCompat.setImageTintList(collectionView, collected ? ColorStateList.valueOf(Color.RED) : null);
        }
    }

    public void loadError() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
    }

    public void onDestory() {
    }
}
