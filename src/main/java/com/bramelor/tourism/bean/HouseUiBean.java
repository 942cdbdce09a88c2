/*
 * Bundles a display name, start and end dates with their weekday labels, a day count, one room
 * entry and an order object into a single Parcelable that can be passed between components.
 * writeToParcel and the Parcel constructor mirror each other field by field. The two nested
 * objects are stored last, each as a self-describing Parcelable.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseUiBean implements Parcelable {
    private String name;
    private String startWeek;
    private String startDate;
    private String endWeek;
    private String endDate;
    /**
     * The count is stored on its own; nothing here derives it from startDate and endDate, so
     * callers must keep the values consistent.
     */
    private int dayCount;
    private HouseListReqBean.HouseBean houseBean;
    private HouseOrderBean houseOrderBean;

    public HouseOrderBean getHouseOrderBean() {
        return houseOrderBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHouseOrderBean(HouseOrderBean houseOrderBean) {
        this.houseOrderBean = houseOrderBean;
    }

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(String endWeek) {
        this.endWeek = endWeek;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public HouseListReqBean.HouseBean getHouseBean() {
        return houseBean;
    }

    public void setHouseBean(HouseListReqBean.HouseBean houseBean) {
        this.houseBean = houseBean;
    }

    public HouseUiBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.startWeek);
        dest.writeString(this.startDate);
        dest.writeString(this.endWeek);
        dest.writeString(this.endDate);
        dest.writeInt(this.dayCount);
        // writeParcelable records the class name before the content, or writes a null marker, so
        // either nested object may be null and still round-trip.
        dest.writeParcelable(this.houseBean, flags);
        dest.writeParcelable(this.houseOrderBean, flags);
    }

    /**
     * Reads in the exact order writeToParcel wrote: five strings, the int, then the room entry and
     * the order object.
     */
    protected HouseUiBean(Parcel in) {
        this.name = in.readString();
        this.startWeek = in.readString();
        this.startDate = in.readString();
        this.endWeek = in.readString();
        this.endDate = in.readString();
        this.dayCount = in.readInt();
        // Each nested object is read with its own class's loader so that its recorded class name
        // can be resolved.
        this.houseBean = in.readParcelable(HouseListReqBean.HouseBean.class.getClassLoader());
        this.houseOrderBean = in.readParcelable(HouseOrderBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HouseUiBean> CREATOR = new Parcelable.Creator<HouseUiBean>() {
        @Override
        public HouseUiBean createFromParcel(Parcel source) {
            return new HouseUiBean(source);
        }

        @Override
        public HouseUiBean[] newArray(int size) {
            return new HouseUiBean[size];
        }
    };
}
