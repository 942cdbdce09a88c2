/*
 * Shows the screen for applying to become a super sharing member, where the apply button only
 * works when the launching intent allows it. initData reads the "data" boolean extra. If it is
 * true, the button is tinted and wired to applyPowerImpl, which opens callDialog with the customer
 * service phone from AppPrefs. Confirming in the dialog closes it and calls that number, and
 * cancelling just closes it.
 */
package com.bramelor.tourism.feature.person.wallet

import android.text.TextUtils
import com.gyf.barlibrary.ImmersionBar
import com.bramelor.tourism.R
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.view.MessageDialog
import kotlinx.android.synthetic.main.activity_apply_for_super_sharing.*

class ApplyForSpuerSharingActivity : BaseActivity<BasePresenter<*, *>>() {

    private var hasPermission = false
    // Lazy creation lets the listener refer to callDialog itself, because the callbacks only run
    // after the dialog exists.
    private val callDialog: MessageDialog by lazy {
        MessageDialog(this, object : MessageDialog.ClickListener {
            override fun onConfirm() {
                callDialog.close()
                // The phone is read again at confirm time, and the call is skipped if it has
                // become empty.
                if (!TextUtils.isEmpty(AppPrefs.getConsumerPhone())) {
                    callDialog.call(AppPrefs.getConsumerPhone())
                }
            }

            override fun onCancel() {
                callDialog.close()
            }

        })
    }

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this).titleBar(closeIv)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_apply_for_super_sharing)
    }

    override fun initView() {
        closeIv.setOnClickListener { finishActivity() }

    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing extra counts as false, so the button keeps the grey background and gets no
        // click listener.
        hasPermission = intent.getBooleanExtra("data", false)
        if (hasPermission) {
            applyPowerTv.setBackgroundResource(R.drawable.shape_circle_efd086)
            applyPowerTv.setOnClickListener {
                applyPowerImpl()
            }
        } else {
            applyPowerTv.setBackgroundResource(R.drawable.shape_circle_cbd0d5)
        }
    }

    override fun getDataFromServer() {

    }

    // Does nothing when no phone is stored, so the button gives no feedback in that case.
    fun applyPowerImpl() {
        if (!TextUtils.isEmpty(AppPrefs.getConsumerPhone())) {
            callDialog.setCancelStr("取消")
            callDialog.setOkStr("呼叫")
            callDialog.setType(2)
            callDialog.show("立刻拨打客服电话${AppPrefs.getConsumerPhone()}，开通成为超级分享达人")
        }
    }
}
