/*
 * Describes one special topic. It holds a SpecialBean header, separate lists of ScenicBean and
 * BusinessBean entries, and a ShareBean under share_info. Every class here is a plain
 * getter/setter holder with no logic. SpecialBean carries a ModuleSortBean with four int fields
 * whose names match the header's cover and info and the outer scenic and business lists. Unset
 * objects and lists read as null, and unset ints as 0.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class SpecialTopicBean {

    private SpecialBean special;

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    /**
     * Both lists are null until set, and their getters return the stored references, not copies.
     */
    private List<ScenicBean> scenic;
    private List<BusinessBean> business;

    public List<ScenicBean> getScenic() {
        return scenic;
    }

    public void setScenic(List<ScenicBean> scenic) {
        this.scenic = scenic;
    }

    public List<BusinessBean> getBusiness() {
        return business;
    }

    public void setBusiness(List<BusinessBean> business) {
        this.business = business;
    }

    /**
     * Declared after the other members. Its type is ShareBean, and it stays null until
     * setShare_info is called.
     */
    private ShareBean share_info;

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    /**
     * The topic header: title, type_title, cover_pic, special_id and info as strings, plus a
     * nested module_sort.
     */
    public static class SpecialBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType_title() {
            return type_title;
        }

        public void setType_title(String type_title) {
            this.type_title = type_title;
        }

        /**
         * These fields are declared after the title and type_title accessors. Java permits that,
         * so the declaration order has no effect.
         */
        private String type_title;
        private String cover_pic;
        private String special_id;
        private String info;
        /**
         * Null until set. Callers reading its ints must check for null first.
         */
        private ModuleSortBean module_sort;

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public ModuleSortBean getModule_sort() {
            return module_sort;
        }

        public void setModule_sort(ModuleSortBean module_sort) {
            this.module_sort = module_sort;
        }

        /**
         * Four int fields named cover, info, business and scenic. Nothing here assigns them any
         * meaning or range, and each reads as 0 when unset.
         */
        public static class ModuleSortBean {

            private int cover;
            private int info;
            private int business;
            private int scenic;

            public int getCover() {
                return cover;
            }

            public void setCover(int cover) {
                this.cover = cover;
            }

            public int getInfo() {
                return info;
            }

            public void setInfo(int info) {
                this.info = info;
            }

            public int getBusiness() {
                return business;
            }

            public void setBusiness(int business) {
                this.business = business;
            }

            public int getScenic() {
                return scenic;
            }

            public void setScenic(int scenic) {
                this.scenic = scenic;
            }
        }
    }

    /**
     * Seven string fields, including score and type. Because score is a string, callers must parse
     * it before any numeric ordering.
     */
    public static class ScenicBean {
        private String c_id;
        private String cover_pic;
        private String c_name;
        private String c_label;
        private String area_name;
        private String score;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
    /**
     * Has the same seven string fields as ScenicBean but is a separate class, so the scenic and
     * business lists cannot share entry objects without copying values from one type to the other.
     */
    public static class BusinessBean{
        private String c_id;
        private String cover_pic;
        private String c_name;
        private String c_label;
        private String area_name;
        private String score;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
