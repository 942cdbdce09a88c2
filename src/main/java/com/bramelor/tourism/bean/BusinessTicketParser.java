/*
 * Holds one ticket or goods entry as plain mutable state: each private field has a matching getter
 * and setter that read or write it directly, with no validation, defaults or derived values, so
 * callers see exactly what was last set.
 */
package com.bramelor.tourism.bean;

public class BusinessTicketParser {
    private String goods_id;
    private String goods_name;
    private String goods_desc;
    private String goods_thumb;
    private String goods_label;
    /**
     * Prices and the sold count are Strings, not numbers, so any sum or comparison needs the
     * caller to parse them, and a null or non-numeric value is stored as is.
     */
    private String market_price;
    private String vip_price;
    private String sold;
    /**
     * Unlike the String fields, channel is a primitive int, so it reads 0 rather than null when
     * never set.
     */
    private int channel;
    private String user_icon_url;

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

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_label() {
        return goods_label;
    }

    public void setGoods_label(String goods_label) {
        this.goods_label = goods_label;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUser_icon_url() {
        return user_icon_url;
    }

    public void setUser_icon_url(String user_icon_url) {
        this.user_icon_url = user_icon_url;
    }
}
