/*
 * Shows a paged list of travel posts for one tab type and one region, on top of BaseListFragment,
 * which asks onStatisticsStart for each page and puts the returned beans into a
 * TravelsListAdapter. Selecting a tab or choosing a new region (request code 273) reloads from the
 * first page, and an "allTravels" broadcast calls resetRefresh. Tapping a post opens its detail
 * screen for request code 272; the bean and position stored at tap time are then updated or
 * removed from the result. Liking copies the target bean and position before the request, so the
 * success handler updates that row.
 */
package com.bramelor.tourism.fragment.travels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.travels.MicroTravelsActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.bean.TravelsListRes;
import com.bramelor.tourism.feature.travels.TravelRegionSwitchActivity;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.widget.NineGridlayout;
import com.bramelor.tourism.widget.RegionPopup;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TravelsFragment extends BaseListFragment {
    private BigImageDialog imageDialog;
    private RelativeLayout topBarLayout;
    private TabLayout tabLayout;

    /**
     * Sent to getTravelsList as the list type: "1" for the first tab and "2" for any other tab.
     */
    private String tabType = "1";
    private TextView cityNameView;
    /**
     * Current region, sent with every list request and to the region switch screen; replaced by
     * that screen's result.
     */
    private String regionId = "4", regionTitle = "重庆市";
    private View contentView;
    private ImageView publishIcon;
    private ImageView searchIcon;

    /**
     * Set by both onItemClick and toggleLike; onActivityResult for code 272 writes into whichever
     * of them assigned it last.
     */
    private TravelsListBean selectedBean;

    private MyBroad receiver;
    /**
     * Adapter data index of the row being liked, copied in requestLike before the request starts.
     */
    private int likePosition;
    /**
     * Taken from the "id" argument and passed as the first parameter of getTravelsList; stays null
     * when the fragment has no arguments.
     */
    private String travelsId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, so the fragment also works when created with a plain
        // constructor.
        if (getArguments() != null) {
            travelsId = getArguments().getString("id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travels_list;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        contentView = view;
        topBarLayout = view.findViewById(R.id.topBarLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        publishIcon = view.findViewById(R.id.publish_iv);
        searchIcon = view.findViewById(R.id.search_iv);
        cityNameView = view.findViewById(R.id.city_name);
        cityNameView.setOnClickListener(this);
        publishIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // Only onTabSelected acts, so tapping the tab that is already selected does not reload.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 maps to type "1" and every other position to "2"; each change restarts
                // paging through refresh().
                if (tabLayout.getSelectedTabPosition() == 0) {
                    tabType = "1";
                    refresh();
                } else {
                    tabType = "2";
                    refresh();
                }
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
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.publish_iv:   //发布
                // The publish screen opens only when checkLoginOrRedirect returns true.
                if (checkLoginOrRedirect()) {
                    startActivity(new Intent(getContext(), MicroTravelsActivity.class));
                }
                break;
            case R.id.search_iv:    //查询
                showSearchPopup();
                break;
            case R.id.city_name:    //切换城市
                Intent intent = new Intent(getContext(), TravelRegionSwitchActivity.class);
                intent.putExtra("id", regionId);
                intent.putExtra("title", regionTitle);
                // Request code 273 is handled in onActivityResult, where the chosen id and title
                // replace regionId and regionTitle.
                startActivityForResult(intent, 273);
                break;
        }
    }

    private void toggleKeyboard() {
        // toggleSoftInput flips the keyboard state instead of forcing it open.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showSearchPopup() {
        // Moves the whole content view up by the top bar's measured height, for example from 0 to
        // -120 for a 120 px bar, over 350 ms; the popup is shown only after this animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, -topBarLayout.getMeasuredHeight());
        objectAnimator.setDuration(350);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                after();
            }
        });
        objectAnimator.start();
    }

    private void after() {
        // The popup is anchored below topBarLayout and gets the current regionId.
        RegionPopup popup = new RegionPopup(getActivity(), regionId);
        AppUtils.showAsDropDown(popup, topBarLayout);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the opening slide, from minus the bar height back to 0, so the layout
                // returns when the popup closes.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -topBarLayout.getMeasuredHeight(), 0);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.setDuration(350);
                objectAnimator.start();
            }
        });
        // The keyboard is toggled 400 ms later, after the popup is already on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        }, 400);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registered on the host activity and unregistered in onDestroy; the two calls must stay
        // paired.
        receiver = new MyBroad();
        IntentFilter filter = new IntentFilter();
        filter.addAction("allTravels");
        getActivity().registerReceiver(receiver, filter);

        //九宫格图片点击
        ((TravelsListAdapter) getAdapter()).setListener(new NineGridlayout.ItemClickListener() {
            @Override
            public void onClick(int pos, ArrayList<String> dataBean) {
                // The dialog is created once, reused for later image taps and closed in onDestroy.
                if (imageDialog == null) {
                    imageDialog = new BigImageDialog(getContext());
                }
                imageDialog.showListString(dataBean, pos);
            }
        });

        getAdapter().setOnItemChildClickListener((adapter, view, position) -> {
            // position is an index into the adapter data, so headers are not counted; only the
            // like button is handled.
            TravelsListBean listBean = (TravelsListBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.likeTx:
                    toggleLike(listBean, position);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected Observable<List<TravelsListBean>> onStatisticsStart() {
        // Requests the page from getPage() with the current tab type and region; the map stores
        // the server's page_limit as the page size before it returns the list, so the base class
        // can judge whether more pages exist.
        return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().
                getTravelsList(travelsId, getPage(), tabType, regionId, null))
                .map(new Function<BaseResult<TravelsListRes>, List<TravelsListBean>>() {
                    @Override
                    public List<TravelsListBean> apply(BaseResult<TravelsListRes> travelsListResBaseResult) throws Exception {
                        setPageSize(travelsListResBaseResult.getData().getPage_limit());
                        return travelsListResBaseResult.getData().getList();
                    }
                });
    }

    @Override
    protected void loadData() {
        // Initial loading is a full refresh from the first page.
        refresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter(List data) {
        return new TravelsListAdapter(data);
    }

    protected int clickedPosition;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored so the result for request code 272 can update or remove this row.
        clickedPosition = position;
        selectedBean = (TravelsListBean) adapter.getData().get(position);
        Intent intentTravels = new Intent(getContext(), TravelsDetailActivity.class);
        intentTravels.putExtra("id", selectedBean.getArt_id());
        startActivityForResult(intentTravels, 272);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener.
        getActivity().unregisterReceiver(receiver);
        if (imageDialog != null) {
            imageDialog.close();
        }
    }

    /**
     * 点赞
     *
     * @param listBean 选中item信息
     * @param position 选中item位置
     */
    private void toggleLike(final TravelsListBean listBean, int position) {
        selectedBean = listBean;
        likePosition = position;
        // A stored value of 1 is sent as 0 (unlike); any other value is sent as 1 (like).
        int newStatus = selectedBean.getIs_like() == 1 ? 0 : 1;
        requestLike(selectedBean.getArt_id(), newStatus);
    }

    private void requestLike(String id, int type) {
        if (checkLoginOrRedirect()) {
            // Copies the bean and position, so a tap on another row before the response arrives
            // does not move this update to that row.
            final int i = type;
            final TravelsListBean likeBean = selectedBean;
            final int likePos = likePosition;
            RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService()
                    .businessWantGo(id, 2, i))
                    .subscribe(new HttpObserver<JSONObject>(getActivity(), false) {
                        @Override
                        public void onHandleSuccess(JSONObject jsonObject) {
                            showToast(getString(i == 1 ? R.string.likeStr : R.string.likeCancelStr));
                            // The count is adjusted locally by one instead of being fetched again,
                            // e.g. 5 becomes 6 on a like; MyFragment is marked for refresh only on
                            // a like.
                            likeBean.setIs_like(i == 1 ? 1 : 0);
                            int fav_num = likeBean.getFav_num();
                            if (likeBean.getIs_like() == 1) {
                                fav_num++;
                                MyFragment.needRefresh = true;
                            } else {
                                fav_num--;
                            }
                            likeBean.setFav_num(fav_num);
                            // Adapter positions include header views, so data index 3 with one
                            // header becomes item 4; the payload 1 asks for a partial rebind.
                            getAdapter().notifyItemChanged(likePos + getAdapter().getHeaderLayoutCount(), 1);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // The detail screen returns the like state in "tag" (-1 when absent) and the count
                // in "data" (the current count when absent).
                selectedBean.setIs_like(data.getIntExtra("tag", -1));
                selectedBean.setFav_num(data.getIntExtra("data", selectedBean.getFav_num()));
                // One item from the clicked row is redrawn, with the bean as payload and the
                // header offset added.
                getAdapter().notifyItemRangeChanged(clickedPosition + getAdapter().getHeaderLayoutCount(), 1, selectedBean);
            } else if (resultCode == 291) { //删除
                // Result code 291 means the post was deleted on the detail screen, so its row is
                // removed by data index.
                getAdapter().remove(clickedPosition);
            }
        } else if (requestCode == 273) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Both extras replace the current region before the list restarts.
                regionId = data.getStringExtra("id");
                regionTitle = data.getStringExtra("title");
                cityNameView.setText(regionTitle);
                refresh();
            }
        }
    }

    protected class MyBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "allTravels" is handled; it resets and reloads the list.
            switch (action) {
                case "allTravels":
                    resetRefresh();
                    break;
            }
        }
    }
}
