/*
 * Sets or changes the login password. hasPassword is read from AppPrefs when the layout loads, and
 * it decides the title, whether the old-password area shows, whether an old password is required,
 * and which editUserInfo argument carries the new hash. Both passwords are hashed to MD5 hex
 * before the request. After a success the stored password state becomes 1, so the next visit
 * treats the account as having a password.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.InputPhoneActivity;
import com.bramelor.tourism.enums.SMSEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;
import com.umeng.socialize.sina.helper.MD5;

/**
 * Desc:修改密码页面
 */
public class EditPasswordActivity extends BaseToolbarActivity{

    private MyLoginAnimEditText oldPassword;
    private MyLoginAnimEditText newPassword;
    private MyLoginAnimEditText newPasswordConfirm;
    private CheckBox showPasswordCheck;
    private View editLayout;
    /**
     * Filled only in initLayout, from AppPrefs (state greater than 0); initView and submitPassword
     * both branch on it.
     */
    private boolean hasPassword=false;

    @Override
    protected void initView() {
        super.initView();
        //autoLoad=false; (mvp.BaseActivity loads nothing by itself)
        if (hasPassword) {
            // "修改密码" for an account that already has a password, "设置密码" for one that does not.
            setToolbarTitle("修改密码");
        } else {
            setToolbarTitle("设置密码");
        }
        // The toolbar's right text "保存" is the only control that leads to submitPassword.
        setRightTextListener("保存", view -> onSaveClicked(view));
        oldPassword = (MyLoginAnimEditText) findViewById(R.id.oldPassWord);
        editLayout = findViewById(R.id.editLayout);
        newPassword = (MyLoginAnimEditText) findViewById(R.id.newPassWord);
        newPasswordConfirm = (MyLoginAnimEditText) findViewById(R.id.newPassWord1);
        showPasswordCheck = (CheckBox) findViewById(R.id.lookPassWord);
        findViewById(R.id.forgetButton).setOnClickListener(view -> onForgetClicked(view));

        // The old-password area is made visible only for accounts that already have a password.
        if (hasPassword){//已设置过密码
            editLayout.setVisibility(View.VISIBLE);
        }
        showPasswordCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->  togglePasswordVisibility(buttonView, isChecked));
    }

    private void onSaveClicked(View view) {
        submitPassword();
    }

    private void onForgetClicked(View view) {
        Intent intent = new Intent(EditPasswordActivity.this, InputPhoneActivity.class);
        // Forgetting the password goes through InputPhoneActivity, using the FORGET_PASSWORD value
        // of SMSEnum as the "bean" extra.
        intent.putExtra("bean", SMSEnum.FORGET_PASSWORD);
        startActivity(intent);
    }

    /**
     * Only the two new-password fields change; the old-password field is left as it is.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }


    /*提交新密码*/
    private void submitPassword() {
        // The checks run in order: old password (only if one exists), new password empty, shorter
        // than 6, then the confirmation. The first failure shows its toast and nothing is sent.
        String oldPwd = oldPassword.getText();
        if(hasPassword&&TextUtils.isEmpty(oldPwd)){
            showToast(getString(R.string.oldPwd));
            return;
        }
        String new1 = newPassword.getText();
        String new2 = newPasswordConfirm.getText();
        if (TextUtils.isEmpty(new1)) {
            showToast(getString(R.string.emptyNewPwd));
        } else if(new1.length()<6){
            showToast(getString(R.string.newPwd));
        } else if(TextUtils.isEmpty(new2)||!new1.equals(new2)){
            showToast(getString(R.string.newPwd1));

        } else {
            // Only the hex digests are passed to the server.
            String oldPwd2 = MD5.hexdigest(oldPwd);
            String newPwd2 = MD5.hexdigest(new1);
            // When changing, the old and new hashes go in the 4th and 5th arguments; when setting
            // a first password, the new hash goes in the 6th. All other arguments are null.
            RxHelper.getObservable(ApiClient.getApiService().editUserInfo(
                    null,null,null,hasPassword?oldPwd2:null,
                    hasPassword?newPwd2:null,
                    hasPassword?null:newPwd2,
                    null,null,null,null,
                    null,null,null,null), this)
                    .subscribe(new HttpObserver<JSONObject>(context){
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            if (hasPassword){
                                EditPasswordActivity.this.showToast("修改成功");
                            }else {
                                EditPasswordActivity.this.showToast(getString(R.string.settingSuccess));
                            }
                            // Marks the password as set so that the next initLayout reads
                            // hasPassword as true.
                            AppPrefs.getInstance().savePassWordState(1);
                            finish();
                        }

                        @Override
                        public void onHandleError(ApiException e) {
                            // Shows the error message itself in place of the base observer's
                            // handling.
                            EditPasswordActivity.this.showToast(e.getMessage());
                        }
                    });
        }
    }


    @Override
    protected void initLayout() {
        // Read before setContentView so the flag is ready for view setup and submission.
        hasPassword=AppPrefs.getInstance().getPassWordState()>0;
        setContentView(R.layout.activity_edit_password);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
