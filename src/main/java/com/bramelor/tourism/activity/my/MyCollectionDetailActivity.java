/*
 * Shows one category of the user's collected places as a paged list, and lets the user open or
 * remove entries. initView reads the CollectionBean from the "bean" extra and wires the adapter
 * and load-more listener to collectionList. initData, which reads that bean, then picks the title
 * and HomeTypeEnum and requests the first page. Each response appends rows and advances page. A
 * long press asks for confirmation through MessageDialog and then deletes the entry on the server.
 * A detail screen that returns RESULT_OK also drops the tapped row. Both paths set RESULT_OK so
 * the caller can tell that the list changed.
 */
package com.bramelor.tourism.activity.my;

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
import com.bramelor.tourism.httplibrary.ApiSubscriber;
import com.bramelor.tourism.httplibrary.ObservableHelper;
import com.bramelor.tourism.httplibrary.api.RetrofitClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterA;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 *  收藏详情
 */
public class MyCollectionDetailActivity extends BaseToolbarActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, MessageDialog.ClickListener {

    private RecyclerView recyclerView;
    private MyCollectionListAdapter collectionAdapter;
    /**
     * Backing list shared with collectionAdapter, so rows appended in handleListResponse appear
     * once the adapter is notified.
     */
    private List<CollectionBean> collectionList;
    /**
     * Category bean taken from the intent; its type drives the title, homeType and the list
     * request parameter.
     */
    private CollectionBean collection;

    private EmptyView emptyView;
    private MessageDialog confirmDialog;
    /**
     * Id and position of the row last pressed; they are read later by onConfirm, deleteCollection
     * and onActivityResult.
     */
    private String selectedId;
    private int selectedPosition;
    /**
     * Remains null when the collection type is not 1, 2 or 3.
     */
    private HomeTypeEnum homeType;
    /**
     * Next page to request. It starts at 1, rises only after a non-empty page and is reset to 1
     * when the list becomes empty.
     */
    private int page = 1;

    @Override
    protected void initData() {
        // Any other type sets no title and leaves homeType null, but the list is still requested.
        switch (collection.getType()){
            case 1:
                setTitle("收藏景区");
                homeType = HomeTypeEnum.SCENIC_TYPE;
                break;
            case 2:
                setTitle("收藏住宿");
                homeType = HomeTypeEnum.HOTEL_TYPE;
                break;
            case 3:
                setTitle("收藏美食");
                homeType = HomeTypeEnum.FOOD_TYPE;
                break;
        }
        getDataFromServer();
    }

    private void handleListResponse(JSONObject data){
        JSONArray list = data.getJSONArray("list");
        // A non-empty page is appended and page advances. For example, page 1 with 10 items makes
        // the next load-more ask for page 2.
        if (!list.isEmpty()){
            page++;
            for (int i = 0;i < list.size();i++){
                CollectionBean collectionBean = JSON.toJavaObject(list.getJSONObject(i),CollectionBean.class);
                collectionList.add(collectionBean);
            }
            collectionAdapter.notifyDataSetChanged();
            collectionAdapter.loadMoreComplete();
        }else {
            // An empty first page shows the empty view. An empty later page also ends load-more,
            // so the adapter stops asking for further pages.
            if(page == 1){
                collectionAdapter.notifyDataSetChanged();
                emptyView.setEmptyType(2);
                collectionAdapter.setEmptyView(emptyView);
            }else{
                emptyView.setEmptyType(2);
                collectionAdapter.setEmptyView(emptyView);
                if(collectionAdapter.isLoading()) collectionAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void getDataFromServer() {
        ObservableHelper.getObservable(RetrofitClient.getApiService().
                myCollectionList(collection.getType()+"",page),this).subscribe(new ApiSubscriber<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                handleListResponse(jsonObject);
            }

            @Override
            public void onHandleError(ApiException e) {
                // Only codes -2 and 16 change the empty view; other codes leave it as it was.
                switch (e.getErrorCode()){
                    case -2:
                        emptyView.setEmptyType(6);
                        collectionAdapter.setEmptyView(emptyView);
                        break;
                    case 16:
                        emptyView.setEmptyType(16);
                        collectionAdapter.setEmptyView(emptyView);
                        break;
                }
                // loadMoreFail lets the adapter offer a retry, which calls getDataFromServer again
                // with the unchanged page.
                if (collectionAdapter.isLoading()) {
                    collectionAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void initView() {

        collectionList = new ArrayList<>();
        // Must be read before initData runs, since initData dereferences collection.
        collection = (CollectionBean) getIntent().getSerializableExtra("bean");

        setContentView(R.layout.activity_collection_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        collectionAdapter = new MyCollectionListAdapter(R.layout.item_collection_child,collectionList);

        collectionAdapter.setEnableLoadMore(true);

        // Each load-more request reuses getDataFromServer with the current value of page.
        collectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDataFromServer();
            }
        },recyclerView);

        //设置item入场动画
        collectionAdapter.openLoadAnimation();

        recyclerView.setAdapter(collectionAdapter);
        emptyView = new EmptyView(this);
        emptyView.setEmptyType(2);
        // The empty view is installed up front so that an empty list shows it before the first
        // response arrives.
        collectionAdapter.setEmptyView(emptyView);

        collectionAdapter.setOnItemLongClickListener(this);
        collectionAdapter.setOnItemClickListener(this);
    }

    @Override
    public EmptyPresenterA getPresenter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        Intent intent = new Intent(this,BusinessDetailActivity.class);
        CollectionBean bean = (CollectionBean) adapter.getItem(position);
        // The "bean" extra carries homeType here, not a CollectionBean, and it may be null.
        intent.putExtra("bean",homeType);
        intent.putExtra("id",bean.getC_id());
        // Request code 272 is matched in onActivityResult to remove the row when the detail screen
        // reports RESULT_OK.
        startActivityForResult(intent,272);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        CollectionBean collectionBean = (CollectionBean) adapter.getItem(position);
        selectedId = collectionBean.getC_id();
        // The dialog is built once and reused for later long presses.
        if (confirmDialog == null){
            confirmDialog = new MessageDialog(this,this);
            confirmDialog.setTitle("删除");
        }
        confirmDialog.show("确定从“我的收藏”中移除？");
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onConfirm() {
        confirmDialog.close();
        // Deletes the id captured by the most recent long press.
        deleteCollection(selectedId);

    }

    private void deleteCollection(String cid){
        // The fixed arguments 1 and 0 are sent together with the item id.
        ObservableHelper.getObservable(RetrofitClient.getApiService().businessWantGo(
                cid,1,0),this).subscribe(new ApiSubscriber<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                showToast(getMsg());
                setResult(RESULT_OK);
                // The row is removed locally, so the list is not reloaded from the server.
                collectionAdapter.remove(selectedPosition);
                // Removing the last row resets paging and shows the empty view.
                if(collectionAdapter.getItemCount() < 1){
                    page = 1;
                    emptyView.setEmptyType(2);
                    collectionAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272 && RESULT_OK == resultCode){
            collectionAdapter.remove(selectedPosition);
            setResult(RESULT_OK);
            if(collectionAdapter.getItemCount() < 1){
                page = 1;
                emptyView.setEmptyType(2);
                collectionAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        // No toolbar title is supplied here; initData sets the title through setTitle instead.
        return null;
    }
}
