/*
 * Shows a non-cancelable dialog with a title and up to three coupon views, and passes each
 * dismissal on to an optional close callback. The dialog is built on the first show and reused;
 * each later show inserts the given coupons again into the same layout. The custom close and more
 * click handlers are read only when the views are first wired, so they must be set before the
 * first show.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.widget.CouponView;

import java.util.List;

public class PayStateDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private TextView moreButton;
    private TextView titleText;//title

    private Dialog dialog;

    private OnCloseListener closeCallback;

    private Context context;

    private View.OnClickListener closeListener;

    private View.OnClickListener moreListener;

    private LinearLayout couponLayout;

    public PayStateDialog(Context context) {
        this.context = context;
    }

    public void setOnCloseListener(OnCloseListener closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * A null or empty tab keeps the title the dialog already shows.
     */
    public void show(String tab, List<CouponListBean.CouponBean> couponList) {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_state, null);
            initViews(view);
            dialog = new CustomDialog(context);
            dialog.setOnDismissListener(this);
            dialog.setTitle(null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
        }
        if (couponList != null && couponList.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            // At most the first three coupons are used; for a list of five, i is 3 and j runs 2,
            // 1, 0.
            int i = couponList.size() <= 3 ? couponList.size() : 3;
            for (int j = i - 1; j >= 0; j--) {
                CouponListBean.CouponBean bean = couponList.get(j);
                CouponView couponView = new CouponView(context);
                couponView.setData(bean);
                couponView.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
                // Each view is inserted at index 1 while walking backwards, which leaves them in
                // list order right after the layout's first child. Coupon 2 is placed first, then
                // 1 ahead of it, then 0 ahead of both.
                couponLayout.addView(couponView, 1, layoutParams);
            }
        }
        if (!TextUtils.isEmpty(tab)) {
            titleText.setText(tab);
        }
        dialog.show();
    }

    private void initViews(View view) {
        // With no custom handler, this class's onClick handles the close button by dismissing.
        // Without a custom more handler, the more button also goes to onClick, which ignores it.
        view.findViewById(R.id.close_btn).setOnClickListener(closeListener == null ? this : closeListener);
        moreButton = (TextView) view.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(moreListener == null ? this : moreListener);
        titleText = (TextView) view.findViewById(R.id.dialogTitleTx);
        couponLayout = (LinearLayout) view.findViewById(R.id.layout);
    }

    /**
     * 自定义关闭
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 自定义更多按钮
     */
    public void setMoreListener(View.OnClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dialog.dismiss();

        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
