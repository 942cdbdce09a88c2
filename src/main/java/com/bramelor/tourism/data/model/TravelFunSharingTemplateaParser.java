/*
 * Holds four int ids and a name, built either through the five-argument constructor or by reading
 * a Parcel. The object can be passed between Android components. writeToParcel writes the four
 * ints and then the name in field order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
改类 为分享样式

 */
public class TravelFunSharingTemplateaParser implements Parcelable {

    private int imageRes;
    private int templeteHeadId;
    private int templeteBottomId;
    private int lineImgId;

    private String name;

    /**
     * There is no empty constructor, so callers create instances through this one or through
     * CREATOR.
     */
    public TravelFunSharingTemplateaParser(int imageRes, int templeteHeadId, int templeteBottomId, int lineImgId, String name) {
        this.imageRes = imageRes;
        this.templeteHeadId = templeteHeadId;
        this.templeteBottomId = templeteBottomId;
        this.lineImgId = lineImgId;
        this.name = name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getTempleteHeadId() {
        return templeteHeadId;
    }

    public void setTempleteHeadId(int templeteHeadId) {
        this.templeteHeadId = templeteHeadId;
    }

    public int getTempleteBottomId() {
        return templeteBottomId;
    }

    public void setTempleteBottomId(int templeteBottomId) {
        this.templeteBottomId = templeteBottomId;
    }

    public int getLineImgId() {
        return lineImgId;
    }

    public void setLineImgId(int lineImgId) {
        this.lineImgId = lineImgId;
    }

    public String getName() {
        // Returns an empty string instead of null, so callers can use the name without a null
        // check; the field itself can still hold null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageRes);
        dest.writeInt(this.templeteHeadId);
        dest.writeInt(this.templeteBottomId);
        dest.writeInt(this.lineImgId);
        // The raw field is written, not getName(), so a null name comes back as null after
        // parcelling; only getName() turns it into an empty string.
        dest.writeString(this.name);
    }

    protected TravelFunSharingTemplateaParser(Parcel in) {
        this.imageRes = in.readInt();
        this.templeteHeadId = in.readInt();
        this.templeteBottomId = in.readInt();
        this.lineImgId = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TravelFunSharingTemplateaParser> CREATOR = new Creator<TravelFunSharingTemplateaParser>() {
        @Override
        public TravelFunSharingTemplateaParser createFromParcel(Parcel source) {
            return new TravelFunSharingTemplateaParser(source);
        }

        @Override
        public TravelFunSharingTemplateaParser[] newArray(int size) {
            return new TravelFunSharingTemplateaParser[size];
        }
    };
}
