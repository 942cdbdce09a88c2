/*
 * Lets a logged-in user type a question and post it under the id passed in the "id" extra. The
 * editor updates a length counter on every change. The submit button checks login at tap time,
 * validates the text and, once the post succeeds, finishes with RESULT_OK.
 */
package com.bramelor.tourism.activity.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ToastUtils;

public class ScienceAskEditActivity extends BaseToolbarActivity {

    private TextView countTipView;
    private EditText askContentEdit;

    /**
     * Target id from the "id" extra, read in initData and sent unchanged along with the question
     * text.
     */
    private String askId;

    @Override
    protected void initView() {
        super.initView();
        clearStateListAnimator();
        findViewById(R.id.gotoAskTv).setOnClickListener(this);
        countTipView=(TextView) findViewById(R.id.countTipTv);
        askContentEdit=(EditText) findViewById(R.id.askContentEt);
        askContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every change, deletions included; for example, 9 characters typed
                // show 9/50.
                countTipView.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @Override
    protected void initData() {
         askId=getIntent().getStringExtra("id");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_science_ask_edit);
    }

    @Override
    protected String getToolbarTitle() {
        return "提问";
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(v.getId()==R.id.gotoAskTv){
            // A user who is not logged in is sent to login, and nothing is posted on that tap.
            if(isLogin()){
                submitQuestion();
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

    private void submitQuestion(){
        String content=askContentEdit.getText().toString();
        // Empty input and input shorter than four characters each stop with a toast before any
        // request is made; a four-character Chinese question passes.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast("输入您想问的问题");
            return;
        }
        if(content.length()<4){
            ToastUtils.showToast("至少输入四个字");
            return;
        }
        RxHelper.getObservable(ApiClient.getApiService().dynamicAskpost(askId,content))
                .subscribe(new HttpObserver<JSONObject>(context){
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        ToastUtils.showToast("提交成功");
                        // The screen closes only on this success path, so after a failed post it
                        // stays open with its text.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
