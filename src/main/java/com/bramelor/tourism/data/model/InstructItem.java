/*
 * Groups a title with a list of Content entries, each holding a title and a content string. Only
 * Content implements Parcelable, so single entries can be written into an Android Parcel, for
 * example inside an Intent or Bundle, while an InstructItem as a whole can't.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstructItem {
    private String title;
    private List<Content> childs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Content> getChilds() {
        return childs;
    }

    public void setChilds(List<Content> childs) {
        this.childs = childs;
    }

    public static class Content implements Parcelable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Content() {
        }

        /**
         * Reads the two strings in the same order writeToParcel writes them; swapping the order on
         * either side would put the content text into title and the title into content.
         */
        protected Content(Parcel in) {
            title = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
        }

        /**
         * Returning 0 marks the parcelled data as holding no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }
}
