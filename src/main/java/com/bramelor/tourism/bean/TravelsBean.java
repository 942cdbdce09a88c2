/*
 * Serializable holder for one place record: an id, place fields, a number, a fastjson JSONArray
 * and an attached AccessLogBean, all set and read through plain accessors with no checks. Because
 * the class is Serializable, writing it out also writes every non-transient field, so a non-null
 * bean must itself be serializable for the write to succeed.
 */
package com.bramelor.tourism.bean;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class TravelsBean implements Serializable {
    private int id;
    private String placeId;
    private String placeName;
    private String placeIcon;
    private int placeType;
    private String summary;
    private int number;
    /**
     * Raw fastjson array with no element type enforced; readers must check each element's type
     * themselves.
     */
    private JSONArray jsonArray;
    /**
     * Stored by reference; the getter returns the same AccessLogBean, so edits through it change
     * this record.
     */
    private AccessLogBean bean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceIcon() {
        return placeIcon;
    }

    public void setPlaceIcon(String placeIcon) {
        this.placeIcon = placeIcon;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public AccessLogBean getBean() {
        return bean;
    }

    public void setBean(AccessLogBean bean) {
        this.bean = bean;
    }
}
