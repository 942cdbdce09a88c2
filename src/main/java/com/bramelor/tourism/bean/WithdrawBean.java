/*
 * Withdrawal data of account, name and money that can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR is what the platform uses to rebuild instances.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawBean implements Parcelable {
    private String account;
    private String name;
    private double money;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public WithdrawBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (account, name, money); a new field must be
     * added at the same position in both, or values shift into the wrong fields.
     */
    protected WithdrawBean(Parcel in) {
        account = in.readString();
        name = in.readString();
        money = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(name);
        dest.writeDouble(money);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<WithdrawBean> CREATOR = new Creator<WithdrawBean>() {
        @Override
        public WithdrawBean createFromParcel(Parcel source) {
            return new WithdrawBean(source);
        }

        @Override
        public WithdrawBean[] newArray(int size) {
            // Returns an array of the given size holding only nulls, which the caller fills.
            return new WithdrawBean[size];
        }
    };
}
