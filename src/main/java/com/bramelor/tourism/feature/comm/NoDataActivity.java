/*
 * Shows a fixed detail screen with a single back-home button and loads nothing itself. initData
 * and getDataFromServer are empty, and no presenter is supplied.
 */
package com.bramelor.tourism.feature.comm;

import android.view.View;

import com.bramelor.tourism.R;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;

/**
 * 内容已不存在（接口返回 -3）时显示的页面
 */
public class NoDataActivity extends BaseToolbarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_no_data);
        findViewById(R.id.backHomeTv).setOnClickListener(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.backHomeTv) {
            // Sends two broadcasts through BroadcastManager in this order: "finish", then "home".
            // This screen does not call finish itself.
            BroadcastManager.getInstance(this).sendBroadcast("finish");
            BroadcastManager.getInstance(this).sendBroadcast("home");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
