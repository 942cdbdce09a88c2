/*
 * Pages the user's bills from the bill-list endpoint and opens the detail screen for a tapped
 * bill. The base list activity calls fetchPage with a page number and renders the returned list
 * through BillListAdapter. Each JSON entry is converted into a BillItem so that its log_id is
 * available when a row is tapped.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.adapter.BillListAdapter;
import com.bramelor.tourism.bean.BillBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单，点击进入账单详情
 */
public class BillListActivity extends BaseListActivity {

    @Override
    protected BaseQuickAdapter createAdapter(List dataList) {
        return new BillListAdapter(dataList);
    }

    @Override
    protected Observable fetchPage(int page) {
        return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getBillList(page), this)
                .map(new Function<BaseResult<JSONObject>, List>() {
                    @Override
                    public List apply(BaseResult<JSONObject> result) throws Exception {
                        // Runs before parsing so the base class sees the paging info from this
                        // response even when the list turns out empty.
                        setPageSize(result);
                        JSONArray billList = result.getData().getJSONArray("list");
                        List<BillItem> bills = new ArrayList<>();
                        // A missing "list" array yields an empty page rather than an error.
                        if (billList != null) {
                            for (int i = 0; i < billList.size(); i++) {
                                bills.add(JSON.toJavaObject(billList.getJSONObject(i), BillItem.class));
                            }
                        }
                        return bills;
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because fetchPage fills the adapter only with BillItem objects.
        BillItem bill = (BillItem) adapter.getData().get(position);
        Intent intent = new Intent(this, BillDetailActivity.class);
        // The detail screen receives the bill's log_id under the key "id".
        intent.putExtra("id", bill.getLog_id());
        startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return "我的账单";
    }

    /**
     * 列表中的账单，带详情所需的log_id
     */
    public static class BillItem extends BillBean {
        /**
         * Filled by fastjson through the setter when each list entry is converted.
         */
        private String log_id;

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }
    }
}
