/*
 * Order screen that only inflates its layout; it sets no toolbar title, binds no views, loads no
 * data and makes no server request.
 */
package com.bramelor.tourism.feature.order;

import com.bramelor.tourism.R;
import com.bramelor.tourism.mvp.BaseToolbarActivity;

public class OrderActivity extends BaseToolbarActivity {
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getDataFromServer() {

    }
}
