/*
 * Groups a home payload: a default keyword, a Station, a Weather, and lists of AdItem and
 * BusinessItem. AdItem and BusinessItem inherit their fields from HomeLabelBean's beans and add
 * one field each. Each answers both the HomeItem interface and MultiItemEntity with a single
 * getItemType(), returning 1 for ads and 2 for businesses. Station and Weather add nothing to
 * their superclasses.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class HomeData {
    private String default_kwd;
    private Station station;
    private Weather weather;
    private List<AdItem> ads;
    private List<BusinessItem> business;

    public String getDefault_kwd() {
        return default_kwd;
    }

    public void setDefault_kwd(String default_kwd) {
        this.default_kwd = default_kwd;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    public List<BusinessItem> getBusiness() {
        return business;
    }

    public void setBusiness(List<BusinessItem> business) {
        this.business = business;
    }

    public interface HomeItem {

        int getItemType();
    }

    /**
     * open_app borrows HomeRes.AdsBean.OpenAppBean, so these ads carry a module and params in the
     * same shape as the ads in HomeRes.
     */
    public static class AdItem extends HomeLabelBean.AdsBean implements HomeItem {
        private HomeRes.AdsBean.OpenAppBean open_app;

        public HomeRes.AdsBean.OpenAppBean getOpen_app() {
            return open_app;
        }

        public void setOpen_app(HomeRes.AdsBean.OpenAppBean open_app) {
            this.open_app = open_app;
        }

        @Override
        public int getItemType() {
            // This one method satisfies both HomeItem and the MultiItemEntity contract inherited
            // from HomeLabelBean.AdsBean, and it returns the same 1 as the parent.
            return 1;
        }
    }

    public static class BusinessItem extends HomeLabelBean.BusinessBean implements HomeItem {
        private String c_id;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        @Override
        public int getItemType() {
            // Returns the same 2 as HomeLabelBean.BusinessBean, so adding c_id does not change the
            // row type.
            return 2;
        }
    }

    public static class HotWord {
        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * StationBean here is the package-level class, because HomeData declares no member type with
     * that name.
     */
    public static class Station extends StationBean {
    }

    public static class Weather extends HomeLabelBean.WeatherBean {
    }
}
