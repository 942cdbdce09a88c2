/*
 * Holds one search's keywords along with tag, type, station, store and group values, and is
 * Serializable so it can be written whole. Equality and hashing depend only on keywords, so two
 * beans with the same keywords but different ids count as one in a HashSet or in List.contains.
 */
package com.bramelor.tourism.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private String keywords;
    private int tag;
    private int type;
    private String stationId;
    private String storeId;
    private String groupName;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * When obj is a SearchBean and this keywords is non-null, only the keywords decide, and a
     * non-null keywords never equals a null one. Otherwise the check falls back to identity, so a
     * bean with null keywords equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchBean && keywords != null) {
            return keywords.equals(((SearchBean) obj).keywords);
        }
        return super.equals(obj);
    }

    /**
     * Kept consistent with equals: beans with equal non-null keywords share the string's hash, and
     * a bean with null keywords uses its identity hash.
     */
    @Override
    public int hashCode() {
        return keywords != null ? keywords.hashCode() : super.hashCode();
    }
}
