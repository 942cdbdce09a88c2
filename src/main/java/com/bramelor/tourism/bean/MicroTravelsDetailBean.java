/*
 * Carries the detail of one micro travels post: text fields, author and place names, int counters
 * and flags, a list of pictures, ScenicBean and MicroTravelsGoodsBean entries, and a ShareBean,
 * all passed between Android components through a Parcel. The Parcel constructor and writeToParcel
 * walk the fields in one shared order: eleven strings, seven ints, then the string list, the two
 * typed lists and the share object. The two methods must stay in step. The nested ScenicBean is
 * also Parcelable, and its equality rests on c_id alone.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MicroTravelsDetailBean implements Parcelable {
    private String art_id;
    private String title;
    private String info;
    private String cover_pic;
    private String cover_path;
    private String create_time;
    private String username;
    private String head_img;
    private String photo_url;
    private String province_name;
    private String city_name;
    /**
     * The counters and flags are ints that default to 0 when unset. The shown code gives the flag
     * values no meaning.
     */
    private int comment_count;
    private int fav_num;
    private int is_like;
    private int is_deu;
    private int is_my;
    private int is_illegal;
    private int recomment_goods;
    /**
     * Parceled with writeStringList, so every entry must be a String. A null list comes back as
     * null.
     */
    private List<String> pics;
    /**
     * scenic and rec are parceled as typed lists, so their element types need a CREATOR.
     * ScenicBean.CREATOR and MicroTravelsGoodsBean.CREATOR supply it.
     */
    private List<ScenicBean> scenic;
    /**
     * Separate from the int recomment_goods field, and nothing here keeps the two in step.
     */
    private List<MicroTravelsGoodsBean> rec;
    /**
     * Parceled last, as a nested Parcelable preceded by its class name.
     */
    private ShareBean share_info;

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_deu() {
        return is_deu;
    }

    public void setIs_deu(int is_deu) {
        this.is_deu = is_deu;
    }

    public int getIs_my() {
        return is_my;
    }

    public void setIs_my(int is_my) {
        this.is_my = is_my;
    }

    public int getIs_illegal() {
        return is_illegal;
    }

    public void setIs_illegal(int is_illegal) {
        this.is_illegal = is_illegal;
    }

    public int getRecomment_goods() {
        return recomment_goods;
    }

    public void setRecomment_goods(int recomment_goods) {
        this.recomment_goods = recomment_goods;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<ScenicBean> getScenic() {
        return scenic;
    }

    public void setScenic(List<ScenicBean> scenic) {
        this.scenic = scenic;
    }

    public List<MicroTravelsGoodsBean> getRec() {
        return rec;
    }

    public void setRec(List<MicroTravelsGoodsBean> rec) {
        this.rec = rec;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    public MicroTravelsDetailBean() {
    }

    /**
     * Mirrors writeToParcel, so each read must match the write at the same position. For example,
     * moving the fav_num write ahead of comment_count without moving the read would silently swap
     * the two counts, because both are ints.
     */
    protected MicroTravelsDetailBean(Parcel in) {
        art_id = in.readString();
        title = in.readString();
        info = in.readString();
        cover_pic = in.readString();
        cover_path = in.readString();
        create_time = in.readString();
        username = in.readString();
        head_img = in.readString();
        photo_url = in.readString();
        province_name = in.readString();
        city_name = in.readString();
        comment_count = in.readInt();
        fav_num = in.readInt();
        is_like = in.readInt();
        is_deu = in.readInt();
        is_my = in.readInt();
        is_illegal = in.readInt();
        recomment_goods = in.readInt();
        // Pairs with writeStringList, and returns null if a null list was written.
        pics = in.createStringArrayList();
        scenic = in.createTypedArrayList(ScenicBean.CREATOR);
        rec = in.createTypedArrayList(MicroTravelsGoodsBean.CREATOR);
        // Passes ShareBean's class loader so readParcelable can load the class named in the
        // parcel. A null share_info written by writeParcelable reads back as null.
        share_info = in.readParcelable(ShareBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(art_id);
        dest.writeString(title);
        dest.writeString(info);
        dest.writeString(cover_pic);
        dest.writeString(cover_path);
        dest.writeString(create_time);
        dest.writeString(username);
        dest.writeString(head_img);
        dest.writeString(photo_url);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeInt(comment_count);
        dest.writeInt(fav_num);
        dest.writeInt(is_like);
        dest.writeInt(is_deu);
        dest.writeInt(is_my);
        dest.writeInt(is_illegal);
        dest.writeInt(recomment_goods);
        dest.writeStringList(pics);
        dest.writeTypedList(scenic);
        dest.writeTypedList(rec);
        // writeParcelable writes the class name before the object, and readParcelable needs that
        // name to find the matching CREATOR.
        dest.writeParcelable(share_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls this to rebuild a detail bean. newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<MicroTravelsDetailBean> CREATOR = new Creator<MicroTravelsDetailBean>() {
        @Override
        public MicroTravelsDetailBean createFromParcel(Parcel source) {
            return new MicroTravelsDetailBean(source);
        }

        @Override
        public MicroTravelsDetailBean[] newArray(int size) {
            return new MicroTravelsDetailBean[size];
        }
    };

    /**
     * One scenic spot with an id, a name and a checked flag. It parcels itself for the parent's
     * typed list, and its equals and hashCode let collections match spots by c_id.
     */
    public static class ScenicBean implements Parcelable {
        private String c_id;
        private String c_name;
        /**
         * Local selection state. It is parceled, but it plays no part in equals or hashCode.
         */
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public ScenicBean() {
        }

        /**
         * Reads c_id, then c_name, then the checked byte, which is the same order writeToParcel
         * uses.
         */
        protected ScenicBean(Parcel in) {
            c_id = in.readString();
            c_name = in.readString();
            // Any nonzero byte reads back as true, which matches the 1 or 0 written below.
            checked = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(c_id);
            dest.writeString(c_name);
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ScenicBean> CREATOR = new Creator<ScenicBean>() {
            @Override
            public ScenicBean createFromParcel(Parcel source) {
                return new ScenicBean(source);
            }

            @Override
            public ScenicBean[] newArray(int size) {
                return new ScenicBean[size];
            }
        };

        /**
         * Two beans are equal when this one has a non-null c_id equal to the other's, whatever
         * their names or checked flags. So a bean with c_id "7" and checked true equals one with
         * c_id "7" and checked false, and List.contains or remove finds either. With a null c_id
         * here, it falls back to identity. If only the other c_id is null, String.equals(null)
         * returns false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ScenicBean && c_id != null) {
                return c_id.equals(((ScenicBean) obj).c_id);
            }
            return super.equals(obj);
        }

        /**
         * Keeps the equals contract. Beans equal by c_id share c_id.hashCode(), and a null c_id
         * uses the identity hash, just as equals falls back to identity.
         */
        @Override
        public int hashCode() {
            return c_id != null ? c_id.hashCode() : super.hashCode();
        }
    }
}
