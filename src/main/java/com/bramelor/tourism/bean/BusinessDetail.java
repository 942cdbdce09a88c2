/*
 * Top-level holder for one business detail response. It combines a nested BusinessBean of
 * descriptive text, a goods list, three lists of GoodsBean, labels, share data and a collect
 * value. Three more nested types sit here: GoodsBean for list entries, DetailTab, which flattens
 * business and goods fields into one Parcelable so it can travel in an Intent or Bundle, and
 * TravelBean with two strings. Every accessor stores or returns references as they are, with no
 * copying or validation.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusinessDetail {
    /**
     * This type is the nested BusinessDetail.BusinessBean. Inside this class it shadows the
     * top-level com.bramelor.tourism.bean.BusinessBean, and the two have different fields.
     */
    private BusinessBean business;
    /**
     * An int that reads 0 until set. Nothing here ties it to the size of any list.
     */
    private int count;
    /**
     * Its element type differs from food, hotel and other, which all use GoodsBean.
     */
    private List<BusinessTicketParser> goods;
    private List<GoodsBean> food;
    private List<GoodsBean> hotel;
    private List<GoodsBean> other;
    /**
     * Elements are FishWebRes.LabelArrBean, a type shared with that class rather than declared
     * here.
     */
    private List<FishWebRes.LabelArrBean> label_arr;
    private ShareBean share_info;
    /**
     * An int rather than a boolean, reading 0 until set. Callers compare its value instead of
     * testing truth.
     */
    private int is_collect;

    /**
     * Returns null until setBusiness is called.
     */
    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, which may be null. Callers should not assume they get an
     * empty list.
     */
    public List<BusinessTicketParser> getGoods() {
        return goods;
    }

    public void setGoods(List<BusinessTicketParser> goods) {
        this.goods = goods;
    }

    public List<GoodsBean> getFood() {
        return food;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list are visible through
     * getFood.
     */
    public void setFood(List<GoodsBean> food) {
        this.food = food;
    }

    public List<GoodsBean> getHotel() {
        return hotel;
    }

    public void setHotel(List<GoodsBean> hotel) {
        this.hotel = hotel;
    }

    public List<GoodsBean> getOther() {
        return other;
    }

    public void setOther(List<GoodsBean> other) {
        this.other = other;
    }

    public List<FishWebRes.LabelArrBean> getLabel_arr() {
        return label_arr;
    }

    public void setLabel_arr(List<FishWebRes.LabelArrBean> label_arr) {
        this.label_arr = label_arr;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Declared static so it can be built without an enclosing BusinessDetail. All eleven of its
     * fields are strings.
     */
    public static class BusinessBean {
        private String c_name;
        private String c_label;
        private String c_phone;
        /**
         * distance is kept as text, not as a number, so sorting by it needs parsing.
         */
        private String distance;
        private String photo_grade;
        /**
         * latitude and longitude are strings, so map code must parse them into numbers. A null or
         * non-numeric value fails at that point, not here.
         */
        private String latitude;
        private String longitude;
        private String business_time;
        private String base_info;
        /**
         * graphic and base_info are stored as given; this class does no formatting or escaping.
         */
        private String graphic;
        private String play_time;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getC_phone() {
            return c_phone;
        }

        public void setC_phone(String c_phone) {
            this.c_phone = c_phone;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * photo_grade is a String here but an int in BusinessScenicaroundRes.ListBean, so code
         * moving a value between the two must convert it.
         */
        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBusiness_time() {
            return business_time;
        }

        public void setBusiness_time(String business_time) {
            this.business_time = business_time;
        }

        public String getBase_info() {
            return base_info;
        }

        public void setBase_info(String base_info) {
            this.base_info = base_info;
        }

        public String getGraphic() {
            return graphic;
        }

        public void setGraphic(String graphic) {
            this.graphic = graphic;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }
    }

    /**
     * Used by the food, hotel and other lists. Unlike BusinessScenicaroundRes.GoodsListBean, it
     * has no goods_desc field.
     */
    public static class GoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_label;
        /**
         * price, market_price and sold are strings, so any arithmetic or comparison needs parsing
         * first.
         */
        private String price;
        private String market_price;
        private String sold;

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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }
    }

    /**
     * Flat Parcelable copy of business and goods fields together. All fifteen of its fields are
     * strings, written and read in one fixed order.
     */
    public static class DetailTab implements Parcelable {
        private String c_id;
        private String c_name;
        private String c_label;
        private String cover_pic;
        private String distance;
        private String business_time;
        private String goods_id;
        private String goods_name;
        private String goods_desc;
        private String goods_thumb;
        private String goods_label;
        private String price;
        private String market_price;
        private String sold;
        private String total;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getBusiness_time() {
            return business_time;
        }

        public void setBusiness_time(String business_time) {
            this.business_time = business_time;
        }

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

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Creates an instance with every field null. It is filled through setters before being
         * written to a Parcel.
         */
        public DetailTab() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them. Parcel values carry no
         * names, so swapping two lines, say price and goods_label, would silently swap those two
         * values on the receiving side. A new field must go in at the same position in both
         * methods.
         */
        protected DetailTab(Parcel in) {
            c_id = in.readString();
            c_name = in.readString();
            c_label = in.readString();
            cover_pic = in.readString();
            distance = in.readString();
            business_time = in.readString();
            goods_id = in.readString();
            goods_name = in.readString();
            goods_desc = in.readString();
            goods_thumb = in.readString();
            goods_label = in.readString();
            price = in.readString();
            market_price = in.readString();
            sold = in.readString();
            total = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must mirror the Parcel constructor. writeString accepts null and
            // readString hands it back as null, so unset fields survive the round trip.
            dest.writeString(c_id);
            dest.writeString(c_name);
            dest.writeString(c_label);
            dest.writeString(cover_pic);
            dest.writeString(distance);
            dest.writeString(business_time);
            dest.writeString(goods_id);
            dest.writeString(goods_name);
            dest.writeString(goods_desc);
            dest.writeString(goods_thumb);
            dest.writeString(goods_label);
            dest.writeString(price);
            dest.writeString(market_price);
            dest.writeString(sold);
            dest.writeString(total);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android looks this creator up by the exact name CREATOR when it unparcels, so it must
         * stay public static final.
         */
        public static final Creator<DetailTab> CREATOR = new Creator<DetailTab>() {
            @Override
            public DetailTab createFromParcel(Parcel source) {
                return new DetailTab(source);
            }

            @Override
            public DetailTab[] newArray(int size) {
                // Creates an array of the requested size filled with nulls, as the Parcelable
                // contract expects.
                return new DetailTab[size];
            }
        };
    }

    /**
     * Holds two strings only. fav_num is text, so it needs parsing before it can be used as a
     * count.
     */
    public static class TravelBean {
        private String art_title;
        private String fav_num;

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getFav_num() {
            return fav_num;
        }

        public void setFav_num(String fav_num) {
            this.fav_num = fav_num;
        }
    }
}
