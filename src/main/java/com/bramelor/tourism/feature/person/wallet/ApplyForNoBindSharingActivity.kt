/*
 * Lets the user verify a phone number by SMS code and then apply with that number, closing with
 * RESULT_OK once the apply request succeeds. initData reads the boolean "data" intent extra and
 * uses it to choose whether the apply button gets a listener and whether the code button stays
 * enabled. The flow runs sendSMS, then verifyCode, then applyPowerImpl. A single lazily created
 * MyTimer locks the code button during a 60-second countdown. startTimer runs it before the SMS
 * request, and stopTimer resets it if that request fails. The applicant count is requested once,
 * from initData.
 */
package com.bramelor.tourism.feature.person.wallet

import android.app.Activity
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.bramelor.tourism.R
import com.bramelor.tourism.httplibrary.ApiException
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.StringUtils
import kotlinx.android.synthetic.main.activity_apply_no_bind_for_sharing.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * 申请成为分享达人，需先验证手机号
 */
class ApplyForNoBindSharingActivity: BaseActivity<BasePresenter<*, *>>() {

    /**
     * Set only in initData. When it is false, applyPowerTv never receives a click listener, so
     * nothing on this screen can submit an application.
     */
    private var hasPermission = false

    override fun initLayout() {
        this.setContentView(R.layout.activity_apply_no_bind_for_sharing)
    }

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this)
            .titleBar(closeIv)
    }

    override fun initView() {
        closeIv.setOnClickListener{finishActivity()}
        getMsgCodeTv.setOnClickListener{
            sendSMS()
        }

    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing extra reads as false.
        hasPermission = intent.getBooleanExtra("data", false)
        if (hasPermission){
            applyPowerTv.backgroundResource = R.drawable.shape_circle_ffbf00
            applyPowerTv.setOnClickListener {
                verifyCode()
            }
        }else{
            applyPowerTv.backgroundResource = R.drawable.shape_circle_efd086
            // A disabled view does not deliver clicks, so the sendSMS listener set in initView can
            // never fire and the timer never starts.
            getMsgCodeTv.isEnabled = false
            getMsgCodeTv.textColor = ContextCompat.getColor(activity, R.color.text_color_hint)
        }
        // Runs whether or not the user has permission.
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().userCpsCount(), this)
            .subscribe(object : HttpObserver<JSONObject>(this, false){
                override fun onHandleSuccess(result: JSONObject) {
                    // getIntValue yields 0 when "num" is absent, so the label then reads 0
                    // applicants.
                    val value = result.getIntValue("num")
                    countShareTv.text = "已有${value}人申请成为分享达人"
                }
            })
    }

    /**
     * 发送短信验证码
     */
    private fun sendSMS(){
        val phoneCode = phoneEt.text.toString()
        if (!StringUtils.isPhone(phoneCode)){
            showToast(getString(R.string.emptyPhone))
            return
        }
        // The countdown starts before the request is sent, which locks the button at once and
        // blocks double taps while the request is in flight.
        startTimer()
        RxHelper.getObservable(ApiClient.getApiService().sendSMS(phoneCode, "1"), this)
            .subscribe(object : HttpObserver<JSONObject?>(activity) {
                override fun onHandleSuccess(response: JSONObject?) {
                    showToast(msg)
                }

                override fun onHandleError(apiExc: ApiException) {
                    super.onHandleError(apiExc)
                    // Restores the button right away after a failed send, so the user can retry
                    // without waiting out the 60 seconds.
                    stopTimer()
                }
            })
    }


    /**
     * 校验验证码，成功后申请分享权限
     */
    private fun verifyCode() {
        val verifyCode = msgCodeEt.text.toString()
        val phone = phoneEt.text.toString()
        // An empty code stops here with a toast and sends no request.
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.emptyVerify))
            return
        }
        RxHelper.getObservable(ApiClient.getApiService().verifyCode(phone, "1", verifyCode), this)
            .subscribe(object : HttpObserver<JSONObject?>(activity) {
                override fun onHandleSuccess(response: JSONObject?) {
                    // This result is set as soon as verification passes, before applyPowerImpl
                    // runs, so the caller receives RESULT_OK even if the apply request later
                    // fails.
                    setResult(Activity.RESULT_OK)
                    applyPowerImpl(phone)
                }
            })
    }


    /**
     * 申请分享权限
     */
    fun applyPowerImpl(phoneNum: String?){
        RxHelper.getObservable(ApiClient.getApiService().userRetailCps(phoneNum), this@ApplyForNoBindSharingActivity)
            .subscribe(object : HttpObserver<JSONObject>(this, false){
                override fun onHandleSuccess(response: JSONObject?) {
                    showToast("申请成功")
                    setResult(Activity.RESULT_OK)
                    finishActivity()
                }
            })
    }



    /**
     * Created on the first startTimer and reused afterward. Calling start again restarts the full
     * countdown.
     */
    private var myTimer: MyTimer? = null



    /**
     * Each tick shows the whole seconds left. For example, 42500 ms gives 42500 / 1000 = 42, which
     * displays as "42 s".
     */
    private inner class MyTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            getMsgCodeTv.isEnabled = false
            getMsgCodeTv.text = (millisUntilFinished / 1000).toString() + " s"
        }

        override fun onFinish() {
            getMsgCodeTv.isEnabled = true
            getMsgCodeTv.text = "重新获取"
        }

    }

    /**
     * 开始验证码倒计时
     */
    private fun startTimer() {
        if (myTimer == null) {
            // The countdown runs 60000 ms in total, ticking every 1000 ms.
            myTimer = MyTimer(60000, 1000)
        }
        myTimer?.start()
    }


    /**
     * 结束倒计时并恢复获取按钮
     */
    private fun stopTimer() {
        if (myTimer != null) {
            // onFinish is called directly because CountDownTimer.cancel does not invoke it.
            // Without this call, the button would stay disabled, still showing its last "N s"
            // text.
            myTimer?.onFinish()
            myTimer?.cancel()
        }
    }




}
