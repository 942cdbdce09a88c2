/*
 * Single-method callback that hands a fastjson JSONObject result to its receiver.
 */
package com.bramelor.tourism.listener;

import com.alibaba.fastjson.JSONObject;

/**
 * 列表页把请求结果交给所在页面（失败时为 null）
 */
public interface OrderResultCallback {
    void onReturn(JSONObject result);
}
