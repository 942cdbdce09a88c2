/*
 * Shows one travel product: initData reads the product id from the launching intent, and
 * getDataFromServer fetches its details. The fetch fills the banner, prices, a day-grouped
 * itinerary and four instruction sections, and it stores the response in goodsDetail and the like
 * state in collectStatus. A scroll listener on contentView fades the top bar, reveals a title
 * share button and swaps the inline travelTab for the pinned floatTab. It also keeps both tab
 * strips selected on the visible section, while tabSelectedListener scrolls the other way when a
 * tab is picked. Buying, sharing and liking check isLogin first, and buying also needs
 * user_mobile, otherwise bindDialog offers phone binding.
 */
package com.bramelor.tourism.feature.home.travel

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.ScoreListActivity
import com.bramelor.tourism.activity.home.TicketOrderEditActivity
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.activity.my.EditBindPhoneActivity
import com.bramelor.tourism.bean.ImageBean
import com.bramelor.tourism.data.model.GoodsDetailResopnse
import com.bramelor.tourism.data.model.InstructItem
import com.bramelor.tourism.data.model.TravelProductTripItem
import com.bramelor.tourism.enums.HomeTypeEnum
import com.bramelor.tourism.feature.comm.SharePosterActivity
import com.bramelor.tourism.feature.travels.TravelProductDetailInstructAdapter
import com.bramelor.tourism.feature.travels.TravelProductDetailTripAdapter
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.GoodsNavigator
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.util.invisibleView
import com.bramelor.tourism.view.BigImageDialog
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.view.ShareDialog
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_travel_product_detail.*
import org.jetbrains.anko.imageResource

class TravelProductDetailActivity : BaseActivity<BasePresenter<*, *>>() {


    /**
     * Request code used when bindDialog's confirm button starts EditBindPhoneActivity for a
     * result.
     */
    val BINDPHONE = 1001
    /**
     * Re-fetches the details when a "login_success" event arrives; toggleCollect registers it with
     * observeForever, and onDestroy removes it.
     */
    val observer = Observer<Boolean> {
        getDataFromServer()
    }

    override fun createImmersionBar(): ImmersionBar = ImmersionBar.with(this).titleBar(topBarView)

    override fun initLayout() {
        setContentView(R.layout.activity_travel_product_detail)
    }

    override fun initView() {
        collectIv.setOnClickListener {
            toggleCollect()
        }

        // Every threshold below compares scrollY with a view position in contentView's content,
        // minus the height of whatever overlays the top of the screen at that point.
        contentView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->

            //to manage toolbar background alpha
            val alphaScrollHeight = bannerView.measuredHeight
            // With a 600px banner, scrollY 300 gives alpha 0.5 and argb alpha 127 on white; any
            // scrollY past 600 is clamped to fully opaque.
            var alpha = 1f * scrollY / alphaScrollHeight
            if (alpha > 1)
                alpha = 1f
            topBarView.setBackgroundColor(Color.argb((255 * alpha).toInt(), 255, 255, 255))

            //to manage the top title share button
            val titleShareScrollHeight = travelBaseInfoView.top + shareMoneyViewGroup.bottom - topBarView.measuredHeight
            if (scrollY > titleShareScrollHeight)
                showView(productShareIv)
            else
                hidenView(productShareIv)

            //to manage the float tab's display and hide
            val tabScrollHeight = topBarView.measuredHeight + travelTab.measuredHeight
            // The floating strip takes over once travelTab's bottom would slide under that band,
            // so exactly one strip is shown at a time.
            if (scrollY > travelBaseInfoView.top + travelTab.bottom - tabScrollHeight) {
                showView(floatTab)
                invisibleView(travelTab)
            } else {
                hidenView(floatTab)
                showView(travelTab)
            }

            //to manage the float tab's select status
            when {
                // Above the instruction block the first tab, the itinerary, stays selected; both
                // strips are selected together so they never disagree.
                scrollY < instuctLayout.top - tabScrollHeight -> {
                    // select() is skipped when the tab is already selected, so scroll frames do
                    // not repeatedly dispatch tab callbacks; a real select still reaches
                    // tabSelectedListener, whose range check avoids a competing smooth scroll.
                    if (!(floatTab.getTabAt(0)!!.isSelected)) {
                        floatTab.getTabAt(0)!!.select()
                        travelTab.getTabAt(0)!!.select()
                    }
                }
                // With fewer than four instruction rows attached, getChildAt(0..3) below could
                // return null, so this empty branch leaves the selection unchanged.
                travelInstructRv.childCount < 4 -> {
                }
                // Each remaining branch picks tab n+1 while scrollY is above the bottom of
                // instruction row n. For example, with instuctLayout.top 2000, row 0 bottom 400
                // and a band of 200, scrollY 2100 is below 2200 and selects tab 1. Below row 3 no
                // branch matches and the current tab is kept.
                scrollY < instuctLayout.top + travelInstructRv.getChildAt(0).bottom -
                        tabScrollHeight -> {
                    if (!(floatTab.getTabAt(1)!!.isSelected)) {
                        floatTab.getTabAt(1)!!.select()
                        travelTab.getTabAt(1)!!.select()
                    }
                }
                scrollY < instuctLayout.top + travelInstructRv.getChildAt(1).bottom -
                        tabScrollHeight -> {
                    if (!(floatTab.getTabAt(2)!!.isSelected)) {
                        floatTab.getTabAt(2)!!.select()
                        travelTab.getTabAt(2)!!.select()
                    }
                }
                scrollY < instuctLayout.top + travelInstructRv.getChildAt(2).bottom -
                        tabScrollHeight -> {
                    if (!(floatTab.getTabAt(3)!!.isSelected)) {
                        floatTab.getTabAt(3)!!.select()
                        travelTab.getTabAt(3)!!.select()
                    }
                }
                scrollY < instuctLayout.top + travelInstructRv.getChildAt(3).bottom -
                        tabScrollHeight -> {
                    if (!(floatTab.getTabAt(4)!!.isSelected)) {
                        floatTab.getTabAt(4)!!.select()
                        travelTab.getTabAt(4)!!.select()
                    }
                }
            }
        })

        // One listener serves both strips, so a tap on either scrolls the same way, and the scroll
        // code above keeps their selections mirrored.
        travelTab.addOnTabSelectedListener(tabSelectedListener)
        floatTab.addOnTabSelectedListener(tabSelectedListener)
        backIv.setOnClickListener { finishActivity() }

        productShareIv.setOnClickListener {
            shareImpl()
        }

        shareMoneyViewGroup.setOnClickListener {
            shareImpl()
        }

        travelCommtCountTv.setOnClickListener {
            // The score list opens only after details have loaded and when at least one comment is
            // counted.
            if (goodsDetail != null && goodsDetail!!.goods.score_total.toInt() > 0) {
                intent = Intent(activity, ScoreListActivity::class.java)
                intent.putExtra("id", goodId)
                intent.putExtra("type", 2)
                intent.putExtra("bean", HomeTypeEnum.TRAVEL_PRODUCT_TYPE)
                intent.putExtra("*--------*", false)
                startActivity(intent)
            }
        }

        // The adapters are created and attached here, before any data exists; getDataFromServer
        // later fills them through these nullable references.
        tripAdapter = TravelProductDetailTripAdapter().apply {
            travelTripTipsRv.layoutManager = LinearLayoutManager(this@TravelProductDetailActivity)
            travelTripTipsRv.adapter = this
        }
        instructAdapter = TravelProductDetailInstructAdapter().apply {
            travelInstructRv.layoutManager = LinearLayoutManager(this@TravelProductDetailActivity)
            travelInstructRv.adapter = this
        }

        travelBuyTv.setOnClickListener {
            if (isLogin()) {
                // Before the fetch completes goodsDetail is null, TextUtils.isEmpty(null) is true,
                // and so the bind-phone dialog is shown rather than the order screen.
                if (!TextUtils.isEmpty(goodsDetail?.user_mobile)) {
                    val intent = Intent(activity, TicketOrderEditActivity::class.java)
                    intent.putExtra("bean", goodsDetail?.goods)
                    intent.putExtra("id", goodId)
                    intent.putExtra("title", goodsDetail!!.business.c_name)
                    intent.putExtra("isTravelProduct", true)
                    startActivity(intent)
                } else {
                    bindDialog.show("\n您还没有绑定手机\n请填写接收商品信息的手机号码\n")
                }
            } else
                goToLogin()
        }

        bannerView.isAutoPlay(true)
        bannerView.setDelayTime(5000)
        // The banner hands each element of result.photo to this loader. Tapping an image opens
        // BigImageDialog with every photo URL, starting at the tapped photo's position.
        bannerView.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                val b = path as GoodsDetailResopnse.PhotoBean
                imageView.setOnClickListener {
                    if (goodsDetail != null) {
                        val b = BigImageDialog(activity)
                        val list = ArrayList<ImageBean>()
                        goodsDetail?.let {
                            it.photo?.let {
                                for (photo in it) {
                                    list.add(ImageBean(photo.pic_url))
                                }
                            }
                        }
                        // indexOf relies on PhotoBean equality; with duplicate entries it returns
                        // the first match.
                        b.show(list, goodsDetail!!.photo!!.indexOf(path))
                    }
                }
                ImageLoader2.glideThumbnail(context, b.pic_url, imageView)
            }
        })
    }

    override fun initListener() {}

    override fun initData() {
        // goodId is shared by the detail fetch, the like request and the score-list and order
        // intents.
        goodId = intent.getStringExtra("id")
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().getGoodsinfo(goodId))
                .subscribe(object : HttpObserver<GoodsDetailResopnse>(null, false) {
                    override fun onHandleSuccess(result: GoodsDetailResopnse) {
                        goodsDetail = result
                        // collectStatus 1 means liked; toggleCollect and setCollectIcon read it
                        // the same way.
                        collectStatus = result.is_collect
                        setCollectIcon(collectStatus)
                        bannerView.setImages(result.photo)
                        bannerView.start()
                        travelTitleTv.text = result.goods.goods_name
                        travelLabelView.setLabels(result.goods.goods_label)
                        travelScalPriceTv.text = "¥${result.goods.price}"
                        travelSoldCountTv.text = "已售 ${result.goods.sold}"
                        invisibleView(travelSoldCountTv, result.goods.sold.toInt() > 0)
                        travelScoreView.setScore(result.goods.score)
                        travelCommtCountTv.text = "${result.goods.score_total}人评论"
                        travelPriceTv.text = "¥${result.goods.price}"
                        travelLikeTv.text = result.goods.collect_num
                        marketPeiceTv.text = "¥${StringUtils.fomatMoneyZero(result.goods.market_price)}"

                        //group the trip entries by day
                        val list = ArrayList<TravelProductTripItem>()
                        // groupBy keeps the order in which days first appear. For example, entries
                        // with days [1, 1, 2] become two items, (1, [a, b]) and (2, [c]).
                        result.goods.travel_trip.groupBy { it.day }
                                .mapTo(list) { TravelProductTripItem(it.key, it.value) }
                        tripAdapter?.setNewData(list)


                        // The list is cleared before the four sections are appended, so a repeat
                        // fetch, such as after login, does not duplicate them. Their order must
                        // match tabs 1–4 and the child indices the scroll and tab code read.
                        instructAdapter?.setNewData(ArrayList())
                        val instructList = InstructItem()
                        instructList.title = "预定说明"
                        instructList.childs = GoodsNavigator.InstructSorter.sortTravelProductReserve(result.goods.tips)
                        instructAdapter?.addData(instructList)

                        val feeInstructList = InstructItem()
                        feeInstructList.title = "费用说明"
                        feeInstructList.childs = GoodsNavigator.InstructSorter.sortTravelProductFee(result.goods.fee_tips)
                        instructAdapter?.addData(feeInstructList)

                        val backInstructList = InstructItem()
                        backInstructList.title = "退款说明"
                        backInstructList.childs = GoodsNavigator.InstructSorter.sortTravelProductRefund(result.goods.refund_tips)
                        instructAdapter?.addData(backInstructList)

                        val otherInstructList = InstructItem()
                        otherInstructList.title = "其他说明"
                        otherInstructList.childs = GoodsNavigator.InstructSorter.sortTicketOther(result.goods.ext_tips)
                        instructAdapter?.addData(otherInstructList)

                        // The button is disabled when the product is not on sale or limit is 0.
                        // The off-shelf label is written only when limit is nonzero, so with limit
                        // 0 the button keeps its current text.
                        if (result.goods.is_on != "1" || result.goods.limit == 0) {
                            if(result.goods.limit!=0){
                                travelBuyTv.text="已下架"
                            }
                            travelBuyTv.isEnabled = false
                            travelBuyTv.setBackgroundResource(R.drawable.shape_circle_gray_50dp)
                        } else {
                            // For rebate products the button shows a two-line rebate amount in a
                            // smaller 12sp font.
                            if (result.cps == 1) {
                                travelBuyTv!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                travelBuyTv!!.text = "购买立返\n${result.goods.retail.cps_money}起"
                            }
                        }

                        // The money-share variant needs both a rebate product and a logged-in
                        // user; otherwise the plain share view and icon are used.
                        if (result.cps == 1 && SharedPreferencesTool.getInstance().isLogin) {
                            productShareIv.imageResource = R.mipmap.icon_share_money
                            shareMoneyViewGroup.showMoneyView()
                        } else {
                            shareMoneyViewGroup.showCommShareView()
                            productShareIv.imageResource = R.mipmap.ic_share_black
                        }
                    }
                })
    }

    /**
     * Auto-play is resumed or paused only once details have loaded, because the banner has no
     * images before the first fetch.
     */
    override fun onResume() {
        super.onResume()
        if (goodsDetail != null)
            bannerView.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        if (goodsDetail != null)
            bannerView.stopAutoPlay()
    }

    /**
     * Sends the opposite of the current state, 0 to unlike and 1 to like, with type 3. On success
     * it flips collectStatus and adjusts the shown like count by one locally instead of
     * re-fetching.
     */
    private fun toggleCollect() {
        if (isLogin()) {
            RxHelper.getObservable(ApiClient.getApiService().businessWantGo(goodId, 3, if (collectStatus == 1) 0 else 1))
                    .subscribe(object : HttpObserver<JSONObject>(activity, false) {
                        override fun onHandleSuccess(json: JSONObject?) {
                            if (collectStatus == 1) {
                                ToastUtils.showToast("取消喜欢")
                                // After an unlike the state becomes -1, which still counts as not
                                // liked, so the next toggle sends 1.
                                collectStatus = -1
                                // The count is parsed back from the text that getDataFromServer
                                // set from collect_num.
                                travelLikeTv!!.text = "${travelLikeTv!!.text.toString().toInt() - 1}"
                            } else {
                                collectStatus = 1
                                travelLikeTv!!.text = "${travelLikeTv!!.text.toString().toInt() + 1}"
                                ToastUtils.showToast("已喜欢")
                            }
                            setCollectIcon(collectStatus)
                        }
                    })
        } else {
            // A logged-out user is sent to login, and the observer re-fetches details after a
            // successful login so the like state reflects that account.
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 2)
            LiveEventBus.get().with("login_success", Boolean::class.java).observeForever(observer)
        }
    }

    /**
     * Null until the first fetch succeeds; the click handlers check it before using the response.
     */
    private var goodsDetail: GoodsDetailResopnse? = null
    private var goodId: String? = null
    private var instructAdapter: TravelProductDetailInstructAdapter? = null
    private var tripAdapter: TravelProductDetailTripAdapter? = null
    /**
     * 0 before loading, 1 when liked, and -1 after an unlike.
     */
    private var collectStatus = 0

    /**
     * Does nothing until share_info is available. Without a big_pic it shows ShareDialog; with one
     * it opens SharePosterActivity. The rebate amount is passed only when cps is 1, otherwise 0.0.
     */
    private fun shareImpl() {
        if (isLogin()) {
            if (goodsDetail != null && goodsDetail!!.share_info != null) {
                if (TextUtils.isEmpty(goodsDetail!!.share_info.big_pic)) {
                    ShareDialog(this)
                            .setData(goodsDetail?.share_info)
                            .setMoney(if (goodsDetail != null && goodsDetail?.cps == 1) goodsDetail!!.retail_money else 0.0)
                            .show()
                } else {
                    val intent = Intent(activity, SharePosterActivity::class.java)
                    intent.putExtra("bean", goodsDetail!!.share_info)
                    intent.putExtra("data", if (goodsDetail != null && goodsDetail?.cps == 1) goodsDetail!!.retail_money else 0.0)
                    startActivity(intent)
                }
            }
        } else goToLogin()
    }

    /**
     * Matches the tab text to a section title and scrolls only when scrollY lies outside that
     * section's band. The selections made by the scroll listener therefore do not restart a scroll
     * that is already in range.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val scrollY = contentView.scrollY
            val height = topBarView.measuredHeight + travelTab.measuredHeight
            // Tabs other than the itinerary need all four instruction rows attached, because they
            // read children 0 to 3.
            if (tab.text != "行程说明" && travelInstructRv.childCount < 4) return
            when (tab.text) {
                "行程说明" -> {
                    // The itinerary band runs from the trip list's top to the instruction block's
                    // top, each less the pinned height. For example, with band limits 800 and
                    // 2000, scrollY 500 scrolls to 800, while scrollY 1200 does nothing.
                    if (scrollY < travelBaseInfoView.top + travelTripTipsRv.top - height || scrollY >= instuctLayout.top - height) {
                        contentView.smoothScrollTo(0, travelBaseInfoView.top + travelTripTipsRv.top - height)
                    }
                }
                "预定说明" -> {
                    if (scrollY < instuctLayout.top + travelInstructRv.getChildAt(0).top - height || scrollY >= instuctLayout.top + travelInstructRv.getChildAt(0).bottom - height) {
                        contentView.smoothScrollTo(0, instuctLayout.top + travelInstructRv.getChildAt(0).top - height)
                    }
                }
                "费用说明" -> {
                    if (scrollY < instuctLayout.top + travelInstructRv.getChildAt(1).top - height || scrollY >= instuctLayout.top + travelInstructRv.getChildAt(1).bottom - height) {
                        contentView.smoothScrollTo(0, instuctLayout.top + travelInstructRv.getChildAt(1).top - height)
                    }
                }
                "退款说明" -> {
                    if (scrollY < instuctLayout.top + travelInstructRv.getChildAt(2).top - height || scrollY >= instuctLayout.top + travelInstructRv.getChildAt(2).bottom - height) {
                        contentView.smoothScrollTo(0, instuctLayout.top + travelInstructRv.getChildAt(2).top - height)
                    }
                }
                "其他说明" -> {
                    if (scrollY < instuctLayout.top + travelInstructRv.getChildAt(3).top - height || scrollY >= instuctLayout.top + travelInstructRv.getChildAt(3).bottom - height) {
                        contentView.smoothScrollTo(0, instuctLayout.top + travelInstructRv.getChildAt(3).top - height)
                    }
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so the observer must be removed here or it would
     * keep this activity reachable after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get().with("login_success", Boolean::class.java).removeObserver(observer)
    }

    private fun setCollectIcon(status: Int) {
        collectIv?.let {
            it.imageResource = if (status == 1) R.mipmap.ic_like_solid else R.mipmap.ic_like_border_black
        }
    }

    /**
     * Created on first use. Cancel just closes it, while confirm closes it and starts phone
     * binding with isPay set, for a result under BINDPHONE.
     */
    private val bindDialog: MessageDialog by lazy {
        MessageDialog(this, object : MessageDialog.ClickListener {
            override fun onCancel() {
                bindDialog.close()
            }

            override fun onConfirm() {
                bindDialog.close()
                val intent = Intent(activity, EditBindPhoneActivity::class.java)
                intent.putExtra("isPay", true)
                startActivityForResult(intent, BINDPHONE)
            }
        }).apply {
            setCancelStr("取消")
            setOkStr("立即填写")
            setType(2)
        }
    }
}
