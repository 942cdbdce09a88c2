package com.bramelor.tourism.feature.person.message;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.my.MessageListActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;

/**
 * Description 消息
 */

public class MessageTypeListActivity extends BaseToolbarActivity {
    private ImageView moreIcon;
    private RelativeLayout commentLayout;
    private TextView commentCountTv;
    private RelativeLayout questionsLayout;
    private TextView questionsCountTv;
    private ImageView moreIcon2;
    private RelativeLayout systemLayout;
    private TextView systemCountTv;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_type_list);
    }

    @Override
    protected void initView() {
        super.initView();
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        questionsCountTv = (TextView) findViewById(R.id.questions_count_tv);
        moreIcon = (ImageView) findViewById(R.id.more);
        questionsLayout = (RelativeLayout) findViewById(R.id.questions_layout);
        questionsLayout.setOnClickListener(this);
        systemCountTv = (TextView) findViewById(R.id.system_count_tv);
        commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        moreIcon2 = (ImageView) findViewById(R.id.more2);
        systemLayout = (RelativeLayout) findViewById(R.id.system_layout);
        systemLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent = new Intent(activity, MessageListActivity.class);
        switch (v.getId()) {
            case R.id.comment_layout:
                intent.putExtra("type", 1);
                break;
            case R.id.questions_layout:
                intent.putExtra("type", 2);
                break;
            case R.id.system_layout:
                intent.putExtra("type", 0);
                break;
        }
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            getDataFromServer();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "消息";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().getUnreadStatistics()).subscribe(new HttpObserver<JSONObject>(activity) {
            @Override
            public void onHandleSuccess(JSONObject t) {
                int sysMess = t.getInteger("sys_mess");
                int commMess = t.getInteger("comm_mess");
                int askMess = t.getInteger("ask_mess");
                if (commMess != 0) {
                    commentCountTv.setVisibility(View.VISIBLE);
                    commentCountTv.setText(commMess + "");
                } else {
                    commentCountTv.setVisibility(View.GONE);
                }
                if (askMess != 0) {
                    questionsCountTv.setVisibility(View.VISIBLE);
                    questionsCountTv.setText(askMess + "");
                } else {
                    questionsCountTv.setVisibility(View.GONE);
                }
                if (sysMess != 0) {
                    systemCountTv.setVisibility(View.VISIBLE);
                    systemCountTv.setText(sysMess + "");
                } else {
                    systemCountTv.setVisibility(View.GONE);
                }
            }
        });
    }
}
