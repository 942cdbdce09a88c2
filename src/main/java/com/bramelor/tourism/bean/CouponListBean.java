/*
 * Holds a list of coupons and a today string; each CouponBean stores one coupon's id, name, two
 * amounts and date strings. CouponBean can be written into an Android Parcel and rebuilt through
 * its CREATOR, so coupons can be handed between components. Its equals and hashCode go by
 * coupon_id, so list and set lookups match coupons by id rather than by instance.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CouponListBean {
    private List<CouponBean> list;
    /**
     * Kept as an unparsed string next to the list; nothing here compares it with any coupon's
     * dates.
     */
    private String today;

    public List<CouponBean> getList() {
        return list;
    }

    public void setList(List<CouponBean> list) {
        this.list = list;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public static class CouponBean implements Parcelable {
        private String coupon_id;
        private String coupon_name;
        private String goods_type;
        /**
         * money and use_condition are doubles, so amounts like 0.1 are held as approximate binary
         * values and are 0.0 until set.
         */
        private double money;
        private double use_condition;
        private String used_platform;
        private String create_time;
        private String valid_date;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getUse_condition() {
            return use_condition;
        }

        public void setUse_condition(double use_condition) {
            this.use_condition = use_condition;
        }

        public String getUsed_platform() {
            return used_platform;
        }

        public void setUsed_platform(String used_platform) {
            this.used_platform = used_platform;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        public CouponBean() {
        }

        /**
         * Reads values in the exact order writeToParcel writes them: three strings, two doubles,
         * then three strings. Reordering one side without the other would put values into the
         * wrong fields.
         */
        protected CouponBean(Parcel in) {
            coupon_id = in.readString();
            coupon_name = in.readString();
            goods_type = in.readString();
            money = in.readDouble();
            use_condition = in.readDouble();
            used_platform = in.readString();
            create_time = in.readString();
            valid_date = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coupon_id);
            dest.writeString(coupon_name);
            dest.writeString(goods_type);
            dest.writeDouble(money);
            dest.writeDouble(use_condition);
            dest.writeString(used_platform);
            dest.writeString(create_time);
            dest.writeString(valid_date);
        }

        @Override
        public int describeContents() {
            // 0 declares that the written data holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this public static final CREATOR field by name when it rebuilds coupons,
         * or arrays of them, from a Parcel.
         */
        public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
            @Override
            public CouponBean createFromParcel(Parcel source) {
                return new CouponBean(source);
            }

            @Override
            public CouponBean[] newArray(int size) {
                return new CouponBean[size];
            }
        };

        @Override
        public boolean equals(Object obj) {
            // With a non-null coupon_id, two coupons that both have id "A1" are equal even if
            // their names or amounts differ. With a null id, only the same instance counts as
            // equal.
            if (obj instanceof CouponBean && coupon_id != null) {
                return coupon_id.equals(((CouponBean) obj).coupon_id);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: the same non-null id gives the same hash, and a null id falls
            // back to the identity hash. Changing coupon_id while the coupon is in a HashSet or is
            // a HashMap key leaves it filed under its old hash.
            return coupon_id != null ? coupon_id.hashCode() : super.hashCode();
        }
    }
}
