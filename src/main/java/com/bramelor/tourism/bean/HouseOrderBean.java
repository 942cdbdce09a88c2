/*
 * Holds a house order (a type code, goods id and count, arrival and leave dates as strings, a
 * mobile number and a list of IdAuth entries) and moves it through an Android Parcel. A Parcel
 * carries no field names, so writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order. CREATOR is what the platform calls to rebuild an instance from a Parcel.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HouseOrderBean implements Parcelable {
    private int c_type;
    private String goods_id;
    private int goods_num;
    private String arrive_date;
    private String leave_date;
    private String mobile;
    /**
     * May be null. writeTypedList then records a null marker, and createTypedArrayList gives back
     * null rather than an empty list.
     */
    private ArrayList<IdAuth> id_auth;

    public int getC_type() {
        return c_type;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getArrive_date() {
        return arrive_date;
    }

    public void setArrive_date(String arrive_date) {
        this.arrive_date = arrive_date;
    }

    public String getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(String leave_date) {
        this.leave_date = leave_date;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ArrayList<IdAuth> getId_auth() {
        return id_auth;
    }

    public void setId_auth(ArrayList<IdAuth> id_auth) {
        this.id_auth = id_auth;
    }

    public HouseOrderBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later field shifts and reads the wrong value.
     */
    protected HouseOrderBean(Parcel in) {
        c_type = in.readInt();
        goods_id = in.readString();
        goods_num = in.readInt();
        arrive_date = in.readString();
        leave_date = in.readString();
        mobile = in.readString();
        id_auth = in.createTypedArrayList(IdAuth.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(c_type);
        dest.writeString(goods_id);
        dest.writeInt(goods_num);
        dest.writeString(arrive_date);
        dest.writeString(leave_date);
        dest.writeString(mobile);
        // Each IdAuth writes itself through its own writeToParcel, which is why IdAuth.CREATOR is
        // needed on the read side.
        dest.writeTypedList(id_auth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls this to rebuild instances. newArray only sizes an array, and every slot
     * in it is null.
     */
    public static final Creator<HouseOrderBean> CREATOR = new Creator<HouseOrderBean>() {
        @Override
        public HouseOrderBean createFromParcel(Parcel source) {
            return new HouseOrderBean(source);
        }

        @Override
        public HouseOrderBean[] newArray(int size) {
            return new HouseOrderBean[size];
        }
    };

    /**
     * A single identity entry holding only a name. It parcels itself as one string so it can sit
     * in the typed list above.
     */
    public static class IdAuth implements Parcelable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public IdAuth() {
        }

        protected IdAuth(Parcel in) {
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IdAuth> CREATOR = new Creator<IdAuth>() {
            @Override
            public IdAuth createFromParcel(Parcel source) {
                return new IdAuth(source);
            }

            @Override
            public IdAuth[] newArray(int size) {
                return new IdAuth[size];
            }
        };
    }
}
