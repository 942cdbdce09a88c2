/*
 * Base fragment lifecycle. onCreate reads login state from AppPrefs and calls initArgs.
 * onCreateView then builds the view through createContentView and, only when a view comes back,
 * runs bindViews and then loadData. Toasts go through a Handler, so showToast can be called from
 * any thread while the text appears on the thread that created the fragment. Lifecycle transitions
 * are logged under the subclass's simple name.
 */
package com.bramelor.tourism.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.AppPrefs;

public abstract class RootFragment extends RxFragment {
    /**
     * Becomes true once onCreate has run.
     */
    protected boolean created = false;
    protected boolean isLogin;
    protected String userId;
    protected String token;
    protected AppPrefs userSession;
    protected String simpleName;
    /**
     * Uses the looper of the thread that constructs the fragment. A message with what 272 carries
     * the toast text in obj.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 272) {
                RootFragment.this.displayToast(message.obj.toString());
            }

            return false;
        }
    });

    public RootFragment() {
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initArgs(Bundle bundle);

    protected abstract void bindViews(View view);

    protected abstract void loadData();

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.simpleName = this.getClass().getSimpleName();
        Logger.i(this.simpleName, "==========fragment status ：onCreate===========");
        this.userSession = AppPrefs.getInstance();
        this.token = this.userSession.getToken();
        this.userId = this.userSession.getUserId();
        this.isLogin = this.userSession.getIsLogin();
        this.created = true;
        this.initArgs(bundle);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = this.createContentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            this.bindViews(contentView);
            // This runs every time the view is recreated, for example when the fragment comes back
            // from the back stack, not just once.
            this.loadData();
        }

        return contentView;
    }

    public void showToast(String msg) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(272, msg));


    }

    public void showToast(JSONObject response) {
        // Reads the "msg" field. A missing field yields null, which the overload above ignores.
        this.showToast(response.getString("msg"));
    }

    private void displayToast(String msg) {
        // The message can be handled after the fragment has detached, so a null activity skips the
        // toast. 0 is Toast.LENGTH_SHORT.
        if (this.getActivity() != null) {
            Toast.makeText(this.getActivity(), msg, 0).show();
        }

    }

    public void onPause() {
        super.onPause();
        Logger.i(this.simpleName, "==========fragment status ：onPause===========");
    }

    public void onResume() {
        super.onResume();
        Logger.i(this.simpleName, "==========fragment status ：onResume===========");
    }

    public void onDestroy() {
        super.onDestroy();
        Logger.i(this.simpleName, "==========fragment status ：onDestroy===========");
    }
}
