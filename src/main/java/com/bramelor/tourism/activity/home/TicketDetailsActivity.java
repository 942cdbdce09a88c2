/*
 * Shows the details of one ticket product, identified by the "id" intent extra, and lets the user
 * buy it, call the business, open its location, read reviews, share it and mark it as liked.
 * initData reads the id and calls getDataFromServer, whose success handler fills the banner,
 * prices, limits, title, HTML info and tips, starts distance tracking and only then stores the
 * result in commodityDetail. The click handlers, the share and like actions all read
 * commodityDetail, so most of them return or do nothing until that request has succeeded. The
 * banner auto-scroll and the location helper are paused and resumed with the activity lifecycle,
 * and both WebViews are destroyed with it.
 */
package com.bramelor.tourism.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.bramelor.map.LocationActivity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.my.EditBindPhoneActivity;
import com.bramelor.tourism.adapter.BannerPagerAdapter;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.BannerBean;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterA;
import com.bramelor.tourism.util.CenteredImageSpan;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.LocationHelper;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ShareDialog;
import com.bramelor.tourism.widget.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票,详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class TicketDetailsActivity extends BaseToolbarActivity<EmptyPresenterA> {
    private String ticketId;
    /**
     * Set only at the end of a successful details request; null before that, which the share,
     * like, buy, call and location handlers check for.
     */
    private CommodityDetail commodityDetail;
    private TextView titleTv;
    private TextView scoreTv;
    private TextView priceTv;
    private TextView businessTimeTv;
    private BannerView banner;
    private TextView limitCountTv;
    private WebView tickerInfoWebView;
    private WebView tickerTipWebView;
    private TextView salePriceTv;
    private TextView marketPriceTv;
    private Button buyButton;
    private TextView addressTv;
    private View callView;
    private MessageDialog callDialog;
    private TextView distanceTv;
    private TextView vipPriceTv;
    private ImageView vipIconIv;

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("");
        setRightOperation(R.mipmap.ic_share_black, this::onShareClick);
        setRightOperation2(R.mipmap.ic_like_border_black, this::onLikeClick);
        titleTv = findViewById(R.id.scienceTitleTv);
        scoreTv = findViewById(R.id.goodsScoreTv);
        priceTv = findViewById(R.id.goodsPriceTv);
        businessTimeTv = findViewById(R.id.businessTimeTv);
        banner = findViewById(R.id.banner);
        vipPriceTv = findViewById(R.id.vipPriceTv);
        vipIconIv = findViewById(R.id.vipIconIv);
        // Tapping a banner image opens a full-screen viewer over all product photos, starting at
        // the tapped position.
        banner.setAdapterListener(new BannerPagerAdapter.BannerItemClickListener() {
            @Override
            public void onBannerItemClick(int position, BannerBean bean) {
                BigImageDialog bigImageDialog = new BigImageDialog(activity);
                List<ImageBean> list = new ArrayList<>();
                if (commodityDetail.getPhoto() != null) {
                    for (CommodityDetail.PhotoBean photoBean : commodityDetail.getPhoto()) {
                        list.add(new ImageBean(photoBean.getPic_url()));
                    }
                }
                bigImageDialog.show(list, position);
            }
        });
        limitCountTv = findViewById(R.id.limitCountTv);
        tickerInfoWebView = findViewById(R.id.tickerInfoWv);
        tickerTipWebView = findViewById(R.id.tickerTipWv);
        salePriceTv = findViewById(R.id.soldPriceTv);
        marketPriceTv = findViewById(R.id.marketPriceTv);
        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(this);
        addressTv = findViewById(R.id.adressTv);
        callView = findViewById(R.id.callIv);
        callView.setOnClickListener(this);
        distanceTv = findViewById(R.id.distanceTv);
        // The helper is given the distance view, and it is later started with the business
        // coordinates from the details response.
        locationHelper = new LocationHelper(this, distanceTv);
        // One dialog is reused for calling; onConfirm either opens phone binding or dials the
        // business number, depending on needBindPhone.
        callDialog = new MessageDialog(this, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
                callDialog.close();
            }

            @Override
            public void onConfirm() {
                callDialog.close();
                if (needBindPhone) {
                    Intent intent = new Intent(activity, EditBindPhoneActivity.class);
                    startActivity(intent);
                } else {
                    // Dialing and the analytics event happen only when the business has a
                    // non-empty phone number.
                    if (!TextUtils.isEmpty(commodityDetail.getBusiness().getC_phone())) {
                        callDialog.call(commodityDetail.getBusiness().getC_phone());
                        MobclickAgent.onEvent(activity, "goodsinfo_call");
                    }
                }
            }
        });
        // Both WebViews show HTML from the response and are set up once here, before any content
        // is loaded into them.
        WebViewHelper.initWebViewStting(activity, tickerInfoWebView);
        WebViewHelper.initWebViewStting(activity, tickerTipWebView);
        findViewById(R.id.evalueGroup).setOnClickListener(this);
        findViewById(R.id.locationGroup).setOnClickListener(this);
    }

    private void onShareClick(View view) {
        // Sharing needs the loaded details and their share info; before the request succeeds the
        // button does nothing.
        if (commodityDetail == null || commodityDetail.getShare_info() == null) {
            return;
        }
        new ShareDialog(activity).setData(commodityDetail.getShare_info()).show();
    }

    private void onLikeClick(View view) {
        toggleCollect();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().businessGoodsinfo(ticketId), this)
                .subscribe(new HttpObserver<CommodityDetail>(this) {

                    @Override
                    public void onHandleSuccess(CommodityDetail detail) {
                        // The buy button is disabled when the goods are not on sale (is_on other
                        // than "1") or the limit is 0. The label changes only in the first case:
                        // is_on "0" with limit 5 shows the off-shelf text, while limit 0 keeps the
                        // original label.
                        if (!detail.getGoods().getIs_on().equals("1") || detail.getGoods().getLimit() == 0) {
                            if (detail.getGoods().getLimit() != 0) {
                                buyButton.setText("已下架");
                            }
                            buyButton.setEnabled(false);
                        }

                        // Without photos the banner is hidden; otherwise each photo URL becomes a
                        // banner item and auto-advance starts.
                        if (detail.getPhoto() == null || detail.getPhoto().isEmpty()) {
                            banner.setVisibility(View.GONE);
                        } else {
                            List<BannerBean> list = new ArrayList<>();
                            for (CommodityDetail.PhotoBean bean : detail.getPhoto()) {
                                list.add(new BannerBean(bean.getPic_url()));
                            }
                            banner.setData(list, true);
                            banner.advTime();
                        }

                        // The restriction line joins up to three parts with "/", and preFlg
                        // records whether a part has already been added. For example per_limit 2,
                        // use_coupon 0 and use_balance 1 give the purchase-limit text followed by
                        // "/" and the no-coupon text; if no part applies, the view is left as it
                        // is.
                        StringBuilder builder = new StringBuilder();
                        boolean preFlg = false;
                        int perLimit = detail.getGoods().getPer_limit();
                        if (perLimit > 0) {
                            builder.append("限购" + perLimit + "份");
                            preFlg = true;
                        }
                        int use_coupon = detail.getGoods().getUse_coupon();
                        if (use_coupon == 0) {
                            if (preFlg) {
                                builder.append("/不可使用优惠券");
                            } else {
                                builder.append("不可使用优惠券");
                            }
                            preFlg = true;
                        }
                        int use_balance = detail.getGoods().getUse_balance();
                        if (use_balance == 0) {
                            if (preFlg) {
                                builder.append("/不可使用余额");
                            } else {
                                builder.append("不可使用余额");
                            }
                            preFlg = true;
                        }
                        if (preFlg) {
                            limitCountTv.setVisibility(View.VISIBLE);
                            limitCountTv.setText(builder.toString());
                        }
                        String channel = detail.getGoods().getChannel();
                        if (!TextUtils.isEmpty(channel) && "1".equals(channel)) {
                            String goodsName = detail.getGoods().getGoods_name();
                            // Two spaces are appended and the image span covers only the last one,
                            // so the channel icon replaces it and the other space separates it
                            // from the name.
                            SpannableString spanString = new SpannableString(goodsName + "  ");
                            CenteredImageSpan span = new CenteredImageSpan(context, R.mipmap.icon_channel_tongcheng, ImageSpan.ALIGN_BASELINE);
                            spanString.setSpan(span, spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleTv.setText(spanString);
                        } else {
                            titleTv.setText(detail.getGoods().getGoods_name());
                        }
                        businessTimeTv.setText(detail.getBusiness().getBusiness_time());
                        scoreTv.setText(detail.getGoods().getScore());
                        // The sale price is shown in two places and the market price in two
                        // places, each formatted through fomatMoneyZero with a yen prefix.
                        priceTv.setText("¥" + StringUtils.fomatMoneyZero(detail.getGoods().getPrice()));
                        salePriceTv.setText("¥" + StringUtils.fomatMoneyZero(detail.getGoods().getPrice()));
                        marketPriceTv.setText("¥" + StringUtils.fomatMoneyZero(detail.getGoods().getMarket_price()));
                        vipPriceTv.setText("¥" + StringUtils.fomatMoneyZero(detail.getGoods().getMarket_price()));
                        addressTv.setText(detail.getBusiness().getAddress());
                        if (!TextUtils.isEmpty(detail.getGoods().getUser_icon_url())) {
                            ImageLoader2.glideOriginal(activity, detail.getGoods().getUser_icon_url(), vipIconIv);
                        }
                        // Coordinates are used only when both strings are non-empty and both parse
                        // to positive numbers; otherwise latLng keeps its previous value, which is
                        // null on the first load.
                        if (!TextUtils.isEmpty(detail.getBusiness().getLatitude()) && !TextUtils.isEmpty(detail.getBusiness().getLongitude())
                                && Double.valueOf(detail.getBusiness().getLatitude()) > 0 && Double.valueOf(detail.getBusiness().getLongitude()) > 0) {
                            latLng = new LatLng(Double.valueOf(detail.getBusiness().getLatitude()), Double.valueOf(detail.getBusiness().getLongitude()));
                        }
                        locationHelper.start(MyApplication.getInstance().getLocationService(), latLng);

                        if (TextUtils.isEmpty(detail.getGoods().getInfo())) {
                            tickerInfoWebView.setVisibility(View.GONE);
                        } else {
                            // The HTML is loaded with no base URL; an empty info or tips field
                            // hides its WebView instead.
                            tickerInfoWebView.loadDataWithBaseURL(null, detail.getGoods().getInfo(), "text/html", "UTF-8", null);
                        }
                        if (TextUtils.isEmpty(detail.getGoods().getTips())) {
                            tickerTipWebView.setVisibility(View.GONE);
                        } else {
                            tickerTipWebView.loadDataWithBaseURL(null, detail.getGoods().getTips(), "text/html", "UTF-8", null);
                        }
                        updateLikeIcon(detail.getIs_collect());
                        // Stored last, so the like toggle and the other handlers see the new data
                        // only once the views have been filled.
                        commodityDetail = detail;
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public EmptyPresenterA getPresenter() {
        return null;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // Buying needs a login; a logged-in user gets the order screen with the goods, the
            // coupon flag and the ticket id, while a guest is sent to login with tag 1.
            case R.id.buyButton:
                if (isLogin()) {
                    if (commodityDetail != null) {
                        Intent intent = new Intent(activity, TicketOrderEditActivity.class);
                        intent.putExtra("bean", commodityDetail.getGoods());
                        intent.putExtra("type", commodityDetail.getHas_coupon());
                        intent.putExtra("id", ticketId);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
                break;
            case R.id.callIv:
                // Clearing needBindPhone before showing the dialog makes its confirm button dial
                // the number rather than open phone binding.
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getBusiness().getC_phone())) {
                    needBindPhone = false;
                    callDialog.setCancelStr("取消");
                    callDialog.setOkStr("呼叫");
                    callDialog.setType(2);
                    callDialog.show(commodityDetail.getBusiness().getC_phone());
                }
                break;
            case R.id.evalueGroup:
                // Review list for this ticket, passing type 2 and the ticket home type.
                Intent intent = new Intent(activity, ScoreListActivity.class);
                intent.putExtra("id", ticketId);
                intent.putExtra("type", 2);
                intent.putExtra("bean", HomeTypeEnum.TICKER_TYPE);
                intent.putExtra("*--------*", false);
                startActivity(intent);
                break;
            case R.id.locationGroup:
                // Only the latitude is checked for emptiness here; longitude is passed first, then
                // latitude, then the business name and address.
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getBusiness().getLatitude())) {
                    LocationActivity.startActivity(this, Double.valueOf(commodityDetail.getBusiness().getLongitude()), Double.valueOf(commodityDetail.getBusiness().getLatitude()), commodityDetail.getBusiness().getC_name(), commodityDetail.getBusiness().getAddress());
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the activity is no longer visible.
        locationHelper.onStop();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ticket_details);
    }

    @Override
    protected void initData() {
        // The id has to be read before the request, because getDataFromServer sends it to the
        // server.
        ticketId = getIntent().getStringExtra("id");
        getDataFromServer();
    }

    /**
     * Business coordinates from the last details response, passed to the location helper.
     */
    private LatLng latLng;
    private LocationHelper locationHelper;
    /**
     * Decides which branch the call dialog's confirm button takes.
     */
    private boolean needBindPhone = false;

    /**
     * 收藏
     */
    private void toggleCollect() {
        // Guests are sent to login with request code 2 instead of changing the like state.
        if (isLogin()) {
            // details not loaded yet
            if (commodityDetail == null) {
                return;
            }
            // Asks the server for the opposite state, sending 0 when currently liked (is_collect
            // 1) and 1 otherwise, with type 3.
            RxHelper.getObservable(ApiClient.getApiService().businessWantGo(ticketId, 3, commodityDetail.getIs_collect() == 1 ? 0 : 1))
                    .subscribe(new HttpObserver<JSONObject>(this, false) {

                        @Override
                        public void onHandleSuccess(JSONObject result) {
                            // After success the local flag flips: 1 becomes -1 and any other value
                            // becomes 1, and then the icon is redrawn.
                            if (commodityDetail.getIs_collect() == 1) {
                                showToast("取消喜欢");
                                commodityDetail.setIs_collect(-1);
                            } else {
                                commodityDetail.setIs_collect(1);
                                showToast("已喜欢");
                            }
                            updateLikeIcon(commodityDetail.getIs_collect());
                        }
                    });
        } else {
            //前往登录
            goToLoginForResult(2);
        }
    }

    private void updateLikeIcon(int is_collect) {
        // Only the value 1 shows the solid icon; 0, -1 or any other value shows the outline icon.
        setRightOperation2(is_collect == 1 ? R.mipmap.ic_like_solid : R.mipmap.ic_like_border_black);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-advance is restarted on each resume and stopped in onPause, so it runs only
        // while the screen is visible.
        banner.advTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebViews are destroyed after super.onDestroy(), which releases the HTML content they
        // loaded.
        WebViewHelper.destory(tickerTipWebView);
        WebViewHelper.destory(tickerInfoWebView);
    }
}
