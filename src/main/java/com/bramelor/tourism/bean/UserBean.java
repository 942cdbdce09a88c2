/*
 * Holds a user's user_id, token, username, head_img and money, all as Strings that stay null until
 * set. money stays text, so any arithmetic on it needs parsing first, and a null or non-numeric
 * value would fail that parse.
 */
package com.bramelor.tourism.bean;

public class UserBean {
    private String user_id;
    private String token;
    private String username;
    private String head_img;
    private String money;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
