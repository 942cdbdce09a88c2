/*
 * One row of a travel list: article, author and counter fields, pic and scenic as fastjson arrays,
 * and a type returned as the MultiItemEntity item type. setScenic rewrites incoming spot objects
 * into plain names before storing them, so getScenic returns the converted array rather than the
 * one passed in.
 */
package com.bramelor.tourism.bean;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** travel/list item; its type picks the row layout of TravelsListAdapter (1, 4, 0: text and photos; 5) */
public class TravelsListBean implements MultiItemEntity {
    private String art_id;
    private String art_title;
    private String info;
    private String create_time;
    private String username;
    private String head_img;
    private String photo_url;
    /**
     * views is a String while comment_num and fav_num are ints, so only the latter can be compared
     * or incremented directly.
     */
    private String views;
    private int comment_num;
    private int fav_num;
    private int is_like;
    private int is_deu;
    private int recomment_goods;
    private JSONArray pic;
    private JSONArray scenic;
    /**
     * No getType exists; the value stored by setType is read back only through getItemType.
     */
    private int type;

    @Override
    public int getItemType() {
        // Returns type unchanged; it is 0 when setType was never called.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_deu() {
        return is_deu;
    }

    public void setIs_deu(int is_deu) {
        this.is_deu = is_deu;
    }

    public int getRecomment_goods() {
        return recomment_goods;
    }

    public void setRecomment_goods(int recomment_goods) {
        this.recomment_goods = recomment_goods;
    }

    public JSONArray getPic() {
        return pic;
    }

    public void setPic(JSONArray pic) {
        this.pic = pic;
    }

    public JSONArray getScenic() {
        return scenic;
    }

    /** the server sends the spots as objects; the list shows their names (StringUtils.getPlaceName) */
    public void setScenic(JSONArray scenic) {
        // Builds a fresh array instead of editing the argument, so the caller's array is left
        // untouched.
        JSONArray names = new JSONArray();
        // A null argument is treated as an empty array, so getScenic then returns an empty array,
        // not null.
        for (Object spot : scenic == null ? new JSONArray() : scenic) {
            // Example: [{"c_name":"Lake"}, "Temple"] becomes ["Lake", "Temple"]; an object lacking
            // c_name adds null, and non-object entries are copied as they are.
            names.add(spot instanceof com.alibaba.fastjson.JSONObject ? ((com.alibaba.fastjson.JSONObject) spot).getString("c_name") : spot);
        }
        this.scenic = names;
    }
}
