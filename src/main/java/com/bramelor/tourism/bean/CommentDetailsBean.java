/*
 * Holds a single comment together with its replies and a page_limit value, as plain state with
 * direct getters and setters. The nested CommentBean carries the comment's fields and counters,
 * and each nested ReplyBean carries one reply. Only ReplyBean implements Parcelable: it writes its
 * fields to an Android Parcel in a fixed order and rebuilds them in the same order through
 * CREATOR, so single replies can be passed between components while the outer object and its
 * comment cannot be written to a Parcel as Parcelable.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentDetailsBean {
    /**
     * The type here is the nested CommentDetailsBean.CommentBean, because a member class shadows
     * the top-level CommentBean of the same package inside this file.
     */
    private CommentBean comment;
    /**
     * reply stays null until set; no empty list is created here, so callers must check before
     * iterating.
     */
    private List<ReplyBean> reply;
    private int page_limit;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }

    public void setReply(List<ReplyBean> reply) {
        this.reply = reply;
    }

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    /**
     * Comment fields shown above the reply list; dig_num, is_digg, is_report and reply_num are
     * ints that default to 0 when unset, and nothing here keeps reply_num in step with the size of
     * the reply list.
     */
    public static class CommentBean {
        private String com_id;
        private String user_id;
        private String username;
        private String head_img;
        private String content;
        private String create_time;
        private int dig_num;
        private int is_digg;
        private int is_report;
        private int reply_num;

        public String getCom_id() {
            return com_id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getDig_num() {
            return dig_num;
        }

        public void setDig_num(int dig_num) {
            this.dig_num = dig_num;
        }

        public int getIs_digg() {
            return is_digg;
        }

        public void setIs_digg(int is_digg) {
            this.is_digg = is_digg;
        }

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }
    }

    /**
     * One reply, stored as ten Strings and two ints; its Parcel form is exactly those twelve
     * values in declaration order.
     */
    public static class ReplyBean implements Parcelable {
        private String reply_id;
        private String com_id;
        private String user_id;
        private String username;
        private String head_img;
        private String photo_url;
        private String to_user;
        private String to_username;
        private String content;
        private String create_time;
        private int is_my;
        private int is_report;

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public String getCom_id() {
            return com_id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getTo_user() {
            return to_user;
        }

        public void setTo_user(String to_user) {
            this.to_user = to_user;
        }

        public String getTo_username() {
            return to_username;
        }

        public void setTo_username(String to_username) {
            this.to_username = to_username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }

        /**
         * An explicit no-argument constructor is required because declaring the Parcel constructor
         * removes Java's implicit default one.
         */
        public ReplyBean() {
        }

        /**
         * Rebuilds a reply by reading values in exactly the order writeToParcel wrote them; a
         * Parcel carries no field names, so adding, removing or reordering a field must be done
         * identically in both methods or every later value is read into the wrong field. A null
         * String written on one side comes back as null.
         */
        protected ReplyBean(Parcel in) {
            reply_id = in.readString();
            com_id = in.readString();
            user_id = in.readString();
            username = in.readString();
            head_img = in.readString();
            photo_url = in.readString();
            to_user = in.readString();
            to_username = in.readString();
            content = in.readString();
            create_time = in.readString();
            is_my = in.readInt();
            is_report = in.readInt();
        }

        /**
         * Writes the ten Strings first and then the two ints; flags is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reply_id);
            dest.writeString(com_id);
            dest.writeString(user_id);
            dest.writeString(username);
            dest.writeString(head_img);
            dest.writeString(photo_url);
            dest.writeString(to_user);
            dest.writeString(to_username);
            dest.writeString(content);
            dest.writeString(create_time);
            dest.writeInt(is_my);
            dest.writeInt(is_report);
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static final field by the name CREATOR when unparceling;
         * createFromParcel delegates to the Parcel constructor and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<ReplyBean> CREATOR = new Creator<ReplyBean>() {
            @Override
            public ReplyBean createFromParcel(Parcel source) {
                return new ReplyBean(source);
            }

            @Override
            public ReplyBean[] newArray(int size) {
                return new ReplyBean[size];
            }
        };
    }
}
