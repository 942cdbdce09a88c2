/*
 * Changes the payment password from the old one. The old, new and confirmation values are checked
 * locally, passed through AppUtils.passwrodEncryption, and sent with editPayPwd, and the page
 * closes when the request succeeds. The forget button opens ForgetPayPwdActivity for result. A
 * RESULT_OK from it closes this page too, so a successful reset returns the user past both
 * screens.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

public class EditPayPassWordActivity extends BaseToolbarActivity {


    private MyLoginAnimEditText oldPwdEdit;
    private MyLoginAnimEditText newPwdEdit;
    private MyLoginAnimEditText confirmPwdEdit;

    @Override
    protected void initView() {
        super.initView();
        //autoLoad=false; (mvp.BaseActivity loads nothing by itself)
        oldPwdEdit = (MyLoginAnimEditText) findViewById(R.id.edit_old_pwd);
        // Puts the cursor in the old-password field when the page opens.
        oldPwdEdit.getEditText().requestFocus();
        newPwdEdit = (MyLoginAnimEditText) findViewById(R.id.edit_new_pwd);
        confirmPwdEdit = (MyLoginAnimEditText) findViewById(R.id.edit_new_pwd1);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.forgetButton).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.forgetButton:
                Intent intent=new Intent(this, ForgetPayPwdActivity.class);
                // The "data" extra makes ForgetPayPwdActivity title itself "忘记支付密码"; request code
                // 272 is what onActivityResult matches.
                intent.putExtra("data","flag");
                startActivityForResult(intent,272);
                break;
            case R.id.submit:
                submitPayPwd();
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_pay_pwd);
    }

    /*提交新密码*/
    private void submitPayPwd() {
        String oldPwd = oldPwdEdit.getText();
        String newPwd = newPwdEdit.getText();
        String confirmPwd = confirmPwdEdit.getText();
        if (TextUtils.isEmpty(oldPwd)&&oldPwd.length()!=6) {
            showToast(getString(R.string.oldPwd));
        } else if (TextUtils.isEmpty(newPwd)||newPwd.length()<6) {
            showToast(getString(R.string.emptyPayPwd));
        } else if (TextUtils.isEmpty(confirmPwd)||!newPwd.equals(confirmPwd)) {
            showToast(getString(R.string.payNewPwd1));
        } else {
            // Sends the confirmation value, which equals the new password once the checks above
            // pass.
            RxHelper.getObservable(ApiClient.getApiService().editPayPwd(
                    AppUtils.passwrodEncryption(oldPwd),
                    AppUtils.passwrodEncryption(confirmPwd)
                    ), this)
                    .subscribe(new HttpObserver<JSONObject>(context){
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            EditPayPassWordActivity.this.showToast(getString(R.string.settingSuccess));
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 272:
                // The reset screen reports RESULT_OK after saving a new password, so this page has
                // nothing left to do and closes.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }


    @Override
    protected String getToolbarTitle() {
      return "修改支付密码";
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
