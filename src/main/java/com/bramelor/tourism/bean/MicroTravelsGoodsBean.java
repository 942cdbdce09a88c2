/*
 * Describes one goods item with its ids, label list, prices and description. Every field is a
 * String or List except the is_on int. It parcels itself for passing between Android components.
 * equals takes the pair c_id and goods_id as identity: both must be non-empty on both beans and
 * match. Prices and sold are kept as text, so any arithmetic on them needs parsing by the caller.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class MicroTravelsGoodsBean implements Parcelable {

    private String goods_id;
    private String c_id;
    private String type;
    private List<String> goods_label;
    private String goods_name;
    private String price;
    private String market_price;
    private String goods_thumb;
    private String sold;
    private String goods_desc;
    private String c_name;
    /**
     * is_on is 1 for beans made with the no-argument constructor; the Parcel constructor
     * overwrites it with the parceled value.
     */
    private int is_on = 1;

    public MicroTravelsGoodsBean() {
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        MicroTravelsGoodsBean goodsBean = (MicroTravelsGoodsBean) obj;

        // Beans with c_id "3" and goods_id "10" are equal even if their names or prices differ. If
        // either id is null or empty on either side the result is false, so two fresh beans with
        // no ids are unequal unless they are the same object.
        return !TextUtils.isEmpty(c_id) && !TextUtils.isEmpty(goods_id) &&
                !TextUtils.isEmpty(goodsBean.c_id) &&
                !TextUtils.isEmpty(goodsBean.goods_id) && c_id.equals(goodsBean.c_id)
                && goods_id.equals(goodsBean.goods_id);
    }

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getGoods_label() {
        return goods_label;
    }

    public void setGoods_label(List<String> goods_label) {
        this.goods_label = goods_label;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve values in declaration order, ending with the is_on int; the Parcel
        // constructor must keep the same sequence.
        dest.writeString(this.goods_id);
        dest.writeString(this.c_id);
        dest.writeString(this.type);
        // writeStringList writes the list length first, or -1 for a null list. The matching
        // createStringArrayList read then restores either null or the strings in order.
        dest.writeStringList(this.goods_label);
        dest.writeString(this.goods_name);
        dest.writeString(this.price);
        dest.writeString(this.market_price);
        dest.writeString(this.goods_thumb);
        dest.writeString(this.sold);
        dest.writeString(this.goods_desc);
        dest.writeString(this.c_name);
        dest.writeInt(this.is_on);
    }

    protected MicroTravelsGoodsBean(Parcel in) {
        this.goods_id = in.readString();
        this.c_id = in.readString();
        this.type = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored bean does not share its
        // label list with the bean that was written.
        this.goods_label = in.createStringArrayList();
        this.goods_name = in.readString();
        this.price = in.readString();
        this.market_price = in.readString();
        this.goods_thumb = in.readString();
        this.sold = in.readString();
        this.goods_desc = in.readString();
        this.c_name = in.readString();
        this.is_on = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances, including lists written with writeTypedList;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MicroTravelsGoodsBean> CREATOR = new Parcelable.Creator<MicroTravelsGoodsBean>() {
        @Override
        public MicroTravelsGoodsBean createFromParcel(Parcel source) {
            return new MicroTravelsGoodsBean(source);
        }

        @Override
        public MicroTravelsGoodsBean[] newArray(int size) {
            return new MicroTravelsGoodsBean[size];
        }
    };
}
