/*
 * Shows the detail page for one scenic spot whose id arrives as the "id" intent extra. initData
 * reads that id and getDataFromServer fetches the detail, which fills the banner, header and four
 * list sections, hiding empty sections and removing their tabs. initListener wires every click
 * handler and adapter up front; those handlers read the shared scenicDetail and collectState
 * fields, so handlers written with ?. do nothing until a response has arrived. A scroll listener
 * fades in the top bar, recolours the like and share icons, swaps the inline tab bar for a
 * floating one and selects the tab of the section under the title, while selecting a tab scrolls
 * to its section. Liking the spot, liking a travel note and returning from a note's detail page
 * update local state in place, whereas a login_success event reloads everything.
 */
package com.bramelor.tourism.feature.home.scenic

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.map.LocationActivity
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.FishWebViewActivity
import com.bramelor.tourism.activity.home.ScoreListActivity
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.activity.travels.MicroTravelsActivity
import com.bramelor.tourism.activity.travels.TravelsDetailActivity
import com.bramelor.tourism.adapter.TravelsListAdapter
import com.bramelor.tourism.bean.ImageBean
import com.bramelor.tourism.bean.TravelsListBean
import com.bramelor.tourism.data.model.ScenicDetailResopnse
import com.bramelor.tourism.enums.HomeTypeEnum
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.util.invisibleView
import com.bramelor.tourism.view.BigImageDialog
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.view.ShareDialog
import com.bramelor.tourism.widget.NineGridlayout
import kotlinx.android.synthetic.main.activity_scenic_detail.*
import org.jetbrains.anko.imageResource

class ScenicDetailActivity : BaseActivity<BasePresenter<*, *>>() {
    /**
     * Scenic id taken from the intent; it is sent with the detail and like requests and forwarded
     * to the score, intro and list screens.
     */
    private var cid: String? = null
    private var callDialog: MessageDialog? = null
    /**
     * Stays null until the first successful detail response, and is replaced on every reload.
     */
    private var scenicDetail: ScenicDetailResopnse? = null
    private var scenicTicketAdapter: ScenicDetailTicketAdapter? = null
    private var scenicTourismAdapter: ScenicDetailTourismAdapter? = null
    /**
     * This initial adapter is replaced in initListener before it is attached to scenicTravelRv.
     */
    private var scenicTravelAdapter = TravelsListAdapter(null)
    private var bigImageViewDialog: BigImageDialog? = null
    private var scenicRecommdAdapter = ScenicDetailRecommdAdapter()
    /**
     * Copied from is_collect on load, then set to 1 or -1 by goToSettings; only 1 counts as liked,
     * and while it is 1 the scroll listener leaves the like icon's tint alone.
     */
    private var collectState = 0

    override fun initView() {
        setContentView(R.layout.activity_scenic_detail)
    }

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this).titleBar(topBarView)
    }

    override fun initListener() {
        backIv.setOnClickListener {
            finishActivity()
        }
        collectIv.setOnClickListener {
            goToSettings()
        }
        contentView.setOnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val moveY: Float = scrollY * 1.0f
            try {
                // Scroll progress over the banner, capped at 1. With a 600 px banner and scrollY
                // 150, fa is 0.25, which gives a status bar alpha of 63 and light status icons;
                // dark icons begin only once fa passes 0.5, which is past 300 px here.
                var fa = moveY / bannerView.measuredHeight
                if (fa > 1) {
                    fa = 1f
                }
                if (fa > 0.5) {
                    setStatusBarDarkFont(true)
                } else {
                    setStatusBarDarkFont(false)
                }

                // Alpha tracks fa, so the status bar goes from transparent white to opaque white
                // together with topbarBgView.
                window.statusBarColor = Color.argb(
                        (255 * fa).toInt(), 255, 255, 255)
                topbarBgView.alpha = fa

                // 设置收藏和分享图标颜色
                val titleHeight = topBarView.measuredHeight + scenicTabLayout.measuredHeight
                // Scroll offset at which the inline tab bar's bottom reaches titleHeight from the
                // top. It adds baseInfoView.top to scenicTabLayout.bottom, treating the tab bar's
                // position as relative to baseInfoView. The same threshold decides the tab swap
                // further down.
                val showTabHeight = baseInfoView.top + (scenicTabLayout.bottom - titleHeight)
                if (scrollY > showTabHeight) {
                    val color = Color.argb(255, 59, 66, 76)
                    // When the spot is liked, the solid icon keeps its own colours because
                    // setCollectIcon cleared the tint.
                    if (scenicDetail == null || collectState != 1) {
                        collectIv.imageTintList = ColorStateList.valueOf(color)
                    }
                    shareIv.imageTintList = ColorStateList.valueOf(color)
                } else {
                    // Interpolates from white to the fixed dark colour used above. fa2 = 0 gives
                    // (255,255,255), fa2 = 1 gives (59,66,76), and fa2 = 0.5 gives (157,161,166)
                    // after the Int truncation.
                    var fa2 = moveY / showTabHeight
                    if (fa2 > 1) {
                        fa2 = 1f
                    }
                    val color = Color.argb(
                            255,
                            255 - (196 * fa2).toInt(),
                            255 - (189 * fa2).toInt(),
                            255 - (179 * fa2).toInt()
                    )
                    if (scenicDetail == null || collectState != 1) {
                        collectIv.imageTintList = ColorStateList.valueOf(color)
                    }
                    shareIv.imageTintList = ColorStateList.valueOf(color)
                }

                // Past the threshold the floating tab bar and title text replace the inline tab
                // bar; below it the inline bar returns.
                if (scrollY > (baseInfoView.top + scenicTabLayout.bottom - titleHeight)) {
                    showView(floatTab)
                    showView(titleBarTv)
                    invisibleView(scenicTabLayout)
                } else {

                    hidenView(floatTab)
                    hidenView(titleBarTv)
                    showView(scenicTabLayout)
                }

                // Selects the tab of the first section whose top, less titleHeight, is still below
                // the scroll position, so this chain must follow the sections' order in the
                // layout. For a section whose tab was removed, setCheckTab finds no tab and does
                // nothing. Below the bottom of the recommend section the selection is left
                // unchanged.
                if (scrollY < (scenicTicketLayout.top - titleHeight)) {
                    setCheckTab("景点介绍")
                } else if (scrollY < (scenicTourusLayout.top - titleHeight)) {
                    setCheckTab("门票")
                } else if (scrollY < (scenicTravelLayout.top - titleHeight)) {
                    setCheckTab("旅游")
                } else if (scrollY < (scenicRecommdLayout.top - titleHeight)) {
                    setCheckTab("微游记")
                } else if (scrollY < (scenicRecommdLayout.bottom - titleHeight)) {
                    setCheckTab("附近推荐")
                }
            } catch (e: Exception) {
                // Any failure in the scroll arithmetic or view access is only printed, and the
                // rest of that scroll event is skipped.
                e.printStackTrace()
            }
        }

        // 分享
        shareIv.setOnClickListener {
            // Sharing needs a login, and before the detail has loaded the tap does nothing.
            if (isLogin()) {
                scenicDetail?.let {
                    var qshareDialog = ShareDialog(activity)
                    qshareDialog.setData(it.share_info).show()
                }
            } else {
                goToLogin()
            }
        }

        // 查看评分
        scenicCommentTv.setOnClickListener {
            // Same extras as the score view's click handler below, so both open the same score
            // list.
            val intent = Intent(activity, ScoreListActivity::class.java)
            intent.putExtra("id", cid)
            intent.putExtra("type", 1)
            intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE)
            startActivity(intent)
        }

        // 点击导航栏
        scenicTabLayout.addOnTabSelectedListener(onTabSelectedListener)
        floatTab.addOnTabSelectedListener(onTabSelectedListener)

        // 点击评分
        scenicScoreView.setOnClickListener {
            val intent = Intent(activity, ScoreListActivity::class.java)
            intent.putExtra("id", cid)
            intent.putExtra("type", 1)
            intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE)
            startActivity(intent)
        }

        // 景点介绍
        scenicDescLayout.setOnClickListener {
            val intent = Intent(activity, FishWebViewActivity::class.java)
            intent.putExtra("title", "景点介绍")
            intent.putExtra("id", cid)
            intent.putExtra("tag", "鱼记")
            // photo_grade is also the field that decides whether photoIconIv is shown once data
            // loads.
            intent.putExtra("type", scenicDetail?.business?.photo_grade)
            activity.startActivity(intent)
        }

        // 地址
        scenicLocationLayout.setOnClickListener {
            val latitude = scenicDetail?.business?.latitude
            if (!TextUtils.isEmpty(latitude)) {
                LocationActivity.startActivity(
                        this@ScenicDetailActivity,
                        scenicDetail!!.business.longitude.toDouble(),
                        scenicDetail!!.business.latitude.toDouble(),
                        scenicDetail!!.business.c_name,
                        scenicDetail!!.business.address
                )
            }
        }

        // Built once and reused for every phone tap. Confirm closes the dialog and dials the phone
        // number read at that moment, skipping the call when it is empty.
        callDialog = MessageDialog(this, object : MessageDialog.ClickListener {
            override fun onCancel() {
                callDialog?.close()
            }

            override fun onConfirm() {
                callDialog?.close()
                if (!TextUtils.isEmpty(scenicDetail?.business?.c_phone)) {
                    callDialog?.call(scenicDetail?.business?.c_phone)
                }
            }
        })

        // 拨打电话
        scenicPhoneIv.setOnClickListener {
            // The phone icon is made invisible when the loaded detail has no phone, so this
            // normally runs with a number; before load, phone is null.
            callDialog?.setCancelStr("取消")
            callDialog?.setOkStr("呼叫")
            callDialog?.setType(2)
            val phone = scenicDetail?.business?.c_phone
            callDialog?.show(phone)
        }

        // 轮播图
        bannerView.isAutoPlay(true)
        bannerView.setDelayTime(5000)
        bannerView.setImageLoader(object : com.youth.banner.loader.ImageLoader() {
            override fun displayImage(
                    context: Context,
                    path: Any,
                    imageView: ImageView
            ) {
                // Banner items are PhotoBean objects because getDataFromServer passes
                // business.photo to setImages. A tap opens the full-size gallery over all photos,
                // starting at indexOf(b), which is the first equal photo.
                var b = path as ScenicDetailResopnse.BusinessBean.PhotoBean
                imageView.setOnClickListener {
                    scenicDetail?.let { scenicResopnse ->
                        val bigImageDialog = BigImageDialog(this@ScenicDetailActivity)
                        val list = arrayListOf<ImageBean>()
                        scenicResopnse.business?.let { info ->
                            info.photo?.forEach {
                                list.add(ImageBean(it.pic_url))
                            }
                        }
                        bigImageDialog.show(list, scenicResopnse.business.photo.indexOf(b))
                    }
                }

                ImageLoader2.glideThumbnail(context, b.pic_url, imageView)
            }
        })

        // 初始化门票
        scenicTicketRv.layoutManager = LinearLayoutManager(this)
        scenicTicketAdapter = ScenicDetailTicketAdapter()
        // Each ticket row opens a popup for that ticket's goods_id, anchored to the window's decor
        // view.
        scenicTicketAdapter!!.setOnItemClickListener { adapter, view, position ->

            val ticketPopupWindow = TicketDetailPopupWindow(
                    activity,
                    (adapter.getItem(position) as ScenicDetailResopnse.TicketListBean).goods_id
            )
            ticketPopupWindow.showAsDropDown(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        }
        scenicTicketRv.adapter = scenicTicketAdapter

        // 初始化旅游
        scenicTourismAdapter = ScenicDetailTourismAdapter()
        scenicTourismAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, TravelProductDetailActivity::class.java)
            // Opens the product page for the tapped tourism item's goods_id.
            intent.putExtra("id", scenicTourismAdapter!!.getItem(position)!!.goods_id)
            startActivity(intent)
        }
        scenicTourstRv.layoutManager = LinearLayoutManager(this)
        scenicTourstRv.adapter = scenicTourismAdapter

        // 初始化微游记
        scenicTravelAdapter = TravelsListAdapter(null)
        // Image taps in any note's nine-grid share one BigImageDialog, created on the first tap.
        scenicTravelAdapter.setListener(object : NineGridlayout.ItemClickListener {
            override fun onClick(position: Int, imagelists: ArrayList<String>?) {
                // 大图模式
                if (bigImageViewDialog == null) {
                    bigImageViewDialog = BigImageDialog(activity)
                }
                bigImageViewDialog?.showListString(imagelists, position)
            }
        })

        scenicTravelAdapter.setOnItemClickListener { adapter, view, position ->
            val data = scenicTravelAdapter.data[position] as TravelsListBean
            val intent = Intent(activity, TravelsDetailActivity::class.java)
            intent.putExtra("id", data.art_id)
            intent.putExtra("position", position)
            // Request code 200 is matched in onActivityResult, which reads back "position",
            // "islike" and "commentNum" for this row.
            activity.startActivityForResult(intent, 200)
        }

        scenicTravelAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.likeTx -> {
                    // Sends the note's art_id, 2, and 0 if the note is already liked, else 1. The
                    // local like flag and fav_num flip only on success, and onError is empty, so a
                    // failed request leaves the row unchanged. Logged-out users go to the login
                    // screen instead.
                    if (AppPrefs.getInstance().isLogin) {
                        val b = scenicTravelAdapter?.data?.get(position) as TravelsListBean
                        RxHelper.getObservable(
                                ApiClient.ApiServiceProvider.getApiService().businessWantGo(
                                        b.art_id,
                                        2,
                                        if (b.is_like == 1) 0 else 1
                                )
                        ).subscribe(object : HttpObserver<JSONObject>(activity, false) {
                            override fun onHandleSuccess(response: JSONObject?) {
                                if (b.is_like == 1) {
                                    b.is_like = 0
                                    b.fav_num -= 1
                                    ToastUtils.showToast("已取消")
                                } else {
                                    b.is_like = 1
                                    b.fav_num += 1
                                    ToastUtils.showToast("已喜欢")
                                }
                                // Refreshes only this row, passing payload 1.
                                scenicTravelAdapter.notifyItemChanged(position, 1)
                            }

                            override fun onError(e: Throwable) {

                            }
                        })
                    } else {
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                    }

                }
            }
        }

        scenicTravelRv.layoutManager = LinearLayoutManager(this)
        scenicTravelRv.adapter = scenicTravelAdapter

        // 初始化推荐
        scenicRecommdAdapter.setOnItemClickListener { adapter, view, position ->
            when ((adapter.getItem(position)!! as ScenicDetailResopnse.ShopRecomBean).type) {
                1, 4 -> {
                    val intent = Intent(this, ScenicDetailActivity::class.java)
                    intent.putExtra("id", scenicRecommdAdapter.getItem(position)!!.c_id)
                    startActivity(intent)
                }
                3 -> {
                    val intent = Intent(this, FoodShopDetailActivity::class.java)
                    intent.putExtra("id", scenicRecommdAdapter.getItem(position)!!.c_id)
                    startActivity(intent)
                }
            }
        }
        scenicRecommdRv.layoutManager = LinearLayoutManager(this)
        scenicRecommdRv.adapter = scenicRecommdAdapter
    }

    /**
     * Keeps both tab bars on the same tab. It selects only when the floating bar's tab exists and
     * is not yet selected, so repeated scroll events with an unchanged section do no work. The
     * selection fires onTabSelectedListener, which usually finds the scroll already inside that
     * section and returns without scrolling.
     */
    fun setCheckTab(text: String) {
        val findTab = findTab(scenicTabLayout, text)
        val selectTab = findTab(floatTab, text)
        if (selectTab != null && !selectTab.isSelected) {
            selectTab?.select()
            findTab?.select()
        }
    }

    /**
     * Linear scan by tab text; returns the first tab whose text equals the argument, or null if
     * none matches, including after that tab has been removed.
     */
    fun findTab(tablayout: TabLayout, text: String): TabLayout.Tab? {
        for (i in 0 until tablayout.tabCount) {
            if (tablayout.getTabAt(i)!!.text == text) {
                return tablayout.getTabAt(i)!!
            }
        }
        return null
    }

    override fun initData() {
        // The id is not checked, so a missing extra still issues the request with null.
        cid = intent.getStringExtra("id")
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(
                ApiClient.ApiServiceProvider.getApiService().getScenicDetail(cid)
        ).subscribe(object : HttpObserver<ScenicDetailResopnse>(this, false) {
            // Runs on every successful load, including reloads after login, so each view and
            // listener below is reset from the new result.
            override fun onHandleSuccess(result: ScenicDetailResopnse) {
                scenicDetail = result
                collectState = result.is_collect
                // The state is stored before the icon is redrawn, and setCollectIcon clears any
                // tint the scroll listener applied.
                setCollectIcon(collectState)

                // 轮播图
                bannerView.setImages(result.business.photo)
                bannerView.start()

                // 标题栏
                titleBarTv.text = result.business.c_name

                // 标题信息
                scenicTitleTv.text = result.business.c_name
                scenicLabelView.setLabels(result.business.c_label)
                scenicScoreView.setScore(result.business.score)
                scenicCommentTv.text = "${result.business.score_total}评论"

                // 简单介绍
                scenicDescTv.text = Html.fromHtml(result.business.graphic_desc)
                scenicAdressTv.text = result.business.address
                // A distance of "-1" is replaced with fixed placeholder text; any other value is
                // shown as sent.
                scenicDistanceTv.text = if (result.business.distance == "-1") "未开启定位" else result.business.distance
                // Only the string "0" hides the photo icon; any other value shows it.
                if (result.business.photo_grade != "0") {
                    showView(photoIconIv)
                } else {
                    hidenView(photoIconIv)
                }

                // 没有电话则隐藏
                if (!TextUtils.isEmpty(result.business.c_phone)) {
                    showView(scenicPhoneIv)
                    showView(scenicPhoneLine)
                } else {
                    invisibleView(scenicPhoneIv)
                    invisibleView(scenicPhoneLine)
                }
                // A null or empty ticket list hides the section and drops its tab from both bars,
                // so the scroll listener's setCheckTab and the tab listener never target it.
                if (result.ticket_list == null || result.ticket_list.isEmpty()) {
                    hidenView(scenicTicketLayout)
                    //移除tab
                    findTab(scenicTabLayout, "门票")?.let { scenicTabLayout.removeTab(it) }
                    findTab(floatTab, "门票")?.let { floatTab.removeTab(it) }
                } else {
                    showView(scenicTicketLayout)
                    scenicTicketAdapter!!.setNewData(result.ticket_list)
                }

                // 旅游
                var datas: List<ScenicDetailResopnse.TravelListBean.ToursimBean> = result.travel_list.list
                // At most two products are shown inline; for example, a list of 5 goes to the
                // adapter as subList(0, 2).
                if (datas.size < 2) {
                    scenicTourismAdapter!!.setNewData(datas)
                } else {
                    scenicTourismAdapter!!.setNewData(datas.subList(0, 2))
                }
                // Section visibility follows total rather than the list size. A total of 0 hides
                // the section and its tabs, 1 or 2 hides the "all" link, and 3 or more shows the
                // link with the count.
                if (result.travel_list.total == 0) {
                    hidenView(scenicTourusLayout)
                    findTab(scenicTabLayout, "旅游")?.let { scenicTabLayout.removeTab(it) }
                    findTab(floatTab, "旅游")?.let { floatTab.removeTab(it) }
                } else {
                    showView(scenicTourusLayout)
                    if (result.travel_list.total < 3) {
                        hidenView(scenicTourstAllLayout)
                    } else {
                        showView(scenicTourstAllLayout)
                        scenicTourstCountTv.text =
                                String.format("共%d个旅游产品", result.travel_list.total)
                        // 跳转全部
                        scenicTourstAllLayout.setOnClickListener {
                            val intent =
                                    Intent(activity, ScenicTravelProductListActivity::class.java)
                            intent.putExtra(
                                    "title",
                                    scenicDetail!!.business.c_name
                            )
                            intent.putExtra("id", cid)
                            startActivity(intent)
                        }
                    }

                }

                // 微游记
                if (result.user_travel.total > 0) {
                    showView(scenicTravelAllLayout)
                    hidenView(scenicTravelAddLayout)
                    scenicTravelAdapter.setNewData(result.user_travel.list)
                    scenicTravelCountTv.text =
                            String.format("共%d条微游记", result.user_travel.total)

                    // 跳转全部
                    scenicTravelAllLayout.setOnClickListener {
                        val intent =
                                Intent(activity, ScenicTravelListActivity::class.java)
                        intent.putExtra(
                                "title",
                                scenicDetail!!.business.c_name
                        )
                        intent.putExtra("id", cid)
                        startActivity(intent)
                    }
                } else {
                    hidenView(scenicTravelAllLayout)
                    showView(scenicTravelAddLayout)
                    scenicTravelAddTv.setOnClickListener {
                        if (isLogin()) {
                            intent = Intent(activity, MicroTravelsActivity::class.java)
                            startActivity(intent)
                        } else {
                            goToLogin()
                        }
                    }
                }

                // 推荐
                scenicRecommdAdapter.setNewData(result.shop_recom)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Autoplay is resumed only after the banner has been filled by a response.
        scenicDetail?.let {
            bannerView.startAutoPlay()
        }
    }
    override fun onPause() {
        super.onPause()
        // Stops autoplay while paused, again only once data exists.
        scenicDetail?.let {
            bannerView.stopAutoPlay()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Handles only the note-detail result started with request code 200 and RESULT_OK.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            val position = intent!!.getIntExtra("position", -1)
            if (position > -1) {
                val travelsData = scenicTravelAdapter?.data?.get(position) as TravelsListBean?
                val islike = intent.getIntExtra("islike", 0)
                val commentNum = intent.getIntExtra("commentNum", 0)
                // The comment count is overwritten only when the returned value is positive.
                if (commentNum > 0)
                    travelsData!!.comment_num = commentNum

                // fav_num changes only when the returned like state differs from the row's. For
                // example, with fav_num 0 and is_like 1, a returned islike of 0 would give -1, so
                // the count is set to 0 instead.
                if (islike != (scenicTravelAdapter?.data?.get(position) as TravelsListBean).is_like) {
                    travelsData!!.is_like = islike
                    if (islike == 1) {
                        travelsData.fav_num += 1
                    } else {
                        if (travelsData.fav_num - 1 >= 0) {
                            travelsData.fav_num -= 1
                        } else {
                            travelsData.fav_num = 0
                        }
                    }
                }
                scenicTravelAdapter.notifyItemChanged(position, 1)
            }
        }
    }


    /**
     * Shared by both tab bars. Each branch returns if the scroll is already inside that section,
     * and otherwise smooth-scrolls so the section top sits titleHeight below the top. For example,
     * with scenicTicketLayout.top 1200, titleHeight 200 and scrollY 500, choosing the ticket tab
     * scrolls to 1000.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab) {

            val scrollY = contentView.scrollY

            // Uses the same titleHeight formula as the scroll listener, so the ranges tested here
            // match the ones that drive setCheckTab.
            val titleHeight = topBarView.measuredHeight + scenicTabLayout.measuredHeight

            val title = tab.text
            if (title == "景点介绍") {
                if (scrollY >= baseInfoView.top + scenicDescLayout.top - titleHeight &&
                        scrollY < scenicTicketLayout.top - titleHeight) {
                    return
                }
                contentView.smoothScrollTo(0,
                        baseInfoView.top + (scenicDescLayout.top - titleHeight))
            } else if (title == "门票") {
                if (scrollY >= scenicTicketLayout.top - titleHeight &&
                        scrollY < scenicTourusLayout.top - titleHeight) {
                    return
                }
                contentView.smoothScrollTo(0, (scenicTicketLayout.top - titleHeight))
            } else if (title == "旅游") {
                if (scrollY >= scenicTourusLayout.top - titleHeight &&
                        scrollY < scenicTravelLayout.top - titleHeight) {
                    return
                }
                contentView.smoothScrollTo(0, (scenicTourusLayout.top - titleHeight))
            } else if (title == "微游记") {
                if (scrollY >= scenicTravelLayout.top - titleHeight &&
                        scrollY < scenicRecommdLayout.top - titleHeight) {
                    return
                }
                contentView.smoothScrollTo(0, (scenicTravelLayout.top - titleHeight))
            } else if (title == "附近推荐") {
                // The last section has no lower bound, so it scrolls only when the view is still
                // above it.
                if (scrollY < scenicRecommdLayout.top - titleHeight) {
                    contentView.smoothScrollTo(0, (scenicRecommdLayout.top - titleHeight))
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }
    }

    /**
     * Toggles the like state of this spot, sending cid, 4, and 0 if currently liked, else 1. On
     * success collectState flips between 1 and -1 and the icon is redrawn. When logged out, it
     * opens the login screen with request code 2 and observes "login_success" so that a later
     * login reloads the page.
     */
    private fun goToSettings() {
        if (isLogin()) {
            RxHelper.getObservable(
                    ApiClient.ApiServiceProvider.getApiService().businessWantGo(
                            cid,
                            4,
                            if (collectState == 1) 0 else 1
                    )
            ).subscribe(object : HttpObserver<JSONObject>(null, false) {
                override fun onHandleSuccess(response: JSONObject?) {
                    if (collectState == 1) {
                        showToast("取消喜欢")
                        collectState = -1
                    } else {
                        collectState = 1
                        showToast("已喜欢")
                    }

                    setCollectIcon(collectState)
                }
            })

        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 2)
            LiveEventBus
                    .get()
                    .with("login_success", Boolean::class.java)
                    .observeForever(observer)
        }
    }

    /**
     * Any value other than 1, such as 0 or -1, shows the border icon. The tint is cleared first so
     * the solid icon shows its own colours.
     */
    private fun setCollectIcon(collect: Int) {
        collectIv.imageTintList = null
        collectIv.imageResource =
                if (collect == 1) R.mipmap.ic_like_solid else R.mipmap.ic_like_border
    }


    /**
     * Any login_success event, true or false, reloads the whole detail and with it the like state.
     */
    val observer: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(b: Boolean?) {
            getDataFromServer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever registrations are not tied to the lifecycle, so they are removed here to
        // stop later login events from reloading a destroyed activity.
        LiveEventBus
                .get()
                .with("login_success", Boolean::class.java)
                .removeObserver(observer)
    }

}
