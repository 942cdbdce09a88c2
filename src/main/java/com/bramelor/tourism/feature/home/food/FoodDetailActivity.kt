/*
 * Shows one set-meal product fetched by the id in the intent extra "id", and lets the user like,
 * share and buy it, call the shop or open it on a map. initData reads the id and calls
 * getDataFromServer, whose success callback keeps the response in goodsDetail and fills the
 * banner, prices, shop block, instruction text and web description. The click handlers that act on
 * the product read goodsDetail, so most taps do nothing until that response arrives. Buying passes
 * login and phone-binding checks; the bind dialog starts the phone screen for result, and
 * onActivityResult continues to the order screen with the returned phone.
 */
package com.bramelor.tourism.feature.home.food

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.model.LatLng
import com.bramelor.map.LocationActivity
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.OrderEditActivity
import com.bramelor.tourism.activity.my.EditBindPhoneActivity
import com.bramelor.tourism.base.MyApplication
import com.bramelor.tourism.bean.ImageBean
import com.bramelor.tourism.common.WebViewHelper
import com.bramelor.tourism.data.model.GoodsDetailResopnse
import com.bramelor.tourism.data.model.InstructItem
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.LocationHelper
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.view.BigImageDialog
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.view.ShareDialog
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_food_detail.*

/**
 * 美食（套餐）商品详情，extra "id" 为商品id
 */
class FoodDetailActivity : BaseActivity<BasePresenter<*, *>>() {
    // Request code for the phone-binding screen started from bindDialog, matched again in
    // onActivityResult.
    private val BIND_PHONE = 1001

    // Set in initView; onStop calls it, and reading a lateinit property before it is set throws.
    private lateinit var distanceHelper: LocationHelper

    private var goodsId: String? = null
    // Null until the first successful response; the click handlers and toOrderEdit return early or
    // skip while it is null.
    private var goodsDetail: GoodsDetailResopnse? = null
    // 1 means liked, anything else not liked; it is seeded from is_collect and flipped by
    // toggleCollect only after the server accepts the change.
    private var collectStatus = 0

    override fun initView() {
        setContentView(R.layout.activity_food_detail)
        // The web view is set up here, before getDataFromServer loads the product description into
        // it.
        WebViewHelper.initWebViewStting(this, foodInfoWv)
        distanceHelper = LocationHelper(this, foodShopDistanceTv)
    }

    override fun initListener() {
        foodBackIv.setOnClickListener { finishActivity() }
        foodCollectIv.setOnClickListener { toggleCollect() }
        foodShareIv.setOnClickListener {
            goodsDetail?.share_info?.let { ShareDialog(this).setData(it).show() }
        }
        foodShopLayout.setOnClickListener {
            goodsDetail?.business?.let {
                val intent = Intent(this, FoodShopDetailActivity::class.java)
                intent.putExtra("id", it.c_id)
                startActivity(intent)
            }
        }
        foodLocationLayout.setOnClickListener {
            val business = goodsDetail?.business
            // The map opens only when the shop and both coordinate strings are present;
            // LocationActivity receives longitude before latitude.
            if (business != null && !TextUtils.isEmpty(business.latitude) && !TextUtils.isEmpty(business.longitude)) {
                LocationActivity.startActivity(this, business.longitude.toDouble(), business.latitude.toDouble(),
                        business.c_name, business.address)
            }
        }
        foodShopPhoneTv.setOnClickListener {
            val phone = goodsDetail?.business?.c_phone
            if (!TextUtils.isEmpty(phone)) {
                // The shared call dialog gets its button texts and type on every tap; its confirm
                // reads the phone from goodsDetail again (see callDialog).
                callDialog.setCancelStr("取消")
                callDialog.setOkStr("呼叫")
                callDialog.setType(2)
                callDialog.show(phone)
            }
        }
        foodBuyTv.setOnClickListener {
            // Checks run in order: not logged in goes to login, no bound mobile shows bindDialog,
            // otherwise the order screen opens without a "phone" extra.
            val detail = goodsDetail ?: return@setOnClickListener
            if (!isLogin()) {
                goToLogin()
            } else if (TextUtils.isEmpty(detail.user_mobile)) {
                bindDialog.show("\n您还没有绑定手机\n请填写接收商品信息的手机号码\n")
            } else {
                toOrderEdit(null)
            }
        }
        foodBannerView.isAutoPlay(true)
        foodBannerView.setDelayTime(5000)
        foodBannerView.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // The banner hands back each element of the list passed to setImages, which is
                // result.photo, so the cast to PhotoBean holds.
                val photo = path as GoodsDetailResopnse.PhotoBean
                imageView.setOnClickListener {
                    val photos = goodsDetail?.photo ?: return@setOnClickListener
                    // The viewer gets every photo and starts at the tapped one; indexOf returns
                    // the first equal element, so tapping the third of three distinct photos
                    // starts it at index 2.
                    BigImageDialog(this@FoodDetailActivity).show(photos.map { ImageBean(it.pic_url) }, photos.indexOf(photo))
                }
                ImageLoader2.glideThumbnail(context, photo.pic_url, imageView)
            }
        })
    }

    override fun initData() {
        // A missing extra leaves null, which is still sent to the request.
        goodsId = intent.getStringExtra("id")
        getDataFromServer()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().getGoodsinfo(goodsId))
                .subscribe(object : HttpObserver<GoodsDetailResopnse>(this) {
                    override fun onHandleSuccess(result: GoodsDetailResopnse) {
                        goodsDetail = result
                        // The like icon is set from the server's state before anything else is
                        // drawn.
                        collectStatus = result.is_collect
                        setCollectIcon()
                        val goods = result.goods
                        // With no photos the banner is hidden and never started.
                        if (result.photo != null && result.photo.isNotEmpty()) {
                            foodBannerView.setImages(result.photo)
                            foodBannerView.start()
                        } else {
                            hidenView(foodBannerView)
                        }
                        foodNameTv.text = goods.goods_name
                        foodLabelView.setLabels(goods.goods_label)
                        foodPriceTv.text = "¥${StringUtils.fomatMoneyZero(goods.price)}"
                        foodMarketPriceTv.text = "¥${StringUtils.fomatMoneyZero(goods.market_price)}"
                        // A null sold count shows as "已售 0".
                        foodSoldTv.text = "已售 ${goods.sold ?: "0"}"
                        // The line shows when either end is present, and a missing end prints
                        // empty; with only valid_use_date set the text reads "有效期：至" followed by
                        // that value.
                        if (!TextUtils.isEmpty(goods.begin_date) || !TextUtils.isEmpty(goods.valid_use_date)) {
                            foodValidDateTv.text = "有效期：${goods.begin_date ?: ""}至${goods.valid_use_date ?: ""}"
                        } else {
                            hidenView(foodValidDateTv)
                        }
                        val business = result.business
                        if (business != null) {
                            foodShopNameTv.text = business.c_name
                            foodShopTimeTv.text = business.business_time
                            foodShopAddressTv.text = business.address
                            foodShopDistanceTv.text = business.distance
                            // A coordinate that does not parse is caught and logged, and the
                            // distance text sent by the server stays; distance tracking starts
                            // only when both are positive, so lat 30.2 and lng 120.1 start it
                            // while 0 or negative values skip it.
                            try {
                                val lat = business.latitude.toDouble()
                                val lng = business.longitude.toDouble()
                                if (lat > 0 && lng > 0) {
                                    distanceHelper.start(MyApplication.getInstance().locationService, LatLng(lat, lng))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The groups keep this fixed order, and instructText drops any group whose
                        // list is null or empty.
                        foodTipsTv.text = instructText(listOf("使用说明" to goods.use_tips, "预订说明" to goods.tips,
                                "退款说明" to goods.refund_tips))
                        if (TextUtils.isEmpty(goods.info)) {
                            hidenView(foodInfoWv)
                        } else {
                            WebViewHelper.loadData(foodInfoWv, goods.info)
                        }
                        // When limit is 0 the sold-out label wins even if the item is also off the
                        // shelf; is_on other than "1" with a non-zero limit gives the off-shelf
                        // label. Either way the button is disabled and greyed.
                        if (goods.is_on != "1" || goods.limit == 0) {
                            foodBuyTv.text = if (goods.limit != 0) "已下架" else "已售完"
                            foodBuyTv.isEnabled = false
                            foodBuyTv.setBackgroundColor(resources.getColor(R.color.color_999))
                        }
                    }
                })
    }

    // Builds one text block from titled groups of title/content items, for example use tips [a:x]
    // and refund tips [b:y] give "使用说明\na：x\n\n退款说明\nb：y".
    private fun instructText(groups: List<Pair<String, List<InstructItem.Content>?>>): String {
        val text = StringBuilder()
        for ((title, items) in groups) {
            if (items == null || items.isEmpty()) continue
            // Each item line already ends in a newline, so this extra one leaves a blank line
            // between groups.
            if (text.isNotEmpty()) text.append("\n")
            text.append(title).append("\n")
            for (item in items) {
                // Items with empty content are skipped, but the group title is still written even
                // if every item is skipped; a null item title yields a line starting with "：".
                if (TextUtils.isEmpty(item.content)) continue
                text.append(item.title ?: "").append("：").append(item.content).append("\n")
            }
        }
        // trimEnd drops the last item's trailing newline.
        return text.toString().trimEnd()
    }

    private fun toggleCollect() {
        if (!isLogin()) {
            goToLogin()
            return
        }
        if (goodsDetail == null) return
        // The request carries the target state, 0 when currently liked and 1 otherwise; the other
        // arguments are passed as they stand.
        RxHelper.getObservable(ApiClient.getApiService().businessWantGo(goodsId, 3, if (collectStatus == 1) 0 else 1))
                .subscribe(object : HttpObserver<JSONObject>(this, false) {
                    override fun onHandleSuccess(json: JSONObject?) {
                        // The state flips only here, on success, so a failed request leaves both
                        // the field and the icon unchanged.
                        if (collectStatus == 1) {
                            collectStatus = 0
                            showToast("取消喜欢")
                        } else {
                            collectStatus = 1
                            showToast("已喜欢")
                        }
                        setCollectIcon()
                    }
                })
    }

    private fun setCollectIcon() {
        foodCollectIv.setImageResource(if (collectStatus == 1) R.mipmap.ic_like_solid else R.mipmap.ic_like_border_black)
    }

    // Called with null from the buy button, so no "phone" extra is added; after binding it may
    // carry the returned number.
    private fun toOrderEdit(phone: String?) {
        val detail = goodsDetail ?: return
        val intent = Intent(this, OrderEditActivity::class.java)
        intent.putExtra("bean", detail.goods)
        intent.putExtra("id", goodsId)
        intent.putExtra("title", detail.business?.c_name)
        // The cover is the first photo, and only when the list is non-empty.
        if (detail.photo != null && detail.photo.isNotEmpty()) intent.putExtra("cover", detail.photo[0].pic_url)
        if (phone != null) intent.putExtra("phone", phone)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled binding or another request code is ignored; a null data intent still
        // continues with a null phone.
        if (requestCode == BIND_PHONE && resultCode == RESULT_OK) {
            toOrderEdit(data?.getStringExtra("phone"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Before the response the banner has no images and has not been started, so autoplay
        // resumes only once details exist.
        if (goodsDetail != null) foodBannerView.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        foodBannerView.stopAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        distanceHelper.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view that initView set up.
        WebViewHelper.destory(foodInfoWv)
    }

    // Built on first tap; its listener refers to callDialog itself, which works because the
    // callbacks run only after initialization finishes.
    private val callDialog: MessageDialog by lazy {
        MessageDialog(this, object : MessageDialog.ClickListener {
            override fun onCancel() {
                callDialog.close()
            }

            override fun onConfirm() {
                // The number is read at confirm time from the current goodsDetail.
                callDialog.call(goodsDetail?.business?.c_phone)
            }
        })
    }

    // Unlike callDialog, its texts and type are applied once, when it is created.
    private val bindDialog: MessageDialog by lazy {
        MessageDialog(this, object : MessageDialog.ClickListener {
            override fun onCancel() {
                bindDialog.close()
            }

            override fun onConfirm() {
                bindDialog.close()
                val intent = Intent(this@FoodDetailActivity, EditBindPhoneActivity::class.java)
                intent.putExtra("isPay", true)
                // The result returns to onActivityResult under BIND_PHONE, which goes on to
                // toOrderEdit.
                startActivityForResult(intent, BIND_PHONE)
            }
        }).apply {
            setCancelStr("取消")
            setOkStr("立即填写")
            setType(2)
        }
    }
}
