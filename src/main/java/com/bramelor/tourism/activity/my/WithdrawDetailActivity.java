/*
 * Shows withdrawal records page by page, with pull-to-refresh and load-more. requestDetail posts
 * the page number through httpHelper, and responses come back to onSuccessListener or
 * onErrorListener. handleResponse parses the list into records and sends a message code to
 * DetailHandler. The handler switches between the list and the empty view and appends records to
 * the adapter. pageNumber is shared state: it advances after each non-empty page and resets to 1
 * only on pull-to-refresh, which also clears the adapter.
 */
package com.bramelor.tourism.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.BalanceAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.BalanceBean;
import com.bramelor.tourism.widget.EmptyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 提现明细页面
 */
public class WithdrawDetailActivity extends BaseActivity implements EmptyView.EmptyRefreshListener {

    private LRecyclerView recyclerView = null;
    private BalanceAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    /**
     * Next page to request; it starts at 1.
     */
    private int pageNumber = 1;
    /**
     * Holds only the most recent page, while the adapter keeps all rows loaded so far.
     */
    private ArrayList<BalanceBean> records;
    private EmptyView emptyView;

    private int lastPageSize = 0;

    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    private DetailHandler handler = new DetailHandler(this);

    @Override
    public void onEmptyRefresh() {
        // Retries with the current pageNumber, which is still 1 after a failed first page.
        requestDetail();
    }

    private class DetailHandler extends Handler {
        /**
         * Lets handleMessage skip updates once the activity is gone or finishing.
         */
        private WeakReference<WithdrawDetailActivity> activityRef;

        DetailHandler(WithdrawDetailActivity activity) {
            activityRef = new WeakReference<WithdrawDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WithdrawDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {

            } else {
                switch (msg.what) {
                    // 0x110: the rows in records are appended, then the refresh indicator is
                    // stopped.
                    case 0x110:
                        activity.emptyView.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                        activity.adapter.addAll(records);
                        activity.recyclerView.refreshComplete(10);
                        break;
                    case 0x120://数据为空
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.emptyView.setEmptyType(2);
                        break;
                    // 0x130: an empty later page, so the list stays visible and no more loading is
                    // offered.
                    case 0x130:
                        activity.emptyView.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                        activity.recyclerView.refreshComplete(10);
                        activity.recyclerView.setNoMore(true);
                        break;
                    case 0x140://请求失败
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.emptyView.setEmptyType(16);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void requestDetail() {
        JSONObject paramsMap = buildCommonParams();
        // Sends the current pageNumber; okPost also gets the where value 2 and the page, which
        // come back in the listener callbacks.
        paramsMap.put("page", pageNumber);

        httpHelper.okPost("http://api.example/cash/detail", paramsMap, 2, pageNumber);
    }

    @Override
    public void onSuccessListener(JSONObject jsonObject, int where, int pageNumber) {
        // Only the data object is parsed; the where and page arguments are not used here.
        JSONObject json = jsonObject.getJSONObject("data");
        handleResponse(json);
    }

    private void handleResponse(JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("list");
            lastPageSize = array.size();
            // Cleared on every response, so each message carries only this page's rows.
            records.clear();
            if (array.isEmpty()) {
                // An empty first page shows the empty view, while an empty later page marks the
                // end of the list.
                if (pageNumber == 1) {
                    //没有数据
                    handler.sendEmptyMessage(0x120);
                } else {
                    handler.sendEmptyMessage(0x130);
                }
            } else {
                if (pageNumber == 1) {
                    records.clear();
                }
                // Advances after a non-empty page; for example, page 1 with 5 records makes the
                // next load-more ask for page 2.
                pageNumber++;
                for (int i = 0; i < array.size(); i++) {
                    BalanceBean balance = JSON.toJavaObject(array.getJSONObject(i), BalanceBean.class);
                    records.add(balance);
                }
                handler.sendEmptyMessage(0x110);
            }

        } catch (Exception e) {
            // Any exception while reading or converting, such as a missing list, ends in the empty
            // view with no rows added.
            handler.sendEmptyMessage(0x120);
        }
    }

    @Override
    public void onErrorListener(String result, int where, int pageNumber, int status) {
        // Every failure, whatever its status, shows the failure state of the empty view.
        handler.sendEmptyMessage(0x140);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_list);
        // records must exist before any response is handled.
        records = new ArrayList<BalanceBean>();
    }

    @Override
    protected void initListener() {
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        adapter = new BalanceAdapter(this);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setListener(this);

        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the shown rows and restarts at page 1.
                adapter.clear();
                pageNumber = 1;
                requestDetail();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the current pageNumber, which is already past the last
                // non-empty page.
                requestDetail();
            }
        });


    }

    @Override
    protected void initData() {
        // First load, using page 1.
        requestDetail();
    }
}
