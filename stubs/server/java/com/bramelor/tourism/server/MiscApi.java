// Stand-in for the app's backend, which is not available: messages (lists, read state, delete),
// feedback, recommending places, word filter, welfare list, version check, uploads and test hooks.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.bramelor.tourism.server.Req.fail;
import static com.bramelor.tourism.server.Store.o;
import static com.bramelor.tourism.server.Store.pick;

final class MiscApi {

    static void register(BackendServer srv) {
        srv.on("message,message/notice", r -> {
            String module = r.has("module") ? r.str("module") : "message".equals(r.path) ? "0" : "1";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : mine(r, module)) {
                JSONObject v = pick(m, "mess_id,title,desc,create_time,is_read,module,params");
                v.putAll(m.getJSONObject("params"));
                v.put("params", m.getJSONObject("params"));
                out.add(v);
            }
            return r.page(out, "list_mess");
        });
        srv.on("message/info,message/noticeinfo", r -> {
            JSONObject m = own(r);
            m.put("is_read", 1);
            JSONObject v = pick(m, "mess_id,title,desc,body,create_time,module,params,is_read");
            JSONObject params = m.getJSONObject("params");
            // where 查看详情 leads (MessageModuleBean {module, params}), from what the message is about
            String jump = params.containsKey("module") ? params.getString("module") : params.containsKey("url") ? "web"
                    : params.containsKey("order_no") ? (m.getString("title").contains("退款") ? "refund_info" : "order_info")
                    : params.containsKey("special_id") ? "special_info" : params.containsKey("goods_id") ? "goods_info"
                    : params.containsKey("art_id") ? "travel_info" : "";
            if (!jump.isEmpty()) v.put("jump_url", o("module", jump, "params", params));
            return v;
        });
        srv.on("message/del", r -> {
            r.s.t("messages").remove(own(r));
            r.msg = "删除成功";
            return null;
        });
        srv.on("message/clear,message/setread", r -> {
            List<JSONObject> ms = mine(r, r.str("module"));
            if ("message/clear".equals(r.path)) r.s.t("messages").removeAll(ms);
            else for (JSONObject m : ms) m.put("is_read", 1);
            r.msg = "message/clear".equals(r.path) ? "已清空" : "已全部标为已读";
            return null;
        });
        srv.on("message/statistics", r -> {
            int[] unread = new int[3];
            for (JSONObject m : mine(r, "")) if (m.getIntValue("is_read") == 0) unread[Math.min(2, m.getIntValue("module"))]++;
            return o("sys_mess", unread[0], "comm_mess", unread[1], "ask_mess", unread[2]);
        });
        srv.on("comm/wordfilter", r -> {
            for (Object w : r.s.cfg.getJSONArray("bad_words")) {
                if (r.str("keyword", "content").contains(String.valueOf(w))) throw fail("内容含有敏感词：" + w);
            }
            return null;
        });
        srv.on("dynamic/complaints", r -> {
            if (r.str("content").isEmpty()) throw fail("请输入反馈内容");
            r.s.add("feedback", "user_id", r.uid(), "type", r.str("type"), "content", r.str("content"));
            r.msg = "感谢您的反馈";
            return null;
        });
        srv.on("dynamic/recbusiness,business/addbusiness", r -> {
            if (r.str("name").isEmpty()) throw fail("请填写名称");
            r.s.add("recommends", "user_id", r.uid(), "name", r.str("name"), "label", r.str("label"), "c_type", r.str("c_type"),
                    "station_id", r.str("station_id"), "address", r.str("address"), "reason", r.str("reason"));
            r.msg = "推荐成功，审核通过后将展示";
            return null;
        });
        srv.on("dynamic/reclabel", r -> o("label", r.s.cfg.getJSONArray("rec_labels")));
        srv.on("user/active", r -> {
            JSONArray list = new JSONArray();
            list.addAll(r.s.t("welfare"));
            return o("list", list, "page_limit", Req.PAGE_SIZE);
        });
        srv.on("comm/version", r -> {
            JSONObject v = (JSONObject) r.s.cfg.getJSONObject("version").clone();
            v.put("is_update", r.has("version") && r.str("version").compareTo(v.getString("ver_no")) < 0 ? "1" : "0");
            return v;
        });
        srv.on("upload.php,upload,upload/file,upload/image,upload/index,comm/upload,file/upload", r -> srv.upload(r.files));
        // test hooks (a test's own call stands for the payment provider / the venue)
        srv.on("_test/pay", r -> {
            if (!srv.markPaid(r.str("order_no"))) throw Req.gone("订单不存在或不是待付款");
            return null;
        });
        srv.on("_test/use", r -> {
            if (!srv.markUsed(r.str("order_no"))) throw Req.gone("订单不存在或不是待使用");
            return null;
        });
    }

    private static List<JSONObject> mine(Req r, String module) {
        String uid = r.need().getString("user_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Store.newest(r.s.where("messages", "user_id", uid))) {
            if (module.isEmpty() || module.equals(m.getString("module"))) out.add(m);
        }
        return out;
    }

    private static JSONObject own(Req r) {
        JSONObject m = r.s.first("messages", "mess_id", r.str("mess_id", "id"));
        if (m == null || !m.getString("user_id").equals(r.need().getString("user_id"))) throw Req.gone("消息不存在");
        return m;
    }
}
