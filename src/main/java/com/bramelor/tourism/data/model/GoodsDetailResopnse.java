/*
 * Holds one goods-detail response as plain fields with getters and setters: the goods itself, its
 * seller, share data, photos, related goods and several counters and flags. Nothing here
 * validates, defaults or copies anything, so any object or list getter returns null until its
 * setter has run. Only GoodsBean, RetailBean and TravelTripBean implement Parcelable; the outer
 * class, AllGoods, PhotoBean and BusinessBean cannot be written to a Parcel. GoodsBean writes its
 * retail amounts as a RetailBean and its trip entries as TravelTripBean elements, so those two
 * types must stay Parcelable for a GoodsBean to round-trip.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level holder is not Parcelable, so passing it through a Parcel means passing its parts,
 * for example the GoodsBean, separately.
 */
public class GoodsDetailResopnse {

    /**
     * This double lives on the outer object and is separate from the four amounts in GoodsBean's
     * RetailBean; no code here keeps them consistent.
     */
    private double retail_money;
    private int cps;
    /**
     * GoodsBean has its own collect_num, and setting one does not update the other.
     */
    private String collect_num;
    private GoodsBean goods;
    private BusinessBean business;
    private ShareBean share_info;
    /**
     * has_coupon and is_collect are kept as ints with no range check, so any value the caller sets
     * is stored as given.
     */
    private int has_coupon;
    private int is_collect;
    private String user_mobile;
    private List<AllGoods> all_goods;
    private List<PhotoBean> photo;
    /**
     * The wildcard element type means elements can only be read as Object; nothing in this code
     * gives them a concrete type.
     */
    private List<?> rec_goods;

    public double getRetail_money() {
        return retail_money;
    }

    public void setRetail_money(double retail_money) {
        this.retail_money = retail_money;
    }

    public int getCps() {
        return cps;
    }

    public void setCps(int cps) {
        this.cps = cps;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state.
     */
    public List<AllGoods> getAll_goods() {
        return all_goods;
    }

    /**
     * Stores the caller's list reference without copying, so later changes by the caller show
     * through the getter.
     */
    public void setAll_goods(List<AllGoods> all_goods) {
        this.all_goods = all_goods;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    public int getHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(int has_coupon) {
        this.has_coupon = has_coupon;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    public List<?> getRec_goods() {
        return rec_goods;
    }

    public void setRec_goods(List<?> rec_goods) {
        this.rec_goods = rec_goods;
    }

    /**
     * Every field is written by writeToParcel and restored by the Parcel constructor, so adding a
     * field means adding a write and a matching read at the same position in both.
     */
    public static class GoodsBean implements  Parcelable {

        private RetailBean retail;
        private String channel;
        private String sold;
        private String user_icon_url;
        private String num;
        private String score_total;
        private String goods_label;
        private String goods_id;
        private String type;
        private String goods_name;
        private String score;
        /**
         * price and market_price are Strings while vip_price is a double, so comparing them means
         * the caller has to parse the Strings and handle null or non-numeric text.
         */
        private String price;
        private String market_price;
        private String begin_date;
        private String valid_use_date;
        private String collect_num;
        private String info;
        private String use_coupon;
        private String use_balance;
        /**
         * min_limit and limit are primitives, so if never set they come back from a Parcel as 0,
         * not null; per_limit is a String and can be null.
         */
        private int min_limit;
        private String can_refund;
        private int limit;
        private String per_limit;
        /**
         * The five tip lists have the same element type and are parcelled back to back, so
         * swapping two of them in either method would not fail; it would silently exchange their
         * contents.
         */
        private List<InstructItem.Content> tips;
        private List<InstructItem.Content> fee_tips;
        private List<InstructItem.Content> refund_tips;
        private List<InstructItem.Content> ext_tips;
        private List<InstructItem.Content> use_tips;
        /**
         * The element type comes from CommodityDetail and is restored with that type's CREATOR, so
         * it has to remain Parcelable for GoodsBean to unparcel.
         */
        private List<CommodityDetail.GoodsBean.Content3Bean> content_3;
        private String is_on;
        /**
         * Unlike the tip lists, this list is parcelled with writeList and readList, so each
         * element is stored with its class name and resolved through a class loader on reading.
         */
        private List<TravelTripBean> travel_trip;
        /**
         * Returns the stored list itself; after unparcelling it is never null, as explained in the
         * Parcel constructor.
         */
        public List<TravelTripBean> getTravel_trip() {
            return travel_trip;
        }

        public void setTravel_trip(List<TravelTripBean> travel_trip) {
            this.travel_trip = travel_trip;
        }
        public RetailBean getRetail() {
            return retail;
        }

        public void setRetail(RetailBean retail) {
            this.retail = retail;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public List<InstructItem.Content> getExt_tips() {
            return ext_tips;
        }

        public void setExt_tips(List<InstructItem.Content> ext_tips) {
            this.ext_tips = ext_tips;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public List<CommodityDetail.GoodsBean.Content3Bean> getContent_3() {
            return content_3;
        }

        public void setContent_3(List<CommodityDetail.GoodsBean.Content3Bean> content_3) {
            this.content_3 = content_3;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getScore_total() {
            return score_total;
        }

        public void setScore_total(String score_total) {
            this.score_total = score_total;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getValid_use_date() {
            return valid_use_date;
        }

        public void setValid_use_date(String valid_use_date) {
            this.valid_use_date = valid_use_date;
        }

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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

        public String getUse_coupon() {
            return use_coupon;
        }

        public void setUse_coupon(String use_coupon) {
            this.use_coupon = use_coupon;
        }

        public String getUse_balance() {
            return use_balance;
        }

        public void setUse_balance(String use_balance) {
            this.use_balance = use_balance;
        }

        public String getCan_refund() {
            return can_refund;
        }

        public void setCan_refund(String can_refund) {
            this.can_refund = can_refund;
        }

        public int getMin_limit() {
            return min_limit;
        }

        public void setMin_limit(int min_limit) {
            this.min_limit = min_limit;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getUser_icon_url() {
            return user_icon_url;
        }

        public void setUser_icon_url(String user_icon_url) {
            this.user_icon_url = user_icon_url;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getPer_limit() {
            return per_limit;
        }

        public void setPer_limit(String per_limit) {
            this.per_limit = per_limit;
        }

        /**
         * Leaves every object field null and every number zero; instances built this way are
         * filled through the setters.
         */
        public GoodsBean() {
        }

        /**
         * Although it is declared after the constructor, its place in the parcel layout is set by
         * writeToParcel, where it sits between channel and user_icon_url.
         */
        private double vip_price;

        public double getVip_price() {
            return vip_price;
        }

        public void setVip_price(double vip_price) {
            this.vip_price = vip_price;
        }

        @Override
        public int describeContents() {
            // Zero means no field of this object holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of writes is the parcel layout: fourteen Strings, five typed lists, three
            // Strings, an int, a String, a double, a String, an int, two Strings, a typed list, a
            // Parcelable and a plain list. The Parcel constructor must read the same types in the
            // same order, because reading an int where a String was written misaligns every field
            // after it.
            dest.writeString(this.goods_id);
            dest.writeString(this.num);
            dest.writeString(this.is_on);
            dest.writeString(this.score_total);
            dest.writeString(this.type);
            dest.writeString(this.goods_name);
            dest.writeString(this.begin_date);
            dest.writeString(this.valid_use_date);
            dest.writeString(this.goods_label);
            dest.writeString(this.score);
            dest.writeString(this.price);
            dest.writeString(this.market_price);
            dest.writeString(this.collect_num);
            dest.writeString(this.info);
            // writeTypedList on a null list writes a length of -1, and createTypedArrayList turns
            // that back into null, so a null tip list stays null after a round trip.
            dest.writeTypedList(this.tips);
            dest.writeTypedList(this.fee_tips);
            dest.writeTypedList(this.refund_tips);
            dest.writeTypedList(this.ext_tips);
            dest.writeTypedList(this.use_tips);
            dest.writeString(this.use_coupon);
            dest.writeString(this.use_balance);
            dest.writeString(this.can_refund);
            dest.writeInt(this.min_limit);
            dest.writeString(this.channel);
            dest.writeDouble(this.vip_price);
            dest.writeString(this.user_icon_url);
            dest.writeInt(this.limit);
            dest.writeString(this.per_limit);
            dest.writeString(this.sold);
            dest.writeTypedList(this.content_3);
            // writeParcelable records the RetailBean's class name before its four doubles, and a
            // null retail is written as a null marker that reads back as null.
            dest.writeParcelable(this.retail, flags);
            // Each element goes through writeValue, so the list may hold only values a Parcel can
            // write, such as TravelTripBean.
            dest.writeList(this.travel_trip);
        }

        /**
         * Protected, so code outside the package and its subclasses gets a GoodsBean from a Parcel
         * through CREATOR, not by calling this directly.
         */
        protected GoodsBean(Parcel in) {
            this.goods_id = in.readString();
            this.num = in.readString();
            this.is_on = in.readString();
            this.score_total = in.readString();
            this.type = in.readString();
            this.goods_name = in.readString();
            this.begin_date = in.readString();
            this.valid_use_date = in.readString();
            this.goods_label = in.readString();
            this.score = in.readString();
            this.price = in.readString();
            this.market_price = in.readString();
            this.collect_num = in.readString();
            this.info = in.readString();
            // Each tips list is rebuilt with the element type's CREATOR in the same order it was
            // written; a written length of -1 gives null here.
            this.tips = in.createTypedArrayList(InstructItem.Content.CREATOR);
            this.fee_tips = in.createTypedArrayList(InstructItem.Content.CREATOR);
            this.refund_tips = in.createTypedArrayList(InstructItem.Content.CREATOR);
            this.ext_tips = in.createTypedArrayList(InstructItem.Content.CREATOR);
            this.use_tips = in.createTypedArrayList(InstructItem.Content.CREATOR);
            this.use_coupon = in.readString();
            this.use_balance = in.readString();
            this.can_refund = in.readString();
            this.min_limit = in.readInt();
            this.channel = in.readString();
            this.vip_price = in.readDouble();
            this.user_icon_url = in.readString();
            this.limit = in.readInt();
            this.per_limit = in.readString();
            this.sold = in.readString();
            this.content_3 = in.createTypedArrayList(CommodityDetail.GoodsBean.Content3Bean.CREATOR);
            // The RetailBean class loader is used to load the class whose name writeParcelable
            // stored, so the nested object can be rebuilt.
            this.retail = in.readParcelable(RetailBean.class.getClassLoader());
            // readList fills an existing list rather than returning one, so the list has to be
            // created first. A null travel_trip was written with a length of -1, which makes
            // readList add nothing, so null comes back as an empty list.
            this.travel_trip = new ArrayList<>();
            in.readList(travel_trip,TravelTripBean.class.getClassLoader());
        }

        /**
         * Android looks up this public static final field named CREATOR by name whenever a
         * GoodsBean is read from a Parcel, so renaming or removing it breaks unparcelling.
         */
        public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };
    }

    /**
     * The parcel layout is just four doubles in declaration order: region, channel, cps, rebate.
     * Being primitives, each comes back as 0.0 rather than null if it was never set.
     */
    public static class RetailBean implements Parcelable {

        private double region_money;
        private double channel_money;
        private double cps_money;
        private double rebate_money;

        public double getRegion_money() {
            return region_money;
        }

        public void setRegion_money(double region_money) {
            this.region_money = region_money;
        }

        public double getChannel_money() {
            return channel_money;
        }

        public void setChannel_money(double channel_money) {
            this.channel_money = channel_money;
        }

        public double getCps_money() {
            return cps_money;
        }

        public void setCps_money(double cps_money) {
            this.cps_money = cps_money;
        }

        public double getRebate_money() {
            return rebate_money;
        }

        public void setRebate_money(double rebate_money) {
            this.rebate_money = rebate_money;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writes and the constructor's reads must stay in the same order. All four fields
            // are doubles, so a swap would not fail: writing cps_money 1.5 then rebate_money 2.0
            // and reading them in reverse gives cps_money 2.0.
            dest.writeDouble(this.region_money);
            dest.writeDouble(this.channel_money);
            dest.writeDouble(this.cps_money);
            dest.writeDouble(this.rebate_money);
        }

        public RetailBean() {
        }

        protected RetailBean(Parcel in) {
            this.region_money = in.readDouble();
            this.channel_money = in.readDouble();
            this.cps_money = in.readDouble();
            this.rebate_money = in.readDouble();
        }

        /**
         * GoodsBean's readParcelable reaches this CREATOR through the RetailBean class name stored
         * with the nested object.
         */
        public static final Parcelable.Creator<RetailBean> CREATOR = new Parcelable.Creator<RetailBean>() {
            @Override
            public RetailBean createFromParcel(Parcel source) {
                return new RetailBean(source);
            }

            @Override
            public RetailBean[] newArray(int size) {
                return new RetailBean[size];
            }
        };
    }

    /**
     * Not Parcelable; it is used only as the element type of the outer class's all_goods list and
     * holds three Strings.
     */
    public static class AllGoods {

        private String goods_id;
        private String goods_name;
        private String tab_name;

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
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
    }

    /**
     * Not Parcelable; it is the element type of the outer class's photo list and stores a picture
     * id and a URL string as given.
     */
    public static class PhotoBean {

        private String pic_url;
        private String pic_id;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }
    }

    /**
     * Not Parcelable, so it cannot travel inside GoodsBean's parcel.
     */
    public static class BusinessBean {
        private String address;
        /**
         * longitude, latitude and distance are Strings, so any numeric use needs the caller to
         * parse them and handle null or malformed text.
         */
        private String longitude;
        private String latitude;
        private String business_time;
        private String c_name;
        private String score;
        private String type;
        private String c_phone;
        private String c_id;
        private String distance;
        private String photo_grade;

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getBusiness_time() {
            return business_time;
        }

        public void setBusiness_time(String business_time) {
            this.business_time = business_time;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getC_phone() {
            return c_phone;
        }

        public void setC_phone(String c_phone) {
            this.c_phone = c_phone;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * Holds seven Strings. Its goods_id is its own copy and is not linked to GoodsBean's goods_id.
     */
    public static class TravelTripBean implements Parcelable{

        private String shed_id;
        private String goods_id;
        private String day;
        private String time;
        private String item;
        private String note;
        private String details;

        public String getShed_id() {
            return shed_id;
        }

        public void setShed_id(String shed_id) {
            this.shed_id = shed_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString records null as a marker, so a null field comes back as null after the
            // constructor reads it.
            dest.writeString(this.shed_id);
            dest.writeString(this.goods_id);
            dest.writeString(this.day);
            dest.writeString(this.time);
            dest.writeString(this.item);
            dest.writeString(this.note);
            dest.writeString(this.details);
        }

        public TravelTripBean() {
        }

        /**
         * Reads the seven Strings in exactly the order writeToParcel wrote them; a reordering
         * would shift values between fields without any error.
         */
        protected TravelTripBean(Parcel in) {
            this.shed_id = in.readString();
            this.goods_id = in.readString();
            this.day = in.readString();
            this.time = in.readString();
            this.item = in.readString();
            this.note = in.readString();
            this.details = in.readString();
        }

        /**
         * GoodsBean's readList reaches this CREATOR through the class name each trip element was
         * written with.
         */
        public static final Creator<TravelTripBean> CREATOR = new Creator<TravelTripBean>() {
            @Override
            public TravelTripBean createFromParcel(Parcel source) {
                return new TravelTripBean(source);
            }

            @Override
            public TravelTripBean[] newArray(int size) {
                return new TravelTripBean[size];
            }
        };
    }
    
    
}
