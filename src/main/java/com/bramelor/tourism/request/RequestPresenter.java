/*
 * Turns a fastjson object into a form body and hands it to the inherited post, whose outcome
 * reaches the RequestCallback passed to the constructor.
 */
package com.bramelor.tourism.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.http.PostRequester;

import java.util.Collection;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 旧页面的请求：参数作为表单字段POST（JSON值以JSON文本发送），status为1时回调onSuccessListener(整个返回)，
 * 否则回调onErrorListener(msg, what, arg, status)
 */
public class RequestPresenter extends PostRequester {

    public RequestPresenter(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * Sends 0 for both what and arg, so callbacks cannot tell these requests apart by those
     * values.
     */
    public void okPost(String url, JSONObject params) {
        okPost(url, params, 0, 0);
    }

    public void okPost(String url, JSONObject params, int what, int arg) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Null values are skipped, so the key is left out of the form instead of being sent as
            // the text null.
            if (value == null) continue;
            // A map such as {"a":1} is sent as the JSON text {"a":1}, while a plain value goes
            // through String.valueOf, so the number 5 becomes 5.
            form.add(entry.getKey(), value instanceof Map || value instanceof Collection ? JSON.toJSONString(value) : String.valueOf(value));
        }
        post(url, form.build(), what, arg, true);
    }

    /** 是否显示加载框 */
    public void setIsShow(boolean show) {
        // Sets the inherited showLoading flag; this class does not read it itself.
        showLoading = show;
    }
}
