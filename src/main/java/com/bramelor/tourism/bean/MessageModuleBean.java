/*
 * Pairs a module string with a ParamsBean that carries the ids and url going with it. MessageBean
 * reuses the same ParamsBean for its params. Every member is a plain getter or setter with no
 * checks.
 */
package com.bramelor.tourism.bean;

public class MessageModuleBean {
    private String module;
    private ParamsBean params;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Holds an int type, six string ids and a url. Nothing in this class ties the type to which
     * ids are filled, so any of the strings may be null.
     */
    public static class ParamsBean {
        /**
         * Defaults to 0 when never set.
         */
        private int type;
        private String cid;
        private String goods_id;
        private String art_id;
        private String ask_id;
        private String order_no;
        private String special_id;
        /**
         * Kept as plain text. The class neither checks nor parses it.
         */
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getAsk_id() {
            return ask_id;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
