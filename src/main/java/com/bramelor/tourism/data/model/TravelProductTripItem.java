/*
 * Pairs a title with a list of GoodsDetailResopnse.TravelTripBean entries. Both constructors and
 * the setters store the given references directly, so the list is shared with the caller rather
 * than copied, and the empty constructor leaves both fields null.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

/**
  旅游产品 行程
 */
public class TravelProductTripItem {
    private String tripTitle;
    private List<GoodsDetailResopnse.TravelTripBean> tripItems;

    public TravelProductTripItem() {
    }

    public TravelProductTripItem(String tripTitle, List<GoodsDetailResopnse.TravelTripBean> tripItems) {
        this.tripTitle = tripTitle;
        this.tripItems = tripItems;
    }

    public String getTripTitle() {
        return tripTitle;
    }

    public void setTripTitle(String tripTitle) {
        this.tripTitle = tripTitle;
    }

    public List<GoodsDetailResopnse.TravelTripBean> getTripItems() {
        return tripItems;
    }

    public void setTripItems(List<GoodsDetailResopnse.TravelTripBean> tripItems) {
        this.tripItems = tripItems;
    }
}
