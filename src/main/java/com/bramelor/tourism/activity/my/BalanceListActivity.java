/*
 * Pages through balance records of the type chosen by a tab and opens a record's detail page on
 * tap. Selecting a tab stores its position as cashType and refreshes the list. fetchPage then asks
 * the server for that type and page, records the page size, and turns the response's list array
 * into BalanceBean objects for BalanceDetailAdapter.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.BalanceDetailAdapter;
import com.bramelor.tourism.bean.BalanceBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BalanceListActivity extends BaseListActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    /**
     * Tab position sent as the cash type; it stays 0 until a tab is selected.
     */
    private int cashType;

    @Override
    protected BaseQuickAdapter createAdapter(List dataList) {
        return new BalanceDetailAdapter(dataList);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_balance_list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BalanceBean bean = (BalanceBean) adapter.getData().get(position);
        Intent finance_details = new Intent(this, BalanceDetailActivity.class);
        // Passed under the key bean, which BalanceDetailActivity reads in initLayout.
        finance_details.putExtra("bean", bean);
        startActivity(finance_details);
    }


    @Override
    protected Observable<List> fetchPage(int page) {
        return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getCashList(cashType, page), this)
                .map(new Function<BaseResult<JSONObject>, List>() {
                    @Override
                    public List apply(BaseResult<JSONObject> jsonObject) throws Exception {
                        // The page size is set from each response before its items are returned.
                        setPageSize(parsePageSize(jsonObject));
                        JSONArray billList = jsonObject.getData().getJSONArray("list");
                        List<BalanceBean> balanceBeans = new ArrayList<>();
                        // An empty array yields an empty list.
                        if (!billList.isEmpty()) {
                            for (int i = 0; i < billList.size(); i++) {
                                JSONObject jsObj = billList.getJSONObject(i);
                                BalanceBean bean = JSON.toJavaObject(jsObj, BalanceBean.class);
                                balanceBeans.add(bean);
                            }
                        }
                        return balanceBeans;
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "余额明细";
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the type, e.g. the second tab sends 1; reselecting
        // a tab does nothing.
        cashType = tab.getPosition();
        refresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
