/*
 * Holds one page of travel search results: two int totals, a page limit, and a list of
 * TravelsListBean. It is a plain holder, so the ints default to 0 and the list to null when unset.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class SearchTravellistRes {

    private int scenic_total;
    private int travel_total;
    private int page_limit;
    /**
     * The getter returns the stored list itself, so callers that change it change this result.
     */
    private List<TravelsListBean> list;

    public int getScenic_total() {
        return scenic_total;
    }

    public void setScenic_total(int scenic_total) {
        this.scenic_total = scenic_total;
    }

    public int getTravel_total() {
        return travel_total;
    }

    public void setTravel_total(int travel_total) {
        this.travel_total = travel_total;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<TravelsListBean> getList() {
        return list;
    }

    public void setList(List<TravelsListBean> list) {
        this.list = list;
    }
}
