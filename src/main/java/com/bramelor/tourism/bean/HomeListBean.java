/*
 * Flat bean for one home list entry: id, name, description, cover picture, keyword, score and
 * lowest price, all read and written only through accessors.
 */
package com.bramelor.tourism.bean;

public class HomeListBean {
    private String c_id;
    private String c_name;
    private String c_desc;
    private String cover_pic;
    private String keyword;
    /**
     * score is stored as a string while lowest_price is a double, so any arithmetic on score needs
     * parsing first; lowest_price is 0.0 until set.
     */
    private String score;
    private double lowest_price;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_desc() {
        return c_desc;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public double getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(double lowest_price) {
        this.lowest_price = lowest_price;
    }
}
