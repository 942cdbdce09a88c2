/*
 * Holds a set of String, double and int values together with one nested RetailBean, through plain
 * getters and setters with no logic. The outer class keeps money, channel, rebate and cps as
 * Strings, while wait_money and channel_money are doubles and invite_count is an int. RetailBean
 * uses ints for channel, cps and rebate, each paired with a String time value.
 */
package com.bramelor.tourism.data.model;

public class UserWalletResponse {

    private String channel;
    private String user_mobile;
    private String money;
    private String rebate;
    private String cps;

    /**
     * Returns the retail field declared further down; a method body may use a field declared later
     * in the class, so its position has no effect.
     */
    public RetailBean getRetail() {
        return retail;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setRetail(RetailBean retail) {
        this.retail = retail;
    }

    /**
     * Null until set, so callers that read its values need a null check.
     */
    private RetailBean retail;
    /**
     * Both are doubles, so sums of them carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double wait_money;
    private double channel_money;
    private int invite_count;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public double getWait_money() {
        return wait_money;
    }

    public void setWait_money(double wait_money) {
        this.wait_money = wait_money;
    }

    public double getChannel_money() {
        return channel_money;
    }

    public void setChannel_money(double channel_money) {
        this.channel_money = channel_money;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    /**
     * The outer channel is a String, unlike RetailBean's int field of the same name; this class
     * never converts between them.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    /**
     * channel, cps and rebate are ints, each beside a String *_time value, and region and priv_id
     * are Strings; nothing here ties a value to its time.
     */
    public static class RetailBean {

        private String region;
        private String region_time;
        private int channel;
        private String channel_time;
        private int cps;
        private String cps_time;
        private int rebate;
        private String rebate_time;
        private String priv_id;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getRegion_time() {
            return region_time;
        }

        public void setRegion_time(String region_time) {
            this.region_time = region_time;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getChannel_time() {
            return channel_time;
        }

        public void setChannel_time(String channel_time) {
            this.channel_time = channel_time;
        }

        public int getCps() {
            return cps;
        }

        public void setCps(int cps) {
            this.cps = cps;
        }

        public String getCps_time() {
            return cps_time;
        }

        public void setCps_time(String cps_time) {
            this.cps_time = cps_time;
        }


        public int getRebate() {
            return rebate;
        }

        public void setRebate(int rebate) {
            this.rebate = rebate;
        }

        public String getRebate_time() {
            return rebate_time;
        }

        public void setRebate_time(String rebate_time) {
            this.rebate_time = rebate_time;
        }

        public String getPriv_id() {
            return priv_id;
        }

        public void setPriv_id(String priv_id) {
            this.priv_id = priv_id;
        }
    }
}
