/*
 * Shows a wallet page: the balance, pending and cumulative commission, the fan count and a
 * three-step progress for the sharing tiers. getDataFromServer fetches the wallet, and its success
 * handler fills the texts, sets hasPhone, hasPayPassword and moneyStr, and rewires the tier click
 * targets. The withdraw button, the more-menu and the password row read those flags later, so
 * before the first response they behave as if there is no phone and no password, and withdrawing
 * only shows the no-amount toast. Screens started with request code 0 or 100 trigger another fetch
 * on return, which is how the page shows changes made there.
 */
package com.bramelor.tourism.activity.my

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.bramelor.tourism.R
import com.bramelor.tourism.base.WebViewActivity
import com.bramelor.tourism.data.model.UserWalletResponse
import com.bramelor.tourism.enums.LabeledValue
import com.bramelor.tourism.feature.person.wallet.ApplyForNoBindSharingActivity
import com.bramelor.tourism.feature.person.wallet.ApplyForSharingActivity
import com.bramelor.tourism.feature.person.wallet.ApplyForSpuerSharingActivity
import com.bramelor.tourism.feature.person.wallet.ChannelFansActivity
import com.bramelor.tourism.feature.person.wallet.IncomeListActivity
import com.bramelor.tourism.feature.person.wallet.ShareInviteFriendActivity
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient as ApiServiceProvider
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.presenter.EmptyPresenterA as BalancePresenter
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.view.SearchScienceLabelPop
import com.bramelor.tourism.view.TipDialog
import com.bramelor.tourism.widget.drawable.ProgressLineDrawable

import java.text.SimpleDateFormat

/**
 * 钱包余额页：余额、佣金收益以及分享达人等级进度
 */
class BalanceActivity : BaseActivity<BalancePresenter>(), MessageDialog.ClickListener {

    private lateinit var withdrawTv: TextView
    private lateinit var payPassTv: TextView
    private var couponNumberTv: TextView? = null
    /**
     * Copied from the cached pay-password state on each successful load, not from the response; it
     * picks the edit screen or the set-password flow.
     */
    private var hasPayPassword: Boolean = false
    private var messageDialog: MessageDialog? = null
    /**
     * Set true only when the response carries a non-empty mobile number and never set back to
     * false here, so a later load without a number leaves it true.
     */
    private var hasPhone: Boolean = false
    /**
     * Raw balance string from the last response; the withdraw click only checks it for empty or
     * zero before going on.
     */
    private var moneyStr: String? = null
    /**
     * Both request codes hold 100, so a RESULT_OK from either apply screen triggers the same
     * reload in onActivityResult.
     */
    private val requestShare: Int = 100
    private val requestSuperShare: Int = 100

    override fun initLayout() {
        setContentView(R.layout.activity_balance)
    }

    override fun initData() {
        getDataFromServer()
    }

    override fun initListener() {
    }

    override fun initView() {
        // Views given this as their listener are the ids that onViewClick switches on; the other
        // views get their own lambdas below.
        withdrawTv = findViewById(R.id.tixian)!!
        withdrawTv.setOnClickListener(this)
        couponNumberTv = findViewById(R.id.couponNumberTx)
        payPassTv = findViewById(R.id.editText)!!
        findViewById<View>(R.id.lookOrderView)!!.setOnClickListener(this)
        findViewById<View>(R.id.payPassSetView)!!.setOnClickListener(this)
        findViewById<View>(R.id.discountCode)!!.setOnClickListener(this)

        // Each of the three tier segments gets its own ProgressLineDrawable background, drawn
        // behind the points that the load later recolours.
        findViewById<RelativeLayout>(R.id.progress1Layout)!!.background = ProgressLineDrawable()
        findViewById<RelativeLayout>(R.id.progress2Layout)!!.background = ProgressLineDrawable()
        findViewById<RelativeLayout>(R.id.progress3Layout)!!.background = ProgressLineDrawable()

        findViewById<ImageView>(R.id.backIv)!!.setOnClickListener {
            finishActivity()
        }
        findViewById<LinearLayout>(R.id.invitedLayout)!!.setOnClickListener {
            // 邀请好友
            startActivity(Intent(this, ShareInviteFriendActivity::class.java))
        }
        findViewById<TextView>(R.id.lookDetailTv)!!.setOnClickListener {
            //查看收益明细
            startActivity(Intent(this, BalanceListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.pendingEntryLayout)!!.setOnClickListener {
            //待入账金额
            IncomeListActivity.lunchUI(activity, retailStatus = 2)
        }
        findViewById<RelativeLayout>(R.id.pendingIncomeLayout)!!.setOnClickListener {
            //累计收入
            IncomeListActivity.lunchUI(activity, retailStatus = 1)
        }
        findViewById<TextView>(R.id.lookFishSpreadTv)!!.setOnClickListener {
            //推广介绍
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("web_title", "星帆推广")
            intent.putExtra("web_url", "http://wap.xingfan.example/news/page-nid-20.html")
            intent.putExtra("can_show_imag", false)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.fansCountTv)!!.setOnClickListener {
            //查看所有粉丝
            startActivity(Intent(this, ChannelFansActivity::class.java))
        }
        findViewById<TextView>(R.id.settingTv)!!.setOnClickListener {
            //更多
            val list = arrayListOf<LabeledValue<Any>>()
            // The keys "1" and "2" are what the when in onItemCheck matches on; the labels are
            // only shown.
            list.add(LabeledValue("1", "我的账单", 1))
            list.add(LabeledValue("2", "支付密码", 2))
            val pop = SearchScienceLabelPop(activity, list)
            pop.setOnItemCheckListener(object : SearchScienceLabelPop.OnItemCheckListener {
                override fun onItemCheck(item: LabeledValue<Any>) {
                    when (item.key) {
                        "1" -> {
                            // Inside the listener, intent is the Activity's own intent property,
                            // so each pick also replaces it before starting the screen.
                            intent = Intent(this@BalanceActivity, BillListActivity::class.java)
                            startActivity(intent)
                        }
                        "2" -> {
                            // The order of checks is: no bound phone leads to phone binding first,
                            // a phone without a password leads to the set-password flow, and only
                            // both lead to editing. The two result-based paths use code 0, which
                            // reloads the wallet on return.
                            if (hasPhone) {
                                if (hasPayPassword) {
                                    intent = Intent(this@BalanceActivity, EditPayPassWordActivity::class.java)
                                    startActivity(intent)
                                } else {
                                    intent = Intent(this@BalanceActivity, ForgetPayPwdActivity::class.java)
                                    startActivityForResult(intent, 0)
                                }
                            } else {
                                intent = Intent(this@BalanceActivity, EditBindPhoneActivity::class.java)
                                intent!!.putExtra("isBalance", true)
                                startActivityForResult(intent, 0)
                            }
                        }
                    }
                }
            })
            // The menu drops down anchored to the bar layout.
            AppUtils.showAsDropDown(pop, findViewById(R.id.barLayout))
        }
        findViewById<TextView>(R.id.pendingEntryTipTv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您所得佣金未核销部分的金额")
            dialog.setTitle("预计待入账")
            dialog.show()
        }
        findViewById<TextView>(R.id.pendingIncomeTipTv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您所有已到账的收入金额总计")
            dialog.setTitle("累计收入")
            dialog.show()
        }
        findViewById<ImageView>(R.id.fansCountTipIv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您所有邀请成功成为您粉丝的用户人数总计")
            dialog.setTitle("粉丝")
            dialog.show()
        }
        findViewById<RelativeLayout>(R.id.walletFansItemLayout)!!.setOnClickListener {
            // "2" selects the fans-commission list; the share and rebate items pass "3" and "4"
            // once their tier is reached.
            IncomeListActivity.lunchUI(activity, "2")
        }
        findViewById<ImageView>(R.id.fansTipIv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您的粉丝购买商品您可以获得粉丝佣金")
            dialog.setTitle("粉丝佣金")
            dialog.show()
        }
        findViewById<ImageView>(R.id.shareTipIv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您分享商品被人购买您可以获得分享佣金")
            dialog.setTitle("分享佣金")
            dialog.show()
        }
        findViewById<ImageView>(R.id.returnTipIv)!!.setOnClickListener {
            val dialog = TipDialog(activity)
            dialog.setMessage("您的粉丝分享商品被人购买您可以获得返利佣金")
            dialog.setTitle("返利佣金")
            dialog.show()
        }
    }

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_FB784D)
    }

    override fun onResume() {
        super.onResume()
        // Shows the cached balance string as stored; when a load succeeds, it replaces this text
        // with the two-decimal value from the response.
        findViewById<TextView>(R.id.money)!!.text = SharedPreferencesTool.getInstance().money
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when (view.id) {
            R.id.tixian -> {
                // Withdrawal needs a non-empty, non-zero balance from the last load; with no load
                // yet, moneyStr is null and only the toast appears.
                if (!TextUtils.isEmpty(moneyStr) && moneyStr!!.toFloat() != 0f) {
                    //提现
                    if (hasPhone) {
                        if (hasPayPassword) {
                            //跳到提现页
                            val money = SharedPreferencesTool.getInstance().money
                            // The minimum is checked against the cached balance, not moneyStr: a
                            // cached "4.99" gives 4.99 < 5, so the toast shows and no screen
                            // opens.
                            if (money.toDouble() < 5) {
                                showToast("提现金额不低于5元")
                                return
                            }
                            startActivityForResult(Intent(this, WithdrawCashActivity::class.java), 0)
                        } else {
                            // The dialog is created once and reused; this activity is its click
                            // listener, so confirming lands in onConfirm.
                            if (messageDialog == null) {
                                messageDialog = MessageDialog(this, this, 1)
                            }
                            messageDialog!!.show("申请提现需要先设置支付密码")
                            messageDialog!!.setOkStr("立即设置")
                        }
                    } else {
                        // Without a bound phone, phone binding comes before any password or amount
                        // check; code 0 reloads the wallet afterwards.
                        val intent = Intent(this, EditBindPhoneActivity::class.java)
                        intent.putExtra("isBalance", true)
                        startActivityForResult(intent, 0)
                    }
                } else {
                    ToastUtils.showCenterTost("无可提现金额")
                }

            }
            R.id.lookOrderView ->
                //查看账单
                startActivity(Intent(this, BillListActivity::class.java))
            R.id.discountCode -> startActivity(Intent(this, MyCouponListActivity::class.java))
            R.id.payPassSetView -> {
                if (hasPayPassword) {
                    startActivity(Intent(this, EditPayPassWordActivity::class.java))
                } else {
                    // Setting a password is started for result so that the reload on code 0
                    // updates hasPayPassword and the row text.
                    startActivityForResult(Intent(this, ForgetPayPwdActivity::class.java), 0)
                }
            }
        }

    }

    override fun getDataFromServer() {
        // Builds the wallet request through RxHelper; all view updates happen in onHandleSuccess,
        // so a failed call leaves the previous texts and flags unchanged.
        val api = RxHelper.getObservable(ApiServiceProvider.apiService.userWallet, this)
        api.subscribe(object : HttpObserver<UserWalletResponse>(this) {
            override fun onHandleSuccess(result: UserWalletResponse) {
                moneyStr = result.money
                // Values are parsed with toFloat and shown with two decimals, e.g. a money of 12.5
                // is shown as 12.50.
                findViewById<TextView>(R.id.money)!!.text = formatMoney(result.money.toFloat())
                findViewById<TextView>(R.id.pendingEntryTv)!!.text = "¥" + formatMoney(result.wait_money.toFloat())
                findViewById<TextView>(R.id.pendingIncomeTv)!!.text = "¥" + formatMoney(result.channel_money.toFloat())
                findViewById<TextView>(R.id.fansCountTv)!!.text = "我的粉丝数 " + result.invite_count + " 人"
                if (!TextUtils.isEmpty(result.user_mobile)) {
                    hasPhone = true
                }
                // Reads the stored state, not a field of the response, so the label follows
                // whatever the preferences held at load time.
                hasPayPassword = SharedPreferencesTool.getInstance().payPassWordState == 1
                if (hasPayPassword) {
                    payPassTv.text = "修改"
                } else {
                    payPassTv.text = "设置"
                }

                // The time is in seconds; multiplying by 1000 gives the milliseconds
                // SimpleDateFormat expects, e.g. 86400 becomes 86400000, then it is shown as
                // month/day.
                findViewById<TextView>(R.id.timeOpenSharersTv)!!.text = format.format(result.retail.channel_time.toLong() * 1000L)
                findViewById<TextView>(R.id.itemFansMoneyTv)!!.text = "¥" + formatMoney(result.channel.toFloat())

                var canApply = false
                // Both channel and cps equal to 1 means the share tier is already held: its item
                // becomes tappable, its point and check turn red, and its date replaces the apply
                // button.
                if (result.retail.channel == 1 && result.retail.cps == 1) {
                    //升级为分享达人
                    canApply = true
                    findViewById<RelativeLayout>(R.id.walletShareItemLayout)!!.setOnClickListener {
                        //分享佣金
                        IncomeListActivity.lunchUI(activity, "3")
                    }
                    findViewById<TextView>(R.id.levelNameTv)!!.text = "分享达人"
                    this@BalanceActivity.showView(findViewById(R.id.timeApplyForSharingTv))
                    this@BalanceActivity.hidenView(findViewById<TextView>(R.id.applyForSharingTv))
                    findViewById<ImageView>(R.id.shareStatusIv)!!.setImageResource(R.mipmap.icon_checked_red)
                    findViewById<View>(R.id.progress2Point)!!.setBackgroundResource(R.drawable.shape_circle_read_30dp)
                    findViewById<TextView>(R.id.timeApplyForSharingTv)!!.text = format.format(result.retail.cps_time.toLong() * 1000L)
                    findViewById<RelativeLayout>(R.id.walletLevelFans)!!.setBackgroundResource(R.mipmap.bg_wallet_level_share)
                    findViewById<RelativeLayout>(R.id.walletShareItemLayout)!!.setBackgroundResource(R.mipmap.bg_wallet_item_share)
                    findViewById<TextView>(R.id.itemShareMoneyTipTv)!!.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    findViewById<TextView>(R.id.itemShareMoneyTv)!!.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    findViewById<TextView>(R.id.itemShareMoneyTv)!!.text = "¥" + formatMoney(result.cps.toFloat())
                    // An empty listener replaces any apply listener set by an earlier load, so
                    // tapping a tier already reached does nothing.
                    findViewById<RelativeLayout>(R.id.progress2Layout)!!.setOnClickListener { }
                } else {
                    //升级为分享达人
                    if (result.invite_count >= 5) {
                        canApply = true
                        this@BalanceActivity.showView(findViewById(R.id.applyForSharingTv))
                        findViewById<TextView>(R.id.applyForSharingTv)!!.setBackgroundResource(R.drawable.shape_circle_fb784d)
                    } else {
                        this@BalanceActivity.hidenView(findViewById<TextView>(R.id.applyForSharingTv))
                        this@BalanceActivity.showView(findViewById(R.id.timeApplyForSharingTv))
                        findViewById<TextView>(R.id.timeApplyForSharingTv)!!.setText("尚未达到")
                    }
                    findViewById<RelativeLayout>(R.id.progress2Layout)!!.setOnClickListener {
                        // The lambda reads canApply and the mobile number when tapped; a qualified
                        // user with no mobile goes to the no-bind apply screen, every other case
                        // to the normal one with the flag as extra.
                        if (canApply && TextUtils.isEmpty(result.user_mobile)) {
                            startActivityForResult(Intent(this@BalanceActivity, ApplyForNoBindSharingActivity::class.java)
                                    .putExtra("data", canApply), requestShare)
                        } else {
                            startActivityForResult(Intent(this@BalanceActivity, ApplyForSharingActivity::class.java)
                                    .putExtra("data", canApply), requestShare)
                        }
                    }
                }

                var canSuperApply = false
                // The super tier is only evaluated when the share tier is held or applicable;
                // otherwise it is shown as not reached and its click passes false.
                if (canApply) {
                    // All three of channel, cps and rebate equal to 1 means the super tier is
                    // held, and the level name is overwritten with the super title.
                    if (result.retail.channel == 1 && result.retail.cps == 1 && result.retail.rebate == 1) {
                        //升级为超级分享达人
                        findViewById<RelativeLayout>(R.id.walletReturnItemLayout)!!.setOnClickListener {
                            //返利佣金
                            IncomeListActivity.lunchUI(activity, "4")
                        }
                        findViewById<TextView>(R.id.levelNameTv)!!.text = "超级分享达人"
                        findViewById<ImageView>(R.id.superShareStatusIv)!!.setImageResource(R.mipmap.icon_checked_red)
                        findViewById<View>(R.id.progress3Point)!!.setBackgroundResource(R.drawable.shape_circle_read_30dp)
                        this@BalanceActivity.showView(findViewById(R.id.timeApplySuperForSharingTv))
                        this@BalanceActivity.hidenView(findViewById<TextView>(R.id.applySuperForSharingTv))
                        findViewById<TextView>(R.id.timeApplySuperForSharingTv)!!.text = format.format(result.retail.rebate_time.toLong() * 1000L)
                        findViewById<RelativeLayout>(R.id.walletLevelFans)!!.setBackgroundResource(R.mipmap.bg_wallet_level_return)
                        findViewById<RelativeLayout>(R.id.walletReturnItemLayout)!!.setBackgroundResource(R.mipmap.bg_wallet_item_return)
                        findViewById<TextView>(R.id.itemReturnMoneyTipTv)!!.setTextColor(ContextCompat.getColor(activity, R.color.white))
                        findViewById<TextView>(R.id.itemReturnMoneyTv)!!.setTextColor(ContextCompat.getColor(activity, R.color.white))
                        findViewById<TextView>(R.id.itemReturnMoneyTv)!!.text = "¥" + formatMoney(result.rebate.toFloat())
                        findViewById<RelativeLayout>(R.id.progress3Layout)!!.setOnClickListener { }
                    } else {
                        // Applying for the super tier needs at least 50 invited fans and a
                        // cumulative income of at least 1000; e.g. 60 fans with 800 still shows
                        // not reached.
                        if (result.invite_count >= 50 && result.channel_money >= 1000) {
                            canSuperApply = true
                            this@BalanceActivity.showView(findViewById(R.id.applySuperForSharingTv))
                            findViewById<TextView>(R.id.applySuperForSharingTv)!!.setBackgroundResource(R.drawable.shape_circle_fb784d)
                        } else {
                            canSuperApply = false
                            this@BalanceActivity.hidenView(findViewById<TextView>(R.id.applySuperForSharingTv))
                            findViewById<TextView>(R.id.timeApplySuperForSharingTv)!!.text = "尚未达到"
                            this@BalanceActivity.showView(findViewById(R.id.timeApplySuperForSharingTv))
                        }
                        setSuperShareClick(canSuperApply)
                    }
                } else {
                    this@BalanceActivity.showView(findViewById(R.id.timeApplySuperForSharingTv))
                    findViewById<TextView>(R.id.timeApplySuperForSharingTv)!!.text = "尚未达到"
                    setSuperShareClick(false)
                }

            }

        })
    }

    /**
     * Uses the default locale and rounds to two places, e.g. 3.456 gives 3.46.
     */
    fun formatMoney(f: Float): String {
        return String.format("%.2f", f)
    }

    fun setSuperShareClick(b: Boolean) {
        // Replaces the previous listener on each load, so the flag passed to the apply screen is
        // the one from the latest response.
        findViewById<RelativeLayout>(R.id.progress3Layout)!!.setOnClickListener {
            startActivityForResult(Intent(activity, ApplyForSpuerSharingActivity::class.java).putExtra("data", b), requestSuperShare)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 100 reloads only on RESULT_OK; code 0, checked separately, reloads whatever the
        // result, including a cancel.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestShare || requestCode == requestSuperShare) {
                getDataFromServer()
            }
        }
        if (requestCode == 0) {
            getDataFromServer()
        }
    }

    override fun onCancel() {
    }

    override fun onConfirm() {
        // The dialog exists here because it is only shown from the withdraw path that creates it;
        // confirming opens the set-password flow with code 0 so the page reloads afterwards.
        messageDialog!!.close()
        startActivityForResult(Intent(this, ForgetPayPwdActivity::class.java), 0)
    }

    /**
     * Created on first use inside the load handler and shared by the three tier dates.
     */
    private val format: SimpleDateFormat by lazy {
        SimpleDateFormat("MM/dd")
    }
}
