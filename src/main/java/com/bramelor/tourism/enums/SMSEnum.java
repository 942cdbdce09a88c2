/*
 * Lists the SMS code purposes. getType returns each code as a decimal string; codes skip 4.
 */
package com.bramelor.tourism.enums;

public enum  SMSEnum {
    /**
     * 注册
     */
    REGISTER(1,"注册"),

    /**
     * 找回密码
     */
    FORGET_PASSWORD(2,"登陆找回密码"),

    /**
     * 更改绑定手机
     */
    BIND_PHONE(3,"修改绑定手机"),

    /**
     * 设置支付密码
     */
    SETTING_PAY_PWD(5,"设置支付密码"),

    /**
     * 登录
     */
    LOGIN(6,"登录")
    ;
    private int type;
    private String msg;
    SMSEnum(int type,String msg){
        this.type = type;
        this.msg = msg;
    }

    /**
     * Converts by string concatenation, so SETTING_PAY_PWD gives "5".
     */
    public String getType() {
        return type+"";
    }

}
