/*
 * Shows one answer and a paged list of replies to it. initData reads the answer id from the "id"
 * extra. Each fetchPage(page) calls the reply-list API, passes the result through StatusMapper,
 * and hands it to handleListResult. On page 1 that method fills the header views and stores
 * answerInfo. Every page sets the page size and emits the reply list. A tap on a row's option
 * button deletes the reply when it is the user's own, or reports it when not yet reported. The
 * reply bar opens an input dialog once the user is logged in and answerInfo is loaded; a
 * successful post sets RESULT_OK and calls refresh().
 */
package com.bramelor.tourism.feature.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.AskinfoRes;
import com.bramelor.tourism.data.model.AskReplyParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.view.CommentInputDialog;
import com.bramelor.tourism.view.ReportDialog;
import com.bramelor.tourism.widget.HeadImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

/**
 * 回复详情界面
 */

public class ScienceAskReplyActivity extends BaseListActivity<AskReplyParser.AnswerListBean> {
    /**
     * Assigned before super.initData() runs, so it is already set for the first page request.
     */
    private String answerId;

    private HeadImageView headImageView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView replyTotalView;
    private CommentInputDialog replyDialog;
    /**
     * Null until a page-1 response is parsed. onViewClick checks it and postReply reads its
     * ans_id, so replying is blocked until then.
     */
    private AskinfoRes.AnswerBean answerInfo;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_science_ask_reply);
    }

    @Override
    protected void initView() {
        super.initView();
        //不刷新
        refreshEnabled = false;
        headImageView = (HeadImageView) findViewById(R.id.iv_answer_icon);
        nameView = (TextView) findViewById(R.id.tv_answer_name);
        timeView = (TextView) findViewById(R.id.tv_answer_time);
        contentView = (TextView) findViewById(R.id.answerContentTv);
        replyTotalView = (TextView) findViewById(R.id.tv_reply_total);
        // The reply bar's click goes through this activity's listener to onViewClick.
        findViewById(R.id.rl_reply).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        answerId = getIntent().getStringExtra("id");
        super.initData();
    }

    @Override
    protected Observable<List<AskReplyParser.AnswerListBean>> fetchPage(int page) {
        // The page number is passed both to the API and to handleListResult, which uses it to
        // decide whether to fill the header.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicAnswerreplylist(answerId,page))
                .flatMap(new StatusMapper<>()).flatMap(result -> handleListResult(page,result));
    }

    private ObservableSource<List<AskReplyParser.AnswerListBean>> handleListResult(int page, BaseResult<AskReplyParser> result) throws Exception{
        // Header binding is wrapped in try/catch, so an error there is printed and the list still
        // loads. If getAnswer_info() returns null, answerInfo stays null and the reply bar does
        // nothing.
        if (page==1){
            try {
                answerInfo = result.getData().getAnswer_info();
                headImageView.setData(answerInfo.getHead_img(),answerInfo.getPhoto_url());
                nameView.setText(answerInfo.getUsername());
                timeView.setText(answerInfo.getCreate_time());
                contentView.setText(answerInfo.getContent());
                // With reply_total 12 this shows "共12条回复".
                replyTotalView.setText("共"+answerInfo.getReply_total()+"条回复");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Each response sets the page size from its own page_limit.
        setPageSize(result.getData().getPage_limit());
        // fromArray with a single List argument emits that whole list as one item, matching the
        // Observable<List<...>> type.
        return Observable.fromArray(result.getData().getAnswer_reply());
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<AskReplyParser.AnswerListBean> answerListBeen) {
        // The passed list is not used; the adapter starts empty.
        return new ScienceAskReplyAdapter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The item is looked up before the view id is checked, for every child click.
        AskReplyParser.AnswerListBean askReplyBean = getItem(position);
        if(view.getId()==R.id.answerOptTv){
            // Own replies (is_my == 1) get a delete dialog. Others get a report dialog only if
            // is_report is not 1, so clicking an already-reported reply does nothing.
            if(askReplyBean.getIs_my()==1){
                ReportDialog reportDialog = new ReportDialog(this.context);
                reportDialog.setListener(new ReportDialog.OnReportConfirmListener<AskReplyParser.AnswerListBean>() {
                    @Override
                    public void onConfirm(AskReplyParser.AnswerListBean answerListBean) {
                        RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicAnswerreplydel(answerListBean.getReply_id())).subscribe(new HttpObserver<JSONObject>(ScienceAskReplyActivity.this.context) {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                showToast("删除成功");
                                setResult(Activity.RESULT_OK);
                                // Removes the row by the position captured when it was clicked and
                                // animates only that row, without reloading.
                                adapter.getData().remove(position);
                                adapter.notifyItemRemoved(position);
                            }
                        });
                    }
                });
                reportDialog.setTextView("删除");
                reportDialog.show(askReplyBean);
            }else if(askReplyBean.getIs_report()!=1){
                ReportDialog reportDialog = new ReportDialog(this.context);
                reportDialog.setListener(new ReportDialog.OnReportConfirmListener<AskReplyParser.AnswerListBean>() {
                    @Override
                    public void onConfirm(AskReplyParser.AnswerListBean answerListBean) {
                        RxHelper.getObservable(ApiServiceProvider.getApiService().commIllegal(answerListBean.getReply_id(),"3")).subscribe(new HttpObserver<JSONObject>(ScienceAskReplyActivity.this.context) {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                showToast("举报成功");
                                // The flag is set locally, so a later click on this row skips the
                                // report branch without a reload.
                                askReplyBean.setIs_report(1);
                                adapter.notifyItemChanged(position);
                            }
                        });
                    }
                });
                reportDialog.show(askReplyBean);
            }
        }
    }

    /**
     * Taps on the row itself do nothing; only the option button is handled.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(v.getId()==R.id.rl_reply){
            // Login is checked first, then answerInfo, so a logged-out user goes to login even
            // before the header has loaded.
            if (!isLogin()){
                goToLogin();
                return ;
            }
            if (answerInfo == null){
                return ;
            }
            replyDialog = new CommentInputDialog(this.context);
            // Submitting the dialog calls submitReply with the dialog and the entered text.
            replyDialog.setSubmitListener((dialog,data)-> submitReply(dialog,data));
            replyDialog.setHinttext("回复"+answerInfo.getUsername());
            replyDialog.show();
        }
    }

    private void submitReply(CommentInputDialog dialog, String request) {
        // Empty input shows a toast and keeps the dialog open; otherwise the dialog closes before
        // the request is sent.
        if(TextUtils.isEmpty(request)){
            showToast("请输入回复内容");
            return;
        }else{
            dialog.dismiss();
        }
        postReply(request);
    }

    private void postReply(String request) {
        // Posts against answerInfo's ans_id rather than the answerId field read from the intent.
        RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicAnswerreplypost(answerInfo.getAns_id(),request)).subscribe(new HttpObserver<JSONObject>(this) {
            @Override
            public void onHandleSuccess(JSONObject data) {
                showToast("回答成功");
                // RESULT_OK tells the caller that the replies changed; refresh() is then called so
                // the list picks up the new reply.
                setResult(Activity.RESULT_OK);
                refresh();
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "回答";
    }
}
