/*
 * Wraps a single ScenicBean under the scenic property. The outer class and ScenicBean are plain
 * getter/setter holders with no logic, so null means the value was never set.
 */
package com.bramelor.tourism.bean;

public class SearchTagresult {
    private ScenicBean scenic;

    public ScenicBean getScenic() {
        return scenic;
    }

    public void setScenic(ScenicBean scenic) {
        this.scenic = scenic;
    }

    /**
     * Nine string fields and one int. score, is_hot, distance and photo_grade are strings, so
     * callers must parse them before any numeric sort or comparison.
     */
    public static class ScenicBean {
        private String c_id;
        private String c_name;
        private String area_name;
        private String c_label;
        private String cover_pic;
        private String score;
        private String is_hot;
        private String photo_grade;
        /**
         * Kept as text. Sorting by this value as a string compares characters, so "10" would sort
         * before "9" unless the caller parses it first.
         */
        private String distance;
        /**
         * Primitive int, so an unset match reads as 0 and cannot be told apart from an explicit 0.
         */
        private int match;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getMatch() {
            return match;
        }

        public void setMatch(int match) {
            this.match = match;
        }
    }
}
