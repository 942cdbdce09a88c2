/*
 * Holds one comment with its author, text, counters and int flags, plus a list of ListBean replies
 * that each name their own author and a second user. Accessor names keep the snake_case field
 * names (getCom_id, getHead_img), so any property-name binding sees exactly those keys. Nothing
 * here checks values or keeps the counters in step with the reply list.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class TravelsCommentBean {
    private String com_id;
    /**
     * user_id is an int here but a String in ListBean, so code moving ids between a comment and
     * its replies must convert.
     */
    private int user_id;
    private String username;
    private String head_img;
    private String photo_url;
    private String content;
    private String create_time;
    /**
     * dig_num, is_com, is_report and reply_num are plain ints that stay 0 until set; no range is
     * enforced.
     */
    private int dig_num;
    private int is_com;
    private int is_report;
    private int reply_num;
    /**
     * Null until setList is called; getList returns the stored list itself, so adding to it
     * changes this bean.
     */
    private List<ListBean> list;
    /**
     * position is not derived from any other field; it stays 0 unless setPosition is called.
     */
    private int position;

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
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

    public int getDig_num() {
        return dig_num;
    }

    public void setDig_num(int dig_num) {
        this.dig_num = dig_num;
    }

    public int getIs_com() {
        return is_com;
    }

    public void setIs_com(int is_com) {
        this.is_com = is_com;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Static nested type, so a reply can be built without an enclosing comment instance.
     */
    public static class ListBean {
        private String com_id;
        private String user_id;
        private String username;
        /**
         * to_user and to_username are kept apart from user_id and username, so each reply records
         * two users.
         */
        private String to_user;
        private String to_username;
        private String content;

        public String getCom_id() {
            return com_id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTo_user() {
            return to_user;
        }

        public void setTo_user(String to_user) {
            this.to_user = to_user;
        }

        public String getTo_username() {
            return to_username;
        }

        public void setTo_username(String to_username) {
            this.to_username = to_username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
