/*
 * Lists places near a target given by the "id" extra, filtered by category and by a takeaway
 * checkbox and ordered by distance or rating. A shared MenuPopup shows either the category menu or
 * the sort menu, and choosing an item updates typeId or sortKey. Changing any filter clears the
 * list and calls reloadData, which requests page 1 again. Scrolling to the end calls loadNextPage.
 * Every request goes through requestNearby, and showNearbyData appends each page to items and
 * decides when paging ends or the empty view is shown.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.NearbyAdapter;
import com.bramelor.tourism.bean.MenuBean;
import com.bramelor.tourism.bean.NearbyBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.view.MenuPopup;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.widget.TMCheckBox;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BaseToolbarActivity implements BaseQuickAdapter.OnItemClickListener,
        EmptyView.EmptyRefreshListener {

    private TextView allText;
    private TextView distanceText;
    private List<MenuBean> typeMenus;
    private List<MenuBean> sortMenus;
    private NearbyAdapter adapter;
    /**
     * Every page loaded for the current filters, in order, and the adapter is refilled from this
     * list after each response.
     */
    private List<NearbyBean.Bean> items;
    private MenuPopup filterPopup;
    private String targetId;
    /**
     * 1-based page number of the last page requested.
     */
    private int page = 1;
    /**
     * Takeaway filter sent to the server: 1 when the checkbox is ticked, 0 otherwise.
     */
    private int takeFlag = 0;
    private EmptyView emptyView;

    /**
     * Category id sent to the server, where 0 is the "all" entry in typeMenus.
     */
    private int typeId = 0;
    /**
     * Sort key sent to the server, taken from the chosen sort menu item. It starts as "dis", which
     * matches the preselected sort entry.
     */
    private String sortKey = "dis";
    private boolean takeChecked = false;
    private TMCheckBox takeCheckBox;
    private RecyclerView recyclerView;


    @Override
    protected String getToolbarTitle() {
        return "附近";
    }

    @Override
    protected void initView() {
        super.initView();
        items = new ArrayList<>();

        emptyView = new EmptyView(this);
        emptyView.setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.nearby_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterPopup = new MenuPopup(this);
        filterPopup.setOnItemClickListener((adapter, view, position) -> {

            filterPopup.close();
            MenuBean item = (MenuBean) adapter.getItem(position);
            // Items with type 1 come from typeMenus, and everything else from sortMenus, which
            // tells the handler which filter to change. The whole group is cleared first so the
            // picked item ends up as its only selected entry.
            if (item.getType() == 1) {
                typeId = item.getId();
                allText.setText(item.getStr());
                clearSelection(typeMenus);
            } else {
                sortKey = item.getMsg();
                distanceText.setText(item.getStr());
                clearSelection(sortMenus);

            }
            reloadData();
            item.setSelect(true);

        });
        takeCheckBox = (TMCheckBox) findViewById(R.id.isTakeCb);
        takeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // While the popup is open, a toggle only closes it; takeFlag keeps its old value and
            // no reload happens.
            if (filterPopup.isShow()) {
                filterPopup.close();
            } else {
                takeFlag = isChecked ? 1 : 0;
                takeChecked = isChecked;
                reloadData();
            }


        });
        allText = (TextView) findViewById(R.id.all_text);
        distanceText = (TextView) findViewById(R.id.distance_text);

        findViewById(R.id.all_layout).setOnClickListener(this);
        findViewById(R.id.distance_layout).setOnClickListener(this);
        adapter = new NearbyAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setOnItemClickListener(this);
        initMenus();

        // Both arrows are reset on any dismissal, including closes triggered from the item and
        // checkbox handlers.
        filterPopup.setOnDismissListener(() -> resetArrows());
    }

    private void resetArrows() {
        allText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.up_arrow, 0);
        distanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.up_arrow, 0);
    }

    private void clearSelection(List<MenuBean> menus) {
        for (MenuBean menu : menus) {
            menu.setSelect(false);
        }
    }

    private void initMenus() {
        typeMenus = new ArrayList<>();
        sortMenus = new ArrayList<>();
        // MenuBean arguments appear to be label, initially selected, id and menu type. Type 1
        // marks category entries and type 2 marks sort entries, and the sort entries also carry
        // the server sort key.
        typeMenus.add(new MenuBean("全部", true, 0, 1));
        typeMenus.add(new MenuBean("景点", false, 1, 1));
        typeMenus.add(new MenuBean("住宿", false, 2, 1));
        typeMenus.add(new MenuBean("美食", false, 3, 1));
        sortMenus.add(new MenuBean("距离优先", true, 1, 2, "dis"));
        sortMenus.add(new MenuBean("好评优先", false, 1, 2, "score"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_layout:
                // The arrow on the tapped header points down while its menu is open, and the other
                // header's arrow is reset.
                allText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.down_arrow, 0);
                distanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.up_arrow, 0);
                filterPopup.show(v, typeMenus);
                break;
            case R.id.distance_layout:
                allText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.up_arrow, 0);
                distanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.down_arrow, 0);
                filterPopup.show(v, sortMenus);
                break;
        }
    }

    private void reloadData() {
        // Clearing items before the request makes the next response replace the list instead of
        // being appended to it.
        items.clear();
        page = 1;
        requestNearby(typeId, sortKey);
    }

    private void loadNextPage() {
        // The page is raised before the request, and onHandleError lowers it again when the
        // request fails.
        page++;
        requestNearby(typeId, sortKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterPopup.close();
    }

    @Override
    protected void initData() {
        requestNearby(typeId, sortKey);

    }

    @Override
    protected void initLayout() {
        // targetId must be read before initData, since every request sends it.
        targetId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_nearby);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {

    }

    private void requestNearby(int menuId, String orderKey) {
        RxHelper.getObservable(ApiClient.getApiService().getNearbyData(targetId, takeFlag, menuId,
                orderKey, page), this)
                .subscribe(new HttpObserver<NearbyBean>(context) {
                    @Override
                    public void onHandleSuccess(NearbyBean nearbyBean) {
                        showNearbyData(nearbyBean);
                    }

                    @Override
                    public void onHandleError(ApiException apiException) {
                        adapter.loadMoreComplete();
                        page--;
                        // Error code 16 gets its own empty view, and other errors go to the
                        // default HttpObserver handling.
                        if (apiException.getErrorCode() == 16){
                            emptyView.setEmptyType(16);
                            adapter.setEmptyView(emptyView);
                        }else {
                            super.onHandleError(apiException);
                        }
                    }
                });
    }

    private void showNearbyData(NearbyBean nearbyBean) {

        // A missing or empty page ends paging. On page 1 it also shows the "no data" empty view
        // with type 2.
        if (nearbyBean.getList() == null || nearbyBean.getList().size() == 0) {
            adapter.loadMoreEnd();
            if (page == 1) {
                emptyView.setEmptyType(2);
                adapter.setEmptyView(emptyView);
                items.clear();
            }
        } else {
            adapter.loadMoreComplete();
            // A short page is the last one. With page_limit 10 and 7 items returned, paging ends
            // and passing true hides the load-more footer.
            if (nearbyBean.getList().size() < nearbyBean.getPage_limit()) {

                adapter.loadMoreEnd(true);
            }
        }
        if (nearbyBean.getList() != null) {
            items.addAll(nearbyBean.getList());
        }
        // The adapter is given the whole accumulated list each time, not just the new page.
        adapter.replaceData(items);
    }

    @Override
    public void onEmptyRefresh() {
        reloadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NearbyBean.Bean item = (NearbyBean.Bean) adapter.getItem(position);
        Intent intent = new Intent(NearbyActivity.this, BusinessDetailActivity.class);
        // Types 1, 2 and 3 map to the scenic, hotel and food detail types. Any other type starts
        // the detail screen with only the "id" extra.
        switch (item.getType()) {
            case 1:
                intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                break;
            case 2:
                intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);
                break;
            case 3:
                intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
                break;
        }
        intent.putExtra("id", item.getC_id());
        startActivity(intent);

    }
}
