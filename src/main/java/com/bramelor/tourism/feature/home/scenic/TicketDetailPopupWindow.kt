/*
 * Shows one ticket goods item, looked up by goodsId, in a full-screen popup over the activity. The
 * init block inflates the layout, wires the close, buy, share, like and review handlers, then
 * calls loadGoodsDetail to fetch the details and fill the views. The fetched response is kept in
 * goodsDetail, which the buy and share handlers read at click time. collectStatus is shared by
 * loadGoodsDetail, toggleCollect and updateCollectIcon. A login_success observer registered with
 * observeForever reloads the data after a login, and it is removed only when the window is
 * dismissed.
 */
package com.bramelor.tourism.feature.home.scenic

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.ScoreListActivity
import com.bramelor.tourism.activity.home.TicketOrderEditActivity
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.data.model.GoodsDetailResopnse
import com.bramelor.tourism.data.model.InstructItem
import com.bramelor.tourism.enums.HomeTypeEnum
import com.bramelor.tourism.feature.comm.SharePosterActivity
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.GoodsNavigator.InstructSorter
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.invisibleView
import com.bramelor.tourism.util.showView
import com.bramelor.tourism.view.ScoreView
import com.bramelor.tourism.view.ShareDialog
import com.bramelor.tourism.widget.LabelView
import com.bramelor.tourism.widget.ShareMakeMoneyView
import com.bramelor.tourism.feature.travels.TravelProductDetailInstructAdapter as ScenicDetailTicketDetailInstrcutAdapter
import org.jetbrains.anko.startActivity
import java.io.Serializable

/**
 * aty is the inflation context and starts every follow-up activity. goodsId is sent with each
 * request and passed on as the "id" extra.
 */
class TicketDetailPopupWindow(val aty: Activity, val goodsId: String) : PopupWindow(aty) {
    private val shareLoginView: ShareMakeMoneyView
    private val shareNoLoginView: View
    /**
     * Null until the first successful load and replaced on each reload, so clicks made before the
     * response arrives see null.
     */
    private var goodsDetail: GoodsDetailResopnse? = null
    /**
     * Gets five instruction sections on every successful load.
     */
    private var instructAdapter = ScenicDetailTicketDetailInstrcutAdapter()
    private var marketPriceTv: TextView? = null
    private var collectIcon: ImageView? = null
    private var buyTv: TextView? = null
    private var ticketImage: ImageView? = null
    private var titleTv: TextView? = null
    private var soldCountTv: TextView? = null
    private var labelView: LabelView? = null
    private val scoreView: ScoreView
    private var scoreCountTv: TextView? = null
    private var priceTv: TextView? = null
    private var likeCountTv: TextView? = null

    /**
     * A value of 1 means liked. It starts from getIs_collect and becomes -1 after an unlike.
     * updateCollectIcon treats every value other than 1 as not liked.
     */
    private var collectStatus = 0

    // 登录成功后重新加载数据
    val observer = Observer<Boolean> {
        loadGoodsDetail()
    }

    init {
        val contentView =
            LayoutInflater.from(aty).inflate(R.layout.dialog_scenic_detail_ticket_detail, null)
        // A tap on the full-screen content view closes the popup, unless a child view with its own
        // listener takes the tap.
        contentView.setOnClickListener { dismiss() }

        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable lets the popup receive key events, so the back key dismisses it.
        isFocusable = true
        isOutsideTouchable = false
        val rootView = contentView.findViewById<View>(R.id.rootView)!!
        val layoutParams: ViewGroup.LayoutParams = rootView.getLayoutParams()
        // Changes the existing params object before the first layout pass, so the panel is 80% of
        // the reported height; for example, 2000 px becomes 1600 px.
        layoutParams.height = (DensityUtils.getHeight(aty) * 0.8).toInt()
        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(ColorDrawable(-0x78000000))

        contentView.findViewById<View>(R.id.closeIv)!!.setOnClickListener {
            dismiss()
        }

        // 分享
        shareLoginView = contentView.findViewById(R.id.ticketShareLoginIv)!!
        shareNoLoginView = contentView.findViewById(R.id.ticketShareNoLoginIv)!!

        val instruRecyclerView: RecyclerView = contentView.findViewById(R.id.instuctionRv)!!
        instruRecyclerView.layoutManager = LinearLayoutManager(aty)
        instruRecyclerView.adapter = instructAdapter

        marketPriceTv = contentView.findViewById(R.id.marketPriceTv)

        collectIcon = contentView.findViewById(R.id.collectIcon)
        collectIcon?.setOnClickListener { toggleCollect() }

        // 购买
        buyTv = contentView.findViewById(R.id.buyTv)
        // Login is checked at click time. The "bean" extra is null if no response has arrived yet.
        buyTv?.setOnClickListener {
            val pre: SharedPreferencesTool = SharedPreferencesTool.getInstance()
            if (pre.getIsLogin()) {
                val intent = Intent(aty, TicketOrderEditActivity::class.java)
                intent.putExtra("id", goodsId)
                intent.putExtra("bean", goodsDetail?.getGoods())
                aty.startActivity(intent)
            } else {
                aty.startActivity<LoginActivity>()
            }
        }

        // 分享
        contentView.findViewById<View>(R.id.moreShareIv)!!.setOnClickListener {
            val pre: SharedPreferencesTool = SharedPreferencesTool.getInstance()
            if (pre.getIsLogin()) {
                // When logged in but the detail or its share info is still missing, the tap does
                // nothing. An empty big picture opens ShareDialog; otherwise the poster activity
                // opens. In both cases the money is the retail amount only when cps is 1,
                // otherwise 0.
                if (goodsDetail !== null && goodsDetail?.getShare_info() !== null) {
                    // 有分享详情
                    if (TextUtils.isEmpty(goodsDetail!!.getShare_info()!!.getBig_pic())) {
                        ShareDialog(aty)
                            .setData(goodsDetail?.getShare_info())
                            .setMoney(if (goodsDetail !== null && goodsDetail!!.getCps() == 1) goodsDetail!!.getRetail_money() else 0.toDouble())
                            .show()
                    } else {
                        val intent = Intent(aty, SharePosterActivity::class.java)
                        // The cast picks the Parcelable overload of putExtra.
                        intent.putExtra("bean", goodsDetail!!.getShare_info() as Parcelable)
                        intent.putExtra(
                            "data",
                            if (goodsDetail !== null && goodsDetail!!.getCps() == 1) goodsDetail!!.getRetail_money() else 0.toDouble()
                        )
                        aty.startActivity(intent)
                    }
                }
            } else {
                aty.startActivity<LoginActivity>()
            }
        }

        // 票图片
        ticketImage = contentView.findViewById(R.id.ticketImage)

        // 票名称
        titleTv = contentView.findViewById(R.id.titleTv)
        // 销量
        soldCountTv = contentView.findViewById(R.id.soldCountTv)

        //  label
        labelView = contentView.findViewById(R.id.labelView)

        // 评分
        scoreView = contentView.findViewById(R.id.scoreView)!!
        // 评论数
        scoreCountTv = contentView.findViewById(R.id.scoreCountTv)
        scoreCountTv?.setOnClickListener {
            // Opens the review list only when the total is above zero; a missing detail or total
            // counts as 0.
            if ((goodsDetail?.getGoods()?.getScore_total()?.toInt() ?: 0) > 0) {
                val intent = Intent(aty, ScoreListActivity::class.java)
                intent.putExtra("id", goodsId)
                intent.putExtra("type", 2)
                // The cast picks the Serializable overload of putExtra.
                intent.putExtra("bean", HomeTypeEnum.TICKER_TYPE as Serializable)
                intent.putExtra("*--------*", false)
                aty.startActivity(intent)
            }
        }

        priceTv = contentView.findViewById(R.id.priceTv)

        likeCountTv = contentView.findViewById(R.id.likeCountTv)

        // Runs before the observer is registered, so a login during this first request causes no
        // extra reload.
        loadGoodsDetail()

        // 登录成功
        LiveEventBus.get().with("login_success", Boolean::class.java)
            .observeForever(observer)


        // Without this removal, the event bus would keep this window referenced and keep reloading
        // it after it is closed.
        setOnDismissListener {
            LiveEventBus.get().with("login_success", Boolean::class.java).removeObserver(observer)
        }
    }

    private fun loadGoodsDetail() {
        RxHelper.getObservable(ApiClient.getApiService().getGoodsinfo(goodsId))
            .subscribe(object : HttpObserver<GoodsDetailResopnse>(null, false) {
                override fun onHandleSuccess(result: GoodsDetailResopnse) {
                    goodsDetail = result
                    // 图片
                    result.getPhoto()!![0].let { ImageLoader2.glideThumbnail(aty, it.getPic_url(), ticketImage) }
                    // 名称
                    titleTv!!.setText(result.getGoods()!!.getGoods_name())
                    // label
                    labelView!!.setLabels(result.getGoods()!!.getGoods_label())

                    // 销量
                    soldCountTv!!.setText(
                        String.format(
                            "已售 %s",
                            result.getGoods()!!.getSold()
                        )
                    )
                    // Visibility depends on whether the sold count parses to a number above zero.
                    aty.invisibleView(soldCountTv!!, result.getGoods()!!.getSold()!!.toInt() > 0)
                    // 评分
                    scoreView.setScore(result.getGoods()!!.getScore()!!)
                    // 是否收藏
                    collectStatus = result.getIs_collect()

                    // 评论数
                    scoreCountTv!!.setText(
                        String.format(
                            "%s人评价",
                            result.getGoods()!!.getScore_total()
                        )
                    )
                    marketPriceTv!!.text = "¥${StringUtils.fomatMoneyZero(result.getGoods()!!.getMarket_price())}"

                    // Builds five sections in a fixed order: reserve, fee, use, refund and other.
                    // Each one is filled from its own tips field through the matching
                    // InstructSorter method.
                    val list: MutableList<InstructItem> = mutableListOf()
                    val reserveItem = InstructItem()
                    reserveItem.setTitle("预订说明")
                    reserveItem.setChilds(InstructSorter.sortTicketReserve(result.getGoods()!!.getTips()))
                    list.add(reserveItem)
                    val feeItem = InstructItem()
                    feeItem.setTitle("费用说明")
                    feeItem.setChilds(InstructSorter.sortTicketFee(result.getGoods()!!.getFee_tips()))
                    list.add(feeItem)
                    val useItem = InstructItem()
                    useItem.setTitle("使用说明")
                    useItem.setChilds(InstructSorter.sortTicketUse(result.getGoods()!!.getUse_tips()))
                    list.add(useItem)
                    val refundItem = InstructItem()
                    refundItem.setTitle("退改说明")
                    refundItem.setChilds(InstructSorter.sortTicketRefund(result.getGoods()!!.getRefund_tips()))
                    list.add(refundItem)
                    val otherItem = InstructItem()
                    otherItem.setTitle("其他说明")
                    otherItem.setChilds(InstructSorter.sortTicketOther(result.getGoods()!!.getExt_tips()))
                    list.add(otherItem)
                    // Replaces the previous list, so a reload after login does not duplicate the
                    // sections.
                    instructAdapter.setNewData(list)

                    priceTv!!.text = "¥${result.getGoods()!!.getPrice()}"
                    // 喜欢数
                    likeCountTv!!.text = result.getGoods()!!.getCollect_num()


                    // Buying is disabled when the item is not on sale (is_on is not "1") or the
                    // limit is 0. The "已下架" text is set only when the limit is non-zero. For
                    // example, is_on "0" with limit 5 gives a gray "已下架"; is_on "1" with limit 0
                    // keeps the original text but grays it out.
                    if (result.getGoods()!!.getIs_on() != "1" || result.getGoods()!!.getLimit() == 0) {
                        if (result.getGoods()!!.getLimit() != 0) {
                            buyTv!!.text = "已下架"
                        }
                        buyTv!!.setBackgroundResource(R.drawable.shape_circle_gray_50dp)
                        buyTv!!.isEnabled = false
                    } else {
                        // An on-sale cps item gets a smaller two-line label showing the rebate
                        // amount.
                        if (result.getCps() == 1) {
                            buyTv!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            buyTv!!.text = "购买立返\n${result.getGoods()!!.getRetail()!!.getCps_money()}起"
                        }
                    }

                    // Syncs the icon with the status just loaded, which overrides any earlier
                    // local toggle.
                    updateCollectIcon(collectStatus)

                    // The animated share view appears only for cps items when the user is logged
                    // in. Login is read when the response arrives, so the reload after
                    // login_success can switch the view.
                    if (result.getCps() != 1 || !SharedPreferencesTool.getInstance().getIsLogin()) {
                        aty.hidenView(shareLoginView)
                        aty.showView( shareNoLoginView)
                    } else {
                        aty.showView( shareLoginView)
                        aty.hidenView(shareNoLoginView)

                        shareLoginView.startAnim()
                    }

                }
            })
    }

    private fun toggleCollect() {
        val pre: SharedPreferencesTool = SharedPreferencesTool.getInstance()
        if (pre.getIsLogin()) {
            // Sends 0 to unlike when the status is 1, and 1 otherwise, which includes 0 and -1.
            // The status is read at click time, so two quick taps both send the same value.
            RxHelper.getObservable(ApiClient.getApiService().businessWantGo(goodsId, 3, if (collectStatus == 1) 0 else 1))
                .subscribe(object : HttpObserver<JSONObject>(aty, false) {
                    override fun onHandleSuccess(response: JSONObject?) {
                        // Adjusts the shown count by one instead of reloading. This needs
                        // likeCountTv to hold an integer; for example, "12" becomes "11" on
                        // unlike.
                        if (collectStatus == 1) {
                            ToastUtils.showToast("取消喜欢")
                            // -1 still shows the border icon, and the next toggle sends 1.
                            collectStatus = -1
                            likeCountTv!!.setText((likeCountTv!!.getText().toString().toInt() - 1).toString())
                        } else {
                            collectStatus = 1
                            likeCountTv!!.setText((likeCountTv!!.getText().toString().toInt() + 1).toString())
                            ToastUtils.showToast("已喜欢")
                        }
                        updateCollectIcon(collectStatus)
                    }
                })
        } else {
            aty.startActivity<LoginActivity>()
        }
    }

    /**
     * A status of 1 shows the solid icon; any other value shows the border icon.
     */
    private fun updateCollectIcon(newStatus: Int) {
        if (collectIcon != null) {
            collectIcon!!.setImageResource(
                if (newStatus == 1) R.mipmap.ic_like_solid else R.mipmap.ic_like_border_black
            )
        }
    }
}
