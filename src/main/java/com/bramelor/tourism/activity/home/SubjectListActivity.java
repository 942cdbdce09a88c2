/*
 * Paged list of recommended topics built on BaseListActivity. fetchPage loads one page and reports
 * the server's page size, createAdapter wraps the rows in SubjectAdapter, and tapping a row opens
 * SpecialTopicPageActivity with that row's special id.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.SubjectAdapter;
import com.bramelor.tourism.data.model.SubjectParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 精品推荐列表
 */

public class SubjectListActivity extends BaseListActivity {

    private TextView titleView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_subject_list);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected BaseQuickAdapter createAdapter(List data) {
        return new SubjectAdapter(data);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because fetchPage emits lists of SubjectParser.ListBean.
        SubjectParser.ListBean bean = (SubjectParser.ListBean) getItem(position);
        Intent intent = new Intent(activity, SpecialTopicPageActivity.class);
        // The key "id" is the one SpecialTopicPageActivity reads to load its topic.
        intent.putExtra("id", bean.getSpecial_id());
        startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return "精品推荐";
    }

    @Override
    protected Observable<List> fetchPage(final int pageNum) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getSpecialList(pageNum))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<SubjectParser>, ObservableSource<List<SubjectParser.ListBean>>>() {
                    @Override
                    public ObservableSource<List<SubjectParser.ListBean>> apply(BaseResult<SubjectParser> subjectParserBaseResult) throws Exception {
                        // The page size is updated from each response's page_limit before its rows
                        // are emitted.
                        setPageSize(subjectParserBaseResult.getData().getPage_limit());
                        // With a single List argument, fromArray emits the whole list as one item,
                        // which matches the Observable<List> return type.
                        return Observable.fromArray(subjectParserBaseResult.getData().getList());
                    }
                });
    }
}
