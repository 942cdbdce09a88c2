/*
 * Holds one page of the user's questions: an int page_limit, a TotalBean with two counts and a
 * list of ListBean rows. ListBean implements the adapter library's MultiItemEntity, so one list
 * can mix row layouts.
 */
package com.bramelor.tourism.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyFaqBean {
    private int page_limit;
    private TotalBean total;
    private List<ListBean> list;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Two int counts, question and ask, both 0 when unset.
     */
    public static class TotalBean {
        private int question;
        private int ask;

        public int getQuestion() {
            return question;
        }

        public void setQuestion(int question) {
            this.question = question;
        }

        public int getAsk() {
            return ask;
        }

        public void setAsk(int ask) {
            this.ask = ask;
        }
    }

    /**
     * One row of the list. A multi-item adapter from that library reads getItemType to choose the
     * layout. getItemType returns itemType, which stays 0 until setItemType is called, so every
     * row shares type 0 unless it is set.
     */
    public static class ListBean implements MultiItemEntity {
        private String ask_id;
        private String content;
        private String create_time;
        /**
         * Held as a String, so the count arrives as text and must be parsed before any arithmetic.
         */
        private String answer_total;
        private String ask_content;
        private String answer_content;
        /**
         * Not read anywhere in this class except by getItemType.
         */
        private int itemType;

        public String getAsk_id() {
            return ask_id;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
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

        public String getAnswer_total() {
            return answer_total;
        }

        public void setAnswer_total(String answer_total) {
            this.answer_total = answer_total;
        }

        public String getAsk_content() {
            return ask_content;
        }

        public void setAsk_content(String ask_content) {
            this.ask_content = ask_content;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
