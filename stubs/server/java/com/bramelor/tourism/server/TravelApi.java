// Stand-in for the app's backend, which is not available: travel notes (微游记 and footprints):
// lists, detail, save/edit, delete, public flag, likes, comments, place and goods pickers.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class TravelApi {

    static void register(BackendServer srv) {
        srv.on("travel/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : visible(r)) {
                if (r.has("c_id") && !mentions(t, r.str("c_id"))) continue;
                if (r.has("province_id") && !"0".equals(r.str("province_id")) && !r.str("province_id").equals(t.getString("province_id"))) continue;
                if (r.has("station_id") && !r.str("station_id").equals(t.getString("station_id"))) continue;
                if (matches(t, r.str("keyword"))) out.add(brief(r, t));
            }
            if ("fav".equals(r.str("order")) || "hot".equals(r.str("sort")) || "2".equals(r.str("sort"))) {
                out.sort((x, y) -> y.getIntValue("fav_num") - x.getIntValue("fav_num"));
            }
            return r.page(out);
        });
        srv.on("search/travellist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : visible(r)) if (matches(t, r.str("keyword"))) out.add(brief(r, t));
            int scenic = 0;
            for (JSONObject b : r.s.t("businesses")) if ("1".equals(b.getString("type")) && HomeApi.bizMatches(b, r.str("keyword"))) scenic++;
            JSONObject page = r.page(out);
            page.put("scenic_total", scenic);
            page.put("travel_total", out.size());
            return page;
        });
        srv.on("travel/my", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Store.newest(r.s.where("travels", "user_id", r.need().getString("user_id")))) out.add(brief(r, t));
            return r.page(out);
        });
        srv.on("travel/mylike,travel/myfav", r -> {
            String uid = r.need().getString("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.newest(r.s.where("collects", "user_id", uid))) {
                JSONObject t = r.s.first("travels", "art_id", c.getString("source_id"));
                if (t != null) out.add(brief(r, t));
            }
            return r.page(out);
        });
        srv.on("travel/detail", r -> {
            JSONObject t = find(r);
            JSONObject u = r.user();
            boolean mine = u != null && u.getString("user_id").equals(t.getString("user_id"));
            if (!mine && t.getIntValue("is_public") != 1) throw Req.gone("游记不存在");
            t.put("views", t.getIntValue("views") + 1);
            JSONObject d = brief(r, t);
            d.put("scenic", d.remove("scenic_info"));
            d.put("title", t.getString("title"));
            d.put("pics", d.get("pic"));
            d.put("rec", goodsOf(r, t));
            d.put("comment_count", r.s.comments(t.getString("art_id")).size());
            d.put("is_my", mine ? 1 : -1);
            d.put("is_like", d.getIntValue("is_like") == 1 ? 1 : -1); // the detail's flag: 1 liked, -1 not
            d.put("is_illegal", r.s.reported(r.uid(), t.getString("art_id")) ? 1 : 0);
            d.put("share_info", Store.share(t.getString("title"), t.getString("info"), t.getString("cover_pic"), r.s.base + "travel/" + t.getString("art_id")));
            d.putAll(pick(t, "province_id,province_name,city_id,city_name,address,cover_pic_relation"));
            return d;
        });
        srv.on("travel/edit", r -> {
            JSONObject t = ownTravel(r);
            JSONArray address = new JSONArray();
            JSONArray given = t.getJSONArray("address");
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject a = (JSONObject) given.getJSONObject(i).clone();
                JSONObject b = r.s.first("businesses", "c_id", a.getString("c_id"));
                if (b != null) {
                    a.putIfAbsent("c_name", b.getString("c_name"));
                    a.putIfAbsent("cover_pic", b.getString("cover_pic"));
                }
                address.add(a);
            }
            return o("art_id", t.getString("art_id"), "title", t.getString("title"), "cover_pic", t.getString("cover_pic"),
                    "cover_pic_relation", t.getString("cover_pic_relation"), "is_public", t.getIntValue("is_public"), "address", address,
                    "info", t.getString("info"), "pic", t.getJSONArray("pics"), "c_ids", t.getJSONArray("c_ids"), "goods", t.getJSONArray("goods"));
        });
        srv.on("travel/save", r -> {
            JSONObject u = r.need();
            Object data = r.json("data");
            if (!(data instanceof JSONObject)) throw fail("内容格式错误");
            JSONObject d = (JSONObject) data;
            String title = d.containsKey("art_title") ? d.getString("art_title") : d.getString("title");
            if (title == null || title.trim().isEmpty()) throw fail("请填写标题");
            JSONObject t;
            if (r.str("art_id").isEmpty() || "0".equals(r.str("art_id"))) {
                t = r.s.add("travels", "art_id", r.s.id(), "user_id", u.getString("user_id"), "fav_num", 0, "views", 0,
                        "station_id", r.s.station(r.str("station_id")).getString("station_id"));
            } else {
                t = ownTravel(r);
            }
            t.put("title", title.trim());
            t.put("info", d.getString("info") == null ? "" : d.getString("info"));
            t.put("cover_pic", d.getString("cover_pic") == null ? "" : d.getString("cover_pic"));
            t.put("cover_pic_relation", d.getString("cover_pic_relation") == null ? "" : d.getString("cover_pic_relation"));
            t.put("is_public", d.containsKey("is_public") ? d.getIntValue("is_public") : 1);
            t.put("type", d.containsKey("address") ? 2 : 1);
            JSONArray pics = d.getJSONArray("pic") == null ? new JSONArray() : d.getJSONArray("pic");
            JSONArray cids = d.getJSONArray("c_ids") == null ? new JSONArray() : d.getJSONArray("c_ids");
            JSONArray address = d.getJSONArray("address") == null ? new JSONArray() : d.getJSONArray("address");
            for (int i = 0; i < address.size(); i++) {
                JSONObject a = address.getJSONObject(i);
                if (a.getString("c_id") != null && !cids.contains(a.getString("c_id"))) cids.add(a.getString("c_id"));
                for (Object pic : a.getJSONArray("pics") == null ? new JSONArray() : a.getJSONArray("pics")) { // a footprint's place photos come as {url}
                    pics.add(pic instanceof JSONObject ? ((JSONObject) pic).getString("url") : pic);
                }
            }
            t.put("pics", pics);
            t.put("c_ids", cids);
            t.put("address", address);
            t.put("goods", d.getJSONArray("goods") == null ? new JSONArray() : d.getJSONArray("goods"));
            if (t.getString("cover_pic").isEmpty() && !pics.isEmpty()) t.put("cover_pic", String.valueOf(pics.get(0)));
            for (String k : new String[]{"province_id", "city_id"}) if (d.getString(k) != null) t.put(k, d.getString(k));
            JSONObject spot = cids.isEmpty() ? null : r.s.first("businesses", "c_id", cids.get(0));
            if ((d.getString("province_id") == null || d.getString("province_id").isEmpty()) && spot != null) { // a note about scenic spots lies in their station's province
                JSONObject st = r.s.station(spot.getString("station_id")), p = r.s.first("provinces", "name", st.getString("province"));
                if (p != null) t.put("province_id", p.getString("province_id"));
                t.put("station_id", st.getString("station_id"));
                d.putIfAbsent("city_name", st.getString("station_name"));
            }
            JSONObject prov = r.s.first("provinces", "province_id", t.getString("province_id"));
            t.put("province_name", prov == null ? "" : prov.getString("name"));
            t.put("city_name", d.getString("city_name") == null ? "" : d.getString("city_name"));
            r.msg = "保存成功";
            return o("art_id", t.getString("art_id"));
        });
        srv.on("travel/del", r -> {
            JSONObject t = ownTravel(r);
            r.s.t("travels").remove(t);
            r.s.t("collects").removeIf(c -> t.getString("art_id").equals(c.getString("source_id")));
            r.msg = "删除成功";
            return null;
        });
        srv.on("travel/public", r -> {
            JSONObject t = ownTravel(r);
            t.put("is_public", r.i("public", 1) == 1 ? 1 : -1);
            r.msg = t.getIntValue("is_public") == 1 ? "已公开" : "已设为私密";
            return o("is_public", t.getIntValue("is_public"));
        });
        srv.on("travel/checkstatus", r -> {
            JSONObject t = ownTravel(r);
            return o("art_id", t.getString("art_id"), "status", 1, "status_msg", "审核通过", "is_public", t.getIntValue("is_public"));
        });
        srv.on("travel/fav", r -> {
            JSONObject u = r.need(), t = find(r);
            boolean on = r.i("is_new", 1) == 1;
            if (r.s.setCollect(u.getString("user_id"), "2", t.getString("art_id"), on)) t.put("fav_num", Math.max(0, t.getIntValue("fav_num") + (on ? 1 : -1)));
            return o("fav_num", t.getIntValue("fav_num"), "is_fav", on ? 1 : 0);
        });
        srv.on("travel/commentlist", r -> {
            JSONObject t = find(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.newest(r.s.comments(t.getString("art_id")))) {
                JSONObject v = DynamicApi.commentView(r, c);
                v.put("is_com", r.s.digged(r.uid(), c.getString("com_id")) ? 1 : -1);
                v.put("to_user", "");
                v.put("to_username", "");
                JSONArray replies = new JSONArray(); // TravelsCommentBean.list: the first replies, shown under the comment
                for (JSONObject x : r.s.where("comment_replies", "com_id", c.getString("com_id"))) {
                    if (replies.size() < 2) replies.add(o("com_id", c.getString("com_id"), "user_id", x.getString("user_id"), "username",
                            r.s.author(x.getString("user_id")).getString("username"), "to_user", x.getString("to_user"), "to_username",
                            r.s.author(x.getString("to_user")).getString("username"), "content", x.getString("content")));
                }
                v.put("list", replies);
                out.add(v);
            }
            return r.page(out);
        });
        srv.on("travel/addscenic,travel/search", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : r.s.t("businesses")) {
                if (HomeApi.bizMatches(b, r.str("key", "keyword"))) {
                    JSONObject o = pick(b, "c_id,c_name,cover_pic,area_name,area");
                    o.put("c_type", b.getString("type"));
                    list.add(o);
                }
            }
            return o("visit_list", list, "scenic", list, "list", list);
        });
        srv.on("travel/aroundrec", r -> {
            JSONArray rec = new JSONArray();
            JSONObject b = r.s.first("businesses", "c_id", r.str("c_id"));
            for (JSONObject g : r.s.t("goods")) {
                JSONObject gb = r.s.first("businesses", "c_id", g.getString("c_id"));
                if (b != null && gb != null && !b.getString("station_id").equals(gb.getString("station_id"))) continue;
                rec.add(r.s.goodsBrief(g, r));
            }
            return o("rec", rec);
        });
        srv.on("travel/province", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : r.s.t("provinces")) list.add(pick(p, "province_id,name"));
            return o("list", list);
        });
    }

    /** Public notes, newest first. */
    static List<JSONObject> visible(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : Store.newest(r.s.t("travels"))) if (t.getIntValue("is_public") == 1) out.add(t);
        return out;
    }

    static boolean mentions(JSONObject t, String cid) {
        JSONArray c = t.getJSONArray("c_ids");
        return c != null && c.contains(cid);
    }

    static boolean matches(JSONObject t, String kw) {
        return Store.contains(t.getString("title") + " " + t.getString("info"), kw);
    }

    /** The list form (TravelsListBean plus the old TravelBean keys). */
    static JSONObject brief(Req r, JSONObject t) {
        JSONObject o = pick(t, "art_id,cover_pic,info,create_time,fav_num,views,is_public,type,user_id");
        o.putAll(r.s.author(t.getString("user_id")));
        o.put("art_title", t.getString("title"));
        o.put("title", t.getString("title"));
        o.put("pic", t.getJSONArray("pics") == null ? new JSONArray() : t.getJSONArray("pics"));
        o.put("photo_url", o.getString("photo_url") == null ? "" : o.getString("photo_url"));
        o.put("comment_num", r.s.comments(t.getString("art_id")).size());
        boolean like = r.s.collected(r.uid(), t.getString("art_id"));
        o.put("is_like", like ? 1 : 0);
        o.put("is_fav", like ? 1 : 0);
        o.put("is_deu", 0);
        o.put("status_msg", "审核通过");
        JSONArray scenic = new JSONArray(), names = new JSONArray();
        int[] types = new int[5];
        for (Object id : t.getJSONArray("c_ids") == null ? new JSONArray() : t.getJSONArray("c_ids")) {
            JSONObject b = r.s.first("businesses", "c_id", id);
            if (b == null) continue;
            scenic.add(pick(b, "c_id,c_name,cover_pic,area_name"));
            names.add(b.getString("c_name"));
            types[Math.min(4, Math.max(1, b.getIntValue("type")))]++;
        }
        o.put("scenic", names); // a list row (TravelsListAdapter) shows the spots' names; the detail reads them whole
        o.put("scenic_info", scenic);
        o.put("type_statics", o("type1", types[1], "type2", types[2], "type3", types[3], "type4", types[4]).toJSONString());
        o.put("recomment_goods", goodsOf(r, t).isEmpty() ? 0 : 1);
        return o;
    }

    private static JSONArray goodsOf(Req r, JSONObject t) {
        JSONArray out = new JSONArray();
        JSONArray goods = t.getJSONArray("goods");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            Object x = goods.get(i);
            String id = x instanceof JSONObject ? ((JSONObject) x).getString("goods_id") : String.valueOf(x);
            JSONObject g = r.s.first("goods", "goods_id", id);
            if (g != null) out.add(r.s.goodsBrief(g, r));
        }
        return out;
    }

    private static JSONObject find(Req r) {
        JSONObject t = r.s.first("travels", "art_id", r.str("art_id", "id"));
        if (t == null) throw Req.gone("游记不存在或已删除");
        return t;
    }

    private static JSONObject ownTravel(Req r) {
        JSONObject u = r.need(), t = find(r);
        if (!u.getString("user_id").equals(t.getString("user_id"))) throw fail("无权操作该游记");
        return t;
    }
}
