/*
 * Holds one ticket good and a chosen quantity. num is the stock limit and number is the selected
 * count, and add and reduce move number one step at a time while keeping it between 0 and its cap.
 * Price is a double here, while the other beans keep prices as strings.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class TicketBean {
    private String goods_id;
    private String goods_name;
    private String body;
    private double price;
    private int num;
    /**
     * number starts at 0, and setNumber writes it directly without the bounds that add and reduce
     * keep.
     */
    private int number;
    private String cover;
    private List<ImageBean> pic;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<ImageBean> getPic() {
        return pic;
    }

    public void setPic(List<ImageBean> pic) {
        this.pic = pic;
    }

    /** one more, up to the stock (num, -1 = unlimited, then at most 999) */
    public void add() {
        // With num = 3 and number = 3 the check fails and number stays 3. With num = -1 and number
        // = 998 it rises to 999 and then stops, and num = 0 blocks every add.
        if (num == -1 ? number < 999 : number < num) {
            number++;
        }
    }

    public void reduce() {
        // Stops at 0, so reduce on an empty selection leaves number at 0 rather than going
        // negative.
        if (number > 0) {
            number--;
        }
    }
}
