/*
 * Carries a list of TicketItem entries. Each entry describes a place by id, name, label, cover
 * picture, area name, distance and score, and holds two goods, child_ticket and child_travel. Both
 * goods share the ChildGoodsBean type, which keeps a goods id, name and price as strings. The list
 * and both goods are null until set, so callers must check each before reading.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class TicketListResopnse {
    private List<TicketItem> list;

    public List<TicketItem> getList() {
        return list;
    }

    public void setList(List<TicketItem> list) {
        this.list = list;
    }

    public static class TicketItem {
        private String c_id;
        private String c_name;
        private String c_label;
        private String cover_pic;
        private String area_name;
        private String distance;
        /**
         * score and distance are strings here, so comparing them numerically needs parsing.
         */
        private String score;
        /**
         * Both goods fields share one type, so code that shows either can use one path, but each
         * may be null independently of the other.
         */
        private ChildGoodsBean child_ticket;
        private ChildGoodsBean child_travel;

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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public ChildGoodsBean getChild_ticket() {
            return child_ticket;
        }

        public void setChild_ticket(ChildGoodsBean child_ticket) {
            this.child_ticket = child_ticket;
        }

        public ChildGoodsBean getChild_travel() {
            return child_travel;
        }

        public void setChild_travel(ChildGoodsBean child_travel) {
            this.child_travel = child_travel;
        }
    }

    /**
     * Static nested type shared by the two goods fields of TicketItem.
     */
    public static class ChildGoodsBean {
        private String goods_id;
        private String goods_name;
        /**
         * price is a string here, unlike the double price in TicketBean, so moving a value between
         * them needs parsing, which fails on non-numeric text.
         */
        private String price;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
