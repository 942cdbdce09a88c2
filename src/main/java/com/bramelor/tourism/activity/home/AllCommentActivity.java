/*
 * Shows all comments for one business, given by the "id", "name" and "type" extras, as a paged
 * pull-to-refresh list. A header above the list shows the business name and three score rows.
 * loadComments sends the current page, and the reply comes back with flag 1 to parseCommentList.
 * parseCommentList fills the header scores from data.business.score, fills the comments buffer,
 * advances page and posts a code to CommentHandler, which moves the buffer into the adapter. type
 * picks, through ScoreNameHelper, both the score keys read from the reply and the labels shown,
 * and it also goes to CommentAdapter.
 */
package com.bramelor.tourism.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.CommentAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.CommentBean;
import com.bramelor.tourism.util.ScoreNameHelper;
import com.bramelor.tourism.view.ReportDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有评论（Activity）
 */
public class AllCommentActivity extends BaseActivity implements CommentAdapter.CommentAdapterListener
        , ReportDialog.OnReportConfirmListener<CommentBean> {

    /**
     * 名称、id
     */
    private String name, sourceId;
    /**
     * 评分类型、评论页码
     */
    private int type, page = 1;
    /**
     * 评分、名称、评分框集合
     */
    private List<View> scoreViews = new ArrayList<>();
    /**
     * Index i in scoreViews, scoreTexts and scoreNameTexts belongs to the same score row, and to
     * index i in upNames and detailNames.
     */
    private List<TextView> scoreTexts = new ArrayList<>();
    private List<TextView> scoreNameTexts = new ArrayList<>();
    /**
     * 评论集合
     */
    private ArrayList<CommentBean> comments;
    /**
     * 评论适配器
     */
    private CommentAdapter commentAdapter;
    /**
     * 评分控件
     */
    private TextView emptyView, nameView;
    /**
     * Header block that holds the score rows; it is made visible once a list reply arrives.
     */
    private View scoreView;
    /**
     * The three score rows, collected in order 1 to 3 into the lists above in initListener.
     */
    private View bottomScoreView1, bottomScoreView2, bottomScoreView3;
    private TextView bottomScore1, bottomScore2, bottomScore3;
    private TextView bottomScoreName1, bottomScoreName2, bottomScoreName3;
    /**
     * 列表
     */
    private LRecyclerView listView = null;
    /**
     * 列表包装适配器
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * 举报弹窗
     */
    private ReportDialog reportDialog;
    /**
     * 评分字段，评分名称
     */
    private String[] upNames, detailNames;
    /**
     * 消息切换
     */
    private CommentHandler handler = new CommentHandler(this);


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allcomment);
        reportDialog = new ReportDialog(this);
        reportDialog.setListener(this);
        comments = new ArrayList<>();
        // type defaults to 0 when the extra is missing. It selects the score names and is passed
        // to CommentAdapter.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        sourceId = getIntent().getStringExtra("id");
        ScoreNameHelper nameHelper = new ScoreNameHelper();
        //获取评分名称
        detailNames = nameHelper.getDetailName(type);
        upNames = nameHelper.getUpName(type);
    }

    @Override
    protected void initListener() {
        // The header is inflated against the content view but not attached, and is added to the
        // list as a header view further down. Its views are therefore looked up on view, not on
        // the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.view_commentheader, (ViewGroup) findViewById(android.R.id.content), false);
        setToolbarTitle("所有评论");
        nameView = view.findViewById(R.id.name);
        nameView.setText(name);
        // emptyView belongs to the activity layout, not to the header.
        emptyView = findViewById(R.id.nodata);
        scoreView = view.findViewById(R.id.score_view);
        //评分
        bottomScoreView1 = view.findViewById(R.id.bottom_score_view_1);
        bottomScoreView2 = view.findViewById(R.id.bottom_score_view_2);
        bottomScoreView3 = view.findViewById(R.id.bottom_score_view_3);
        scoreViews.add(bottomScoreView1);
        scoreViews.add(bottomScoreView2);
        scoreViews.add(bottomScoreView3);
        bottomScore1 = view.findViewById(R.id.bottom_score_1);
        bottomScore2 = view.findViewById(R.id.bottom_score_2);
        bottomScore3 = view.findViewById(R.id.bottom_score_3);
        scoreTexts.add(bottomScore1);
        scoreTexts.add(bottomScore2);
        scoreTexts.add(bottomScore3);
        bottomScoreName1 = view.findViewById(R.id.bottom_score_name_1);
        bottomScoreName2 = view.findViewById(R.id.bottom_score_name_2);
        bottomScoreName3 = view.findViewById(R.id.bottom_score_name_3);
        scoreNameTexts.add(bottomScoreName1);
        scoreNameTexts.add(bottomScoreName2);
        scoreNameTexts.add(bottomScoreName3);
        //初始化评论适配器
        commentAdapter = new CommentAdapter(this, type);
        commentAdapter.setClick(this);
        listView = findViewById(R.id.list);
        wrapperAdapter = new LRecyclerViewAdapter(commentAdapter);
        listView.setAdapter(wrapperAdapter);
        // The header is added to the wrapper, so it sits above the rows from commentAdapter.
        wrapperAdapter.addHeaderView(view);
        //初始化列表
        listView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        //设置下拉刷新开始
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the adapter and restarts at page 1. The comments buffer needs no
                // clearing here, because parseCommentList empties it on each reply.
                commentAdapter.clear();
                page = 1;
                loadComments();
            }
        });
        //设置上拉加载开始
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page value already advanced by the last non-empty reply.
                loadComments();
            }
        });
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        JSONObject object = buildCommonParams();
        object.put("page", Integer.valueOf(page));
        object.put("source_id", sourceId);
        // The reply returns with flag 1 to parseCommentList, or to onErrorListener on failure.
        httpHelper.okPost("http://api.travel.example/dynamic/comment", object, 1, 1);
    }

    @Override
    protected void initData() {
        loadComments();
    }

    /**
     * 跳转举报
     *
     * @param bean 评论
     */
    @Override
    public void report(CommentBean bean) {
        // Reporting needs a signed-in user; otherwise the user is sent to log in.
        if (userSession.getIsLogin())
            reportDialog.show(bean);
        else
            goToLogin();
    }

    /**
     * 举报提交
     *
     * @param bean 评论
     */
    @Override
    public void onConfirm(CommentBean bean) {
        JSONObject object = buildCommonParams();
        object.put("source_id", bean.getCom_id());
        object.put("module", "comment");
        // A report uses module "comment" with the comment's com_id; the reply comes back with flag
        // 2.
        httpHelper.okPost("http://api.travel.example/comm/illegal", object, 2, 0);
    }

    /**
     * 修改数据
     */
    private void notifyListChanged() {
        // Notifies the wrapper adapter rather than commentAdapter; used when the end of the list
        // is reached.
        wrapperAdapter.notifyDataSetChanged();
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
        // fl is the flag passed to okPost: 1 is a comment page, 2 a report.
        switch (fl) {
            case 1:
                parseCommentList(rsp);
                break;
            case 2:
                showServerMessage(rsp);
                break;
        }
    }

    /**
     * 评论列表处理
     *
     * @param rsp 响应数据
     */
    private void parseCommentList(JSONObject rsp) {
        // Any list reply first hides the empty view and shows the score header; the empty view is
        // shown again below only for an empty first page.
        emptyView.setVisibility(View.GONE);
        scoreView.setVisibility(View.VISIBLE);
        JSONObject object = rsp.getJSONObject("data");
        JSONObject object1 = object.getJSONObject("business").getJSONObject("score");
        for (int i = 0; i < detailNames.length; i++) {
            //解析评分名称、评分
            scoreViews.get(i).setVisibility(View.VISIBLE);
            // An empty score object leaves the score texts as they were, though the labels are
            // still set. Otherwise row i shows score[upNames[i]].
            if (!object1.isEmpty())
                scoreTexts.get(i).setText(object1.getString(upNames[i]));
            scoreNameTexts.get(i).setText(detailNames[i]);
        }
        JSONArray array = object.getJSONArray("list");
        // comments only hands over the current page; CommentHandler passes it to
        // commentAdapter.addAll.
        comments.clear();
        if (!array.isEmpty()) {
            // page advances only on a non-empty page; for example, after page 1 has items, the
            // next load asks for page 2.
            page++;
            //解析Bean
            for (int i = 0; i < array.size(); i++) {
                CommentBean bean = JSON.toJavaObject(array.getJSONObject(i), CommentBean.class);
                comments.add(bean);
            }
            handler.sendEmptyMessage(0x110);
        } else {
            // On an empty first page, the empty view stays visible and 0x120 only refreshes the
            // adapter. On an empty later page, 0x130 marks the end of the list.
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(0x120);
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
        // Every failure, a failed report (flag 2) included, goes to 0x140 and ends the list's
        // loading state.
        showToast(msg);
        handler.sendEmptyMessage(0x140);
    }

    /**
     * 所有评论消息处理
     */
    private class CommentHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a finished activity alive; handleMessage
         * ignores messages once the activity is gone or finishing.
         */
        private WeakReference<AllCommentActivity> activityRef;

        CommentHandler(AllCommentActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllCommentActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0x110://有数据
                    activity.listView.setVisibility(View.VISIBLE);
                    // Appends the buffered page to the adapter and ends the loading indicator.
                    commentAdapter.addAll(comments);
                    activity.listView.refreshComplete(10);
                    break;
                case 0x120:
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 0x130:
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.refreshComplete(10);
                    activity.notifyListChanged();
                    // Ends loading, refreshes through the wrapper, and marks that no more pages
                    // exist.
                    activity.listView.setNoMore(true);
                    break;
                case 0x140:
                    activity.listView.refreshComplete(10);
                    // If no page has loaded yet, only the empty view's text changes. Otherwise
                    // loadComments is registered as the network-error action, with page unchanged
                    // so the same page is asked for again.
                    if (page == 1)
                        emptyView.setText("网络连接失败！");
                    else
                        activity.listView.setOnNetWorkErrorListener(() -> loadComments());
                    break;
            }
        }
    }
}
