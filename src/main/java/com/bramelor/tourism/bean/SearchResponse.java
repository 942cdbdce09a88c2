/*
 * Groups one nested type, SearchResultItem, under an outer class with no fields or methods of its
 * own. Each item holds nine strings: a name, a description, a label, a cover picture, an area
 * name, a distance, a score, an is_hot flag and a photo grade. Numeric-looking values such as
 * distance and score are also strings, so a caller that sorts or compares them must parse them
 * first.
 */
package com.bramelor.tourism.bean;

public class SearchResponse {

    /**
     * Declared static, so an item is created without any outer SearchResponse instance.
     */
    public static class SearchResultItem {
        private String c_name;
        private String c_desc;
        private String c_label;
        private String cover_pic;
        private String area_name;
        /**
         * distance and score are text, and sorting them as strings puts "10" before "9".
         */
        private String distance;
        private String score;
        /**
         * is_hot is a string rather than a boolean or int, so checks on it must compare text.
         */
        private String is_hot;
        private String photo_grade;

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

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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
    }
}
