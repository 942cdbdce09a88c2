/*
 * Holds four string values for one discount entry: a code, a qrcode, an is_used flag and an
 * order_goods_id. None is parsed or checked, so each getter returns null until its setter runs,
 * and is_used must be compared as text rather than as a boolean.
 */
package com.bramelor.tourism.bean;

public class OrderDiscountBean {
    private String code;
    private String qrcode;
    private String is_used;
    private String order_goods_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }
}
