/*
 * Holds a single image URL string with a plain getter and setter.
 */
package com.bramelor.tourism.bean;

public class AlbumPhoto {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
