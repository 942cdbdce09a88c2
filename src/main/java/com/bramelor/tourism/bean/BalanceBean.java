/*
 * Holds one balance record as an amount, type, time, source and ids, with a getter and setter for
 * each field. It parcels itself so it can pass between Android components. toString prints only
 * money, type and create_time.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BalanceBean implements Parcelable {
    private String fail_msg;
    private String bill_no;
    /**
     * money is a double, so a decimal amount such as 0.1 is stored as the nearest binary value;
     * formatting for display is left to the caller.
     */
    private double money;
    private String type;
    private String create_time;
    private String source_type;
    private String log_id;

    public String getFail_msg() {
        return fail_msg;
    }

    public void setFail_msg(String fail_msg) {
        this.fail_msg = fail_msg;
    }

    @Override
    public String toString() {
        // money is quoted like the String fields. For example, money 12.5, type "x" and a null
        // create_time give BalanceBean{money='12.5', type='x', create_time='null'}.
        return "BalanceBean{" +
                "money='" + money + '\'' +
                ", type='" + type + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }


    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes money first as a double, then five Strings in the order type, create_time,
        // source_type, log_id, bill_no; this is not the declaration order, and the Parcel
        // constructor reads in the same order.
        dest.writeDouble(this.money);
        dest.writeString(this.type);
        dest.writeString(this.create_time);
        dest.writeString(this.source_type);
        dest.writeString(this.log_id);
        dest.writeString(this.bill_no);
    }

    public BalanceBean() {
    }

    /**
     * money must be read first with readDouble; reading any String before it would misalign every
     * later field.
     */
    protected BalanceBean(Parcel in) {
        this.money = in.readDouble();
        this.type = in.readString();
        this.create_time = in.readString();
        this.source_type = in.readString();
        this.log_id = in.readString();
        this.bill_no = in.readString();
    }

    public static final Parcelable.Creator<BalanceBean> CREATOR = new Parcelable.Creator<BalanceBean>() {
        @Override
        public BalanceBean createFromParcel(Parcel source) {
            return new BalanceBean(source);
        }

        @Override
        public BalanceBean[] newArray(int size) {
            return new BalanceBean[size];
        }
    };
}
