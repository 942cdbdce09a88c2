/*
 * Shows the user's favourites in a paged list split across five tabs, and each tab maps to a
 * collect type that is sent with every page request. Selecting a tab sets collectType and calls
 * refresh(), which reloads through fetchPage. fetchPage turns the response into CollectionBean
 * rows and stamps each row's type and item type from collectType. A tap opens the matching detail
 * screen for a result, and the list refreshes when that screen returns RESULT_OK. A long press
 * stores the row's c_id and shows a confirm dialog, and onConfirm then removes the favourite on
 * the server and refreshes.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.adapter.CollectAdapter;
import com.bramelor.tourism.bean.CollectionBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.BaseObserver;
import com.bramelor.tourism.httplibrary.HttpRequest;
import com.bramelor.tourism.httplibrary.HttpResponse;
import com.bramelor.tourism.httplibrary.api.HttpManager;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.TabLayoutUtils;
import com.bramelor.tourism.view.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */

public class MyCollectActivity extends BaseListActivity implements BaseQuickAdapter.OnItemLongClickListener, MessageDialog.ClickListener {
    /**
     * Collect type sent to the server and stamped on each row. It starts at 1, the value tab 0
     * maps to, so the first load matches the initially selected tab.
     */
    private int collectType = 1;
    /**
     * Created on the first long press and reused after that; it is closed both after confirming
     * and in onDestroy.
     */
    private MessageDialog confirmDialog;
    /**
     * c_id of the last long-pressed row. onConfirm removes this id, so it has to be set before the
     * dialog is shown.
     */
    private String selectedCollectId;
    private TabLayout tabLayout;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void initData() {
        super.initData();
        // Long presses go to onItemLongClick, which asks for confirmation before anything is
        // removed.
        getAdapter().setOnItemLongClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is set directly here because getToolbarTitle below returns null.
        setToolbarTitle("\u6211\u7684\u6536\u85cf");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Posted so the indicator is adjusted after the tab strip has been laid out.
        tabLayout.post(() -> {
            TabLayoutUtils.setIndicator(tabLayout, 20, 20);
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab order differs from type order: positions 0, 1, 2, 3 and 4 give types 1, 3,
                // 2, 4 and 0. For example, the third tab (position 2) loads type 2. Any other
                // position keeps the previous type but still refreshes.
                switch (tab.getPosition()) {
                    case 0:
                        collectType = 1;
                        break;
                    case 1:
                        collectType = 3;
                        break;
                    case 2:
                        collectType = 2;
                        break;
                    case 3:
                        collectType = 4;
                        break;
                    case 4:
                        collectType = 0;
                        break;
                    default:
                        break;
                }
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    @Override
    protected Observable<List> fetchPage(int page) {
        // collectType is read when the request is built, so the tab selected at refresh time
        // decides what is fetched; the page sent comes from getPage().
        return HttpRequest.getObservable(HttpManager.getApiService().collection(collectType, getPage()), this).map(new Function<HttpResponse<JSONObject>, List>() {
            @Override
            public List apply(HttpResponse<JSONObject> httpResponse) throws Exception {
                // The page size is recorded from the same response before the rows are built.
                setPageSize(parsePageSize(httpResponse));
                List<CollectionBean> list = new ArrayList<>();
                JSONArray jsonArray = httpResponse.getData().getJSONArray("list");
                // An empty list gives an empty result, not null.
                if (!jsonArray.isEmpty()) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        CollectionBean collectionBean = JSON.toJavaObject(jsonArray.getJSONObject(i), CollectionBean.class);
                        // Each row carries its type so that onItemClick can pick the detail screen
                        // without knowing which tab is selected.
                        collectionBean.setType(collectType);
                        // Item type for the adapter: type 0 gives 3, type 1 gives 1, and types 2
                        // to 4 share 2. Any other type leaves the bean's own value.
                        switch (collectType) {
                            case 0:
                                collectionBean.setItemType(3);
                                break;
                            case 1:
                                collectionBean.setItemType(1);
                                break;
                            case 2:
                            case 3:
                            case 4:
                                collectionBean.setItemType(2);
                                break;
                        }
                        list.add(collectionBean);
                    }
                }
                return list;
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List dataList) {
        return new CollectAdapter(dataList);
    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter; requests go straight through HttpRequest.
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = null;
        CollectionBean collectionBean = (CollectionBean) adapter.getItem(position);
        // Only rows with a goods_id or a c_id open a detail screen. Otherwise, or for a type
        // outside 0 to 4, intent stays null and the tap does nothing.
        if (!TextUtils.isEmpty(collectionBean.getGoods_id()) || !TextUtils.isEmpty(collectionBean.getC_id())) {
            switch (collectionBean.getType()) {
                // Type 0 rows open the business screen by c_id. Types 1 to 4 pass goods_id
                // together with the matching HomeTypeEnum value.
                case 0:
                    intent = new Intent(this, BusinessDetailActivity.class);
                    intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                    intent.putExtra("id", collectionBean.getC_id());//商家ID
                    break;
                case 1:
                    intent = new Intent(this, TicketDetailsActivity.class);
                    intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                    intent.putExtra("id", collectionBean.getGoods_id());//门票ID
                    break;
                case 2:
                    intent = new Intent(this, CommodityDetailActivity.class);
                    intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);
                    intent.putExtra("id", collectionBean.getGoods_id());//住宿商品ID
                    break;
                case 3:
                    intent = new Intent(this, CommodityDetailActivity.class);
                    intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
                    intent.putExtra("id", collectionBean.getGoods_id());//美食商品ID
                    break;
                case 4:
                    intent = new Intent(this, CommodityDetailActivity.class);
                    intent.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE);
                    intent.putExtra("id", collectionBean.getGoods_id());//特产商品ID
                    break;
            }
        }
        if (intent != null) {
            // Request code 0x110 is matched in onActivityResult.
            startActivityForResult(intent, 0x110);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen reloads the current tab.
        if(requestCode == 0x110&&resultCode==RESULT_OK){
            refresh();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        CollectionBean item = (CollectionBean) adapter.getItem(position);
        // Removal uses c_id for every type, whereas the tap path uses goods_id for types 1 to 4.
        selectedCollectId = item.getC_id();
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this, this);
        }
        confirmDialog.show("确定从“我的收藏”中移除？");
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            // Closes a dialog that may still be showing when the screen is destroyed.
            confirmDialog.close();
        }
    }

    @Override
    public void onConfirm() {
        if (confirmDialog != null) {
            // The dialog is closed before the removal request starts.
            confirmDialog.close();
        }
        removeCollect(selectedCollectId);
    }

    private void removeCollect(String cid) {
        // The arguments go to businessWantGo as given. On success the server message is shown and
        // the current tab reloads, so the removed row drops out. Only onHandleSuccess is
        // overridden, so failures are left to BaseObserver.
        HttpRequest.getObservable(HttpManager.getApiService().businessWantGo(cid, 1, 0), this).subscribe(new BaseObserver<JSONObject>(context) {

            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                showToast(getMsg());
                refresh();
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        // Returns null; the title comes from setToolbarTitle in initView.
        return null;
    }
}
