/*
 * Wraps a list of IncomeListItem entries, each a set of string fields: goods name, thumbnail, two
 * money values, bill type and add time. Nothing is parsed or checked; getters return the stored
 * references and setters replace them.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class IncomeListResponse {
    /**
     * Null until set; getData returns this same list, not a copy.
     */
    private List<IncomeListItem> data;

    public List<IncomeListItem> getData() {
        return data;
    }

    public void setData(List<IncomeListItem> data) {
        this.data = data;
    }

    public static class IncomeListItem {
        private String goods_name;
        private String goods_thumb;
        /**
         * order_money and money are kept as text, so any sum or comparison needs the caller to
         * parse them and handle text that isn't a number; compared as strings, "9.5" comes after
         * "10.0".
         */
        private String order_money;
        private String money;
        private String bill_type;
        private String add_time;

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

        public String getOrder_money() {
            return order_money;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getBill_type() {
            return bill_type;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
