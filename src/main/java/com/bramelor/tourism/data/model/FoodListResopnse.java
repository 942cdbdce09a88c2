/*
 * One page of food items: page_limit with a list of FoodItem entries, each naming a goods item
 * with its c_id, thumb, label and its price, sold, score and distance as text, plus a nested
 * ShopBean carrying the shop's c_name and area_name. Numeric values stay Strings, so sorting by
 * price or distance requires parsing first.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class FoodListResopnse {
    /**
     * Stays 0 when never set.
     */
    private int page_limit;
    private List<FoodItem> list;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<FoodItem> getList() {
        return list;
    }

    public void setList(List<FoodItem> list) {
        this.list = list;
    }

    public static class FoodItem {
        /**
         * c_id and goods_id are two separate ids carried on every item.
         */
        private String c_id;
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_label;
        private String price;
        private String sold;
        private String score;
        private String distance;
        /**
         * shop may be null; calling getShop().getC_name() without a check throws
         * NullPointerException when the shop block is missing.
         */
        private ShopBean shop;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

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

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }
    }

    /**
     * A separate static type from FoodShopDetailResopnse.BusinessBean, carrying only c_name and
     * area_name.
     */
    public static class ShopBean {
        private String c_name;
        private String area_name;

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
    }
}
