// Stand-in for the app's backend, which is not available: wallet (balance, bills, withdrawals),
// sharer (CPS) income, coupons (claim, list, use), VIP grades, points (sign-in, ledger, exchange), frames.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.money;
import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class WalletApi {

    static void register(BackendServer srv) {
        // ------------------------------------------------ wallet
        srv.on("user/wallet", r -> {
            JSONObject u = r.need();
            double wait = 0;
            double[] settled = new double[5]; // commission entered (retail_status 1) by retail_type; [0] all of it
            for (JSONObject b : r.s.where("bills", "user_id", u.getString("user_id"))) {
                if (!"retail".equals(b.getString("source_type"))) continue;
                if (b.getIntValue("retail_status") == 2) wait += b.getDoubleValue("money");
                if (b.getIntValue("retail_status") == 1) settled[0] += b.getDoubleValue("money");
                if (b.getIntValue("retail_status") == 1) settled[Math.max(1, Math.min(4, b.getIntValue("retail_type")))] += b.getDoubleValue("money");
            }
            return o("money", money(u.getDoubleValue("money")), "wait_money", wait, "channel_money", settled[0],
                    "invite_count", invites(r.s, u), "user_mobile", u.getString("mobile"), "channel", money(settled[2]), "cps", money(settled[3]), "rebate", money(settled[4]),
                    "retail", o("region", "0", "region_time", "0", "channel", 1, "channel_time", u.getString("reg_time"), "cps", u.getIntValue("cps"),
                            "cps_time", u.getString("cps_time") == null ? "0" : u.getString("cps_time"), "rebate", 0, "rebate_time", "0", "priv_id", ""));
        });
        srv.on("cash/index", r -> {
            JSONObject u = r.need();
            return o("cash_account", u.getString("cash_account") == null ? "" : u.getString("cash_account"),
                    "cash_name", u.getString("cash_name") == null ? "" : u.getString("cash_name"), "money", money(u.getDoubleValue("money")));
        });
        srv.on("cash/apply", r -> {
            JSONObject u = r.need();
            UserApi.checkPayPassword(r, u, r.str("pay_password"));
            double m = r.d("money", 0);
            if (m <= 0) throw fail("请输入提现金额");
            if (m > u.getDoubleValue("money") + 0.001) throw fail("余额不足");
            if (r.str("account_no").isEmpty() || r.str("account_name").isEmpty()) throw fail("请填写提现账户");
            u.put("cash_account", r.str("account_no"));
            u.put("cash_name", r.str("account_name"));
            JSONObject b = r.s.addBill(u, -m, true, "withdraw", "提现", null);
            b.put("state", "pending");
            b.put("account_no", r.str("account_no"));
            r.msg = "提现申请已提交";
            return o("cash_days", 3, "log_id", b.getString("log_id"), "money", money(u.getDoubleValue("money")));
        });
        srv.on("cash/balancelist,cash/detail,cash/billlist", r -> {
            String uid = r.need().getString("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : Store.newest(r.s.where("bills", "user_id", uid))) {
                if ("cash/detail".equals(r.path) && !"withdraw".equals(b.getString("source_type"))) continue;
                if ("cash/balancelist".equals(r.path) && !b.getBooleanValue("balance")) continue;
                if (r.has("type") && !"0".equals(r.str("type")) && !r.str("type").equals(b.getString("type"))) continue;
                out.add(billView(b));
            }
            // BillBean.flag: the newest bill of a month heads it, with totalMoney the month's total
            for (int i = 0; i < out.size(); i++) {
                String month = out.get(i).getString("create_time").substring(0, 7);
                boolean head = i == 0 || !out.get(i - 1).getString("create_time").startsWith(month);
                double total = 0;
                for (JSONObject x : out) if (x.getString("create_time").startsWith(month)) total += x.getDoubleValue("money");
                out.get(i).put("flag", head);
                if (head) out.get(i).put("totalMoney", money(total));
            }
            return r.page(out);
        });
        srv.on("cash/balanceinfo,cash/billinfo", r -> {
            JSONObject b = r.s.first("bills", "log_id", r.str("log_id"));
            if (b == null || !b.getString("user_id").equals(r.need().getString("user_id"))) throw Req.gone("记录不存在");
            return billView(b);
        });
        // ------------------------------------------------ sharer (CPS)
        srv.on("user/cpscount", r -> {
            r.need();
            return o("num", r.s.where("users", "cps", 1).size()); // "已有N人申请成为分享达人": the sharers so far
        });
        srv.on("user/retailcps", r -> {
            JSONObject u = r.need();
            if (u.getIntValue("cps") == 1) throw fail("您已是分享达人");
            u.put("cps", 1);
            u.put("cps_time", String.valueOf(System.currentTimeMillis() / 1000));
            if (r.has("mobile")) u.put("cps_mobile", r.str("mobile"));
            r.msg = "申请成功";
            return null;
        });
        srv.on("user/retailbill", r -> {
            String uid = r.need().getString("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : Store.newest(r.s.where("bills", "user_id", uid))) {
                if (!"retail".equals(b.getString("source_type"))) continue;
                if (r.has("retail_type") && !"0".equals(r.str("retail_type")) && !r.str("retail_type").equals(b.getString("retail_type"))) continue;
                if (r.has("status") && r.i("status", 1) != b.getIntValue("retail_status")) continue; // 1 settled, 2 pending
                out.add(billView(b));
            }
            JSONObject page = r.page(out);
            page.put("data", page.get("list")); // IncomeListResponse reads data.data
            return page;
        });
        srv.on("user/areachannel", r -> {
            JSONObject u = r.need();
            List<JSONObject> fans = new ArrayList<>();
            for (JSONObject x : r.s.where("users", "invited_by", u.getString("user_id"))) {
                fans.add(o("username", x.getString("username"), "create_date", "", "fans_commission", "0.00", "rebate_commission", "0.00"));
            }
            JSONObject page = r.page(fans);
            page.put("channel_statics", o("settle_total", "0.00", "num_total", fans.size()));
            page.put("all_statics", o("money_total", "0.00", "settle_total", "0.00"));
            return page;
        });
        srv.on("user/invite", r -> {
            JSONObject u = r.need();
            String url = r.s.base + "invite/" + u.getString("user_id");
            return o("invite_code", u.getString("user_id"), "invite_count", invites(r.s, u), "url", url,
                    "share_info", Store.share("邀请你一起出游", "注册即送新人优惠券", r.s.base + "files/seed-logo.png", url));
        });
        // ------------------------------------------------ coupons
        srv.on("index/getcoupon", r -> {
            JSONObject u = r.need();
            int got = 0;
            for (JSONObject c : r.s.t("coupons")) {
                if (c.getIntValue("new_user") == 1 && !claimed(r.s, u, c)) {
                    give(r.s, u, c);
                    got++;
                }
            }
            if (got == 0) throw new BackendServer.Fail(2, "您已领取过新人优惠券");
            r.msg = "领取成功";
            return o("count", got);
        });
        srv.on("user/coupon", r -> {
            JSONObject u = r.need();
            boolean valid = !"invalid".equals(r.str("type"));
            JSONArray list = new JSONArray();
            for (JSONObject c : Store.newest(r.s.where("user_coupons", "user_id", u.getString("user_id")))) {
                if (couponValid(c) == valid) list.add(pick(c, "coupon_id,coupon_name,money,use_condition,valid_date,goods_type,used_platform,create_time,status"));
            }
            return o("today", Store.day(0), "list", list, "page_limit", 100);
        });
        srv.on("user/getcoupon", r -> {
            JSONObject u = r.need();
            if (r.has("coupon_id")) {
                JSONObject c = r.s.first("coupons", "tpl_id", r.str("coupon_id"));
                if (c == null) throw Req.gone("优惠券不存在");
                if (claimed(r.s, u, c)) throw new BackendServer.Fail(2, "您已领取过该优惠券");
                give(r.s, u, c);
                r.msg = "领取成功";
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : r.s.t("coupons")) {
                JSONObject o = couponTemplate(c);
                o.put("is_get", claimed(r.s, u, c) ? 1 : 0);
                list.add(o);
            }
            return o("today", Store.day(0), "list", list);
        });
        // ------------------------------------------------ VIP and points
        srv.on("user/signin", r -> {
            JSONObject u = r.need();
            JSONObject g = r.s.t("grades").get(UserApi.grade(r.s, u));
            JSONObject info = pick(u, "username,head_img,photo_url,integral,value");
            info.put("user_icon_url", g.getString("icon"));
            info.put("grade_name", g.getString("grade_name"));
            info.put("continuous_days", streak(r.s, u));
            info.put("is_sign", signed(r.s, u, Store.day(0)) ? 1 : 0);
            JSONArray sign = new JSONArray();
            for (int i = -3; i <= 3; i++) {
                sign.add(o("date", i == 0 ? "今日" : Store.day(i), "val", signValue(i <= 0 ? streak(r.s, u) : streak(r.s, u) + i), "is_sign", signed(r.s, u, Store.day(i)) ? 1 : 0));
            }
            JSONArray gifts = new JSONArray();
            for (JSONObject x : r.s.t("gifts")) gifts.add(giftView(x, u));
            return o("userinfo", info, "sign", sign, "list", gifts);
        });
        srv.on("user/dosignin", r -> {
            JSONObject u = r.need();
            if (signed(r.s, u, Store.day(0))) throw fail("今天已经签到过了");
            int days = signed(r.s, u, Store.day(-1)) ? streak(r.s, u) + 1 : 1;
            int val = signValue(days);
            r.s.add("signins", "user_id", u.getString("user_id"), "date", Store.day(0), "val", val);
            r.s.addScore(u, val, "每日签到");
            r.msg = "签到成功，积分+" + val;
            return o("val", val, "integral", u.getIntValue("integral"), "continuous_days", days);
        });
        srv.on("user/getint", r -> {
            JSONObject u = r.need();
            JSONObject g = r.s.t("grades").get(UserApi.grade(r.s, u));
            boolean commented = false;
            for (JSONObject c : r.s.where("comments", "user_id", u.getString("user_id"))) commented |= c.getString("create_time").startsWith(Store.day(0));
            JSONArray task = new JSONArray();
            // TaskBean: type 2 opens the VIP centre (sign-in), 3 the home page, 4 the travels tab; get/deserved are points, deserved -1 = no cap
            boolean signedToday = signed(r.s, u, Store.day(0));
            int signVal = signedToday ? signValue(streak(r.s, u)) : signValue(streak(r.s, u) + 1);
            task.add(o("name", "每日签到", "type", 2, "deserved", signVal, "get", signedToday ? signVal : 0));
            task.add(o("name", "发表评论", "type", 4, "deserved", 5, "get", commented ? 5 : 0));
            task.add(o("name", "分享内容", "type", 3, "deserved", 2, "get", r.s.t("shares").stream().anyMatch(x -> x.getString("key").startsWith(u.getString("user_id") + ":")
                    && x.getString("key").endsWith(":" + Store.day(0))) ? 2 : 0));
            task.add(o("name", "消费购物", "type", 3, "deserved", -1, "get", 0));
            task.add(o("name", "星途福利", "type", 5, "deserved", -1, "get", 0)); // type 5 opens the welfare list
            return o("integral", u.getIntValue("integral"), "grade_mark", tier(UserApi.grade(r.s, u)), "url", r.s.base + "page/integral.html", "task", task);
        });
        srv.on("user/graderight", r -> {
            JSONObject u = r.need();
            List<JSONObject> grades = r.s.t("grades");
            int gi = UserApi.grade(r.s, u);
            JSONObject g = grades.get(gi), next = grades.get(Math.min(gi + 1, grades.size() - 1));
            int nextValue = next.getIntValue("min_value");
            return o("url", r.s.base + "page/grade.html", "user_icon_url", g.getString("icon"), "grade_name", g.getString("grade_name"),
                    "grade_mark", String.valueOf(gi + 1), "grade_parent_mark", tier(gi),
                    "grade_period_date", Store.day(365), "value", u.getIntValue("value"), "next_value", nextValue,
                    "prompt", gi + 1 < grades.size() ? "再获得" + (nextValue - u.getIntValue("value")) + "成长值升级为" + next.getString("grade_name") : "已是最高等级",
                    "ticket_discount", g.getIntValue("ticket_discount") > 0 ? 1 : 0, "birth_gift_content", g.getIntValue("birth_gift"),
                    "food_gift_content", g.getIntValue("food_gift"), "grade_gift_content", g.getIntValue("grade_gift"));
        });
        srv.on("user/giftdetail", r -> {
            JSONObject u = r.need();
            List<JSONObject> grades = r.s.t("grades");
            int gi = UserApi.grade(r.s, u);
            if (r.i("grade_mark", 0) >= 1 && r.i("grade_mark", 0) <= grades.size()) gi = r.i("grade_mark", 0) - 1;
            JSONObject g = grades.get(gi);
            // GiftDetailActivity's type: 1 生日礼包, 2 专属礼包, 3 吃货礼包, 4 门票折扣 (ticket_discount: percent off)
            String[] kinds = {"", "birth_gift", "grade_gift", "food_gift", "ticket_discount"}, names = {"", "生日礼包", "专属礼包", "吃货礼包", "门票折扣"};
            int k = Math.max(1, Math.min(4, r.i("type", 1))), v = g.getIntValue(kinds[k]);
            String what = v <= 0 ? "暂无" + names[k] : k == 4 ? "景区门票" + (100 - v) / 10.0 + "折" : names[k] + "一份";
            return o("grade_name", g.getString("grade_name"), "grade_mark", String.valueOf(gi + 1), "user_icon_url", g.getString("icon"),
                    "pre_grade_mark", gi > 0 ? String.valueOf(gi) : "", "next_grade_mark", gi + 1 < grades.size() ? String.valueOf(gi + 2) : "",
                    "content", "<p>" + g.getString("grade_name") + "专享：" + what + "</p>");
        });
        srv.on("user/intmall", r -> {
            JSONObject u = r.user();
            int band = r.i("int", 0), virtual = r.i("is_virtual", 0);
            int[][] ranges = {{0, Integer.MAX_VALUE}, {0, 3000}, {3000, 9999}, {10000, Integer.MAX_VALUE}};
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : r.s.t("gifts")) {
                int score = g.getIntValue("score");
                int[] range = ranges[Math.max(0, Math.min(3, band))];
                if (score < range[0] || score > range[1]) continue;
                if (virtual == 1 && g.getIntValue("is_virtual") != 1 || virtual == 2 && g.getIntValue("is_virtual") == 1) continue;
                out.add(giftView(g, u));
            }
            JSONObject page = r.page(out);
            page.put("integral", u == null ? 0 : u.getIntValue("integral"));
            return page;
        });
        srv.on("user/exchangedetail", r -> {
            JSONObject g = r.s.first("gifts", "goods_id", r.str("goods_id"));
            if (g == null) throw Req.gone("礼品不存在");
            JSONObject info = pick(g, "goods_id,goods_name,cover_pic,score,info,max_limit,is_birthday,is_virtual,num");
            info.put("begin_date", Store.day(-30));
            info.put("end_date", Store.day(180));
            info.put("sale", String.valueOf(r.s.where("exchanges", "goods_id", g.getString("goods_id")).size()));
            info.put("exchange_count", exchanged(r.s, r.uid(), g.getString("goods_id")));
            info.put("value", g.getString("value")); // 价值: what the gift is worth in money, not its points price
            info.put("status", g.getIntValue("num") > 0 ? "1" : "0");
            return o("info", info, "tel", r.s.cfg.getString("tel"));
        });
        srv.on("user/saveexchange", r -> {
            JSONObject u = r.need();
            JSONObject g = r.s.first("gifts", "goods_id", r.str("goods_id"));
            if (g == null) throw Req.gone("礼品不存在");
            int n = Math.max(1, r.i("goods_num", 1)), cost = g.getIntValue("score") * n;
            if (g.getIntValue("num") < n) throw fail("库存不足");
            if (g.getIntValue("max_limit") > 0 && exchanged(r.s, u.getString("user_id"), g.getString("goods_id")) + n > g.getIntValue("max_limit")) {
                throw fail("超过兑换上限");
            }
            if (u.getIntValue("integral") < cost) throw fail("积分不足");
            if (g.getIntValue("is_virtual") != 1 && r.str("mobile").isEmpty()) throw fail("请填写联系电话");
            g.put("num", g.getIntValue("num") - n);
            r.s.addScore(u, -cost, "兑换" + g.getString("goods_name"));
            JSONObject e = r.s.add("exchanges", "exchange_id", r.s.id(), "user_id", u.getString("user_id"), "goods_id", g.getString("goods_id"),
                    "goods_name", g.getString("goods_name"), "cover_pic", g.getString("cover_pic"), "goods_num", n, "score_total", cost,
                    "exchange_time", Store.now(), "mobile", r.str("mobile"));
            JSONObject tpl = r.s.first("coupons", "tpl_id", g.getString("coupon_tpl"));
            for (int i = 0; tpl != null && i < n; i++) give(r.s, u, tpl);
            r.msg = "兑换成功";
            return o("exchange_id", e.getString("exchange_id"), "integral", u.getIntValue("integral"));
        });
        srv.on("user/exchangelog", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : Store.newest(r.s.where("exchanges", "user_id", r.need().getString("user_id")))) {
                out.add(pick(e, "exchange_id,goods_id,goods_name,cover_pic,score_total,exchange_time,goods_num"));
            }
            return r.page(out);
        });
        srv.on("user/scorerecord", r -> {
            String uid = r.need().getString("user_id");
            String month = r.str("date").length() >= 7 ? r.str("date").substring(0, 7) : Store.day(0).substring(0, 7);
            int type = r.i("type", 0), add = 0, red = 0;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : Store.newest(r.s.where("score_log", "user_id", uid))) {
                if (!month.equals(l.getString("month"))) continue;
                if (l.getIntValue("type") == 1) add += l.getIntValue("score");
                else red += l.getIntValue("score");
                if (type == 0 || type == l.getIntValue("type")) out.add(pick(l, "log_id,source_name,score,type,create_time"));
            }
            JSONObject page = r.page(out);
            page.put("date", month);
            page.put("sum_add", add);
            page.put("sum_red", red);
            return page;
        });
        srv.on("comm/sharegetscore", r -> {
            JSONObject u = r.need();
            String key = u.getString("user_id") + ":" + r.str("source") + ":" + r.str("relation_id") + ":" + Store.day(0);
            if (r.s.first("shares", "key", key) != null) return o("score", 0, "integral", u.getIntValue("integral"));
            r.s.add("shares", "key", key);
            r.s.addScore(u, 2, "分享内容");
            return o("score", 2, "integral", u.getIntValue("integral"));
        });
        srv.on("user/frame", r -> {
            JSONObject u = r.need();
            int gi = UserApi.grade(r.s, u);
            JSONArray list = new JSONArray();
            for (JSONObject f : r.s.t("frames")) {
                JSONObject o = pick(f, "detail_id,name,photo_url,grade");
                o.put("is_get", f.getIntValue("grade") <= gi ? 1 : 0);
                o.put("is_use", f.getString("detail_id").equals(u.getString("frame")) ? 1 : 0);
                list.add(o);
            }
            return o("head_img", u.getString("head_img"), "frame", u.getString("photo_url"), "list", list);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject billView(JSONObject b) {
        JSONObject o = pick(b, "log_id,bill_no,money,type,source_type,create_time,fail_msg,order_no,c_name,goods_name,pay_type,"
                + "trade_type,flag,totalMoney,state");
        // the app shows source_type as the bill's kind, in words; a bill with no goods is named by its kind
        o.put("source_type", b.getString("trade_type"));
        if (o.getString("goods_name") == null || o.getString("goods_name").isEmpty()) o.put("goods_name", b.getString("trade_type"));
        o.put("pay_type", "balance".equals(b.getString("pay_type")) ? "余额" : "alipay".equals(b.getString("pay_type")) ? "支付宝"
                : "wxpay".equals(b.getString("pay_type")) ? "微信支付" : b.getString("pay_type"));
        o.put("goods_thumb", "");
        o.put("order_money", b.getString("totalMoney"));
        o.put("bill_type", b.containsKey("retail_type") ? b.getString("retail_type") : b.getString("source_type"));
        o.put("add_time", b.getString("create_time"));
        return o;
    }

    /** The app's grade tiers (its background images): E, D, C, B, A, S from the lowest grade up. */
    private static String tier(int gi) {
        return "EDCBAS".substring(Math.min(gi, 5), Math.min(gi, 5) + 1);
    }

    private static int invites(Store s, JSONObject u) {
        return s.where("users", "invited_by", u.getString("user_id")).size();
    }

    static boolean couponValid(JSONObject c) {
        return "unused".equals(c.getString("status")) && c.getString("valid_date").compareTo(Store.day(0)) >= 0;
    }

    /** Whether a coupon (template or user coupon) applies to this goods type and order amount. */
    static boolean couponFits(JSONObject c, String goodsType, double amount) {
        String t = c.getString("goods_type");
        boolean typeOk = t == null || t.isEmpty() || "0".equals(t) || ("," + t + ",").contains("," + goodsType + ",");
        return typeOk && amount + 0.001 >= c.getDoubleValue("use_condition");
    }

    static boolean claimed(Store s, JSONObject u, JSONObject tpl) {
        for (JSONObject c : s.where("user_coupons", "user_id", u.getString("user_id"))) {
            if (tpl.getString("tpl_id").equals(c.getString("tpl_id"))) return true;
        }
        return false;
    }

    static JSONObject couponTemplate(JSONObject c) {
        JSONObject o = pick(c, "tpl_id,coupon_name,money,use_condition,goods_type,used_platform");
        o.put("coupon_id", c.getString("tpl_id"));
        o.put("valid_date", Store.day(c.getIntValue("valid_days")));
        return o;
    }

    private static void give(Store s, JSONObject u, JSONObject tpl) {
        s.add("user_coupons", "coupon_id", s.id(), "tpl_id", tpl.getString("tpl_id"), "user_id", u.getString("user_id"),
                "coupon_name", tpl.getString("coupon_name"), "money", tpl.getString("money"), "use_condition", tpl.getString("use_condition"),
                "goods_type", tpl.getString("goods_type"), "used_platform", tpl.getString("used_platform"),
                "valid_date", Store.day(tpl.getIntValue("valid_days")), "status", "unused");
    }

    private static boolean signed(Store s, JSONObject u, String date) {
        for (JSONObject x : s.where("signins", "user_id", u.getString("user_id"))) if (date.equals(x.getString("date"))) return true;
        return false;
    }

    /** Consecutive signed days ending today (or yesterday when today is not signed yet). */
    private static int streak(Store s, JSONObject u) {
        int n = 0, start = signed(s, u, Store.day(0)) ? 0 : -1;
        while (signed(s, u, Store.day(start - n))) n++;
        return n;
    }

    private static int signValue(int day) {
        return 5 + Math.min(6, Math.max(0, day - 1));
    }

    private static int exchanged(Store s, String uid, String goodsId) {
        int n = 0;
        for (JSONObject e : s.where("exchanges", "goods_id", goodsId)) if (e.getString("user_id").equals(uid)) n += e.getIntValue("goods_num");
        return n;
    }

    private static JSONObject giftView(JSONObject g, JSONObject u) {
        JSONObject o = pick(g, "goods_id,goods_name,cover_pic,score,is_birthday,max_limit,is_virtual,num");
        o.put("score", g.getString("score"));
        o.put("can_exchange", u != null && u.getIntValue("integral") >= g.getIntValue("score") ? 1 : 0);
        return o;
    }
}
