/*
 * Lets the user write an answer to the question passed in the "bean" parcelable extra and post it.
 * initView fills the question header from that bean and attaches a live length counter to the
 * editor. A tap on the answer button posts only for a logged-in user and otherwise opens login. On
 * a successful post the screen sets RESULT_OK and closes.
 */
package com.bramelor.tourism.activity.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.AskinfoRes;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.ToastUtils;

public class ScienceAskAnswerEditActivity extends BaseToolbarActivity {


    private TextView countTipView;
    private TextView askTitleView;
    private TextView askDateView;
    private TextView askUserNameView;
    private ImageView askUserHeaderView;
    private EditText answerEdit;
    private View answerButton;

    /**
     * Required: it is read from the "bean" extra in initView and dereferenced at once, so
     * launching without it fails. Its getAns_id() is the id the answer is posted against.
     */
    private AskinfoRes.AskInfoBean askInfo;

    @Override
    protected void initView() {
        super.initView();
        clearStateListAnimator();
        // Read in initView rather than initData because the header views below are filled from it
        // straight away.
        askInfo=getIntent().getParcelableExtra("bean");
        answerButton =findViewById(R.id.answerTv);
        answerButton.setOnClickListener(this);
        askTitleView=(TextView) findViewById(R.id.askTitleTv);
        askTitleView.setText(askInfo.getTitle());
        askUserHeaderView=(ImageView) findViewById(R.id.askUserHeaderIv);
        ImageLoader2.glideHead(context,askInfo.getHead_img(),askUserHeaderView);
        askDateView=(TextView) findViewById(R.id.askDateTv);
        askDateView.setText(askInfo.getCreate_time());
        askUserNameView=(TextView) findViewById(R.id.askUserNameTv);
        askUserNameView.setText(askInfo.getUsername());

        countTipView=(TextView) findViewById(R.id.countTipTv);
        answerEdit=(EditText) findViewById(R.id.answerContentEt);
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only updates the label; for example, 12 characters typed show 12/50.
                countTipView.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_science_ask_answer_edit);
    }

    @Override
    protected String getToolbarTitle() {
        return "回答";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v){
        super.onViewClick(v);
        if(v.getId()==R.id.answerTv){
            // Login is checked at tap time rather than on entry, so the screen can be opened and
            // filled in before the user logs in.
            if(isLogin()){
                submitAnswer();
            }else {
                goToLogin();
            }
        }

    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void submitAnswer() {
        String content=answerEdit.getText().toString();
        // Empty text and text under four characters each show a toast and return without a
        // request; length counts UTF-16 chars, so four Chinese characters pass.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast("输入您的回答");
            return;
        }
        if(content.length()<4){
            ToastUtils.showToast("至少输入四个字");
            return;
        }
        RxHelper.getObservable(ApiClient.getApiService().dynamicAnswerpost(askInfo.getAns_id(),content))
                .subscribe(new HttpObserver<JSONObject>(context){
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        ToastUtils.showToast("提交成功");
                        // Only the result code is set, with no data; the question screen matches
                        // it under request code 123 to reload its answers.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
