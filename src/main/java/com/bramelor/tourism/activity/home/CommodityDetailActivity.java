/*
 * Shows one goods item: initData reads the goods id, attaches the photo, recommendation and
 * content adapters, then requests the goods info. The success handler fills every view and picks
 * which description sections to show. It stores the response in commodityDetail last, and most
 * click handlers do nothing until that field is set. Buying needs a login and a saved phone
 * number; otherwise the user is sent to LoginActivity or to EditBindPhoneActivity, whose result
 * comes back through onActivityResult and opens OrderEditActivity with the phone attached. One
 * MessageDialog serves both phone calls and the bind-phone prompt, and the needBindPhone flag
 * tells its confirm button which of the two to do.
 */
package com.bramelor.tourism.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.map.LocationActivity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.my.EditBindPhoneActivity;
import com.bramelor.tourism.adapter.CommodityDetailPhotoAdapter;
import com.bramelor.tourism.adapter.GoodsContentAdapter;
import com.bramelor.tourism.adapter.RecommdGoodsAdapter;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterD;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.util.LocationHelper;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ShareDialog;
import com.bramelor.tourism.widget.HotelAttrItemView;
import com.bramelor.tourism.widget.LabelView;
import com.bramelor.tourism.common.WebViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class CommodityDetailActivity extends BaseToolbarActivity<EmptyPresenterD> {

    /**
     * View references are looked up once in initListener and then filled by the request's success
     * handler.
     */
    private TextView businessNameTv;
    private TextView goodsNameTv;
    private TextView scoreTv;
    private TextView priceTv;
    private TextView marketPriceTv;
    private LabelView labelsView;
    private TextView validDateTv;
    private LinearLayout recommendLayout;
    private RecyclerView recommendList;
    /**
     * Room-information block; it stays hidden unless the goods carry content_2 data.
     */
    private View hotelInfoGroup;
    private RecyclerView photoRv;
    private CommodityDetailPhotoAdapter photoAdapter;
    private WebView detailWebView;
    private WebView tipsWebView;
    private TextView addressTv;

    /**
     * Taken from the "id" intent extra; the same id is used for the request, the score list and
     * the order screen.
     */
    private String goodsId;
    /**
     * Stays null until the response arrives; it is then passed as the "bean" extra to the
     * business, score and recommended-goods screens.
     */
    private HomeTypeEnum homeType;
    /**
     * One dialog shared by the call icon and the buy button; its texts are reset before each show
     * because the two uses set different strings.
     */
    private MessageDialog callDialog;
    private TextView limitCountTv;

    private RecyclerView contentRv;
    private GoodsContentAdapter goodsContentAdapter;
    /**
     * Heading above the content_3 list; shown together with contentRv and hidden again when room
     * information is present.
     */
    private View contentTipTv;

    // 房间信息
    private TextView chuangTv;    // 窗
    private TextView breakfastTv; //早餐
    private TextView chuangXingTv; // 床型
    private TextView weiyuTv; // 卫浴
    private TextView louTv;// 楼
    private TextView addChuangTv; // 加床
    private LinearLayout hotelAttrGroup; // 设施容器

    /**
     * Entry to FishWebViewActivity; shown only when the business photo_grade is not "0".
     */
    private View fishShopView;

    private RecommdGoodsAdapter recommendGoodsAdapter;

    private TextView distanceTv;
    private LocationHelper distanceHelper;
    /**
     * Set only when the business coordinates are present and both positive; otherwise it keeps its
     * earlier value, null on first load.
     */
    private LatLng location;

    /**
     * Assigned at the end of the success handler, so null-checks on it in the click handlers also
     * mean "the page has finished rendering".
     */
    private CommodityDetail commodityDetail;

    /**
     * Set true by the buy button and false by the call icon; read in the dialog's confirm callback
     * to choose between binding a phone and dialling.
     */
    private boolean needBindPhone = false;
    /**
     * Result code for the bind-phone screen; because it is a field with the same name as the
     * onActivityResult parameter, that method compares against this.requestCode.
     */
    public final int requestCode = 1001;
    @Override
    protected void initListener() {
        super.initListener();

        // Toolbar share icon; the dialog opens only after the response supplied share_info.
        setRightOperation(R.mipmap.ic_share_black,v -> showShareDialog(v));

        businessNameTv = (TextView) findViewById(R.id.c_name1Tv);
        addressTv = (TextView) findViewById(R.id.adressTv);
        goodsNameTv = (TextView) findViewById(R.id.goods_nameTv);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        priceTv = (TextView) findViewById(R.id.priceTv);
        marketPriceTv = (TextView) findViewById(R.id.marketPriceTv);
        labelsView = (LabelView) findViewById(R.id.labelsView);
        validDateTv = (TextView) findViewById(R.id.validDateTv);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
        recommendList = (RecyclerView) findViewById(R.id.recommdList);
        // Recommended goods are laid out in two columns.
        recommendList.setLayoutManager(new GridLayoutManager(activity, 2));
        hotelInfoGroup = findViewById(R.id.hotelInfoGroup);
        photoRv = (RecyclerView) findViewById(R.id.photoRv);
        // Photos scroll sideways in one row.
        photoRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        detailWebView = (WebView) findViewById(R.id.detailWebView);
        tipsWebView = (WebView) findViewById(R.id.tipsWebView);
        fishShopView = findViewById(R.id.fishShopView);
        limitCountTv = (TextView) findViewById(R.id.limitCountTv);

        // buyBtn is declared near the end of the class but wired here with the activity's shared
        // click handler; the success handler may later remove this listener.
        buyBtn = (TextView) findViewById(R.id.buyBtn);
        buyBtn.setOnClickListener(this);

        findViewById(R.id.callIv).setOnClickListener(this);
        findViewById(R.id.adressTv).setOnClickListener(this);

        fishShopView.setOnClickListener(this);
        businessNameTv.setOnClickListener(this);

        // 酒店属性
        hotelAttrGroup = (LinearLayout) findViewById(R.id.hotelAttrGroup); // 设施容器
        chuangTv = (TextView) findViewById(R.id.chuangTv); // 窗
        breakfastTv = (TextView) findViewById(R.id.breakfastTv); // 早餐
        chuangXingTv = (TextView) findViewById(R.id.chuangXingTv);    // 床型
        weiyuTv = (TextView) findViewById(R.id.weiyuTv); // 卫浴
        louTv = (TextView) findViewById(R.id.louTv);// 楼
        addChuangTv = (TextView) findViewById(R.id.addChuangTv);  // 加床

        contentTipTv = findViewById(R.id.contentTipTv);
        contentRv = (RecyclerView) findViewById(R.id.contentRv);
        contentRv.setLayoutManager(new LinearLayoutManager(this));

        distanceTv = (TextView) findViewById(R.id.distanceTv);
        // The helper writes the distance into distanceTv; it is started from the success handler
        // and stopped in onStop.
        distanceHelper = new LocationHelper(this,distanceTv);
        findViewById(R.id.evalueGroup).setOnClickListener(this);


        // The callbacks read needBindPhone at tap time, so the same dialog can lead either to
        // dialling or to the bind-phone screen.
        callDialog = new MessageDialog(this, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
                callDialog.close();
            }

            @Override
            public void onConfirm() {
                callDialog.close();
                if (needBindPhone) {
                    // Launched for a result so that the bound phone returns to onActivityResult
                    // and the purchase continues there.
                    Intent intent =  new Intent(CommodityDetailActivity.this, EditBindPhoneActivity.class);
                    intent.putExtra("isPay", true);
                    startActivityForResult(intent, requestCode);
                } else {
                    // The call path is reached only from the call icon, which already checked that
                    // commodityDetail is set and the phone is not empty.
                    if (!TextUtils.isEmpty(commodityDetail.getBusiness().getC_phone())) {
                        callDialog.call(commodityDetail.getBusiness().getC_phone());
                        MobclickAgent.onEvent(activity, "goodsinfo_call");
                    }
                }

            }
        });

        // Both web views get the helper's shared settings before any HTML is loaded into them.
        WebViewHelper.initWebViewStting(activity,detailWebView);
        WebViewHelper.initWebViewStting(activity,tipsWebView);
    }

    /**
     * Does nothing until the response has arrived and carried share data.
     */
    private void showShareDialog(View v) {
        if (commodityDetail != null && commodityDetail.getShare_info() != null) {
            new ShareDialog(activity).setData(commodityDetail.getShare_info()).show();
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.callIv:
                // Configures the dialog as a call prompt and clears needBindPhone so that confirm
                // dials this number.
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getBusiness().getC_phone())) {
                    needBindPhone = false;
                    callDialog.setCancelStr("取消");
                    callDialog.setOkStr("呼叫");
                    callDialog.setType(2);
                    callDialog.show(commodityDetail.getBusiness().getC_phone());
                }
                break;
            case R.id.c_name1Tv:
                // Opens the business page for this goods' business id, passing the current
                // homeType.
                if (commodityDetail != null) {
                    Intent intent = new Intent(activity,BusinessDetailActivity.class);
                    intent.putExtra("bean",homeType);
                    intent.putExtra("id",commodityDetail.getBusiness().getC_id());
                    startActivity(intent);
                }
                break;
            case R.id.buyBtn:
                // Buy flow: a logged-in user with a stored phone goes straight to order editing;
                // with no stored phone the dialog asks for one; without a login the user goes to
                // LoginActivity with tag 1.
                if (isLogin()) {
                    String phone = AppPrefs.getInstance().getPhone();
                    if (TextUtils.isEmpty(phone)) {
                        // Makes the dialog's confirm button open EditBindPhoneActivity instead of
                        // dialling.
                        needBindPhone = true;
                        callDialog.setCancelStr("取消");
                        callDialog.setOkStr("立即填写");
                        callDialog.setType(2);
                        callDialog.show("\n您还没有绑定手机\n请填写接收商品信息的手机号码\n");
                    } else {
                        if (commodityDetail != null) {
                            Intent intent = new Intent(activity,OrderEditActivity.class);
                            intent.putExtra("bean",commodityDetail.getGoods());
                            // The first photo's URL is the order cover, so this path expects the
                            // photo list to hold at least one entry.
                            intent.putExtra("cover",commodityDetail.getPhoto().get(0).getPic_url());
                            intent.putExtra("type",commodityDetail.getHas_coupon());
                            intent.putExtra("id",goodsId);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(activity,LoginActivity.class);
                    intent.putExtra("tag",1);
                    startActivity(intent);
                }
                break;
            case R.id.adressTv:
                // Opens the map at the business, passing longitude before latitude, then the
                // business name and address.
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getBusiness().getLatitude())) {
                    LocationActivity.startActivity(this,Double.valueOf(commodityDetail.getBusiness().getLongitude()),Double.valueOf(commodityDetail.getBusiness().getLatitude()),commodityDetail.getBusiness().getC_name(),commodityDetail.getBusiness().getAddress());
                }
                break;
            case R.id.fishShopView:
                if (commodityDetail != null) {
                    Intent intent = new Intent(activity,FishWebViewActivity.class);
                    intent.putExtra("title","鱼游探店");
                    intent.putExtra("id",commodityDetail.getBusiness().getC_id());
                    // Passes the business photo_grade, the same value that decides in the success
                    // handler whether this entry is visible.
                    intent.putExtra("type",commodityDetail.getBusiness().getPhoto_grade());
                    startActivity(intent);
                }
            break;
            case R.id.evalueGroup:
                // Opens the score list for this goods id with type 2; without loaded data it shows
                // a toast asking the user to reload.
                if (commodityDetail != null) {
                    Intent intent = new Intent(activity,ScoreListActivity.class);
                    intent.putExtra("id",goodsId);
                    intent.putExtra("type",2);
                    intent.putExtra("bean",homeType);
                    intent.putExtra("*--------*",false);
                    startActivity(intent);
                    MobclickAgent.onEvent(activity, "goodsinfo_score");
                } else {
                    ToastUtils.showToast("数据错误,请重新加载");
                }
            break;
        }
    }

    @Override
    protected void initData() {
        goodsId = getIntent().getStringExtra("id");
        // Reset here and filled from the goods type once the response arrives.
        homeType = null;
        // Starts with no data; the list is filled with setNewData when content_3 is present.
        goodsContentAdapter = new GoodsContentAdapter(null);
        contentRv.setAdapter(goodsContentAdapter);

        recommendGoodsAdapter = new RecommdGoodsAdapter(R.layout.item_recommd_goods);

            // A recommended item opens another instance of this activity for that goods id and the
            // current homeType.
            recommendGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(activity,CommodityDetailActivity.class);
                    intent.putExtra("id",((CommodityDetail.RecGoodsBean)adapter.getItem(position)).getGoods_id());
                    intent.putExtra("bean",homeType);
                    startActivity(intent);
                }
            });

        // A horizontal-orientation divider with the white 20dp drawable, added first in the
        // decoration order.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.shape_divider_white_20dp));
        recommendList.addItemDecoration(itemDecoration,0);

        recommendList.setAdapter(recommendGoodsAdapter);

        photoAdapter = new CommodityDetailPhotoAdapter(R.layout.item_recommd_photo);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the viewer list from every photo in the adapter, so the dialog can page
                // through all of them starting at the tapped position.
                BigImageDialog bigImageDialog = new BigImageDialog(activity);
                List<ImageBean> imageBeans = new ArrayList<>();
                if (photoAdapter.getData() != null) {
                    for (CommodityDetail.PhotoBean photoBean : photoAdapter.getData()) {
                        imageBeans.add(new ImageBean(photoBean.getPic_url()));
                    }
                }

                bigImageDialog.show(imageBeans,position);
            }
        });
        photoRv.setAdapter(photoAdapter);
        // Requested last so that all adapters and listeners are in place before the success
        // handler fills them.
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        // Asks the API for the goods info by goodsId; all rendering happens in onHandleSuccess.
        RxHelper.getObservable(ApiClient.getApiService()
                .businessGoodsinfo(goodsId))
                .subscribe(new HttpObserver<CommodityDetail>(this) {
                    @Override
                    public void onHandleSuccess(CommodityDetail commodityDetail) {
                        // A goods that is off the shelf (is_on not "1") or has limit 0 loses its
                        // buy listener and turns grey. The text changes to the off-shelf label
                        // only when limit is non-zero: is_on "0" with limit 5 changes the text,
                        // while is_on "1" with limit 0 only greys the button.
                        if (!commodityDetail.getGoods().getIs_on().equals("1") || commodityDetail.getGoods().getLimit() == 0) {
                            if (commodityDetail.getGoods().getLimit() != 0) {
                                buyBtn.setText("已下架");
                            }
                            buyBtn.setOnClickListener(null);
                            buyBtn.setBackgroundColor(getResources().getColor(R.color.color_999));
                        }

                        businessNameTv.setText(commodityDetail.getBusiness().getC_name());
                        goodsNameTv.setText(commodityDetail.getGoods().getGoods_name());
                        scoreTv.setText(commodityDetail.getGoods().getScore());
                        // Both prices are formatted by StringUtils.fomatMoneyZero and prefixed
                        // with the yuan sign.
                        priceTv.setText("￥" + StringUtils.fomatMoneyZero(commodityDetail.getGoods().getPrice()));
                        marketPriceTv.setText("￥" + StringUtils.fomatMoneyZero(commodityDetail.getGoods().getMarket_price()));
                        addressTv.setText(commodityDetail.getBusiness().getAddress());
                        labelsView.setLabels(commodityDetail.getGoods().getGoods_label());
                        validDateTv.setText("有效期：" + commodityDetail.getGoods().getBegin_date() + "至" + commodityDetail.getGoods().getValid_use_date());
                        // Both coordinates must be non-empty and parse to values above zero; a "0"
                        // latitude leaves location unset.
                        if (!TextUtils.isEmpty(commodityDetail.getBusiness().getLatitude()) && !TextUtils.isEmpty(commodityDetail.getBusiness().getLongitude())
                                && Double.valueOf(commodityDetail.getBusiness().getLatitude()) > 0 && Double.valueOf(commodityDetail.getBusiness().getLongitude()) > 0) {
                            location = new LatLng(Double.valueOf(commodityDetail.getBusiness().getLatitude()), Double.valueOf(commodityDetail.getBusiness().getLongitude()));
                        }

                        distanceHelper.start(MyApplication.getInstance().getLocationService(),location);
                        // addData appends, so the photos of each successful response come after
                        // any already in the list.
                        photoAdapter.addData(commodityDetail.getPhoto());

                        // 是否使用优惠券
                        StringBuilder stringBuilder = new StringBuilder();
                        // hasBuild records whether a part has already been written, so that later
                        // parts get a "/" separator. For example, per_limit 2, use_coupon 0,
                        // use_balance 1 and can_refund 0 give "限购2份/不可使用优惠券/不可退款".
                        boolean hasBuild = false;
                        if (commodityDetail.getGoods().getPer_limit() > 0) {
                            hasBuild = true;
                            stringBuilder.append("限购" + commodityDetail.getGoods().getPer_limit() + "份");
                        }
                        if (commodityDetail.getGoods().getUse_coupon() == 0) {
                            if (hasBuild) {
                                stringBuilder.append("/不可使用优惠券");
                            } else {
                                hasBuild = true;
                                stringBuilder.append("不可使用优惠券");
                            }
                        }
                        if (commodityDetail.getGoods().getUse_balance() == 0) {
                            if (hasBuild) {
                                stringBuilder.append("/不可使用余额");
                            } else {
                                hasBuild = true;
                                stringBuilder.append("不可使用余额");
                            }
                        }
                        if (commodityDetail.getGoods().getCan_refund() == 0) {
                            if (hasBuild) {
                                stringBuilder.append("/不可退款");
                            } else {
                                hasBuild = true;
                                stringBuilder.append("不可退款");
                            }
                        }
                        // The restriction line stays in its layout default state when no
                        // restriction applies.
                        if (hasBuild) {
                            limitCountTv.setVisibility(View.VISIBLE);
                            limitCountTv.setText(stringBuilder.toString());
                        }

                        if (!commodityDetail.getBusiness().getPhoto_grade().equals("0")) {
                            fishShopView.setVisibility(View.VISIBLE);
                        }

                        // 商品说明
                        if (commodityDetail.getGoods().getContent_3() != null && !commodityDetail.getGoods().getContent_3().isEmpty()) {
                            detailWebView.setVisibility(View.GONE);
                            contentTipTv.setVisibility(View.VISIBLE);
                            contentRv.setVisibility(View.VISIBLE);
                            goodsContentAdapter.setNewData(commodityDetail.getGoods().getContent_3());
                        }

                        // 房间信息
                        if (commodityDetail.getGoods().getContent_2() != null) {
                            hotelInfoGroup.setVisibility(View.VISIBLE);
                            contentTipTv.setVisibility(View.GONE);
                            detailWebView.setVisibility(View.GONE);

                            // Each room field is read from content_2 by its Chinese key: window,
                            // breakfast, bed type, bathroom, floor and extra bed.
                            chuangTv.setText(commodityDetail.getGoods().getContent_2().getString("窗户"));
                            breakfastTv.setText(commodityDetail.getGoods().getContent_2().getString("早餐"));
                            chuangXingTv.setText(commodityDetail.getGoods().getContent_2().getString("床型"));
                            weiyuTv.setText(commodityDetail.getGoods().getContent_2().getString("卫浴"));
                            louTv.setText(commodityDetail.getGoods().getContent_2().getString("楼层"));
                            addChuangTv.setText(commodityDetail.getGoods().getContent_2().getString("加床"));
                        }

                        // Adds one full-width HotelAttrItemView per attribute to the facilities
                        // container; the views are added and never removed.
                        if (commodityDetail.getGoods().getAttr() != null && !commodityDetail.getGoods().getAttr().isEmpty()) {
                            for (int i=0;i<commodityDetail.getGoods().getAttr().size();i++) {
                                HotelAttrItemView itemView = new HotelAttrItemView(activity);
                                itemView.setData(commodityDetail.getGoods().getAttr().get(i));
                                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                hotelAttrGroup.addView(itemView);
                            }
                        }

                        // The HTML description is skipped only when both the content list and the
                        // room block are visible. Loading does not change visibility, so a web
                        // view hidden above stays hidden even when HTML is loaded into it.
                        if (!(contentRv.getVisibility() == View.VISIBLE && hotelInfoGroup.getVisibility() == View.VISIBLE)) {
                            // 商品详情
                            if (TextUtils.isEmpty(commodityDetail.getGoods().getInfo())) {
                                detailWebView.setVisibility(View.GONE);
                            } else {
                                detailWebView.loadDataWithBaseURL(null, commodityDetail.getGoods().getInfo() ,"text/html", "UTF-8", null);
                            }
                        }

                        // 温馨提示
                        if (TextUtils.isEmpty(commodityDetail.getGoods().getTips())) {
                            tipsWebView.setVisibility(View.GONE);
                        } else {
                            tipsWebView.loadDataWithBaseURL(null, commodityDetail.getGoods().getTips() ,"text/html", "UTF-8", null);
                        }

                        // With no recommendations, the whole recommendation section is hidden
                        // instead of leaving an empty grid.
                        if (commodityDetail.getRec_goods() != null && commodityDetail.getRec_goods().size() > 0) {
                            recommendGoodsAdapter.addData(commodityDetail.getRec_goods());
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                        // The goods type string is parsed as an integer and mapped to a
                        // HomeTypeEnum.
                        homeType = HomeTypeEnum.getTypeEnumByType(Integer.valueOf(commodityDetail.getGoods().getType()));
                        // Assigned last, so handlers that check commodityDetail for null never see
                        // a half-rendered page.
                        CommodityDetailActivity.this.commodityDetail = commodityDetail;
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the distance updates started by the success handler.
        this.distanceHelper.onStop();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both web views are handed to the helper for teardown after the base class has run its
        // own onDestroy.
        WebViewHelper.destory(detailWebView);
        WebViewHelper.destory(tipsWebView);
    }



    private TextView buyBtn;

    @Override
    public EmptyPresenterD getPresenter() {
        return null;
    }

    private void checkLogin() {
        if (isLogin()) {
            CommodityDetail detail = commodityDetail;
        } else {
            goToLoginForResult(2);
        }
    }

    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // 绑定的手机
            if (commodityDetail != null) {
                String phone = data.getStringExtra("phone");
                Intent intent = new Intent(activity,OrderEditActivity.class);
                intent.putExtra("bean",commodityDetail.getGoods());
                intent.putExtra("cover",commodityDetail.getPhoto().get(0).getPic_url());
                intent.putExtra("type",commodityDetail.getHas_coupon());
                intent.putExtra("id",goodsId);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Fixed toolbar title for the goods detail screen.
        return "商品详情";
    }
}
