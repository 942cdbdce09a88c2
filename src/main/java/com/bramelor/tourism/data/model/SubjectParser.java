/*
 * Holds one page of a subject list: a page_limit count and the subject entries. Each entry carries
 * a special_id, title, desc and cover_pic string. It is a plain container with no logic.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class SubjectParser {
    /**
     * This is a primitive int, so it reads 0 when never set rather than null.
     */
    private int page_limit;
    /**
     * This stays null until setList is called, so callers see a missing list differently from an
     * empty one.
     */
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
     * One subject entry. Every field, including special_id, is a String, so ids are handled as
     * text rather than as numbers.
     */
    public static class ListBean {
        private String special_id;
        private String title;
        private String desc;
        private String cover_pic;

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }
    }
}
