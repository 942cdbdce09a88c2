/*
 * Holds the VIP center result in three parts: the user's profile and score summary, a list of
 * per-day sign entries, and a list of IntegralGiftParser items. The nested beans are plain holders
 * with getters and setters. Nothing here computes streaks, totals or sign state; it only stores
 * what is set.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class VipCenterParser {
    /**
     * Stays null until set. Callers reach the nested profile fields through getUserinfo().
     */
    private UserinfoBean userinfo;
    private List<SignBean> sign;
    private List<IntegralGiftParser> list;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public List<SignBean> getSign() {
        return sign;
    }

    public void setSign(List<SignBean> sign) {
        this.sign = sign;
    }

    public List<IntegralGiftParser> getList() {
        return list;
    }

    public void setList(List<IntegralGiftParser> list) {
        this.list = list;
    }

    /**
     * Three separate string fields (head_img, photo_url and user_icon_url) are kept side by side.
     * Nothing here chooses between them.
     */
    public static class UserinfoBean {
        private String username;
        private String head_img;
        private String photo_url;
        private String user_icon_url;
        private String value;
        /**
         * integral, continuous_days and is_sign are primitive ints, so each reads 0 when never
         * set. is_sign is a number, not a boolean, so callers compare it themselves.
         */
        private int integral;
        private int continuous_days;
        private int is_sign;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getUser_icon_url() {
            return user_icon_url;
        }

        public void setUser_icon_url(String user_icon_url) {
            this.user_icon_url = user_icon_url;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getContinuous_days() {
            return continuous_days;
        }

        public void setContinuous_days(int continuous_days) {
            this.continuous_days = continuous_days;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }
    }

    /**
     * One entry of the sign list, keyed by its date string. It has its own val text and an int
     * is_sign that is independent of UserinfoBean's is_sign.
     */
    public static class SignBean {
        private String date;
        private String val;
        private int is_sign;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }
    }
}
