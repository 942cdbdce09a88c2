/*
 * Groups one nested type, ScenicBean, which holds a c_name and an area string. The outer class has
 * no fields or methods, so callers use TravelSearchRes.ScenicBean directly.
 */
package com.bramelor.tourism.bean;

public class TravelSearchRes {

    public static class ScenicBean {
        private String c_name;
        private String area;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
