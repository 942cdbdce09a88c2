/*
 * Shows the scenic tab of search results for the host SearchResultActivity's keyword, with area
 * and sort filters. Every page request sends the keyword, page, sort key and both area ids. The
 * first response builds the area list with an added "all" entry and sets both tab titles. Page 1
 * may also put a special-topic row first. The area and order popups stay unusable until that first
 * response has set areaTotals. Choosing a filter stores it in the fields and reloads the list.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SearchResultActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.adapter.HomeBusinessAdapter;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.view.SearchOrderPopup;
import com.bramelor.tourism.view.SwitchCityPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends BaseListFragment<MultiItemEntity> {
    private TextView areaView;
    private TextView orderView;
    /**
     * Null until the first response arrives; both click handlers return early while it is null.
     */
    private List<SearchListRes.AreaTotal> areaTotals;
    private SwitchCityPopup cityPopup;
    private SearchOrderPopup orderPopup;
    /**
     * Sort key from the order popup; stays null until one is chosen.
     */
    private String orderKey;
    /**
     * Selected parent and child area ids; an empty parent id means all areas.
     */
    private String areaFilterId;
    private String childAreaId;

    @Override
    protected Observable<List<MultiItemEntity>> onStatisticsStart() {
        // The keyword comes from the host, so this fragment only works inside a
        // SearchResultActivity.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().searchResult(((SearchResultActivity) getActivity()).getKeyword(),
                getPage(), orderKey, areaFilterId, childAreaId))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<SearchListRes>, ObservableSource<List<MultiItemEntity>>>() {
                    @Override
                    public ObservableSource<List<MultiItemEntity>> apply(final BaseResult<SearchListRes> result) throws Exception {
                        setPageSize(result.getData().getPage_limit());
                        // The emission body runs on the main thread because it writes fields and
                        // calls the activity's setTabTitle.
                        return Observable.create(new ObservableOnSubscribe<List<MultiItemEntity>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<MultiItemEntity>> e) throws Exception {
                                // Runs only for the first response, so later pages or filter
                                // changes never rebuild the area list or the titles.
                                if (areaTotals == null) {
                                    areaTotals = result.getData().getArea_total();
                                    if (areaTotals == null) {
                                        areaTotals = new ArrayList<>();
                                    }
                                    // The "全部" entry has an empty id and totals all areas. For
                                    // example, areas with 3 and 5 results give it 8, and it is
                                    // inserted at index 0.
                                    SearchListRes.AreaTotal areaAll = new SearchListRes.AreaTotal();
                                    areaAll.setId("");
                                    areaAll.setName("全部");
                                    int tatalcount = 0;
                                    for (SearchListRes.AreaTotal areaTotal : areaTotals) {
                                        tatalcount += areaTotal.getTotal();
                                    }
                                    areaAll.setTotal(tatalcount);
                                    areaTotals.add(0, areaAll);
                                    //更新下标题
                                    ((SearchResultActivity) getActivity()).setTabTitle(0, "景点（" + result.getData().getScenic_total() + "）");
                                    ((SearchResultActivity) getActivity()).setTabTitle(1, "微游记（" + result.getData().getTravel_total() + "）");
                                }
                                List<MultiItemEntity> list = new ArrayList<>();
                                // The special topic appears only on page 1, and only if it exists
                                // with a non-empty special_id, so it is never repeated on later
                                // pages.
                                if (getPage() == 1) {
                                    //第一页需要加上专题
                                    if (result.getData().getSpecial() != null && !TextUtils.isEmpty(result.getData().getSpecial().getSpecial_id())) {
                                        list.add(result.getData().getSpecial());
                                    }
                                }
                                list.addAll(result.getData().getList());
                                e.onNext(list);
                                e.onComplete();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread());
                    }
                });
    }



    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        areaView = (TextView) v.findViewById(R.id.showAreaView);
        areaView.setOnClickListener(this);
        orderView = (TextView) v.findViewById(R.id.showOrderView);
        orderView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_tab;
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        // The adapter starts empty; it is cast to HomeBusinessAdapter in onItemClick.
        return new HomeBusinessAdapter(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity = ((HomeBusinessAdapter) adapter).getItem(position);
        // Type 2 rows are scenic businesses and type 1 is the special topic; other types do
        // nothing on tap.
        if (entity.getItemType() == 2) {
            Intent intent = new Intent(getActivity(), ScenicDetailActivity.class);
            intent.putExtra("id", ((HomeRes.BusinessBean) entity).getC_id());
            intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
            startActivity(intent);
        } else if (entity.getItemType() == 1) {
            Intent intent = new Intent(getActivity(), SpecialTopicPageActivity.class);
            HomeRes.ScenicZtBean specialBean = (HomeRes.ScenicZtBean) entity;
            intent.putExtra("id", specialBean.getSpecial_id());
            intent.putExtra("title", specialBean.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.showAreaView:
                if (areaTotals == null) {
                    return;
                }
                // The popup is created once and gets areaTotals only then, so it keeps the list
                // built from the first response.
                if (cityPopup == null) {
                    cityPopup = new SwitchCityPopup(getActivity());
                    cityPopup.setOnCitySelectListener(new SwitchCityPopup.OnCitySelectListener() {
                        @Override
                        public void onCitySelect(SearchListRes.AreaTotal city, SearchListRes.AreaTotal.ChildBean child) {
                            // Both ids are stored before the label is built. With a city "A" and
                            // child "B" the label reads "A/B"; a child with an empty id shows just
                            // "A"; an empty city id shows "全部地区". Then the list reloads with the
                            // new filter.
                            areaFilterId = city.getId();
                            childAreaId = child.getId();
                            StringBuffer sb = new StringBuffer();
                            if (!TextUtils.isEmpty(city.getId())) {
                                sb.append(city.getName());
                                if (!TextUtils.isEmpty(child.getId())) {
                                    sb.append("/");
                                    sb.append(child.getName());
                                }
                            } else {
                                sb.append("全部地区");
                            }
                            areaView.setText(sb);
                            refresh();
                        }
                    });
                    cityPopup.setAreas(areaTotals);
                }
                AppUtils.showAsDropDown(cityPopup, areaView);
                break;
            case R.id.showOrderView:
                // The order popup also waits for the first response, even though it does not use
                // the area list.
                if (areaTotals == null) {
                    return;
                }
                if (orderPopup == null) {
                    orderPopup = new SearchOrderPopup(getActivity());
                    orderPopup.setOnOrderSelectListener(new SearchOrderPopup.OnOrderSelectListener() {
                        @Override
                        public void onOrderSelect(LabeledValue value) {
                            // The chosen key is sent with the next requests, and the label shows
                            // its display name.
                            orderKey = value.getKey();
                            orderView.setText(value.getDisplayName());
                            refresh();
                        }
                    });
                }
                AppUtils.showAsDropDown(orderPopup, orderView);
                break;
        }
    }
}
