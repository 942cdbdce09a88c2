/*
 * Plain holder for a long date and a hasShow flag, exposed through getters and setters with no
 * other logic.
 */
package com.bramelor.tourism.data.model;

/**
 * 用户是否勾选不再提示
 **/
public class BirthdayAlertParser {

    private long date;
    private boolean hasShow;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
