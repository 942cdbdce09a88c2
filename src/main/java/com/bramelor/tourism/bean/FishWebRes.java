/*
 * Holds one detail response: a name, a description, a graphic string, a list of labelled entries
 * and a ShareBean, each set and read through plain accessors with no checks.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class FishWebRes {
    private String c_name;
    private String c_desc;
    private String graphic;
    /**
     * The getter returns this same list, not a copy, and returns null if it was never set.
     */
    private List<LabelArrBean> label_arr;
    private ShareBean share_info;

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

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
    }

    public List<LabelArrBean> getLabel_arr() {
        return label_arr;
    }

    public void setLabel_arr(List<LabelArrBean> label_arr) {
        this.label_arr = label_arr;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    /**
     * Each entry pairs a label with its content and an int business_count, which is 0 until a
     * setter runs.
     */
    public static class LabelArrBean {
        private String label;
        private String content;
        private int business_count;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getBusiness_count() {
            return business_count;
        }

        public void setBusiness_count(int business_count) {
            this.business_count = business_count;
        }
    }
}
