/*
 * Holds one page of ask results: two totals, a page limit, and a list of AskListBean entries. Only
 * the nested AskListBean implements Parcelable, so single entries can go into an Android Parcel or
 * Bundle but the outer result cannot. AskListBean's writeToParcel and its Parcel constructor must
 * handle the same eight strings in the same order. The CREATOR field is what the platform uses to
 * rebuild entries.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScienceAskRes {

    /**
     * The two totals are strings while page_limit is an int, so callers must parse the totals
     * before comparing them with the page size.
     */
    private String ask_total;
    private String comment_total;
    private int page_limit;

    public String getAsk_total() {
        return ask_total;
    }

    public void setAsk_total(String ask_total) {
        this.ask_total = ask_total;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    /**
     * Declared partway through the class. It is null until set, and the getter returns the stored
     * list itself.
     */
    private List<AskListBean> ask_list;

    public List<AskListBean> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<AskListBean> ask_list) {
        this.ask_list = ask_list;
    }

    /**
     * Eight string fields with accessors plus Parcelable support. Every field is a String, so
     * writeString and readString cover all of them, and null values pass through the Parcel
     * unchanged.
     */
    public static class AskListBean implements Parcelable {

        private String photo_url;
        private String head_img;
        private String username;
        private String title;
        private String create_time;
        private String ask_id;
        private String answer_total;

        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAnswer_total() {
            return answer_total;
        }

        public void setAnswer_total(String answer_total) {
            this.answer_total = answer_total;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAsk_id() {
            return ask_id;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        /**
         * The platform looks up this public static CREATOR by name to rebuild entries.
         * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of
         * null slots of the requested size.
         */
        public static final Creator<AskListBean> CREATOR = new Creator<AskListBean>() {
            @Override
            public AskListBean createFromParcel(Parcel source) {
                return new AskListBean(source);
            }

            @Override
            public AskListBean[] newArray(int size) {
                return new AskListBean[size];
            }
        };

        /**
         * The public no-arg constructor lets code build an empty entry and fill it through
         * setters. Fields stay null until set.
         */
        public AskListBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because the entry holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: photo_url, head_img, username, title, create_time, ask_id,
            // answer_total, user_id. The constructor below must read in exactly this order.
            // Swapping two lines here without matching them there would load each value into the
            // wrong field.
            dest.writeString(this.photo_url);
            dest.writeString(this.head_img);
            dest.writeString(this.username);
            dest.writeString(this.title);
            dest.writeString(this.create_time);
            dest.writeString(this.ask_id);
            dest.writeString(this.answer_total);
            dest.writeString(this.user_id);
        }

        /**
         * Reads the eight strings in the same order writeToParcel wrote them. Adding a field means
         * adding it at the same position in both methods.
         */
        protected AskListBean(Parcel in) {
            this.photo_url = in.readString();
            this.head_img = in.readString();
            this.username = in.readString();
            this.title = in.readString();
            this.create_time = in.readString();
            this.ask_id = in.readString();
            this.answer_total = in.readString();
            this.user_id = in.readString();
        }
    }
}
