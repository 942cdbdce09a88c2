// Stand-in for the app's backend, which is not available: SMS codes, login/register/password reset,
// third-party binding, the profile, pay passwords, contacts and the visit log.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.o;

final class UserApi {
    private static final String[] PLATFORMS = {"1", "weixin", "4", "weibo", "5", "qq"};

    static void register(BackendServer srv) {
        srv.on("comm/sendsms", r -> {
            String mobile = r.str("mobile", "phone"), type = r.str("type").isEmpty() ? "1" : r.str("type");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            JSONObject u = r.s.first("users", "mobile", mobile);
            if ("1".equals(type) && u != null) throw fail("该手机号已注册");
            if ("3".equals(type) && u != null && u != r.user()) throw fail("该手机号已被绑定");
            if ("2".equals(type) && u == null) throw fail("该手机号未注册");
            r.s.sendSms(mobile, type);
            r.msg = "验证码已发送";
            return null;
        });
        srv.on("comm/verifysms", r -> {
            if (!r.s.checkSms(r.str("mobile", "phone"), r.str("type"), r.str("code", "sms_code"))) throw fail("验证码错误");
            r.msg = "验证成功";
            return null;
        });
        srv.on("user/login", r -> {
            String mobile = r.str("mobile", "phone", "username");
            JSONObject u = r.s.first("users", "mobile", mobile);
            if ("sms".equals(r.str("type")) || r.has("sms_code")) {
                if (!r.s.checkSms(mobile, "6", r.str("sms_code", "code")) || !r.s.consumeSms(mobile, "6", null)) {
                    throw fail("验证码错误");
                }
                if (u == null) u = r.s.newUser(mobile, null);
            } else if (u == null || !Store.passwordMatches(u.getString("password"), r.str("password"))) {
                throw fail("手机号或密码错误");
            }
            r.msg = "登录成功";
            return r.s.login(u);
        });
        srv.on("user/reg", r -> {
            String mobile = r.str("mobile", "phone"), pwd = r.str("password");
            if (r.s.first("users", "mobile", mobile) != null) throw fail("该手机号已注册");
            if (pwd.length() < 6) throw fail("密码至少6位");
            if (!r.s.consumeSms(mobile, "1", r.str("sms_code", "code"))) throw fail("请先验证手机号");
            r.msg = "注册成功";
            return r.s.login(r.s.newUser(mobile, pwd));
        });
        srv.on("user/forget", r -> {
            String mobile = r.str("mobile", "phone"), pwd = r.str("password");
            JSONObject u = r.s.first("users", "mobile", mobile);
            if (u == null) throw fail("该手机号未注册");
            if (pwd.length() < 6) throw fail("密码至少6位");
            if (!r.s.consumeSms(mobile, "2", r.str("sms_code", "code"))) throw fail("请先验证手机号");
            u.put("password", Store.toStoredPassword(pwd));
            r.msg = "设置成功";
            return r.s.login(u);
        });
        srv.on("user/authlogin", r -> {
            String platform = platform(r.str("type")), authId = r.str("auth_id");
            if (authId.isEmpty()) throw fail("授权失败");
            JSONObject u = null;
            for (JSONObject x : r.s.t("users")) if (authId.equals(x.getJSONObject("binds").getString(platform))) u = x;
            if (u == null) {
                u = r.s.newUser("", null);
                if (r.has("nickname")) u.put("username", r.str("nickname"));
                if (r.has("head_img")) u.put("head_img", r.str("head_img"));
                u.put("sex", r.i("sex", 0));
                u.getJSONObject("binds").put(platform, authId);
                u.getJSONObject("binds").put("nick_" + platform, r.str("nickname"));
            }
            return r.s.login(u);
        });
        srv.on("user/binduser", r -> {
            JSONObject u = r.need();
            String platform = platform(r.str("type")), authId = r.str("auth_id");
            if (authId.isEmpty()) throw fail("授权失败");
            for (JSONObject x : r.s.t("users")) {
                if (x != u && authId.equals(x.getJSONObject("binds").getString(platform))) throw fail("该账号已绑定其他用户");
            }
            u.getJSONObject("binds").put(platform, authId);
            u.getJSONObject("binds").put("nick_" + platform, r.str("nickname"));
            r.msg = "绑定成功";
            return null;
        });
        srv.on("user/cancelbind", r -> {
            JSONObject u = r.need();
            String platform = platform(r.str("auth_type", "type"));
            if (u.getJSONObject("binds").getString(platform) == null) throw fail("未绑定该账号");
            u.getJSONObject("binds").remove(platform);
            u.getJSONObject("binds").remove("nick_" + platform);
            r.msg = "解绑成功";
            return null;
        });
        srv.on("user/bindinfo", r -> {
            JSONObject b = r.need().getJSONObject("binds"), out = new JSONObject(true);
            for (String p : new String[]{"qq", "weibo", "weixin"}) {
                out.put("bind_" + p, b.getString(p) == null ? "" : b.getString(p));
                out.put("nick_" + p, b.getString("nick_" + p) == null ? "" : b.getString("nick_" + p));
            }
            return out;
        });
        srv.on("user/logout", r -> {
            if (r.user() != null) r.s.sessions.remove(r.token());
            r.msg = "已退出登录";
            return null;
        });
        srv.on("user", r -> profile(r, r.need()));
        srv.on("user/info", r -> {
            JSONObject u = r.need();
            if (r.has("new_password")) {
                if (!Store.passwordMatches(u.getString("password"), r.str("old_password"))) throw fail("原密码错误");
                u.put("password", Store.toStoredPassword(r.str("new_password")));
            } else if (r.has("password")) {
                if (!u.getString("password").isEmpty()) throw fail("已设置过密码");
                u.put("password", Store.toStoredPassword(r.str("password")));
            }
            for (String k : new String[]{"head_img", "username", "birthday", "conste", "fre"}) if (r.has(k)) u.put(k, r.str(k));
            if (r.has("sex")) u.put("sex", r.i("sex", 0));
            if (r.has("driving")) u.put("driving", r.i("driving", 0));
            for (String k : new String[]{"pro", "city", "area"}) {
                if (r.has(k + "_id")) u.put(k, o("id", r.i(k + "_id", 0), "name", region(r.s.t("regions"), r.str(k + "_id"))));
            }
            if (r.has("frame")) {
                JSONObject f = r.s.first("frames", "detail_id", r.str("frame"));
                if (!"0".equals(r.str("frame")) && (f == null || f.getIntValue("grade") > grade(r.s, u))) throw fail("未获得该头像框");
                u.put("frame", "0".equals(r.str("frame")) ? "" : r.str("frame"));
                u.put("photo_url", f == null ? "" : f.getString("photo_url"));
            }
            r.msg = "修改成功";
            return profile(r, u).getJSONObject("user_info");
        });
        srv.on("user/editmobile", r -> {
            JSONObject u = r.need();
            String mobile = r.str("mobile");
            if (r.s.first("users", "mobile", mobile) != null) throw fail("该手机号已被绑定");
            if (!r.s.consumeSms(mobile, "3", r.str("sms_code", "code"))) throw fail("验证码错误");
            u.put("mobile", mobile);
            r.msg = "修改成功";
            return null;
        });
        srv.on("user/setpaypwd,user/forgetpaypwd", r -> {
            JSONObject u = r.need();
            String mobile = r.has("mobile") ? r.str("mobile") : u.getString("mobile");
            if (!mobile.equals(u.getString("mobile")) || !r.s.consumeSms(mobile, "5", r.str("sms_code", "code"))) {
                throw fail("验证码错误");
            }
            if (r.str("pay_password").isEmpty()) throw fail("请输入支付密码");
            u.put("pay_password", Store.toStoredPassword(r.str("pay_password")));
            u.put("pay_fails", 0);
            r.msg = "设置成功";
            return null;
        });
        srv.on("user/editpaypwd", r -> {
            JSONObject u = r.need();
            if (!Store.passwordMatches(u.getString("pay_password"), r.str("old_pay_password"))) throw fail("原支付密码错误");
            u.put("pay_password", Store.toStoredPassword(r.str("pay_password")));
            r.msg = "修改成功";
            return null;
        });
        srv.on("user/checkpaypwd", r -> {
            checkPayPassword(r, r.need(), r.str("pay_password"));
            return null;
        });
        srv.on("user/contacts", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : r.s.where("contacts", "user_id", r.need().getString("user_id"))) {
                out.add(Store.pick(c, "contact_id,name,mobile,id_no"));
            }
            return r.page(out);
        });
        srv.on("user/contactsedit", r -> {
            JSONObject u = r.need();
            if (r.str("name").isEmpty()) throw fail("请填写姓名");
            JSONObject c = r.s.first("contacts", "contact_id", r.str("contact_id"));
            if (c != null && !u.getString("user_id").equals(c.getString("user_id"))) c = null;
            if (c == null) c = r.s.add("contacts", "contact_id", r.s.id(), "user_id", u.getString("user_id"));
            c.put("name", r.str("name"));
            c.put("mobile", r.str("mobile"));
            c.put("id_no", r.str("id_no"));
            r.msg = "保存成功";
            return o("id", c.getString("contact_id"), "contact_id", c.getString("contact_id"));
        });
        srv.on("user/contactsdel", r -> {
            String uid = r.need().getString("user_id"), id = r.str("contact_id");
            if (!r.s.t("contacts").removeIf(c -> id.equals(c.getString("contact_id")) && uid.equals(c.getString("user_id")))) {
                throw Req.gone("联系人不存在");
            }
            r.msg = "删除成功";
            return null;
        });
        srv.on("user/visitlog", r -> {
            String uid = r.need().getString("user_id");
            int limit = r.i("limit", 50);
            JSONArray list = new JSONArray();
            for (JSONObject v : Store.newest(r.s.where("visit_log", "user_id", uid))) {
                if (list.size() < limit) list.add(Store.pick(v, "c_id,c_name,cover_pic,type,visit_date"));
            }
            return o("list", list, "page_limit", limit);
        });
    }

    /** user/checkpaypwd and the other pay-password checks: 5 tries, then locked for 30 minutes. */
    static void checkPayPassword(Req r, JSONObject u, String given) {
        if (u.getString("pay_password").isEmpty()) throw fail("请先设置支付密码");
        long lockedUntil = u.getLongValue("pay_locked_until");
        if (lockedUntil > System.currentTimeMillis()) {
            long mins = (lockedUntil - System.currentTimeMillis()) / 60000 + 1;
            throw new BackendServer.Fail(-1, "支付密码已锁定，请" + mins + "分钟后再试", o("have_times", 0, "have_mins", mins));
        }
        if (!Store.passwordMatches(u.getString("pay_password"), given)) {
            int fails = u.getIntValue("pay_fails") + 1;
            u.put("pay_fails", fails);
            if (fails >= 5) {
                u.put("pay_fails", 0);
                u.put("pay_locked_until", System.currentTimeMillis() + 30 * 60000L);
            }
            throw new BackendServer.Fail(-1, "支付密码错误", o("have_times", Math.max(0, 5 - fails), "have_mins", fails >= 5 ? 30 : 0));
        }
        u.put("pay_fails", 0);
    }

    /** A region's name by its id, in the region tree the app's city picker shows (its asset china_city_data.json). */
    private static String region(List<?> regions, String id) {
        for (Object x : regions) {
            JSONObject g = (JSONObject) x;
            String name = id.equals(g.getString("id")) ? g.getString("name") : g.containsKey("cityList") ? region(g.getJSONArray("cityList"), id) : null;
            if (name != null) return name;
        }
        return null;
    }

    private static String platform(String type) {
        for (int i = 0; i < PLATFORMS.length; i += 2) if (PLATFORMS[i].equals(type) || PLATFORMS[i + 1].equals(type)) return PLATFORMS[i + 1];
        return "qq".equals(type) || "0".equals(type) ? "qq" : type;
    }

    /** The user's grade index (0-based) from the growth value and the seeded grades. */
    static int grade(Store s, JSONObject u) {
        int g = 0;
        List<JSONObject> grades = s.t("grades");
        for (int i = 0; i < grades.size(); i++) if (u.getIntValue("value") >= grades.get(i).getIntValue("min_value")) g = i;
        return g;
    }

    static JSONObject profile(Req r, JSONObject u) {
        String uid = u.getString("user_id");
        JSONObject info = Store.pick(u, "user_id,sex,photo_url,username,head_img,mobile,integral,birthday,conste,driving,frame");
        info.put("money", Store.money(u.getDoubleValue("money")));
        JSONObject g = r.s.t("grades").get(grade(r.s, u));
        info.put("grade", g.getString("grade_name"));
        info.put("grade_mark", g.getString("grade_mark"));
        int coupons = 0;
        for (JSONObject c : r.s.where("user_coupons", "user_id", uid)) if (WalletApi.couponValid(c)) coupons++;
        info.put("coupon_count", coupons);
        JSONObject binds = u.getJSONObject("binds");
        info.put("auth_count", (binds.containsKey("qq") ? 1 : 0) + (binds.containsKey("weixin") ? 1 : 0) + (binds.containsKey("weibo") ? 1 : 0));
        boolean finished = !u.getString("birthday").isEmpty() && u.containsKey("city");
        info.put("is_finish", finished ? 1 : 0);
        JSONArray fre = new JSONArray(); // the choices PersonDetailEditActivity offers; id: the one chosen (sent back as fre)
        for (Object f : r.s.cfg.getJSONArray("travel_frequency")) fre.add(o("id", fre.size() + 1, "text", f));
        info.put("fre", o("id", u.getIntValue("fre"), "text", fre));
        for (String k : new String[]{"pro", "city", "area"}) info.put(k, u.containsKey(k) ? u.getJSONObject(k) : o("id", 0, "name", ""));
        int unread = 0;
        for (JSONObject m : r.s.where("messages", "user_id", uid)) if (m.getIntValue("is_read") == 0) unread++;
        return o("user_info", info, "password_setted", u.getString("password").isEmpty() ? 0 : 1,
                "pay_pwd_setted", u.getString("pay_password").isEmpty() ? 0 : 1, "message", unread, "tel", r.s.cfg.getString("tel"));
    }
}
