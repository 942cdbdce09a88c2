/*
 * Shows a paged list of the user's micro travel notes in two tabs: tab 0 holds the notes they
 * published, and any other tab holds the notes they favourited. Paging comes from
 * BaseListActivity. The shared field tabIndex steers the flow: fetchPage picks the request by it,
 * parseList marks favourite-tab items as liked, and the like reply either patches a row or removes
 * it. Rows open the detail or edit screen with request code 272, and onActivityResult patches or
 * removes the row at selectedPosition. A receiver lives from initLayout until onDestroy and
 * refreshes the published tab on a "travels_publish" broadcast.
 */
package com.bramelor.tourism.activity.travels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.view.BigImageDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 微游记 我的游记页面
 * 操作: 我的游记页面 展示 我分享的 我收藏的 微游记
 */
public class TravelsFootPrintActivity extends BaseListActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Index of the row last opened through onItemClick; onActivityResult reads it to find the row
     * that the returned extras belong to.
     */
    protected int selectedPosition;
    private TabLayout tabLayout;
    private BigImageDialog listDialog;
    /**
     * 0 selects the published list and any other value selects favourites; it starts at 0, so the
     * first load fetches published notes.
     */
    private int tabIndex;
    /**
     * Kept in a field so onDestroy unregisters the same instance that initLayout registered.
     */
    private PublishReceiver publishReceiver;

    @Override
    protected String getToolbarTitle() {
        return "我的微游记";
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_travels_foot_print);
        // 注册广播
        publishReceiver = new PublishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("travels_publish");
        // Must stay paired with unregisterReceiver in onDestroy; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        registerReceiver(publishReceiver, intentFilter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The publish screen is opened with no "id" extra, unlike the edit path, which passes the
        // note's art id.
        setRightOperation(R.drawable.ic_add_travels, v -> onAddClick(v));
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void onAddClick(View v) {
        // 跳到发布微游记页面
        Intent intent = new Intent(this, MicroTravelsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // 查看大图监听
        ((TravelsListAdapter) getAdapter()).setListener((position, ImageTitles) -> showListDialog(position, ImageTitles));
        // item子view 点击监听
        getAdapter().setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
    }

    /**
     * One dialog is created on first use and reused for every later image view; onDestroy closes
     * it only if it was ever created.
     */
    private void showListDialog(int position, ArrayList list) {
        if (listDialog == null) {
            listDialog = new BigImageDialog(this);
        }
        listDialog.showListString(list, position);
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the edit and the like branch need the bean at the tapped position.
        TravelsListBean travelsListBean = (TravelsListBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.editTx: {      // 编辑
                // 跳到编辑微游记
                Intent intent = new Intent(this, MicroTravelsActivity.class);
                intent.putExtra("id", travelsListBean.getArt_id());
                // Uses the same request code 272 as onItemClick, so its result goes through the
                // same branch of onActivityResult.
                startActivityForResult(intent, 272);
                break;
            }
            case R.id.likeTx: {      // 点赞
                toggleLike(travelsListBean, position);
                break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Stored before refresh so that fetchPage and parseList, which run during the reload, see
        // the new tab.
        tabIndex = tab.getPosition();
        if (tab.getPosition() == 0) {
            refresh();
        } else {
            refresh();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Builds the request for the current tab and maps the wrapped JSON reply to beans through
     * parseList; the published branch passes the page argument, the favourites branch passes
     * getPage().
     */
    @Override
    protected Observable<List> fetchPage(int page) {
        if (tabIndex == 0) {
            return RxHelper.getObservable(ApiClient.getApiService().getMyPublishTravelsList(page), this).map(new Function<BaseResult<JSONObject>, List>() {
                @Override
                public List apply(BaseResult<JSONObject> jsonObjectBaseResult) throws Exception {
                    return parseList(jsonObjectBaseResult);
                }
            });
        } else {
            return RxHelper.getObservable(ApiClient.getApiService().getMyFavTravels(getPage()), this).map(new Function<BaseResult<JSONObject>, List>() {
                @Override
                public List apply(BaseResult<JSONObject> jsonObjectBaseResult) throws Exception {
                    return parseList(jsonObjectBaseResult);
                }
            });
        }
    }

    /**
     * Sets the page size before reading "list". A missing or empty array, or any exception while
     * converting, returns an empty list instead of an error, so a bad reply looks like an empty
     * page.
     */
    private List parseList(BaseResult<JSONObject> jsonObjectBaseResult) {
        setPageSize(parsePageSize(jsonObjectBaseResult));
        List list = new ArrayList();
        try {
            JSONArray jsonArray = jsonObjectBaseResult.getData().getJSONArray("list");
            if (null != jsonArray && !jsonArray.isEmpty()) {
                for (int i = 0, len = jsonArray.size(); i < len; i++) {
                    TravelsListBean bean = JSON.toJavaObject(jsonArray.getJSONObject(i), TravelsListBean.class);
                    // On the favourites tab every item is forced to is_like 1 whatever the server
                    // sent, so toggleLike there always sends an unlike.
                    if (tabIndex != 0) {
                        bean.setIs_like(1);
                    }
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new TravelsListAdapter(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Saved before launching the detail screen, because the row index is needed again only
        // when the result comes back.
        selectedPosition = position;
        TravelsListBean travelsListBean = (TravelsListBean) adapter.getData().get(position);
        // 跳到微游记详情页面
        Intent intent = new Intent(TravelsFootPrintActivity.this, TravelsDetailActivity.class);
        intent.putExtra("id", travelsListBean.getArt_id());
        startActivityForResult(intent, 272);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != listDialog) {
            listDialog.close();
        }
        unregisterReceiver(publishReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sent on every result, before the request code or result code is checked.
        sendBroadcast(new Intent("allTravels"));
        if (requestCode == 272) {
            if (resultCode == RESULT_OK && data != null) {
                // Assumes the list still holds the same row at selectedPosition as when the detail
                // screen was opened.
                TravelsListBean travelsListBean = (TravelsListBean) getAdapter().getData().get(selectedPosition);
                if (travelsListBean != null) {
                    int islike = data.getIntExtra("islike", 0);
                    int commentNum = data.getIntExtra("commentNum", 0);
                    // A missing extra reads as 0, so 0 leaves the stored comment count unchanged.
                    if (commentNum > 0) {
                        travelsListBean.setComment_num(commentNum);
                    }
                    // The like count moves only when the returned state differs. For example,
                    // is_like 0 with fav_num 5 and islike 1 gives is_like 1 and fav_num 6; going
                    // back from 6 gives 5.
                    if (islike != travelsListBean.getIs_like()) {
                        travelsListBean.setIs_like(islike);
                        if (islike == 1) {
                            travelsListBean.setFav_num(travelsListBean.getFav_num() + 1);
                        } else {
                            int countLike = travelsListBean.getFav_num() - 1;
                            // Clamps at zero, so an unlike on fav_num 0 stays 0.
                            travelsListBean.setFav_num(countLike >= 0 ? travelsListBean.getFav_num() - 1 : 0);
                        }
                    }
                    // Payload 1 asks the adapter for a partial rebind of that row rather than a
                    // full one.
                    getAdapter().notifyItemChanged(selectedPosition, 1);
                }
            } else if (resultCode == 291) {  // 已删除
                // Drops the row at selectedPosition when the other screen answered with result
                // code 291.
                getAdapter().remove(selectedPosition);
            }
        }
    }

    /**
     * Row index for the like request in flight; only one value is kept, and the success callback
     * reads it when the reply arrives.
     */
    private int pendingRemovePosition;

    /**
     * 点赞
     */
    private void toggleLike(TravelsListBean item, int position) {
        pendingRemovePosition = position;
        // Sends the opposite of the current state: is_like 1 sends 0, and any other value sends 1.
        requestLike(item.getArt_id(), item.getIs_like() == 1 ? 0 : 1);
    }

    private void requestLike(String id, final int like) {
        // Sends the art id, the constant 2 and the new like state; nothing in the list changes
        // until the reply succeeds.
        RxHelper.getObservable(ApiClient.getApiService().businessWantGo(id, 2, like), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showToast(getString(like == 1 ? R.string.likeStr : R.string.likeCancelStr));
                        sendBroadcast(new Intent("allTravels"));
                        // On the favourites tab a successful toggle is always an unlike, because
                        // parseList set every item to liked, so the row leaves the list.
                        if (tabIndex != 0) {
                            // 从列表移除
                            getAdapter().remove(pendingRemovePosition);
                        } else {
                            TravelsListBean bean = (TravelsListBean) getAdapter().getData().get(pendingRemovePosition);
                            bean.setIs_like(like);
                            // Adds or removes one like and never goes below zero; for example, 3
                            // with a like gives 4, and 0 with an unlike stays 0.
                            bean.setFav_num(Math.max(bean.getFav_num() + (like == 1 ? 1 : -1), 0));
                            getAdapter().notifyItemChanged(pendingRemovePosition, 1);
                        }
                    }
                });
    }

    private class PublishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "travels_publish":
                    // Only the published tab reloads; a new note does not change the favourites
                    // list.
                    if (tabIndex == 0) {
                        refresh();
                    }
                    break;
            }
        }
    }
}
