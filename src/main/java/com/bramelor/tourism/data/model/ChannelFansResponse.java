/*
 * Holds two StaticsBean totals, channel_statics and all_statics, plus a list of FansItem rows.
 * Totals and commissions are all Strings, so summing or comparing them needs parsing, and a
 * missing block leaves its getter returning null.
 */
package com.bramelor.tourism.data.model;

import java.util.List;

public class ChannelFansResponse {
    /**
     * Both totals share one type, so either can be passed wherever a StaticsBean is expected.
     */
    private StaticsBean channel_statics;
    private StaticsBean all_statics;
    private List<FansItem> list;

    public StaticsBean getChannel_statics() {
        return channel_statics;
    }

    public void setChannel_statics(StaticsBean channel_statics) {
        this.channel_statics = channel_statics;
    }

    public StaticsBean getAll_statics() {
        return all_statics;
    }

    public void setAll_statics(StaticsBean all_statics) {
        this.all_statics = all_statics;
    }

    public List<FansItem> getList() {
        return list;
    }

    public void setList(List<FansItem> list) {
        this.list = list;
    }

    public static class StaticsBean {
        /**
         * num_total, money_total and settle_total are text; "12.50" stays as given and compares
         * numerically only after parsing.
         */
        private String num_total;
        private String money_total;
        private String settle_total;

        public String getNum_total() {
            return num_total;
        }

        public void setNum_total(String num_total) {
            this.num_total = num_total;
        }

        public String getMoney_total() {
            return money_total;
        }

        public void setMoney_total(String money_total) {
            this.money_total = money_total;
        }

        public String getSettle_total() {
            return settle_total;
        }

        public void setSettle_total(String settle_total) {
            this.settle_total = settle_total;
        }
    }

    /**
     * One row per fan: username, create_date and two commission amounts, all Strings.
     */
    public static class FansItem {
        private String username;
        private String create_date;
        /**
         * fans_commission and rebate_commission are separate values; nothing here combines or
         * checks them.
         */
        private String fans_commission;
        private String rebate_commission;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getFans_commission() {
            return fans_commission;
        }

        public void setFans_commission(String fans_commission) {
            this.fans_commission = fans_commission;
        }

        public String getRebate_commission() {
            return rebate_commission;
        }

        public void setRebate_commission(String rebate_commission) {
            this.rebate_commission = rebate_commission;
        }
    }
}
