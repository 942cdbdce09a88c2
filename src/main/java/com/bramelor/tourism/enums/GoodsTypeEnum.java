/*
 * Maps an int goods-type code to a category constant and its Chinese display name, falling back to
 * the catch-all SCENIC_TYPE for unmatched codes.
 */
package com.bramelor.tourism.enums;

public enum  GoodsTypeEnum {
    /**
     * 门票类型
     */
    TICKER_TYPE(1,"门票"),
    /**
     * 住房类型
     */
    HOTEL_TYPE(2, "住宿"),
    /**
     * 食物类型
     */
    FOOD_TYPE(3,"美食"),
    /**
     * 其他类型
     */
    SPECIALTY_TYPE(4,"其他"),
    /**
     * 景区类型
     */
    SCENIC_TYPE(0,"不限");

    private String name;
    private int type;
    GoodsTypeEnum(int type,String name){
        this.type = type;
        this.name = name;
    }
    /**
     * Does a linear scan, so getInstanceByType(3) gives FOOD_TYPE, while an unknown code such as 7
     * gives SCENIC_TYPE, the same as passing 0.
     */
    public static GoodsTypeEnum getInstanceByType(int type){
        for(GoodsTypeEnum goodsTypeEnum:GoodsTypeEnum.values()){
            if(goodsTypeEnum.getType()==type)
                return goodsTypeEnum;
        }
        return SCENIC_TYPE;
    }
    public int getType(){
        return type;
    }
    public String getName(){
        return name;
    }
}
