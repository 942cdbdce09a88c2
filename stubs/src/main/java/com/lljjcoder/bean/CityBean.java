// Stands in for citypickerview's com.lljjcoder.bean.CityBean: a city of the region data with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private final String id;
    private final String name;
    private final List<DistrictBean> cityList;

    public CityBean(String id, String name, List<DistrictBean> cityList) {
        this.id = id;
        this.name = name;
        this.cityList = cityList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
