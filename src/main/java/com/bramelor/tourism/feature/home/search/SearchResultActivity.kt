/*
 * Shows the results of one blended keyword search as up to four sections: scenic spots, tour
 * products, food and micro travel notes. initData reads the keyword, a section filter and a ticket
 * flag from the launching intent, then calls getDataFromServer. The single response drives every
 * section. A section that the filter allows and whose count is nonzero gets a highlighted header,
 * a freshly built adapter with click handlers, and a "view all" link when its count is above 3;
 * any other section is hidden. The subscription is kept in a field so onDestroy can dispose it.
 */
package com.bramelor.tourism.feature.home.search

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.bramelor.tourism.R
import com.bramelor.tourism.feature.home.food.FoodDetailActivity
import com.bramelor.tourism.feature.home.food.FoodListActivity
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity
import com.bramelor.tourism.feature.home.microtravels.MicrotravelsListActivity
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity
import com.bramelor.tourism.feature.home.scenic.ScenicListActivity
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity
import com.bramelor.tourism.feature.home.travel.TravelProductListActivity
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.Logger
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.widget.DividerItemDecoration2
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search_result_new.*

/**
 * 搜索结果
 * */

class SearchResultActivity : BaseActivity<BasePresenter<*, *>>() {

    // Holds the only search subscription; each call to getDataFromServer overwrites it, and
    // onDestroy disposes it.
    private var disposable: Disposable? = null
    private var scenicListAdapter: SearchScenicListAdapter? = null
    private var travelProductListAdapter: SearchTravelProductListAdapter? = null
    private var foodListAdapter: SearchFoodListAdapter? = null
    private var scenicTravelAdapter: SearchTravelListAdapter? = null
    // initData replaces this with the "data" extra, and getStringExtra returns null when that
    // extra is absent. The result handler and the "view all" links read it with !!, so launchers
    // must always supply "data".
    private var keyword: String? = ""
    // Resolved lazily, on first use inside the result handler; it colors the keyword at the start
    // of each section header.
    private val textColor by lazy { resources.getColor(R.color.color_FF9522E) }
    // Used as the row divider color for all four result lists.
    private val dividerColor by lazy { resources.getColor(R.color.divider_color) }

    override fun initLayout() {
        setContentView(R.layout.activity_search_result_new)
    }

    override fun initView() {
        // Tapping the search bar closes this screen rather than editing in place, so the user
        // returns to the screen that launched it.
        searchLayout.setOnClickListener { finishActivity() }
    }

    // Section filter: 0 shows every section; 1 shows scenic, 4 tour, 3 food and 5 travel notes.
    // Any other value hides all four sections, which also makes the final total 0, so the empty
    // view appears.
    private var type = 0
    // Forwarded only to the scenic "view all" list; the other sections ignore it.
    private var isFromTicket = false
    override fun initListener() {}

    override fun initData() {
        // keyword, type and isFromTicket must all be set before getDataFromServer runs, because
        // both the request and the result handler read them.
        keyword = intent.getStringExtra("data")
        search_edit.text = keyword
        type = intent.getIntExtra("type", 0)
        isFromTicket = intent.getBooleanExtra("isFromTicket", false)
        getDataFromServer()
    }

    override fun getDataFromServer() {
        // One searchBlend call returns data for every category. The response passes through
        // StatusMapper before reaching the success lambda. Errors from the request or the mapper
        // go to the error lambda instead.
        disposable = RxHelper.getObservable(ApiClient.apiService.searchBlend(keyword))
                .flatMap(StatusMapper())
                .subscribe({ result ->
                    val matchLength = 0 + keyword!!.length
                    // A section is filled only when the filter allows it and its count is nonzero.
                    // Otherwise it is hidden, so no adapter is created for it.
                    if (type == 0 || type == 1) {
                        if (result.data.shop.num == 0) {
                            hidenView(searchScenicLayout)
                        } else {
                            showView(searchScenicLayout)
                            val text = "${keyword}相关景点"
                            searchScenicTipTv.text = StringUtils.getColorString(text, 0, matchLength, textColor)
                            // A new adapter is created for each result. The click lambda reads the
                            // field, not a captured local, so it uses whichever adapter is
                            // current.
                            scenicListAdapter = SearchScenicListAdapter()
                            scenicListAdapter?.setOnItemClickListener { _, _, position ->
                                val intent1 = Intent(activity, ScenicDetailActivity::class.java)
                                // A scenic row opens its detail page by c_id, while tour and food
                                // rows pass goods_id.
                                intent1.putExtra("id", scenicListAdapter!!.getItem(position)!!.c_id)
                                startActivity(intent1)
                            }
                            searchScenicRv.layoutManager = LinearLayoutManager(activity)
                            searchScenicRv.addItemDecoration(DividerItemDecoration2(dividerColor, DensityUtils.dp2px(1f),
                                    DensityUtils.dp2px(15f), DensityUtils.dp2px(15f)))
                            searchScenicRv.adapter = scenicListAdapter
                            scenicListAdapter?.setNewData(result.data.shop.lists)
                            // num is the server's total count and decides the link. For example,
                            // num 4 shows "查看全部4条景点数据", while num 3 hides the link.
                            if (result.data.shop.num > 3) {
                                showView(searchScenicCountTv)
                                searchScenicCountTv.setOnClickListener {
                                    // Opens the full scenic list for the same keyword and forwards
                                    // isFromTicket.
                                    ScenicListActivity.launchUI(activity, keyword!!, isFromTicket)
                                }
                                searchScenicCountTv.text = "查看全部${result.data.shop.num}条景点数据"
                            } else {
                                hidenView(searchScenicCountTv)
                            }
                        }
                    } else {
                        hidenView(searchScenicLayout)
                    }
                    if (type == 0 || type == 4) {
                        if (result.data.tour.num == 0) {
                            hidenView(searchTourLayout)
                        } else {
                            showView(searchTourLayout)
                            val text = "${keyword}相关旅游"
                            searchTourTipTv.text = StringUtils.getColorString(text, 0, matchLength, textColor)
                            travelProductListAdapter = SearchTravelProductListAdapter()
                            travelProductListAdapter?.setOnItemClickListener { _, _, position ->
                                val intent1 = Intent(activity, TravelProductDetailActivity::class.java)
                                intent1.putExtra("id", travelProductListAdapter!!.getItem(position)!!.goods_id)
                                startActivity(intent1)
                            }
                            searchTourRv.layoutManager = LinearLayoutManager(activity)
                            searchTourRv.addItemDecoration(DividerItemDecoration2(dividerColor, DensityUtils.dp2px(1f),
                                    DensityUtils.dp2px(15f), DensityUtils.dp2px(15f)))
                            searchTourRv.adapter = travelProductListAdapter
                            travelProductListAdapter?.setNewData(result.data.tour.lists)
                            if (result.data.tour.num > 3) {
                                showView(searchTourCountTv)
                                searchTourCountTv.setOnClickListener {
                                    // The full tour list receives the keyword plus an empty third
                                    // argument.
                                    TravelProductListActivity.launchUI(activity, keyword!!, "")
                                }
                                searchTourCountTv.text = "查看全部${result.data.tour.num}条旅游数据"
                            } else {
                                hidenView(searchTourCountTv)
                            }
                        }
                    } else {
                        hidenView(searchTourLayout)
                    }
                    if (type == 0 || type == 3) {
                        if (result.data.food.num == 0) {
                            hidenView(searchFoodCardLayout)
                        } else {
                            showView(searchFoodCardLayout)
                            val text = "${keyword}相关美食"
                            searchFoodTipTv.text = StringUtils.getColorString(text, 0, matchLength, textColor)
                            foodListAdapter = SearchFoodListAdapter()
                            foodListAdapter?.setOnItemClickListener { _, _, position ->
                                val intent1 = Intent(activity, FoodDetailActivity::class.java)
                                // Unlike the scenic and tour handlers, this uses safe calls. A
                                // missing item puts a null id extra instead of throwing.
                                intent1.putExtra("id", foodListAdapter?.getItem(position)?.goods_id)
                                startActivity(intent1)
                            }
                            // A tap on foodShopLayout inside a food row opens the shop rather than
                            // the dish. It reads c_id from the adapter's data list, not goods_id.
                            foodListAdapter?.setOnItemChildClickListener { _, view, position ->
                                when (view.id) {
                                    R.id.foodShopLayout -> {
                                        // Inside the lambda, this still refers to the activity,
                                        // the same object the other handlers pass as activity.
                                        val intent1 = Intent(this, FoodShopDetailActivity::class.java)
                                        intent1.putExtra("id", (foodListAdapter!!.data[position]).c_id)
                                        startActivity(intent1)
                                    }
                                }
                            }
                            searchFoodRv.layoutManager = LinearLayoutManager(activity)
                            searchFoodRv.addItemDecoration(DividerItemDecoration2(dividerColor, DensityUtils.dp2px(1f),
                                    DensityUtils.dp2px(15f), DensityUtils.dp2px(15f)))
                            searchFoodRv.adapter = foodListAdapter
                            foodListAdapter?.setNewData(result.data.food.lists)
                            if (result.data.food.num > 3) {
                                showView(searchFoodCountTv)
                                searchFoodCountTv.setOnClickListener {
                                    FoodListActivity.launchUI(activity, keyword!!)
                                }
                                searchFoodCountTv.text = "查看全部${result.data.food.num}条美食数据"
                            } else {
                                hidenView(searchFoodCountTv)
                            }
                        }
                    } else {
                        hidenView(searchFoodCardLayout)
                    }
                    if (type == 0 || type == 5) {
                        if (result.data.travel.num == 0) {
                            hidenView(searchTravelCardLayout)
                        } else {
                            showView(searchTravelCardLayout)
                            val text = "${keyword}相关微游记"
                            searchTravelTipTv.text = StringUtils.getColorString(text, 0, matchLength, textColor)
                            scenicTravelAdapter = SearchTravelListAdapter()
                            // Every travel note row opens the same keyword-filtered travel notes
                            // list, whatever the position.
                            scenicTravelAdapter?.setOnItemClickListener { _, _, position ->
                                MicrotravelsListActivity.launchUI(activity, keyword!!)
                            }
                            searchTravelRv.layoutManager = LinearLayoutManager(activity)
                            searchTravelRv.addItemDecoration(DividerItemDecoration2(dividerColor, DensityUtils.dp2px(1f),
                                    DensityUtils.dp2px(15f), DensityUtils.dp2px(15f)))
                            searchTravelRv.adapter = scenicTravelAdapter
                            scenicTravelAdapter?.setNewData(result.data.travel.lists)
                            if (result.data.travel.num > 3) {
                                showView(searchTravelCountTv)
                                searchTravelCountTv.setOnClickListener {
                                    // The travel notes "view all" link only shows a toast and
                                    // opens no screen.
                                    showToast("待处理")
                                }
                                searchTravelCountTv.text = "查看全部${result.data.travel.num}条微游记数据"
                            } else {
                                hidenView(searchTravelCountTv)
                            }
                        }
                    } else {
                        hidenView(searchTravelCardLayout)
                    }
                    // Only counts from sections the filter allows are added. For example, with
                    // type 3, food.num 0 and shop.num 5, the total is 0 and the empty view shows.
                    // This code shows the empty view but never hides it.
                    if ((if (type == 0 || type == 1) result.data.shop.num else 0) +
                            (if (type == 0 || type == 4) result.data.tour.num else 0) +
                            (if (type == 0 || type == 3) result.data.food.num else 0) +
                            (if (type == 0 || type == 5) result.data.travel.num else 0) == 0)
                        showView(emptyView)
                }, {
                    // On failure the message is logged and shown as a toast. The sections keep
                    // whatever visibility the layout gives them.
                    Logger.e(tagName, it.message)
                    showToast(it.message)
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // The subscription is disposed only when one exists and is still active. This stops a late
        // response from touching the views of a destroyed activity.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }
    }

}
