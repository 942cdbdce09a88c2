/*
 * Holds one recommended entry: a station id, a place name, a name, a reason text, an address and
 * an integer c_type. All fields are plain values with no checks, so strings stay null and c_type
 * stays 0 until set.
 */
package com.bramelor.tourism.bean;

public class RecommendBusinessBean {
    private String station_id;
    private String placeName;
    private String name;
    private String reason;
    private String address;
    /**
     * c_type is the only numeric field, and no code here gives its values any meaning.
     */
    private int c_type;

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getC_type() {
        return c_type;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }
}
