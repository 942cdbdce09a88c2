package com.bramelor.tourism.httplibrary.api;

/**
 * 旧代码中ApiClient的另一个名字
 */
public class HttpManager extends ApiClient {
}
