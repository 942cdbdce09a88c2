/*
 * Plain holder for six string fields, each with a getter and a setter and no other logic.
 */
package com.bramelor.tourism.data.model;

/**
 * Unlike ExchangeDetailParser, it implements neither Parcelable nor Serializable, so it cannot be
 * put into an Intent extra or a Bundle as is.
 */
public class GiftDetailParser {
    private String grade_name;
    private String grade_mark;
    private String user_icon_url;
    private String pre_grade_mark;
    private String next_grade_mark;
    private String content;

    /**
     * Every getter returns the raw field, so a value that was never set comes back null; there is
     * no empty-string fallback like the one in InfoBean.getValue.
     */
    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade_mark() {
        return grade_mark;
    }

    public void setGrade_mark(String grade_mark) {
        this.grade_mark = grade_mark;
    }

    public String getUser_icon_url() {
        return user_icon_url;
    }

    public void setUser_icon_url(String user_icon_url) {
        this.user_icon_url = user_icon_url;
    }

    public String getPre_grade_mark() {
        return pre_grade_mark;
    }

    public void setPre_grade_mark(String pre_grade_mark) {
        this.pre_grade_mark = pre_grade_mark;
    }

    public String getNext_grade_mark() {
        return next_grade_mark;
    }

    public void setNext_grade_mark(String next_grade_mark) {
        this.next_grade_mark = next_grade_mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
