/*
 * Holds one list, rec, of MicroTravelsGoodsBean. The list is null until set.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class TravelAroundRes {

    private List<MicroTravelsGoodsBean> rec;

    public List<MicroTravelsGoodsBean> getRec() {
        return rec;
    }

    public void setRec(List<MicroTravelsGoodsBean> rec) {
        this.rec = rec;
    }
}
