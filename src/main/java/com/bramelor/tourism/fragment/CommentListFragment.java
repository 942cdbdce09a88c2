/*
 * Lists comments and ratings for one target, under a header with the source title, comment count,
 * per-aspect rating bars and their average. initView reads the target id, type, rating enum and a
 * comment-allowed flag from the host activity's intent. onStatisticsStart requests each page;
 * along the way it stores the info block, refreshes the header and sets the page size. The header
 * rows are built once, but scores, the average and the comment button's visibility are recomputed
 * for every page. Returning OK from the scoring screen under request code 100 reloads the list.
 */
package com.bramelor.tourism.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScoreActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.adapter.ScoreListAdapter;
import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.view.ReportDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论详情
 */

public class CommentListFragment extends BaseListFragment<ScoreListRes.Score> implements ReportDialog.OnReportConfirmListener<ScoreListRes.Score> {
    private View headerView;
    private HomeTypeEnum homeType;
    private View commentButton;//评论按钮
    private ScoreListRes.InfoBean scoreInfo;
    private TextView sourceTitleView;
    /**
     * Set on the first updateHeader call, so the labels, rating-bar rows and button listener are
     * set up only once per fragment instance.
     */
    private boolean headerLoaded;

    /**
     * Read from the host intent and true by default; when false, the comment button stays hidden
     * whatever the server returns.
     */
    private boolean commentAllowed;

    private String targetId;

    /**
     * -1 when the intent has no "type" extra; any negative value hides the comment button in
     * updateHeader.
     */
    private int targetType;//评分类型
    private TextView commentCountView;
    private TextView scoreSumView;
    private ReportDialog<ScoreListRes.Score> reportDialog;
    /**
     * Maps each aspect's display name to its RatingBar; filled once in updateHeader, and the same
     * names are the keys looked up in the score JSON.
     */
    private Map<String, RatingBar> ratingBars = new HashMap<>();

    public static CommentListFragment getInstance() {
        return new CommentListFragment();
    }


    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        reportDialog = new ReportDialog<>(activity);
        reportDialog.setListener(this);
        commentButton = view.findViewById(R.id.gotoScriTv);
        sourceTitleView = view.findViewById(R.id.sourceTitleTv);
        commentCountView = view.findViewById(R.id.scoreCountTv);
        scoreSumView = view.findViewById(R.id.scoreSumTv);
        headerView = view.findViewById(R.id.headerView);
        targetId = activity.getIntent().getStringExtra("id");
        targetType = activity.getIntent().getIntExtra("type", -1);
        homeType = (HomeTypeEnum) activity.getIntent().getSerializableExtra("bean");//传递一个评分枚举类
        // The extra's key is used exactly as written; if the extra is missing, commenting is
        // allowed.
        commentAllowed = activity.getIntent().getBooleanExtra("*--------*", true);
        if (!commentAllowed) {
            commentButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected Observable<List<ScoreListRes.Score>> onStatisticsStart() {
        // Besides emitting the page's list as one item, this step keeps the info block for
        // widgetClick, updates the header and takes the page size from page_limit.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicComment(targetId, targetType, getPage())).flatMap(new StatusMapper()).flatMap(new Function<BaseResult<ScoreListRes>, ObservableSource<List<ScoreListRes.Score>>>() {
            @Override
            public ObservableSource<List<ScoreListRes.Score>> apply(BaseResult<ScoreListRes> scoreListResBaseResult) throws Exception {
                scoreInfo = scoreListResBaseResult.getData().getInfo();
                updateHeader(scoreListResBaseResult.getData());
                setPageSize(scoreListResBaseResult.getData().getPage_limit());
                return Observable.fromArray(scoreListResBaseResult.getData().getList());
            }
        });
    }

    private void updateHeader(ScoreListRes scoreListRes) {
        try {
            if (!headerLoaded) {
                headerLoaded = true;
                sourceTitleView.setText(scoreListRes.getInfo().getSource_title());
                commentCountView.setText("共" + scoreListRes.getComment_total() + "条评论");
                commentButton.setOnClickListener(this);
                ((ScoreListActivity) activity).setTitleCount(scoreListRes.getComment_total(), scoreListRes.getAsk_total());
                if (homeType != null) {
                    // Row i is the view with id R.id.scoreGroup1 + i, so this relies on the group
                    // ids following one another. Each enum value fills and shows one row, and rows
                    // without a value stay hidden.
                    for (int i = 0; i < homeType.getEvalues().size(); i++) {
                        LabeledValue<Integer> labeledValue = homeType.getEvalues().get(i);
                        ViewGroup group = (ViewGroup) headerView.findViewById(R.id.scoreGroup1 + i);
                        ((TextView) group.getChildAt(0)).setText(labeledValue.getDisplayName());
                        RatingBar ratingBar = (RatingBar) group.getChildAt(1);
                        ratingBars.put(labeledValue.getDisplayName(), ratingBar);
                        group.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Empty or "[]" score info means there are no scores, so the average shows 0.0;
            // otherwise each aspect's score is looked up by its display name.
            if (!TextUtils.isEmpty(scoreListRes.getInfo().getScore_info()) && !scoreListRes.getInfo().getScore_info().equals("[]")) {
                JSONObject info = JSON.parseObject(scoreListRes.getInfo().getScore_info());
                float scoreSum = 0;
                // With two aspects scored 4 and 5, the sum is 9 and the average shown is 4.5. An
                // aspect missing from the JSON reads as 0 through getFloatValue, gets blank text,
                // and still counts in the divisor.
                for (String key : ratingBars.keySet()) {
                    if (ratingBars.containsKey(key)) {
                        try {
                            ratingBars.get(key).setRating(info.getFloatValue(key));
                            String score = info.getString(key);
                            // The score text view is the third child of the row that holds the
                            // rating bar.
                            TextView scoreTextView = (TextView) ((ViewGroup) ratingBars.get(key).getParent()).getChildAt(2);
                            scoreTextView.setText(score == null ? "" : score);
                            scoreSum = scoreSum + info.getFloatValue(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (scoreSumView != null) {
                    // ratingBars is empty when no rating enum was passed, and this check avoids
                    // dividing by zero.
                    if (ratingBars.size() > 0) {
                        scoreSumView.setText(String.format("%.1f", scoreSum / ratingBars.size()));
                    } else {
                        scoreSumView.setText("0.0");
                    }
                }
            } else {
                if (scoreSumView != null) {
                    scoreSumView.setText(String.format("%.1f", 0d));
                }
            }
            // An is_comment of 1 or a negative target type hides the button; otherwise
            // commentAllowed decides.
            if (scoreListRes.getIs_comment() == 1 || targetType < 0) {
                commentButton.setVisibility(View.GONE);
            } else {
                if (commentAllowed) {
                    commentButton.setVisibility(View.VISIBLE);
                } else {
                    commentButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        ScoreListAdapter adapter = new ScoreListAdapter(R.layout.item_score, list);
        adapter.setTypeEnum(homeType);
        return adapter;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.reportTv:
                ScoreListRes.Score score = getItem(position);
                // A comment already reported (is_report 1) opens no dialog.
                if (score.getIs_report() != 1) {
                    showReportDialog(score);
                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.gotoScriTv:
                // The button gets this listener only in updateHeader, after scoreInfo is assigned,
                // so the title is available on this path.
                if (isLoggedIn()) {
                    Intent intent = new Intent(activity, ScoreActivity.class);
                    intent.putExtra("id", targetId);
                    intent.putExtra("type", targetType);
                    intent.putExtra("bean", homeType);//评分设置枚举
                    intent.putExtra("title", scoreInfo.getSource_title());
                    // Request code 100 is matched in onActivityResult to reload the list after a
                    // score is submitted.
                    startActivityForResult(intent, 100);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    private void showReportDialog(ScoreListRes.Score score) {
        if (isLoggedIn()) {
            reportDialog.show(score);
        } else {
            checkLoginOrRedirect();
        }
    }

    @Override
    public void onConfirm(final ScoreListRes.Score score) {
        // On success the comment is marked reported and only its row is redrawn, which also stops
        // later taps from opening the dialog for it again.
        RxHelper.getObservable(ApiServiceProvider.getApiService().commIllegal(score.getCom_id(), "1")).subscribe(new HttpObserver<JSONObject>(activity) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                showToast(getMsg());
                score.setIs_report(1);
                // indexOf finds the row by the same Score object the dialog was shown with.
                getAdapter().notifyItemChanged(getAdapter().getData().indexOf(score));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }
}
