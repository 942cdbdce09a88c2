/*
 * Shows one gift and lets the user exchange points for it. The gift and the user's balance arrive
 * in the intent, and the full detail is then loaded from the server. The exchange button is
 * enabled only when the balance covers the score, stock remains, and the per-user limit has not
 * been reached. For is_virtual 1 the exchange is posted after a confirm dialog; for 2 a separate
 * exchange screen is opened; any other value only shows a toast. After a successful exchange, the
 * balance is lowered locally by the score, RESULT_OK is set and the detail is loaded again.
 */
package com.bramelor.tourism.feature.person.vip;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.data.model.ExchangeDetailParser;
import com.bramelor.tourism.data.model.IntegralGiftParser;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.ScaleImageView;

import java.util.HashMap;

public class IntegralStoreGiftDetailActivity extends BaseToolbarActivity {
    private ScaleImageView coverImage;
    private TextView nameView, integralView, validDateView;
    private WebView webView;
    private TextView saleView;
    private TextView exchangeCountView;
    private TextView valueView;
    private Button exchangeButton;
    private IntegralGiftParser gift;
    private ExchangeDetailParser exchangeDetail;
    private MessageDialog confirmDialog;
    private int userIntegral;

    /**
     * The result comes back under request code 200, which IntegralStoreActivity checks before it
     * refreshes.
     */
    public static void startActivity(Activity activity, int userIntegral, IntegralGiftParser gift) {
        Intent intent = new Intent(activity, IntegralStoreGiftDetailActivity.class);
        intent.putExtra("bean", gift);
        intent.putExtra("integral", userIntegral);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_integral_store_gift_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        coverImage = findViewById(R.id.iv_vip_gift_image);
        nameView = findViewById(R.id.tv_vip_gift_name);
        integralView = findViewById(R.id.tv_vip_gift_integral);
        validDateView = findViewById(R.id.tv_vip_gift_valid_date);
        webView = findViewById(R.id.wv_vip_gift_detail);
        saleView = findViewById(R.id.tv_vip_gift_exchange_count);
        exchangeButton = findViewById(R.id.tv_vip_gift_exchange);
        exchangeCountView = findViewById(R.id.exchange_count_tv);
        valueView = findViewById(R.id.value_tv);
        // If the extra is missing the balance defaults to 0, which disables the exchange for any
        // gift with a positive score.
        userIntegral = getIntent().getIntExtra("integral", 0);
        WebViewHelper.initWebViewStting(this, webView);
    }

    @Override
    protected void initData() {
        // The gift is used without a null check, so callers must always supply the "bean" extra.
        gift = getIntent().getParcelableExtra("bean");
        ImageLoader2.glideRoundImg(activity, gift.getCover_pic(), coverImage);
        nameView.setText(gift.getGoods_name());
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().userExchangedetail(gift.getGoods_id()))
                .subscribe(new HttpObserver<ExchangeDetailParser>() {
            @Override
            public void onHandleSuccess(ExchangeDetailParser exchangeDetailParser) {
                integralView.setText(exchangeDetailParser.getInfo().getScore());
                validDateView.setText("有效期：" + exchangeDetailParser.getInfo().getBegin_date() +
                        "至" + exchangeDetailParser.getInfo().getEnd_date());
                webView.loadDataWithBaseURL(null, exchangeDetailParser.getInfo().getInfo(),
                        "text/html", "UTF-8", null);
                saleView.setText("已兑 " + exchangeDetailParser.getInfo().getSale());
                exchangeCountView.setText("已兑" + exchangeDetailParser.getInfo().getSale());
                valueView.setText("¥" + exchangeDetailParser.getInfo().getValue());
                boolean isEnable = true;
                // For example, a balance of 2500 and a score of "3000" give 2500 < 3000, so the
                // button is disabled. A num of 0 or less disables it too. A score that is not
                // numeric throws here.
                if (userIntegral < Integer.valueOf(exchangeDetailParser.getInfo().getScore()) || exchangeDetailParser.getInfo().getNum() <= 0) {
                    isEnable = false;
                }
                // A max_limit of 0 or less means no per-user limit. With max_limit 2 and
                // exchange_count 2, the button is disabled.
                if (exchangeDetailParser.getInfo().getMax_limit() > 0 && exchangeDetailParser.getInfo().getExchange_count() == exchangeDetailParser.getInfo().getMax_limit()) {
                    isEnable = false;
                }
                exchangeButton.setEnabled(isEnable);
                // When the button is disabled its click listener is removed as well.
                exchangeButton.setOnClickListener(isEnable ? IntegralStoreGiftDetailActivity.this : null);
                // exchangeDetail is assigned only after a successful load; until then onViewClick
                // returns early.
                exchangeDetail = exchangeDetailParser;
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (exchangeDetail == null) {
            return;
        }
        if (v.getId() == R.id.tv_vip_gift_exchange) {
            if (exchangeDetail.getInfo().getIs_virtual() == 1) {
                confirmDialog = new MessageDialog(activity, new MessageDialog.ClickListener() {

                    @Override
                    public void onCancel() {
                        confirmDialog.close();
                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.close();
                        exchange();
                    }
                });
                confirmDialog.setTitle(exchangeDetail.getInfo().getGoods_name());
                // Only the dialog's confirm button starts the exchange; cancel just closes the
                // dialog.
                confirmDialog.show("兑换成功后请至“我的优惠券”查看");
            } else if (exchangeDetail.getInfo().getIs_virtual() == 2) {
                Intent intent = new Intent(activity, IntegralStoreGiftExchangeActivity.class);
                intent.putExtra("bean", exchangeDetail);
                // The exchange screen gets the full detail. Its RESULT_OK is handled in
                // onActivityResult below.
                startActivityForResult(intent, 200);
            } else {
                ToastUtils.showToast("请更新最新App兑换该礼品");
            }
        }
    }

    private void exchange() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().userSaveexchange(exchangeDetail.getInfo().getGoods_id(), 1, ""))
                .subscribe(new HttpObserver<HashMap<String, Object>>(this) {
                    @Override
                    public void onHandleSuccess(HashMap<String, Object> stringObjectHashMap) {
                        ToastUtils.showCenterTost("兑换成功\n至我的优惠券查看");
                        try {
                            // The score is subtracted so the reload below checks availability
                            // against the new balance, for example 5000 - 3000 = 2000. If the
                            // score cannot be parsed, the balance is left unchanged.
                            userIntegral -= Integer.valueOf(exchangeDetail.getInfo().getScore());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        setResult(RESULT_OK);
                        MyFragment.needRefresh = true;
                        // Reloading refreshes the sold count and the stock, and re-runs the enable
                        // checks.
                        getDataFromServer();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen starts only the exchange screen for a result, so any RESULT_OK here means
        // that exchange succeeded. It is handled the same way as a direct exchange.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            try {
                userIntegral -= Integer.valueOf(exchangeDetail.getInfo().getScore());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            getDataFromServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.destory(webView);
    }

    @Override
    protected String getToolbarTitle() {
        return "积分商城";
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter, so null is returned.
        return null;
    }
}
