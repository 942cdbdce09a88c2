/*
 * Parsed reply page for one answer: answer_info reuses AskinfoRes.AnswerBean for the answer
 * itself, answer_reply lists AnswerListBean entries, and page_limit comes alongside them. Each
 * AnswerListBean holds author, content and create_time as Strings plus is_my and is_report ints,
 * all set without checks.
 */
package com.bramelor.tourism.data.model;

import com.bramelor.tourism.bean.AskinfoRes;

import java.util.List;

public class AskReplyParser {
    /**
     * The type is defined in AskinfoRes, so changing that class changes what this parser holds.
     */
    private AskinfoRes.AnswerBean answer_info;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * object.
     */
    private List<AnswerListBean> answer_reply;
    /**
     * Stays 0 when never set.
     */
    private int page_limit;

    public AskinfoRes.AnswerBean getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(AskinfoRes.AnswerBean answer_info) {
        this.answer_info = answer_info;
    }

    public List<AnswerListBean> getAnswer_reply() {
        return answer_reply;
    }

    public void setAnswer_reply(List<AnswerListBean> answer_reply) {
        this.answer_reply = answer_reply;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    /**
     * Static nested type, so entries can be created without a parser instance.
     */
    public static class AnswerListBean {
        private String reply_id;
        private String username;
        private String head_img;
        private String photo_url;
        private String content;
        private String create_time;
        /**
         * is_my and is_report are ints that stay 0 when unset; no value is checked here.
         */
        private int is_my;
        private int is_report;

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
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

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }
    }
}
