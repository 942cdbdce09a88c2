/*
 * Hosts MyFragment inside a toolbar screen titled 个人中心; the activity itself loads no data.
 */
package com.bramelor.tourism.activity.my;

import com.bramelor.tourism.R;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.mvp.BaseToolbarActivity;

/**
 * 个人中心首页：单独打开的"我的"页面（消息等模块跳转 my 时打开）
 */
public class EditActivity extends BaseToolbarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit);
        // After recreation the fragment manager restores the existing fragment, so adding only
        // when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFragment()).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    protected String getToolbarTitle() {
        return "个人中心";
    }
}
