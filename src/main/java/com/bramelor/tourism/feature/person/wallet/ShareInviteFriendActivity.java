/*
 * Loads the user's invite data on start and shows the invite code, the invited count and the link.
 * The result is kept in data so the share button can open ShareDialog with its share info. Until
 * the result arrives, or when its share info is null, a share tap does nothing. Tapping the count
 * opens ChannelFansActivity.
 */
package com.bramelor.tourism.feature.person.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.ShareInviteFriendResponse;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.view.ShareDialog;

/**
 * 邀请好友：展示邀请码和邀请链接，分享给好友；好友注册后成为我的粉丝
 */
public class ShareInviteFriendActivity extends BaseToolbarActivity {

    private TextView inviteCodeTv;
    private TextView inviteCountTv;
    private TextView inviteUrlTv;
    /**
     * Null until the request succeeds. The share tap checks it first.
     */
    private ShareInviteFriendResponse data;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_invite_friend);
        inviteCodeTv = findViewById(R.id.inviteCodeTv);
        inviteCountTv = findViewById(R.id.inviteCountTv);
        inviteUrlTv = findViewById(R.id.inviteUrlTv);
        findViewById(R.id.inviteShareTv).setOnClickListener(this);
        inviteCountTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().userInvite(), this)
                .subscribe(new HttpObserver<ShareInviteFriendResponse>(activity) {
                    @Override
                    public void onHandleSuccess(ShareInviteFriendResponse result) {
                        data = result;
                        // String concatenation prints a null invite code as the text "null".
                        inviteCodeTv.setText("我的邀请码 " + result.getInvite_code());
                        inviteCountTv.setText("已邀请 " + result.getInvite_count() + " 人");
                        inviteUrlTv.setText(result.getUrl());
                    }
                });
    }

    @Override
    protected void onViewClick(View v) {
        // Base handling runs before this screen's own switch.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.inviteShareTv:
                if (data != null && data.getShare_info() != null) {
                    new ShareDialog(this).setData(data.getShare_info()).show();
                }
                break;
            case R.id.inviteCountTv:
                //查看我的粉丝
                startActivity(new Intent(this, ChannelFansActivity.class));
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "邀请好友";
    }
}
