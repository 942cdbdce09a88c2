/*
 * Carries a named list of room entries, each with its own list of pictures, and lets the whole
 * tree travel between Android components as a Parcel. Three nested Parcelable levels work
 * together: the outer bean writes its name and then its list, the list writes each HouseBean, and
 * each HouseBean writes its scalar fields and then its PicBean list. Every level's Parcel
 * constructor reads values in exactly the order its writeToParcel wrote them, and each CREATOR
 * hands the Parcel to that constructor.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HouseListReqBean implements Parcelable {

    private String c_name;
    /**
     * This may be null until set, but after unparcelling it is a freshly created list and is never
     * null.
     */
    private List<HouseBean> list;

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.c_name);
        // writeList stores each element together with its class name, so reading it back needs a
        // class loader that can resolve HouseBean.
        dest.writeList(this.list);
    }

    public HouseListReqBean() {
    }

    protected HouseListReqBean(Parcel in) {
        this.c_name = in.readString();
        // The target list is created first because readList appends into an existing list rather
        // than returning a new one.
        this.list = new ArrayList<HouseBean>();
        // HouseBean's own loader is passed so each element's recorded class name can be resolved
        // and its CREATOR found.
        in.readList(this.list, HouseBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object, so removing
     * or renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<HouseListReqBean> CREATOR = new Parcelable.Creator<HouseListReqBean>() {
        @Override
        public HouseListReqBean createFromParcel(Parcel source) {
            return new HouseListReqBean(source);
        }

        @Override
        public HouseListReqBean[] newArray(int size) {
            return new HouseListReqBean[size];
        }
    };

    /**
     * Holds one room entry: text fields for area, prices, bed type, body and breakfast, an integer
     * count, and its picture list.
     */
    public static class HouseBean implements Parcelable {

        private String acreage;
        /**
         * This is the only numeric field, so it is written with writeInt and read with readInt;
         * every other scalar uses the string calls.
         */
        private int house_num;
        private String house_id;
        private String price;
        private String bed_type;
        private String body;
        private String has_breakfast;
        private String house_name;
        private String market_price;
        private List<PicBean> pic;

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public int getHouse_num() {
            return house_num;
        }

        public void setHouse_num(int house_num) {
            this.house_num = house_num;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBed_type() {
            return bed_type;
        }

        public void setBed_type(String bed_type) {
            this.bed_type = bed_type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getHas_breakfast() {
            return has_breakfast;
        }

        public void setHas_breakfast(String has_breakfast) {
            this.has_breakfast = has_breakfast;
        }

        public String getHouse_name() {
            return house_name;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.acreage);
            dest.writeInt(this.house_num);
            dest.writeString(this.house_id);
            dest.writeString(this.price);
            dest.writeString(this.bed_type);
            dest.writeString(this.body);
            dest.writeString(this.has_breakfast);
            dest.writeString(this.house_name);
            dest.writeString(this.market_price);
            dest.writeList(this.pic);
        }

        public HouseBean() {
        }

        protected HouseBean(Parcel in) {
            this.acreage = in.readString();
            this.house_num = in.readInt();
            this.house_id = in.readString();
            this.price = in.readString();
            this.bed_type = in.readString();
            this.body = in.readString();
            this.has_breakfast = in.readString();
            this.house_name = in.readString();
            this.market_price = in.readString();
            // A fresh list is filled from the Parcel, so a deserialised HouseBean always has a
            // non-null pic list.
            this.pic = new ArrayList<PicBean>();
            in.readList(this.pic, PicBean.class.getClassLoader());
        }

        public static final Creator<HouseBean> CREATOR = new Creator<HouseBean>() {
            @Override
            public HouseBean createFromParcel(Parcel source) {
                return new HouseBean(source);
            }

            @Override
            public HouseBean[] newArray(int size) {
                return new HouseBean[size];
            }
        };

        /**
         * Holds one picture of a room as two strings: a cover marker and the pic value.
         */
        public static class PicBean implements Parcelable {

            private String is_cover;
            private String pic;

            public String getIs_cover() {
                return is_cover;
            }

            public void setIs_cover(String is_cover) {
                this.is_cover = is_cover;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.is_cover);
                dest.writeString(this.pic);
            }

            public PicBean() {
            }

            protected PicBean(Parcel in) {
                this.is_cover = in.readString();
                this.pic = in.readString();
            }

            public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
                @Override
                public PicBean createFromParcel(Parcel source) {
                    return new PicBean(source);
                }

                @Override
                public PicBean[] newArray(int size) {
                    return new PicBean[size];
                }
            };
        }
    }

}
