/*
 * Data holder for a paged list of businesses. It has four int counts, a page_limit and a list of
 * ListBean entries, each of which carries one GoodsListBean. All accessors store or return values
 * unchanged. The ints read 0 and the list reads null until set, so callers must tell a missing
 * list apart from an empty one.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class BusinessScenicaroundRes {
    /**
     * The four counters are stored independently of list. Nothing here keeps them in step with the
     * number of entries.
     */
    private int business_food_count;
    private int business_hotel_count;
    private int business_other_count;
    private int business_scenic_count;
    /**
     * The value is held as given. Nothing in this class uses it to limit or split list.
     */
    private int page_limit;
    /**
     * Null until setList is called. The setter keeps the caller's list reference rather than a
     * copy.
     */
    private List<ListBean> list;

    public int getBusiness_food_count() {
        return business_food_count;
    }

    public void setBusiness_food_count(int business_food_count) {
        this.business_food_count = business_food_count;
    }

    public int getBusiness_hotel_count() {
        return business_hotel_count;
    }

    public void setBusiness_hotel_count(int business_hotel_count) {
        this.business_hotel_count = business_hotel_count;
    }

    public int getBusiness_other_count() {
        return business_other_count;
    }

    public void setBusiness_other_count(int business_other_count) {
        this.business_other_count = business_other_count;
    }

    public int getBusiness_scenic_count() {
        return business_scenic_count;
    }

    public void setBusiness_scenic_count(int business_scenic_count) {
        this.business_scenic_count = business_scenic_count;
    }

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
     * Static nested class, so it can be built on its own. It mixes String fields with two ints and
     * a single nested goods object.
     */
    public static class ListBean {
        private String c_id;
        private String c_name;
        private String c_desc;
        private String c_label;
        private String cover_pic;
        private String area_name;
        /**
         * distance is text here too, so ordering entries by it needs parsing first.
         */
        private String distance;
        /**
         * An int here, whereas BusinessDetail.BusinessBean keeps photo_grade as a String. It reads
         * 0 until set.
         */
        private int photo_grade;
        /**
         * An int that reads 0 until set. It is separate from the outer counters and from any list
         * size.
         */
        private int count;
        /**
         * Holds one GoodsListBean, not a collection, and is null until set. Callers must check for
         * null before reading goods fields.
         */
        private GoodsListBean goods_list;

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

        public int getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(int photo_grade) {
            this.photo_grade = photo_grade;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(GoodsListBean goods_list) {
            this.goods_list = goods_list;
        }
    }

    /**
     * Has the seven fields of BusinessDetail.GoodsBean plus goods_desc, all strings, behind bare
     * getters and setters.
     */
    public static class GoodsListBean {
        private String goods_id;
        private String goods_name;
        private String goods_desc;
        private String goods_thumb;
        private String goods_label;
        /**
         * price, market_price and sold are strings. Arithmetic needs parsing first, and a null or
         * malformed value fails at that point rather than here.
         */
        private String price;
        private String market_price;
        private String sold;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }
    }
}
