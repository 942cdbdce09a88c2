/*
 * Holds one access-log entry as plain mutable fields, each with a getter and setter. It implements
 * Serializable, so whole instances can be written and read through Java object serialization. It
 * has no logic beyond storing what callers set.
 */
package com.bramelor.tourism.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding or
 * removing a field changes it, and instances serialized before the change no longer deserialize.
 */
public class AccessLogBean implements Serializable {
    private String htmlName; //内容标题
    private String cover_pic;
    private int scenicNumber;
    private int foodNumber;
    private int hotelNumber;
    private int specialtyNumber;
    private String c_name;
    private String c_id;
    /**
     * visit_date is kept as a String exactly as set; nothing here parses or checks its format.
     */
    private String visit_date;
    /**
     * type is a bare int with no constants defined here; it and the other int fields stay 0 when
     * never set.
     */
    private int type;

    public String getHtmlName() {
        return htmlName;
    }

    public void setHtmlName(String htmlName) {
        this.htmlName = htmlName;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public int getScenicNumber() {
        return scenicNumber;
    }

    public void setScenicNumber(int scenicNumber) {
        this.scenicNumber = scenicNumber;
    }

    public int getFoodNumber() {
        return foodNumber;
    }

    public void setFoodNumber(int foodNumber) {
        this.foodNumber = foodNumber;
    }

    public int getHotelNumber() {
        return hotelNumber;
    }

    public void setHotelNumber(int hotelNumber) {
        this.hotelNumber = hotelNumber;
    }

    public int getSpecialtyNumber() {
        return specialtyNumber;
    }

    public void setSpecialtyNumber(int specialtyNumber) {
        this.specialtyNumber = specialtyNumber;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
