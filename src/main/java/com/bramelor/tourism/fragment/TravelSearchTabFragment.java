/*
 * Shows the travel-note tab of search results for the host SearchResultActivity's keyword. The
 * first response sets both of the host's tab titles, and later pages only add rows. Tapping an
 * image opens a shared image viewer, and tapping a row opens the detail screen with its position.
 * Liking a row toggles it on the server, and the detail screen's result brings the row's like
 * state and count back into step.
 */
package com.bramelor.tourism.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SearchResultActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.SearchTravellistRes;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.widget.NineGridlayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TravelSearchTabFragment extends BaseListFragment<TravelsListBean> {
    /**
     * Created on the first image tap and reused for later ones.
     */
    private BigImageDialog imageViewer;
    /**
     * Makes sure the tab titles are set only once, from the first response.
     */
    private boolean titlesUpdated;//是否已经更新title了

    @Override
    protected Observable<List<TravelsListBean>> onStatisticsStart() {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().searchTravellist(((SearchResultActivity) getActivity()).getKeyword(),
                getPage()))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<SearchTravellistRes>, ObservableSource<List<TravelsListBean>>>() {
                    @Override
                    public ObservableSource<List<TravelsListBean>> apply(final BaseResult<SearchTravellistRes> result) throws Exception {
                        setPageSize(result.getData().getPage_limit());
                        // This step runs on the main thread because it touches the flag and the
                        // host activity.
                        return Observable.create(new ObservableOnSubscribe<List<TravelsListBean>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<TravelsListBean>> e) throws Exception {
                                // The flag is set before the titles, so later pages skip this
                                // block even on refresh.
                                if (!titlesUpdated) {
                                    titlesUpdated = true;
                                    //更新下标题
                                    ((SearchResultActivity) getActivity()).setTabTitle(0, "景点（" + result.getData().getScenic_total() + "）");
                                    ((SearchResultActivity) getActivity()).setTabTitle(1, "微游记（" + result.getData().getTravel_total() + "）");
                                }
                                e.onNext(result.getData().getList());
                                e.onComplete();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread());
                    }
                });
    }



    @Override
    protected BaseQuickAdapter createAdapter(List<TravelsListBean> list) {
        TravelsListAdapter adapter = new TravelsListAdapter(null);
        // Image taps in a row's grid open the shared viewer at the tapped index instead of the
        // detail screen.
        adapter.setListener(new NineGridlayout.ItemClickListener() {
            @Override
            public void onClick(int imgPos, ArrayList<String> imgList) {
                if (imageViewer == null) {
                    imageViewer = new BigImageDialog(activity);
                }
                imageViewer.showListString(imgList, imgPos);
            }
        });
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TravelsListBean bean = getItem(position);
        Intent intent = new Intent(activity, TravelsDetailActivity.class);
        intent.putExtra("id", bean.getArt_id());
        // The position is sent along so the result can update this row without searching the list.
        intent.putExtra("position", position);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        super.onItemChildClick(adapter, view, position);
        if (view.getId() == R.id.likeTx) {//喜欢
            // The request asks for 0 when the note is liked and 1 otherwise. Local state changes
            // only on success: is_like 1 with fav_num 10 becomes 0 with 9, and the reverse adds
            // one.
            if (isLoggedIn()) {
                final TravelsListBean travels = getItem(position);
                RxHelper.getObservable(ApiServiceProvider.getApiService()
                        .businessWantGo(travels.getArt_id(), 2, travels.getIs_like() == 1 ? 0 : 1)).subscribe(new HttpObserver<JSONObject>(activity, false) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        if (travels.getIs_like() == 1) {
                            travels.setIs_like(0);
                            travels.setFav_num(travels.getFav_num() - 1);
                            ToastUtils.showToast("已取消");
                        } else {
                            travels.setIs_like(1);
                            travels.setFav_num(travels.getFav_num() + 1);
                            ToastUtils.showToast("已喜欢");
                        }
                        // The captured position and bean are used, so the change lands on the row
                        // that was tapped.
                        getAdapter().notifyItemChanged(position);
                    }
                });
            } else {
                checkLoginOrRedirect();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//统一解决点赞
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // A missing position gives -1, which skips the update; a missing "islike" counts as
            // not liked.
            int pos = data.getIntExtra("position", -1);
            if (pos > -1) {
                int isLike = data.getIntExtra("islike", 0);
                TravelsListBean bean = getItem(pos);
                // Changes only when the state differs, so the count is not adjusted twice for a
                // like already applied here. The decrease stops at 0, so a count of 0 stays 0.
                if (isLike != bean.getIs_like()) {
                    bean.setIs_like(isLike);
                    if (isLike == 1) {
                        bean.setFav_num(bean.getFav_num() + 1);
                    } else {
                        bean.setFav_num(bean.getFav_num() - 1 >= 0 ? bean.getFav_num() - 1 : 0);
                    }
                    getAdapter().notifyItemChanged(pos);
                }
            }
        }
    }
}
