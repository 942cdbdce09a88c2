/*
 * Models a question-and-answers response: one AskInfoBean for the question, a list of AnswerBean
 * replies and a page_limit, all reached through getters and setters. The outer class is not
 * Parcelable, but both nested beans are. Each nested bean writes its fields to an Android Parcel
 * in a fixed order and reads them back in that same order through a protected constructor that its
 * CREATOR calls. A field added to a nested bean must go into writeToParcel and the Parcel
 * constructor at the same position, or every later field is read from the wrong slot.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AskinfoRes {

    private AskInfoBean ask_info;
    /**
     * page_limit is stored as given; nothing here uses it to slice or count the answer list.
     */
    private int page_limit;
    /**
     * answer is null until set, and getAnswer returns the stored list itself, so a caller that
     * adds to it changes this object's contents.
     */
    private List<AnswerBean> answer;

    public AskInfoBean getAsk_info() {
        return ask_info;
    }

    public void setAsk_info(AskInfoBean ask_info) {
        this.ask_info = ask_info;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    /**
     * Holds the question header. Implementing Parcelable lets it go into a Bundle or Intent extra
     * on its own, which the outer class cannot.
     */
    public static class AskInfoBean implements Parcelable {

        /**
         * answer_total is a String, not a number, so any counting or arithmetic on it needs
         * parsing by the caller.
         */
        private String answer_total;
        private String title;
        private String username;
        private String head_img;
        private String create_time;
        /**
         * is_my is an int flag, not a boolean; this class gives no meaning to particular values
         * and only stores and parcels it.
         */
        private int is_my;
        private String user_id;
        private String ans_id;
        private String photo_url;

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getAns_id() {
            return ans_id;
        }

        public void setAns_id(String ans_id) {
            this.ans_id = ans_id;
        }

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Leaves every String null and is_my 0 until the setters run.
         */
        public AskInfoBean() {
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parceled contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight Strings and one int. user_id is written before is_my, which is not the
            // field declaration order, so the Parcel constructor must follow this write order
            // rather than the declarations.
            dest.writeString(this.answer_total);
            dest.writeString(this.title);
            dest.writeString(this.username);
            dest.writeString(this.head_img);
            dest.writeString(this.create_time);
            dest.writeString(this.user_id);
            dest.writeInt(this.is_my);
            dest.writeString(this.ans_id);
            dest.writeString(this.photo_url);
        }

        /**
         * Parcel stores no field names, so the reads must match writeToParcel exactly. For
         * example, reading is_my before user_id would take an int from where a String lies and
         * shift every later value.
         */
        protected AskInfoBean(Parcel in) {
            this.answer_total = in.readString();
            this.title = in.readString();
            this.username = in.readString();
            this.head_img = in.readString();
            this.create_time = in.readString();
            this.user_id = in.readString();
            this.is_my = in.readInt();
            this.ans_id = in.readString();
            this.photo_url = in.readString();
        }

        /**
         * Android looks up CREATOR by name to rebuild instances from a Parcel. createFromParcel
         * delegates to the protected constructor, and newArray only allocates a typed array of
         * nulls.
         */
        public static final Parcelable.Creator<AskInfoBean> CREATOR = new Parcelable.Creator<AskInfoBean>() {
            @Override
            public AskInfoBean createFromParcel(Parcel source) {
                return new AskInfoBean(source);
            }

            @Override
            public AskInfoBean[] newArray(int size) {
                return new AskInfoBean[size];
            }
        };
    }

    /**
     * Holds one reply to the question and is parceled the same way as AskInfoBean.
     */
    public static class AnswerBean implements Parcelable {

        private String user_id;
        private String content;
        private String ans_id;
        private String create_time;
        /**
         * is_digg is an int flag and digg is a separate String; both are only stored and parceled
         * here.
         */
        private int is_digg;
        private String digg;
        private String username;
        private String head_img;
        private int is_report;
        private int is_my;
        private String photo_url;
        private int reply_total; //回复数量

        public int getReply_total() {
            return reply_total;
        }

        public void setReply_total(int reply_total) {
            this.reply_total = reply_total;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAns_id() {
            return ans_id;
        }

        public void setAns_id(String ans_id) {
            this.ans_id = ans_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDigg() {
            return digg;
        }

        public void setDigg(String digg) {
            this.digg = digg;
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

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }

        public int getIs_digg() {
            return is_digg;
        }

        public void setIs_digg(int is_digg) {
            this.is_digg = is_digg;
        }

        public AnswerBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all eight Strings first and then the four ints, a grouping that differs from
            // the declaration order; the constructor below reads in this same grouped order.
            dest.writeString(this.user_id);
            dest.writeString(this.content);
            dest.writeString(this.ans_id);
            dest.writeString(this.create_time);
            dest.writeString(this.digg);
            dest.writeString(this.username);
            dest.writeString(this.head_img);
            dest.writeString(this.photo_url);
            dest.writeInt(this.is_report);
            dest.writeInt(this.is_digg);
            dest.writeInt(this.is_my);
            dest.writeInt(this.reply_total);
        }

        /**
         * Reads the eight Strings, then is_report, is_digg, is_my and reply_total, matching
         * writeToParcel one to one.
         */
        protected AnswerBean(Parcel in) {
            this.user_id = in.readString();
            this.content = in.readString();
            this.ans_id = in.readString();
            this.create_time = in.readString();
            this.digg = in.readString();
            this.username = in.readString();
            this.head_img = in.readString();
            this.photo_url = in.readString();
            this.is_report = in.readInt();
            this.is_digg = in.readInt();
            this.is_my = in.readInt();
            this.reply_total = in.readInt();
        }

        /**
         * Follows the same CREATOR contract as AskInfoBean's, so a List<AnswerBean> can be
         * parceled with writeTypedList and read back with this creator.
         */
        public static final Parcelable.Creator<AnswerBean> CREATOR = new Parcelable.Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel source) {
                return new AnswerBean(source);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };
    }
}
