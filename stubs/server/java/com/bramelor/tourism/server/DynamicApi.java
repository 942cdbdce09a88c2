// Stand-in for the app's backend, which is not available: questions and answers, reviews and
// comments with replies, likes (digg), collections ("want to go"), reports and "my" Q&A/comments.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class DynamicApi {

    static void register(BackendServer srv) {
        // ------------------------------------------------ questions and answers
        srv.on("dynamic/ask", r -> {
            String sid = r.str("source_id", "c_id");
            List<JSONObject> asks = new ArrayList<>(), old = new ArrayList<>();
            for (JSONObject a : Store.newest(r.s.where("asks", "source_id", sid))) {
                asks.add(askView(r, a));
                JSONObject o = pick(askView(r, a), "ask_id,answer_total,create_time,username,head_img");
                o.put("content", a.getString("title"));
                List<JSONObject> ans = r.s.where("answers", "ask_id", a.getString("ask_id"));
                o.put("answer", ans.isEmpty() ? new JSONObject() : answerView(r, ans.get(0)));
                old.add(o);
            }
            JSONObject page = r.page(asks, "ask_list");
            page.put("list", r.slice(old));
            page.put("ask_total", asks.size());
            page.put("comment_total", r.s.comments(sid).size());
            return page;
        });
        srv.on("dynamic/askinfo,dynamic/askdetail", r -> {
            JSONObject a = r.s.first("asks", "ask_id", r.str("ask_id", "id"));
            if (a == null) throw Req.gone("问题不存在或已删除");
            List<JSONObject> answers = new ArrayList<>();
            for (JSONObject x : Store.newest(r.s.where("answers", "ask_id", a.getString("ask_id")))) answers.add(answerView(r, x));
            JSONObject page = r.page(answers, "answer");
            page.put("list", page.get("answer"));
            page.put("ask_info", askView(r, a));
            JSONObject b = r.s.first("businesses", "c_id", a.getString("source_id"));
            page.put("ask", o("ask_id", a.getString("ask_id"), "c_name", b == null ? "" : b.getString("c_name"),
                    "content", a.getString("title"), "create_time", a.getString("create_time")));
            return page;
        });
        srv.on("dynamic/askpost", r -> {
            JSONObject u = r.need();
            String content = content(r);
            JSONObject a = r.s.add("asks", "ask_id", r.s.id(), "source_id", r.str("source_id"), "user_id", u.getString("user_id"), "title", content);
            r.msg = "提问成功";
            return o("ask_id", a.getString("ask_id"));
        });
        srv.on("dynamic/askdel", r -> {
            JSONObject a = own(r, "asks", "ask_id", r.str("ask_id"));
            r.s.t("asks").remove(a);
            r.s.t("answers").removeIf(x -> a.getString("ask_id").equals(x.getString("ask_id")));
            r.msg = "删除成功";
            return null;
        });
        srv.on("dynamic/answerpost,dynamic/answer", r -> {
            JSONObject u = r.need();
            JSONObject a = r.s.first("asks", "ask_id", r.str("ask_id"));
            if (a == null) throw Req.gone("问题不存在或已删除");
            JSONObject x = r.s.add("answers", "ans_id", r.s.id(), "ask_id", a.getString("ask_id"), "user_id", u.getString("user_id"),
                    "content", content(r), "digg", 0);
            if (!u.getString("user_id").equals(a.getString("user_id"))) {
                r.s.addMessage(a.getString("user_id"), 2, "您的问题有了新回答", u.getString("username") + "：" + x.getString("content"),
                        o("ask_id", a.getString("ask_id"), "module", "ask_info"));
            }
            r.msg = "回答成功";
            return o("ans_id", x.getString("ans_id"));
        });
        srv.on("dynamic/answerdel", r -> {
            JSONObject a = own(r, "answers", "ans_id", r.str("ans_id"));
            r.s.t("answers").remove(a);
            r.msg = "删除成功";
            return null;
        });
        srv.on("dynamic/answerreplylist", r -> {
            JSONObject a = r.s.first("answers", "ans_id", r.str("ans_id"));
            if (a == null) throw Req.gone("回答不存在或已删除");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : r.s.where("answer_replies", "ans_id", a.getString("ans_id"))) out.add(replyView(r, x));
            JSONObject page = r.page(out, "answer_reply");
            page.put("answer_info", answerView(r, a));
            return page;
        });
        srv.on("dynamic/answerreplypost", r -> {
            JSONObject u = r.need();
            JSONObject a = r.s.first("answers", "ans_id", r.str("ans_id"));
            if (a == null) throw Req.gone("回答不存在或已删除");
            JSONObject x = r.s.add("answer_replies", "reply_id", r.s.id(), "ans_id", a.getString("ans_id"), "user_id", u.getString("user_id"),
                    "content", content(r));
            if (!u.getString("user_id").equals(a.getString("user_id"))) {
                r.s.addMessage(a.getString("user_id"), 2, "您的回答有了新回复", x.getString("content"), o("ask_id", a.getString("ask_id")));
            }
            r.msg = "回复成功";
            return o("reply_id", x.getString("reply_id"));
        });
        srv.on("dynamic/answerreplydel", r -> {
            r.s.t("answer_replies").remove(own(r, "answer_replies", "reply_id", r.str("reply_id")));
            r.msg = "删除成功";
            return null;
        });
        // ------------------------------------------------ reviews and comments
        srv.on("dynamic/comment", r -> {
            String sid = r.str("source_id", "c_id");
            List<JSONObject> out = new ArrayList<>();
            JSONObject sums = new JSONObject(true);
            List<JSONObject> cs = Store.newest(r.s.comments(sid));
            for (JSONObject c : cs) {
                out.add(commentView(r, c));
                JSONObject sc = c.getJSONObject("score");
                if (sc != null) for (String k : sc.keySet()) sums.put(scoreName(k), sums.getDoubleValue(scoreName(k)) + sc.getDoubleValue(k));
            }
            JSONObject b = r.s.first("businesses", "c_id", sid);
            JSONObject scoreInfo = b != null && b.getJSONObject("score_info") != null ? (JSONObject) b.getJSONObject("score_info").clone() : new JSONObject();
            JSONObject named = new JSONObject(true); // info.score_info: keyed by the names ScoreActivity posts and CommentListFragment reads (环境, 配套…)
            for (String k : scoreInfo.keySet()) named.put(scoreName(k), scoreInfo.get(k));
            int n = 0;
            for (JSONObject c : cs) if (c.getJSONObject("score") != null) n++;
            for (String k : scoreInfo.keySet()) if (sums.containsKey(scoreName(k))) scoreInfo.put(k, Math.round(sums.getDoubleValue(scoreName(k)) / n * 10) / 10.0);
            for (String k : sums.keySet()) named.put(k, Math.round(sums.getDoubleValue(k) / n * 10) / 10.0);
            String title = b != null ? b.getString("c_name") : "";
            JSONObject page = r.page(out);
            page.put("info", o("source_title", title, "score_info", named.toJSONString()));
            page.put("business", o("c_name", title, "score", scoreInfo));
            page.put("comment_total", cs.size());
            page.put("ask_total", r.s.where("asks", "source_id", sid).size());
            boolean commented = false;
            for (JSONObject c : cs) commented |= c.getString("user_id").equals(r.uid());
            page.put("is_comment", commented ? 1 : 0);
            return page;
        });
        srv.on("dynamic/commentpost", r -> {
            JSONObject u = r.need();
            String sid = r.str("source_id"), module = r.str("module"), goodsName = "";
            Object score = r.json("score");
            JSONObject order = r.s.first("orders", "order_id", sid);
            if (order != null && u.getString("user_id").equals(order.getString("user_id"))) {
                if (!"comment".equals(order.getString("status"))) throw fail("该订单暂不能评价");
                order.put("status", "over");
                order.put("is_comment", "1");
                goodsName = order.getString("goods_name");
                sid = order.getString("c_id");
                JSONObject b = r.s.first("businesses", "c_id", sid);
                module = b == null ? module : b.getString("type");
            }
            JSONObject c = r.s.add("comments", "com_id", r.s.id(), "source_id", sid, "module", module, "user_id", u.getString("user_id"),
                    "content", content(r), "score", score instanceof JSONObject ? score : null, "goods_name", goodsName, "dig_num", 0);
            JSONObject t = r.s.first("travels", "art_id", sid);
            if (t != null && !u.getString("user_id").equals(t.getString("user_id"))) {
                r.s.addMessage(t.getString("user_id"), 1, "您的游记有了新评论", c.getString("content"), o("art_id", sid));
            }
            r.s.addScore(u, 5, "发表评论");
            r.msg = "评论成功";
            return o("com_id", c.getString("com_id"), "list", new JSONArray(), "page_limit", Req.PAGE_SIZE);
        });
        srv.on("dynamic/commentdel", r -> {
            JSONObject c = own(r, "comments", "com_id", r.str("com_id"));
            r.s.t("comments").remove(c);
            r.s.t("comment_replies").removeIf(x -> c.getString("com_id").equals(x.getString("com_id")));
            r.msg = "删除成功";
            return null;
        });
        srv.on("dynamic/commentreply", r -> {
            JSONObject c = r.s.first("comments", "com_id", r.str("com_id"));
            if (c == null) throw Req.gone("评论不存在或已删除");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : r.s.where("comment_replies", "com_id", c.getString("com_id"))) {
                JSONObject v = replyView(r, x);
                v.put("com_id", c.getString("com_id"));
                v.put("to_user", x.getString("to_user"));
                v.put("to_username", r.s.author(x.getString("to_user")).getString("username"));
                out.add(v);
            }
            JSONObject page = r.page(out, "reply");
            page.put("comment", commentView(r, c));
            return page;
        });
        srv.on("dynamic/commentreplypost", r -> {
            JSONObject u = r.need();
            JSONObject c = r.s.first("comments", "com_id", r.str("com_id"));
            if (c == null) throw Req.gone("评论不存在或已删除");
            String to = r.has("to_user") ? r.str("to_user") : c.getString("user_id");
            JSONObject x = r.s.add("comment_replies", "reply_id", r.s.id(), "com_id", c.getString("com_id"), "user_id", u.getString("user_id"),
                    "to_user", to, "content", content(r));
            if (!u.getString("user_id").equals(to)) {
                r.s.addMessage(to, 1, "您收到了新回复", x.getString("content"), o("art_id", c.getString("source_id"), "com_id", c.getString("com_id")));
            }
            r.msg = "回复成功";
            return o("reply_id", x.getString("reply_id"));
        });
        srv.on("dynamic/commentreplydel", r -> {
            r.s.t("comment_replies").remove(own(r, "comment_replies", "reply_id", r.str("reply_id")));
            r.msg = "删除成功";
            return null;
        });
        // ------------------------------------------------ likes, collections, reports
        srv.on("dynamic/digg,dynamic/canceldigg", r -> {
            JSONObject u = r.need();
            String id = r.str("source_id");
            boolean on = !"dynamic/canceldigg".equals(r.path) && r.i("is_new", r.i("type", 1)) == 1;
            JSONObject target = r.s.first("answers", "ans_id", id);
            String counter = "digg";
            if (target == null) {
                target = r.s.first("comments", "com_id", id);
                counter = "dig_num";
            }
            if (target == null) target = r.s.first("businesses", "c_id", id);
            if (target == null) throw Req.gone("内容不存在");
            if (r.s.setDigg(u.getString("user_id"), id, on)) target.put(counter, Math.max(0, target.getIntValue(counter) + (on ? 1 : -1)));
            r.msg = on ? "点赞成功" : "已取消点赞";
            return o("digg", target.getIntValue(counter), "is_digg", on ? 1 : 0);
        });
        srv.on("dynamic/collect", r -> {
            JSONObject u = r.need();
            String id = r.str("source_id"), type = r.str("type");
            boolean on = r.i("is_new", 1) == 1;
            JSONObject travel = r.s.first("travels", "art_id", id);
            if (travel == null && r.s.first("businesses", "c_id", id) == null && r.s.first("goods", "goods_id", id) == null) {
                throw Req.gone("内容不存在");
            }
            if (r.s.setCollect(u.getString("user_id"), type, id, on) && travel != null) {
                travel.put("fav_num", Math.max(0, travel.getIntValue("fav_num") + (on ? 1 : -1)));
            }
            r.msg = on ? "收藏成功" : "已取消收藏";
            return o("is_collect", on ? 1 : 0, "fav_num", travel == null ? 0 : travel.getIntValue("fav_num"));
        });
        srv.on("business/wantgo", r -> {
            r.s.setCollect(r.need().getString("user_id"), "4", r.str("cid", "c_id"), false);
            r.msg = "已移除";
            return null;
        });
        srv.on("user/fav,user/collectlist,user/wantdetail", r -> {
            String uid = r.need().getString("user_id");
            int type = "user/wantdetail".equals(r.path) ? 3 : r.i("type", 0);
            List<JSONObject> out = new ArrayList<>();
            int goodsN = 0, bizN = 0, scenicN = 0;
            for (JSONObject c : Store.newest(r.s.where("collects", "user_id", uid))) {
                JSONObject item = collectionView(r, c.getString("source_id"));
                if (item == null) continue;
                int kind = item.getString("goods_id") != null ? 1 : "1".equals(item.getString("c_type")) ? 3 : item.getString("art_id") != null ? 4 : 2;
                if (kind == 1) goodsN++;
                if (kind == 2) bizN++;
                if (kind == 3) scenicN++;
                if (type == 0 || type == kind) out.add(item);
            }
            JSONObject page = r.page(out);
            page.put("total", o("ticket", goodsN, "business", bizN, "scenic", scenicN));
            return page;
        });
        srv.on("comm/illegal", r -> {
            JSONObject u = r.need();
            String id = r.str("source_id");
            if (r.s.reported(u.getString("user_id"), id)) throw fail("您已举报过该内容");
            r.s.add("reports", "key", u.getString("user_id") + ":" + id, "user_id", u.getString("user_id"), "source_id", id, "module", r.str("module"));
            r.msg = "举报成功，我们会尽快处理";
            return null;
        });
        // ------------------------------------------------ mine
        srv.on("user/comment", r -> {
            // MyCommentFragment's tabs: module 1 places (scenic spots, shops), 2 goods (order reviews), 3 travel notes
            String uid = r.need().getString("user_id");
            List<JSONObject> out = new ArrayList<>();
            int[] total = new int[4];
            for (JSONObject c : Store.newest(r.s.where("comments", "user_id", uid))) {
                JSONObject t = r.s.first("travels", "art_id", c.getString("source_id"));
                boolean goods = c.getString("goods_name") != null && !c.getString("goods_name").isEmpty();
                int kind = t != null ? 3 : goods ? 2 : 1;
                total[kind]++;
                if (kind != r.i("module", 1)) continue;
                JSONObject b = r.s.first("businesses", "c_id", c.getString("source_id"));
                out.add(o("com_id", c.getString("com_id"), "source_id", c.getString("source_id"),
                        "source_name", t != null ? t.getString("title") : goods ? c.getString("goods_name") : b != null ? b.getString("c_name") : "",
                        "module", String.valueOf(kind), "type", b != null ? b.getString("type") : "1", "content", c.getString("content"),
                        "create_time", c.getString("create_time"), "score_info", c.getJSONObject("score") == null ? "{}" : c.getJSONObject("score").toJSONString(),
                        "author", t != null ? r.s.author(t.getString("user_id")).getString("username") : ""));
            }
            JSONObject page = r.page(out);
            page.put("total", o("scenic", total[1], "goods", total[2], "travel", total[3]));
            return page;
        });
        srv.on("user/qa", r -> {
            String uid = r.need().getString("user_id");
            List<JSONObject> out = new ArrayList<>();
            // MyFaqFragment's tabs: module 1 my questions (提问), 2 my answers (回答)
            if (r.i("module", 1) != 2) {
                for (JSONObject a : Store.newest(r.s.where("asks", "user_id", uid))) {
                    List<JSONObject> ans = r.s.where("answers", "ask_id", a.getString("ask_id"));
                    out.add(o("ask_id", a.getString("ask_id"), "ask_content", a.getString("title"), "content", a.getString("title"),
                            "answer_content", ans.isEmpty() ? "" : ans.get(0).getString("content"), "answer_total", ans.size(),
                            "create_time", a.getString("create_time")));
                }
            } else {
                for (JSONObject x : Store.newest(r.s.where("answers", "user_id", uid))) {
                    JSONObject a = r.s.first("asks", "ask_id", x.getString("ask_id"));
                    out.add(o("ask_id", x.getString("ask_id"), "ans_id", x.getString("ans_id"), "ask_content", a == null ? "" : a.getString("title"),
                            "answer_content", x.getString("content"), "content", x.getString("content"),
                            "answer_total", r.s.where("answers", "ask_id", x.getString("ask_id")).size(), "create_time", x.getString("create_time")));
                }
            }
            JSONObject page = r.page(out);
            page.put("total", o("question", r.s.where("asks", "user_id", uid).size(), "ask", r.s.where("answers", "user_id", uid).size()));
            return page;
        });
    }

    /** A score's display name for the field names the seed uses (HomeTypeEnum's keys); other names stay. */
    static String scoreName(String key) {
        int i = java.util.Arrays.asList("enviro", "set", "traffic", "service", "taste", "clean", "comfort", "trip", "board", "feature", "goodplay", "setting").indexOf(key);
        return i < 0 ? key : "环境,配套,交通,服务,口味,卫生,舒适,行程,食宿,综合,好玩,设施".split(",")[i];
    }

    private static String content(Req r) {
        String c = r.str("content");
        if (c.isEmpty()) throw fail("请输入内容");
        for (Object w : r.s.cfg.getJSONArray("bad_words")) if (c.contains(String.valueOf(w))) throw fail("内容含有敏感词");
        return c;
    }

    private static JSONObject own(Req r, String table, String key, String id) {
        JSONObject u = r.need(), x = r.s.first(table, key, id);
        if (x == null) throw Req.gone("内容不存在或已删除");
        if (!u.getString("user_id").equals(x.getString("user_id"))) throw fail("无权删除");
        return x;
    }

    static JSONObject askView(Req r, JSONObject a) {
        JSONObject o = r.s.author(a.getString("user_id"));
        o.putAll(pick(a, "ask_id,title,create_time,source_id"));
        o.put("ans_id", a.getString("ask_id"));
        o.put("answer_total", String.valueOf(r.s.where("answers", "ask_id", a.getString("ask_id")).size()));
        o.put("is_my", a.getString("user_id").equals(r.uid()) ? 1 : 0);
        return o;
    }

    static JSONObject answerView(Req r, JSONObject x) {
        JSONObject o = r.s.author(x.getString("user_id"));
        o.putAll(pick(x, "ans_id,ask_id,content,create_time"));
        boolean dug = r.s.digged(r.uid(), x.getString("ans_id"));
        o.put("digg", String.valueOf(x.getIntValue("digg")));
        o.put("support", x.getIntValue("digg"));
        o.put("is_digg", dug ? 1 : 0);
        o.put("is_support", dug ? 1 : 0);
        o.put("is_report", r.s.reported(r.uid(), x.getString("ans_id")) ? 1 : 0);
        o.put("is_my", x.getString("user_id").equals(r.uid()) ? 1 : 0);
        o.put("reply_total", r.s.where("answer_replies", "ans_id", x.getString("ans_id")).size());
        return o;
    }

    private static JSONObject replyView(Req r, JSONObject x) {
        JSONObject o = r.s.author(x.getString("user_id"));
        o.putAll(pick(x, "reply_id,content,create_time"));
        o.put("is_my", x.getString("user_id").equals(r.uid()) ? 1 : 0);
        o.put("is_report", r.s.reported(r.uid(), x.getString("reply_id")) ? 1 : -1);
        return o;
    }

    static JSONObject commentView(Req r, JSONObject c) {
        JSONObject o = r.s.author(c.getString("user_id"));
        o.putAll(pick(c, "com_id,source_id,module,content,create_time,goods_name,dig_num"));
        o.put("score", c.getJSONObject("score") == null ? new JSONObject() : c.getJSONObject("score"));
        o.put("dig_num", c.getIntValue("dig_num"));
        o.put("reply_num", r.s.where("comment_replies", "com_id", c.getString("com_id")).size());
        o.put("is_digg", r.s.digged(r.uid(), c.getString("com_id")) ? 1 : 0);
        o.put("is_report", r.s.reported(r.uid(), c.getString("com_id")) ? 1 : -1);
        o.put("is_my", c.getString("user_id").equals(r.uid()) ? 1 : 0);
        return o;
    }

    /** A collected item (CollectionBean): goods, business or travel note; null when it is gone. */
    private static JSONObject collectionView(Req r, String id) {
        JSONObject g = r.s.first("goods", "goods_id", id);
        if (g != null) {
            JSONObject o = r.s.goodsBrief(g, r);
            o.put("keyword", JSON.toJSONString(g.get("goods_label")).replaceAll("[\\[\\]\"]", ""));
            o.put("goods_label", o.getString("keyword")); // CollectionBean.goods_label: comma-separated, as LabelView splits it
            return o;
        }
        JSONObject b = r.s.first("businesses", "c_id", id);
        if (b != null) {
            JSONObject o = r.s.bizBrief(b, r);
            o.put("c_type", b.getString("type"));
            o.put("goods_total", String.valueOf(r.s.where("goods", "c_id", id).size())); // CollectAdapter: 共N个商品
            o.put("type", 0);
            return o;
        }
        JSONObject t = r.s.first("travels", "art_id", id);
        return t == null ? null : TravelApi.brief(r, t);
    }
}
