/*
 * Shows a food shop's detail page. initData reads the shop id from the launching intent, and
 * getDataFromServer fetches the detail that fills the header, the set-meal list, the comment list
 * and the nearby recommendations, each list backed by its own adapter. A nested scroll view is
 * kept in step with two tab bars: scrolling highlights the tab for the section in view and swaps
 * in a floating copy of the bar, while selecting a tab scrolls to that section. mData and
 * isClollect hold the last response and the liked state, which the share, call, location and like
 * actions read. Liking needs a login; when logged out, login opens and a bus observer refetches
 * the detail once login succeeds.
 */
package com.bramelor.tourism.feature.home.food

import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.map.LocationActivity
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.ScoreListActivity
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.data.model.FoodShopDetailResopnse
import com.bramelor.tourism.enums.HomeTypeEnum
import com.bramelor.tourism.feature.comm.NoDataActivity
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity
import com.bramelor.tourism.feature.home.scenic.ScenicDetailRecommdAdapter as FoodShopRecommdAdapter
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.ApiException
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.view.ShareDialog
import com.bramelor.tourism.widget.DividerItemDecoration2
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.invisibleView

import kotlinx.android.synthetic.main.activity_food_shop_detail.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class FoodShopDetailActivity : BaseActivity<BasePresenter<*, *>>() {
    /**
     * Shop id from the "id" extra. It is sent with the detail request and the like toggle, and
     * passed on when opening the comment list. It stays null until initData runs.
     */
    private var cid: String? = null


    /**
     * Last successful detail response. It is null until the first fetch succeeds, which is why the
     * location, call and share handlers check it first.
     */
    var mData: FoodShopDetailResopnse? = null
    override fun initLayout() {
        setContentView(R.layout.activity_food_shop_detail)
    }

    override fun initView() {
        backIv.setOnClickListener { finishActivity() }
        collectIv.setOnClickListener { coloct() }
        // A section counts as reached when scrollY passes its top minus the tab bar height, so its
        // top lines up with the bottom of the pinned bar. Example: with shopSetView.top 800 and
        // tab height 48, scrollY 751 still selects the first tab and 752 selects the second.
        contentView.setOnScrollChangeListener { nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            try {
                val tabHeight = shopTab.measuredHeight
                // The title-bar text appears only after the large title has scrolled past the top.
                if (scrollY > shopTitleTv.bottom) {
                    showView(shopTitleBarTv)
                } else {
                    hidenView(shopTitleBarTv)
                }
                // Past the point where the inline tabs would leave the screen, the floating bar is
                // shown and the inline bar is passed to invisibleView. Scrolling back up reverses
                // the swap.
                if (scrollY > baseInfoView.top - tabHeight) {
                    showView(floatTab)
                    invisibleView(shopTab)
                } else {
                    hidenView(floatTab)
                    showView(shopTab)
                }

                // The checks run from top to bottom. Beyond recommdLayout.bottom minus the tab
                // height no branch matches, so the current selection is kept.
                if (scrollY < shopSetView.top - tabHeight) {
                    setCheckTab("店铺信息")
                } else if (scrollY < shopCommentView.top - tabHeight) {
                    setCheckTab("套餐")
                } else if (scrollY < recommdLayout.top - tabHeight) {
                    setCheckTab("评论")
                } else if (scrollY < recommdLayout.bottom - tabHeight) {
                    setCheckTab("附近推荐")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both bars share one listener, so a tap in either one scrolls the content.
        floatTab.addOnTabSelectedListener(onTabSelectedListener)
        shopTab.addOnTabSelectedListener(onTabSelectedListener)
        shopSetMealRv.layoutManager = LinearLayoutManager(this)
        setMealAdapter = FoodShopSetMealAdapter()
        // Opens FoodDetailActivity with the tapped set meal's goods_id as "id".
        setMealAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, FoodDetailActivity::class.java)
            intent.putExtra("id", setMealAdapter!!.getItem(position)!!.goods_id)
            startActivity(intent)
        }
        shopSetMealRv.adapter = setMealAdapter
        shopCommentRv.layoutManager = LinearLayoutManager(this)
        commtAdapter = FoodShopCommtAdapter()
        commtAdapter!!.setOnItemClickListener { adapter, view, position -> }
        // The sizes are given in dp and converted to pixels for the divider.
        shopCommentRv.addItemDecoration(DividerItemDecoration2(resources.getColor(R.color.color_df), DensityUtils.dp2px(context, 1f), DensityUtils.dp2px(context, 15f), DensityUtils.dp2px(context, 15f)))
        shopCommentRv.adapter = commtAdapter

        shopRecommdRv.layoutManager = LinearLayoutManager(this)
        recommdAdapter = FoodShopRecommdAdapter()
        recommdAdapter!!.setOnItemClickListener { adapter, view, position ->
            when (recommdAdapter!!.getItem(position)!!.type) {
                1 -> {
                    val intent = Intent(this, ScenicDetailActivity::class.java)
                    intent.putExtra("id", recommdAdapter!!.getItem(position)!!.c_id)
                    startActivity(intent)
                }
                3 -> {
                    val intent = Intent(this, FoodShopDetailActivity::class.java)
                    intent.putExtra("id", recommdAdapter!!.getItem(position)!!.c_id)
                    startActivity(intent)
                }
                4 -> {
                    val intent = Intent(this, ScenicDetailActivity::class.java)
                    intent.putExtra("id", recommdAdapter!!.getItem(position)!!.c_id)
                    startActivity(intent)
                }
            }

        }
        shopRecommdRv.adapter = recommdAdapter!!

        locationLayout.setOnClickListener {
            // Opens the map only when a latitude is present. Both coordinates arrive as strings
            // and are parsed with Double.valueOf.
            if (!TextUtils.isEmpty(mData?.business?.latitude)) {
                LocationActivity.startActivity(this, java.lang.Double.valueOf(mData!!.business.longitude), java.lang.Double.valueOf(mData!!.business.latitude), mData!!.business.c_name, mData!!.business.address)
            }
        }
        shopPhoneIv.setOnClickListener {
            // Reuses the lazily created dialog and resets its button texts and type on every tap.
            callDialog.setCancelStr("取消")
            callDialog.setOkStr("呼叫")
            callDialog.setType(2)
            callDialog.show(mData?.business?.c_phone)
        }
        shareIv.setOnClickListener {
            shareImpl()
        }
    }


    var setMealAdapter: FoodShopSetMealAdapter? = null
    var commtAdapter: FoodShopCommtAdapter? = null
    var recommdAdapter: FoodShopRecommdAdapter? = null


    /**
     * Scrolls to the chosen section's top minus the tab height, unless scrollY already lies within
     * that section. That early return keeps a selection made by setCheckTab during scrolling from
     * starting a second, programmatic scroll.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val scrollY = contentView.scrollY
            val tabHeight = shopTab.measuredHeight
            if (tab.text == "店铺信息") {
                if (scrollY >= baseInfoView.top - tabHeight && scrollY < shopSetView.top - tabHeight) {
                    return
                }
                contentView.smoothScrollTo(0, baseInfoView.top - tabHeight)
            } else if (tab.text == "套餐") {
                if (scrollY >= shopSetView.top - tabHeight && scrollY < shopCommentView.top - tabHeight) {
                    return
                }
                contentView.smoothScrollTo(0, shopSetView.top - tabHeight)
            } else if (tab.text == "评论") {
                if (scrollY >= shopCommentView.top - tabHeight && scrollY < recommdLayout.top - tabHeight) {
                    return
                }
                contentView.smoothScrollTo(0, shopCommentView.top - tabHeight)
            } else if (tab.text == "附近推荐") {
                // The last section has no lower boundary, so the view scrolls only when it is
                // still above the section.
                if (scrollY < recommdLayout.top - tabHeight) {
                    contentView.smoothScrollTo(0, recommdLayout.top - tabHeight)
                }
            }
        }
    }


    /**
     * Selects the tab with this text in both bars, floating first. It does nothing when the inline
     * tab is already selected, so repeated scroll events do not fire the selection again.
     */
    fun setCheckTab(text: String) {
        val tab = findTab(shopTab, text)
        val floatTabItem = findTab(floatTab, text)
        if (tab != null && !tab.isSelected) {
            floatTabItem?.select()
            tab.select()

        }
    }

    /**
     * Linear search by exact tab text. It returns null when no tab matches.
     */
    fun findTab(tablayout: TabLayout, text: String): TabLayout.Tab? {
        for (i in 0 until tablayout.tabCount) {
            if (tablayout.getTabAt(i)!!.text == text) {
                return tablayout.getTabAt(i)!!
            }
        }
        return null
    }

    override fun initListener() {}

    /**
     * Reads the shop id first because the fetch sends it.
     */
    override fun initData() {
        cid = intent.getStringExtra("id")
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.apiService.getFoodShopDetail(cid)).subscribe(object : HttpObserver<FoodShopDetailResopnse>(null, false) {
            // Fills the whole page from the response. The like state comes from is_collect, and
            // the header icon is updated to match it.
            override fun onHandleSuccess(result: FoodShopDetailResopnse) {
                mData = result
                isClollect = result.is_collect
                setCollectIcon(isClollect)
                shopTitleBarTv.text = result.business.c_name
                shopTitleTv.text = result.business.c_name
                shopLabelView.setLabels(result.business.c_label)
                scoreView.setScore(result.business.score)
                // Only the first photo is loaded. The try block absorbs the failure when the photo
                // list is empty.
                try {
                    ImageLoader2.glideThumbnail(this@FoodShopDetailActivity, result.business.photo.get(0).pic_url, shopImageIv)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The count badge appears only when there are at least two photos, and it shows
                // the total number of photos.
                if (result.business.photo.size > 1) {
                    showView(shopImageCountTv)
                    shopImageCountTv.text = result.business.photo.size.toString()
                } else {
                    hidenView(shopImageCountTv)
                }
                shopOpenTimeTv.text = result.business.business_time
                shopAdressTv.text = result.business.address
                shopDistanceTv.text = result.business.distance
                // Without a phone number, the call button and its divider line are made invisible.
                if (TextUtils.isEmpty(result.business.c_phone)) {
                    shopPhoneIv.visibility = View.INVISIBLE
                    shopPhoneLine.visibility = View.INVISIBLE
                } else {
                    shopPhoneIv.visibility = View.VISIBLE
                    shopPhoneLine.visibility = View.VISIBLE
                }



                // food_list.total, not the size of the returned list, drives both the empty hint
                // and the "more" row. Above 3, the row's label includes the total (for example 5).
                // Tapping it sets isExpend on the adapter, redraws the list and hides the row.
                if (result.food_list.total == 0) {
                    showView(shopSetMealEmptTv)
                } else {
                    hidenView(shopSetMealEmptTv)
                }
                if (result.food_list.total <= 3) {
                    hidenView(shopSetMealMoreLayout)
                } else {
                    shopSetMealMoreTv.text = "查看更多" + result.food_list.total + "个产品"
                    showView(shopSetMealMoreLayout)
                    shopSetMealMoreLayout.setOnClickListener {
                        setMealAdapter?.isExpend = true
                        setMealAdapter?.notifyDataSetChanged()
                        hidenView(shopSetMealMoreLayout)
                    }
                }
                setMealAdapter?.setNewData(result.food_list.list)
                // With zero comments, the "more" link loses its click listener and the comment
                // adapter is not given new data.
                if (result.comment_count == 0) {
                    showView(shopCommentEmptTv)
                    hidenView(shopCommentMoreTv)
                    shopCommentMoreTv.setOnClickListener(null)
                } else {
                    hidenView(shopCommentEmptTv)
                    showView(shopCommentMoreTv)
                    shopCommentMoreTv.text = "全部" + result.comment_count + "条评论"
                    shopCommentMoreTv.setOnClickListener {
                        // Opens ScoreListActivity for this shop id, with type 1, the SHOP_TYPE
                        // enum and a false boolean extra.
                        intent = Intent(activity, ScoreListActivity::class.java)
                        intent.putExtra("id", cid)
                        intent.putExtra("type", 1)
                        intent.putExtra("bean", HomeTypeEnum.SHOP_TYPE)
                        intent.putExtra("*--------*", false)
                        startActivity(intent)
                    }
                    commtAdapter?.setNewData(result.comment_list)
                }
                // With no recommendations the whole section is hidden. The scroll handler still
                // measures it.
                if (result.shop_recom.size == 0) {
                    hidenView(recommdLayout)
                } else {
                    showView(recommdLayout)
                    recommdAdapter?.setNewData(result.shop_recom)
                }

            }

            // Error code -3 replaces this screen with NoDataActivity. Every other error falls
            // through to HttpObserver's default handling.
            override fun onError(e: Throwable) {
                if (e is ApiException) {
                    if (e.errorCode == -3) {
                        startActivity<NoDataActivity>()
                        finish()
                    } else {
                        super.onError(e)
                    }
                } else {
                    super.onError(e)
                }
            }
        })
    }

    /**
     * Requires login. The share dialog opens only after data with share_info has loaded; otherwise
     * nothing happens.
     */
    fun shareImpl() {
        if (isLogin()) {
            if (null != mData) {
                if (null != mData!!.share_info) {
                    ShareDialog(activity).setData(mData?.share_info).show()
                }
            }
        } else {
            goToLogin()
        }

    }


    /**
     * Sends the opposite of the current state: 0 when isClollect is 1, otherwise 1. On success the
     * local state becomes -1 or 1, and any value other than 1 draws the outline icon. When logged
     * out, login opens for result and observer is attached to the login_success event.
     */
    private fun coloct() {
        if (isLogin()) {
            RxHelper.getObservable(ApiClient.apiService.businessWantGo(cid, 1, if (isClollect == 1) 0 else 1)).subscribe(object : HttpObserver<JSONObject>(null, false) {
                override fun onHandleSuccess(result: JSONObject?) {
                    if (isClollect == 1) {
                        showToast("取消喜欢")
                        isClollect = -1
                    } else {
                        isClollect = 1
                        showToast("已喜欢")
                    }

                    setCollectIcon(isClollect)
                }
            })
        } else {
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 2)
            LiveEventBus.get().with("login_success", Boolean::class.java).observeForever(observer)
        }
    }

    /**
     * Refetches the detail after a successful login, which also refreshes isClollect and the icon.
     */
    val observer = Observer<Boolean> {
        getDataFromServer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever is not tied to a lifecycle, so the observer must be detached here.
        LiveEventBus.get().with("login_success", Boolean::class.java).removeObserver(observer)
    }

    private fun setCollectIcon(isWanted: Int) {
        // Guards against the synthetic view lookup returning null, for example when a response
        // arrives late.
        if (collectIv != null) {
            collectIv.imageResource = if (isWanted == 1) R.mipmap.ic_like_solid else R.mipmap.ic_like_border_black
        }
    }

    /**
     * Like state: 1 means liked. It starts at 0 and is overwritten by every successful detail
     * fetch.
     */
    private var isClollect = 0


    /**
     * Created on first use. Both buttons close the dialog, and confirm dials the shop's number
     * only when one is present.
     */
    private val callDialog: MessageDialog by lazy {
        MessageDialog(activity, object : MessageDialog.ClickListener {
            override fun onCancel() {
                callDialog.close()
            }

            override fun onConfirm() {
                callDialog.close()
                if (!TextUtils.isEmpty(mData?.business?.c_phone)) {
                    callDialog.call(mData?.business?.c_phone)
                }
            }
        })
    }
}
