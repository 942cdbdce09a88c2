// Stand-in for the app's backend, which is not available: stations, the home page, businesses
// (scenic spots, hotels, food shops, specialty shops), goods and tickets, topics and search.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class HomeApi {

    static void register(BackendServer srv) {
        srv.on("index/station", r -> {
            JSONArray list = new JSONArray();   // top stations, each with the stations under it
            for (JSONObject s : r.s.where("stations", "parent_id", "0")) {
                JSONArray child = new JSONArray();
                for (JSONObject c : r.s.where("stations", "parent_id", s.getString("station_id"))) child.add(pick(c, "station_id,station_name,parent_id"));
                JSONObject root = pick(s, "station_id,station_name,parent_id");
                root.put("child", child);
                list.add(root);
            }
            return o("cur_station", pick(r.s.station(r.str("station_id")), "station_id,station_name,parent_id"), "list_station", list);
        });
        srv.on("index/index", HomeApi::home);
        srv.on("index/appads", r -> {
            List<JSONObject> ads = ads(r, "splash");
            return o("ads", ads.isEmpty() ? new JSONObject() : ads.get(0));
        });
        srv.on("", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : businesses(r, r.str("type"))) out.add(r.s.bizBrief(b, r));
            JSONObject page = r.page(out, "business");
            page.put("list", page.get("business"));
            return page;
        });
        srv.on("business/info,business/shop", r -> {
            JSONObject b = biz(r, r.str("c_id", "cid", "id"));
            JSONObject out = o("business", r.s.bizFull(b, r), "is_collect", r.s.collected(r.uid(), b.getString("c_id")) ? 1 : 0,
                    "label_arr", r.s.labelArr(b), "share_info", share(r.s, b));
            JSONArray goods = new JSONArray();
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) if ("1".equals(g.getString("type"))) goods.add(r.s.goodsBrief(g, r));
            out.put("goods", goods);   // a scenic spot's tickets (BusinessScienceDetailView opens each as a ticket)
            int count = 0;
            for (String[] tab : new String[][]{{"food", "3"}, {"hotel", "2"}, {"other", "4"}}) {
                JSONArray a = new JSONArray();   // the shop's own goods (GoodsBean, labels as text) by goods type
                for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                    if (!tab[0].equals("3".equals(g.getString("type")) ? "food" : "2".equals(g.getString("type")) ? "hotel" : "other")) continue;
                    JSONObject gb = r.s.goodsBrief(g, r);
                    gb.put("goods_label", String.join(",", gb.getJSONArray("goods_label").toJavaList(String.class)));
                    a.add(gb);
                }
                out.put(tab[0], a);
                count += around(r, b, tab[1]).size();   // 周边推荐 of a scenic spot
            }
            out.put("count", count);
            return out;
        });
        srv.on("business/ticketinfo", r -> {
            JSONObject b = biz(r, r.str("c_id", "cid"));
            JSONArray tickets = new JSONArray(), tours = new JSONArray(), notes = new JSONArray(), recom = new JSONArray();
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                if ("1".equals(g.getString("type"))) tickets.add(r.s.goodsBrief(g, r));
                if ("4".equals(g.getString("type"))) tours.add(r.s.goodsBrief(g, r));
            }
            for (JSONObject t : TravelApi.visible(r)) if (TravelApi.mentions(t, b.getString("c_id"))) notes.add(TravelApi.brief(r, t));
            for (JSONObject x : around(r, b, null)) recom.add(r.s.bizBrief(x, r));
            return o("business", r.s.bizFull(b, r), "is_collect", r.s.collected(r.uid(), b.getString("c_id")) ? 1 : 0,
                    "ticket_list", tickets, "travel_list", o("list", tours, "total", tours.size()),
                    "user_travel", o("list", notes, "total", notes.size()), "shop_recom", recom, "share_info", share(r.s, b));
        });
        srv.on("business/foodshop", r -> {
            JSONObject b = biz(r, r.str("c_id", "cid"));
            JSONArray food = new JSONArray(), recom = new JSONArray(), comments = new JSONArray();
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                JSONObject gb = r.s.goodsBrief(g, r);
                gb.put("goods_label", String.join(",", gb.getJSONArray("goods_label").toJavaList(String.class))); // SetMealItem: comma-separated
                food.add(gb);
            }
            for (JSONObject x : around(r, b, "3")) recom.add(r.s.bizBrief(x, r));
            List<JSONObject> cs = Store.newest(r.s.comments(b.getString("c_id")));
            for (JSONObject c : cs.subList(0, Math.min(3, cs.size()))) comments.add(DynamicApi.commentView(r, c));
            return o("business", r.s.bizFull(b, r), "is_collect", r.s.collected(r.uid(), b.getString("c_id")) ? 1 : 0,
                    "comment_count", cs.size(), "comment_list", comments, "food_list", o("total", food.size(), "list", food), "shop_recom", recom,
                    "share_info", share(r.s, b));
        });
        srv.on("business/graph", r -> {
            JSONObject b = biz(r, r.str("c_id", "cid"));
            return o("c_name", b.getString("c_name"), "c_desc", b.getString("c_desc"), "label_arr", r.s.labelArr(b),
                    "graphic", b.getString("graphic_desc"), "share_info", share(r.s, b));
        });
        srv.on("business/scenicaround", r -> {
            JSONObject b = biz(r, r.str("c_id", "cid"));
            String[] types = {"", "3", "2", "4", "1"};
            int t = r.i("type", 4);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : around(r, b, types[t >= 1 && t <= 4 ? t : 4])) {
                JSONObject o = r.s.bizBrief(x, r);
                for (JSONObject g : r.s.where("goods", "c_id", x.getString("c_id"))) {   // the app reads one goods, labels as text
                    JSONObject gb = r.s.goodsBrief(g, r);
                    gb.put("goods_label", String.join(",", gb.getJSONArray("goods_label").toJavaList(String.class)));
                    o.put("goods_list", gb);
                    break;
                }
                out.add(o);
            }
            JSONObject page = r.page(out);
            page.put("business_food_count", around(r, b, "3").size());
            page.put("business_hotel_count", around(r, b, "2").size());
            page.put("business_other_count", around(r, b, "4").size());
            page.put("business_scenic_count", around(r, b, "1").size());
            return page;
        });
        srv.on("business/around,business/aroundlist", r -> {
            JSONObject b = biz(r, r.str("cid", "c_id"));
            List<JSONObject> list = around(r, b, "business/aroundlist".equals(r.path) && r.has("type") ? r.str("type") : null);
            if ("2".equals(r.str("type")) && "business/around".equals(r.path)) {
                list.removeIf(x -> minTicket(r.s, x) == 0);
            }
            int order = r.i("order", 1);
            if (order == 2) list.sort((x, y) -> Double.compare(r.s.minPrice(y.getString("c_id")), r.s.minPrice(x.getString("c_id"))));
            if (order == 3) list.sort(Comparator.comparingDouble(x -> r.s.minPrice(x.getString("c_id"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : list) out.add(r.s.bizBrief(x, r));
            return r.page(out);
        });
        srv.on("business/aroundsceniclist,search/scenic", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : businesses(r, "1")) {
                if (Store.contains(b.getString("c_label") + "," + b.getString("keyword"), r.str("label"))) out.add(r.s.bizBrief(b, r));
            }
            sortBiz(out, r.str("order"));
            return r.page(out);
        });
        srv.on("business/speciallist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : r.s.t("specials")) out.add(pick(s, "special_id,title,desc,cover_pic"));
            return r.page(out);
        });
        srv.on("business/special", r -> {
            JSONObject s = r.s.first("specials", "special_id", r.str("special_id", "id"));
            if (s == null) throw Req.gone("专题不存在");
            JSONArray scenic = new JSONArray(), business = new JSONArray();
            for (Object id : s.getJSONArray("c_ids")) {
                JSONObject b = r.s.first("businesses", "c_id", id);
                if (b == null) continue;
                JSONObject o = pick(r.s.bizBrief(b, r), "c_id,cover_pic,c_name,c_label,area_name,score,type");
                ("1".equals(b.getString("type")) ? scenic : business).add(o);
            }
            JSONObject special = pick(s, "special_id,title,type_title,cover_pic,info,desc");
            special.put("module_sort", o("cover", 1, "info", 2, "scenic", 3, "business", 4));
            return o("special", special, "scenic", scenic, "business", business,
                    "share_info", Store.share(s.getString("title"), s.getString("desc"), s.getString("cover_pic"), r.s.base + "special/" + s.getString("special_id")));
        });
        srv.on("business/goods", r -> {
            JSONObject b = biz(r, r.str("cid", "c_id"));
            JSONArray list = new JSONArray();
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                JSONObject o = r.s.goodsBrief(g, r);
                o.put("body", g.getString("goods_desc"));
                o.put("pic", pics(g));
                list.add(o);
            }
            return o("list", list, "c_name", b.getString("c_name"), "page_limit", Req.PAGE_SIZE);
        });
        srv.on("business/house", r -> {
            JSONObject b = biz(r, r.str("cid", "c_id"));
            JSONArray list = new JSONArray();
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                if (!"2".equals(g.getString("type"))) continue;
                JSONObject h = pick(g, "acreage,bed_type,has_breakfast,price,market_price");
                h.put("house_id", g.getString("goods_id"));
                h.put("house_name", g.getString("goods_name"));
                h.put("house_num", g.getIntValue("num") < 0 ? 99 : g.getIntValue("num"));
                h.put("body", g.getString("goods_desc"));
                h.put("pic", pics(g));
                list.add(h);
            }
            return o("c_name", b.getString("c_name"), "list", list, "start_date", r.str("start_date"), "end_date", r.str("end_date"));
        });
        srv.on("business/goodsinfo", HomeApi::goodsInfo);
        srv.on("search", r -> {
            JSONArray log = new JSONArray();
            for (JSONObject l : Store.newest(r.s.where("search_log", "user_id", r.uid()))) {
                JSONObject kw = o("keywords", l.getString("keyword"));
                if (!log.contains(kw) && log.size() < 10) log.add(kw);
            }
            JSONObject hot = r.s.cfg.getJSONObject("hot_search");
            return o("tags", hot.getJSONArray("tags"), "default_kwd", hot.getString("default_kwd"), "search_log", log);
        });
        srv.on("search/clear", r -> {
            String uid = r.need().getString("user_id");
            r.s.t("search_log").removeIf(l -> uid.equals(l.getString("user_id")));
            return null;
        });
        srv.on("search/blend", r -> {
            String kw = logSearch(r);
            JSONArray shop = new JSONArray(), food = new JSONArray(), tour = new JSONArray(), travel = new JSONArray();
            for (JSONObject b : r.s.t("businesses")) if ("1".equals(b.getString("type")) && bizMatches(b, kw)) shop.add(r.s.bizBrief(b, r));
            for (JSONObject g : r.s.t("goods")) {
                if (!goodsMatches(r.s, g, kw)) continue;
                if ("3".equals(g.getString("type"))) food.add(r.s.goodsBrief(g, r));
                if ("4".equals(g.getString("type"))) tour.add(r.s.goodsBrief(g, r));
            }
            for (JSONObject t : TravelApi.visible(r)) if (TravelApi.matches(t, kw)) travel.add(TravelApi.brief(r, t));
            return o("shop", o("lists", shop, "num", shop.size()), "food", o("lists", food, "num", food.size()),
                    "tour", o("lists", tour, "num", tour.size()), "travel", o("lists", travel, "num", travel.size()));
        });
        srv.on("search/count", r -> {
            String kw = logSearch(r);
            int shop = 0, food = 0, tour = 0, travel = 0;
            for (JSONObject b : r.s.t("businesses")) if ("1".equals(b.getString("type")) && bizMatches(b, kw)) shop++;
            for (JSONObject g : r.s.t("goods")) {
                if (goodsMatches(r.s, g, kw) && "3".equals(g.getString("type"))) food++;
                if (goodsMatches(r.s, g, kw) && "4".equals(g.getString("type"))) tour++;
            }
            for (JSONObject t : TravelApi.visible(r)) if (TravelApi.matches(t, kw)) travel++;
            return o("shop_num", shop, "food_num", food, "tour_num", tour, "travel_num", travel);
        });
        srv.on("search/list", r -> {
            String kw = logSearch(r);
            List<JSONObject> out = new ArrayList<>();
            Map<String, JSONObject> areas = new LinkedHashMap<>();
            int scenic = 0;
            for (JSONObject b : r.s.t("businesses")) {
                if (!bizMatches(b, kw) || (r.has("type") && !r.str("type").equals(b.getString("type")))) continue;
                if (r.has("station_id") && !r.str("station_id").equals(b.getString("station_id"))) continue;
                JSONObject st = r.s.station(b.getString("station_id"));
                JSONObject city = areas.computeIfAbsent(st.getString("station_id"), k -> o("id", k, "name", st.getString("station_name"), "total", 0, "child", new JSONArray()));
                city.put("total", city.getIntValue("total") + 1);
                JSONObject area = null;
                for (Object a : city.getJSONArray("child")) if (((JSONObject) a).getString("id").equals(b.getString("area_id"))) area = (JSONObject) a;
                if (area == null) city.getJSONArray("child").add(area = o("id", b.getString("area_id"), "name", b.getString("area_name"), "total", 0));
                area.put("total", area.getIntValue("total") + 1);
                if (r.has("city_id") && !r.str("city_id").equals(b.getString("station_id"))) continue;
                if (r.has("area_id") && !r.str("area_id").equals(b.getString("area_id"))) continue;
                if ("1".equals(b.getString("type"))) scenic++;
                out.add(r.s.bizBrief(b, r));
            }
            sortBiz(out, r.str("order"));
            int travels = 0;
            for (JSONObject t : TravelApi.visible(r)) if (TravelApi.matches(t, kw)) travels++;
            JSONObject page = r.page(out);
            page.put("area_total", new JSONArray(new ArrayList<>(areas.values())));
            page.put("scenic_total", scenic);
            page.put("travel_total", travels);
            return page;
        });
        srv.on("search/simple", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : r.s.t("businesses")) {
                if (bizMatches(b, r.str("keyword"))) list.add(pick(b, "c_id,c_name,type,area_name"));
            }
            return o("list", list);
        });
        srv.on("search/tags", r -> {
            JSONObject tags = r.s.cfg.getJSONObject("probe_tags"), out = new JSONObject(true);
            for (String k : tags.keySet()) {
                JSONArray a = new JSONArray();
                for (Object w : tags.getJSONArray(k)) a.add(o("sort", k.substring(4), "word", w));
                out.put(k, a);
            }
            return out;
        });
        srv.on("search/tagresult", r -> {
            Object kwd = r.json("kwd");
            List<String> words = new ArrayList<>();
            if (kwd instanceof JSONArray) for (Object w : (JSONArray) kwd) words.add(w instanceof JSONObject ? ((JSONObject) w).getString("word") : String.valueOf(w));
            else for (String w : r.str("kwd").split(",")) if (!w.trim().isEmpty()) words.add(w.trim());
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject b : r.s.t("businesses")) {
                if (!"1".equals(b.getString("type"))) continue;
                int hit = 0;
                for (String w : words) if (Store.contains(b.getString("c_label") + "," + b.getString("keyword"), w)) hit++;
                JSONObject o = r.s.bizBrief(b, r);
                o.put("match", words.isEmpty() ? 0 : hit * 100 / words.size());
                ranked.add(o);
            }
            ranked.sort((x, y) -> y.getIntValue("match") - x.getIntValue("match"));
            if (ranked.isEmpty()) throw Req.gone("没有匹配的景点");
            return o("scenic", ranked.get((r.page() - 1) % ranked.size()));
        });
        srv.on("search/ticketshop", r -> {
            String kw = r.str("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : businesses(r, "1")) {
                if (!bizMatches(b, kw) || !Store.contains(b.getString("c_label") + "," + b.getString("keyword"), r.str("label"))) continue;
                if (r.has("area_filter") && !r.str("area_filter").equals(b.getString("area_id"))
                        && !r.str("area_filter").equals(b.getString("station_id"))) continue;
                out.add(r.s.bizBrief(b, r));
            }
            sortBiz(out, "2".equals(r.str("sort_filter")) ? "distance" : "score"); // the app: 1 综合排序, 2 距离最近, 3 好评优先
            JSONObject page = r.page(out);
            JSONObject st = r.s.station(r.str("station_id"));
            JSONObject stationData = o("station_id", st.getString("station_id"), "station_name", st.getString("station_name"));
            JSONArray areas = new JSONArray(), recom = new JSONArray();
            for (JSONObject b : businesses(r, "1")) {
                JSONObject area = o("station_id", b.getString("area_id"), "station_name", b.getString("area_name"));
                if (b.containsKey("area_id") && !areas.contains(area)) areas.add(area);
                if ("1".equals(b.getString("is_hot"))) recom.add(r.s.bizBrief(b, r));
            }
            stationData.put("child", areas);
            page.put("station_data", stationData);
            page.put("list_recom", recom);
            JSONArray labels = new JSONArray();
            for (Object w : r.s.cfg.getJSONObject("probe_tags").getJSONArray("sort1")) labels.add(o("word", w));
            page.put("tags", new JSONArray());
            page.getJSONArray("tags").add(o("name", "主题", "label", labels));
            return page;
        });
        srv.on("goods/ticketlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : businesses(r, "1")) {
                JSONArray tickets = new JSONArray(), tours = new JSONArray();
                for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                    if ("1".equals(g.getString("type"))) tickets.add(r.s.goodsBrief(g, r));
                    if ("4".equals(g.getString("type"))) tours.add(r.s.goodsBrief(g, r));
                }
                if (tickets.isEmpty() || !(bizMatches(b, r.str("keyword")))) continue;
                JSONObject o = r.s.bizBrief(b, r);
                o.put("child_ticket", tickets.get(0));
                o.put("child_travel", tours.isEmpty() ? null : tours.get(0));
                out.add(o);
            }
            sortBiz(out, "2".equals(r.str("sort")) ? "distance" : "4".equals(r.str("sort")) ? "price" : "score"); // the app: 2 距离最近, 3 好评优先, 4 价格最低
            return r.page(out);
        });
        srv.on("goods/travellist,goods/foodlist", r -> {
            boolean food = "goods/foodlist".equals(r.path);
            String label = r.str("label");
            JSONObject lb = r.s.first("home_labels", "label_id", label);
            if (lb != null) label = lb.getString("word");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : r.s.t("goods")) {
                if (!(food ? "3" : "4").equals(g.getString("type")) || !goodsMatches(r.s, g, r.str("keyword"))) continue;
                if (r.has("cid") && !r.str("cid").equals(g.getString("c_id"))) continue;
                if (!label.isEmpty() && !String.valueOf(g.get("goods_label")).contains(label)) continue;
                JSONObject o = r.s.goodsBrief(g, r);
                if (food) o.put("shop", r.s.bizBrief(r.s.first("businesses", "c_id", g.getString("c_id")), r));
                if (food) o.put("goods_label", String.join(",", o.getJSONArray("goods_label").toJavaList(String.class))); // FoodItem: comma-separated
                else o.put("retail", retail(g));
                out.add(o);
            }
            String sort = r.str("sort");   // the app: 1 综合, 2 好评, 3 价格
            if ("2".equals(sort)) out.sort((x, y) -> Double.compare(y.getDoubleValue("score"), x.getDoubleValue("score")));
            else if ("3".equals(sort)) out.sort(Comparator.comparingDouble(x -> x.getDoubleValue("price")));
            JSONObject page = r.page(out);
            if (!food) {
                JSONArray labels = new JSONArray();
                for (JSONObject l : r.s.t("home_labels")) labels.add(pick(l, "label_id,word,letter,thumb"));
                page.put("label", labels);
            }
            return page;
        });
    }

    // ---------------------------------------------------------------- home

    private static Object home(Req r) {
        JSONObject st = r.s.station(r.str("station_id"));
        String sid = st.getString("station_id");
        JSONObject u = r.user();
        int[] unread = new int[3];
        if (u != null) {
            for (JSONObject m : r.s.where("messages", "user_id", u.getString("user_id"))) {
                if (m.getIntValue("is_read") == 0) unread[Math.min(2, m.getIntValue("module"))]++;
            }
        }
        JSONObject ads = new JSONObject(true);
        for (int p = 7; p <= 11; p++) ads.put("place_" + p, new JSONArray(new ArrayList<>(ads(r, "place_" + p))));
        JSONArray business = new JSONArray(), foods = new JSONArray(), tours = new JSONArray(), travel = new JSONArray();
        JSONArray zt = new JSONArray(), coupons = new JSONArray(), labels = new JSONArray();
        List<JSONObject> bs = r.s.where("businesses", "station_id", sid);
        bs.sort((x, y) -> Double.compare(y.getDoubleValue("score"), x.getDoubleValue("score")));
        for (JSONObject b : bs) {
            business.add(blendItem(r.s.bizBrief(b, r), b.getJSONArray("photos"), b.getString("cover_pic")));
            for (JSONObject g : r.s.where("goods", "c_id", b.getString("c_id"))) {
                if ("3".equals(g.getString("type"))) foods.add(blendItem(r.s.goodsBrief(g, r), g.getJSONArray("photos"), g.getString("goods_thumb")));
                if ("4".equals(g.getString("type"))) tours.add(blendItem(r.s.goodsBrief(g, r), g.getJSONArray("photos"), g.getString("goods_thumb")));
            }
        }
        for (JSONObject t : TravelApi.visible(r)) if (travel.size() < 4 && sid.equals(t.getString("station_id"))) travel.add(TravelApi.brief(r, t));
        for (JSONObject s : r.s.t("specials")) {
            if (sid.equals(s.getString("station_id"))) zt.add(pick(s, "special_id,title,desc,cover_pic"));
        }
        for (JSONObject c : r.s.t("coupons")) {
            if (c.getIntValue("new_user") == 1 && (u == null || !WalletApi.claimed(r.s, u, c))) coupons.add(WalletApi.couponTemplate(c));
        }
        for (JSONObject l : r.s.t("home_labels")) labels.add(pick(l, "label_id,word,thumb"));
        boolean birthday = u != null && u.getString("birthday").length() >= 10 && u.getString("birthday").substring(5, 10).equals(Store.day(0).substring(5));
        return o("curr_station", pick(st, "station_id,station_name,parent_id"),
                "sys_mess", unread[0], "comm_mess", unread[1], "ask_mess", unread[2],
                "tags", o("nav_cat", r.s.cfg.getJSONArray("nav_cat"), "nav_label", labels), "ads", ads,
                "business", business, "food_list", foods, "travel_list", tours, "travel", travel,
                "weather", st.getJSONObject("weather"), "coupons", coupons, "is_birthday", birthday ? 1 : 0,
                "scenic_zt", zt, "zt_gap", 3);
    }

    /** A home blend item: its photos as plain URLs and its labels as one comma-separated string. */
    private static JSONObject blendItem(JSONObject o, JSONArray photos, String cover) {
        JSONArray photo = new JSONArray();
        if (photos != null) photo.addAll(photos);
        if (photo.isEmpty() && cover != null) photo.add(cover);
        o.put("photo", photo);
        Object label = o.get("goods_label");
        if (label instanceof JSONArray) o.put("goods_label", String.join(",", ((JSONArray) label).toJavaList(String.class)));
        return o;
    }

    /** The ads of one place for the station the caller asks for (station_id field, else the current one). */
    static List<JSONObject> ads(Req r, String place) {
        String sid = r.s.station(r.str("station_id")).getString("station_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : r.s.where("ads", "place", place)) {
            if (!sid.equals(a.getString("station_id"))) continue;
            JSONObject o = pick(a, "ads_id,ads_title,ads_pic,jump_type,jump_url,open_app");
            o.putIfAbsent("open_app", o("module", "", "params", new JSONObject()));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- goods detail

    private static Object goodsInfo(Req r) {
        JSONObject g = r.s.first("goods", "goods_id", r.str("goods_id", "id"));
        if (g == null) throw Req.gone("商品不存在");
        JSONObject b = r.s.first("businesses", "c_id", g.getString("c_id"));
        JSONObject goods = r.s.goodsBrief(g, r);
        goods.putAll(pick(g, "tips,use_tips,refund_tips,fee_tips,ext_tips,travel_trip,content_2,content_3,attr,can_refund,"
                + "min_num,max_num,need_id_card,is_realname,goods_desc"));
        Object label = g.get("goods_label");
        goods.put("goods_label", label instanceof JSONArray ? String.join(",", ((JSONArray) label).toJavaList(String.class)) : label);
        goods.put("info", g.getString("goods_desc"));
        goods.put("limit", g.getIntValue("max_num") > 0 ? g.getIntValue("max_num") : 99);
        goods.put("min_limit", Math.max(1, g.getIntValue("min_num")));
        goods.put("per_limit", String.valueOf(g.getIntValue("max_num") > 0 ? g.getIntValue("max_num") : 99));
        goods.put("num", String.valueOf(g.getIntValue("num") < 0 ? 999 : g.getIntValue("num")));
        goods.put("begin_date", Store.day(g.getIntValue("before_days")));
        goods.put("valid_use_date", Store.day(90));
        goods.put("collect_num", String.valueOf(r.s.where("collects", "source_id", g.getString("goods_id")).size()));
        goods.put("score_total", String.valueOf(r.s.comments(g.getString("c_id")).size()));
        goods.put("retail", retail(g));
        goods.put("use_coupon", "1");
        goods.put("use_balance", "1");
        for (String k : new String[]{"tips", "use_tips", "refund_tips", "fee_tips", "ext_tips", "travel_trip", "content_3", "attr"}) {
            goods.putIfAbsent(k, new JSONArray());
        }
        JSONArray photo = new JSONArray(), rec = new JSONArray(), all = new JSONArray();
        for (Object p : pics(g)) photo.add(o("pic_id", String.valueOf(photo.size() + 1), "pic_url", ((JSONObject) p).getString("pic")));
        for (JSONObject x : r.s.where("goods", "c_id", g.getString("c_id"))) {
            all.add(o("goods_id", x.getString("goods_id"), "goods_name", x.getString("goods_name"), "tab_name", x.getString("goods_name")));
            if (x != g) rec.add(r.s.goodsBrief(x, r));
        }
        boolean hasCoupon = false;
        for (JSONObject c : r.s.t("coupons")) hasCoupon |= WalletApi.couponFits(c, g.getString("type"), g.getDoubleValue("price"));
        JSONObject u = r.user();
        boolean collect = r.s.collected(r.uid(), g.getString("goods_id"));
        JSONObject out = o("goods", goods, "business", b == null ? new JSONObject() : r.s.bizFull(b, r), "photo", photo,
                "rec_goods", rec, "all_goods", all, "has_coupon", hasCoupon ? 1 : 0, "is_collect", collect ? 1 : 0,
                "collect_num", goods.getString("collect_num"), "user_mobile", u == null ? "" : u.getString("mobile"),
                "retail_money", retail(g).getDoubleValue("cps_money"), "cps", u != null && u.getIntValue("cps") == 1 ? 1 : 0,
                "share_info", Store.share(g.getString("goods_name"), g.getString("goods_desc"), g.getString("goods_thumb"),
                        r.s.base + "goods/" + g.getString("goods_id")));
        // the old booking form (BuyTicketActivity) reads today / ticket / choose_date
        out.put("today", Store.day(0));
        out.put("ticket", o("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "price", g.getString("price"),
                "begin_date", Store.day(g.getIntValue("before_days")), "end_date", Store.day(90),
                "id_auth", g.getIntValue("need_id_card") == 1 ? 2 : g.getIntValue("is_realname")));
        out.put("choose_date", o("begin_today", g.getIntValue("before_days") == 0 ? 1 : 0,
                "first_day", Store.day(0).substring(5), "first_day_full", Store.day(0),
                "second_day", Store.day(1).substring(5), "second_day_full", Store.day(1)));
        return out;
    }

    static JSONObject retail(JSONObject g) {
        JSONObject rt = g.getJSONObject("retail");
        if (rt == null) rt = o("region_money", 0, "channel_money", 0, "cps_money", 0, "rebate_money", 0);
        JSONObject o = new JSONObject(true);
        o.putAll(rt);
        o.put("goods_id", g.getString("goods_id"));
        return o;
    }

    static JSONArray pics(JSONObject g) {
        JSONArray a = new JSONArray();
        JSONArray photos = g.getJSONArray("photos");
        if (photos == null || photos.isEmpty()) photos = JSON.parseArray(JSON.toJSONString(new String[]{g.getString("goods_thumb")}));
        for (int i = 0; i < photos.size(); i++) a.add(o("pic", photos.getString(i), "is_cover", i == 0 ? "1" : "0"));
        return a;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject biz(Req r, String id) {
        JSONObject b = r.s.first("businesses", "c_id", id);
        if (b == null) throw Req.gone("商家不存在");
        JSONObject u = r.user();
        if (u != null) {
            String uid = u.getString("user_id");
            r.s.t("visit_log").removeIf(v -> uid.equals(v.getString("user_id")) && id.equals(v.getString("c_id")));
            r.s.add("visit_log", "user_id", uid, "c_id", id, "c_name", b.getString("c_name"), "cover_pic", b.getString("cover_pic"),
                    "type", b.getIntValue("type"), "visit_date", Store.day(0));
        }
        return b;
    }

    private static JSONObject share(Store s, JSONObject b) {
        return Store.share(b.getString("c_name"), b.getString("c_desc"), b.getString("cover_pic"), s.base + "business/" + b.getString("c_id"));
    }

    /** Businesses of the caller's station (station_id field, else the current one), optionally of one type. */
    static List<JSONObject> businesses(Req r, String type) {
        String sid = r.s.station(r.str("station_id")).getString("station_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : r.s.where("businesses", "station_id", sid)) {
            if (type == null || type.isEmpty() || "0".equals(type) || type.equals(b.getString("type"))) out.add(b);
        }
        return out;
    }

    /** Other businesses of the same station, nearest first, optionally of one type. */
    static List<JSONObject> around(Req r, JSONObject b, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : r.s.where("businesses", "station_id", b.getString("station_id"))) {
            if (x != b && (type == null || type.equals(x.getString("type")))) out.add(x);
        }
        out.sort(Comparator.comparingDouble(x -> Math.hypot(x.getDoubleValue("latitude") - b.getDoubleValue("latitude"),
                x.getDoubleValue("longitude") - b.getDoubleValue("longitude"))));
        return out;
    }

    private static double minTicket(Store s, JSONObject b) {
        double min = 0;
        for (JSONObject g : s.where("goods", "c_id", b.getString("c_id"))) {
            if ("1".equals(g.getString("type")) && (min == 0 || g.getDoubleValue("price") < min)) min = g.getDoubleValue("price");
        }
        return min;
    }

    private static void sortBiz(List<JSONObject> l, String order) {
        if ("1".equals(order) || "distance".equals(order)) {
            l.sort(Comparator.comparingDouble(x -> meters(x.getString("distance"))));
        } else if ("2".equals(order) || "price".equals(order)) {
            l.sort(Comparator.comparingDouble(x -> x.getDoubleValue("min_price")));
        } else {
            l.sort((x, y) -> Double.compare(y.getDoubleValue("score"), x.getDoubleValue("score")));
        }
    }

    private static double meters(String d) {
        try {
            return d.endsWith("km") ? Double.parseDouble(d.substring(0, d.length() - 2)) * 1000 : Double.parseDouble(d.replace("m", ""));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    static boolean bizMatches(JSONObject b, String kw) {
        return Store.contains(b.getString("c_name") + " " + b.getString("c_label") + " " + b.getString("c_desc") + " "
                + b.getString("keyword") + " " + b.getString("area_name"), kw);
    }

    static boolean goodsMatches(Store s, JSONObject g, String kw) {
        JSONObject b = s.first("businesses", "c_id", g.getString("c_id"));
        return Store.contains(g.getString("goods_name") + " " + g.getString("goods_desc") + " " + g.get("goods_label") + " "
                + (b == null ? "" : b.getString("c_name")), kw);
    }

    private static String logSearch(Req r) {
        String kw = r.str("keyword", "kwd");
        if (!kw.isEmpty() && r.user() != null) r.s.add("search_log", "user_id", r.uid(), "keyword", kw);
        return kw;
    }
}
