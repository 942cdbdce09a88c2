/*
 * Represents one contact that a multi-type list adapter can show, using getItemType, and that can
 * be parceled between components. The selection flags are marked @Expose(serialize = false) for
 * Gson. Equality is by contact_id when that is set.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

public class ContactBean implements Parcelable, MultiItemEntity {
    private String contact_id;
    private String name;
    private String mobile;
    private String id_no;
    /**
     * itemType starts at 0 and changes only through setItemType; the adapter reads it as this
     * row's view type.
     */
    private int itemType = 0;

    public void setItemType(int type) {
        itemType = type;
    }

    @Expose(serialize = false)
    private boolean isnoselect; //是否不可选择
    @Expose(serialize = false)
    private boolean isSelect;
    @Expose(serialize = false)
    private boolean isAuto;

    public ContactBean() {
    }

    /**
     * Copies every field, including the three flags and itemType. All of them are Strings,
     * booleans or ints, so later setter calls on the copy do not affect the source.
     */
    public ContactBean(ContactBean contactBean) {
        contact_id = contactBean.contact_id;
        name = contactBean.name;
        mobile = contactBean.mobile;
        id_no = contactBean.id_no;
        isnoselect = contactBean.isnoselect;
        isSelect = contactBean.isSelect;
        isAuto = contactBean.isAuto;
        itemType = contactBean.itemType;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public boolean isnoselect() {
        return isnoselect;
    }

    public void setIsnoselect(boolean isnoselect) {
        this.isnoselect = isnoselect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four Strings and then the two flags as bytes 1 or 0. isAuto and itemType are not
        // written, so after a Parcel round trip they hold false and 0.
        dest.writeString(this.contact_id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.id_no);
        dest.writeByte(this.isnoselect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ContactBean(Parcel in) {
        this.contact_id = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.id_no = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        this.isnoselect = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel source) {
            return new ContactBean(source);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // If contact_id is set, two beans with id "7" are equal even when their names differ. A
        // bean with a null id equals only itself. null and other types go to Object.equals, which
        // returns false for them.
        if (obj != null && obj instanceof ContactBean) {
            return getContact_id() != null ? getContact_id().equals(((ContactBean) obj).getContact_id()) : this == obj;
        }
        return super.equals(obj);
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
