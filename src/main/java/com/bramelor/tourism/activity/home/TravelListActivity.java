/*
 * Shows a paged list of travel notes for the id passed in the intent, with a header whose two
 * buttons switch the sort order between "1" and "2" and reload the list. Each page is fetched
 * through fetchPage, which also takes the page size from the response. Tapping a row opens its
 * detail screen for a result; on return the remembered row either gets its like state and like
 * count updated, or is removed when the result code is 291.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.bean.TravelsListRes;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 微游记,列表
 */
public class TravelListActivity extends BaseListActivity<TravelsListBean> {
    /**
     * Position and bean of the last tapped row, kept so onActivityResult can update or remove that
     * row.
     */
    protected int selectedPosition;
    private View headView;
    private String travelId;
    /**
     * Starts as "2", the same value the hot button sets, so the first load uses that order.
     */
    private String sortType = "2";
    private TravelsListBean selectedBean;

    @Override
    protected void initView() {
        super.initView();
        headView = LayoutInflater.from(this).inflate(R.layout.view_travels_head, null);
        headView.findViewById(R.id.search_layout).setVisibility(View.GONE);
        // Both buttons are passed to each handler, so either click can recolor the pair and mark
        // the chosen one as active.
        TextView selectedButton = headView.findViewById(R.id.selectedButton);
        TextView hotButton = headView.findViewById(R.id.hotButton);
        selectedButton.setOnClickListener(v -> onSelectedClick(selectedButton, hotButton, v));
        hotButton.setOnClickListener(v -> onHotClick(selectedButton, hotButton, v));
    }


    private void onSelectedClick(TextView selectedButton, TextView hotButton, View v) {
        sortType = "1";
        selectedButton.setTextColor(getResources().getColor(R.color.color_333));
        hotButton.setTextColor(getResources().getColor(R.color.color_999));
        refresh();
    }

    private void onHotClick(TextView selectedButton, TextView hotButton, View v) {
        sortType = "2";
        selectedButton.setTextColor(getResources().getColor(R.color.color_999));
        hotButton.setTextColor(getResources().getColor(R.color.color_333));
        refresh();
    }

    @Override
    protected void initData() {
        // Read before super.initData(), so travelId is already set for anything that method
        // triggers.
        travelId = getIntent().getStringExtra("id");
        super.initData();
        getAdapter().addHeaderView(headView);
        String title = getIntent().getStringExtra("title");
        SpannableString spannableString = new SpannableString("微游记 " + title);
        // The span starts at index 4, right after the three-character prefix and its space, so
        // only the passed title is drawn at half size.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setToolbarTitle(spannableString);
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected Observable<List<TravelsListBean>> fetchPage(int pageNum) {

        return RxHelper.getObservable(ApiClient.getApiService().getTravelsList(travelId, pageNum, sortType, null, null))
                .map(new Function<BaseResult<TravelsListRes>, List<TravelsListBean>>() {
                    @Override
                    public List<TravelsListBean> apply(BaseResult<TravelsListRes> baseResult) throws Exception {
                        // The page size is updated from each response's page_limit, not fixed on
                        // the client.
                        setPageSize(baseResult.getData().getPage_limit());
                        return baseResult.getData().getList();
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<TravelsListBean> data) {
        return new TravelsListAdapter(data);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        selectedBean = (TravelsListBean) adapter.getData().get(position);
        Intent intent = new Intent(activity, TravelsDetailActivity.class);
        intent.putExtra("id", selectedBean.getArt_id());
        // Request code 272 identifies this detail screen in onActivityResult.
        startActivityForResult(intent, 272);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272) {
            if (resultCode == RESULT_OK && data != null) {
                //刷新点赞
                selectedBean.setIs_like(data.getIntExtra("tag", -1));
                selectedBean.setFav_num(data.getIntExtra("data", selectedBean.getFav_num()));
                // The row is offset by the header count to get its adapter position, and the bean
                // is passed as the payload.
                getAdapter().notifyItemRangeChanged(selectedPosition + getAdapter().getHeaderLayoutCount(), 1, selectedBean);
            } else if (resultCode == 291) {
                // Removed by its data index, without the header offset that the update above adds.
                getAdapter().remove(selectedPosition);
            }
        }
    }
}
