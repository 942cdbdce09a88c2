/*
 * Models a scenic detail payload as one object tree: a BusinessBean with its PhotoBean list, a
 * list of TicketListBean, a TravelListBean and a UserTravelBean that each pair a total with a
 * list, a list of ShopRecomBean, an is_collect int and a ShareBean. Each nested type is a static
 * class with plain getters and setters, and nothing here computes a value. Reference fields are
 * null and int fields 0 until set, so a caller walking the tree, such as getBusiness().getPhoto(),
 * has to check each level for null.
 */
package com.bramelor.tourism.data.model;

import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.bean.TravelsListBean;

import java.util.List;

public class ScenicDetailResopnse {
    private BusinessBean business;
    /**
     * ticket_list is a bare list, while travel_list and user_travel are wrappers with their own
     * total, so the three are read in different ways.
     */
    private List<TicketListBean> ticket_list;
    private TravelListBean travel_list;
    private UserTravelBean user_travel;
    private List<ShopRecomBean> shop_recom;
    /**
     * is_collect is an int with no range check; when unset it reads 0, the same as a sent 0.
     */
    private int is_collect;
    private ShareBean share_info;

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public List<TicketListBean> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(List<TicketListBean> ticket_list) {
        this.ticket_list = ticket_list;
    }

    public TravelListBean getTravel_list() {
        return travel_list;
    }

    public void setTravel_list(TravelListBean travel_list) {
        this.travel_list = travel_list;
    }

    public UserTravelBean getUser_travel() {
        return user_travel;
    }

    public void setUser_travel(UserTravelBean user_travel) {
        this.user_travel = user_travel;
    }

    public List<ShopRecomBean> getShop_recom() {
        return shop_recom;
    }

    public void setShop_recom(List<ShopRecomBean> shop_recom) {
        this.shop_recom = shop_recom;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }

    /**
     * BusinessBean keeps every scalar as a string, including coordinates, distance and scores, so
     * no numeric parsing or validation happens here.
     */
    public static class BusinessBean {
        private String c_name;
        private String c_label;
        private String c_phone;
        private String address;
        private String graphic_desc;
        private String distance;
        /**
         * score and score_total are independent strings; nothing derives one from the other.
         */
        private String photo_grade;
        private String score;
        private String score_total;
        /**
         * latitude and longitude are separate strings; a caller building a position must parse
         * both and cope with empty or non-numeric text, since nothing here checks that the pair is
         * complete.
         */
        private String latitude;
        private String longitude;
        /**
         * photo holds PhotoBean wrappers rather than plain strings, so each URL is read through
         * getPic_url(); the list is null when unset.
         */
        private List<PhotoBean> photo;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getC_label() {
            return c_label;
        }

        public void setC_label(String c_label) {
            this.c_label = c_label;
        }

        public String getC_phone() {
            return c_phone;
        }

        public void setC_phone(String c_phone) {
            this.c_phone = c_phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getGraphic_desc() {
            return graphic_desc;
        }

        public void setGraphic_desc(String graphic_desc) {
            this.graphic_desc = graphic_desc;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPhoto_grade() {
            return photo_grade;
        }

        public void setPhoto_grade(String photo_grade) {
            this.photo_grade = photo_grade;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore_total() {
            return score_total;
        }

        public void setScore_total(String score_total) {
            this.score_total = score_total;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoBean> photo) {
            this.photo = photo;
        }

        /**
         * Wraps a single pic_url string, one per photo entry.
         */
        public static class PhotoBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }
        }
    }

    /**
     * TicketListBean keeps goods_id, price, score, sold and before_time all as strings; sold is
     * text here, unlike the int sold in SearchBlendResponse's tour and food rows, so code shared
     * between them must convert.
     */
    public static class TicketListBean {
        private String goods_id;
        private String goods_name;
        private String price;
        private String score;
        private String sold;
        /**
         * before_time is stored raw; any formatting or time comparison is left to the caller.
         */
        private String before_time;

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

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }
    }

    /**
     * TravelListBean pairs a total count with a list of ToursimBean rows; total is a separate int
     * that nothing ties to list.size(), so a total of 12 with a three-row list is kept as given
     * and nothing flags it.
     */
    public static class TravelListBean {
        private int total;
        private List<ToursimBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ToursimBean> getList() {
            return list;
        }

        public void setList(List<ToursimBean> list) {
            this.list = list;
        }

        /**
         * ToursimBean shares TicketListBean's goods fields but adds goods_thumb and drops
         * before_time; the two are separate types, so one can't be passed where the other is
         * expected.
         */
        public static class ToursimBean {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String price;
            private String score;
            private String sold;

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

            public String getSold() {
                return sold;
            }

            public void setSold(String sold) {
                this.sold = sold;
            }
        }
    }

    /**
     * UserTravelBean has the same total-plus-list shape as TravelListBean, but its rows are
     * TravelsListBean from the bean package, so the two can't share one list type.
     */
    public static class UserTravelBean {
        private int total;
        private List<TravelsListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<TravelsListBean> getList() {
            return list;
        }

        public void setList(List<TravelsListBean> list) {
            this.list = list;
        }
    }

    /**
     * ShopRecomBean holds one shop_recom entry: c_id as a string and type as an int, plus display
     * strings. type defaults to 0 when unset and has no checks, so code branching on it sees 0 for
     * a missing value.
     */
    public static class ShopRecomBean {
        private String c_id;
        private int type;
        private String c_name;
        private String c_desc;
        private String c_label;
        private String cover_pic;
        private String distance;
        private String score;
        /**
         * min_price, distance and score are text; sorting these rows by them as strings gives
         * lexical order, so "100" comes before "20" unless the caller parses first.
         */
        private String min_price;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }
    }
}
