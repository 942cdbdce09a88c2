/*
 * Holds a header image string and a list of ListBean rows, each with an int id, a name, a photo
 * URL string and an int is_get value. Getters return the stored references and setters replace
 * them, so list stays null until set and changes a caller makes to it change this object.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class FrameParser {
    private String head_img;
    private List<ListBean> list;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int detail_id;
        private String name;
        private String photo_url;
        /**
         * is_get is a plain int with no checks; when never set it reads 0, so an absent value
         * looks the same as a sent 0.
         */
        private int is_get;

        public int getDetail_id() {
            return detail_id;
        }

        public void setDetail_id(int detail_id) {
            this.detail_id = detail_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }
    }
}
