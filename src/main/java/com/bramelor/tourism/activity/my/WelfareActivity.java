/*
 * Lists welfare entries from one API call and opens each one in the in-app web view. fetchPage
 * ignores the page number, reads the "list" array from the response data, converts it to
 * WelfareBean objects and emits that whole list as one item. onItemClick passes the tapped entry's
 * title and URL to WebViewActivity.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.adapter.WelfareAdapter;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.WelfareBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class WelfareActivity extends BaseListActivity {
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected Observable<List<WelfareBean>> fetchPage(int page) {
        return RxHelper.getObservable(ApiClient.getApiService().getWelfare(),this)
                .flatMap(new Function<BaseResult<JSONObject>, ObservableSource<List<WelfareBean>>>() {
                    @Override
                    public ObservableSource<List<WelfareBean>> apply(BaseResult<JSONObject> baseResult) throws Exception {
                        // Writing the array back to JSON text lets fastjson parse it straight into
                        // typed beans. fromArray with one list argument emits that list once, as
                        // the whole page.
                        return Observable.fromArray(JSON.parseArray(baseResult.getData().getJSONArray("list").toJSONString(), WelfareBean.class));
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new WelfareAdapter(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's own data, so the position matches the row on screen.
        WelfareBean item = (WelfareBean) adapter.getData().get(position);
        Intent intent = new Intent(WelfareActivity.this,WebViewActivity.class);
        intent.putExtra("web_title",item.getNews_title());
        intent.putExtra("web_url",item.getUrl());
        startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return "星途福利";
    }
}
