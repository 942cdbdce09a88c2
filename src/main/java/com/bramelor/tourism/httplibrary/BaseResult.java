/*
 * Plain holder for the status, msg and data envelope of each Retrofit response. The fastjson
 * converter fills it through the setters, and HttpObserver treats status 1 as success.
 */
package com.bramelor.tourism.httplibrary;

/**
 * 服务器返回的统一结构 {"status":1,"msg":"..","data":{..}}，status为1表示成功；由fastjson转换器填充
 */
public class BaseResult<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
