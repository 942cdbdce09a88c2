/*
 * Carries one refund record as ten string fields, each with a plain getter and setter and no
 * logic. Times, statuses, the amount and the account are all strings, so any date parsing, status
 * comparison or arithmetic is left to the caller. Every field reads as null until it is set.
 */
package com.bramelor.tourism.bean;

public class RefundDetailBean {

    /**
     * verify_time/verify_status and re_verify_time/re_verify_status form two parallel
     * time-and-status pairs. The bean does not link them, so setting one field never clears or
     * changes another.
     */
    private String verify_time;
    private String re_verify_time;
    /**
     * A string, not a number, so a value like "12.50" must be parsed before any sum or comparison.
     */
    private String refund_money;
    private String refund_account;
    private String verify_msg;
    private String verify_status;
    private String back_status;
    private String re_verify_status;
    private String refund_time;
    private String finish_time;

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public String getRefund_account() {
        return refund_account;
    }

    public void setRefund_account(String refund_account) {
        this.refund_account = refund_account;
    }

    public String getRe_verify_status() {
        return re_verify_status;
    }

    public void setRe_verify_status(String re_verify_status) {
        this.re_verify_status = re_verify_status;
    }

    public String getRe_verify_time() {
        return re_verify_time;
    }

    public void setRe_verify_time(String re_verify_time) {
        this.re_verify_time = re_verify_time;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }


    public String getVerify_msg() {
        return verify_msg;
    }

    public void setVerify_msg(String verify_msg) {
        this.verify_msg = verify_msg;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getBack_status() {
        return back_status;
    }

    public void setBack_status(String back_status) {
        this.back_status = back_status;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
}
