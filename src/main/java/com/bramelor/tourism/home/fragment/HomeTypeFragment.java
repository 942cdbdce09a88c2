/*
 * Shows one category's paged list of businesses on the home screen and loads it from the server by
 * type, page and station. It must be a child of HomeFragmentNew, because it casts its parent to
 * read the station id and to send every response back to refreshBnners and onHttpFinish. The first
 * load waits until the page is visible and needLoad is set. refreshDatas restarts at page 1 and
 * loadMoreDatas moves to the next page, and isRefreshing decides whether results replace or append
 * and how an error rolls back.
 */
package com.bramelor.tourism.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.adapter.HomeFoodAdapter;
import com.bramelor.tourism.adapter.HomeHotelAdapter;
import com.bramelor.tourism.adapter.HomeScenicAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.bean.HomeListBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{
    private HomeTypeEnum type;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<HomeListBean,BaseViewHolder> adapter;
    private List<HomeListBean> items = new ArrayList<>();
    /**
     * One-based page number; raised before each load-more request and lowered again when that
     * request fails.
     */
    private int page=1;
    private boolean isRefreshing;
    /**
     * Lets the first visible showing trigger a load only once; resetRefresh arms it again.
     */
    private boolean needLoad = true;
    protected EmptyView emptyView;


    /**
     * The type is stored under "bean" and read back in initArgs; without it createAdapter has no
     * type to switch on.
     */
    public static HomeTypeFragment newInstance(HomeTypeEnum type){
        Bundle bundle =new Bundle();
        bundle.putSerializable("bean",type);
        HomeTypeFragment fragment=new HomeTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onSuccessListener(JSONObject paramResult, int what, int requestTime) {
        JSONObject jsonObject = paramResult.getJSONObject("data");
        JSONArray jsonArray = jsonObject.getJSONArray("business");
        // A refresh empties the list before appending, so page 1 replaces old results; a load-more
        // appends to them.
        if(isRefreshing) items.clear();
        if(jsonArray!=null && jsonArray.size()>0){
            for(int i=0;i<jsonArray.size();i++){
                HomeListBean bean = JSON.toJavaObject(jsonArray.getJSONObject(i),HomeListBean.class);
                items.add(bean);
            }
            adapter.loadMoreComplete();
        }else {
            adapter.loadMoreEnd();
            if (items.size() == 0) {
                showEmptyView();
                emptyView.setEmptyType(2);
            }
        }
        adapter.notifyDataSetChanged();
        ((HomeFragmentNew)getParentFragment()).refreshBnners(paramResult);
        ((HomeFragmentNew)getParentFragment()).onHttpFinish();
    }


    @Override
    public void onErrorListener(String json, int what, int requestTime, int responseCode) {
        ((HomeFragmentNew)getParentFragment()).onHttpFinish();
        showEmptyView();
        // The empty view is attached on every error, but marked with type 16 only when no items
        // are loaded.
        if(items.size()==0) emptyView.setEmptyType(16);
        if(!isRefreshing){
            // A failed load-more rolls the page back, e.g. page 3 fails, page returns to 2, and
            // the next load-more asks for 3 again.
            page--;
            adapter.loadMoreFail();
        }else {
            adapter.loadMoreComplete();
        }
    }

    private void showEmptyView(){
        // Created once and reused; its retry button starts a full refresh from page 1.
        if(adapter.getEmptyView()==null) {
            emptyView = new EmptyView(getContext());
            emptyView.setListener(new EmptyView.EmptyRefreshListener() {
                @Override
                public void onEmptyRefresh() {
                    refreshDatas();
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_type,container,false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; onActivityCreated calls this again with the
        // current hint so the first visible page still loads.
        if(!created) return;
        if(isVisibleToUser && needLoad){
            needLoad = false;
            refreshDatas();
        }
    }

    @Override
    protected void loadData() {
        // The adapter holds the same items list, so adding to items and calling
        // notifyDataSetChanged updates the view.
        adapter=createAdapter();
        adapter.openLoadAnimation(3);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreDatas();
            }
        },recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    protected void bindViews(View rootView) {
        recyclerView= (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        if(getArguments()!=null){
            type= (HomeTypeEnum) getArguments().getSerializable("bean");
        }
    }

    private BaseQuickAdapter<HomeListBean,BaseViewHolder> createAdapter(){
        switch (type){
            case SCENIC_TYPE:
                return new HomeScenicAdapter(R.layout.item_home_scenic, items);
            case FOOD_TYPE:
                return new HomeFoodAdapter(R.layout.item_home_fragment_food, items);
            case HOTEL_TYPE:
                return new HomeHotelAdapter(R.layout.item_home_fragment_hotel, items);
            case SPECIALTY_TYPE:
                // The specialty type reuses the food adapter and layout; any other type gives no
                // adapter.
                return new HomeFoodAdapter(R.layout.item_home_fragment_food,items);
            default:
                return null;
        }

    }

    public void refreshDatas(){
        page = 1;
        isRefreshing = true;
        requestData();
    }

    public void loadMoreDatas(){
        page ++;
        isRefreshing = false;
        requestData();
    }

    private void requestData(){
        JSONObject params = buildCommonParams();
        params.put("page",page);
        params.put("type",type.getType());
        String stationId=((HomeFragmentNew)getParentFragment()).getStationId();
        // station_id is left out of the request when the parent has no station yet.
        if(!TextUtils.isEmpty(stationId)){
            params.put("station_id", stationId);
        }
        presenter.okPost("https://api.travel-app.example/",params);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent1 = new Intent(getContext(),BusinessDetailActivity.class);
        intent1.putExtra("bean",type);
        // position indexes items directly, the same list the adapter shows.
        intent1.putExtra("id",items.get(position).getC_id());
        startActivity(intent1);
    }

    public void resetRefresh(){
        // The next time this page becomes visible it reloads from page 1.
        needLoad = true;

    }

    public void moveTop() {
        recyclerView.smoothScrollToPosition(0);
    }
}
