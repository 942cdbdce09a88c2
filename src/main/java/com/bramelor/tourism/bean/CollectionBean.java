/*
 * Holds one saved entry for a list that can show several row kinds, as plain state behind direct
 * getters and setters. getItemType meets the MultiItemEntity contract that a multi-type
 * BaseRecyclerViewAdapterHelper adapter uses to pick a row layout. Serializable lets an instance
 * travel in an Intent extra or Bundle, and every field is a String or int, so Java serialization
 * of the whole object needs nothing more.
 */
package com.bramelor.tourism.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CollectionBean implements MultiItemEntity, Serializable {
    private String c_id;
    private String goods_id;
    /**
     * type and itemType are separate fields: only itemType reaches getItemType, so setting type
     * alone never changes which layout the adapter chooses.
     */
    private int type;
    private int itemType;
    /**
     * The c_ fields and the goods_ fields describe two kinds of entry in one class; nothing here
     * ties which set is filled to type or itemType, and unset fields stay null, or 0 for the ints.
     */
    private String c_name;
    private String c_desc;
    private String c_label;
    private String cover_pic;
    private String area_name;
    private String distance;
    private String keyword;
    /**
     * photo_grade is an int here but a String in CommodityDetail.BusinessBean, so a value copied
     * between them needs an explicit conversion.
     */
    private int photo_grade;
    private String score;
    private String goods_name;
    private String goods_thumb;
    private String goods_label;
    private String goods_total;
    /**
     * Price, score, distance and sold are kept as text, so formatting or arithmetic is left to the
     * caller.
     */
    private String price;
    private String sold;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored itemType unchanged; the adapter matches it against the types it has
     * layouts for, so a new kind of entry needs a value registered there too.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPhoto_grade() {
        return photo_grade;
    }

    public void setPhoto_grade(int photo_grade) {
        this.photo_grade = photo_grade;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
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
