/*
 * Builds one OkHttpClient and, from it, the Retrofit ApiService and FileService, and rebuilds all
 * three when the server address changes. Every request passes through route, which reads the
 * current baseUrl each time a request is made, so a service fetched before setBaseUrl also goes to
 * the new host. route keeps each request's path and query but takes the scheme, host and port from
 * baseUrl. It also rebuilds POST forms and empty POSTs so they carry the stored user_id and token.
 * The static block builds everything before any getter can run.
 */
package com.bramelor.tourism.httplibrary.api;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.bramelor.tourism.util.AppPrefs;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 唯一的网络客户端：所有接口（Retrofit、旧的okPost、文件上传）都发往同一个服务器地址 BASE_URL（可由setBaseUrl修改），
 * 代码中写死的其它主机名一律替换为该地址的主机，路径不变；表单请求带上登录用户的 user_id 和 token
 */
public class ApiClient {
    public static final String BASE_URL = "https://appapiv1.yuyouzhilv.com/";

    /**
     * volatile so a request on any thread sees the latest address; route copies it into a local so
     * one request uses a single value.
     */
    private static volatile HttpUrl baseUrl = HttpUrl.get(BASE_URL);
    private static OkHttpClient okHttpClient;
    private static FileService fileService;
    /** Kotlin中以 ApiClient.apiService 读取 */
    public static ApiService apiService;

    static {
        // Without this, getApiService would return null until setBaseUrl was called.
        build();
    }

    /** 修改服务器地址并重建客户端 */
    public static synchronized void setBaseUrl(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address before build runs,
        // so the old address and services stay in place.
        baseUrl = HttpUrl.get(url);
        build();
    }

    public static ApiService getApiService() {
        return apiService;
    }

    public static FileService getFileService() {
        return fileService;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Each call replaces all three references. Objects fetched earlier keep working and still
     * follow the new host through route.
     */
    private static synchronized void build() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(route(chain.request()));
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        fileService = retrofit.create(FileService.class);
    }

    /** 换成BASE_URL的协议、主机和端口；POST表单（或空的POST）中缺少时补上 user_id 和 token */
    private static Request route(Request request) throws IOException {
        HttpUrl base = baseUrl;
        // Example: a request to any other host with path /a/b keeps /a/b and its query, but gets
        // baseUrl's scheme, host and port.
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        Request.Builder builder = request.newBuilder().url(url);
        RequestBody body = request.body();
        // Only FormBody, no body, or an untyped zero-length body is rebuilt. Multipart or typed
        // bodies such as JSON keep their body, and methods other than POST only get the new URL.
        if ("POST".equals(request.method()) && (body instanceof FormBody || body == null
                || (body.contentType() == null && body.contentLength() == 0))) {
            FormBody.Builder form = new FormBody.Builder();
            Set<String> names = new HashSet<>();
            if (body instanceof FormBody) {
                FormBody fields = (FormBody) body;
                for (int i = 0; i < fields.size(); i++) {
                    // Copying the already-encoded pairs keeps their encoding; the decoded name
                    // goes into the set for the duplicate check below.
                    form.addEncoded(fields.encodedName(i), fields.encodedValue(i));
                    names.add(fields.name(i));
                }
            }
            AppPrefs prefs = AppPrefs.getInstance();
            // A field the caller sent wins over the stored one, and a missing pref value is sent
            // as an empty string rather than left out.
            if (!names.contains("user_id")) form.add("user_id", prefs.getUserId() == null ? "" : prefs.getUserId());
            if (!names.contains("token")) form.add("token", prefs.getToken() == null ? "" : prefs.getToken());
            builder.post(form.build());
        }
        return builder.build();
    }

    /** 旧代码中的名字：ApiClient.ApiServiceProvider.getApiService() */
    public static class ApiServiceProvider {

        /**
         * Delegates on every call, so callers get the service from the latest build.
         */
        public static ApiService getApiService() {
            return ApiClient.getApiService();
        }

        public static FileService getFileService() {
            return ApiClient.getFileService();
        }
    }
}
