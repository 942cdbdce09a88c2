package com.bramelor.tourism.bean;

/**
 * Holds one comment as plain state, with getters and setters that read and write the fields
 * directly. CommentDetailsBean declares its own nested CommentBean with more fields, and inside
 * that file the simple name means the nested class, not this one.
 */
public class CommentBean {
    private String com_id;
    private String username;
    private String content;
    private String create_time;
    private int is_report;

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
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

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }
}
