/*
 * Keeps a url fixed at construction, since url has no setter. thumb is readable but has no setter
 * in this class, while conver_pic can be both set and read.
 */
package com.bramelor.tourism.bean;

public class TravelsEditBean {
    private String url;
    private String thumb;
    private String conver_pic;
    private String msg;

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getConver_pic() {
        return conver_pic;
    }

    public void setConver_pic(String conver_pic) {
        this.conver_pic = conver_pic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TravelsEditBean(String url) {
        this.url = url;
    }
}
