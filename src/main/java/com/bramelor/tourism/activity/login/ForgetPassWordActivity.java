/*
 * Reuses the registration screen as a password-reset form: initData retitles it and hides the
 * agreement view, and submitForgetPassword sends the username, the new password and the stored
 * device token to the forget endpoint. On success it shows a toast, broadcasts "login_success" and
 * saves the returned login data, so the user ends up signed in.
 */
package com.bramelor.tourism.activity.login;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.ApiSubscriber;
import com.bramelor.tourism.httplibrary.ObservableHelper;
import com.bramelor.tourism.httplibrary.api.RetrofitClient;
import com.bramelor.tourism.util.AppPrefs;

/**
 *  忘记密码
 */
public class ForgetPassWordActivity extends RegisterActivity {

    @Override
    protected void initData() {
        setTitle("忘记密码");
        String type = "2";
        agreementView.setVisibility(View.GONE);
    }

    /**
     * Errors go to ApiSubscriber's default handling, and nothing else is done here.
     */
    protected void submitForgetPassword(String username, String password) {
        ObservableHelper.getObservable(RetrofitClient.getApiService()
                .forget(username, password,AppPrefs.getDeviceToken()), this).subscribe(new ApiSubscriber<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject baseBean) {
                showToast(getString(R.string.settingSuccess));
                // Receivers of the "login_success" broadcast learn of the new session before
                // saveLoginInfo stores the response.
                sendBroadcast(new Intent("login_success"));
                saveLoginInfo(baseBean);
            }

            @Override
            public void onHandleError(ApiException e) {
                super.onHandleError(e);
            }
        });
    }
}
