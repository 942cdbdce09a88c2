/*
 * Wraps one page of messages as a list of MessageBean plus an int page_limit. The list stays null
 * until setList_mess is called.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class MessageListRes {
    private List<MessageBean> list_mess;
    private int page_limit;

    public List<MessageBean> getList_mess() {
        return list_mess;
    }

    public void setList_mess(List<MessageBean> list_mess) {
        this.list_mess = list_mess;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }
}
