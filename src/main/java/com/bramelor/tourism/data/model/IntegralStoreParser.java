/*
 * Pairs an integral value held as a string with a list of IntegralGiftParser entries; both stay
 * null until set.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class IntegralStoreParser {
    private String integral;
    private List<IntegralGiftParser> list;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<IntegralGiftParser> getList() {
        return list;
    }

    public void setList(List<IntegralGiftParser> list) {
        this.list = list;
    }
}
