/*
 * Holds one order's detail in four parts: the goods bought, the order record itself, the business
 * that serves it, and an OrderDiscountBean under order_goods. Each nested class is a plain data
 * holder with getters and setters and no checks, so any part may be null until set. Most amounts,
 * dates and flags are Strings, so callers parse them before comparing or adding.
 */
package com.bramelor.tourism.bean;

import com.bramelor.tourism.data.model.GoodsDetailResopnse;
import com.bramelor.tourism.data.model.InstructItem;

import java.util.List;

public class OrderDetailBean {
    private GoodsBean goods;
    private OrderChildBean order;
    private BusinessBean business;
    /**
     * The field is named order_goods but typed OrderDiscountBean. The getter and setter keep the
     * field name as it stands.
     */
    private OrderDiscountBean order_goods;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public OrderChildBean getOrder() {
        return order;
    }

    public void setOrder(OrderChildBean order) {
        this.order = order;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public OrderDiscountBean getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(OrderDiscountBean order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * Goods data for the order. The five tip lists all use InstructItem.Content, content_3 reuses
     * CommodityDetail.GoodsBean.Content3Bean, and travel_trip reuses
     * GoodsDetailResopnse.TravelTripBean. A change to any of those types changes what this bean
     * can hold.
     */
    public static class GoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_type;
        private String goods_thumb;
        private String goods_desc;
        private String c_name;
        /**
         * price, can_refund and before_time are held as text. Arithmetic or a yes/no test needs
         * parsing, and a null value has to be handled by the caller.
         */
        private String price;
        private String can_refund;
        private String before_time;
        /**
         * Five separate tip lists of the same element type, and each may be null on its own.
         */
        private List<InstructItem.Content> tips;
        private List<InstructItem.Content> fee_tips;
        private List<InstructItem.Content> refund_tips;
        private List<InstructItem.Content> use_tips;
        private List<InstructItem.Content> ext_tips;
        private List<CommodityDetail.GoodsBean.Content3Bean> content_3;
        /**
         * The element type comes from the data.model package imported above, as InstructItem does.
         */
        private List<GoodsDetailResopnse.TravelTripBean> travel_trip;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCan_refund() {
            return can_refund;
        }

        public void setCan_refund(String can_refund) {
            this.can_refund = can_refund;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public List<InstructItem.Content> getTips() {
            return tips;
        }

        public void setTips(List<InstructItem.Content> tips) {
            this.tips = tips;
        }

        public List<InstructItem.Content> getFee_tips() {
            return fee_tips;
        }

        public void setFee_tips(List<InstructItem.Content> fee_tips) {
            this.fee_tips = fee_tips;
        }

        public List<InstructItem.Content> getRefund_tips() {
            return refund_tips;
        }

        public void setRefund_tips(List<InstructItem.Content> refund_tips) {
            this.refund_tips = refund_tips;
        }

        public List<InstructItem.Content> getUse_tips() {
            return use_tips;
        }

        public void setUse_tips(List<InstructItem.Content> use_tips) {
            this.use_tips = use_tips;
        }

        public List<InstructItem.Content> getExt_tips() {
            return ext_tips;
        }

        public void setExt_tips(List<InstructItem.Content> ext_tips) {
            this.ext_tips = ext_tips;
        }

        public List<CommodityDetail.GoodsBean.Content3Bean> getContent_3() {
            return content_3;
        }

        public void setContent_3(List<CommodityDetail.GoodsBean.Content3Bean> content_3) {
            this.content_3 = content_3;
        }

        public List<GoodsDetailResopnse.TravelTripBean> getTravel_trip() {
            return travel_trip;
        }

        public void setTravel_trip(List<GoodsDetailResopnse.TravelTripBean> travel_trip) {
            this.travel_trip = travel_trip;
        }
    }

    /**
     * The order record: identifiers, status flags, dates, amounts and contacts. Every field is a
     * String except the contact list.
     */
    public static class OrderChildBean {
        /**
         * order_id, order_no and out_order_no are three separate identifiers kept as text. The
         * shown code never derives one from another.
         */
        private String order_id;
        private String order_no;
        private String out_order_no;
        /**
         * status, refund_status, is_used and is_comment are Strings, so any test of them must use
         * equals on the text rather than ==, which compares references.
         */
        private String status;
        private String refund_status;
        private String is_used;
        private String is_comment;
        /**
         * Held as a String here, unlike the int goods_num in HouseOrderBean, so a value moving
         * between the two needs conversion.
         */
        private String goods_num;
        private String mobile;
        /**
         * begin_date, valid_date, use_time and pay_time are Strings with no parsing here, so their
         * format is whatever was set.
         */
        private String begin_date;
        private String valid_date;
        private String use_time;
        private String pay_time;
        /**
         * discount_money, pay_money and total_money are text, so adding or comparing them needs
         * parsing. For example, new BigDecimal("19.90") keeps the cents exact where a double may
         * not.
         */
        private String discount_money;
        private String pay_money;
        private String total_money;
        /**
         * One Contact per person on the order. The list may be null or empty.
         */
        private List<Contact> contact;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOut_order_no() {
            return out_order_no;
        }

        public void setOut_order_no(String out_order_no) {
            this.out_order_no = out_order_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getIs_used() {
            return is_used;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(String discount_money) {
            this.discount_money = discount_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public List<Contact> getContact() {
            return contact;
        }

        public void setContact(List<Contact> contact) {
            this.contact = contact;
        }

        /**
         * A contact with a name, a mobile number and an id_no, all held as Strings.
         */
        public static class Contact {
            private String name;
            private String mobile;
            /**
             * Held exactly as given. This class applies no masking or checks.
             */
            private String id_no;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getId_no() {
                return id_no;
            }

            public void setId_no(String id_no) {
                this.id_no = id_no;
            }
        }
    }

    /**
     * The business that serves the order: a name, an address, a phone number and coordinates.
     */
    public static class BusinessBean {
        private String c_name;
        private String address;
        /**
         * Held as text, so leading zeros or a plus sign stay exactly as set.
         */
        private String c_phone;
        /**
         * longitude and latitude are doubles that default to 0.0, so an unset pair reads as 0.0,
         * 0.0 rather than null. Nothing here can tell that pair apart from real coordinates at
         * that point.
         */
        private double longitude;
        private double latitude;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getC_phone() {
            return c_phone;
        }

        public void setC_phone(String c_phone) {
            this.c_phone = c_phone;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
