/*
 * Holds one member's grade and privilege data as a plain mutable bean, with no logic beyond one
 * getter and one setter per field. The string fields carry a URL, a user icon URL, the grade name
 * and marks, a period date and a prompt. The int fields carry the current value, the next value, a
 * ticket discount and three gift contents. Nothing is checked or derived here, so any string that
 * is never set stays null and any int stays 0.
 */
package com.bramelor.tourism.data.model;

/**
 * vip等级特权数据
 */
public class VipLevelPrivilegeParser {

    /**
     * The accessors keep the snake_case names, e.g. getGrade_name, so code that finds properties
     * by accessor name sees grade_name, not gradeName.
     */
    private String url;
    private String user_icon_url;
    private String grade_name;
    private String grade_mark;
    private String grade_parent_mark;
    private String grade_period_date;
    /**
     * value and next_value are independent ints; nothing in this class relates them or checks
     * their order.
     */
    private int value;
    private int next_value;
    private String prompt;
    private int ticket_discount;
    /**
     * The three *_gift_content fields are ints, not text, despite the name suffix.
     */
    private int birth_gift_content;
    private int food_gift_content;
    private int grade_gift_content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_icon_url() {
        return user_icon_url;
    }

    public void setUser_icon_url(String user_icon_url) {
        this.user_icon_url = user_icon_url;
    }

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

    public String getGrade_parent_mark() {
        return grade_parent_mark;
    }

    public void setGrade_parent_mark(String grade_parent_mark) {
        this.grade_parent_mark = grade_parent_mark;
    }

    public String getGrade_period_date() {
        return grade_period_date;
    }

    public void setGrade_period_date(String grade_period_date) {
        this.grade_period_date = grade_period_date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getNext_value() {
        return next_value;
    }

    public void setNext_value(int next_value) {
        this.next_value = next_value;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getTicket_discount() {
        return ticket_discount;
    }

    public void setTicket_discount(int ticket_discount) {
        this.ticket_discount = ticket_discount;
    }

    public int getBirth_gift_content() {
        return birth_gift_content;
    }

    public void setBirth_gift_content(int birth_gift_content) {
        this.birth_gift_content = birth_gift_content;
    }

    public int getFood_gift_content() {
        return food_gift_content;
    }

    public void setFood_gift_content(int food_gift_content) {
        this.food_gift_content = food_gift_content;
    }

    public int getGrade_gift_content() {
        return grade_gift_content;
    }

    public void setGrade_gift_content(int grade_gift_content) {
        this.grade_gift_content = grade_gift_content;
    }
}
