/*
 * Holds one page of nearby places: an int page_limit and a list of Bean rows, each with an id, a
 * name, a cover picture, a score, an area, a distance, a play time and two int fields. The class
 * is only getters and setters, with no logic. The list stays null until setList is called.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class NearbyBean {
    private int page_limit;
    private List<Bean> list;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<Bean> getList() {
        return list;
    }

    public void setList(List<Bean> list) {
        this.list = list;
    }

    /**
     * One nearby place. score and distance are Strings, so sorting or comparing by them means
     * parsing first. Comparing the text directly orders "10" before "9".
     */
    public static class Bean {
        private String c_id;
        private String c_name;
        private String cover_pic;
        private String score;
        private String area;
        private String distance;
        private String play_time;
        /**
         * photo_grade and type default to 0 when unset. The shown code gives their values no
         * meaning.
         */
        private int photo_grade;
        private int type;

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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public int getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(int photo_grade) {
            this.photo_grade = photo_grade;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
