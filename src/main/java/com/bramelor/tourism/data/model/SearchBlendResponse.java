/*
 * Holds one combined search result split into four sections, shop, tour, food and travel, each a
 * bean with an int num and a lists field. Each section declares its own row type (ListsBean,
 * TourBeanItem, ListsBeanX, ListsBeanXX), so the four lists can't go through one typed routine
 * without conversion. num is stored apart from lists, so nothing keeps it equal to the list
 * length.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class SearchBlendResponse {
    /**
     * Any of shop, tour, food or travel may be null when unset, so a caller reading
     * getShop().getLists() must check both the section and its list.
     */
    private ShopBean shop;
    private TourBean tour;
    private FoodBean food;
    /**
     * num is kept per section, so a total across all four is the caller's sum of the getNum()
     * values, e.g. 3 + 5 + 0 + 2 = 10; a null section has to be counted as 0 by the caller.
     */
    private TravelBean travel;

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public TourBean getTour() {
        return tour;
    }

    public void setTour(TourBean tour) {
        this.tour = tour;
    }

    public FoodBean getFood() {
        return food;
    }

    public void setFood(FoodBean food) {
        this.food = food;
    }

    public TravelBean getTravel() {
        return travel;
    }

    public void setTravel(TravelBean travel) {
        this.travel = travel;
    }

    public static class ShopBean {
        /**
         * num defaults to 0; with num 40 and a five-row lists, both values are kept as given.
         */
        private int num;
        private List<ListsBean> lists;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * ListsBean rows keep c_id and every other field as strings, including min_price, score
         * and distance; nothing here parses them.
         */
        public static class ListsBean {
            private String c_id;
            private String c_name;
            private String c_desc;
            private String c_label;
            private String cover_pic;
            private String min_price;
            private String score;
            /**
             * This row type names its region field area, where ScenicListResopnse.ScenicItem uses
             * area_name, so mapping one onto the other means copying getArea() into
             * setArea_name().
             */
            private String area;
            private String distance;

            public String getC_id() {
                return c_id;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public String getC_desc() {
                return c_desc;
            }

            public void setC_desc(String c_desc) {
                this.c_desc = c_desc;
            }

            public String getC_label() {
                return c_label;
            }

            public void setC_label(String c_label) {
                this.c_label = c_label;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public void setCover_pic(String cover_pic) {
                this.cover_pic = cover_pic;
            }

            public String getMin_price() {
                return min_price;
            }

            public void setMin_price(String min_price) {
                this.min_price = min_price;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }

    /**
     * TourBean has the same num-plus-lists shape as ShopBean, but its rows are TourBeanItem, keyed
     * by goods_id instead of c_id.
     */
    public static class TourBean {
        private int num;
        /**
         * setLists replaces the reference and does not merge, so adding a second batch of rows is
         * up to the caller.
         */
        private List<TourBeanItem> lists;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<TourBeanItem> getLists() {
            return lists;
        }

        public void setLists(List<TourBeanItem> lists) {
            this.lists = lists;
        }

        public static class TourBeanItem {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * goods_label is a list of strings, not a single string like c_label elsewhere; it is
             * null until set and returned as stored, so appending to the returned list changes
             * this item.
             */
            private List<String> goods_label;
            private String price;
            private String score;
            /**
             * sold is an int here, while TicketListBean and ToursimBean in ScenicDetailResopnse
             * keep sold as a string; an unset value reads 0.
             */
            private int sold;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public List<String> getGoods_label() {
                return goods_label;
            }

            public void setGoods_label(List<String> goods_label) {
                this.goods_label = goods_label;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getSold() {
                return sold;
            }

            public void setSold(int sold) {
                this.sold = sold;
            }
        }
    }

    /**
     * FoodBean repeats the num-plus-lists shape with ListsBeanX rows.
     */
    public static class FoodBean {
        private int num;
        private List<ListsBeanX> lists;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ListsBeanX> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanX> lists) {
            this.lists = lists;
        }

        /**
         * ListsBeanX carries both c_id/c_name and goods_id/goods_name in one row; the two ids are
         * independent strings and nothing here checks that either is present.
         */
        public static class ListsBeanX {
            private String c_id;
            private String c_name;
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private List<String> goods_label;
            private String price;
            private String score;
            /**
             * sold is an int like TourBeanItem's, while price and score stay strings, so one row
             * mixes numeric and text values.
             */
            private int sold;
            /**
             * area and distance match ListsBean's field names, so location text can be read from
             * either row type through getArea() and getDistance(), though the two types share no
             * interface.
             */
            private String area;
            private String distance;

            public String getC_id() {
                return c_id;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public List<String> getGoods_label() {
                return goods_label;
            }

            public void setGoods_label(List<String> goods_label) {
                this.goods_label = goods_label;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getSold() {
                return sold;
            }

            public void setSold(int sold) {
                this.sold = sold;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }

    /**
     * TravelBean's rows are ListsBeanXX, which hold art_title, cover_pic and two counts with no id
     * field, so a row can't be looked up by id from this data.
     */
    public static class TravelBean {
        private int num;
        private List<ListsBeanXX> lists;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ListsBeanXX> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanXX> lists) {
            this.lists = lists;
        }

        public static class ListsBeanXX {
            private String art_title;
            private String cover_pic;
            /**
             * fav_num and comment_num are strings, unlike the int sold fields elsewhere in this
             * response; compared as text, "9" sorts after "12", so a caller summing or comparing
             * them must parse first.
             */
            private String fav_num;
            private String comment_num;

            public String getArt_title() {
                return art_title;
            }

            public void setArt_title(String art_title) {
                this.art_title = art_title;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public void setCover_pic(String cover_pic) {
                this.cover_pic = cover_pic;
            }

            public String getFav_num() {
                return fav_num;
            }

            public void setFav_num(String fav_num) {
                this.fav_num = fav_num;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }
        }
    }
}
