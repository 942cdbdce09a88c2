/*
 * Shows a paged list of business items whose search request is chosen by the SearchBean passed in
 * under "bean", and for the "want to go" list (tag 3) lets the user remove items by long press.
 * loadList posts the request tagged 1, and the removal posts one tagged 2. Both answers come back
 * through onSuccessListener or onErrorListener. parseList buffers the current page in scenicList
 * and posts a message code to ScenicListHandler, which appends the page to the adapter and
 * switches between the list and the empty view. pageNum grows only when a page returns items and
 * goes back to 1 on pull-to-refresh or when the list empties.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ScenicAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.BusinessBean;
import com.bramelor.tourism.bean.SearchBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 全部景区列表界面
 */
public class AllScenicListActivity extends BaseActivity implements OnItemClickListener,
        OnItemLongClickListener, MessageDialog.ClickListener, EmptyView.EmptyRefreshListener {
    /**
     * Shown instead of the list for an empty first page or a parse failure (type 2), and for a
     * network error on the first page (type 16).
     */
    private EmptyView emptyView;
    protected LRecyclerView recyclerView = null;
    protected LRecyclerViewAdapter recyclerAdapter = null;
    protected BaseRecyclerAdapter<BusinessBean> adapter;
    /**
     * Next page to request. Example: after pages 1 and 2 both return items it is 3, so load-more
     * asks for page 3, while an empty or failed page leaves it unchanged.
     */
    private int pageNum = 1;
    private ScenicListHandler handler = new ScenicListHandler(this);
    /**
     * Holds only the most recently parsed page; the adapter receives these items when message
     * 0X110 is handled, not at parse time.
     */
    protected ArrayList<BusinessBean> scenicList;


    protected SearchBean searchBean;//页面传入的查询条件

    @Override
    public void onEmptyRefresh() {
        //空布局刷新 发请求
        loadList();
    }

    /**
     * Receives the message codes posted by parseList and onErrorListener and applies them to the
     * views on the thread that created the activity, dropping any message once the activity is
     * gone or finishing.
     */
    private class ScenicListHandler extends Handler {
        private WeakReference<AllScenicListActivity> activityRef;

        ScenicListHandler(AllScenicListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllScenicListActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // A page with items was parsed: append the buffered page to what the adapter
                // already holds and end the refresh or load-more indicator.
                case 0X110:
                    activity.emptyView.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    //添加数据
                    activity.adapter.addAll(activity.scenicList);
                    activity.recyclerView.refreshComplete(10);
                    break;
                // Empty first page or unparseable response: hide the list and show the empty view
                // in its no-data form.
                case 0X120:
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setEmptyType(2);
                    break;
                // A later page came back empty, so the loaded rows stay and setNoMore stops
                // further load-more calls.
                case 0x130://已经到底
                    activity.emptyView.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.recyclerView.refreshComplete(10);
                    activity.recyclerView.setNoMore(true);
                    break;
                // pageNum was not advanced by the failed request, so the retry listener set on
                // later pages reloads the same page, while a failure on page 1 swaps the list for
                // the network-error empty view.
                case 0x140://网络异常
                    if (activity.pageNum == 1) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.emptyView.setEmptyType(16);
                    } else {
                        activity.recyclerView.setOnNetWorkErrorListener(() -> activity.loadList());
                    }
                    break;
            }
        }
    }

    /**
     * Created on the first long press and reused for later ones.
     */
    private MessageDialog confirmDialog;
    private String selectedId;
    /**
     * Set by both click and long press, because removal after either the confirm dialog or a
     * RESULT_OK from the detail screen uses this index.
     */
    private int selectedPosition;//用于网络请求成功后删除item

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Closes the dialog before the removal request is sent; the row itself is removed only
        // when the request succeeds.
        confirmDialog.close();
        removeFromWantList(selectedId);
    }

    private void removeFromWantList(String storeId) {
        JSONObject object = buildCommonParams();
        object.put("cid", "" + storeId);
        // Tagged 2, so success removes the row at selectedPosition and failure only shows a toast.
        HttpHelper.okPost( "http://appapi.example/business/wantgo", object, 2, 2);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Remembered so that onActivityResult can drop this row if the detail screen reports
        // RESULT_OK.
        selectedPosition = position;
        Intent intent = new Intent(AllScenicListActivity.this, BusinessDetailActivity.class);
        intent.putExtra("id", adapter.getDataList().get(position).getC_id());
        intent.putExtra("bean",HomeTypeEnum.SCENIC_TYPE);
        // The request code 272 is matched in onActivityResult.
        startActivityForResult(intent, 272);
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        // Only reachable when tag is 3, since the long-press listener is registered only for that
        // case.
        selectedId = adapter.getDataList().get(position).getC_id();
        this.selectedPosition = position;
        if (confirmDialog == null)
            confirmDialog = new MessageDialog(this, this);
        confirmDialog.setTitle("删除");
        confirmDialog.show("确定从“我想去的”中移除？");

    }


    /**
     * Tag 1 sends keyword and station_id to the search url, tag 2 sends the store id to the
     * around-list url, and tag 3 sends nothing extra to the want-list url. Any other tag uses the
     * search url with only type and page.
     */
    private void loadList() {
        JSONObject object = buildCommonParams();
        String url = "http://appapi.example/search/list";
        int tag = searchBean.getTag();
        //1 关键字搜索，2 周边列表，3 我想去的
        switch (tag){
            case 1:
                object.put("keyword", searchBean.getKeywords());
                object.put("station_id", searchBean.getStationId());
                break;
            case 2:
                object.put("cid", searchBean.getStoreId());
                url = "http://appapi.example/business/aroundlist";
                break;
            case 3:
                url = "http://appapi.example/user/wantdetail";
                break;
        }
        // type and page are sent whatever the tag.
        object.put("type", searchBean.getType());
        object.put("page", pageNum);
        HttpHelper.okPost( url, object, 1, 1);
    }


    @Override
    public void onSuccessListener(JSONObject result, int responseCode, int requestType) {
        switch (requestType) {
            case 1:
                parseList(result.getJSONObject("data"));
                break;
            case 2:
                showServerMessage(result);
                // Marks this screen's result as changed so the screen that opened it can tell
                // items were removed.
                setResult(RESULT_OK);
                adapter.remove(selectedPosition);
                // When the last row is removed, paging starts again from 1 and the no-data empty
                // view is shown.
                if(adapter.getItemCount()<1){
                    pageNum = 1;
                    emptyView.setEmptyType(2);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Any exception, such as a missing "data" or "list" or a failed bean conversion, posts 0X120,
     * so the empty view replaces the list even on a later page.
     */
    private void parseList(JSONObject data) {
        try {
            JSONArray list = data.getJSONArray("list");
            //清空上次请求的数据
            scenicList.clear();
            // Example: page 1 returns items, so pageNum becomes 2 and 0X110 appends them; page 2
            // returns an empty list, so pageNum stays 2 and 0x130 is posted.
            if (!list.isEmpty()) {
                pageNum++;
                for (int i = 0; i < list.size(); i++) {
                    BusinessBean bean = JSONObject.toJavaObject(list.getJSONObject(i), BusinessBean.class);
                    scenicList.add(bean);
                }
                handler.sendEmptyMessage(0X110);
            } else {
                if (pageNum == 1) {
                    recyclerAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(0X120);//无数据
                } else {
                    handler.sendEmptyMessage(0X130);//已经到底
                }
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(0X120);//数据解析异常
        }
    }

    @Override
    public void onErrorListener(String errMsg, int responseCode, int requestType,int position) {
        // A failed list load goes through the handler as a network error, while a failed removal
        // only shows the message and keeps the row.
        switch (requestType) {
            case 1:
                handler.sendEmptyMessage(0X140);
                break;
            case 2:
                showToast(errMsg);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before any request because loadList and initListener both dereference searchBean.
        searchBean = (SearchBean) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_all_scenic_list);
        // Must exist before the first parseList, which clears and refills it.
        scenicList = new ArrayList<>();
    }

    /**
     * 景区列表
     */
    protected void initAdapter() {
        adapter = new ScenicAdapter(AllScenicListActivity.this);
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void initListener() {
        setToolbarTitle(""+searchBean.getGroupName());
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setListener(this);
        // Must run after recyclerView is found, because initAdapter (also overridden by
        // subclasses) sets the adapter on it.
        initAdapter();

        // Every item opens its detail, but only tag 3 adds long-press removal.
        recyclerAdapter.setOnItemClickListener(this);
        //长按取消想去
        if (searchBean.getTag() == 3)
            recyclerAdapter.setOnItemLongClickListener(this);

        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //数据清空
                adapter.clear();
                pageNum = 1;
                loadList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList();
            }
        });

    }

    @Override
    protected void initData() {
        loadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen opened with request code 272 removes the clicked row
        // and passes RESULT_OK on, resetting paging if the list is now empty.
        if (requestCode == 272){
            if (RESULT_OK == resultCode){
                adapter.remove(selectedPosition);
                setResult(RESULT_OK);
                if(adapter.getItemCount()<1){
                    pageNum = 1;
                    emptyView.setEmptyType(2);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
