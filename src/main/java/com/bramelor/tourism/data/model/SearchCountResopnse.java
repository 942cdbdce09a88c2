/*
 * Holds four int counts named for shop, tour, food and travel, with plain getters and setters and
 * no logic; each count is 0 until set.
 */
package com.bramelor.tourism.data.model;

public class SearchCountResopnse {


    /**
     * The counts are plain ints, so an unset value cannot be told apart from a real zero.
     */
    private int shop_num;
    private int tour_num;
    private int food_num;
    private int travel_num;

    public int getShop_num() {
        return shop_num;
    }

    public void setShop_num(int shop_num) {
        this.shop_num = shop_num;
    }

    public int getTour_num() {
        return tour_num;
    }

    public void setTour_num(int tour_num) {
        this.tour_num = tour_num;
    }

    public int getFood_num() {
        return food_num;
    }

    public void setFood_num(int food_num) {
        this.food_num = food_num;
    }

    public int getTravel_num() {
        return travel_num;
    }

    public void setTravel_num(int travel_num) {
        this.travel_num = travel_num;
    }
}
