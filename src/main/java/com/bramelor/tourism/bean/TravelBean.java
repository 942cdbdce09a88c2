/*
 * Holds one travel article entry: an id, a title, a cover picture, a username, a creation time, a
 * status message and a type_statics string, plus int flags and counts. The scenic setter carries
 * fastjson's JSONField(deserialize = false), so fastjson reading input does not fill scenic. It
 * stays 0 unless code calls setScenic, while hotel, food and specialty have no such mark.
 */
package com.bramelor.tourism.bean;

public class TravelBean {
    private String art_id;
    private String art_title;
    private String cover_pic;
    private String username;
    private String create_time;
    private String status_msg;
    /**
     * type_statics is kept as a raw string, and nothing in this class parses it into the scenic,
     * hotel, food or specialty counts.
     */
    private String type_statics;
    /**
     * is_fav and is_public are ints, so they read 0 when never set rather than null.
     */
    private int is_fav;
    private int is_public;
    /**
     * fav_num is a plain int, and nothing here changes it when is_fav changes.
     */
    private int fav_num;
    private int scenic;
    private int hotel;
    private int food;
    private int specialty;

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getType_statics() {
        return type_statics;
    }

    public void setType_statics(String type_statics) {
        this.type_statics = type_statics;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
    }

    public int getScenic() {
        return scenic;
    }

    /** the count of scenic spots comes from type_statics; the server's "scenic" is the list of spots */
    @com.alibaba.fastjson.annotation.JSONField(deserialize = false)
    public void setScenic(int scenic) {
        // A direct call still sets the value; the annotation only stops fastjson's deserialization
        // from calling this setter.
        this.scenic = scenic;
    }

    public int getHotel() {
        return hotel;
    }

    /**
     * hotel, food and specialty carry no JSONField mark, so fastjson may set them from matching
     * input keys.
     */
    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getSpecialty() {
        return specialty;
    }

    public void setSpecialty(int specialty) {
        this.specialty = specialty;
    }
}
