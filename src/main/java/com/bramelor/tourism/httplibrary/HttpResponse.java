/*
 * BaseResult subclass built only by copying status, msg and data from an existing result; its
 * constructor is package-private.
 */
package com.bramelor.tourism.httplibrary;

/**
 * 旧代码中BaseResult的另一个名字，由HttpRequest给出
 */
public class HttpResponse<T> extends BaseResult<T> {

    HttpResponse(BaseResult<T> result) {
        setStatus(result.getStatus());
        setMsg(result.getMsg());
        setData(result.getData());
    }
}
