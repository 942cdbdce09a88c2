/*
 * Carries one page of results as a page_limit and a list of ListBean entries. Each entry holds
 * nine strings: an id, a name, a label, a cover picture, an area name, a distance, a photo grade,
 * a recommendation reason and a score. The shape is close to SearchResponse.SearchResultItem and
 * TicketListResopnse.TicketItem, but the classes are separate, so a change to one does not reach
 * the others. The list is null until set.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class SearchScienceBean {
    /**
     * page_limit is an int defaulting to 0, and nothing here compares it with the size of list.
     */
    private int page_limit;
    private List<ListBean> list;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Unlike SearchResponse.SearchResultItem, this entry has c_id and rec_reason but no c_desc or
     * is_hot.
     */
    public static class ListBean {
        private String c_id;
        private String c_name;
        private String c_label;
        private String cover_pic;
        private String area_name;
        private String distance;
        private String photo_grade;
        private String rec_reason;
        /**
         * score is a string, as in the other result beans, so numeric use needs parsing.
         */
        private String score;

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

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getRec_reason() {
            return rec_reason;
        }

        public void setRec_reason(String rec_reason) {
            this.rec_reason = rec_reason;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
