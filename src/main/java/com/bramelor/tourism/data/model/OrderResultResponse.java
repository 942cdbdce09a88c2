/*
 * Holds an order result: goods name and goods count as strings, a list of OrderDiscountBean
 * entries under exchange, and a ShareBean under share_info. Each field starts null and changes
 * only through its setter.
 */
package com.bramelor.tourism.data.model;

import com.bramelor.tourism.bean.OrderDiscountBean;
import com.bramelor.tourism.bean.ShareBean;

import java.util.List;

public class OrderResultResponse {
    private String goods_name;
    /**
     * goods_num is text, so a caller doing arithmetic with it must parse it first.
     */
    private String goods_num;
    private List<OrderDiscountBean> exchange;
    private ShareBean share_info;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public List<OrderDiscountBean> getExchange() {
        return exchange;
    }

    public void setExchange(List<OrderDiscountBean> exchange) {
        this.exchange = exchange;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }
}
