/*
 * Holds a score record listing: a date label, two summary totals (sum_add and sum_red) and the
 * individual score entries. Both totals and each entry's score are Strings, so any arithmetic on
 * them needs parsing first. Nothing here computes or checks the totals against the entries.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class UserScorerecordParser {
    private String date;
    private String sum_add;
    private String sum_red;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSum_add() {
        return sum_add;
    }

    public void setSum_add(String sum_add) {
        this.sum_add = sum_add;
    }

    public String getSum_red() {
        return sum_red;
    }

    public void setSum_red(String sum_red) {
        this.sum_red = sum_red;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One score entry. type is its only numeric field and reads 0 when never set, while score
     * stays text.
     */
    public static class ListBean {
        private String source_name;
        private String create_time;
        private String score;
        private int type;

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
