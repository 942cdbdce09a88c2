/*
 * Lists order codes, one row per OrderDiscountBean. Each row holds a QR image loaded into a
 * WebView from the item's address and a code label. The label prefix depends on a type string that
 * the caller sets on the adapter.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.OrderDiscountBean;

import java.util.List;

public class DiscountCodeAdapter extends BaseQuickAdapter<OrderDiscountBean, BaseViewHolder> {

    /**
     * This is null until setType is called. Any value other than "1" gives the verification-code
     * label.
     */
    private String type;

    public DiscountCodeAdapter(@Nullable List<OrderDiscountBean> data) {
        super(R.layout.item_discount_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDiscountBean item) {
        bindCode(helper, item);
    }

    protected void bindCode(BaseViewHolder helper, OrderDiscountBean item) {
        ((WebView) helper.getView(R.id.codeImg)).loadUrl(item.getQrcode());
        // The QR group is visible only when the QR address is non-empty. The WebView is still
        // asked to load it first.
        helper.setGone(R.id.qrcodeGroup, !TextUtils.isEmpty(item.getQrcode()));
        // Type "1" labels the code as an entry voucher; every other type, including null, labels
        // it as a verification code.
        if ("1".equals(type))
            helper.setText(R.id.codeText, "入园凭证　" + item.getCode());
        else
            helper.setText(R.id.codeText, "验证码　" + item.getCode());
    }

    public void setType(String type) {
        this.type = type;
    }
}
