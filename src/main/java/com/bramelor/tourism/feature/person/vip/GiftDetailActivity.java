package com.bramelor.tourism.feature.person.vip;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.data.model.GiftDetailParser;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.ImageLoader2;

/**
 * Description 礼包详情
 */

public class GiftDetailActivity extends BaseToolbarActivity {
    private WebView webView;
    private TextView gradeTv;
    private ImageView gradeIcon;
    private TextView nextGradeTv;
    private int type; //礼包类型：1.生日礼包 2.专属礼包 3.吃货礼包 4.平台折扣
    private int grade;  //等级id
    private GiftDetailParser parser;
    private TextView preGradeTv;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_gift_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        grade = getIntent().getIntExtra("grade", 1);
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                setToolbarTitle("生日礼包");
                break;
            case 2:
                setToolbarTitle("专属礼包");
                break;
            case 3:
                setToolbarTitle("吃货礼包");
                break;
            case 4:
                setToolbarTitle("平台折扣");
                break;
        }
        preGradeTv = (TextView) findViewById(R.id.pre_grade_tv);
        preGradeTv.setOnClickListener(this);
        gradeIcon = (ImageView) findViewById(R.id.gradle_iv);
        gradeTv = (TextView) findViewById(R.id.gradle_tv);
        nextGradeTv = (TextView) findViewById(R.id.next_grade_tv);
        nextGradeTv.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebViewHelper.initWebViewStting(activity, webView);
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.pre_grade_tv:
                String pre_grade_mark = parser.getPre_grade_mark();
                if (!TextUtils.isEmpty(pre_grade_mark)) {
                    grade = Integer.parseInt(pre_grade_mark);
                    getDataFromServer();
                }
                break;
            case R.id.next_grade_tv:
                String next_grade_mark = parser.getNext_grade_mark();
                if (!TextUtils.isEmpty(next_grade_mark)) {
                    grade = Integer.parseInt(next_grade_mark);
                    getDataFromServer();
                }
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().giftDetail(grade, type)).subscribe(new HttpObserver<GiftDetailParser>(activity) {
            @Override
            public void onHandleSuccess(GiftDetailParser t) {
                parser = t;
                ImageLoader2.glideOriginal(GiftDetailActivity.this.context, t.getUser_icon_url(), gradeIcon, false);
                gradeTv.setText(t.getGrade_name());
                webView.loadDataWithBaseURL(null, t.getContent(), "text/html", "utf-8", null);
                if (TextUtils.isEmpty(t.getPre_grade_mark())) {
                    preGradeTv.setVisibility(View.GONE);
                } else {
                    preGradeTv.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(t.getNext_grade_mark())) {
                    nextGradeTv.setVisibility(View.GONE);
                } else {
                    nextGradeTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.destory(webView);
    }
}
