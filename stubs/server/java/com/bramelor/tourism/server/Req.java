// Stand-in for the app's backend, which is not available: one request (merged query, form, JSON and
// multipart fields), its caller's session and the paging helpers every list endpoint uses.
package com.bramelor.tourism.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    static final int PAGE_SIZE = 10;

    final Store s;
    final String path;
    final JSONObject p;
    final Map<String, String> headers;
    final Map<String, BackendServer.Upload> files;
    String msg = "ok";
    private JSONObject user;
    private boolean userResolved;

    Req(Store s, String path, JSONObject p, Map<String, String> headers, Map<String, BackendServer.Upload> files) {
        this.s = s;
        this.path = path;
        this.p = p;
        this.headers = headers;
        this.files = files;
    }

    /** The first non-empty value among the keys, trimmed, or "". */
    String str(String... keys) {
        for (String k : keys) {
            Object v = p.get(k);
            if (v != null && !String.valueOf(v).trim().isEmpty()) return String.valueOf(v).trim();
        }
        return "";
    }

    boolean has(String k) {
        return !str(k).isEmpty();
    }

    int i(String k, int def) {
        try {
            return has(k) ? (int) Double.parseDouble(str(k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k, double def) {
        try {
            return has(k) ? Double.parseDouble(str(k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field that holds JSON text (or an already parsed value); null when absent or not JSON. */
    Object json(String k) {
        Object v = p.get(k);
        if (v instanceof String) {
            String t = ((String) v).trim();
            if (t.isEmpty() || "null".equals(t)) return null;
            try {
                return JSON.parse(t);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return v;
    }

    /** The logged-in user (user_id + token match a stored session), or null. */
    JSONObject user() {
        if (userResolved) return user;
        userResolved = true;
        String uid = s.sessions.get(token());
        String claimed = str("user_id", "uid");
        if (claimed.isEmpty()) claimed = header("user_id", "uid");
        if (uid == null || (!claimed.isEmpty() && !claimed.equals(uid))) return null;
        user = s.first("users", "user_id", uid);
        return user;
    }

    /** The session token: the token field, else a token / X-Token / Authorization: Bearer header. */
    String token() {
        String token = str("token");
        if (token.isEmpty()) token = header("token", "x-token");
        if (token.isEmpty() && header("authorization").startsWith("Bearer ")) token = header("authorization").substring(7).trim();
        return token;
    }

    /** The logged-in user, or status -2. */
    JSONObject need() {
        JSONObject u = user();
        if (u == null) throw new BackendServer.Fail(-2, "请先登录");
        return u;
    }

    String uid() {
        JSONObject u = user();
        return u == null ? "" : u.getString("user_id");
    }

    private String header(String... names) {
        for (String n : names) {
            String v = headers.get(n);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    int page() {
        return Math.max(1, i("page", 1));
    }

    /** The requested page of the list under "list", plus page_limit and total. */
    JSONObject page(List<?> all) {
        return page(all, "list");
    }

    JSONObject page(List<?> all, String key) {
        JSONObject o = new JSONObject(true);
        o.put(key, slice(all));
        o.put("page_limit", PAGE_SIZE);
        o.put("total", all.size());
        return o;
    }

    JSONArray slice(List<?> all) {
        int from = (page() - 1) * PAGE_SIZE;
        JSONArray a = new JSONArray();
        if (from < all.size()) a.addAll(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return a;
    }

    static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg);
    }

    static BackendServer.Fail gone(String msg) {
        return new BackendServer.Fail(-3, msg);
    }
}
