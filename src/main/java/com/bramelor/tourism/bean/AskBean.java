/*
 * Extends CommentBean with three more String fields. answer_total is also a string, so it must be
 * parsed before any arithmetic or comparison.
 */
package com.bramelor.tourism.bean;

public class AskBean extends CommentBean {
    private String ask_id;
    private String answer_total;
    private String question;

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
