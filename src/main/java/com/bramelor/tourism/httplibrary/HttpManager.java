/*
 * The empty nested subclass of ApiClient makes the static getApiService and ApiClient's other
 * static members reachable through this name.
 */
package com.bramelor.tourism.httplibrary;

import com.bramelor.tourism.httplibrary.api.ApiClient;

/**
 * 旧代码中ApiClient的另一个名字：HttpManager.ApiServiceHolder.getApiService()
 */
public class HttpManager {

    public static class ApiServiceHolder extends ApiClient {
    }
}
