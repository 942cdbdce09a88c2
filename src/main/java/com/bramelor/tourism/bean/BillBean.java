/*
 * Plain data holder for one bill row. It has eight String fields, one double amount and one
 * boolean, each behind a bare getter and setter with no checks.
 */
package com.bramelor.tourism.bean;

public class BillBean {
    private String c_name;
    private String goods_name;
    /**
     * Held as a double, while totalMoney is a String. Adding or comparing the two needs totalMoney
     * parsed first, and a null or malformed string fails at that point.
     */
    private double money;
    private String order_no;
    private String pay_type;
    private String source_type;
    private String trade_type;
    /**
     * Kept as text and never parsed here, so sorting by time has to convert it first.
     */
    private String create_time;
    private String totalMoney;
    /**
     * Defaults to false until setFlag is called.
     */
    private boolean flag;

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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
