/*
 * Holds a station's id, name and parent id as strings, and is Serializable so it can be stored or
 * passed whole. parent_id is kept as a plain string that nothing here looks up or checks.
 */
package com.bramelor.tourism.bean;

import java.io.Serializable;

public class StationBean implements Serializable {
    private String station_id;
    private String station_name;
    private String parent_id;

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
