/*
 * Holds a list of regions, each pairing a province_id string with a name. It is a plain container
 * with no logic.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class TravelRegionParser {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One region entry. province_id is kept as a String, not a number.
     */
    public static class ListBean {
        private String province_id;
        private String name;

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
