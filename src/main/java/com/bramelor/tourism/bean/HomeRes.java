/*
 * Holds one home-screen response as plain beans under a single root, with one field per section:
 * station, weather, counters, navigation tags, ad slots, and several item lists. The element types
 * that extend BaseBlendItem or implement MultiItemEntity compute getItemType() from their own
 * contents. A multi-type adapter can therefore choose a row layout for each element without extra
 * data. TagsBean is the only type declared here that can be written to a Parcel; coupons reuse
 * CouponListBean.CouponBean, which has its own Parcel support. Nothing here validates or copies
 * anything: getters hand back the stored references.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * No field has an initializer, so the int counters start at 0 and every object or list field
 * starts as null until its setter runs.
 */
public class HomeRes {
    /**
     * Inside HomeRes the simple name StationBean means the nested HomeRes.StationBean declared
     * below, not the package class, because a member type shadows it for the whole class body.
     */
    private StationBean curr_station;
    /**
     * HomeRes declares no WeatherBean member, so this resolves to the package-level class.
     */
    private WeatherBean weather;
    /**
     * These five counters are raw ints with no range checks. is_birthday is an int rather than a
     * boolean, so any test of it has to compare numbers.
     */
    private int ask_mess;
    private int comm_mess;
    private int sys_mess;
    private int is_birthday;
    private int zt_gap;
    /**
     * Named tags but typed NavBean, which splits into category entries and label entries.
     */
    private NavBean tags;
    /**
     * A single object holding five slot lists, not a list itself.
     */
    private AdsListBean ads;
    private List<BusinessBean> business;
    /**
     * FoodListBean elements have the same fields as travel_list entries but report item codes 32
     * or 33 instead of 16 or 17.
     */
    private List<FoodListBean> food_list;
    private List<TravellistBean> travel_list;
    /**
     * Holds TravelBean entries directly. travelPlate wraps a separate TravelBean list, and setting
     * one of the two fields never touches the other.
     */
    private List<TravelBean> travel;
    private List<ScenicZtBean> scenic_zt;
    /**
     * Reuses CouponListBean.CouponBean, so these coupons can be parceled and compare equal by
     * coupon_id.
     */
    private List<CouponListBean.CouponBean> coupons;
    private TravelPlate travelPlate;

    public StationBean getCurr_station() {
        return curr_station;
    }

    public void setCurr_station(StationBean curr_station) {
        this.curr_station = curr_station;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public int getAsk_mess() {
        return ask_mess;
    }

    public void setAsk_mess(int ask_mess) {
        this.ask_mess = ask_mess;
    }

    public int getComm_mess() {
        return comm_mess;
    }

    public void setComm_mess(int comm_mess) {
        this.comm_mess = comm_mess;
    }

    public int getSys_mess() {
        return sys_mess;
    }

    public void setSys_mess(int sys_mess) {
        this.sys_mess = sys_mess;
    }

    public int getIs_birthday() {
        return is_birthday;
    }

    public void setIs_birthday(int is_birthday) {
        this.is_birthday = is_birthday;
    }

    public int getZt_gap() {
        return zt_gap;
    }

    public void setZt_gap(int zt_gap) {
        this.zt_gap = zt_gap;
    }

    public NavBean getTags() {
        return tags;
    }

    public void setTags(NavBean tags) {
        this.tags = tags;
    }

    public AdsListBean getAds() {
        return ads;
    }

    public void setAds(AdsListBean ads) {
        this.ads = ads;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up through this response; the
     * same is true of every list getter in this class.
     */
    public List<BusinessBean> getBusiness() {
        return business;
    }

    public void setBusiness(List<BusinessBean> business) {
        this.business = business;
    }

    public List<FoodListBean> getFood_list() {
        return food_list;
    }

    public void setFood_list(List<FoodListBean> food_list) {
        this.food_list = food_list;
    }

    public List<TravellistBean> getTravel_list() {
        return travel_list;
    }

    public void setTravel_list(List<TravellistBean> travel_list) {
        this.travel_list = travel_list;
    }

    public List<TravelBean> getTravel() {
        return travel;
    }

    public void setTravel(List<TravelBean> travel) {
        this.travel = travel;
    }

    public List<ScenicZtBean> getScenic_zt() {
        return scenic_zt;
    }

    public void setScenic_zt(List<ScenicZtBean> scenic_zt) {
        this.scenic_zt = scenic_zt;
    }

    public List<CouponListBean.CouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponListBean.CouponBean> coupons) {
        this.coupons = coupons;
    }

    public TravelPlate getTravelPlate() {
        return travelPlate;
    }

    public void setTravelPlate(TravelPlate travelPlate) {
        this.travelPlate = travelPlate;
    }

    /**
     * The fully qualified superclass is required, because inside HomeRes the simple name
     * StationBean means this very class, which cannot extend itself.
     */
    public static class StationBean extends com.bramelor.tourism.bean.StationBean {
    }

    /**
     * nav_cat and nav_label are independent lists that can differ in length; either one may be
     * null.
     */
    public static class NavBean {
        private List<NavCatBean> nav_cat;
        private List<TagsBean> nav_label;

        public List<NavCatBean> getNav_cat() {
            return nav_cat;
        }

        public void setNav_cat(List<NavCatBean> nav_cat) {
            this.nav_cat = nav_cat;
        }

        public List<TagsBean> getNav_label() {
            return nav_label;
        }

        public void setNav_label(List<TagsBean> nav_label) {
            this.nav_label = nav_label;
        }
    }

    /**
     * A pair of strings, cat and name; neither is checked.
     */
    public static class NavCatBean {
        private String cat;
        private String name;

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Built either by the no-argument constructor, by the one-argument constructor, or from a
     * Parcel. iconRes and the public local flag travel through the Parcel along with the three
     * strings.
     */
    public static class TagsBean implements Parcelable {
        private String label_id;
        private String word;
        private String thumb;
        private int iconRes;
        /**
         * Public and read by isLocal(). There is no setter and no constructor assigns it, so it is
         * set either by writing the field directly or by restoring it from a Parcel.
         */
        public boolean local;

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public TagsBean() {
        }

        /**
         * Reads values in the exact order writeToParcel writes them: three strings, an int, then
         * one byte. Changing one order without the other shifts every later value into the wrong
         * field.
         */
        protected TagsBean(Parcel in) {
            label_id = in.readString();
            word = in.readString();
            thumb = in.readString();
            iconRes = in.readInt();
            // The boolean travels as a byte: writeToParcel stores 1 for true and 0 for false, and
            // any nonzero byte reads back as true.
            local = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label_id);
            dest.writeString(word);
            dest.writeString(thumb);
            dest.writeInt(iconRes);
            dest.writeByte(local ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            // 0 declares that the written data holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this public static final CREATOR field by name when it rebuilds tags, or
         * arrays of them, from a Parcel.
         */
        public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
            @Override
            public TagsBean createFromParcel(Parcel source) {
                return new TagsBean(source);
            }

            @Override
            public TagsBean[] newArray(int size) {
                return new TagsBean[size];
            }
        };

        /**
         * Builds a tag from its text alone: label_id and thumb stay null, iconRes is 0 and local
         * is false.
         */
        public TagsBean(String word) {
            this.word = word;
        }

        public boolean isLocal() {
            return local;
        }
    }

    /**
     * Each place_N field is its own list of AdsBean for one numbered slot. A slot that was never
     * set stays null rather than empty, so each slot needs its own null check.
     */
    public static class AdsListBean {
        private List<AdsBean> place_7;
        private List<AdsBean> place_8;
        private List<AdsBean> place_9;
        private List<AdsBean> place_10;
        private List<AdsBean> place_11;

        public List<AdsBean> getPlace_7() {
            return place_7;
        }

        public void setPlace_7(List<AdsBean> place_7) {
            this.place_7 = place_7;
        }

        public List<AdsBean> getPlace_8() {
            return place_8;
        }

        public void setPlace_8(List<AdsBean> place_8) {
            this.place_8 = place_8;
        }

        public List<AdsBean> getPlace_9() {
            return place_9;
        }

        public void setPlace_9(List<AdsBean> place_9) {
            this.place_9 = place_9;
        }

        public List<AdsBean> getPlace_10() {
            return place_10;
        }

        public void setPlace_10(List<AdsBean> place_10) {
            this.place_10 = place_10;
        }

        public List<AdsBean> getPlace_11() {
            return place_11;
        }

        public void setPlace_11(List<AdsBean> place_11) {
            this.place_11 = place_11;
        }
    }

    /**
     * jump_type and jump_url are kept as raw strings. Nothing here checks them or ties them to
     * open_app, which separately carries a module and its parameters.
     */
    public static class AdsBean {
        private String ads_pic;
        private String ads_title;
        private String jump_type;
        private String jump_url;
        private OpenAppBean open_app;

        public String getAds_pic() {
            return ads_pic;
        }

        public void setAds_pic(String ads_pic) {
            this.ads_pic = ads_pic;
        }

        public String getAds_title() {
            return ads_title;
        }

        public void setAds_title(String ads_title) {
            this.ads_title = ads_title;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public OpenAppBean getOpen_app() {
            return open_app;
        }

        public void setOpen_app(OpenAppBean open_app) {
            this.open_app = open_app;
        }

        /**
         * Holds a module string and a ParamsBean; either may be null, and nothing here checks that
         * params fit the module.
         */
        public static class OpenAppBean {
            private String module;
            private ParamsBean params;

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public ParamsBean getParams() {
                return params;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            /**
             * All five values, ids included, are strings, so no numeric parsing or range checking
             * happens here.
             */
            public static class ParamsBean {
                private String type;
                private String cid;
                private String goods_id;
                private String special_id;
                private String url;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getSpecial_id() {
                    return special_id;
                }

                public void setSpecial_id(String special_id) {
                    this.special_id = special_id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * Abstract root for the blend items. It declares MultiItemEntity but leaves getItemType() to
     * each subclass, and BusinessBean, TravellistBean, FoodListBean and TravelPlate each override
     * it with codes from their own range.
     */
    public static abstract class BaseBlendItem implements MultiItemEntity {
    }

    /**
     * Price, distance, score and photo_grade are all strings here, unlike
     * HomeLabelBean.BusinessBean, where photo_grade is an int.
     */
    public static class BusinessBean extends BaseBlendItem {
        private String c_id;
        private String c_name;
        private String c_label;
        private String cover_pic;
        private String area_name;
        private String distance;
        private String photo_grade;
        private String score;
        private String rec_reason;
        private String min_price;
        private List<String> photo;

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

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRec_reason() {
            return rec_reason;
        }

        public void setRec_reason(String rec_reason) {
            this.rec_reason = rec_reason;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        /** home blend list: 0 = three photos, 1 = one photo (HomeBlendAdapter.SCENIC_TYPE_3 / _1) */
        @Override
        public int getItemType() {
            // Returns 0 only for a non-null list of three or more entries. For example, 3 or 5
            // photos give 0, while 2 photos, an empty list or null give 1.
            return photo != null && photo.size() >= 3 ? 0 : 1;
        }
    }

    /**
     * A goods entry. Its price and distance are strings, and the photo list alone decides its item
     * code.
     */
    public static class TravellistBean extends BaseBlendItem {
        private String goods_id;
        private String goods_name;
        private String goods_label;
        private String area_name;
        private String distance;
        private String price;
        private List<String> photo;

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

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        /** HomeBlendAdapter.TOURISM_TYPE_3 / _1 */
        @Override
        public int getItemType() {
            // Uses the same three-photo threshold as BusinessBean but in its own range. For
            // example, 4 photos give 16, while 1 photo or null give 17.
            return photo != null && photo.size() >= 3 ? 16 : 17;
        }
    }

    /** the same goods item as a tour, shown in the food rows */
    public static class FoodListBean extends TravellistBean {
        /** HomeBlendAdapter.FOOD_TYPE_3 / _1 */
        @Override
        public int getItemType() {
            // Goes through getPhoto() because photo is private in TravellistBean. Every field and
            // accessor is inherited, so a food entry holds the same data as a tour entry and
            // differs only in its codes: 3 photos give 32, null gives 33.
            return getPhoto() != null && getPhoto().size() >= 3 ? 32 : 33;
        }
    }

    /**
     * Counts as one item in a multi-type list however many TravelBean entries it holds.
     */
    public static class TravelPlate extends BaseBlendItem {
        private List<TravelBean> travel;

        public List<TravelBean> getTravel() {
            return travel;
        }

        public void setTravel(List<TravelBean> travel) {
            this.travel = travel;
        }

        /** HomeBlendAdapter.TRAVEL_TYPE */
        @Override
        public int getItemType() {
            // The code does not depend on travel, so even a null or empty list reports this value.
            return 48;
        }
    }

    /**
     * Not a MultiItemEntity, so it has no item code of its own. fav_num and create_time are kept
     * as strings, so no counting or date parsing happens here.
     */
    public static class TravelBean {
        private String art_id;
        private String art_title;
        private String cover_pic;
        private String create_time;
        private String fav_num;
        private String head_img;
        private String username;

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFav_num() {
            return fav_num;
        }

        public void setFav_num(String fav_num) {
            this.fav_num = fav_num;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Implements MultiItemEntity directly rather than through BaseBlendItem, so its codes are not
     * tied to the blend ranges above.
     */
    public static class ScenicZtBean implements MultiItemEntity {
        private String special_id;
        private String title;
        private String desc;
        private String cover_pic;

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        /** HomeBusinessAdapter.TYPE_SPECIAL */
        @Override
        public int getItemType() {
            // Fixed at 1 whatever the fields hold, so every special entry gets the same row type.
            return 1;
        }
    }

    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public static class PremiumSale {
    }
}
