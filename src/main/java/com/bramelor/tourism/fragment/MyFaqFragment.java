/*
 * Lists the user's questions and answers in two tabs. tabType, the tab position plus one, is sent
 * with each page request and also serves as the row view type. onStatisticsStart checks the
 * response with StatusMapper, sets the page size, writes the totals into the tab titles, and
 * stamps every item with tabType before emitting the list. MyFaqAdapter maps type 1 to the
 * question layout and type 2 to the answer layout, and a tap opens the detail screen by ask id.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.bean.MyFaqBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的问答
 */

public class MyFaqFragment extends BaseListFragment {
    private TabLayout tabLayout;
    /**
     * 1 for the questions tab and 2 for answers; MyFaqAdapter also uses it as the item view type.
     */
    private int tabType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_faq_list;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabType = tab.getPosition() + 1;
                refresh();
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
    protected Observable onStatisticsStart() {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getQAList(getPage(), tabType)).flatMap(new StatusMapper()).flatMap(new Function<BaseResult<MyFaqBean>, ObservableSource<List<MyFaqBean.ListBean>>>() {
            @Override
            public ObservableSource<List<MyFaqBean.ListBean>> apply(BaseResult<MyFaqBean> result) throws Exception {
                MyFaqBean myFaqBean = result.getData();
                setPageSize(myFaqBean.getPage_limit());
                updateTabTitles(myFaqBean.getTotal().getQuestion(), myFaqBean.getTotal().getAsk());
                // Every item gets the current tabType, so the adapter draws the whole page with
                // the question or the answer layout.
                int size = myFaqBean.getList().size();
                for (int i = 0; i < size; i++) {
                    myFaqBean.getList().get(i).setItemType(tabType);
                }
                return Observable.fromArray(myFaqBean.getList());
            }
        });
    }

    private void updateTabTitles(int question, int ask) {
        // Tab 0 shows the question total and tab 1 the answer total from the same response.
        tabLayout.getTabAt(0).setText("提问(" + question + ")");
        tabLayout.getTabAt(1).setText("回答(" + ask + ")");

    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new MyFaqAdapter(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both tabs open the same detail screen, keyed by the item's ask id.
        List<MyFaqBean.ListBean> list = ((MyFaqAdapter) adapter).getData();
        Intent intent = new Intent(activity, ScienceAskDetalActivity.class);
        intent.putExtra("id", list.get(position).getAsk_id());
        startActivity(intent);
    }

    public class MyFaqAdapter extends BaseMultiItemQuickAdapter {


        protected void bindItem(TMBaseViewHolder helper, MyFaqBean.ListBean bean) {
            // Type 1 rows show the question text with its answer count; type 2 rows show the
            // question text and the answer content.
            if (helper.getItemViewType() == 1) {
                helper.setText(R.id.timeTv, bean.getCreate_time())
                        .setText(R.id.askCountTv, bean.getAnswer_total() + "个回答")
                        .setText(R.id.askTitleTv, bean.getContent());
            } else {
                helper.setText(R.id.timeTv, bean.getCreate_time())
                        .setText(R.id.askTitleTv, bean.getAsk_content())
                        .setText(R.id.answerTitleTv, bean.getAnswer_content());
            }
        }


        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem((TMBaseViewHolder) helper, (MyFaqBean.ListBean) item);
        }

        public MyFaqAdapter(@Nullable List<MyFaqBean.ListBean> data) {
            super(data);
            // These numbers must match the tabType values set on items; an item of any other type
            // has no layout registered.
            addItemType(1, R.layout.item_my_ask);
            addItemType(2, R.layout.item_my_answer);
        }
    }
}
