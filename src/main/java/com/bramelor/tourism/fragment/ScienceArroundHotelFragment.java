/*
 * Lists businesses for one category through businessScenicaround with the fixed second argument
 * "2", using its own layout with a search field above the list. Typing shows or hides the search
 * button. Both the keyboard search action and the button store the field's text in keyword and
 * reload the list, unless a swipe refresh is already running. categoryId is passed in by
 * newInstance and kept across recreation through the instance state bundle. Row and child clicks
 * route like the other category lists.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.adapter.ScienceArroundFoodAdapter;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ScienceArroundHotelFragment extends BaseListFragment<BusinessScenicaroundRes.ListBean> {
    /**
     * categoryId is sent with each request; keyword holds the last text submitted from the search
     * field.
     */
    private String categoryId, keyword;

    public static ScienceArroundHotelFragment newInstance(String categoryId) {
        ScienceArroundHotelFragment f = new ScienceArroundHotelFragment();
        f.categoryId = categoryId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only when the fragment is recreated; on first creation the newInstance value
        // stays.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("categoryId", categoryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_science_arround_hotel;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The edit field and the search button come from fragment_science_arround_hotel.
        EditText text = (EditText) view.findViewById(R.id.textView);
        TextView searchView = (TextView) view.findViewById(R.id.search);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search action
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard and captures the text before reloading.
                    AppUtils.hideSoftKeyboard(activity);
                    keyword = v.getText().toString();
                    // Skips the reload when there is no swipe layout or one is already refreshing,
                    // so a second request is not started on top of it.
                    if (getSwipeLayout() != null && !getSwipeLayout().isRefreshing()) {
                        refresh();
                    }
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button shows as soon as the field holds one character and hides again when
                // it is cleared.
                if (s.length() > 0) {
                    searchView.setVisibility(View.VISIBLE);
                } else {
                    searchView.setVisibility(View.GONE);
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = text.getText().toString();
                // Same guard as the keyboard path; here the keyboard is hidden after the reload is
                // started.
                if (getSwipeLayout() != null && !getSwipeLayout().isRefreshing()) {
                    refresh();
                }
                AppUtils.hideSoftKeyboard(activity);
            }
        });
    }

    @Override
    protected Observable<List<BusinessScenicaroundRes.ListBean>> onStatisticsStart() {
        // StatusMapper handles the response status first. Then page_limit becomes the page size
        // and the list is emitted as one item.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().businessScenicaround(categoryId, "2", getPage()))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<BusinessScenicaroundRes>, ObservableSource<List<BusinessScenicaroundRes.ListBean>>>() {
                    @Override
                    public ObservableSource<List<BusinessScenicaroundRes.ListBean>> apply(BaseResult<BusinessScenicaroundRes> response) throws Exception {
                        setPageSize(response.getData().getPage_limit());
                        return Observable.fromArray(response.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<BusinessScenicaroundRes.ListBean> datas) {
        return new ScienceArroundFoodAdapter(R.layout.item_science_arround_food, datas);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        // The id passed is goods_id from the row's goods_list.
        intent.putExtra("id", getItem(position).getGoods_list().getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Any child view opens the business detail with FOOD_TYPE, the same type the food list
        // uses.
        Intent intent = new Intent(getActivity(), BusinessDetailActivity.class);
        intent.putExtra("id", getItem(position).getC_id());
        intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
        startActivity(intent);
    }
}
