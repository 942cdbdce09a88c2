/*
 * One page of the travel list: the TravelsListBean rows plus page_limit, an int that stays 0 when
 * never set.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class TravelsListRes {
    private int page_limit;
    private List<TravelsListBean> list;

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
