/*
 * Carries a response made of one ticket and a list of contacts. The ticket holds limits and a
 * nested calendar: TicketBean leads to a goods_date list of GoodsDateBean, each holding a days
 * list of DaysBean, and each day keeps its date, price and num as strings. No class here parses,
 * validates or links its values. Nothing initialises the lists either, so a caller walking the
 * tree must handle null at each level.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class OrderTicketprebuyRes {
    private TicketBean ticket;
    private List<ContactBean> contact;

    public TicketBean getTicket() {
        return ticket;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }

    public List<ContactBean> getContact() {
        return contact;
    }

    public void setContact(List<ContactBean> contact) {
        this.contact = contact;
    }

    /**
     * Numeric limits are ints, so a missing value reads as 0 rather than null. before_time is a
     * string while before_days is an int, and nothing here checks min_num against max_num.
     */
    public static class TicketBean {
        private String goods_name;
        private String before_time;
        private int before_days;
        private int min_num;
        private int max_num;
        private int num;
        /**
         * sin_limitl and its getter and setter share this exact spelling, so renaming the field
         * alone would leave the accessors out of step.
         */
        private int sin_limitl;
        private int need_id_card;
        private int is_realname;
        /**
         * Reaching one day takes two lookups, for example goods_date.get(0).getDays().get(0), and
         * either list may be null.
         */
        private List<GoodsDateBean> goods_date;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public int getBefore_days() {
            return before_days;
        }

        public void setBefore_days(int before_days) {
            this.before_days = before_days;
        }

        public int getMin_num() {
            return min_num;
        }

        public void setMin_num(int min_num) {
            this.min_num = min_num;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSin_limitl() {
            return sin_limitl;
        }

        public void setSin_limitl(int sin_limitl) {
            this.sin_limitl = sin_limitl;
        }

        public int getNeed_id_card() {
            return need_id_card;
        }

        public void setNeed_id_card(int need_id_card) {
            this.need_id_card = need_id_card;
        }

        public int getIs_realname() {
            return is_realname;
        }

        public void setIs_realname(int is_realname) {
            this.is_realname = is_realname;
        }

        public List<GoodsDateBean> getGoods_date() {
            return goods_date;
        }

        public void setGoods_date(List<GoodsDateBean> goods_date) {
            this.goods_date = goods_date;
        }
    }

    /**
     * Only wraps the days list and adds no fields of its own.
     */
    public static class GoodsDateBean {
        private List<DaysBean> days;

        public List<DaysBean> getDays() {
            return days;
        }

        public void setDays(List<DaysBean> days) {
            this.days = days;
        }
    }

    /**
     * price and num are strings here, unlike the int num in TicketBean, so arithmetic needs
     * parsing, which fails on text that is not a number.
     */
    public static class DaysBean {
        private String date;
        private String price;
        private String num;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
