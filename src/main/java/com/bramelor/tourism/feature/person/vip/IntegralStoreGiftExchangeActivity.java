/*
 * Lets the user redeem one points-store gift for a phone number. initData fills in the gift image,
 * name, points cost and contact line from the ExchangeDetailParser in the "bean" extra, so this
 * screen must be started with that extra. Tapping the exchange button checks the phone and asks
 * for confirmation in a MessageDialog. The exchange request is sent only when the user confirms,
 * and on success the caller gets RESULT_OK and MyFragment is flagged for refresh.
 */
package com.bramelor.tourism.feature.person.vip;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.ExchangeDetailParser;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;

import java.util.HashMap;

public class IntegralStoreGiftExchangeActivity extends BaseToolbarActivity {

    private ImageView giftImage;
    private TextView giftName;
    private TextView giftIntegral;
    private TextView giftContact;
    private TextView exchangeButton;
    private EditText contactInput;
    /**
     * Read once in initData from the intent, then used again for the dialog title and the exchange
     * request, so it must stay set for the life of the screen.
     */
    private ExchangeDetailParser exchangeDetail;
    /**
     * Kept as a field so the anonymous listener built below can close the same dialog it belongs
     * to.
     */
    private MessageDialog dialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_integral_store_gift_exchange);
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    protected void initView() {
        super.initView();
        giftImage = findViewById(R.id.iv_vip_gift_image);
        giftName = findViewById(R.id.tv_vip_gift_name);
        giftIntegral = findViewById(R.id.tv_vip_gift_integral);
        giftContact = findViewById(R.id.tv_vip_gift_contact);
        exchangeButton = findViewById(R.id.tv_vip_gift_exchange);
        exchangeButton.setOnClickListener(this);
        contactInput = findViewById(R.id.et_vip_gift_contact);
    }

    @Override
    protected void initData() {
        exchangeDetail = getIntent().getParcelableExtra("bean");
        ImageLoader2.glide(activity, exchangeDetail.getInfo().getCover_pic(), giftImage);
        giftName.setText(exchangeDetail.getInfo().getGoods_name());
        // The points value is followed by the points unit, so a score of 500 shows "500积分".
        giftIntegral.setText(exchangeDetail.getInfo().getScore() + "积分");
        // The resource format string receives the contact telephone and is then parsed as HTML, so
        // markup in that resource shapes the displayed text.
        giftContact.setText(Html.fromHtml(String.format(getResources().getString(R.string.vip_gift_exchange),
                exchangeDetail.getTel())));
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_vip_gift_exchange:
                // Trimmed so surrounding spaces neither count toward the length check nor get sent
                // with the request.
                final String phone = contactInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号");
                    return;
                }
                // Only the length is checked, so any 11 characters pass after trimming:
                // "13800000000" passes and the 10-character "1380000000" is rejected.
                if (phone.length() != 11) {
                    showToast("手机号格式不正确");
                    return;
                }
                dialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
                    @Override
                    public void onCancel() {
                        dialog.close();
                    }

                    @Override
                    public void onConfirm() {
                        // The dialog closes first, and the request is sent only on this confirm
                        // path.
                        dialog.close();
                        exchangeGift(phone);
                    }
                });
                dialog.setTitle(exchangeDetail.getInfo().getGoods_name());
                // The span starts at 5, the length of the prefix "您的电话 " (four characters plus a
                // space), so an 11-digit number is coloured red from 5 to 16, which covers exactly
                // the phone.
                SpannableString colorString = StringUtils.getColorString("您的电话 " + phone,
                        5, 5 + phone.length(), getResources().getColor(R.color.red));
                dialog.show(colorString);
                break;
        }
    }

    private void exchangeGift(String phone) {
        // Sends the gift's goods id, the constant 1 and the phone, and the HttpObserver bound to
        // this activity reports success through onHandleSuccess.
        RxHelper.getObservable(ApiServiceProvider.getApiService().userSaveexchange(exchangeDetail.getInfo().getGoods_id(),
                1, phone)).subscribe(new HttpObserver<HashMap<String, Object>>(this) {

            @Override
            public void onHandleSuccess(HashMap<String, Object> JsonObject) {
                ToastUtils.showCenterTost("提交成功\n请耐心等待");
                // RESULT_OK lets the calling screen refresh, and needRefresh marks MyFragment's
                // data as stale before this screen closes.
                setResult(RESULT_OK);
                MyFragment.needRefresh = true;
                finish();
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter, because this screen sends its requests itself.
        return null;
    }


    @Override
    protected String getToolbarTitle() {
        return "积分商城";
    }


}
