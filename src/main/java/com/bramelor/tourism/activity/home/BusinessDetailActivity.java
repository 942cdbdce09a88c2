/*
 * Shows a merchant or scenic-spot detail page, picking the view implementation from the type extra
 * and handing loading, errors, the collected state and lifecycle events to it. The presenter
 * fetches the detail by id and type. The loaded detail is kept here and gates the collect, call,
 * shop-visit and score actions. Toggling collection sends the opposite of the current flag, and
 * the reply flips the local flag and sets the activity result.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.contract.BusinessContract;
import com.bramelor.tourism.mvp.presenter.BusinessPresenterImpl;
import com.bramelor.tourism.util.BaseDetailView;
import com.bramelor.tourism.util.BusinessDetailPresenter;
import com.bramelor.tourism.util.BusinessScienceDetailView;
import com.bramelor.tourism.view.MessageDialog;

/**
 * 商家详情（extras: "id" 商家id，"bean" HomeTypeEnum）：景区用 BusinessScienceDetailView，其他商家用 BusinessDetailPresenter。
 * 从收藏列表打开时，取消收藏后返回 RESULT_OK
 */
public class BusinessDetailActivity extends BaseActivity<BusinessPresenterImpl> implements BusinessContract.BusinessView {
    private String businessId;
    private HomeTypeEnum homeType;
    /**
     * Chosen once in initView; every later lifecycle and data callback goes to it.
     */
    private BaseDetailView detailView;
    /**
     * Null until the first successful load; click handlers check it, so taps before loading do
     * nothing.
     */
    private BusinessDetail businessDetail;
    private MessageDialog callDialog;

    @Override
    public BusinessPresenterImpl getPresenter() {
        return new BusinessPresenterImpl(this, this);
    }

    @Override
    protected void initView() {
        businessId = getIntent().getStringExtra("id");
        homeType = (HomeTypeEnum) getIntent().getSerializableExtra("bean");
        // Any type other than scenic, including a missing extra, uses the general merchant view.
        if (homeType == HomeTypeEnum.SCENIC_TYPE) {
            detailView = new BusinessScienceDetailView(this);
        } else {
            detailView = new BusinessDetailPresenter(this);
        }
        detailView.initViews();
    }

    @Override
    protected ImmersionBar createImmersionBar() {
        //状态栏由详情内容自己处理（透明、随滚动变色）
        immersionBar = ImmersionBar.with(this);
        return immersionBar;
    }

    @Override
    protected void initListener() {
        bindClick(R.id.backIcon);
        bindClick(R.id.backIv);
        bindClick(R.id.collectionView);
        // The confirm path closes the dialog first and re-checks the phone number before dialling.
        callDialog = new MessageDialog(this, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
                callDialog.close();
            }

            @Override
            public void onConfirm() {
                callDialog.close();
                if (businessDetail != null && !TextUtils.isEmpty(businessDetail.getBusiness().getC_phone())) {
                    callDialog.call(businessDetail.getBusiness().getC_phone());
                }
            }
        });
    }

    private void bindClick(int id) {
        // Ids missing from the inflated layout are skipped instead of crashing on a null view.
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        presenter.queryBusinessDetail(businessId, homeType);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.backIcon:
            case R.id.backIv:
                finishActivity();
                break;
            // The third argument is the target state: is_collect 1 sends 0 to remove the item, and
            // any other value sends 1.
            case R.id.collectionView:
                // Collecting needs a login; without one the login page opens.
                if (!isLogin()) {
                    goToLogin();
                } else if (businessDetail != null) {
                    //收藏类型：4 景区，1 商家
                    presenter.businessWantGo(businessId, homeType == HomeTypeEnum.SCENIC_TYPE ? 4 : 1,
                            businessDetail.getIs_collect() == 1 ? 0 : 1);
                }
                break;
            case R.id.phoneGroup:
                // Only a non-empty phone number opens the call dialog, set up with cancel and call
                // labels and type 2.
                if (businessDetail != null && !TextUtils.isEmpty(businessDetail.getBusiness().getC_phone())) {
                    callDialog.setCancelStr("取消");
                    callDialog.setOkStr("呼叫");
                    callDialog.setType(2);
                    callDialog.show(businessDetail.getBusiness().getC_phone());
                }
                break;
            case R.id.yytdTv:
                if (businessDetail != null) {
                    // Needs the loaded detail, whose photo_grade is passed as the type extra.
                    Intent intent = new Intent(activity, FishWebViewActivity.class);
                    intent.putExtra("title", "鱼游探店");
                    intent.putExtra("id", businessId);
                    intent.putExtra("type", businessDetail.getBusiness().getPhoto_grade());
                    startActivity(intent);
                }
                break;
            case R.id.scoreGroup:
                // Needs no loaded detail: only the id and the home type are passed, with type
                // fixed at 1.
                Intent intent = new Intent(activity, ScoreListActivity.class);
                intent.putExtra("id", businessId);
                intent.putExtra("type", 1);
                intent.putExtra("bean", homeType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDetailLoaded(BusinessDetail detail) {
        // Stored before loadDetail, so the view and the click handlers see the same detail.
        businessDetail = detail;
        detailView.loadDetail(detail);
    }

    @Override
    public void onDetailLoadedError(ApiException e) {
        detailView.loadError();
    }

    @Override
    public void like(JSONObject jsonObject) {
        //本页没有推荐/踩（dynamic/digg）入口
    }

    @Override
    public void stamp(JSONObject jsonObject) {
        //本页没有推荐/踩（dynamic/digg）入口
    }

    @Override
    public void businessWantGo(JSONObject jsonObject) {
        if (businessDetail == null) {
            return;
        }
        // Flips the local flag from the server reply instead of reloading. Opened from a
        // favourites list: removing sets 0 and RESULT_OK, and collecting again sets 1 and
        // RESULT_CANCELED. The caller only gets OK when the item ends up removed.
        if (businessDetail.getIs_collect() == 1) {
            businessDetail.setIs_collect(0);
            showToast("取消喜欢");
            setResult(RESULT_OK);
        } else {
            businessDetail.setIs_collect(1);
            showToast("已喜欢");
            setResult(RESULT_CANCELED);
        }
        detailView.showCollected(businessDetail.getIs_collect() == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the detail view receives every result.
        detailView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        detailView.onStop();
    }

    @Override
    protected void onDestroy() {
        detailView.onDestory();
        super.onDestroy();
    }
}
