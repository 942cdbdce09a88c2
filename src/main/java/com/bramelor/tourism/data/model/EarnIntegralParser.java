/*
 * Holds an integral value, a url, a grade_mark and a list of TaskBean tasks, each with a name, an
 * int type and ints get and deserved. All values are stored as given, with no checks.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class EarnIntegralParser {
    /**
     * integral is a String, so it needs parsing before any arithmetic.
     */
    private String integral;
    private String url;
    private String grade_mark;
    private List<TaskBean> task;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGrade_mark() {
        return grade_mark;
    }

    public void setGrade_mark(String grade_mark) {
        this.grade_mark = grade_mark;
    }

    public List<TaskBean> getTask() {
        return task;
    }

    public void setTask(List<TaskBean> task) {
        this.task = task;
    }

    public static class TaskBean {
        private String name;
        private int type;
        /**
         * get and deserved both stay 0 when unset; no relation between them is enforced, so get
         * may exceed deserved.
         */
        private int get;
        private int deserved;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGet() {
            return get;
        }

        public void setGet(int get) {
            this.get = get;
        }

        public int getDeserved() {
            return deserved;
        }

        public void setDeserved(int deserved) {
            this.deserved = deserved;
        }
    }
}
