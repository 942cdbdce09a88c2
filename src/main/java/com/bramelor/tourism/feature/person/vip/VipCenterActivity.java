/*
 * Shows the member center: profile header, points balance, a row of daily sign-in days and a grid
 * of hot exchange gifts, all filled from one VipCenterParser response. initData creates the
 * inflater and then calls getDataFromServer, whose success callback draws every section and stores
 * the response in userInfo. Signing in, from either the sign button or the day marked "今日", posts
 * a sign-in request and then reloads the whole page. When child screens started with request code
 * 111 or REQUEST_CODE_REFRESH return RESULT_OK, this page reloads and passes RESULT_OK up to its
 * own caller.
 */
package com.bramelor.tourism.feature.person.vip;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.IntegralGiftParser;
import com.bramelor.tourism.data.model.VipCenterParser;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.ResultObserver;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.widget.HeadImageView;
import com.bramelor.tourism.widget.MyNestedScrollView;

/**
 * @描述 会员中心
 */
public class VipCenterActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initData before the first load, because fillSignDays inflates the day views with
     * it.
     */
    private LayoutInflater inflater;

    private HeadImageView headView;
    private TextView nameText;
    private ImageView iconImage;
    private LinearLayout signContainer;
    private TextView upgradeTipText;
    private TextView rewardTipText;
    private TextView integralText;
    private TextView signButton;
    private RecyclerView hotRecycler;
    /**
     * Starts with no data, and setNewData in the load callback supplies the gift list.
     */
    private IntegralGiftAdapter giftAdapter;
    /**
     * Holds the last successful response and stays null until the first load returns, so the sign
     * button's already-signed check is skipped until then.
     */
    private VipCenterParser userInfo;


    /**
     * Passed to HttpObserver on each load, and it becomes false after a sign-in, so every reload
     * after that passes false.
     */
    private boolean isFirstLoad = true; // 首次加载

    /**
     * Public request code whose results are handled in onActivityResult the same way as 111.
     */
    public static final int REQUEST_CODE_REFRESH = 200; // 请求刷新的code

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_vip_center);
    }

    @Override
    protected void initView() {

        findViewById(R.id.ib_back).setOnClickListener(v -> onBackClick(v));
        headView = findViewById(R.id.iv_vip_header);
        nameText = findViewById(R.id.tv_vip_uaer_name);
        iconImage = findViewById(R.id.iv_vip_icon);
        signContainer = findViewById(R.id.ll_vip_day);
        upgradeTipText = findViewById(R.id.tv_upgrade_tip);
        rewardTipText = findViewById(R.id.tv_vip_reward_tip);
        integralText = findViewById(R.id.tv_vip_integral);
        signButton = findViewById(R.id.view_vip_sign);
        signButton.setOnClickListener(this);
        findViewById(R.id.tv_vip_change_frame).setOnClickListener(this);
        findViewById(R.id.view_vip_level).setOnClickListener(this);
        findViewById(R.id.view_vip_get_integral).setOnClickListener(this);
        findViewById(R.id.view_vip_integral_shop).setOnClickListener(this);
        findViewById(R.id.rl_vip_integral).setOnClickListener(this);
        hotRecycler = findViewById(R.id.rv_vip_hot);
        // The hot gifts are laid out in three columns.
        hotRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.HORIZONTAL);
        horizontalDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_10dp));
        // Both decorations are inserted at index 0, so the vertical one, added second, ends up
        // ahead of the horizontal one.
        hotRecycler.addItemDecoration(horizontalDecoration, 0);
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        verticalDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_15dp));
        hotRecycler.addItemDecoration(verticalDecoration, 0);
        giftAdapter = new IntegralGiftAdapter(R.layout.item_vip_integral_gift, null);
        giftAdapter.setOnItemClickListener(this);
        hotRecycler.setAdapter(giftAdapter);
        final View backTipView = findViewById(R.id.backTipView);
        MyNestedScrollView contentNS = findViewById(R.id.contentNS);
        contentNS.setOnOverScrolled(new MyNestedScrollView.OverScrollListener() {
            @Override
            public void onOverScrolledonOverScrolled(MyNestedScrollView v, int l, int t, boolean clampedX, boolean clampedY) {
                // The back tip's alpha follows the vertical scroll offset over 150 pixels: t = 75
                // gives 0.5, and t = 300 gives 2, which the next line clamps to 1.
                float v1 = t * 1.0f / 150;
                v1 = v1 > 1 ? 1 : v1;
                backTipView.setAlpha(v1);
            }
        });

    }

    // 返回按钮点击事件
    private void onBackClick(View view) {
        finishActivity();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Must run before getDataFromServer, because its callback calls fillSignDays, which uses
        // inflater.
        inflater = LayoutInflater.from(activity);
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().vipUserSignin())
                .subscribe(new HttpObserver<VipCenterParser>(activity, isFirstLoad) {
                    @Override
                    public void onHandleSuccess(VipCenterParser jsonObject) {
                        // The frame URL is saved on every load, so the stored value follows each
                        // reload, including the one after frame selection returns RESULT_OK.
                        AppPrefs.getInstance().saveFrame(jsonObject.getUserinfo().getPhoto_url());
                        headView.setData(jsonObject.getUserinfo().getHead_img(), jsonObject.getUserinfo().getPhoto_url());
                        // The icon is loaded only when a URL is present, and otherwise the
                        // ImageView keeps what it already shows.
                        if (!TextUtils.isEmpty(jsonObject.getUserinfo().getUser_icon_url())) {
                            ImageLoader2.glideOriginal(activity, jsonObject.getUserinfo().getUser_icon_url(), iconImage);
                        }
                        nameText.setText(jsonObject.getUserinfo().getUsername());
                        upgradeTipText.setText(String.format(context.getString(R.string.vip_upgrade_tip),
                                jsonObject.getUserinfo().getValue() + ""));
                        // With zero continuous days the reward tip keeps its current text.
                        if (jsonObject.getUserinfo().getContinuous_days() > 0) {
                            rewardTipText.setText("已连续签到" + jsonObject.getUserinfo().getContinuous_days() + "天");
                        }
                        integralText.setText(jsonObject.getUserinfo().getIntegral() + "");
                        // Only the signed state changes the button text, and nothing here sets it
                        // back for an unsigned response.
                        if (jsonObject.getUserinfo().getIs_sign() == 1) {
                            signButton.setText("已签到");
                        }
                        fillSignDays(jsonObject);
                        // The hot-exchange heading is hidden for a null or empty list, and this
                        // method never makes it visible again.
                        if (jsonObject.getList() == null || jsonObject.getList().isEmpty()) {
                            findViewById(R.id.tv_hot_exchange_tip).setVisibility(View.GONE);
                        }
                        giftAdapter.setNewData(jsonObject.getList());
                        // Stored after the views are filled, and onViewClick and onItemClick read
                        // it; items exist only once this same callback has run.
                        userInfo = jsonObject;
                    }
                });
    }


    // 填充签到日视图
    private void fillSignDays(VipCenterParser jsonObject) {
        // Clears the previous row so each reload rebuilds it rather than appending duplicates.
        signContainer.removeAllViews();
        int size = jsonObject.getSign().size();
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.item_vip_day, signContainer, false);
            // Every day except the last gets a 10dp right margin, so with 7 days the gaps sit
            // after days 1 through 6.
            if (i < size - 1) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = DensityUtils.dp2px(context, 10);
            }
            ((TextView) view.findViewById(R.id.tv_vip_item_score)).setText(StringUtils.getRelativeSizeString("+" +
                    jsonObject.getSign().get(i).getVal(), 0.8f, 0, 1));
            ((TextView) view.findViewById(R.id.tv_vip_item_date)).setText(jsonObject.getSign().get(i).getDate());
            // Only the entry dated "今日" is clickable, and it signs in directly without the sign
            // button's already-signed check.
            if ("今日".equals(jsonObject.getSign().get(i).getDate())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signIn(v);
                    }
                });
            }
            View layout = view.findViewById(R.id.ll_vip_item_day);
            // A flag of 1 draws the themed background, and any other value draws gray.
            if (jsonObject.getSign().get(i).getIs_sign() == 1) {
               layout.setBackgroundResource(R.drawable.shape_vip_day_bg_theme);
            } else {
               layout.setBackgroundResource(R.drawable.shape_vip_day_bg_gray);
            }
            // The sign flag is also stored on the day view as a string tag.
            view.setTag(jsonObject.getSign().get(i).getIs_sign() + "");
            signContainer.addView(view);
        }
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.view_vip_sign:
                // Skips the request when the last loaded data already says signed; before the
                // first load finishes userInfo is null, and the request is sent.
                if (userInfo != null && userInfo.getUserinfo().getIs_sign() == 1) {
                    return;
                }
                signIn(view);
                break;
            case R.id.tv_vip_change_frame:
                // Frame selection, earning points and both points-store entries all use request
                // code 111, so RESULT_OK from any of them reloads this page.
                startActivityForResult(new Intent(activity, RahmenSelectActivity.class), 111);
                break;
            case R.id.view_vip_level:
                startActivity(new Intent(activity, VipLevelPrivilegeActivity.class));
                break;
            case R.id.view_vip_get_integral:
                startActivityForResult(new Intent(activity, EarnIntegralActivity.class), 111);
                break;
            case R.id.view_vip_integral_shop:
                startActivityForResult(new Intent(activity, IntegralStoreActivity.class), 111);
                break;
            case R.id.rl_vip_integral:
                startActivityForResult(new Intent(activity, IntegralStoreActivity.class), 111);
                break;
        }
    }

    private void signIn(final View view) {
        // Disabled until onComplete re-enables it, which blocks repeated taps while the request
        // runs.
        view.setEnabled(false);
        RxHelper.getObservable(ApiServiceProvider.getApiService().userDosignin())
                .subscribe(new ResultObserver<BaseResult<JSONObject>>() {
                    @Override
                    public void onNext(BaseResult<JSONObject> result) {
                        // The toast appears only when the result carries data, for example val 5
                        // shows "签到成功\n+5积分", and the reload below runs either way.
                        if (result != null && result.getData() != null) {
                            ToastUtils.showCenterTost("签到成功" + "\n+" +
                                    result.getData().getInteger("val") + "积分");
                        }
                        isFirstLoad = false;
                        // Marks MyFragment's data as stale, and the reload that follows redraws
                        // the button, day row and points to show the sign-in.
                        MyFragment.needRefresh=true;
                        getDataFromServer();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Re-enables the view that started this sign-in, whether it was the sign
                        // button or the "今日" day.
                        view.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only when the child returned RESULT_OK, and they do the same thing:
        // report RESULT_OK upward and reload this page.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);//便于上级i页面刷新
            getDataFromServer();
        }else if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK) {
            setResult(RESULT_OK);//便于上级i页面刷新
            getDataFromServer();
        }

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the gift detail with the current points balance from userInfo and the tapped gift
        // cast to IntegralGiftParser.
        IntegralStoreGiftDetailActivity.startActivity(activity, userInfo.getUserinfo().getIntegral(),
                (IntegralGiftParser) giftAdapter.getItem(position));
    }
}
