/*
 * Shows the paged questions for one target inside a ScoreListActivity and lets the user ask or
 * open a question. The target id is read from the host's intent in initView and is then used both
 * for page requests and for the ask screen. Each response updates the host's comment and question
 * counts. Results from the edit and detail screens either reload the list or remove one row
 * locally.
 */
package com.bramelor.tourism.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.activity.home.ScienceAskEditActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.adapter.ScienceAskListAdapter;
import com.bramelor.tourism.bean.ScienceAskRes;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ScienceAskListFragment extends BaseListFragment<ScienceAskRes.AskListBean> {
    /**
     * Button that opens the ask screen; this fragment listens for its clicks.
     */
    private View askButton;
    /**
     * Id taken from the host activity's "id" extra; null if the extra is missing.
     */
    private String targetId;

    public static ScienceAskListFragment getInstance() {
        return new ScienceAskListFragment();
    }

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        askButton = v.findViewById(R.id.gotoAskTv);
        askButton.setOnClickListener(this);
        // Read here, so any page request made before initView would send a null target.
        targetId = activity.getIntent().getStringExtra("id");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.gotoAskTv) {
            // Signed-in users open the editor with request code 123; others go through
            // checkLoginOrRedirect.
            if (isLoggedIn()) {
                Intent intent = new Intent(activity, ScienceAskEditActivity.class);
                intent.putExtra("id", targetId);
                startActivityForResult(intent, 123);
            } else {
                checkLoginOrRedirect();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_science_ask_list;
    }

    @Override
    protected Observable<List<ScienceAskRes.AskListBean>> onStatisticsStart() {
        // Each page also pushes the comment and question totals into the host, so the host must be
        // a ScoreListActivity or the cast fails.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicAsk(targetId,
                getPage()))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<ScienceAskRes>, ObservableSource<List<ScienceAskRes.AskListBean>>>() {
                    @Override
                    public ObservableSource<List<ScienceAskRes.AskListBean>> apply(BaseResult<ScienceAskRes> result) throws Exception {
                        ((ScoreListActivity) activity).setTitleCount(result.getData().getComment_total(), result.getData().getAsk_total());
                        setPageSize(result.getData().getPage_limit());
                        return Observable.fromArray(result.getData().getAsk_list());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<ScienceAskRes.AskListBean> list) {
        return new ScienceAskListAdapter(R.layout.item_science_ask, list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, ScienceAskDetalActivity.class);
        intent.putExtra("id", getItem(position).getAsk_id());
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the ask editor; a new question reloads the whole list.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            //发问题，成功
            l_refresh();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // When the detail screen returns an "id", only the first row with that ask id is
            // removed and the host count is set to the rows left. For example, 5 loaded rows
            // become 4 and the count reads "4". Without an id, the list is reloaded.
            if (data != null && data.hasExtra("id")) {
                String id = data.getStringExtra("id");
                for (int i = 0; i < getAdapter().getData().size(); i++) {
                    // equals is called on each row's id, so a row with a null ask id would throw
                    // here.
                    if (getAdapter().getData().get(i).getAsk_id().equals(id)) {
                        getAdapter().getData().remove(i);
                        getAdapter().notifyItemRemoved(i);
                        ((ScoreListActivity) activity).setAskCount("" + getAdapter().getData().size());
                        break;
                    }
                }
            } else {
                l_refresh();
            }
        }
    }

    /**
     * Thin wrapper over the base refresh; both result branches use it.
     */
    private void l_refresh() {
        refresh();
    }
}
