/*
 * Carries one item's id, cover picture, score and name as Strings plus two ints, and can pass
 * through a Parcel. writeToParcel emits the four Strings and then the two ints, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralGiftParser implements Parcelable {

    private String goods_id;
    private String cover_pic;
    private String score;
    private String goods_name;
    /**
     * Both ints default to 0 when never set, so a round trip never yields null for them.
     */
    private int is_birthday;
    private int max_limit;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIs_birthday() {
        return is_birthday;
    }

    public void setIs_birthday(int is_birthday) {
        this.is_birthday = is_birthday;
    }

    public int getMax_limit() {
        return max_limit;
    }

    public void setMax_limit(int max_limit) {
        this.max_limit = max_limit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is four Strings then two ints; the constructor must keep the same order,
        // since reordering two Strings would only swap their values without any error.
        dest.writeString(this.goods_id);
        dest.writeString(this.cover_pic);
        dest.writeString(this.score);
        dest.writeString(this.goods_name);
        dest.writeInt(this.is_birthday);
        dest.writeInt(this.max_limit);
    }

    public IntegralGiftParser() {
    }

    /**
     * Protected, so outside code obtains instances from a Parcel through CREATOR.
     */
    protected IntegralGiftParser(Parcel in) {
        this.goods_id = in.readString();
        this.cover_pic = in.readString();
        this.score = in.readString();
        this.goods_name = in.readString();
        this.is_birthday = in.readInt();
        this.max_limit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay a public static final field named CREATOR, because Android finds it by name when
     * unparcelling this type.
     */
    public static final Creator<IntegralGiftParser> CREATOR = new Creator<IntegralGiftParser>() {
        @Override
        public IntegralGiftParser createFromParcel(Parcel source) {
            return new IntegralGiftParser(source);
        }

        @Override
        public IntegralGiftParser[] newArray(int size) {
            return new IntegralGiftParser[size];
        }
    };
}
