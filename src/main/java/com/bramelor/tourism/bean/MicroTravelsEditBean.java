/*
 * Holds editable content as strings and fastjson arrays, with content-based equality. equals
 * treats null and empty values alike and compares arrays by their JSON text. A copy made with the
 * copy constructor therefore equals its source until one of them changes.
 */
package com.bramelor.tourism.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

public class MicroTravelsEditBean {

    /**
     * The String fields start as "" instead of null.
     */
    private String art_title="";
    private String cover_pic="";  //封面图
    private String info="";
    private String province_id="";
    private String city_id="";
    private JSONArray c_ids;
    private JSONArray pic;
    private JSONArray goods;
    private boolean isEdit;

    public MicroTravelsEditBean() {
    }

    /**
     * Copies the five strings and shares the three JSONArray references, so adding to one bean's
     * pic array changes the other's too. isEdit is not copied and stays false.
     */
    public MicroTravelsEditBean(MicroTravelsEditBean editBean) {
        this.art_title = editBean.art_title;
        this.cover_pic = editBean.cover_pic;
        this.info = editBean.info;
        this.province_id = editBean.province_id;
        this.city_id = editBean.city_id;
        this.c_ids = editBean.c_ids;
        this.pic = editBean.pic;
        this.goods = editBean.goods;
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getProvince_id() {
        // Returns "" in place of null, so callers can use the result without a null check;
        // getCity_id does the same.
        return province_id == null ? "" : province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id == null ? "" : city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public JSONArray getC_ids() {
        return c_ids ;
    }

    public void setC_ids(JSONArray c_ids) {
        this.c_ids = c_ids;
    }

    public JSONArray getPic() {
        return pic;
    }

    public void setPic(JSONArray pic) {
        this.pic = pic;
    }

    public JSONArray getGoods() {
        return goods;
    }

    public void setGoods(JSONArray arrayList) {
        this.goods = arrayList;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (this.getClass() != obj.getClass())
            return false;
        MicroTravelsEditBean compareBean = (MicroTravelsEditBean) obj;

        // isEdit is not compared. For example, art_title null against "" passes isEqualsStr, and
        // c_ids null against an empty array passes isEqualsArray. Arrays [1,2] and [2,1] fail
        // because their JSON text differs.
        return isEqualsStr(this.art_title, compareBean.art_title) &&
                isEqualsStr(this.cover_pic, compareBean.cover_pic) &&
                isEqualsStr(this.info, compareBean.info) &&
                isEqualsStr(this.province_id, compareBean.province_id) &&
                isEqualsStr(this.city_id, compareBean.city_id) &&
                isEqualsArray(this.c_ids, compareBean.c_ids) &&
                isEqualsArray(this.pic, compareBean.pic) &&
                isEqualsArray(this.goods, compareBean.goods);
    }

    private boolean isEqualsStr(String str1, String str2) {
        // Two strings are equal when both are non-empty and equal, or both are null or empty; "a"
        // against null is unequal.
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && str1.equals(str2)) {
            return true;
        }
        return TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2);
    }

    private boolean isEqualsArray(JSONArray list1, JSONArray list2) {
        // Compares serialized JSON text, so element order and number formatting matter; failing
        // that, two null-or-empty arrays count as equal.
        if (list1 != null && list2 != null && list1.toJSONString().equals(list2.toJSONString())) {
            return true;
        }

        return (isEmptyList(list1) && isEmptyList(list2));
    }

    private boolean isEmptyList(JSONArray arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return true;
        }
        return false;
    }

}
