/*
 * Wraps a HomeRes.AdsBean for one banner, optionally together with the ImageView that shows it.
 */
package com.bramelor.tourism.bean;

import android.widget.ImageView;

public class BannerBean {

    private ImageView imageView;
    private HomeRes.AdsBean adsBean;

    public BannerBean(HomeRes.AdsBean adsBean) {
        this.adsBean = adsBean;
    }

    /**
     * Builds a new AdsBean holding only the picture, so a banner can be made from a bare image
     * path.
     */
    public BannerBean(String ads_pic) {
        adsBean = new HomeRes.AdsBean();
        adsBean.setAds_pic(ads_pic);
    }


    /**
     * Shares the source's AdsBean object instead of copying it, and does not carry over imageView.
     */
    public BannerBean(BannerBean bannerBean) {
        this.adsBean = bannerBean.adsBean;
    }

    public BannerBean() {

    }


    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public HomeRes.AdsBean getAdsBean() {
        return adsBean;
    }

    public void setAdsBean(HomeRes.AdsBean adsBean) {
        this.adsBean = adsBean;
    }
}
