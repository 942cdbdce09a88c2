/*
 * Collects a complaint: the user picks one of three types with radio buttons, types text, and
 * submit sends the type and the trimmed text to the complaints endpoint. On success it thanks the
 * user and closes. Whether submit is enabled depends on two listeners that share typeChosen: the
 * radio listener enables it when text already exists, and the text watcher enables it only when
 * there is text and a type has been chosen. Sending also requires at least 10 characters after
 * trimming.
 */
package com.bramelor.tourism.activity.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppUtils;

public class SpitslotActivity extends BaseToolbarActivity implements View.OnClickListener {
    private RadioButton radioOne, radioTwo, radioThree;
    private RadioGroup radioGroup;
    private EditText contentEdit;
    private TextView countText;
    private TextView submitText;

    /**
     * Holds "1", "2" or "3" for radio1 to radio3, and stays null until a radio is checked.
     */
    private String complaintType;
    /**
     * Set to true on the first radio check and never cleared.
     */
    private boolean typeChosen = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_spitslot);
    }

    @Override
    protected void initView() {
        super.initView();
        boolean showLoading = false;
        radioOne = (RadioButton) findViewById(R.id.radio1);
        radioTwo = (RadioButton) findViewById(R.id.radio2);
        radioThree = (RadioButton) findViewById(R.id.radio3);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        contentEdit = (EditText) findViewById(R.id.editText);
        countText = (TextView) findViewById(R.id.text_num);
        submitText = (TextView) findViewById(R.id.submit);
        // The activity itself is the click listener; the submit case in onViewClick starts the
        // request.
        submitText.setOnClickListener(this);

        // Sets the input hint text with a trailing edit icon.
        AppUtils.setTextHintEndImg(activity,contentEdit,"请输入您想说的",R.mipmap.icon_travels_edite);

    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.submit:
                getDataFromServer();
                break;
        }
    }

    @Override
    protected void initData() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                typeChosen = true;
                switch (checkedId) {
                    case R.id.radio1:
                        complaintType = "1";
                        break;
                    case R.id.radio2:
                        complaintType = "2";
                        break;
                    case R.id.radio3:
                        complaintType = "3";
                        break;
                }
                // This listener only ever enables submit and never disables it.
                if(contentEdit.getText().toString().length()>0){
                    submitText.setEnabled(true);
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the length against 50; the limit is not enforced here.
                countText.setText(s.length() + "/50");
                // For example, typing "abc" before choosing a type leaves submit disabled, and
                // checking a radio afterwards enables it through the listener above.
                if (s.length() > 0 && typeChosen) {
                    submitText.setEnabled(true);
                }else{
                    submitText.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void getDataFromServer() {
        String trim = contentEdit.getText().toString().trim();
        // The length is measured after trimming, so "  123456789  " counts as 9 characters, shows
        // the at-least-10-characters toast and sends nothing.
        if (TextUtils.isEmpty(trim)||trim.length()<10){
            showToast("最少输入10个字");
            return;
        }
        RxHelper.getObservable(ApiServiceProvider.getApiService().complaints(this.complaintType,trim))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject o) {
                        showToast("感谢您的吐槽");
                        // The screen closes only when the request succeeds.
                        finish();
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        return "我要吐槽";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
