// Stand-in for the app's backend, which is not available: the in-memory store (tables of fastjson
// records loaded from /backend-seed.json plus what the calls add) and the helpers the handlers share.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    final String base;
    final JSONObject cfg;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, BackendServer.Upload> files = new HashMap<>();
    private long seq = 10000;

    Store(String base) throws IOException {
        this.base = base;
        InputStream in = Store.class.getResourceAsStream("/backend-seed.json");
        if (in == null) throw new IOException("classpath resource /backend-seed.json is missing");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        in.close();
        cfg = JSON.parseObject(new String(bo.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base));
        for (String k : cfg.keySet()) {
            if (cfg.get(k) instanceof JSONArray && !cfg.getJSONArray(k).isEmpty()
                    && cfg.getJSONArray(k).get(0) instanceof JSONObject) {
                List<JSONObject> rows = t(k);
                for (Object o : cfg.getJSONArray(k)) rows.add((JSONObject) o);
            }
        }
        for (JSONObject u : new ArrayList<>(t("users"))) {
            u.put("password", md5(u.getString("password")));
            if (u.containsKey("pay_password")) u.put("pay_password", md5(u.getString("pay_password")));
            initUser(u);
        }
    }

    // ---------------------------------------------------------------- tables

    List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JSONObject first(String table, String key, Object val) {
        String v = String.valueOf(val);
        for (JSONObject o : t(table)) if (v.equals(o.getString(key))) return o;
        return null;
    }

    List<JSONObject> where(String table, String key, Object val) {
        String v = String.valueOf(val);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : t(table)) if (v.equals(o.getString(key))) out.add(o);
        return out;
    }

    /** Newest first. */
    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>(l);
        out.sort((a, b) -> Long.compare(b.getLongValue("ms"), a.getLongValue("ms")));
        return out;
    }

    String id() {
        return String.valueOf(++seq);
    }

    JSONObject add(String table, Object... kv) {
        JSONObject o = o(kv);
        o.put("create_time", now());
        o.put("ms", System.currentTimeMillis() + seq);
        t(table).add(o);
        return o;
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject src, String keys) {
        JSONObject o = new JSONObject(true);
        if (src == null) return o;
        for (String k : keys.split(",")) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password as the store keeps it: the app sends a lowercase hex MD5, or (some screens) the plain text. */
    static boolean passwordMatches(String stored, String given) {
        if (stored == null || stored.isEmpty() || given == null || given.isEmpty()) return false;
        return stored.equalsIgnoreCase(given) || stored.equals(md5(given));
    }

    static String toStoredPassword(String given) {
        return given.matches("[0-9a-fA-F]{32}") ? given.toLowerCase() : md5(given);
    }

    static boolean contains(String hay, String kw) {
        return kw == null || kw.isEmpty() || (hay != null && hay.toLowerCase().contains(kw.toLowerCase()));
    }

    // ---------------------------------------------------------------- users, sessions, SMS

    JSONObject newUser(String mobile, String password) {
        String uid = id();
        JSONObject u = o("user_id", uid, "mobile", mobile, "password", password == null ? "" : toStoredPassword(password),
                "username", mobile.length() >= 11 ? "游客" + mobile.substring(7) : "游客" + uid,
                "head_img", base + "files/seed-avatar.png", "money", 0.0, "integral", 0, "value", 0, "sex", 0);
        t("users").add(u);
        initUser(u);
        return u;
    }

    private void initUser(JSONObject u) {
        for (String k : new String[]{"photo_url", "birthday", "conste", "fre", "pay_password", "frame"}) u.putIfAbsent(k, "");
        u.putIfAbsent("money", 0.0);
        u.putIfAbsent("integral", 0);
        u.putIfAbsent("value", u.getIntValue("integral"));
        u.putIfAbsent("driving", 0);
        u.putIfAbsent("reg_time", String.valueOf(System.currentTimeMillis() / 1000)); // the wallet's first level (channel) opens on registration
        u.putIfAbsent("binds", new JSONObject());
        for (JSONObject m : t("welcome_messages")) {
            add("messages", "mess_id", id(), "user_id", u.getString("user_id"), "module", m.getString("module"),
                    "title", m.getString("title"), "desc", m.getString("desc"), "body", m.getString("body"),
                    "params", m.getJSONObject("params") == null ? new JSONObject() : m.getJSONObject("params"), "is_read", 0);
        }
    }

    /** Starts a session; answers the UserBean the app stores into AppPrefs. */
    JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.getString("user_id"));
        JSONObject o = pick(u, "user_id,username,head_img,mobile,photo_url,sex,integral");
        o.put("token", token);
        o.put("money", money(u.getDoubleValue("money")));
        o.put("password_setted", u.getString("password").isEmpty() ? 0 : 1);
        o.put("pay_pwd_setted", u.getString("pay_password").isEmpty() ? 0 : 1);
        return o;
    }

    String sendSms(String mobile, String type) {
        String code = String.format("%04d", (int) (Math.random() * 10000));
        add("sms", "mobile", mobile, "type", type, "code", code, "verified", false, "used", false);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): code " + code);
        return code;
    }

    String lastSms(String mobile, String type) {
        List<JSONObject> l = t("sms");
        for (int i = l.size() - 1; i >= 0; i--) {
            JSONObject s = l.get(i);
            if (s.getString("mobile").equals(mobile) && (type == null || s.getString("type").equals(type))) return s.getString("code");
        }
        return null;
    }

    /** Checks a code against the last one sent for (mobile, type); marks it verified. */
    boolean checkSms(String mobile, String type, String code) {
        List<JSONObject> l = t("sms");
        for (int i = l.size() - 1; i >= 0; i--) {
            JSONObject s = l.get(i);
            if (s.getString("mobile").equals(mobile) && s.getString("type").equals(type)) {
                if (s.getBooleanValue("used") || !s.getString("code").equals(code)) return false;
                s.put("verified", true);
                return true;
            }
        }
        return false;
    }

    /** Takes a verified code (or the code given with this call) for (mobile, type); false if none. */
    boolean consumeSms(String mobile, String type, String code) {
        if (code != null && !code.isEmpty() && !checkSms(mobile, type, code)) return false;
        List<JSONObject> l = t("sms");
        for (int i = l.size() - 1; i >= 0; i--) {
            JSONObject s = l.get(i);
            if (s.getString("mobile").equals(mobile) && s.getString("type").equals(type)) {
                if (!s.getBooleanValue("verified") || s.getBooleanValue("used")) return false;
                s.put("used", true);
                return true;
            }
        }
        return false;
    }

    JSONObject author(String uid) {
        JSONObject u = first("users", "user_id", uid);
        JSONObject o = pick(u, "user_id,username,head_img,photo_url");
        o.put("user_id", uid);
        return o;
    }

    // ---------------------------------------------------------------- ledgers and messages

    void addMessage(String uid, int module, String title, String desc, JSONObject params) {
        add("messages", "mess_id", id(), "user_id", uid, "module", String.valueOf(module), "title", title, "desc", desc,
                "body", "<p>" + desc + "</p>", "params", params == null ? new JSONObject() : params, "is_read", 0);
    }

    void addScore(JSONObject u, int delta, String source) {
        u.put("integral", u.getIntValue("integral") + delta);
        if (delta > 0) u.put("value", u.getIntValue("value") + delta);
        add("score_log", "log_id", id(), "user_id", u.getString("user_id"), "source_name", source,
                "score", Math.abs(delta), "type", delta >= 0 ? 1 : 2, "month", day(0).substring(0, 7));
    }

    /** A money movement. balance=true when it changes the wallet balance (shown in cash/balancelist). */
    JSONObject addBill(JSONObject u, double amount, boolean balance, String sourceType, String trade, JSONObject order) {
        if (balance) u.put("money", Math.round((u.getDoubleValue("money") + amount) * 100) / 100.0);
        return add("bills", "log_id", id(), "bill_no", "B" + System.currentTimeMillis() % 100000000 + seq,
                "user_id", u.getString("user_id"), "money", Math.round(amount * 100) / 100.0,
                "totalMoney", money(Math.abs(amount)),
                "type", amount >= 0 ? "1" : "2", "balance", balance, "source_type", sourceType, "trade_type", trade,
                "order_no", order == null ? "" : order.getString("order_no"),
                "c_name", order == null ? "" : order.getString("c_name"),
                "goods_name", order == null ? "" : order.getString("goods_name"),
                "pay_type", balance || order == null ? "balance" : order.getString("pay_type"), "fail_msg", "");
    }

    // ---------------------------------------------------------------- orders

    /** Closes an unpaid order whose payment time ran out. */
    void touch(JSONObject o) {
        if ("unpaid".equals(o.getString("status")) && System.currentTimeMillis() - o.getLongValue("created_ms") > 900000L) {
            closeOrder(o, "close");
        }
    }

    void closeOrder(JSONObject o, String status) {
        o.put("status", status);
        JSONObject g = first("goods", "goods_id", o.getString("goods_id"));
        if (g != null && g.getIntValue("num") >= 0) g.put("num", g.getIntValue("num") + o.getIntValue("goods_num"));
        JSONObject c = first("user_coupons", "coupon_id", o.getString("coupon_id"));
        if (c != null) c.put("status", "unused");
        JSONObject u = first("users", "user_id", o.getString("user_id"));
        if (o.getDoubleValue("yuyou_money") > 0 && u != null) {
            addBill(u, o.getDoubleValue("yuyou_money"), true, "order_cancel", "订单取消退回余额", o);
            o.put("yuyou_money", 0.0);
            o.put("is_yuyou_money", 0);
        }
    }

    void payOrder(JSONObject o, String payType) {
        JSONObject u = first("users", "user_id", o.getString("user_id"));
        o.put("status", "unused");
        o.put("pay_type", payType);
        o.put("pay_time", now());
        o.put("is_used", "0");
        String code = String.valueOf(10000000 + Math.abs(o.getString("order_no").hashCode()) % 90000000);
        o.put("exchange", new JSONArray());
        o.getJSONArray("exchange").add(o("code", code, "qrcode", base + "files/seed-qr-" + code + ".png"));
        double outside = o.getDoubleValue("act_pay_money") - o.getDoubleValue("yuyou_money");
        if (u != null) {
            if (outside > 0.001) addBill(u, -outside, false, "order", "订单支付", o);
            addScore(u, (int) o.getDoubleValue("act_pay_money"), "购物赠送积分");
            JSONObject params = o("order_no", o.getString("order_no"));
            addMessage(u.getString("user_id"), 0, "支付成功", "您的订单" + o.getString("order_no") + "已支付，券码" + code, params);
        }
    }

    void useOrder(JSONObject o) {
        o.put("status", "comment");
        o.put("is_used", "1");
        o.put("use_time", now());
    }

    // ---------------------------------------------------------------- businesses and goods

    JSONObject station(String id) {
        JSONObject s = first("stations", "station_id", id);
        return s != null ? s : first("stations", "station_id", cfg.getString("current_station"));
    }

    /** Distance from the caller (lng/lat or coords fields) or from the station centre, as the app shows it. */
    String distance(Req r, JSONObject b) {
        double lng = r.d("lng", r.d("longitude", Double.NaN)), lat = r.d("lat", r.d("latitude", Double.NaN));
        if (Double.isNaN(lng) && r.str("coords").contains(",")) {
            String[] c = r.str("coords").split(",");
            try {
                lng = Double.parseDouble(c[0]);
                lat = Double.parseDouble(c[1]);
            } catch (NumberFormatException ignored) {
                lng = Double.NaN;
            }
        }
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            JSONObject st = station(b.getString("station_id"));
            lng = st.getDoubleValue("lng");
            lat = st.getDoubleValue("lat");
        }
        double dLat = Math.toRadians(b.getDoubleValue("latitude") - lat), dLng = Math.toRadians(b.getDoubleValue("longitude") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(b.getDoubleValue("latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double m = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    double minPrice(String cid) {
        double min = 0;
        for (JSONObject g : where("goods", "c_id", cid)) {
            double p = g.getDoubleValue("price");
            if (min == 0 || p < min) min = p;
        }
        return min;
    }

    /** The list form of a business (scalars only). */
    JSONObject bizBrief(JSONObject b, Req r) {
        JSONObject o = pick(b, "c_id,type,station_id,c_name,c_label,c_desc,cover_pic,area_name,area,address,score,"
                + "photo_grade,rec_reason,keyword,play_time,is_hot,longitude,latitude,business_time");
        o.put("distance", distance(r, b));
        String min = money(minPrice(b.getString("c_id")));
        o.put("min_price", min);
        o.put("lowest_price", min);
        o.put("count", where("goods", "c_id", b.getString("c_id")).size());
        o.put("is_collect", collected(r.uid(), b.getString("c_id")) ? 1 : 0);
        return o;
    }

    /** The detail form of a business. */
    JSONObject bizFull(JSONObject b, Req r) {
        JSONObject o = bizBrief(b, r);
        o.putAll(pick(b, "c_phone,graphic_desc,score_info"));
        JSONArray photo = new JSONArray();
        JSONArray pics = b.getJSONArray("photos");
        for (int i = 0; pics != null && i < pics.size(); i++) photo.add(o("pic_id", String.valueOf(i + 1), "pic_url", pics.get(i)));
        o.put("photo", photo);
        o.put("score_total", comments(b.getString("c_id")).size());
        o.put("label_arr", labelArr(b));
        return o;
    }

    JSONArray labelArr(JSONObject b) {
        JSONArray a = new JSONArray();
        for (String l : b.getString("c_label").split(",")) {
            int n = 0;
            for (JSONObject x : t("businesses")) if (x.getString("c_label").contains(l)) n++;
            a.add(o("label", l, "business_count", n, "content", "<p>" + b.getString("c_name") + " · " + l + "</p>"));
        }
        return a;
    }

    /** The list form of a goods item (scalars plus goods_label as an array). */
    JSONObject goodsBrief(JSONObject g, Req r) {
        JSONObject o = pick(g, "goods_id,c_id,type,goods_name,goods_desc,goods_thumb,goods_label,price,market_price,"
                + "vip_price,sold,score,num,before_time,before_days,is_on");
        o.put("goods_type", g.getString("type"));
        o.putIfAbsent("is_on", "1");
        JSONObject b = first("businesses", "c_id", g.getString("c_id"));
        if (b != null) {
            o.put("c_name", b.getString("c_name"));
            o.put("area", b.getString("area"));
            o.put("area_name", b.getString("area_name"));
            o.put("distance", distance(r, b));
            o.putIfAbsent("score", b.getString("score"));
        }
        o.put("is_collect", collected(r.uid(), g.getString("goods_id")) ? 1 : 0);
        return o;
    }

    List<JSONObject> comments(String sourceId) {
        return where("comments", "source_id", sourceId);
    }

    // ---------------------------------------------------------------- toggles (collect, digg, report)

    boolean collected(String uid, String sourceId) {
        if (uid == null || uid.isEmpty()) return false;
        for (JSONObject c : t("collects")) {
            if (uid.equals(c.getString("user_id")) && sourceId.equals(c.getString("source_id"))) return true;
        }
        return false;
    }

    /** Adds or removes a collect/like; true when the state changed. */
    boolean setCollect(String uid, String type, String sourceId, boolean on) {
        boolean had = collected(uid, sourceId);
        if (on && !had) add("collects", "user_id", uid, "type", type, "source_id", sourceId);
        if (!on && had) t("collects").removeIf(c -> uid.equals(c.getString("user_id")) && sourceId.equals(c.getString("source_id")));
        return on != had;
    }

    boolean digged(String uid, String id) {
        return !uid.isEmpty() && first("diggs", "key", uid + ":" + id) != null;
    }

    boolean setDigg(String uid, String id, boolean on) {
        boolean had = digged(uid, id);
        if (on && !had) add("diggs", "key", uid + ":" + id, "user_id", uid, "source_id", id);
        if (!on && had) t("diggs").removeIf(d -> (uid + ":" + id).equals(d.getString("key")));
        return on != had;
    }

    boolean reported(String uid, String id) {
        return !uid.isEmpty() && first("reports", "key", uid + ":" + id) != null;
    }

    static JSONObject share(String title, String desc, String pic, String url) {
        return o("title", title, "desc", desc == null ? "" : desc, "pic", pic == null ? "" : pic, "url", url, "type", "1");
    }
}
