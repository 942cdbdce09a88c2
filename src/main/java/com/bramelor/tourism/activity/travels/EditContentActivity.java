/*
 * Edits either a title or a text description, starting from the "data" extra, and returns the
 * result together with the caller's "id" extra as RESULT_OK. initLayout reads the intent and the
 * starting text, which initView then uses to fill the editor and pick the mode, so initLayout has
 * to run first. When saved, empty descriptions are returned straight away, and non-empty text is
 * returned only after the server's word-filter call succeeds.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.widget.LimitEditText;

/**
 * 文字描述，标题编辑
 */
public class EditContentActivity extends BaseToolbarActivity {


    private LimitEditText contentEditText;
    /**
     * Set when the intent carries a "title" extra; its value is never read.
     */
    private boolean isTitleMode;
    private String content;
    /**
     * Stays 0 when no "id" extra is present, and is returned unchanged.
     */
    private int itemId;
    private Intent intent;

    @Override
    protected void initView() {
        super.initView();
        contentEditText = (LimitEditText) findViewById(R.id.editText);
        // Prefills the editor and moves the cursor to the end of the text.
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            contentEditText.setSelection(contentEditText.getText().length());
        }
        setRightTextListener("保存", v -> onSaveClick(v));
        if (intent.hasExtra("title")) {
            setToolbarTitle("编辑标题");
            isTitleMode = true;
            contentEditText.setType();
        } else {
            setToolbarTitle("文字描述");
            contentEditText.setHint(2);
        }
    }

    private void onSaveClick(View v) {
        content = contentEditText.getText();
        if (isTitleMode) {
            // In title mode fewer than 2 characters are rejected; for example "a" shows a toast
            // and nothing is saved.
            if (TextUtils.isEmpty(content) || content.length() < 2) {
                showToast("至少输入2个字");
                return;
            }
        }
        // An empty description is returned without the server check.
        if (TextUtils.isEmpty(content)) {
            showToast("保存成功");
            Intent intent = new Intent();
            intent.putExtra("id", itemId);
            //不进行过滤
            intent.putExtra("data", content);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            filterAndSave(content);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initLayout() {
        intent = getIntent();
        setContentView(R.layout.activity_travels_edit_content);
        if (intent.hasExtra("id")) {
            itemId = intent.getIntExtra("id", 0);
        }
        if (intent.hasExtra("data")) {
            content = intent.getStringExtra("data");
        }
    }

    private void filterAndSave(String content) {
        // Turns empty or null text into "" before the request.
        if (TextUtils.isEmpty(content)) content = "";
        RxHelper.getObservable(ApiClient.getApiService().filterWord(content), this)
                .subscribe(new HttpObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        EditContentActivity.this.showToast("保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("id", itemId);
                        // Returns the text as the user typed it; the server response is not used.
                        intent.putExtra("data", EditContentActivity.this.content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        // On a filter error the message is shown and the screen stays open for
                        // further editing.
                        EditContentActivity.this.showToast(ex.getMessage());
                    }
                });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getDataFromServer() {

    }
}
