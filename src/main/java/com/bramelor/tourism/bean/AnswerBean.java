/*
 * Plain data holder for one answer. It has four String fields and three int fields, behind bare
 * getters and setters that store whatever they are given without validation.
 */
package com.bramelor.tourism.bean;

public class AnswerBean {
    private String ans_id;
    private String username;
    private String content;
    /**
     * create_time is kept as a string and is never parsed or checked here.
     */
    private String create_time;
    /**
     * is_support, support and is_report all read 0 until their setters are called.
     */
    private int is_support;
    private int support;
    private int is_report;

    public String getAns_id() {
        return ans_id;
    }

    public void setAns_id(String ans_id) {
        this.ans_id = ans_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }
}
