/*
 * Shows the applicant count and, when the boolean "data" intent extra is true, submits an
 * application on a single tap with no phone verification. A successful apply shows a toast, sets
 * RESULT_OK and closes the screen. The count is fetched once, from initData.
 */
package com.bramelor.tourism.feature.person.wallet

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.bramelor.tourism.R
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import kotlinx.android.synthetic.main.activity_apply_for_sharing.*
import org.jetbrains.anko.backgroundResource

/**
 * 申请分享达人，需要校验权限
 */
class ApplyForSharingActivity: BaseActivity<BasePresenter<*, *>>() {

    private var hasPermission = false

    override fun initLayout() {
        this.setContentView(R.layout.activity_apply_for_sharing)
    }

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this)
            .titleBar(closeIv)
    }

    override fun initView() {
        closeIv.setOnClickListener{finishActivity()}

    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing extra reads as false. In that case the button gets the other background and no
        // listener, so tapping it does nothing.
        hasPermission = intent.getBooleanExtra("data", false)
        if (hasPermission){
            applyPowerTv.backgroundResource = R.drawable.shape_circle_ffbf00
            applyPowerTv.setOnClickListener { applyPowerImpl() }
        }else{
            applyPowerTv.backgroundResource = R.drawable.shape_circle_cbd0d5
        }
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().userCpsCount(), this)
            .subscribe(object : HttpObserver<JSONObject>(this, false){
                override fun onHandleSuccess(result: JSONObject) {
                    // The value is read with getString and inserted as is, whereas the verified
                    // flow reads it as an int.
                    countShareTv.text = "已有${result.getString("num")}人申请成为分享达人"
                }
            })
    }

    /**
     * 申请分享权限
     */
    fun applyPowerImpl(){
        // Sends an empty string as the phone argument, where ApplyForNoBindSharingActivity sends
        // the verified number.
        RxHelper.getObservable(ApiClient.getApiService().userRetailCps(""), this)
            .subscribe(object : HttpObserver<JSONObject>(this, false){
                override fun onHandleSuccess(response: JSONObject?) {
                    showToast("申请成功")
                    // The result is set before finishing so the caller receives it when this
                    // screen closes.
                    setResult(Activity.RESULT_OK)
                    finishActivity()
                }
            })
    }

}
