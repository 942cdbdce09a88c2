/*
 * Carries one scenic list response: a page_limit, a main list and a list_recom list of ScenicItem,
 * a list of ScenicListFilter groups under tags, and a StationDataBean tree. ScenicItem implements
 * the adapter library's MultiItemEntity interface, so a multi-type adapter can pick each row's
 * layout from getItemType(). Besides rows filled from the data, the two-argument constructor
 * builds rows that carry only a name and a type. Each field is null or 0 until set.
 */
package com.bramelor.tourism.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ScenicListResopnse {
    private int page_limit;
    private List<ScenicItem> list;
    /**
     * list and list_recom hold the same ScenicItem type, so the same row handling applies to
     * either.
     */
    private List<ScenicItem> list_recom;
    private List<ScenicListFilter> tags;
    private StationDataBean station_data;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<ScenicItem> getList() {
        return list;
    }

    public void setList(List<ScenicItem> list) {
        this.list = list;
    }

    public List<ScenicItem> getList_recom() {
        return list_recom;
    }

    public void setList_recom(List<ScenicItem> list_recom) {
        this.list_recom = list_recom;
    }

    public List<ScenicListFilter> getTags() {
        return tags;
    }

    public void setTags(List<ScenicListFilter> tags) {
        this.tags = tags;
    }

    public StationDataBean getStation_data() {
        return station_data;
    }

    public void setStation_data(StationDataBean station_data) {
        this.station_data = station_data;
    }

    public static class ScenicItem implements MultiItemEntity {
        private String c_id;
        private String c_name;
        private String c_desc;
        private String c_label;
        private String cover_pic;
        private String min_price;
        private String score;
        private String area_name;
        private String distance;
        /**
         * itemType is not set by the data fields; MultiItemEntity's getItemType() reads it, and
         * the no-argument constructor leaves it 0, so such rows share the type of any row
         * explicitly given 0.
         */
        private int itemType;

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

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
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

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Leaves every field null and itemType 0; setters fill in the rest.
         */
        public ScenicItem() {
        }

        /** a tip or title row of the list: text shown as the name */
        public ScenicItem(String c_name, int itemType) {
            // Only these two fields are set; the other getters return null for such a row, so code
            // binding it should read only the name.
            this.c_name = c_name;
            this.itemType = itemType;
        }
    }

    /**
     * StationDataBean is recursive: child holds more StationDataBean nodes, forming a tree whose
     * depth is set only by the data; a leaf's child is null or empty, so a walk needs a null check
     * at each level.
     */
    public static class StationDataBean {
        private String station_id;
        private String station_name;
        private List<StationDataBean> child;

        public String getStation_id() {
            return station_id;
        }

        public void setStation_id(String station_id) {
            this.station_id = station_id;
        }

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public List<StationDataBean> getChild() {
            return child;
        }

        public void setChild(List<StationDataBean> child) {
            this.child = child;
        }
    }
}
