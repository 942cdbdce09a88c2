/*
 * Shows and changes which of three social accounts (QQ, WeChat, Sina Weibo) are linked to the
 * user's account. initData fetches the current bindings and sets each row's button label. onClick
 * later reads that label to choose between starting platform authorization through the Umeng SDK
 * and asking to unbind. A successful authorization flows through authListener into bindAccount,
 * while a confirmed unbind goes through cancelBind and then re-fetches everything. The field
 * bindType carries the platform code (5 QQ, 4 Weibo, 1 WeChat) from the click to the dialog and
 * server call, and boundCount tracks how many are linked until returnAuthResult saves it and
 * closes the page.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.view.MessageDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AuthBindActivity extends BaseToolbarActivity implements View.OnClickListener {

    private TextView qqInfoText;
    private TextView qqBindButton;
    private TextView wxInfoText;
    private TextView wxBindButton;
    private TextView wbInfoText;
    private TextView wbBindButton;

    private MessageDialog confirmDialog;
    /**
     * Platform code of the last clicked row: 5 QQ, 4 Weibo, 1 WeChat. The unbind dialog reads it
     * when confirmed, not when it is created.
     */
    private int bindType;
    /**
     * Red used for the unbind label of a linked row; unlinked rows use the color_333 resource
     * instead.
     */
    int bindTextColor = Color.parseColor("#FF5555");
    /**
     * Number of linked platforms. It is rebuilt from zero on every fetch, raised by one after each
     * successful bind, and saved to AppPrefs when the page closes.
     */
    private int boundCount = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_auth_bind);
    }

    @Override
    protected void initView() {
        super.initView();
        qqInfoText = findViewById(R.id.info_qq);
        qqBindButton = findViewById(R.id.bind_qq);
        qqBindButton.setOnClickListener(this);

        wxInfoText = findViewById(R.id.info_wx);
        wxBindButton = findViewById(R.id.bind_wx);
        wxBindButton.setOnClickListener(this);

        wbInfoText = findViewById(R.id.info_wb);
        wbBindButton = findViewById(R.id.bind_wb);
        wbBindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Points the toolbar back action at onReasonClick so leaving through the toolbar also
        // saves boundCount; this is set again on every click.
        setBackListener(view1 -> onReasonClick(view1));
        // The label decides the action: the literal 绑定 (bind) starts authorization, and any other
        // label, such as the 解绑 (unbind) set for linked rows, opens the unbind dialog.
        String btn = ((TextView) (v)).getText().toString();
        switch (v.getId()) {
            case R.id.bind_qq:
                // Set before the install check so the unbind dialog and cancelBind use this
                // platform's code.
                bindType = 5;
                // When the client app is not installed, only a toast is shown.
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                    if ("绑定".equals(btn)) {
                        // Starts Umeng authorization; the result arrives in authListener, which
                        // depends on onActivityResult forwarding the SDK's activity result.
                        UMShareAPI.get(AuthBindActivity.this).getPlatformInfo(AuthBindActivity.this,
                                SHARE_MEDIA.QQ, authListener);
                    } else {
                        // Passes an empty name, so the dialog text names no account.
                        showUnbindDialog("");
                    }
                } else showToast("未安装QQ");
                break;
            case R.id.bind_wb:
                bindType = 4;
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA)) {
                    if ("绑定".equals(btn)) {
                        UMShareAPI.get(AuthBindActivity.this).getPlatformInfo(AuthBindActivity.this,
                                SHARE_MEDIA.SINA, authListener);
                    } else {
                        showUnbindDialog("");
                    }
                } else showToast("未安装新浪微博");
                break;
            case R.id.bind_wx:
                bindType = 1;
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    if ("绑定".equals(btn)) {
                        UMShareAPI.get(AuthBindActivity.this).getPlatformInfo(AuthBindActivity.this,
                                SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        showUnbindDialog("");
                    }
                } else showToast("未安装微信");
                break;
        }
    }

    /**
     * Toolbar back handler; it ignores the view and closes through returnAuthResult.
     */
    private void onReasonClick(View view) {
        returnAuthResult();
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    /**
     * 拉取已绑定信息
     */
    @Override
    public void getDataFromServer() {
        // Fetches the bind_* ids and nick_* names for all three platforms; a platform counts as
        // linked when its id is non-empty.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getBindInfo(), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        try {
                            String weixinId = jsonObject.getString("bind_weixin");
                            String weiboId = jsonObject.getString("bind_weibo");
                            String qqId = jsonObject.getString("bind_qq");

                            String weixinNick = jsonObject.getString("nick_weixin");
                            String qqNick = jsonObject.getString("nick_qq");
                            String weiboNick = jsonObject.getString("nick_weibo");

                            // Reset before counting so a re-fetch after an unbind gives a fresh
                            // total instead of adding to the old one; e.g. ids present for QQ and
                            // WeChat only give 2.
                            boundCount = 0;
                            if (!TextUtils.isEmpty(qqId)) {
                                qqBindButton.setText("解绑");
                                qqBindButton.setTextColor(bindTextColor);
                                // Shows 已绑定 (bound) followed by the nickname from the server.
                                qqInfoText.setText("已绑定 " + qqNick);
                                boundCount++;
                            } else {
                                qqBindButton.setText("绑定");
                                qqBindButton.setTextColor(getResources().getColor(R.color.color_333));
                                qqInfoText.setText("");
                            }
                            if (!TextUtils.isEmpty(weixinId)) {
                                wxBindButton.setText("解绑");
                                wxBindButton.setTextColor(bindTextColor);
                                wxInfoText.setText("已绑定 " + weixinNick);
                                boundCount++;
                            } else {
                                wxBindButton.setText("绑定");
                                wxBindButton.setTextColor(getResources().getColor(R.color.color_333));
                                wxInfoText.setText("");
                            }
                            if (!TextUtils.isEmpty(weiboId)) {
                                wbBindButton.setText("解绑");
                                wbBindButton.setTextColor(bindTextColor);
                                wbInfoText.setText("已绑定 " + weiboNick);
                                boundCount++;
                            } else {
                                wbBindButton.setText("绑定");
                                wbBindButton.setTextColor(getResources().getColor(R.color.color_333));
                                wbInfoText.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 绑定第三方账户
     */
    private void bindAccount(String uid, final String nickname, final int type) {
        // Sends the platform uid, nickname and code. On success only the row matching type
        // switches to its linked look, without a re-fetch.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().bindUser(uid, nickname, type), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        // Counted on success only; a failed bind leaves the count unchanged.
                        boundCount++;
                        switch (type) {
                            case 5:
                                qqBindButton.setText("解绑");
                                qqBindButton.setTextColor(bindTextColor);
                                qqInfoText.setText("已绑定 " + nickname);
                                break;
                            case 4:
                                wbBindButton.setText("解绑");
                                wbBindButton.setTextColor(bindTextColor);
                                wbInfoText.setText("已绑定 " + nickname);
                                break;
                            case 1:
                                wxInfoText.setText("已绑定 " + nickname);
                                wxBindButton.setText("解绑");
                                wxBindButton.setTextColor(bindTextColor);
                                break;
                        }
                        showToast(getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors use the custom centered toast, which rewrites the
                        // only-login-account message.
                        showCustomToast(getMsg());

                    }
                });
    }

    /**
     * 取消绑定
     */
    private void cancelBind(final int bindType) {
        // The parameter shadows the field and holds the code read when the dialog was confirmed.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().cancelbind(bindType), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        showCustomToast(getMsg());
                    }

                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        // Re-fetches instead of editing one row, which also recounts boundCount
                        // from the server's state.
                        getDataFromServer();
                        showToast(getMsg());
                    }
                });
    }

    /**
     * 弹出取消绑定对话窗体
     */
    private void showUnbindDialog(String name) {
        // The dialog is built once and reused. Its onConfirm reads the bindType field at press
        // time, so it always unbinds the platform last clicked.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    cancelBind(bindType);
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDialog.setOkStr("确定");
            confirmDialog.setCancelStr("取消");
        }
        // Only the title changes per platform; any other code keeps the previous title.
        switch (bindType) {
            case 5:
                confirmDialog.setTitle("QQ账户解绑");
                break;
            case 1:
                confirmDialog.setTitle("微信账户解绑");
                break;
            case 4:
                confirmDialog.setTitle("微博账户解绑");
                break;
        }
        // Message reads: confirm you want to unbind <name> from the current account.
        confirmDialog.show("确认你要从当前账号中解绑" + name + "吗？");
    }

    /**
     * Receives Umeng authorization results for all three platforms; start and cancel events are
     * ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA share_media, final int i, final Map<String, String> map) {
            // Maps the platform back to the server code; any other platform leaves 0.
            int type = 0;
            switch (share_media) {
                case WEIXIN:
                    type = 1;
                    break;
                case SINA:
                    type = 4;
                    break;
                case QQ:
                    type = 5;
                    break;
            }
            // Uses the SDK's unionid and name entries as uid and nickname.
            bindAccount(map.get("unionid"), map.get("name"), type);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            try {
                // Takes the third part of the message split on the full-width colon, with at most
                // three parts. A message with fewer parts or none makes this line throw; the
                // exception is caught below and no toast appears.
                String errorMsg = throwable.getMessage().split("：", 3)[2];
                switch (share_media) {
                    case QQ:
                        // 没有安装应用 means the app is not installed; any other text gets a bind-failed
                        // toast.
                        if ("没有安装应用".equals(errorMsg)) {
                            showToast("未安装QQ");
                        } else {
                            showToast("QQ绑定失败");
                        }
                        break;
                    case WEIXIN:
                        if ("没有安装应用".equals(errorMsg)) {
                            showToast("未安装微信");
                        } else {
                            showToast("微信绑定失败");
                        }
                        break;
                    case SINA:
                        if ("没有安装应用".equals(errorMsg)) {
                            showToast("未安装新浪微博");
                        } else {
                            showToast("新浪微博绑定失败");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng so authorization callbacks reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showCustomToast(String toastMsg) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_bind_auth_toast, null);
        LinearLayout ll = inflate.findViewById(R.id.layout);
        // Fixes the toast content width at 215dp, converted to pixels for this screen.
        ll.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 215.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = inflate.findViewById(R.id.text);
        // Any message containing the only-usable-login-account phrase is replaced with a fixed
        // two-line text saying the account cannot be unbound.
        text.setText(toastMsg.contains("该账户是您唯一可用")?"该账户是您唯一可用登录账户\n不可解绑!":toastMsg);
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(inflate);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the count and finishes the page, and then the base class also handles
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            returnAuthResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存绑定数量并关闭页面
     */
    private void returnAuthResult() {
        // The count is stored before result code 1 is set, so it is saved whatever the caller does
        // with the result.
        AppPrefs.getInstance().setAuthCount(boundCount);
        setResult(1);//返回页面结果
        finish();
    }

    @Override
    protected String getToolbarTitle() {
        return "第三方账户绑定";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
