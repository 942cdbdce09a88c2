/*
 * Lists the user's own comments in three tabs and calls refresh whenever a tab is picked. tabType,
 * one more than the tab position, is sent with each page request and stamped on every item as its
 * type. Each page's JSON is turned into BeenListBean items by hand, with scores flattened into
 * "name：value" strings, and an optional totals object relabels the tabs. A tap opens the goods,
 * travel-note or scenic detail screen, chosen by the item's module.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.BeenAdapter;
import com.bramelor.tourism.bean.BeenListBean;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.GoodsNavigator;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentFragment extends BaseListFragment {

    /**
     * Starts at 1 to match the first tab; tab positions 0, 1 and 2 become 1, 2 and 3.
     */
    private int tabType = 1;

    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_comment_list;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                MyCommentFragment.this.tabType = tab.getPosition() + 1;
                MyCommentFragment.this.refresh();
            }
        });
    }

    @Override
    protected Observable onStatisticsStart() {
        // The raw result is mapped straight to a list with no StatusMapper step, and the page size
        // comes from parsePageSize.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getCommentList(getPage(), tabType)).map(new Function<BaseResult<JSONObject>, List>() {
            @Override
            public List apply(BaseResult<JSONObject> result) throws Exception {
                setPageSize(parsePageSize(result));
                List beenList = new ArrayList<>();
                JSONArray array = result.getData().getJSONArray("list");
                // Tab counts change only when the response carries a "total" object.
                if (result.getData().containsKey("total")) {
                    JSONObject object = result.getData().getJSONObject("total");
                    updateTabTitles(object);
                }
                if (!array.isEmpty()) {
                    for (int i = 0, size = array.size(); i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        BeenListBean bl = JSON.toJavaObject(obj, BeenListBean.class);
                        bl.setItemType(tabType);
                        // Module "3" items skip score parsing and get no strings. For other
                        // modules, score_info that parses to an object gives one line per key,
                        // e.g. key a with value 5 gives "a：5"; anything else gives an empty list.
                        if (!bl.getModule().equals("3")) {
                            Object parsed = JSON.parse(bl.getScore_info());
                            List<String> strings = new ArrayList<>();
                            if (parsed instanceof JSONObject) {
                                JSONObject object = (JSONObject) parsed;
                                for (String key : object.keySet()) {
                                    strings.add(key + "：" + object.getString(key));
                                }
                            }
                            bl.setStrings(strings);
                        }
                        beenList.add(bl);
                    }
                }
                return beenList;
            }
        });
    }

    private void updateTabTitles(JSONObject object) {
        // Tabs 0, 1 and 2 show the scenic, goods and travel counts; getInteger returns null for a
        // missing key, which prints as "null".
        this.tabLayout.getTabAt(0).setText("景点(" + object.getInteger("scenic") + ")");
        this.tabLayout.getTabAt(1).setText("商品(" + object.getInteger("goods") + ")");
        this.tabLayout.getTabAt(2).setText("微游记(" + object.getInteger("travel") + ")");
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new BeenAdapter(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BeenListBean beenListBean = (BeenListBean) adapter.getItem(position);
        // Module "2" opens the goods screen with the item's type and source id, "3" opens the
        // travel-note detail, and any other module opens the scenic detail.
        if (beenListBean.getModule().equals("2")) {
            GoodsNavigator.launchGoodInfoUI(activity, beenListBean.getType(), beenListBean.getSource_id());
        } else if (beenListBean.getModule().equals("3")) {
            Intent intent = new Intent(activity, TravelsDetailActivity.class);
            intent.putExtra("id", beenListBean.getSource_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ScenicDetailActivity.class);
            intent.putExtra("id", beenListBean.getSource_id());
            startActivity(intent);
        }
    }
}
