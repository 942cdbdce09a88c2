/*
 * Holds a page_limit int, a list of TravelItem entries and a list of TagsBean entries. Each
 * TravelItem carries String values plus one RetailBean and a list of label strings, and each
 * TagsBean carries four Strings. The classes are plain holders with getters and setters. They
 * implement neither Parcelable nor Serializable. Lists and nested objects are stored and returned
 * by reference.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class TravelProductListResopnse {


    /**
     * Defaults to 0 when unset; this class never compares it with the size of list.
     */
    private int page_limit;
    /**
     * Both lists are null until set, and the getters hand back the stored list itself, so changes
     * made through a returned list change this object.
     */
    private List<TravelItem> list;
    private List<TagsBean> label;


    public List<TagsBean> getLabel() {
        return label;
    }

    /**
     * Stores the given list as is; passing null clears the labels.
     */
    public void setLabel(List<TagsBean> label) {
        this.label = label;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<TravelItem> getList() {
        return list;
    }

    public void setList(List<TravelItem> list) {
        this.list = list;
    }

    /**
     * Every scalar here, including ids, price, score and the begin and end dates, is kept as a
     * String, so arithmetic, ordering or date handling needs conversion and a null check first.
     * For example, comparing the price strings "10" and "9.5" as text puts "10" first.
     */
    public static class TravelItem {

        private String goods_id;
        private String c_id;
        private String co_id;
        private String type;
        private String goods_name;
        private String goods_desc;
        private String price;
        private String score;
        private String is_on;
        private String num;
        private String sold;
        private String sold_begin_date;
        private String sold_end_date;
        /**
         * is_on and is_delete are Strings as well, so testing either one is a string comparison
         * rather than a boolean check.
         */
        private String is_delete;
        private String listorder;
        private String goods_thumb;
        /**
         * retail is a single nested object and goods_label a list of plain strings; either may be
         * null.
         */
        private RetailBean retail;
        private List<String> goods_label;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getCo_id() {
            return co_id;
        }

        public void setCo_id(String co_id) {
            this.co_id = co_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getSold_begin_date() {
            return sold_begin_date;
        }

        public void setSold_begin_date(String sold_begin_date) {
            this.sold_begin_date = sold_begin_date;
        }

        public String getSold_end_date() {
            return sold_end_date;
        }

        public void setSold_end_date(String sold_end_date) {
            this.sold_end_date = sold_end_date;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getListorder() {
            return listorder;
        }

        public void setListorder(String listorder) {
            this.listorder = listorder;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public RetailBean getRetail() {
            return retail;
        }

        public void setRetail(RetailBean retail) {
            this.retail = retail;
        }

        public List<String> getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(List<String> goods_label) {
            this.goods_label = goods_label;
        }


        /**
         * Holds values in pairs such as region with region_money, channel with channel_money, cps
         * with cps_money and rebate with rebate_money, all as Strings. goods_id has the same name
         * as the parent item's field, but nothing here keeps the two in step.
         */
        public static class RetailBean {

            private String goods_id;
            private String region;
            private String region_money;
            private String channel;
            private String channel_money;
            private String cps;
            private String cps_money;
            private String rebate;
            private String rebate_money;
            /**
             * id is a separate String from goods_id; the class treats them as unrelated values.
             */
            private String id;


            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getRegion_money() {
                return region_money;
            }

            public void setRegion_money(String region_money) {
                this.region_money = region_money;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getChannel_money() {
                return channel_money;
            }

            public void setChannel_money(String channel_money) {
                this.channel_money = channel_money;
            }

            public String getCps() {
                return cps;
            }

            public void setCps(String cps) {
                this.cps = cps;
            }

            public String getCps_money() {
                return cps_money;
            }

            public void setCps_money(String cps_money) {
                this.cps_money = cps_money;
            }

            public String getRebate() {
                return rebate;
            }

            public void setRebate(String rebate) {
                this.rebate = rebate;
            }

            public String getRebate_money() {
                return rebate_money;
            }

            public void setRebate_money(String rebate_money) {
                this.rebate_money = rebate_money;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * One label entry: label_id, word, letter and thumb, all Strings with no validation.
     */
    public static class TagsBean {

        private String label_id;
        private String word;
        /**
         * letter is a String, not a char, so it can hold any length, including empty or null.
         */
        private String letter;
        private String thumb;

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
