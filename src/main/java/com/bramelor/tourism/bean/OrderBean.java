/*
 * Holds the data for one order as a mutable bean: private fields with matching getters and
 * setters, and no validation or derived values. Most getters return their field unchanged.
 * getSold, getBefore and getAfter_hours return "" in place of null, so callers can use those three
 * without a null check. Money is stored in mixed types: user_money and yuyou_money are doubles,
 * while price, total_money, market_price and act_pay_money are strings, so the caller must parse
 * those before doing any arithmetic. goods_num starts at 1, and every other field starts at the
 * Java default of null, 0 or 0.0.
 */
package com.bramelor.tourism.bean;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.data.model.GoodsDetailResopnse;
import com.bramelor.tourism.data.model.InstructItem;

import java.util.List;

public class OrderBean {
    private String score;
    private String info;
    /**
     * An int, so an unset value reads as 0 and looks the same as an explicit 0.
     */
    private int is_yuyou_money;
    private String order_time;
    private String order_id;
    private String c_name;
    private String order_no;
    private String goods_id;
    private String goods_name;
    private String price;
    /**
     * A double that defaults to 0.0, so "never set" and "set to zero" look the same to readers of
     * getUser_money.
     */
    private double user_money;
    private String total_money;
    private String status;
    private String cover_pic;
    private String pay_type;
    private double yuyou_money;
    private String pay_data;
    /**
     * content_3 and attr reuse nested types from CommodityDetail, so the order holds this goods
     * data in the same element types as that class and needs no conversion between the two.
     */
    private List<CommodityDetail.GoodsBean.Content3Bean> content_3;
    /**
     * Kept as a raw fastjson JSONObject instead of a typed bean, so the call site reads its
     * entries by string key and nothing checks those keys at compile time.
     */
    private JSONObject content_2;
    private List<CommodityDetail.GoodsBean.AttrBean> attr;
    private String goods_type;
    private String goods_desc;
    private String before;
    private String after_hours;
    private int free_pay_time;
    private String market_price;
    private String goods_thumb;

    /**
     * Defaults to 1 rather than 0, so a bean that never had setGoods_num called reports a quantity
     * of one. The setter takes any int, including 0 or negatives, without checking.
     */
    private int goods_num = 1;
    private String end_date;
    private String begin_date;
    private String valid_date;
    private String before_time;
    private String act_pay_money;
    private int money_have_time;

    /**
     * Five separate lists of InstructItem.Content, each null until set. The getters hand back the
     * stored list reference itself, so a caller that edits a returned list changes what this bean
     * holds.
     */
    private List<InstructItem.Content> tips;
    private List<InstructItem.Content> fee_tips;
    private List<InstructItem.Content> refund_tips;
    private List<InstructItem.Content> use_tips;
    private List<InstructItem.Content> ext_tips;
    private String sold;

    private String can_refund;
    /**
     * The list of OrderDiscountBean entries is null unless set, so callers iterating it must
     * handle null as well as empty.
     */
    private List<OrderDiscountBean> exchange;
    /**
     * Element type comes from GoodsDetailResopnse, which lets trip entries pass between that class
     * and this one without copying.
     */
    private List<GoodsDetailResopnse.TravelTripBean> travel_trip;

    public String getBefore_time() {
        return before_time;
    }

    public void setBefore_time(String before_time) {
        this.before_time = before_time;
    }

    public List<GoodsDetailResopnse.TravelTripBean> getTravel_trip() {
        return travel_trip;
    }

    public void setTravel_trip(List<GoodsDetailResopnse.TravelTripBean> travel_trip) {
        this.travel_trip = travel_trip;
    }

    public String getValid_date() {
        return valid_date;
    }

    public String getAct_pay_money() {
        return act_pay_money;
    }

    public void setAct_pay_money(String act_pay_money) {
        this.act_pay_money = act_pay_money;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    /**
     * An int with no range enforced here. 0 is both the default and a settable value.
     */
    public int getMoney_have_time() {
        return money_have_time;
    }

    public void setMoney_have_time(int money_have_time) {
        this.money_have_time = money_have_time;
    }

    /**
     * Unlike most getters here, this maps null to "", so an unset sold displays as empty text
     * instead of the word "null" when concatenated.
     */
    public String getSold() {
        if (sold == null)
            return "";
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public List<OrderDiscountBean> getExchange() {
        return exchange;
    }

    public void setExchange(List<OrderDiscountBean> exchange) {
        this.exchange = exchange;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Same null-to-"" rule as getSold, so this getter never returns null.
     */
    public String getBefore() {
        if (before == null)
            return "";
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    /**
     * Same null-to-"" rule. An unset after_hours reads as "".
     */
    public String getAfter_hours() {
        if (after_hours == null)
            return "";
        return after_hours;
    }

    public void setAfter_hours(String after_hours) {
        this.after_hours = after_hours;
    }

    public List<InstructItem.Content> getTips() {
        return tips;
    }

    public void setTips(List<InstructItem.Content> tips) {
        this.tips = tips;
    }

    public List<InstructItem.Content> getFee_tips() {
        return fee_tips;
    }

    public void setFee_tips(List<InstructItem.Content> fee_tips) {
        this.fee_tips = fee_tips;
    }

    public List<InstructItem.Content> getRefund_tips() {
        return refund_tips;
    }

    public void setRefund_tips(List<InstructItem.Content> refund_tips) {
        this.refund_tips = refund_tips;
    }

    public List<InstructItem.Content> getUse_tips() {
        return use_tips;
    }

    public void setUse_tips(List<InstructItem.Content> use_tips) {
        this.use_tips = use_tips;
    }

    public List<InstructItem.Content> getExt_tips() {
        return ext_tips;
    }

    public void setExt_tips(List<InstructItem.Content> ext_tips) {
        this.ext_tips = ext_tips;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    public int getFree_pay_time() {
        return free_pay_time;
    }

    public void setFree_pay_time(int free_pay_time) {
        this.free_pay_time = free_pay_time;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public int getIs_yuyou_money() {
        return is_yuyou_money;
    }

    public void setIs_yuyou_money(int is_yuyou_money) {
        this.is_yuyou_money = is_yuyou_money;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    /**
     * Returns 1 for a fresh instance because of the field initializer, not 0.
     */
    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCan_refund() {
        return can_refund;
    }

    public void setCan_refund(String can_refund) {
        this.can_refund = can_refund;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * These accessors come before the c_type field at the declaration below. Java allows a field
     * to be declared anywhere in the class body, so that order does not affect behaviour.
     */
    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    private String c_type;

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returns the double as stored, with no rounding. Callers formatting money must round for
     * themselves.
     */
    public double getYuyou_money() {
        return yuyou_money;
    }

    public void setYuyou_money(double yuyou_money) {
        this.yuyou_money = yuyou_money;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_data() {
        return pay_data;
    }

    public void setPay_data(String pay_data) {
        this.pay_data = pay_data;
    }

    public List<CommodityDetail.GoodsBean.Content3Bean> getContent_3() {
        return content_3;
    }

    public void setContent_3(List<CommodityDetail.GoodsBean.Content3Bean> content_3) {
        this.content_3 = content_3;
    }

    /**
     * Returns the stored JSONObject itself, so changes a caller makes to it are seen through this
     * bean.
     */
    public JSONObject getContent_2() {
        return content_2;
    }

    public void setContent_2(JSONObject content_2) {
        this.content_2 = content_2;
    }

    public List<CommodityDetail.GoodsBean.AttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<CommodityDetail.GoodsBean.AttrBean> attr) {
        this.attr = attr;
    }
}
