/*
 * Collects a visitor's name, mobile number and ID card number in a full-width bottom dialog, and
 * passes them to a ButtonListener once they pass validation. The second constructor prefills the
 * three fields and, in edit mode, replaces the title; the first constructor leaves everything
 * empty. show() builds the CustomDialog and binds views on the first call only, so prefilled
 * values are read just once. The confirm handler checks name, then mobile, then ID, stopping at
 * the first failure with a toast. On success it closes the dialog and then calls the listener,
 * which must have been set.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.ToastUtils;

public class ContactsEditDialog {

    private ButtonListener listener;
    private Context context;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    /**
     * Initial values copied into the fields when the views are bound; a null value becomes an
     * empty string.
     */
    private String name;
    private String mobile;
    private String code;
    private Dialog dialog;
    /**
     * When true, bindViews replaces the layout's title text.
     */
    private boolean editMode = false;

    public interface ButtonListener {
        void onButtonListener(String name, String mobile,String code);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public ContactsEditDialog(@NonNull Context context) {
        this.context = context;
    }

    public ContactsEditDialog(@NonNull Context context,boolean editMode, String userName, String userMobile, String userCode) {
        this.context = context;
        this.editMode=editMode;
        this.name =userName;
        this.mobile =userMobile;
        this.code =userCode;
    }

    public void show() {
        // Views and dialog are created once. Later calls only re-show the existing dialog, keeping
        // whatever text the user left in it.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_contacts_edite, null);
            bindViews(view);
            dialog = new CustomDialog(context);
            dialog.setContentView(view);
            dialog.setTitle(null);
            dialog.setContentView(view);
            Window window =dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.show();

            // The full-width layout is applied after the dialog is shown, and only on the creation
            // pass.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    private void bindViews(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
        nameEdit = view.findViewById(R.id.name_edit);
        nameEdit.setText(this.name ==null?"":this.name);
        mobileEdit = view.findViewById(R.id.mobile_edit);
        mobileEdit.setText(this.mobile ==null?"":this.mobile);
        codeEdit = view.findViewById(R.id.code_edit);
        codeEdit.setText(this.code ==null?"":this.code);
        TextView titleTv=view.findViewById(R.id.title);
        if(editMode){
            titleTv.setText("编辑游客");
        }
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showToast("请输入姓名");
                    return;
                }
                // The mobile number must be non-empty and at least 11 characters long, and only
                // its length is checked. For example, "123456789012" passes, while "1380000" fails
                // with a toast.
                if (!TextUtils.isEmpty(mobile)) {
                    if (mobile.length() < 11) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                }else{
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                // ID validity is decided by AppUtils.isIndentityCard; the same check also runs
                // when the ID field loses focus.
                if(!AppUtils.isIndentityCard(code)){
                    ToastUtils.showToast("请输入正确的身份证号");
                    return;
                }
                // The dialog closes before the listener runs, so the listener sees it already
                // dismissed.
                close();
                listener.onButtonListener(name, mobile,code);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                    // Leaving the ID field only warns with a toast and blocks nothing; the confirm
                    // handler checks the ID again.
                    if(!hasFocus){
                        String code=((EditText)view).getText().toString();
                        if(!AppUtils.isIndentityCard(code)){
                            ToastUtils.showToast("请填写正确的身份证号");
                        }
                    }
            }
        });
    }

    private void onCancelClick(View v) {
        close();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
