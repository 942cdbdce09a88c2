/*
 * Models an ad: AdsParser wraps one AdsBean, which holds a title, a picture, a jump type, a jump
 * URL and an optional open-app target made of a module and a params URL. AdsBean carries this data
 * as a Parcelable. It flattens the nested OpenAppBean and ParamsBean, which are not Parcelable
 * themselves, into its own parcel behind a count marker. Writer and reader must keep the same
 * field order, so a new field has to be added to writeToParcel and to the Parcel constructor at
 * the same position.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告解析对象
 **/
public class AdsParser implements Parcelable {

    /**
     * Null until setAds is called; the getter returns the stored instance itself.
     */
    private AdsBean ads;

    public AdsBean getAds() {
        return ads;
    }

    public void setAds(AdsBean ads) {
        this.ads = ads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public AdsParser() {
    }

    protected AdsParser(Parcel in) {
    }

    public static final Parcelable.Creator<AdsParser> CREATOR = new Parcelable.Creator<AdsParser>() {
        @Override
        public AdsParser createFromParcel(Parcel source) {
            return new AdsParser(source);
        }

        @Override
        public AdsParser[] newArray(int size) {
            return new AdsParser[size];
        }
    };

    public static class AdsBean implements Parcelable {

        private String ads_title;
        private String ads_pic;
        private String jump_type;
        private String jump_url;
        /**
         * Optional; when it is null, only the marker 0 is written for it, and reading gives back
         * null.
         */
        private OpenAppBean open_app;

        public String getAds_title() {
            return ads_title;
        }

        public void setAds_title(String ads_title) {
            this.ads_title = ads_title;
        }

        public String getAds_pic() {
            return ads_pic;
        }

        public void setAds_pic(String ads_pic) {
            this.ads_pic = ads_pic;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ads_title);
            dest.writeString(this.ads_pic);
            dest.writeString(this.jump_type);
            dest.writeString(this.jump_url);
            // Marker that counts how many nested objects follow: 0 means no open_app, 1 means
            // open_app without params, 2 means both. For example, open_app with a module set and
            // params null writes 1 and then only the module string.
            dest.writeInt(this.open_app == null ? 0 : this.open_app.getParams() == null ? 1 : 2);
            if (this.open_app != null) {
                dest.writeString(this.open_app.getModule());
            }
            // Written whenever params exists, even if its url is null; writeString accepts null,
            // and readString returns it as null.
            if (this.open_app != null && this.open_app.getParams() != null) {
                dest.writeString(this.open_app.getParams().getUrl());
            }
        }


        public AdsBean() {
        }

        protected AdsBean(Parcel in) {
            this.ads_title = in.readString();
            this.ads_pic = in.readString();
            this.jump_type = in.readString();
            this.jump_url = in.readString();
            // Must be read right after jump_url, because the writer puts the marker there; reading
            // it out of order would shift every later string.
            int openApp = in.readInt();
            if (openApp > 0) {
                this.open_app = new OpenAppBean();
                this.open_app.setModule(in.readString());
            }
            // Only reached when the marker is 2, after the block above has created open_app, so
            // getParams is never called on a null open_app.
            if (openApp > 1) {
                this.open_app.setParams(new OpenAppBean.ParamsBean());
                this.open_app.getParams().setUrl(in.readString());
            }
        }

        /**
         * Used when a parcel is read back, for example through readParcelable or a Bundle, to
         * rebuild an AdsBean from it.
         */
        public static final Parcelable.Creator<AdsBean> CREATOR = new Parcelable.Creator<AdsBean>() {
            @Override
            public AdsBean createFromParcel(Parcel source) {
                return new AdsBean(source);
            }

            @Override
            public AdsBean[] newArray(int size) {
                return new AdsBean[size];
            }
        };

        /**
         * Not Parcelable; its module and its params url travel inside the parcel of AdsBean
         * instead.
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

            public static class ParamsBean {

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
