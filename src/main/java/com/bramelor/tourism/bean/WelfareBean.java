/*
 * Holds one item with a news_title, a thumb image and a url, all Strings that stay null until
 * their setters are called.
 */
package com.bramelor.tourism.bean;

public class WelfareBean {
    private String news_title;
    private String thumb;
    private String url;

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
