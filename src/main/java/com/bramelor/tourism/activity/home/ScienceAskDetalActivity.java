/*
 * Shows one question with a paged list of its answers, plus actions on the question and on each
 * answer. BaseListActivity calls fetchPage for each page; parseAskInfo fills the question header
 * from the first reply only, updates the answer total and page size every time, and passes the
 * answers on as that page's items. The bottom button either deletes the question, for its author,
 * or opens the answer editor. Answer rows support liking, deleting one's own answer, or reporting
 * someone else's. Child screens report back through onActivityResult, where request codes 123, 200
 * and 300 each trigger a refresh.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ScienceAskAnswerAdapter;
import com.bramelor.tourism.bean.AskinfoRes;
import com.bramelor.tourism.feature.home.ScienceAskReplyActivity;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.ReportDialog;

import io.reactivex.Observable;

import java.util.List;

public class ScienceAskDetalActivity extends BaseListActivity<AskinfoRes.AnswerBean> {

    private TextView askTitleView;
    private TextView askDateView;
    private TextView askUserNameView;
    private ImageView askUserHeaderView;
    private TextView answerCountView;
    private TextView answerButton;
    /**
     * Null until the first page arrives. It serves as the flag that the header has been filled and
     * keeps the bottom button from acting on taps made before loading finishes.
     */
    private AskinfoRes.AskInfoBean askInfo;
    /**
     * Question id from the "id" extra, used for every page request and for the delete call, and
     * returned to the caller after deletion.
     */
    private String askId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_science_ask_detal);
    }

    @Override
    protected String getToolbarTitle() {
        return "问答详情";
    }

    @Override
    protected void initView() {
        super.initView();
        askId = getIntent().getStringExtra("id");

        askTitleView = (TextView) findViewById(R.id.askTitleTv);
        askDateView = (TextView) findViewById(R.id.askDateTv);
        askUserNameView = (TextView) findViewById(R.id.askUserNameTv);
        askUserHeaderView = (ImageView) findViewById(R.id.askUserHeaderIv);
        answerCountView = (TextView) findViewById(R.id.answerCountTv);
        answerButton = (TextView) findViewById(R.id.answerTv);
        answerButton.setOnClickListener(this);


    }

    @Override
    protected View createEmptyView() {
        return null;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.answerTv) {
            if (isLogin()) {
                // Taps made before the first page loads are ignored, because ownership cannot be
                // decided without askInfo.
                if (askInfo == null) {
                    return;
                }
                // The author's user id is compared with the logged-in user's id; a match makes the
                // button delete the question, matching the label set in parseAskInfo.
                if (askInfo.getUser_id().equals(AppPrefs.getInstance().getUserId())) {
                    ReportDialog<AskinfoRes.AskInfoBean> dialog = new ReportDialog<>(context);

                    dialog.setListener(new ReportDialog.OnReportConfirmListener<AskinfoRes.AskInfoBean>() {
                        @Override
                        public void onConfirm(AskinfoRes.AskInfoBean bean) {
                            RxHelper.getObservable(ApiClient.getApiService().dynamicAskdel(askId))
                                    .subscribe(new HttpObserver<JSONObject>(context) {
                                        @Override
                                        public void onHandleSuccess(JSONObject data) {
                                            showToast("删除成功");
                                            // The result carries the deleted question's id under
                                            // "id" together with RESULT_OK.
                                            Intent intent = new Intent();
                                            intent.putExtra("id", askId);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                        }
                    });
                    dialog.setTextView("删除");
                    dialog.show(askInfo);

                } else {
                    Intent intent = new Intent(context, ScienceAskAnswerEditActivity.class);
                    intent.putExtra("bean", askInfo);
                    // Request code 123 is matched in onActivityResult to reload the answers after
                    // a successful post.
                    startActivityForResult(intent, 123);
                }

            } else {
                goToLogin();

            }
        }


    }

    @Override
    protected Observable<List<AskinfoRes.AnswerBean>> fetchPage(int i) {
        // StatusMapper is applied to each page first, and parseAskInfo then reads the BaseResult
        // it emits for page i.
        return RxHelper.getObservable(ApiClient.getApiService()
                .dynamicAskinfo(askId, i))
                .flatMap(new StatusMapper<>())
                .flatMap(resultBase -> parseAskInfo(resultBase));
    }

    private Observable<List<AskinfoRes.AnswerBean>> parseAskInfo(BaseResult<AskinfoRes> resultBase)
            throws Exception {
        // The header and button style are set only on the first reply. askInfo is private to this
        // class and never reset, so later pages and refreshes do not redraw them.
        if (askInfo == null) {
            askInfo = resultBase.getData().getAsk_info();
            ImageLoader2.glideHead(context, askInfo.getHead_img(), askUserHeaderView);

            askTitleView.setText(askInfo.getTitle());
            askDateView.setText(askInfo.getCreate_time());
            askUserNameView.setText(askInfo.getUsername());

            if (askInfo.getUser_id().equals(AppPrefs.getInstance().getUserId())) {
                answerButton.setText("删除问题");
                answerButton.setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                answerButton.setText("我要回答");
            }
        }
        // Unlike the header, the total and page size are updated on every page, so a refresh after
        // a new answer shows the new count; an answer_total of 7 shows 共7个回答.
        answerCountView.setText("共" + resultBase.getData().getAsk_info().getAnswer_total() + "个回答");
        setPageSize(resultBase.getData().getPage_limit());

        // fromArray with a single List argument emits that list once, as the items of this page.
        return Observable.fromArray(resultBase.getData().getAnswer());
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<AskinfoRes.AnswerBean> datas) {
        return new ScienceAskAnswerAdapter(R.layout.item_science_ask_answer, datas);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the reply screen for the tapped answer; request code 300 reloads this list when it
        // returns RESULT_OK.
        Intent intent = new Intent(context, ScienceAskReplyActivity.class);
        intent.putExtra("id", getItem(position).getAns_id());
        startActivityForResult(intent, 300);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Both row actions require login; request code 200 reloads the list once login returns
        // RESULT_OK.
        if (!isLogin()) {
            goToLoginForResult(200);
            return;
        }
        AskinfoRes.AnswerBean bean = getItem(position);
        switch (view.getId()) {
            case R.id.answerLikeIconIv:
                //点赞
                int status = 0;
                if (bean.getIs_digg() != 1) {
                    status = 1;
                }
                RxHelper.getObservable(ApiClient.getApiService()
                        .dynamicDigg(bean.getAns_id(), status, "1"))
                        .subscribe(new HttpObserver<JSONObject>(context, false) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The icon stays unclickable from the start of the request until
                                // onFinish, so repeated taps cannot send overlapping like requests
                                // for the same row.
                                view.setClickable(false);
                            }

                            @Override
                            public void onHandleSuccess(JSONObject data) {

                                // Local state is flipped only after the server succeeds, using the
                                // same is_digg test as the request. digg is stored as a decimal
                                // string that is parsed, changed by one and turned back into text,
                                // so "4" becomes "5" on a like; a non-numeric value makes
                                // Integer.valueOf throw.
                                if (bean.getIs_digg() == 1) {

                                    ToastUtils.showToast("取消点赞");
                                    // -1 marks the answer as not liked; only the value 1 is ever
                                    // tested, so -1 and 0 behave the same.
                                    bean.setIs_digg(-1);
                                    bean.setDigg((Integer.valueOf(bean.getDigg()) - 1) + "");

                                } else {
                                    ToastUtils.showToast("点赞成功");
                                    bean.setIs_digg(1);
                                    bean.setDigg((Integer.valueOf(bean.getDigg()) + 1) + "");

                                }
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                view.setClickable(true);

                            }
                        });
                break;
            case R.id.answerOptTv:
                //删除或举报

                if (bean.getIs_my() == 1) {
                    ReportDialog<AskinfoRes.AnswerBean> dialog = new ReportDialog<>(context);

                    dialog.setListener(new ReportDialog.OnReportConfirmListener<AskinfoRes.AnswerBean>() {
                        @Override
                        public void onConfirm(AskinfoRes.AnswerBean data) {
                            RxHelper.getObservable(ApiClient.getApiService()
                                    .dynamicAnswerdel(data.getAns_id()))
                                    .subscribe(new HttpObserver<JSONObject>(context) {
                                        @Override
                                        public void onHandleSuccess(JSONObject data) {
                                            showToast(getMsg());
                                            // The row at its click-time position is removed from
                                            // the adapter's data and the removal is animated,
                                            // without reloading the page.
                                            adapter.getData().remove(position);
                                            adapter.notifyItemRemoved(position);
                                        }
                                    });
                        }
                    });
                    dialog.setTextView("删除");
                    dialog.show(bean);

                } else {
                    if (bean.getIs_report() != 1) {
                        ReportDialog<AskinfoRes.AnswerBean> dialog = new ReportDialog<>(context);

                        dialog.setListener(new ReportDialog.OnReportConfirmListener<AskinfoRes.AnswerBean>() {
                            @Override
                            public void onConfirm(AskinfoRes.AnswerBean data) {
                                // Reports the answer id with the fixed type "3"; on success
                                // is_report becomes 1, so this dialog is not offered for that row
                                // again.
                                RxHelper.getObservable(ApiClient.getApiService()
                                        .commIllegal(data.getAns_id(), "3"))
                                        .subscribe(new HttpObserver<JSONObject>(context) {
                                            @Override
                                            public void onHandleSuccess(JSONObject data) {
                                                showToast(getMsg());
                                                bean.setIs_report(1);
                                                adapter.notifyItemChanged(position);
                                            }
                                        });
                            }
                        });
                        dialog.show(bean);
                    }
                }


                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 123 means an answer was posted, so RESULT_OK is also passed on to this screen's
        // caller before the answers reload.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            refresh();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            refresh();
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
