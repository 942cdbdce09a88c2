/*
 * Carries one page of exchange records: a page_limit int and a list of ListBean rows, each with
 * goods name, cover picture, score total and exchange time as strings. Getters return the stored
 * references unchanged and setters overwrite them, with no null handling.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class IntegralExchangeRecorderParser {
    /**
     * Defaults to 0 when never set; nothing here compares it with the list size, so any paging
     * decision is made by the caller.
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

    public static class ListBean {
        private String goods_name;
        private String cover_pic;
        private String score_total;
        private String exchange_time;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getScore_total() {
            return score_total;
        }

        public void setScore_total(String score_total) {
            this.score_total = score_total;
        }

        public String getExchange_time() {
            return exchange_time;
        }

        public void setExchange_time(String exchange_time) {
            this.exchange_time = exchange_time;
        }
    }
}
