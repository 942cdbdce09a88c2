/*
 * Shows a paged list of special topics and opens a topic page when a row is tapped. It uses the
 * base list with raw types: onStatisticsStart emits each page's list as one item and records its
 * page limit, and onItemClick casts rows back to SubjectParser.ListBean.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.adapter.SubjectAdapter;
import com.bramelor.tourism.data.model.SubjectParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class SubjectFragment extends BaseListFragment {

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject_list;
    }

    @Override
    protected Observable<List> onStatisticsStart() {
        // StatusMapper handles the result status, then the second step records the page limit and
        // emits the page's list as one item.
        return RxHelper.getObservable(ApiServiceProvider.getApiService()
                .getSpecialList(getPage())).flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<SubjectParser>, ObservableSource<List<SubjectParser.ListBean>>>() {
                    @Override
                    public ObservableSource<List<SubjectParser.ListBean>> apply(BaseResult<SubjectParser> result) throws Exception {
                        setPageSize(result.getData().getPage_limit());
                        return Observable.fromArray(result.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new SubjectAdapter(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are raw Objects because the class is raw, so the cast relies on the adapter only
        // holding ListBean items.
        SubjectParser.ListBean bean = (SubjectParser.ListBean) getItem(position);
        Intent intent = new Intent(getContext(), SpecialTopicPageActivity.class);
        intent.putExtra("id", bean.getSpecial_id());
        startActivity(intent);
    }
}
