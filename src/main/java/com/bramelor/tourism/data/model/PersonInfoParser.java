/*
 * Holds a tree of plain data objects that can be passed between Android components through a
 * Parcel. The root keeps three int values and a tel string next to one UserInfoBean. That bean
 * holds scalar values, one FreBean with a list of TextBean entries, and three CityBean references.
 * Each class has a no-argument constructor and setters for building it in code, plus writeToParcel
 * and a protected Parcel constructor reached through its static CREATOR. Writing the root walks
 * the tree depth first and reading rebuilds it in the same order, so every writer must stay in
 * step with its matching reader.
 */
package com.bramelor.tourism.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户资料
 */
public class PersonInfoParser implements Parcelable {


    /**
     * May be null: writeParcelable records a null marker, and readParcelable turns that back into
     * null.
     */
    private UserInfoBean user_info;
    /**
     * These two values and message are ints with no meaning enforced here; any value, including
     * negatives, is stored and parcelled as is.
     */
    private int password_setted;
    private int pay_pwd_setted;
    private int message;
    /**
     * tel is kept beside user_info rather than inside it, so it is separate from
     * UserInfoBean.mobile, and this class never keeps the two in step.
     */
    private String tel;




    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public int getPassword_setted() {
        return password_setted;
    }

    public void setPassword_setted(int password_setted) {
        this.password_setted = password_setted;
    }

    public int getPay_pwd_setted() {
        return pay_pwd_setted;
    }

    public void setPay_pwd_setted(int pay_pwd_setted) {
        this.pay_pwd_setted = pay_pwd_setted;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors; none of the fields here hold
        // one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the layout: user_info (its class name, then its own fields), the
        // three ints, then tel. Reordering or adding a field means changing the Parcel constructor
        // the same way, or later reads shift and values come out of the wrong slots.
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.password_setted);
        dest.writeInt(this.pay_pwd_setted);
        dest.writeInt(this.message);
        dest.writeString(this.tel);
    }

    /**
     * Empty constructor for building the object through setters; ints start at 0 and references at
     * null.
     */
    public PersonInfoParser() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR below calls this
     * constructor.
     */
    protected PersonInfoParser(Parcel in) {
        // The loader of UserInfoBean lets readParcelable resolve the class name stored in the
        // stream; with an unsuitable loader that lookup can fail at runtime.
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.password_setted = in.readInt();
        this.pay_pwd_setted = in.readInt();
        this.message = in.readInt();
        this.tel = in.readString();
    }

    /**
     * Android looks up a static field with exactly this name when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PersonInfoParser> CREATOR = new Creator<PersonInfoParser>() {
        @Override
        public PersonInfoParser createFromParcel(Parcel source) {
            return new PersonInfoParser(source);
        }

        @Override
        public PersonInfoParser[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new PersonInfoParser[size];
        }
    };

    /**
     * Several numeric-looking values such as money, integral and grade are kept as Strings, while
     * sex, the two counts, is_finish and driving are ints; the parcel calls below must use the
     * matching type for each.
     */
    public static class UserInfoBean implements Parcelable {

        private int sex;
        private String photo_url;
        private String username;
        private String money;
        private String head_img;
        private String mobile;
        private int coupon_count;
        private int auth_count;
        private String integral;
        private String grade;
        private int is_finish;
        private String birthday;
        private String conste;
        /**
         * fre and the three CityBean fields are parcelled as nested Parcelables, and each may be
         * null.
         */
        private FreBean fre;
        private int driving;
        /**
         * pro, city and area reuse one CityBean type, each an id plus a name; nothing here checks
         * that they agree with each other.
         */
        private CityBean pro;
        private CityBean city;
        private CityBean area;


        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(int coupon_count) {
            this.coupon_count = coupon_count;
        }

        public int getAuth_count() {
            return auth_count;
        }

        public void setAuth_count(int auth_count) {
            this.auth_count = auth_count;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(int is_finish) {
            this.is_finish = is_finish;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getConste() {
            return conste;
        }

        public void setConste(String conste) {
            this.conste = conste;
        }

        public FreBean getFre() {
            return fre;
        }

        public void setFre(FreBean fre) {
            this.fre = fre;
        }

        public int getDriving() {
            return driving;
        }

        public void setDriving(int driving) {
            this.driving = driving;
        }

        public CityBean getPro() {
            return pro;
        }

        public void setPro(CityBean pro) {
            this.pro = pro;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public CityBean getArea() {
            return area;
        }

        public void setArea(CityBean area) {
            this.area = area;
        }

        /**
         * An id with a list of TextBean entries, parcelled as an int followed by a typed list.
         */
        public static class FreBean implements Parcelable {

            private int id;
            private List<TextBean> text;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public List<TextBean> getText() {
                return text;
            }

            public void setText(List<TextBean> text) {
                this.text = text;
            }

            public FreBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                // writeTypedList writes the size and then each element without class names, which
                // is why the reader must be given TextBean.CREATOR; a null list is written as size
                // -1.
                dest.writeTypedList(this.text);
            }

            protected FreBean(Parcel in) {
                this.id = in.readInt();
                // Builds a new ArrayList from the typed list, or returns null when the writer
                // stored -1, so a null list stays null after the round trip and an empty list
                // stays empty.
                this.text = in.createTypedArrayList(TextBean.CREATOR);
            }

            public static final Creator<FreBean> CREATOR = new Creator<FreBean>() {
                @Override
                public FreBean createFromParcel(Parcel source) {
                    return new FreBean(source);
                }

                @Override
                public FreBean[] newArray(int size) {
                    return new FreBean[size];
                }
            };

            /**
             * Smallest unit of the tree: an int id and a String text, written and read in that
             * order.
             */
            public static class TextBean implements Parcelable {

                private int id;
                private String text;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.text);
                }

                public TextBean() {
                }

                protected TextBean(Parcel in) {
                    this.id = in.readInt();
                    this.text = in.readString();
                }

                public static final Creator<TextBean> CREATOR = new Creator<TextBean>() {
                    @Override
                    public TextBean createFromParcel(Parcel source) {
                        return new TextBean(source);
                    }

                    @Override
                    public TextBean[] newArray(int size) {
                        return new TextBean[size];
                    }
                };
            }
        }

        /**
         * Shared by pro, city and area: an int id, then a String name, in the parcel.
         */
        public static class CityBean implements Parcelable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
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
                dest.writeInt(this.id);
                dest.writeString(this.name);
            }

            public CityBean() {
            }

            protected CityBean(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
            }

            public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
                @Override
                public CityBean createFromParcel(Parcel source) {
                    return new CityBean(source);
                }

                @Override
                public CityBean[] newArray(int size) {
                    return new CityBean[size];
                }
            };
        }

        public UserInfoBean() {
        }

        @Override

        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sex);
            dest.writeString(this.photo_url);
            dest.writeString(this.username);
            dest.writeString(this.money);
            dest.writeString(this.head_img);
            dest.writeString(this.mobile);
            dest.writeInt(this.coupon_count);
            dest.writeInt(this.auth_count);
            dest.writeString(this.integral);
            dest.writeString(this.grade);
            dest.writeInt(this.is_finish);
            dest.writeString(this.birthday);
            dest.writeString(this.conste);
            // The caller's flags are passed on to the nested writers.
            dest.writeParcelable(this.fre, flags);
            dest.writeInt(this.driving);
            dest.writeParcelable(this.pro, flags);
            dest.writeParcelable(this.city, flags);
            dest.writeParcelable(this.area, flags);
        }

        /**
         * Mirror of writeToParcel; a new field must be added at the same position in both methods.
         */
        protected UserInfoBean(Parcel in) {
            this.sex = in.readInt();
            this.photo_url = in.readString();
            this.username = in.readString();
            this.money = in.readString();
            this.head_img = in.readString();
            this.mobile = in.readString();
            this.coupon_count = in.readInt();
            this.auth_count = in.readInt();
            this.integral = in.readString();
            this.grade = in.readString();
            this.is_finish = in.readInt();
            this.birthday = in.readString();
            this.conste = in.readString();
            // Each nested read uses its own class's loader; pro, city and area are read back in
            // the same order they were written.
            this.fre = in.readParcelable(FreBean.class.getClassLoader());
            this.driving = in.readInt();
            this.pro = in.readParcelable(CityBean.class.getClassLoader());
            this.city = in.readParcelable(CityBean.class.getClassLoader());
            this.area = in.readParcelable(CityBean.class.getClassLoader());
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
    }
}
