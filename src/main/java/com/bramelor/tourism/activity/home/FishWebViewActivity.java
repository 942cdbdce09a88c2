/*
 * Shows a business's graphic content as a set of labelled HTML pages in a WebView, with a
 * horizontal label strip on top. getDataFromServer loads the business, fills the label adapter,
 * picks a starting label and loads that label's HTML. After that, tapping a label, pulling up the
 * footer or tapping the footer all go through selectLabel, which swaps the page and updates the
 * footer. The footer's pulling text lives in the static ClassicsFooter.REFRESH_FOOTER_PULLING and
 * names the next label. onDestroy restores that static text for other screens.
 */
package com.bramelor.tourism.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.FishWebRes;
import com.bramelor.tourism.feature.home.FishLabelArrAdapter;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;

@SuppressLint("SetJavaScriptEnabled")
public class FishWebViewActivity extends WebViewActivity {


    private RecyclerView labelRecycler;
    private FishLabelArrAdapter labelAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView descView;
    private Button lookGoodsButton;
    private String businessId;
    private String tag;
    private String title;
    /**
     * Stays null until the first successful load, and the share and "look goods" actions do
     * nothing until then.
     */
    private FishWebRes businessInfo;
    private View topLayout;

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        initStatusBar();
        setRightIcon(R.mipmap.ic_share_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is possible only after the server response has arrived and it carries
                // share info.
                if (businessInfo != null && businessInfo.getShare_info() != null) {
                    new ShareDialog(context)
                            .setData(businessInfo.getShare_info())
                            .show();
                }
            }
        });
        descView = (TextView) findViewById(R.id.tv_fish_topdesc);
        topLayout = findViewById(R.id.ll_top);

        lookGoodsButton = (Button) findViewById(R.id.bt_look_goods);
        lookGoodsButton.setOnClickListener(this);

        labelRecycler = (RecyclerView) findViewById(R.id.rv_fish_label_arr);
        labelRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        labelAdapter = new FishLabelArrAdapter(R.layout.item_fish_label_arr, null);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectLabel(position);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The footer is used only as a pager to the next label, so pull-to-refresh and automatic
        // load-more are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);

        ClassicsFooter footer = new ClassicsFooter(context).setArrowResource(R.mipmap.up_arrow);
        footer.setOnClickListener(FishWebViewActivity.this::onFooterClick);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setFooterMaxDragRate(2f);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer animation is closed after 200 ms, and the next label is loaded at
                // once, without waiting for any network call.
                refreshLayout.finishLoadMore(200);
                loadNextLabel();
            }
        });
        WebViewHelper.initWebViewStting(context, webView);
        // Returning true consumes long presses so the WebView's default long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private void onFooterClick(View view) {
        loadNextLabel();
    }

    private void loadNextLabel() {
        // The next label is the one after the current selection. If that index is past the end,
        // selectLabel finds no item and does nothing.
        int selectPositon = labelAdapter.getSelectPositon() + 1;
        labelRecycler.smoothScrollToPosition(selectPositon);
        selectLabel(selectPositon);
    }

    private void selectLabel(int position) {
        // An index out of range, or a label with null content, leaves the current selection and
        // page as they are.
        if (labelAdapter.getItem(position) != null && ((FishWebRes.LabelArrBean) labelAdapter.getItem(position)).getContent() != null) {
            labelAdapter.setSelectPositon(position);
            WebViewHelper.loadData(webView, ((FishWebRes.LabelArrBean) labelAdapter.getItem(position)).getContent());
            setBusinessCount(((FishWebRes.LabelArrBean) labelAdapter.getItem(position)).getBusiness_count());
            // While a label follows, the footer stays enabled and its text names that label. With
            // 3 labels, selecting index 2 disables the footer.
            if (position < labelAdapter.getData().size() - 1) {
                refreshLayout.setEnableLoadMore(true);
                // This writes a static field, so the text is shared by every ClassicsFooter in the
                // process until onDestroy resets it.
                ClassicsFooter.REFRESH_FOOTER_PULLING = "查看" + ((FishWebRes.LabelArrBean) labelAdapter.getData().get(position + 1)).getLabel();
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }


    @Override
    public void initData() {
        super.initData();
        businessId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        // Read but not used in this activity.
        String type = getIntent().getStringExtra("type");
        getDataFromServer();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fish_webview);
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().businessGraph(businessId)).subscribe(new HttpObserver<FishWebRes>(this) {
            @Override
            public void onHandleSuccess(FishWebRes fishWebRes) {
                setTitleText(fishWebRes.getC_name());
                if (!TextUtils.isEmpty(fishWebRes.getC_desc())) {
                    descView.setText(fishWebRes.getC_desc());
                } else {
                    hidenView(descView);
                }

                if (fishWebRes.getLabel_arr() != null && !fishWebRes.getLabel_arr().isEmpty()) {
                    // The footer text is set for label 1 here because the starting label is
                    // assumed to be one before it. When tag picks a later label, this text is not
                    // updated, since selectLabel is not called.
                    if (fishWebRes.getLabel_arr().size() > 1)
                        ClassicsFooter.REFRESH_FOOTER_PULLING = "查看" + fishWebRes.getLabel_arr().get(1).getLabel();
                    int index = 0;
                    // Starts on the first label whose name equals the "tag" extra, or on label 0
                    // when there is no tag or no label matches.
                    if (!TextUtils.isEmpty(tag)) {
                        for (int i = 0; i < fishWebRes.getLabel_arr().size(); i++) {
                            if (fishWebRes.getLabel_arr().get(i).getLabel().equals(tag)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    labelAdapter.setNewData(fishWebRes.getLabel_arr());
                    labelAdapter.setSelectPositon(index);
                    setBusinessCount(((FishWebRes.LabelArrBean) labelAdapter.getItem(index)).getBusiness_count());
                    // The adapter is attached to the RecyclerView only after its data and
                    // selection are set, so the first layout already shows the chosen label
                    // highlighted.
                    labelRecycler.setAdapter(labelAdapter);
                    labelRecycler.scrollToPosition(index);

                    WebViewHelper.loadData(webView, ((FishWebRes.LabelArrBean) labelAdapter.getData().get(index)).getContent());
                } else {
                    hidenView(topLayout);
                    refreshLayout.setEnableLoadMore(false);
                    if (!TextUtils.isEmpty(fishWebRes.getGraphic())) {
                        webView.loadDataWithBaseURL(null, fishWebRes.getGraphic(), "text/html", "UTF-8", null);
                    }
                }
                businessInfo = fishWebRes;
            }
        });
    }

    private void setBusinessCount(int business_count) {
    }

    @Override
    protected boolean shouldExitOnBack() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share callbacks from other apps reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.destory(webView);
        // Puts back the default pulling text that this screen overwrote in the static field.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多";
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.bt_look_goods) {
            if (businessInfo != null) {
                intent = new Intent(context, ScienceArroundActiviy.class);
                intent.putExtra("cid", businessId);
                // The new screen gets the currently selected label's name as its title.
                intent.putExtra("title", labelAdapter.getLabelName());
                startActivity(intent);
            }
        }
    }


}
