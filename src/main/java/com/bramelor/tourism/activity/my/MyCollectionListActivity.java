/*
 * Lists the favourites of one collect type, taken from the CollectionBean in the launching intent,
 * and loads them page by page. initLayout reads that bean and builds the adapter and empty view.
 * initData then sets the title and detail type and loads the first page. Each load-more request
 * fetches the next page through getDataFromServer, and appendCollections adds the rows to the
 * shared collections list. Tapping a row opens the business detail screen, and a long press
 * confirms and removes the favourite on the server. Both removal paths drop the row locally by
 * selectedPosition and report RESULT_OK to the caller instead of reloading.
 */
package com.bramelor.tourism.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.adapter.MyCollectionListAdapter;
import com.bramelor.tourism.bean.CollectionBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseObserver;
import com.bramelor.tourism.httplibrary.HttpRequest;
import com.bramelor.tourism.httplibrary.api.HttpManager;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表
 */

public class MyCollectionListActivity extends BaseToolbarActivity implements
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
        MessageDialog.ClickListener {

    private MyCollectionListAdapter collectionAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter: appendCollections adds to it, and the adapter's remove
     * takes rows out of it.
     */
    private List<CollectionBean> collections;
    /**
     * Only its type is used: for the title, the detail type and every request.
     */
    private CollectionBean collectionBean;
    /**
     * Stays null for types other than 1, 2 and 3, and is then passed as it is to the detail
     * screen.
     */
    private HomeTypeEnum homeType;
    /**
     * Next page to request, starting at 1. It advances only when a page has rows.
     */
    private int pageNumber = 1;
    private MessageDialog confirmDialog;
    private String selectedCollectId;
    /**
     * Row index saved on tap and on long press, used later to remove that row.
     */
    private int selectedPosition;
    private EmptyView emptyView;

    @Override
    protected void initData() {
        // Needs collectionBean and collectionAdapter from initLayout. Types 0 and 4 reach default,
        // so no title is set for them.
        switch (collectionBean.getType()) {
            // 0店铺收藏 1景区门票收藏 2:住宿商品收藏 3美食商品收藏 4特产商品收藏
            case 1:
                setToolbarTitle("收藏景区");
                homeType = HomeTypeEnum.SCENIC_TYPE;
                break;
            case 2:
                setToolbarTitle("收藏住宿");
                homeType = HomeTypeEnum.HOTEL_TYPE;
                break;
            case 3:
                setToolbarTitle("收藏美食");
                homeType = HomeTypeEnum.FOOD_TYPE;
                break;
            default:
                break;
        }
        // pageNumber is still 1 here, so this loads the first page.
        getDataFromServer();
    }

    // 将获取的收藏数据添加到当前的collections集合里面
    private void appendCollections(JSONObject json) {
        JSONArray array = json.getJSONArray("list");
        if (!array.isEmpty()) {
            // The counter moves only on a non-empty page. For example, page 1 with 10 rows makes
            // the next request ask for page 2, while an empty page keeps the number, so a retry
            // asks for the same page again.
            pageNumber++;
            for (int i = 0; i < array.size(); i++) {
                CollectionBean collection = JSON.toJavaObject(array.getJSONObject(i), CollectionBean.class);
                collections.add(collection);
            }
            collectionAdapter.notifyDataSetChanged();
            collectionAdapter.loadMoreComplete();
        } else if (pageNumber == 1) {
            // 服务器端没有数据
            collectionAdapter.notifyDataSetChanged();
            // With nothing on page 1, the adapter shows the empty view in state 2.
            emptyView.setEmptyType(2);
            collectionAdapter.setEmptyView(emptyView);
        } else {
            // A later empty page ends loading. The empty view is set again but appears only when
            // no rows remain.
            emptyView.setEmptyType(2);
            collectionAdapter.setEmptyView(emptyView);
            // loadMoreEnd is called only while a load-more is in progress.
            if (collectionAdapter.isLoading()) {
                collectionAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void getDataFromServer() {
        // The type is sent as a string built from the int, together with the current pageNumber.
        HttpRequest.getObservable(HttpManager.getApiService().myCollectionList("" + collectionBean.getType(), pageNumber), this)
                .subscribe(new BaseObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        appendCollections(jsonObject);
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        // Error codes -2 and 16 switch the empty view to states 6 and 16; other
                        // codes leave it unchanged. Either way, a load-more in progress is marked
                        // as failed.
                        switch (e.getErrorCode()) {
                            case -2:
                                emptyView.setEmptyType(6);
                                collectionAdapter.setEmptyView(emptyView);
                                break;
                            case 16:
                                emptyView.setEmptyType(16);
                                collectionAdapter.setEmptyView(emptyView);
                                break;
                        }
                        if (collectionAdapter.isLoading()) {
                            collectionAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    protected void initLayout() {
        // The list must exist before the adapter is built on it.
        collections = new ArrayList<CollectionBean>();
        // The launching screen must put a CollectionBean under "bean", because initData and every
        // request call getType() on it.
        collectionBean = (CollectionBean) getIntent().getSerializableExtra(
                "bean");
        setContentView(R.layout.activity_collection_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        collectionAdapter = new MyCollectionListAdapter(R.layout.item_collection_child, collections);
        // Scrolling to the end calls getDataFromServer with the current pageNumber.
        collectionAdapter.setEnableLoadMore(true);
        collectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDataFromServer();
            }
        }, recyclerView);
        collectionAdapter.openLoadAnimation();
        recyclerView.setAdapter(collectionAdapter);
        emptyView = new EmptyView(this);
        // State 2 is shown while the list is empty, before any response arrives.
        emptyView.setEmptyType(2);
        collectionAdapter.setEmptyView(emptyView);
        collectionAdapter.setOnItemLongClickListener(this);
        collectionAdapter.setOnItemClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * recyclerView的点击监听事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembered so that onActivityResult can drop this row.
        selectedPosition = position;
        Intent intent = new Intent(this, BusinessDetailActivity.class);
        CollectionBean bean = (CollectionBean) adapter.getItem(position);
        intent.putExtra("bean", homeType);
        // Every row opens BusinessDetailActivity by c_id, and homeType decides the kind of detail.
        intent.putExtra("id", bean.getC_id());
        startActivityForResult(intent, 0x110);
    }

    /**
     * recyclerViewItem的长按监听事件
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view,
                                   int position) {
        selectedPosition = position;
        CollectionBean collect = (CollectionBean) adapter.getItem(position);
        selectedCollectId = collect.getC_id();
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this, this);
            // The title is set only once, when the dialog is first created.
            confirmDialog.setTitle("删除");
        }
        confirmDialog.show("确定从“我的收藏”中移除？");
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Dialog点击确定的监听事件
     */
    @Override
    public void onConfirm() {
        confirmDialog.close();
        // Removes the id saved by the last long press.
        removeCollect(selectedCollectId);
    }

    /**
     * 将选中的收藏项从我的收藏中移除
     *
     * @param cid 收藏ID
     */
    private void removeCollect(String cid) {
        HttpRequest.getObservable(HttpManager.getApiService().businessWantGo(cid, 1, 0), this)
                .subscribe(new BaseObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showToast(getMsg());
                        // RESULT_OK tells the screen that opened this list that its favourites
                        // changed.
                        setResult(Activity.RESULT_OK);
                        // The row at the saved position is removed locally instead of reloading
                        // the list.
                        collectionAdapter.remove(selectedPosition);
                        if (collectionAdapter.getItemCount() < 1) {
                            // With no rows left, pageNumber goes back to 1, so a later load starts
                            // again from the first page.
                            pageNumber = 1;
                            emptyView.setEmptyType(2);
                            collectionAdapter.setEmptyView(emptyView);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the detail screen, the tapped row is dropped and the result is passed
        // on to this screen's caller. The same empty-list reset as in removeCollect applies.
        if (0x110 == requestCode && Activity.RESULT_OK == resultCode) {
            collectionAdapter.remove(selectedPosition);
            setResult(Activity.RESULT_OK);
            if (collectionAdapter.getItemCount() < 1) {
                pageNumber = 1;
                emptyView.setEmptyType(2);
                collectionAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Returns null; titles are set per type in initData.
        return null;
    }
}
