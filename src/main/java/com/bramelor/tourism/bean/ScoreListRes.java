/*
 * Carries one page of a score listing: two totals, an is_comment flag, a page_limit, an InfoBean
 * header and a list of Score rows. Callers read the header from InfoBean and each row from Score,
 * and these classes only store and return values. comment_total and ask_total are strings while
 * is_comment and page_limit are ints, so a caller comparing counts must convert. The list is null
 * until set.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class ScoreListRes {
    /**
     * Totals are kept as strings, so they can be shown directly but must be parsed before any
     * arithmetic.
     */
    private String comment_total;
    private String ask_total;
    private int is_comment;
    /**
     * page_limit reads 0 if never set, and nothing here relates it to the size of list.
     */
    private int page_limit;
    private InfoBean info;
    private List<Score> list;

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getAsk_total() {
        return ask_total;
    }

    public void setAsk_total(String ask_total) {
        this.ask_total = ask_total;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<Score> getList() {
        return list;
    }

    public void setList(List<Score> list) {
        this.list = list;
    }

    /**
     * Holds two strings, source_title and score_info, that apply to the page as a whole rather
     * than to one row.
     */
    public static class InfoBean {
        private String source_title;
        private String score_info;

        public String getSource_title() {
            return source_title;
        }

        public void setSource_title(String source_title) {
            this.source_title = source_title;
        }

        public String getScore_info() {
            return score_info;
        }

        public void setScore_info(String score_info) {
            this.score_info = score_info;
        }
    }

    /**
     * One row of the listing. Every field except is_report is a string, including create_time,
     * which is kept as text and never parsed into a date.
     */
    public static class Score {
        private String com_id;
        private String user_id;
        private String username;
        private String head_img;
        private String photo_url;
        private String content;
        private String create_time;
        private String goods_name;
        /**
         * is_report is an int defaulting to 0, and no method here interprets it.
         */
        private int is_report;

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

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }
    }
}
