/*
 * Holds three lists of SortBean, sort1 to sort3, each with its own getter and setter and null
 * until set. Only SortBean is Parcelable, so single entries can be passed through a Parcel or
 * Bundle but SearchTags cannot. SortBean's write and read methods must keep sort and word in the
 * same order.
 */
package com.bramelor.tourism.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchTags {

    private List<SortBean> sort1;
    private List<SortBean> sort2;
    private List<SortBean> sort3;

    public List<SortBean> getSort1() {
        return sort1;
    }

    public void setSort1(List<SortBean> sort1) {
        this.sort1 = sort1;
    }

    public List<SortBean> getSort2() {
        return sort2;
    }

    public void setSort2(List<SortBean> sort2) {
        this.sort2 = sort2;
    }

    public List<SortBean> getSort3() {
        return sort3;
    }

    public void setSort3(List<SortBean> sort3) {
        this.sort3 = sort3;
    }

    /**
     * Two string fields with Parcelable support. The CREATOR rebuilds an entry through the
     * protected Parcel constructor, and newArray returns an array of nulls.
     */
    public static class SortBean implements Parcelable {
        private String sort;
        private String word;


        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public static final Parcelable.Creator<SortBean> CREATOR = new Parcelable.Creator<SortBean>() {
            @Override
            public SortBean createFromParcel(Parcel source) {
                return new SortBean(source);
            }

            @Override
            public SortBean[] newArray(int size) {
                return new SortBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes sort and then word. The Parcel constructor reads them back in that order, and
            // reversing either side would swap the two values.
            dest.writeString(this.sort);
            dest.writeString(this.word);
        }

        public SortBean() {
        }

        /**
         * Mirrors writeToParcel: the first string read becomes sort and the second becomes word.
         */
        protected SortBean(Parcel in) {
            this.sort = in.readString();
            this.word = in.readString();
        }
    }
}
