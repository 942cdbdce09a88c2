/*
 * Shows the questions asked about one place, given by the "id" and "name" extras, as a paged
 * pull-to-refresh list, and lets the user post a new question or report one. loadAsks sends the
 * current page, and the reply comes back with flag 1 to parseAskList. parseAskList fills the asks
 * buffer, advances page and posts a code to AskHandler, which moves the buffer into the adapter
 * and updates the list, the empty view and the no-more state. Both refresh and a successful post
 * clear the adapter and the buffer and reset page to 1 before reloading.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.AskAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.AskBean;
import com.bramelor.tourism.bean.CommentBean;
import com.bramelor.tourism.view.ReportDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.CommentInputView;
import com.bramelor.tourism.widget.MessageToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 所有问答（Activity）
 */
public class AllAskActivity extends BaseActivity implements AskAdapter.AskAdapterListener, MessageDialog.ClickListener
        , ReportDialog.OnReportConfirmListener<CommentBean>, CommentInputView.InputSendListener {

    /**
     * 页码
     */
    private int page = 1;
    /**
     * 问答集合
     */
    private ArrayList<AskBean> asks;
    /**
     * 默认控件
     */
    private TextView emptyView, nameView;
    /**
     * 列表
     */
    private LRecyclerView listView = null;
    /**
     * 列表包装适配器
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * 问答适配器
     */
    private AskAdapter askAdapter;
    /**
     * 消息提示、确认提示
     */
    private MessageToast toast;
    /**
     * Dialog whose confirm button only closes it (see onConfirm()); shown after a question is
     * posted.
     */
    private MessageDialog confirmDialog;
    /**
     * 举报弹窗
     */
    private ReportDialog reportDialog;
    /**
     * 底部输入框
     */
    private CommentInputView inputView;
    /**
     * 名称、id
     */
    private String name, id;
    /**
     * 消息切换
     */
    private AskHandler handler = new AskHandler(this);

    /**
     * Reads the place name and id from the launching intent. id becomes source_id for both list
     * loading and question posting; name is shown in the header and passed on to the detail
     * screen.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allask);
        reportDialog = new ReportDialog(this);
        reportDialog.setListener(this);
        asks = new ArrayList<>();
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        toast = new MessageToast(this);
        confirmDialog = new MessageDialog(this, this, 1);
        confirmDialog.setOkStr("知道啦");
    }

    @Override
    protected void initListener() {
        // Binds the views and wires the list: AskAdapter is wrapped in the LRecyclerViewAdapter
        // that LRecyclerView takes, and this activity receives adapter clicks and input sends.
        setToolbarTitle("所有问答");
        emptyView = findViewById(R.id.nodata);
        nameView = findViewById(R.id.name);
        inputView = findViewById(R.id.input_edit);
        inputView.setListener(this);
        inputView.setSendText("提问");
        nameView.setText(name);
        askAdapter = new AskAdapter(this);
        askAdapter.setClick(this);
        listView = findViewById(R.id.list);
        wrapperAdapter = new LRecyclerViewAdapter(askAdapter);
        listView.setAdapter(wrapperAdapter);
        listView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        //设置下拉刷新开始
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1. The adapter and the buffer are cleared
                // first, so the first page's reply replaces the list instead of being appended to
                // it.
                askAdapter.clear();
                page = 1;
                asks.clear();
                loadAsks();
            }
        });
        //设置上拉加载开始
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not change page itself; it relies on the previous non-empty reply
                // having already advanced it.
                loadAsks();
            }
        });
    }

    @Override
    protected void initData() {
        // First load, with page still at its initial value 1.
        loadAsks();
    }

    /**
     * 加载问答列表
     */
    private void loadAsks() {
        JSONObject object = buildCommonParams();
        object.put("page", Integer.valueOf(page));
        object.put("source_id", id);
        // The reply returns to onSuccessListener with flag 1, or to onErrorListener with flag 1 if
        // the request fails.
        httpHelper.okPost("http://api.travel.example/dynamic/ask", object, 1, 1);
    }

    /**
     * 跳转举报
     *
     * @param bean 问题
     */
    @Override
    public void report(AskBean bean) {
        // Reporting needs a signed-in user; otherwise the user is sent to log in and no dialog
        // opens.
        if (userSession.getIsLogin())
            reportDialog.show(bean);
        else
            goToLogin();
    }

    /**
     * 问答详情
     *
     * @param bean 问题
     */
    @Override
    public void detail(AskBean bean) {
        Intent intent = new Intent(getApplicationContext(), AskDetailActivity.class);
        // The place name goes to the detail screen under the key "data", not "name".
        intent.putExtra("id", bean.getAsk_id() + "");
        intent.putExtra("data", name);
        startActivity(intent);
    }

    /**
     * 举报提交
     *
     * @param bean 评论
     */
    @Override
    public void onConfirm(CommentBean bean) {
        // A report uses module "comment" with the bean's com_id as source_id; the reply comes back
        // with flag 2 and only shows the server message.
        JSONObject object = buildCommonParams();
        object.put("source_id", bean.getCom_id());
        object.put("module", "comment");
        httpHelper.okPost("http://api.travel.example/comm/illegal", object, 2, 0);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Sole button of confirmDialog: it just dismisses the dialog.
        confirmDialog.close();
    }

    @Override
    public void onInputSend(String text) {
        // The keyboard is hidden before the checks, so it closes whether the post is sent, refused
        // for length or redirected to login.
        hideKeyboard();
        if (userSession.getIsLogin()) {
            // A question needs at least 4 characters: "abc" is refused with a toast, while "abcd"
            // is posted with flag 3.
            if (!TextUtils.isEmpty(text) && text.length() >= 4) {
                JSONObject object = buildCommonParams();
                object.put("source_id", id);
                object.put("content", text);
                httpHelper.okPost("http://api.travel.example/dynamic/askpost", object, 3, 0);
            } else {
                toast.show("至少输入4个字");
            }
        } else
            goToLogin();

    }

    /**
     * 网络请求成功回调接口
     *
     * @param rsp  响应数据
     * @param fl   本地自定义标记
     * @param code 网络请求代码
     */
    @Override
    public void onSuccessListener(JSONObject rsp, int fl, int code) {
        // fl is the flag passed to okPost: 1 is a list page, 2 a report, 3 a posted question.
        switch (fl) {
            case 1:
                parseAskList(rsp);
                break;
            case 2:
                showServerMessage(rsp);
                break;
            case 3:
                // After a post, the list is reloaded from page 1, clearing the adapter and the
                // buffer first, just as pull-to-refresh does.
                confirmDialog.show("你的问题已提交到后台，审核通过后即可显示");
                inputView.clearText();
                askAdapter.clear();
                page = 1;
                asks.clear();
                loadAsks();
                break;
        }
    }

    /**
     * 问答列表处理
     *
     * @param rsp 响应数据
     */
    private void parseAskList(JSONObject rsp) {
        // Expects data.list in the reply. Each item holds the question text, answer count and
        // ask_id at top level, and its answer under "answer".
        JSONArray array = rsp.getJSONObject("data").getJSONArray("list");
        // asks only hands over the current page: it is emptied here and passed to
        // askAdapter.addAll by AskHandler, so the adapter holds all pages loaded so far.
        asks.clear();
        if (!array.isEmpty()) {
            // page advances only when a page has items, so the next load asks for the following
            // page. For example, once page 1 returns items, page becomes 2.
            page++;
            for (int i = 0; i < array.size(); i++) {
                //解析Bean
                JSONObject jsonObject = array.getJSONObject(i);
                JSONObject jsonObject1 = jsonObject.getJSONObject("answer");
                AskBean bean = new AskBean();
                if (!jsonObject1.containsKey("")) {
                    bean = JSON.toJavaObject(jsonObject1, AskBean.class);
                }
                // The question fields are set after the answer mapping, so they win over any
                // same-named fields taken from the answer.
                bean.setQuestion(jsonObject.getString("content"));
                bean.setAnswer_total(jsonObject.getString("answer_total"));
                bean.setAsk_id(jsonObject.getString("ask_id"));
                asks.add(bean);
            }
            // Message 0x110 hands the filled buffer to the handler.
            handler.sendEmptyMessage(0x110); //有数据
        } else {
            // An empty first page means nothing was found, so the list is hidden and the empty
            // view shown directly. An empty later page means the end was reached, and 0x130 marks
            // no more pages.
            if (page == 1) {
                if (array.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    handler.sendEmptyMessage(0x120);
                }
            } else {
                handler.sendEmptyMessage(0x130);
            }
        }
    }

    /**
     * 网络请求错误回调接口
     *
     * @param msg  错误信息
     * @param fl   本地自定义标记
     * @param code 网络请求代码
     */
    @Override
    public void onErrorListener(String msg, int fl, int httpCode, int code) {
        // Every failure shows its message, but only list loads (flag 1) change the list state;
        // failed reports and posts leave it as is.
        showToast(msg);
        if (fl == 1) {
            handler.sendEmptyMessage(0x140);
        }
    }

    /**
     * 所有问答消息处理
     */
    private class AskHandler extends Handler {

        /**
         * Held weakly so a message still queued after the activity is gone does not keep it alive.
         * handleMessage drops messages when the activity is gone or finishing.
         */
        private WeakReference<AllAskActivity> activityRef;

        AskHandler(AllAskActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllAskActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0x110://有数据
                    activity.listView.setVisibility(View.VISIBLE);
                    // Appends the buffered page to the adapter and ends the refresh or load-more
                    // indicator.
                    askAdapter.addAll(asks);
                    activity.listView.refreshComplete(10);
                    emptyView.setVisibility(View.GONE);
                    break;
                case 0x120://刷新适配器
                    activity.listView.setVisibility(View.VISIBLE);
                    askAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    break;
                case 0x130://没有更多数据
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.refreshComplete(10);
                    // Marks the list as having no more pages after ending the loading indicator.
                    activity.listView.setNoMore(true);
                    emptyView.setVisibility(View.GONE);
                    break;
                case 0x140://网络请求失败
                    activity.listView.refreshComplete(10);
                    // page is still 1 only if no page has loaded yet, so a failed first load
                    // replaces the list with an error text. A failed later load keeps the shown
                    // items and registers loadAsks as the network-error action; page is unchanged,
                    // so the same page is asked for again.
                    if (page == 1) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        activity.emptyView.setText("网络连接失败！");
                    } else
                        activity.listView.setOnNetWorkErrorListener(() -> loadAsks());
                    break;
            }
        }
    }
}
