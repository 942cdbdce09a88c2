/*
 * Holds share content, namely title, description, url, picture, big picture and an int type, and
 * implements Android's Parcelable so it can travel in an Intent or Bundle. writeToParcel writes
 * the six fields in a fixed order. CREATOR rebuilds a bean through the Parcel constructor, which
 * reads them back in that same order.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements Parcelable {
    private String title;
    private String desc;
    private String url;
    private String pic;
    private String big_pic;
    private int type;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareBean() {
    }

    /**
     * Reads five strings and then one int, exactly as writeToParcel writes them. Adding or
     * reordering a field in only one of the two methods would shift every later value.
     */
    protected ShareBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        pic = in.readString();
        big_pic = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(pic);
        dest.writeString(big_pic);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild beans from a Parcel, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
