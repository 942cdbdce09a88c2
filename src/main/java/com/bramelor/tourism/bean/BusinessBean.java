/*
 * Plain holder of five String fields with bare accessors. score is also a string, so numeric
 * sorting or comparison needs parsing first. BusinessDetail declares its own nested BusinessBean
 * with other fields, so code must import or qualify the one it means.
 */
package com.bramelor.tourism.bean;

public class BusinessBean {
    private String c_id;
    private String c_name;
    private String cover_pic;
    private String area_name;
    private String score;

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

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
