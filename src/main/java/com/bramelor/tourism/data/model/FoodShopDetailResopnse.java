/*
 * Detail for one food shop: a BusinessBean for the shop, a FoodListBean of SetMealItem entries
 * with its own total, comment_count with comment_list, shop_recom, is_collect and share_info.
 * Several parts reuse types defined elsewhere: ScoreListRes.Score for comments,
 * ScenicDetailResopnse.ShopRecomBean for recommendations and
 * ScenicDetailResopnse.BusinessBean.PhotoBean for photos, so changing those types changes this
 * response too. Each nested bean is a plain holder that stores values without checks.
 */
package com.bramelor.tourism.data.model;

import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.bean.ShareBean;

import java.util.List;

public class FoodShopDetailResopnse {
    private BusinessBean business;
    private FoodListBean food_list;
    /**
     * Kept apart from comment_list; nothing ties it to comment_list.size(), so a count of 30
     * alongside 5 listed comments is possible.
     */
    private int comment_count;
    private List<ScoreListRes.Score> comment_list;
    /**
     * Reuses the recommendation type from ScenicDetailResopnse.
     */
    private List<ScenicDetailResopnse.ShopRecomBean> shop_recom;
    /**
     * Stays 0 when never set.
     */
    private int is_collect;
    /**
     * Null when share_info is absent, so share code must check before use.
     */
    private ShareBean share_info;

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public FoodListBean getFood_list() {
        return food_list;
    }

    public void setFood_list(FoodListBean food_list) {
        this.food_list = food_list;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<ScoreListRes.Score> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<ScoreListRes.Score> comment_list) {
        this.comment_list = comment_list;
    }

    public List<ScenicDetailResopnse.ShopRecomBean> getShop_recom() {
        return shop_recom;
    }

    public void setShop_recom(List<ScenicDetailResopnse.ShopRecomBean> shop_recom) {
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
     * A different class from ScenicDetailResopnse.BusinessBean, even though it borrows that
     * class's nested PhotoBean.
     */
    public static class BusinessBean {
        private String c_name;
        private String c_label;
        private String c_phone;
        private String address;
        private String business_time;
        private String distance;
        private String score;
        /**
         * latitude and longitude are Strings; Double.parseDouble("30.25") gives 30.25, while null
         * throws NullPointerException and an empty string throws NumberFormatException, so check
         * before parsing.
         */
        private String latitude;
        private String longitude;
        /**
         * Null until set; the getter returns the stored list itself.
         */
        private List<ScenicDetailResopnse.BusinessBean.PhotoBean> photo;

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

        public String getBusiness_time() {
            return business_time;
        }

        public void setBusiness_time(String business_time) {
            this.business_time = business_time;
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

        public List<ScenicDetailResopnse.BusinessBean.PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<ScenicDetailResopnse.BusinessBean.PhotoBean> photo) {
            this.photo = photo;
        }
    }

    public static class FoodListBean {
        /**
         * total is kept apart from list and need not equal list.size(), e.g. a total of 12 with 4
         * items listed.
         */
        private int total;
        private List<SetMealItem> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SetMealItem> getList() {
            return list;
        }

        public void setList(List<SetMealItem> list) {
            this.list = list;
        }
    }

    /**
     * Shares several field names with FoodListResopnse.FoodItem but lacks c_id, score, distance
     * and shop, and the two types are unrelated, so neither can be passed as the other.
     */
    public static class SetMealItem {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_label;
        /**
         * price and sold are text and need parsing before any arithmetic.
         */
        private String price;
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

        public String getGoods_label() {
            return goods_label;
        }

        public void setGoods_label(String goods_label) {
            this.goods_label = goods_label;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }
    }
}
