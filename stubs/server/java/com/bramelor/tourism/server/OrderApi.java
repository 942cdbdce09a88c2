// Stand-in for the app's backend, which is not available: ticket pre-buy forms, orders
// (order/buy, the old order/confirm), order lists, cancel, payment (balance pays for real; the
// payment providers are stand-ins that leave the order unpaid), pay results and refunds.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.money;
import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class OrderApi {
    private static final String[] TAB_STATUS = {"", "unpaid", "unused", "refund,refund_end", "comment"};

    static void register(BackendServer srv) {
        srv.on("order/ticketprebuy", r -> {
            JSONObject g = r.s.first("goods", "goods_id", r.str("goods_id"));
            if (g == null) throw Req.gone("商品不存在");
            JSONObject t = pick(g, "goods_id,goods_name,price,min_num,max_num,is_realname,need_id_card,before_days,before_time");
            t.put("num", g.getIntValue("num"));
            Object months = new JSONArray();
            String month = null;
            JSONArray days = null;
            for (int i = g.getIntValue("before_days"); i < 60; i++) {
                String d = Store.day(i);
                if (!d.substring(0, 7).equals(month)) {
                    month = d.substring(0, 7);
                    days = new JSONArray();
                    ((JSONArray) months).add(o("month", month, "days", days));
                }
                days.add(o("date", d, "price", g.getString("price"), "num", String.valueOf(g.getIntValue("num") < 0 ? 999 : g.getIntValue("num"))));
            }
            t.put("goods_date", months);
            JSONArray contacts = new JSONArray();
            JSONObject u = r.user();
            if (u != null) for (JSONObject c : r.s.where("contacts", "user_id", u.getString("user_id"))) contacts.add(pick(c, "contact_id,name,mobile,id_no"));
            return o("ticket", t, "contact", contacts);
        });
        srv.on("order/buy", r -> {
            JSONObject u = r.need();
            JSONArray contacts = new JSONArray();
            Object given = r.json("contact");
            if (given instanceof JSONArray) contacts = (JSONArray) given;
            else for (String id : r.str("contact_ids").split(",")) {
                JSONObject c = r.s.first("contacts", "contact_id", id.trim());
                if (c != null && u.getString("user_id").equals(c.getString("user_id"))) contacts.add(pick(c, "name,mobile,id_no"));
            }
            JSONObject order = create(r, u, r.str("goods_id"), r.i("goods_num", 1), 1, r.str("use_date"), contacts, r.str("coupon_id"));
            r.msg = "下单成功";
            return o("order_no", order.getString("order_no"), "order_id", order.getString("order_id"),
                    "act_pay_money", order.getString("act_pay_money"));
        });
        srv.on("order/confirm", r -> {
            JSONObject u = r.need();
            JSONArray contacts = new JSONArray();
            Object auth = r.json("id_auth");
            if (auth instanceof JSONArray) contacts = (JSONArray) auth;
            int nights = 1;
            if (r.has("arrive_date") && r.has("leave_date")) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    nights = (int) Math.max(1, (f.parse(r.str("leave_date")).getTime() - f.parse(r.str("arrive_date")).getTime()) / 86400000L);
                } catch (Exception e) {
                    throw fail("日期格式错误");
                }
            }
            JSONObject order = create(r, u, r.str("goods_id", "house_id"), r.i("goods_num", 1), nights, r.str("arrive_date"), contacts, r.str("coupon_id"));
            if (r.has("leave_date")) order.put("leave_date", r.str("leave_date"));
            r.msg = "下单成功";
            return view(r, order);
        });
        srv.on("order/list", r -> {
            String status = r.str("status");
            if (status.matches("\\d+")) status = Integer.parseInt(status) < TAB_STATUS.length ? TAB_STATUS[Integer.parseInt(status)] : "";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : mine(r, status, r.str("type"))) out.add(view(r, o));
            return r.page(out);
        });
        srv.on("user/orders", r -> {
            String[][] names = {{"pay", "unpaid"}, {"use", "unused"}, {"refund", "refund,refund_end"}, {"comment", "comment"}};
            String status = "";
            for (String[] n : names) if (n[0].equals(r.str("status"))) status = n[1];
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : mine(r, status, r.str("type"))) out.add(view(r, o));
            JSONObject page = r.page(out, "orders");
            page.put("pay_total", mine(r, "unpaid", "").size());
            page.put("use_total", mine(r, "unused", "").size());
            page.put("new_order", page.getIntValue("pay_total"));
            page.put("message", "");
            page.put("position", 0);
            return page;
        });
        srv.on("order/cancel", r -> {
            JSONObject o = own(r);
            if (!"unpaid".equals(o.getString("status"))) throw fail("该订单不能取消");
            r.s.closeOrder(o, "close");
            r.msg = "订单已取消";
            return null;
        });
        srv.on("order/info", r -> {
            JSONObject o = own(r);
            JSONObject g = r.s.first("goods", "goods_id", o.getString("goods_id"));
            JSONObject b = r.s.first("businesses", "c_id", o.getString("c_id"));
            JSONObject goods = g == null ? new JSONObject() : r.s.goodsBrief(g, r);
            goods.putAll(pick(g, "tips,use_tips,refund_tips,fee_tips,ext_tips,travel_trip,content_2,content_3,attr,can_refund"));
            goods.putIfAbsent("travel_trip", new JSONArray());
            goods.put("goods_type", o.getString("goods_type"));
            goods.put("c_name", o.getString("c_name"));
            JSONArray ex = o.getJSONArray("exchange");
            JSONObject code = ex == null || ex.isEmpty() ? o("code", "", "qrcode", "") : (JSONObject) ex.getJSONObject(0).clone();
            code.put("is_used", o.getString("is_used"));
            code.put("contacts", o.getJSONArray("contact"));
            return o("order", view(r, o), "goods", goods, "business", b == null ? new JSONObject() : r.s.bizFull(b, r), "order_goods", code);
        });
        srv.on("order/getpayorder", r -> {
            JSONObject o = own(r);
            if (!"unpaid".equals(o.getString("status"))) throw Req.gone("订单已支付或已关闭");
            return o("order", view(r, o));
        });
        srv.on("order/getpayparams", r -> {
            JSONObject u = r.need(), o = own(r);
            if (!"unpaid".equals(o.getString("status"))) throw Req.gone("订单已支付或已关闭");
            double total = o.getDoubleValue("act_pay_money"), already = o.getDoubleValue("yuyou_money");
            double use = Math.min(r.d("yuyou_money", 0), Math.min(u.getDoubleValue("money"), total - already));
            if (use > 0.001) {
                r.s.addBill(u, -use, true, "order", "余额支付", o);
                o.put("yuyou_money", Math.round((already + use) * 100) / 100.0);
                o.put("is_yuyou_money", 1);
            }
            String payType = r.str("pay_type").isEmpty() ? "balance" : r.str("pay_type");
            if (o.getDoubleValue("yuyou_money") >= total - 0.001) {
                r.s.payOrder(o, "balance");
                r.msg = "支付成功";
                return o("paid", 1, "order_no", o.getString("order_no"), "pay_data", "");
            }
            double rest = Math.round((total - o.getDoubleValue("yuyou_money")) * 100) / 100.0;
            o.put("pay_type", payType);
            Object payData;
            if ("wxpay".equals(payType)) {
                payData = o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "wx" + o.getString("order_no"),
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Store.md5(o.getString("order_no")));
            } else {
                payData = "app_id=stand-in&biz_content={\"out_trade_no\":\"" + o.getString("order_no") + "\",\"total_amount\":\""
                        + money(rest) + "\"}&method=alipay.trade.app.pay&sign=" + Store.md5(o.getString("order_no"));
            }
            return o("paid", 0, "order_no", o.getString("order_no"), "pay_money", money(rest), "pay_data", payData);
        });
        srv.on("order/payresult", r -> {
            JSONObject o = own(r);
            String st = o.getString("status");
            if ("unpaid".equals(st)) throw fail("订单未支付");
            if ("close".equals(st) || "cancel".equals(st)) throw fail("订单已关闭");
            JSONObject out = pick(o, "order_no,order_id,goods_name,goods_num,exchange,status,act_pay_money,pay_type,pay_time");
            out.put("goods_num", o.getString("goods_num"));
            out.put("share_info", Store.share(o.getString("goods_name"), o.getString("c_name"), o.getString("goods_thumb"),
                    r.s.base + "goods/" + o.getString("goods_id")));
            return out;
        });
        srv.on("order/sendsms", r -> {
            JSONObject o = own(r);
            if (!"unused".equals(o.getString("status"))) throw fail("订单未支付或已使用");
            String mobile = o.getString("mobile").isEmpty() ? r.need().getString("mobile") : o.getString("mobile");
            System.out.println("[backend] SMS to " + mobile + ": order " + o.getString("order_no") + " code "
                    + o.getJSONArray("exchange").getJSONObject(0).getString("code"));
            r.msg = "短信已发送";
            return null;
        });
        srv.on("order/refundgoods", r -> {
            JSONObject o = own(r);
            if (!"unused".equals(o.getString("status"))) throw fail("该订单不能退款");
            return o("refund_reason", r.s.cfg.getJSONArray("refund_reasons"), "refund_goods", o.getJSONArray("exchange"),
                    "goods", view(r, o), "refund_money", o.getString("act_pay_money"));
        });
        srv.on("order/refundpost", r -> {
            JSONObject u = r.need(), o = own(r);
            if (!"unused".equals(o.getString("status"))) throw fail("该订单不能退款");
            if (r.str("reason").isEmpty()) throw fail("请选择退款原因");
            double balancePart = o.getDoubleValue("yuyou_money");
            String account = balancePart > 0 && balancePart >= o.getDoubleValue("act_pay_money") ? "余额" : "wxpay".equals(o.getString("pay_type")) ? "微信" : "支付宝";
            if (balancePart > 0) r.s.addBill(u, balancePart, true, "refund", "订单退款", o);
            o.put("status", "refund");
            o.put("refund_status", "1");
            String now = Store.now();
            o.put("refund", o("reason", r.str("reason"), "refund_money", o.getString("act_pay_money"), "refund_account", account,
                    "refund_time", now, "verify_status", "1", "verify_time", now, "verify_msg", "审核通过",
                    "re_verify_status", "1", "re_verify_time", now, "back_status", "0", "finish_time", ""));
            r.s.addMessage(u.getString("user_id"), 0, "退款申请已受理", "订单" + o.getString("order_no") + "的退款已审核通过", o("order_no", o.getString("order_no")));
            r.msg = "退款申请已提交";
            return null;
        });
        srv.on("order/refundresult", r -> {
            JSONObject o = own(r);
            if (o.getJSONObject("refund") == null) throw Req.gone("没有退款记录");
            return o.getJSONObject("refund");
        });
    }

    /** Validates and stores a new unpaid order (stock, limits, contacts, coupon). */
    static JSONObject create(Req r, JSONObject u, String goodsId, int num, int nights, String useDate, JSONArray contacts, String couponId) {
        JSONObject g = r.s.first("goods", "goods_id", goodsId);
        if (g == null) throw Req.gone("商品不存在");
        if (num < Math.max(1, g.getIntValue("min_num"))) throw fail("购买数量不能少于" + Math.max(1, g.getIntValue("min_num")));
        if (g.getIntValue("max_num") > 0 && num > g.getIntValue("max_num")) throw fail("最多购买" + g.getIntValue("max_num") + "份");
        if (g.getIntValue("num") >= 0 && g.getIntValue("num") < num) throw fail("库存不足");
        if ((g.getIntValue("need_id_card") == 1 || g.getIntValue("is_realname") == 1) && contacts.isEmpty()) throw fail("请填写出行人");
        JSONObject b = r.s.first("businesses", "c_id", g.getString("c_id"));
        double total = Math.round(g.getDoubleValue("price") * num * nights * 100) / 100.0, discount = 0;
        JSONObject coupon = null;
        if (!couponId.isEmpty()) {
            coupon = r.s.first("user_coupons", "coupon_id", couponId);
            if (coupon == null || !u.getString("user_id").equals(coupon.getString("user_id")) || !WalletApi.couponValid(coupon)) {
                throw fail("优惠券不可用");
            }
            if (!WalletApi.couponFits(coupon, g.getString("type"), total)) throw fail("未达到优惠券使用条件");
            discount = Math.min(total, coupon.getDoubleValue("money"));
        }
        if (g.getIntValue("num") >= 0) g.put("num", g.getIntValue("num") - num);
        g.put("sold", g.getIntValue("sold") + num);
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + r.s.id();
        JSONObject o = r.s.add("orders", "order_id", r.s.id(), "order_no", no, "user_id", u.getString("user_id"),
                "goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "goods_thumb", g.getString("goods_thumb"),
                "cover_pic", g.getString("goods_thumb"), "goods_desc", g.getString("goods_desc"), "c_id", g.getString("c_id"),
                "c_name", b == null ? "" : b.getString("c_name"), "goods_type", g.getString("type"), "c_type", g.getString("type"),
                "price", g.getString("price"), "market_price", g.getString("market_price"), "goods_num", num,
                "total_money", money(total), "discount_money", money(discount), "act_pay_money", money(total - discount),
                "pay_money", money(total - discount), "coupon_id", couponId, "status", "unpaid", "pay_type", "", "pay_time", "",
                "use_time", "", "use_date", useDate.isEmpty() ? Store.day(0) : useDate, "begin_date", useDate.isEmpty() ? Store.day(0) : useDate,
                "valid_date", Store.day(90), "contact", contacts, "mobile", r.has("mobile") ? r.str("mobile") : u.getString("mobile"),
                "exchange", new JSONArray(), "is_yuyou_money", 0, "yuyou_money", 0.0, "refund_status", "0", "is_comment", "0",
                "is_used", "0", "created_ms", System.currentTimeMillis());
        o.put("order_time", o.getString("create_time"));
        if (coupon != null) {
            coupon.put("status", "used");
            coupon.put("order_no", no);
        }
        return o;
    }

    /** The caller's order named by order_no (or order_id); -2 / -3 otherwise. */
    static JSONObject own(Req r) {
        JSONObject u = r.need();
        JSONObject o = r.s.first("orders", "order_no", r.str("order_no", "id"));
        if (o == null) o = r.s.first("orders", "order_id", r.str("order_id", "order_no", "id"));
        if (o == null || !u.getString("user_id").equals(o.getString("user_id"))) throw Req.gone("订单不存在");
        r.s.touch(o);
        return o;
    }

    /** The caller's orders, newest first, filtered by status list ("" = all) and goods type ("" or "0" = all). */
    static List<JSONObject> mine(Req r, String statuses, String type) {
        String uid = r.need().getString("user_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : Store.newest(r.s.where("orders", "user_id", uid))) {
            r.s.touch(o);
            if (!statuses.isEmpty() && !("," + statuses + ",").contains("," + o.getString("status") + ",")) continue;
            boolean other = "5".equals(type) && !",1,3,4,".contains("," + o.getString("goods_type") + ",");   // 其他: not ticket, food or travel
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(o.getString("goods_type")) && !other) continue;
            out.add(o);
        }
        return out;
    }

    /** The OrderBean form of an order. */
    static JSONObject view(Req r, JSONObject o) {
        JSONObject v = pick(o, "order_id,order_no,goods_id,goods_name,goods_thumb,cover_pic,goods_desc,c_id,c_name,goods_type,c_type,"
                + "price,market_price,goods_num,total_money,discount_money,act_pay_money,pay_money,status,pay_type,pay_time,use_time,"
                + "use_date,begin_date,valid_date,end_date,arrive_date,leave_date,contact,mobile,exchange,is_yuyou_money,yuyou_money,"
                + "refund_status,is_comment,is_used,order_time,create_time,coupon_id");
        long left = 900 - (System.currentTimeMillis() - o.getLongValue("created_ms")) / 1000;
        v.put("free_pay_time", "unpaid".equals(o.getString("status")) ? (int) Math.max(0, left) : 0);
        JSONObject u = r.s.first("users", "user_id", o.getString("user_id"));
        v.put("user_money", u == null ? 0 : u.getDoubleValue("money"));
        v.put("can_refund", "unused".equals(o.getString("status")) ? "1" : "0");
        v.put("sold", "");
        return v;
    }
}
