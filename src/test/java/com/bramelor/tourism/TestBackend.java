package com.bramelor.tourism;

import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;

import android.os.Looper;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start: runs the backend stand-in (stubs/server) once per JVM and points the
 * app's one API base URL setting at it.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the server on first use; every call (re)points ApiClient at it. */
    public static synchronized BackendServer start() {
        // One server per JVM; later calls reuse it.
        if (server == null) {
            try {
                server = BackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        // Done on every call, so a base URL changed by an earlier test is reset.
        ApiClient.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Lets the main looper run (answers come back from OkHttp's threads) until done() or 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The deadline is wall time, since answers arrive on real threads.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything posted just before the loop ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the server and keeps the user id, token and login state as LoginActivity does. */
    public static void logIn(String phone, String password) {
        // The password is sent as its MD5 hex digest.
        com.alibaba.fastjson.JSONObject user = call(ApiClient.getApiService().login(phone, com.umeng.socialize.sina.helper.MD5.hexdigest(password), null, null, null));
        AppPrefs.getInstance().saveUserId(user.getString("user_id"));
        AppPrefs.getInstance().saveToken(user.getString("token"));
        AppPrefs.getInstance().saveIsLogin(true);
    }

    /** One API call as the app makes it: its data, or the ApiException it ended in. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Observable<BaseResult<T>> api) {
        // Stays null on timeout, so the call then returns null.
        final Object[] out = new Object[1];
        RxHelper.getObservable(api).subscribe(new HttpObserver<T>() {
            @Override
            public void onHandleSuccess(T data) {
                // Null data is stored as "" so the wait still ends.
                out[0] = data == null ? "" : data;
            }

            @Override
            public void onHandleError(ApiException e) {
                out[0] = e;
            }
        });
        await(() -> out[0] != null);
        return (T) out[0];
    }
}
