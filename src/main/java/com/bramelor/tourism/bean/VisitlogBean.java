/*
 * One visit record: a place's c_id and c_name, an int type, and visit_date kept as an unparsed
 * String. Sorting or comparing visits by date therefore needs the caller to parse visit_date
 * first.
 */
package com.bramelor.tourism.bean;

public class VisitlogBean {
    private String c_id;
    private String c_name;
    private int type;
    private String visit_date;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }
}
