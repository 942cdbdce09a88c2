package android.ccb.llbt.sdklibrary.http;

/**
 * Receives HttpClient.exec results. Status 200 goes to returnSuccessData, 500 to returnErrorBody,
 * and any other outcome to returnErrorBody2.
 */
public interface HttpCallback {
    /**
     * 成功返回数据 第一参数：为该条请求当初设置的唯一标识requestCode，用于区分某次请求返回的结果
     * 第二参数：消息中的arg1，当前未赋值，恒为0
     * 第三参数：网络请求返回的内容
     * @param requestCode
     * @param code
     * @param resultData
     */
    void returnSuccessData(String requestCode,Object code,Object resultData);


    /**
     * 失败返回数据 第一参数：为该条请求当初设置的唯一标识requestCode，用于区分某次请求返回的结果
     * 第二参数：错误内容，状态码为500时为服务器返回的错误结果
     * 结构如下
     * {
     *     "errCode": "IM1003",
     *     "traceId": "1E855556681"
     * }
     * @param requestCode
     * @param resultData
     */
    void returnErrorBody(String requestCode,Object resultData);

    /**
     * 其他失败情况返回 第二参数：提示信息
     */
    void returnErrorBody2(String requestCode,Object resultData);

}
