/*
 * Carries an exchange detail: an InfoBean describing one goods item, plus a tel string. Both are
 * Parcelable, so the whole object can be passed between components. The outer parcel nests
 * InfoBean through writeParcelable, while InfoBean writes its fifteen fields itself as strings and
 * ints. Each writer and its Parcel constructor must list the fields in the same order and with the
 * same types, or every following value is read from the wrong position.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兑换详情对象
 **/
public class ExchangeDetailParser implements Parcelable {

    /**
     * Declared before the fields it builds; this causes no problem, because the creator only calls
     * the constructor when a parcel is read.
     */
    public static final Creator<ExchangeDetailParser> CREATOR = new Creator<ExchangeDetailParser>() {
        @Override
        public ExchangeDetailParser createFromParcel(Parcel source) {
            return new ExchangeDetailParser(source);
        }

        @Override
        public ExchangeDetailParser[] newArray(int size) {
            return new ExchangeDetailParser[size];
        }
    };

    private InfoBean info;
    private String tel;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name of InfoBean before its fields and records a null
        // info as null, so readParcelable later returns null for it.
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.tel);
    }

    public ExchangeDetailParser() {
    }

    protected ExchangeDetailParser(Parcel in) {
        // The class loader lets readParcelable find the CREATOR of InfoBean from the stored class
        // name; this read must stay in step with the write, coming before tel.
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
        this.tel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class InfoBean implements Parcelable {

        /**
         * readParcelable on the outer parcel looks this creator up, so it has to stay public,
         * static and named CREATOR.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        private String status;
        private int is_virtual;
        private String goods_id;
        private String cover_pic;
        private String goods_name;
        private String score;
        private String begin_date;
        private String end_date;
        private String info;
        private String sale;
        private int max_limit;
        private int is_birthday;
        private int exchange_count;
        /**
         * Declared after exchange_count, but written and read right after value and before
         * max_limit; the parcel order, not the declaration order, is what must match.
         */
        private int num;
        private String value;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIs_virtual() {
            return is_virtual;
        }

        public void setIs_virtual(int is_virtual) {
            this.is_virtual = is_virtual;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public int getMax_limit() {
            return max_limit;
        }

        public void setMax_limit(int max_limit) {
            this.max_limit = max_limit;
        }

        public int getIs_birthday() {
            return is_birthday;
        }

        public void setIs_birthday(int is_birthday) {
            this.is_birthday = is_birthday;
        }

        public int getExchange_count() {
            return exchange_count;
        }

        public void setExchange_count(int exchange_count) {
            this.exchange_count = exchange_count;
        }

        public String getValue() {
            // Turns a missing value into an empty string, so callers get "" here when no value was
            // set or when a null was read back from a parcel.
            return value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public InfoBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints are interleaved, with is_virtual between status and goods_id, so a
            // reader that grouped the fields by type would misread every field after status.
            dest.writeString(this.status);
            dest.writeInt(this.is_virtual);
            dest.writeString(this.goods_id);
            dest.writeString(this.cover_pic);
            dest.writeString(this.goods_name);
            dest.writeString(this.score);
            dest.writeString(this.begin_date);
            dest.writeString(this.end_date);
            dest.writeString(this.info);
            dest.writeString(this.sale);
            // The raw field is written, so a null stays null in the parcel; only getValue maps it
            // to an empty string.
            dest.writeString(this.value);
            dest.writeInt(this.num);
            dest.writeInt(this.max_limit);
            dest.writeInt(this.is_birthday);
            dest.writeInt(this.exchange_count);
        }

        /**
         * Mirrors writeToParcel read for read; swapping any two reads would shift every later
         * value.
         */
        protected InfoBean(Parcel in) {
            this.status = in.readString();
            this.is_virtual = in.readInt();
            this.goods_id = in.readString();
            this.cover_pic = in.readString();
            this.goods_name = in.readString();
            this.score = in.readString();
            this.begin_date = in.readString();
            this.end_date = in.readString();
            this.info = in.readString();
            this.sale = in.readString();
            this.value = in.readString();
            this.num = in.readInt();
            this.max_limit = in.readInt();
            this.is_birthday = in.readInt();
            this.exchange_count = in.readInt();
        }
    }
}
