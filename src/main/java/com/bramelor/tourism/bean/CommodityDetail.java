/*
 * Holds the data for one goods detail view: the goods itself, its business, photos, recommended
 * goods, share info and two int flags, each as plain state with direct getters and setters. Only
 * GoodsBean and the types nested in it implement Parcelable. GoodsBean writes its scalars, a
 * fastjson JSONObject and two typed lists into an Android Parcel in one fixed order, and its
 * Parcel constructor reads them back in that same order, recursing into AttrBean, Content3Bean and
 * their own ChildBean types through their CREATOR fields. The outer object, BusinessBean,
 * PhotoBean and RecGoodsBean do not implement Parcelable.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CommodityDetail {
    private GoodsBean goods;
    private BusinessBean business;
    /**
     * photo and rec_goods stay null until set; nothing here replaces a missing list with an empty
     * one.
     */
    private List<PhotoBean> photo;
    private List<RecGoodsBean> rec_goods;
    private ShareBean share_info;
    /**
     * has_coupon and is_collect are primitive ints, so an absent value reads as 0 rather than
     * null.
     */
    private int has_coupon;
    private int is_collect;

    /**
     * Returns null until setGoods is called; the outer class never creates its nested beans
     * itself.
     */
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    public List<RecGoodsBean> getRec_goods() {
        return rec_goods;
    }

    public void setRec_goods(List<RecGoodsBean> rec_goods) {
        this.rec_goods = rec_goods;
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

    /**
     * The goods itself; it is the only direct member of CommodityDetail that implements
     * Parcelable, so it can be passed to another component on its own while the surrounding detail
     * cannot.
     */
    public static class GoodsBean implements Parcelable {
        private String goods_name;
        private String type;
        /**
         * Prices, score and num are Strings, so parsing and any comparison such as price against
         * market_price fall to the caller.
         */
        private String price;
        private String market_price;
        private String score;
        private String goods_label;
        /**
         * begin_date and valid_use_date are unparsed text; no date format is enforced here.
         */
        private String begin_date;
        private String valid_use_date;
        private String is_on;
        /**
         * limit, per_limit and min_limit are plain ints with no range checks; they read 0 when
         * unset.
         */
        private int limit;
        private int per_limit;
        private String num;
        private int min_limit;
        private int use_coupon;
        private int use_balance;
        private int can_refund;
        /**
         * channel is a String here but an int in BusinessTicketParser, so a value moved between
         * them needs a conversion.
         */
        private String channel;
        private String user_icon_url;
        private String info;
        private String tips;
        /**
         * content_2 is an untyped fastjson JSONObject, a Map of keys to values, so its shape is
         * not fixed by this class; content_3 and attr are typed lists of the nested beans.
         */
        private JSONObject content_2;
        private List<Content3Bean> content_3;
        private List<AttrBean> attr;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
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

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getMin_limit() {
            return min_limit;
        }

        public void setMin_limit(int min_limit) {
            this.min_limit = min_limit;
        }

        public int getPer_limit() {
            return per_limit;
        }

        public void setPer_limit(int per_limit) {
            this.per_limit = per_limit;
        }

        public int getUse_coupon() {
            return use_coupon;
        }

        public void setUse_coupon(int use_coupon) {
            this.use_coupon = use_coupon;
        }

        public int getUse_balance() {
            return use_balance;
        }

        public void setUse_balance(int use_balance) {
            this.use_balance = use_balance;
        }

        public int getCan_refund() {
            return can_refund;
        }

        public void setCan_refund(int can_refund) {
            this.can_refund = can_refund;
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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public JSONObject getContent_2() {
            return content_2;
        }

        public void setContent_2(JSONObject content_2) {
            this.content_2 = content_2;
        }

        public List<Content3Bean> getContent_3() {
            return content_3;
        }

        public void setContent_3(List<Content3Bean> content_3) {
            this.content_3 = content_3;
        }

        public List<AttrBean> getAttr() {
            return attr;
        }

        public void setAttr(List<AttrBean> attr) {
            this.attr = attr;
        }

        /**
         * Explicit because declaring the Parcel constructor removes Java's implicit no-argument
         * constructor.
         */
        public GoodsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
         * names, so any field added, removed or moved must change both methods at the same
         * position, or every later read lands in the wrong field and the typed lists may fail to
         * decode. The run limit, per_limit, num, min_limit follows declaration order, not the
         * order of the getters above.
         */
        protected GoodsBean(Parcel in) {
            goods_name = in.readString();
            type = in.readString();
            price = in.readString();
            market_price = in.readString();
            score = in.readString();
            goods_label = in.readString();
            begin_date = in.readString();
            valid_use_date = in.readString();
            is_on = in.readString();
            limit = in.readInt();
            per_limit = in.readInt();
            num = in.readString();
            min_limit = in.readInt();
            use_coupon = in.readInt();
            use_balance = in.readInt();
            can_refund = in.readInt();
            channel = in.readString();
            user_icon_url = in.readString();
            info = in.readString();
            tips = in.readString();
            // readSerializable returns a plain Serializable, so the cast to JSONObject holds only
            // because writeToParcel stores content_2 at this exact position.
            content_2 = (JSONObject) in.readSerializable();
            // createTypedArrayList rebuilds each element through the given CREATOR after reading
            // the element count written by writeTypedList, and a null list round-trips as null.
            content_3 = in.createTypedArrayList(Content3Bean.CREATOR);
            attr = in.createTypedArrayList(AttrBean.CREATOR);
        }

        /**
         * flags is ignored; every field is written unconditionally, nulls included.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goods_name);
            dest.writeString(type);
            dest.writeString(price);
            dest.writeString(market_price);
            dest.writeString(score);
            dest.writeString(goods_label);
            dest.writeString(begin_date);
            dest.writeString(valid_use_date);
            dest.writeString(is_on);
            dest.writeInt(limit);
            dest.writeInt(per_limit);
            dest.writeString(num);
            dest.writeInt(min_limit);
            dest.writeInt(use_coupon);
            dest.writeInt(use_balance);
            dest.writeInt(can_refund);
            dest.writeString(channel);
            dest.writeString(user_icon_url);
            dest.writeString(info);
            dest.writeString(tips);
            // writeSerializable uses Java serialization of the whole map, so every value stored in
            // content_2 must itself be Serializable or the write fails.
            dest.writeSerializable(content_2);
            // writeTypedList writes the size and then calls each element's writeToParcel, which is
            // why AttrBean, Content3Bean and both ChildBean types must implement Parcelable.
            dest.writeTypedList(content_3);
            dest.writeTypedList(attr);
        }

        /**
         * 0 declares no file descriptors among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the exact name CREATOR when reading a GoodsBean from a
         * Parcel; it only delegates to the Parcel constructor and allocates arrays.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        /**
         * One named attribute group with a list of entries; it parcels as name followed by the
         * typed child list.
         */
        public static class AttrBean implements Parcelable {
            private String name;
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public AttrBean() {
            }

            protected AttrBean(Parcel in) {
                name = in.readString();
                // ChildBean here resolves to AttrBean.ChildBean, the name-and-icon type, not
                // Content3Bean.ChildBean, because the nearest enclosing member class wins.
                child = in.createTypedArrayList(ChildBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                // writeTypedList(child) calls ChildBean.writeToParcel for each element, so the
                // Parcel form nests each child's name and icon pair after the count.
                dest.writeTypedList(child);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Required under this exact name so createTypedArrayList(AttrBean.CREATOR) in
             * GoodsBean can rebuild each attribute.
             */
            public static final Creator<AttrBean> CREATOR = new Creator<AttrBean>() {
                @Override
                public AttrBean createFromParcel(Parcel source) {
                    return new AttrBean(source);
                }

                @Override
                public AttrBean[] newArray(int size) {
                    return new AttrBean[size];
                }
            };

            /**
             * Carries a name and an icon value; it shares its simple name with
             * Content3Bean.ChildBean but has different fields, so code outside must qualify which
             * one it means.
             */
            public static class ChildBean implements Parcelable {
                private String name;
                private String icon;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public ChildBean() {
                }

                /**
                 * Two Strings read in the order written: name, then icon.
                 */
                protected ChildBean(Parcel in) {
                    name = in.readString();
                    icon = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(icon);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Lets AttrBean rebuild its child list; createFromParcel reads the two Strings
                 * through the Parcel constructor.
                 */
                public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
                    @Override
                    public ChildBean createFromParcel(Parcel source) {
                        return new ChildBean(source);
                    }

                    @Override
                    public ChildBean[] newArray(int size) {
                        return new ChildBean[size];
                    }
                };
            }
        }

        /**
         * One content_3 entry with its own name, price, quality and unit plus a list of child
         * entries with the same four fields; the Parcel form is the four Strings then the typed
         * child list.
         */
        public static class Content3Bean implements Parcelable {
            private String name;
            /**
             * price and quality are Strings, so any arithmetic on them needs parsing first.
             */
            private String price;
            private String quality;
            private String unit;
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public Content3Bean() {
            }

            protected Content3Bean(Parcel in) {
                name = in.readString();
                price = in.readString();
                quality = in.readString();
                unit = in.readString();
                // ChildBean.CREATOR here resolves to Content3Bean.ChildBean, the four-field type.
                child = in.createTypedArrayList(ChildBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(price);
                dest.writeString(quality);
                dest.writeString(unit);
                // The child list goes last, after the four Strings, matching the read in the
                // Parcel constructor.
                dest.writeTypedList(child);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by GoodsBean to rebuild each content_3 element; newArray only allocates an
             * empty array.
             */
            public static final Creator<Content3Bean> CREATOR = new Creator<Content3Bean>() {
                @Override
                public Content3Bean createFromParcel(Parcel source) {
                    return new Content3Bean(source);
                }

                @Override
                public Content3Bean[] newArray(int size) {
                    return new Content3Bean[size];
                }
            };

            /**
             * Leaf entry of content_3 with the same four String fields as its parent but no
             * further children, so the nesting stops at two levels.
             */
            public static class ChildBean implements Parcelable {
                private String name;
                private String price;
                private String quality;
                private String unit;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getQuality() {
                    return quality;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public ChildBean() {
                }

                /**
                 * Reads name, price, quality, unit in the same order writeToParcel writes them.
                 */
                protected ChildBean(Parcel in) {
                    name = in.readString();
                    price = in.readString();
                    quality = in.readString();
                    unit = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(price);
                    dest.writeString(quality);
                    dest.writeString(unit);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Used by Content3Bean's createTypedArrayList to rebuild each child.
                 */
                public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
                    @Override
                    public ChildBean createFromParcel(Parcel source) {
                        return new ChildBean(source);
                    }

                    @Override
                    public ChildBean[] newArray(int size) {
                        return new ChildBean[size];
                    }
                };
            }
        }
    }

    /**
     * Business details as eight Strings with direct getters and setters; photo_grade is a String
     * here but an int in CollectionBean, so a value moved between them needs a conversion.
     */
    public static class BusinessBean {
        private String c_id;
        private String c_name;
        private String c_phone;
        private String address;
        private String business_time;
        /**
         * Coordinates are stored as text exactly as set, with no range check.
         */
        private String latitude;
        private String longitude;
        private String photo_grade;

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

        public String getC_phone() {
            return c_phone;
        }

        public void setC_phone(String c_phone) {
            this.c_phone = c_phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusiness_time() {
            return business_time;
        }

        public void setBusiness_time(String business_time) {
            this.business_time = business_time;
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

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }
    }

    /**
     * One photo entry holding only pic_url; callers read the URL from each element of
     * CommodityDetail's photo list.
     */
    public static class PhotoBean {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    /**
     * A recommended goods entry with an id, name, thumbnail and three text values for price,
     * market price and sold count; it does not implement Parcelable, unlike GoodsBean.
     */
    public static class RecGoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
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
}
