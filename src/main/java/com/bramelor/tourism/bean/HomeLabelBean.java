/*
 * Groups home beans for a multi-type adapter. HomeBean ties each bean to MultiItemEntity, whose
 * getItemType() the adapter uses to pick a layout. AdsBean always returns 1 and BusinessBean
 * always returns 2, whatever their fields hold. VersionBean and WeatherBean only re-expose
 * existing package classes under this class.
 */
package com.bramelor.tourism.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeLabelBean {

    /**
     * Abstract and empty, so each concrete subclass has to supply getItemType().
     */
    public static abstract class HomeBean implements MultiItemEntity {
    }

    public static class AdsBean extends HomeBean {
        private String ads_pic;
        private String ads_title;

        public String getAds_pic() {
            return ads_pic;
        }

        public void setAds_pic(String ads_pic) {
            this.ads_pic = ads_pic;
        }

        public String getAds_title() {
            return ads_title;
        }

        public void setAds_title(String ads_title) {
            this.ads_title = ads_title;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    public static class BusinessBean extends HomeBean {
        private String c_name;
        private String c_desc;
        private String cover_pic;
        private String area;
        /**
         * photo_grade is an int here, while HomeRes.BusinessBean keeps it as a string; values need
         * converting when they move between the two.
         */
        private int photo_grade;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getC_desc() {
            return c_desc;
        }

        public void setC_desc(String c_desc) {
            this.c_desc = c_desc;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(int photo_grade) {
            this.photo_grade = photo_grade;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    public static class VersionBean extends AppVersionBean {
    }

    /**
     * The fully qualified name is needed because inside HomeLabelBean the simple name WeatherBean
     * means this nested class, which cannot extend itself.
     */
    public static class WeatherBean extends com.bramelor.tourism.bean.WeatherBean {
    }
}
