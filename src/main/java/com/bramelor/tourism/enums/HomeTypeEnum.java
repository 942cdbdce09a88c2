/*
 * Lists the home-page categories. Each constant carries an int code, a Chinese title, a lowercase
 * name and a fixed list of LabeledValue entries made of a key and a Chinese display name.
 * getTypeEnumByType turns a stored code back into a constant. Its codes differ from GoodsTypeEnum:
 * here TICKER_TYPE is 0 and SCENIC_TYPE is 1.
 */
package com.bramelor.tourism.enums;

import java.util.Arrays;
import java.util.List;

public enum HomeTypeEnum {
    /**
     * Each list is built once per constant with the two-argument LabeledValue constructor, so
     * every value starts as null. The lists are fixed-size Arrays.asList lists shared by all
     * callers, so setValue on an entry changes it everywhere.
     */
    SCENIC_TYPE(1,"景区","scenic", Arrays.asList(new LabeledValue<>("enviro","环境"),new LabeledValue<>("set","配套"),new LabeledValue<>("traffic","交通"))),
    FOOD_TYPE(3,"美食","food", Arrays.asList(new LabeledValue<>("enviro","环境"),new LabeledValue<>("service","服务"),new LabeledValue<>("taste","口味"))),
    HOTEL_TYPE(2,"住宿","hotel", Arrays.asList(new LabeledValue<>("clean","卫生"),new LabeledValue<>("service","服务"),new LabeledValue<>("comfort","舒适"))),
    TRAVEL_PRODUCT_TYPE(6,"旅游","travel", Arrays.asList(new LabeledValue<>("trip","行程"),new LabeledValue<>("service","服务"),new LabeledValue<>("board","食宿"))),
    SPECIALTY_TYPE(4,"其他","other", Arrays.asList(new LabeledValue<>("feature","综合"))),
    /**
     * SHOP_TYPE has an empty list, so loops over its getEvalues() run zero times.
     */
    SHOP_TYPE(5,"商铺","shop", Arrays.asList()),
    TICKER_TYPE(0,"门票","ticket", Arrays.asList(new LabeledValue<>("goodplay","好玩"),new LabeledValue<>("setting","设施"),new LabeledValue<>("service","服务")));

    private int type;
    private String title;
    private String name;
    /**
     * The list of label keys, display names and optional Integer values that getEvalues() returns.
     */
    private List<LabeledValue<Integer>> evalues;

    HomeTypeEnum(int type, String title, String name, List<LabeledValue<Integer>> evalues){
        this.type = type;
        this.title = title;
        this.evalues = evalues;
        this.name = name;
    }

    public int getType(){
        return type;
    }

    public String getTitle(){
        return title;
    }

    public String getName() {
        return name;
    }

    public List<LabeledValue<Integer>> getEvalues() {
        return evalues;
    }

    /**
     * Returns null when no constant has the code, unlike GoodsTypeEnum, which falls back to a
     * default. Callers must check the result for null.
     */
    public static HomeTypeEnum getTypeEnumByType(int type){
        for(HomeTypeEnum homeTypeEnum: HomeTypeEnum.values()){
            if(homeTypeEnum.getType() == type){
                return  homeTypeEnum;
            }
        }
        return null;
    }

}
