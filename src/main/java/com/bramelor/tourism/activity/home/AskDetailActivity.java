/*
 * Shows one question and its paged answers, with liking, reporting and answering. loadDetail posts
 * ask_id and page tagged 1, and parseDetail refills the question header and buffers the page of
 * answers in answers for AskDetailHandler to append. Other requests are tagged 2 for a report, 3
 * for a new answer (which reloads from page 1) and 4 for a like or unlike, which toggles the local
 * count of selectedAnswer. Actions that need login open the login screen with request code 2, and
 * returning from it reloads the answers from page 1.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.AnswerListAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.AnswerBean;
import com.bramelor.tourism.view.ReportDialog;
import com.bramelor.tourism.widget.CommentInputView;
import com.bramelor.tourism.widget.MessageToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 问答详情界面
 */
public class AskDetailActivity extends BaseActivity implements AnswerListAdapter.AnswerClickListener, ReportDialog.OnReportConfirmListener<AnswerBean>, CommentInputView.InputSendListener {

    private TextView nameView;
    private TextView questionView;
    private TextView timeView;
    private AskDetailHandler handler = new AskDetailHandler(this);
    /**
     * Next answer page to request; advanced only when a page returns answers and reset to 1 on
     * refresh, after posting an answer and after returning from login.
     */
    private int pageNum = 1;
    private LRecyclerView recyclerView = null;
    private LRecyclerViewAdapter recyclerAdapter = null;
    private ArrayList<AnswerBean> answers;
    private AnswerListAdapter answerAdapter;
    /**
     * Latest "ask" object; replaced on every detail response, including load-more pages.
     */
    private JSONObject askJson;
    private ReportDialog<AnswerBean> reportDialog;
    /**
     * Set before the login check, so a like attempted while logged out still leaves it pointing at
     * that answer.
     */
    private AnswerBean selectedAnswer;
    private MessageToast toast;
    private CommentInputView inputView;
    private String askId;

    @Override
    public void report(AnswerBean bean) {
        // The report itself is sent from onConfirm once the user confirms the dialog.
        if (userSession.getIsLogin()) {
            reportDialog.show(bean);
        } else {
            goToLoginForResult(2);
        }
    }

    /**
     * support true sends the like url and false the unlike url; position is passed with the
     * request and returns to onSuccessListener for notifyItemChanged.
     */
    @Override
    public void support(AnswerBean bean, boolean support, int position) {
        selectedAnswer = bean;
        if (userSession.getIsLogin()) {
            JSONObject object = buildCommonParams();
            object.put("source_id", bean.getAns_id());
            object.put("module", "answer");
            object.put("type", 1);
            if (support) {
                HttpHelper.okPost("http://appapi.example/dynamic/digg", object, 4, position);
            } else {
                HttpHelper.okPost("http://appapi.example/dynamic/canceldigg", object, 4, position);
            }

        } else {
            goToLoginForResult(2);
        }
    }

    private class AskDetailHandler extends Handler {
        private WeakReference<AskDetailActivity> activityRef;

        AskDetailHandler(AskDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AskDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            switch (msg.what) {
                // A page with answers: append the buffered answers and end the refresh or
                // load-more indicator.
                case 0X110:
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    //添加数据
                    activity.answerAdapter.addAll(activity.answers);
                    activity.recyclerView.refreshComplete(10);
                    break;
                // Empty first page: this screen has no empty view, so the list stays visible and
                // only the indicator is ended.
                case 0X120:
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.answerAdapter.notifyDataSetChanged();
                    activity.recyclerView.refreshComplete(10);
                    break;
                // Later page empty: end the indicator, refresh the wrapper adapter and stop
                // further load-more calls.
                case 0x130://已经到底
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.recyclerView.refreshComplete(10);
                    activity.refreshAdapter();
                    activity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }

    /**
     * Notifies the LRecyclerViewAdapter wrapper rather than answerAdapter.
     */
    private void refreshAdapter() {
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessListener(JSONObject result, int requestType, int position) {
        switch (requestType) {
            case 1:
                parseDetail(result);
                break;
            case 2:
                showServerMessage(result);
                break;
            // A posted answer clears the input, drops all shown and buffered answers and reloads
            // page 1.
            case 3:
                inputView.clearText();
                answerAdapter.clear();
                pageNum = 1;
                answers.clear();
                loadDetail();
                showServerMessage(result);
                break;
            // Flips from the answer's current state, not from the requested action. Example:
            // is_support 1 with support 5 becomes -1 with 4, and any other is_support becomes 1
            // with the count plus one.
            case 4:
                if (selectedAnswer != null) {
                    if (selectedAnswer.getIs_support() == 1) {
                        selectedAnswer.setIs_support(-1);
                        selectedAnswer.setSupport(selectedAnswer.getSupport() - 1);
                    } else {
                        selectedAnswer.setIs_support(1);
                        selectedAnswer.setSupport(selectedAnswer.getSupport() + 1);
                    }
                    answerAdapter.notifyItemChanged(position);
                }
                showServerMessage(result);
                break;
        }
    }

    private void parseDetail(JSONObject result) {
        JSONObject data = result.getJSONObject("data");
        askJson = data.getJSONObject("ask");
        nameView.setText(askJson.getString("c_name"));
        // The question text is prefixed with two full-width spaces.
        questionView.setText("　　" + askJson.getString("content"));
        timeView.setText("提问于" + askJson.getString("create_time"));
        JSONArray list = data.getJSONArray("list");
        answers.clear();
        // pageNum advances only when answers arrive; an empty list posts 0X120 on page 1 and 0X130
        // afterwards.
        if (!list.isEmpty()) {
            pageNum++;
            for (int i = 0; i < list.size(); i++) {
                AnswerBean answer = JSONObject.toJavaObject(list.getJSONObject(i), AnswerBean.class);
                answers.add(answer);
            }
            handler.sendEmptyMessage(0X110);
        } else {
            if (pageNum == 1) {
                handler.sendEmptyMessage(0X120);
            } else {
                handler.sendEmptyMessage(0X130);
            }
        }
    }

    @Override
    public void onErrorListener(String errMsg, int responseCode, int requestType,int position) {
        // The indicator is ended only when responseCode is 1; every error, whatever its tag, shows
        // errMsg in the toast.
        if (responseCode == 1) {
            recyclerView.refreshComplete(10);
        }
        toast.show(errMsg);
    }


    @Override
    public void onConfirm(AnswerBean bean) {
        JSONObject object = buildCommonParams();
        object.put("source_id", bean.getAns_id());
        object.put("module", "answer");
        // Tagged 2, so success only shows the server's message.
        HttpHelper.okPost( "http://appapi.example/comm/illegal", object, 2, 0);
    }

    @Override
    public void onInputSend(String text) {
        hideKeyboard();//关闭键盘
        if (userSession.getIsLogin()) {
            // Requires at least 4 characters. Example: a 2-character text such as "ok" shows the
            // hint toast and sends nothing.
            if (!TextUtils.isEmpty(text) && text.length() >= 4) {
                JSONObject object = buildCommonParams();
                object.put("ask_id", askId);
                object.put("content", text);
                HttpHelper.okPost( "http://appapi.example/dynamic/answer", object, 3, 0);
            } else {
                toast.show("提示至少输入4个字");
            }
        } else {
            goToLoginForResult(2);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_askdetail);
        // The question id from the "id" extra; every detail and answer request sends it.
        askId = getIntent().getStringExtra("id");
        reportDialog = new ReportDialog<>(this);
        reportDialog.setListener(this);
        toast = new MessageToast(this);
        answers = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        setToolbarTitle("问答详情");
        nameView = (TextView) findViewById(R.id.name);
        inputView = (CommentInputView) findViewById(R.id.input_edit);
        inputView.setSendText("回答");
        inputView.setListener(this);
        questionView = (TextView) findViewById(R.id.question);
        timeView = (TextView) findViewById(R.id.creatime);
        answerAdapter = new AnswerListAdapter(this);
        answerAdapter.setClick(this);

        recyclerView = (LRecyclerView) findViewById(R.id.list);
        recyclerAdapter = new LRecyclerViewAdapter(answerAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        // Pull-to-refresh clears the shown answers and restarts from page 1; answers is cleared
        // again when the response is parsed.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //数据清空
                answerAdapter.clear();
                pageNum = 1;
                loadDetail();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDetail();
            }
        });
    }

    private void loadDetail() {
        JSONObject object = buildCommonParams();
        object.put("page", pageNum);
        object.put("ask_id", askId);
        HttpHelper.okPost( "http://appapi.example/dynamic/askdetail", object, 1,
                1);
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 2 comes from goToLoginForResult; the answers reload from page 1
            // whatever resultCode the login screen returns.
            case 2://登录
                answerAdapter.clear();
                pageNum = 1;
                loadDetail();
                break;

        }
    }
}
