/*
 * Shows the home screen: it loads one home response for the saved station and spreads it over a
 * label row, an ad banner, two ad blocks and a mixed feed of scenic, food and travel items.
 * Startup runs from loadData through a permission request, which either fetches at once or first
 * restarts the location service. Pull-to-refresh and returning from the city or message screens
 * run the same getDataFromServer. Every view is looked up again through requireView, which throws
 * once the view is gone, so the network callbacks check view for null before touching the layout.
 */
package com.bramelor.tourism.feature.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.SearchActivity
import com.bramelor.tourism.activity.home.SwitchCityActivity
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.adapter.HomeLabelAdapter
import com.bramelor.tourism.base.MyApplication
import com.bramelor.tourism.bean.HomeRes
import com.bramelor.tourism.feature.home.food.FoodDetailActivity
import com.bramelor.tourism.feature.home.food.FoodListActivity
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity
import com.bramelor.tourism.feature.home.scenic.ScenicListActivity
import com.bramelor.tourism.feature.home.ticket.TicketScenicListActivity
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity
import com.bramelor.tourism.feature.home.travel.TravelProductListActivity
import com.bramelor.tourism.feature.person.message.MessageTypeListActivity
import com.bramelor.tourism.httplibrary.ApiException
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient as ApiServiceProvider
import com.bramelor.tourism.mvp.BaseFragment
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.showView
import com.bramelor.tourism.view.PremiumSaleItemView
import com.bramelor.tourism.view.refresh.MySwipeRefreshLayout
import com.bramelor.tourism.widget.ScaleImageView
import com.bramelor.tourism.widget.TMBanner
import com.youth.banner.loader.ImageLoader
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Registers itself as the refresh listener. It also serves as the click listener for views that
 * route through widgetClick.
 */
class HomeFragment : BaseFragment(), MySwipeRefreshLayout.OnRefreshListener {


    /**
     * Last successful response. widgetClick ignores location clicks while it is null and reads the
     * current station name from it.
     */
    var homeRes: HomeRes? = null
    var homeLabelAdapter: HomeLabelAdapter? = null
    var homeBlendAdapter: HomeBlendAdapter? = null

    /**
     * All three permissions are requested in one call. RxPermissions.request emits true only when
     * every one of them is granted.
     */
    val PERMISSION = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Initial list handed to the blend adapter. Each refresh passes a freshly built list through
     * setNewData instead of filling this one.
     */
    val blendDatas = mutableListOf<HomeRes.BaseBlendItem>()

    /**
     * Caps the blended feed at 40 items after sorting. It also bounds the round counters in
     * sortblendData, whose ranges run 0..40 inclusive, so up to 41 rounds.
     */
    val blendMaxCount = 40

    override fun initView(view: View?, savedInstanceState: Bundle?) {


        // The same layout is looked up twice, once for the listener and once for the colours;
        // onRefresh simply refetches from the server.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener(this)
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)



        //搜索
        requireView().findViewById<RelativeLayout>(R.id.searchBarTv)!!.setOnClickListener(this)
        //标签
        homeLabelAdapter = HomeLabelAdapter()
        // Dispatches on label_id. The three fixed ids come from the nav_cat entries built in
        // getDataFromServer. Any other id, including every nav_label entry, opens the travel
        // product list filtered by the label's word.
        homeLabelAdapter?.setOnItemClickListener { _, _, position ->
            val label = homeLabelAdapter!!.getItem(position)!!
            when (label.label_id) {
                "goods_1" -> {
                    val intent = Intent(context, TicketScenicListActivity::class.java)
                    // Each list screen receives its own fixed "type" extra: 2 for tickets, 1 for
                    // scenic spots, 3 for food.
                    intent.putExtra("type", 2)
                    startActivity(intent)
                }
                "shop_1" -> {
                    val intent = Intent(context, ScenicListActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
                "goods_3" -> {
                    val intent = Intent(context, FoodListActivity::class.java)
                    intent.putExtra("type", 3)
                    startActivity(intent)
                }
                else -> {
                    TravelProductListActivity.launchUI(activity, null, homeLabelAdapter?.getItem(position)?.word)
                }
            }
        }
        // Labels scroll horizontally in a single row.
        requireView().findViewById<RecyclerView>(R.id.labelRv)!!.layoutManager = HomeLabelLayoutManager(context, OrientationHelper.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.labelRv)!!.adapter = homeLabelAdapter

        //Banner
        requireView().findViewById<TMBanner>(R.id.bannerView)!!.isAutoPlay(false)
        // Runs after layout so that measuredWidth is known. The height keeps a 690:180 ratio, so a
        // 1080 px wide banner becomes 1080 * 180 / 690 = 281 px with integer division.
        requireView().findViewById<TMBanner>(R.id.bannerView)!!.post {
            requireView().findViewById<TMBanner>(R.id.bannerView)!!.layoutParams.height = requireView().findViewById<TMBanner>(R.id.bannerView)!!.measuredWidth * 180 / 690
        }
        // The banner treats every item as an AdsBean, so update must only receive ad lists
        // (place_11 here). Each image's click goes to onHomeBannerclick with that ad.
        requireView().findViewById<TMBanner>(R.id.bannerView)!!.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                val ad = path as HomeRes.AdsBean
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(ad)
                    }

                })
                ImageLoader2.glideThumbnail(context, ad.ads_pic, imageView)
            }
        })

        homeBlendAdapter = HomeBlendAdapter(blendDatas)
        homeBlendAdapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        // Each detail screen is chosen by view type, and the two types in each pair share a
        // target. The item is cast to the bean for that type and its id is passed on. Any other
        // view type, such as the inserted travel plate, does nothing here.
        homeBlendAdapter?.setOnItemClickListener { adapter, _, position ->
            val itemType = adapter.getItemViewType(position)
            if (itemType == HomeBlendAdapter.SCENIC_TYPE_1 || itemType == HomeBlendAdapter.SCENIC_TYPE_3) {
                //景区跳转
                val item = Intent(activity, ScenicDetailActivity::class.java)
                item.putExtra("id", (adapter.getItem(position) as HomeRes.BusinessBean).c_id)
                startActivity(item)
            } else if (itemType == HomeBlendAdapter.TOURISM_TYPE_1 || itemType == HomeBlendAdapter.TOURISM_TYPE_3) {
                //跟团游跳转
                val item = Intent(activity, TravelProductDetailActivity::class.java)
                item.putExtra("id", (adapter.getItem(position) as HomeRes.TravellistBean).goods_id)
                startActivity(item)
            } else if (itemType == HomeBlendAdapter.FOOD_TYPE_1 || itemType == HomeBlendAdapter.FOOD_TYPE_3) {
                //美食跳转
                val item = Intent(activity, FoodDetailActivity::class.java)
                item.putExtra("id", (adapter.getItem(position) as HomeRes.FoodListBean).goods_id)
                startActivity(item)
            }
        }
        // Child clicks are accepted and ignored.
        homeBlendAdapter?.setOnItemChildClickListener { adapter, view, position -> }
        requireView().findViewById<RecyclerView>(R.id.blendRv)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.blendRv)!!.adapter = homeBlendAdapter


        requireView().findViewById<TextView>(R.id.locaotionTv)!!.setOnClickListener(this)


        // Logged-in users go to the message list with request code 3; returning from it always
        // refreshes, whatever the result. Others are sent to login.
        requireView().findViewById<RelativeLayout>(R.id.weatherGroup)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLoggedIn()) {
                    startActivityForResult(Intent(activity, MessageTypeListActivity::class.java), 3)
                } else {
                    requireActivity().startActivity<LoginActivity>()
                }
            }

        })

    }

    override fun onRefresh() {
        getDataFromServer()
    }

    /**
     * Requests home data for the station stored in AppPrefs. The success handler rebuilds the
     * whole screen from that one response. The error and finish handlers only stop the refresh
     * spinner.
     */
    override fun getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService()
                .home(AppPrefs.getInstance().station))
                .subscribe(object : HttpObserver<HomeRes>(activity, false) {
                    override fun onHandleSuccess(t: HomeRes?) {
                        // The response can arrive after the view is destroyed, and requireView
                        // would then throw.
                        if (this@HomeFragment.view == null) return
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false

                        this@HomeFragment.homeRes = t
                        //定位
                        requireView().findViewById<TextView>(R.id.locaotionTv)!!.text = t?.curr_station?.station_name
                        // Stores the station the server answered with, so the next request and the
                        // location label stay in step.
                        AppPrefs.getInstance().saveStation(t?.curr_station?.station_id)
                        //消息
                        val mess = t!!.ask_mess + t.comm_mess + t.sys_mess
                        if (mess > 0) {
                            showView(requireView().findViewById<TextView>(R.id.messageCountTv)!!)
                            requireView().findViewById<TextView>(R.id.messageCountTv)!!.text = if (mess > 9) "..." else mess.toString()
                        } else {
                            hidenView(requireView().findViewById<TextView>(R.id.messageCountTv)!!)
                        }

                        //标签
                        val labels = mutableListOf<HomeRes.TagsBean>()

                        // Server categories become local labels with bundled icons chosen by cat.
                        // A cat other than the three known ones gets no icon resource set here.
                        t.tags.nav_cat.forEach {
                            val data = HomeRes.TagsBean()
                            data.word = it.name
                            data.label_id = it.cat
                            data.local = true
                            when (it.cat) {
                                "shop_1" -> {
                                    data.iconRes = R.mipmap.icon_label_scenic
                                }
                                "goods_1" -> {
                                    data.iconRes = R.mipmap.icon_label_ticket
                                }
                                "goods_3" -> {
                                    data.iconRes = R.mipmap.icon_label_food
                                }
                            }
                            labels.add(data)
                        }
                        // Server-defined labels follow the category labels. The try block keeps a
                        // failing addAll, such as one given a null list, from stopping the rest of
                        // the screen update.
                        try {
                            labels.addAll(t.tags.nav_label)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Only the first five labels are shown. With 3 categories and 4 server
                        // labels, all three categories and the first two server labels appear.
                        if (labels.size > 5) {
                            try {
                                homeLabelAdapter?.setNewData(labels.subList(0, 5))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                homeLabelAdapter?.setNewData(labels)
                            }

                        } else {
                            homeLabelAdapter?.setNewData(labels)
                        }

                        //优选商家
                        if (t.ads.place_7 != null && t.ads.place_7.size >= 2) {
                            showView(requireView().findViewById<LinearLayout>(R.id.premiumSaleLayout)!!)
                            requireView().findViewById<PremiumSaleItemView>(R.id.premiumSale1)!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(t.ads.place_7.get(0) as HomeRes.AdsBean)
                                }

                            })
                            requireView().findViewById<PremiumSaleItemView>(R.id.premiumSale1)!!.setData(t.ads.place_7.get(0) as HomeRes.AdsBean)
                            requireView().findViewById<PremiumSaleItemView>(R.id.premiumSale2)!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(t.ads.place_7.get(1) as HomeRes.AdsBean)
                                }

                            })
                            requireView().findViewById<PremiumSaleItemView>(R.id.premiumSale2)!!.setData(t.ads.place_7.get(1) as HomeRes.AdsBean)
                        } else {
                            hidenView(requireView().findViewById<LinearLayout>(R.id.premiumSaleLayout)!!)
                        }


                        //猜你喜欢
                        if (t.ads.place_8 != null && t.ads.place_8.size >= 1 && t.ads.place_9 != null && t.ads.place_9.size >= 1 && t.ads.place_10 != null && t.ads.place_10.size >= 1) {
                            showView(requireView().findViewById<CardView>(R.id.adsRecommdLayout)!!)
                            requireView().findViewById<RelativeLayout>(R.id.madjobItem)!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(t.ads.place_8.get(0) as HomeRes.AdsBean)
                                }

                            })

                            ImageLoader2.glideOriginal(context, (t.ads.place_8.get(0) as HomeRes.AdsBean).ads_pic, requireView().findViewById<ScaleImageView>(R.id.madjobIv))

                            requireView().findViewById<RelativeLayout>(R.id.hotSaleItem)!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(t.ads.place_9.get(0) as HomeRes.AdsBean)
                                }

                            })
                            ImageLoader2.glideOriginal(context, (t.ads.place_9.get(0) as HomeRes.AdsBean).ads_pic, requireView().findViewById<ScaleImageView>(R.id.hotSaleIv))
                            requireView().findViewById<RelativeLayout>(R.id.recommdItem)!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requireView().findViewById<TMBanner>(R.id.bannerView)!!.onHomeBannerclick(t.ads.place_10.get(0) as HomeRes.AdsBean)
                                }

                            })
                            ImageLoader2.glideOriginal(context, (t.ads.place_10.get(0) as HomeRes.AdsBean).ads_pic, requireView().findViewById<ScaleImageView>(R.id.recommdIv))
                        } else {
                            hidenView(requireView().findViewById<CardView>(R.id.adsRecommdLayout)!!)
                        }

                        // The banner gets every place_11 ad and starts playing. Its card is hidden
                        // when there are none.
                        if (t.ads.place_11 != null && t.ads.place_11.size > 0) {
                            requireView().findViewById<TMBanner>(R.id.bannerView)!!.update(t.ads.place_11)
                            requireView().findViewById<TMBanner>(R.id.bannerView)!!.start()
                            showView(requireView().findViewById<CardView>(R.id.bannerLayout)!!)

                        } else {
                            hidenView(requireView().findViewById<CardView>(R.id.bannerLayout)!!)
                        }


                        //排序
                        var blendData = mutableListOf<HomeRes.BaseBlendItem>()
                        // Business items form the base of the feed; sortblendData then weaves food
                        // and travel items into it.
                        blendData.addAll(t.business)
                        val food = t.food_list
                        val travel = t.travel_list


                        // Mutates blendData in place and removes the items it uses from the
                        // response's food_list and travel_list.
                        sortblendData(blendData, food, travel)

                        // subList keeps at most the first 40 blended items.
                        if (blendData.size > blendMaxCount) {
                            blendData = blendData.subList(0, blendMaxCount)
                        }

                        // The travel plate is rebuilt on each response. It goes in at index 3 only
                        // when the feed has more than three items and there are at least two
                        // travel entries.
                        t.travelPlate = HomeRes.TravelPlate()
                        t.travelPlate.travel = t.travel
                        if (blendData.size > 3 && t.travelPlate.travel != null&&t.travelPlate.travel.size>=2) {
                            blendData.add(3, t.travelPlate)
                        }
                        homeBlendAdapter?.setNewData(blendData)
                    }

                    // Lets the base observer handle the error first, then stops the spinner if the
                    // view still exists.
                    override fun onHandleError(t: ApiException?) {
                        super.onHandleError(t)
                        if (this@HomeFragment.view == null) return
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                    }

                    // Runs after either outcome, so the spinner is cleared again here as a final
                    // step.
                    override fun onFinish() {
                        super.onFinish()
                        if (this@HomeFragment.view == null) return
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                    }
                })
    }

    /**
     * Each round i puts one food item at i*4+1 and one travel item at i*4+3, giving business,
     * food, business, travel. With B0..B5, round 0 gives B0 F0 B1 T0 B2..., and round 1 puts F1 at
     * 5 and T1 at 7. A position past the end appends instead. When either list runs out, the other
     * list's leftovers go in every second slot from that point. If neither runs out within the
     * rounds, any leftovers are dropped.
     */
    private fun sortblendData(data: MutableList<HomeRes.BaseBlendItem>, food: MutableList<HomeRes.FoodListBean>, travel: MutableList<HomeRes.TravellistBean>) {
        var foodChangePoint = -1
        var travelChangePoint = -1
        LoopBreak@ for (i in 0..blendMaxCount) {
            val foodPosition = i * 4 + 1
            val travelPosition = i * 4 + 3
            // The check runs before inserting, so a round happens only when both lists still have
            // an item. The round index becomes the point where the two-item pattern stops.
            if (food.isEmpty() || travel.isEmpty()) {
                foodChangePoint = i
                travelChangePoint = i
                break@LoopBreak
            }
            if (foodPosition < data.size) {
                data.add(foodPosition, food[0])
            } else {
                data.add(food[0])
            }
            food.removeAt(0)
            if (travelPosition < data.size) {
                data.add(travelPosition, travel[0])
            } else {
                data.add(travel[0])
            }
            travel.removeAt(0)
        }
        //尾部餐饮
        if (foodChangePoint >= 0) {
            if (food.isNotEmpty() && foodChangePoint <= blendMaxCount) {
                for (i in foodChangePoint..blendMaxCount) {
                    // Leftover food goes into alternate slots starting at changePoint*4+1. With
                    // change point 2, it lands at 9, 11, 13 and so on.
                    val foodPosition = foodChangePoint * 4 + (i - foodChangePoint) * 2 + 1
                    if (foodPosition < data.size) {
                        data.add(foodPosition, food[0])
                    } else {
                        data.add(food[0])
                    }
                    food.removeAt(0)
                    // Stops once the food is used up or after the last allowed round.
                    if (food.isEmpty() || i == blendMaxCount) {
                        break
                    }
                }
            } else if (travel.isNotEmpty() && travelChangePoint <= blendMaxCount) {
                for (i in travelChangePoint..blendMaxCount) {
                    val travelPosition = travelChangePoint * 4 + (i - travelChangePoint) * 2 + 1

                    if (travelPosition < data.size) {
                        data.add(travelPosition, travel[0])
                    } else {
                        data.add(travel[0])
                    }
                    travel.removeAt(0)
                    if (travel.isEmpty() || i == blendMaxCount) {
                        break
                    }
                }
            }

        }
    }


    /**
     * Screen start-up begins by asking for permissions rather than fetching directly.
     */
    override fun loadData() {
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        // When every permission is granted, the location service is restarted before loading. When
        // any is refused, the home data is fetched at once for the saved station.
        RxPermissions(activity!!).request(*PERMISSION).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {
                if (t!!) {
                    MyApplication.getInstance().getLocationService().restart()
                    loadDelay()
                } else {
                    getDataFromServer()
                }
            }
        })
    }

    private fun loadDelay() {
        // With no stored location yet, this branch only shows the refresh spinner and starts no
        // request itself. Otherwise it fetches right away.
        if (TextUtils.isEmpty(AppPrefs.getCurrLocation())) {
            requireView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true
        } else {
            getDataFromServer()
        }

    }

    /**
     * Handles the search bar and location label, which were registered with this fragment as
     * listener. City switching waits for the first response and uses request code 200.
     */
    override fun widgetClick(view: View?) {
        super.widgetClick(view)
        when (view?.id) {
            R.id.locaotionTv -> {
                if (homeRes == null) {
                    return
                }

                val intent = Intent(activity, SwitchCityActivity::class.java)
                intent.putExtra("title", homeRes?.curr_station?.station_name)
                startActivityForResult(intent, 200)
            }
            R.id.searchBarTv -> {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        }
    }

    /**
     * Uses view? so the call does nothing when the fragment has no view.
     */
    fun gotoPageTop() {
        view?.findViewById<NestedScrollView>(R.id.nestedScrollView)?.scrollTo(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A city change only refreshes on RESULT_OK. Returning from the message list (code 3)
        // refreshes on any result, for example to update the unread badge.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
        if (requestCode == 3) {
            onRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {
    }

    override fun initListener() {}

    /**
     * Throws a KotlinNullPointerException when the view is null, which is why the network
     * callbacks check view first.
     */
    private fun requireView(): View = view!!

}
