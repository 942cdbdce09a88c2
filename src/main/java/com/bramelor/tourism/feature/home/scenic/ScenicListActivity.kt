/*
 * Shows a paged list of scenic spots that can be narrowed by area, sort order and tag filters, and
 * appends recommended spots when results run short. Each fetchPage request reads the current
 * filter fields. The area and tag popups are built once from the first page's response, and the
 * sort popup is built the first time it is opened. Choosing an item in any popup updates its
 * filter field and calls refresh(). onDataReceived uses the pageSize and listRecoms values that
 * fetchPage stored to decide whether to append the recommendation block.
 */
package com.bramelor.tourism.feature.home.scenic

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.SearchActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicListFilter
import com.bramelor.tourism.data.model.ScenicListResopnse
import com.bramelor.tourism.data.model.ScenicListResopnse.ScenicItem
import com.bramelor.tourism.enums.LabeledValue as KeyValue
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.view.SearchScienceLabelPop
import com.bramelor.tourism.view.TMCheckView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_scenic_list.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 景点列表
 */

class ScenicListActivity : BaseListActivity<ScenicItem>() {
    companion object {
        /**
         * Puts the keyword under "data" and the flag under "isFromTicket". initView reads both
         * back under the same keys.
         */
        fun launchUI(aty: Activity, keyword: String, isFromTicket: Boolean) {
            val intent = Intent(aty, ScenicListActivity::class.java)
            intent.putExtra("data", keyword)
            intent.putExtra("isFromTicket", isFromTicket)
            aty.startActivity(intent)
        }
    }

    /**
     * These three popups stay null until they are built: areaPop and filterPop from the page-1
     * response, and sortPop on the first check of the sort view.
     */
    var areaPop: SearchScienceLabelPop? = null
    var sortPop: SearchScienceLabelPop? = null
    var filterPop: ScenicFilterPopu? = null
    private var cityFilter: String? = null
    private var areaFilter: String? = null
    private var keyword: String?=null
    private var isFromTicket: Boolean = false
    /**
     * Filled only once, when sortPop is first built, so the options are never added twice.
     */
    private val sortValues = ArrayList<KeyValue<*>>()
    /**
     * The default of 1 matches the value of the first sort option, which sortPop preselects.
     */
    private var sortFilter: Int = 1
    private var labelFilter: String = ""
    /**
     * Cleared by refresh() and then refilled from the next response that arrives while it is
     * empty.
     */
    private var listRecoms: MutableList<ScenicItem> = ArrayList() // 推荐景点
    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getRootViewRes(): Int = R.layout.activity_scenic_list

    override fun initData() {
        super.initData()

    }

    override fun initView() {
        super.initView()

        keyword = intent.getStringExtra("data")
        isFromTicket = intent.getBooleanExtra("isFromTicket",false)
        // Seeds the area filter from the stored station, so the first request is already limited
        // to that area before any popup exists.
        areaFilter = SharedPreferencesTool.getInstance().station

        if (!TextUtils.isEmpty(keyword)) {
            serachTipTv.text = keyword
        }

        backIv.onClick { finishActivity() }

        // 顶部搜索
        scenicSearchLayout.onClick {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        checkAreaView.onCheckedChangeListener = object : TMCheckView.OnCheckedChangeListener {
            override fun onCheckedChange(view: TMCheckView, isChecked: Boolean) {
                // If no page has loaded yet, areaPop is null and checking the area view shows
                // nothing.
                if (isChecked && areaPop != null) {
                    // The dismiss listener is set again on each open so that it holds the view
                    // from this check.
                    areaPop?.setOnDismissListener(CheckRestoreOnDismissOne(view, isChecked))
                    AppUtils.showAsDropDown(areaPop, checkGroup)
                }
            }
        }


        checkSortView.onCheckedChangeListener = object : TMCheckView.OnCheckedChangeListener {
            override fun onCheckedChange(view: TMCheckView, isChecked: Boolean) {
                if (isChecked) {
                    // The popup and its options are built only on the first open. Later opens just
                    // show the same popup again.
                    if (sortPop == null) {
                        sortValues.addAll(listOf(
                            KeyValue("1", "综合排序", 1),
                            KeyValue("2", "距离最近", 2),
                            KeyValue("3", "好评优先", 3)
                        ))
                        sortPop = SearchScienceLabelPop(activity, sortValues)
                        sortPop?.setOnDismissListener(CheckRestoreOnDismissTwo(view, isChecked))
                        sortPop?.setOnItemCheckListener(object : SearchScienceLabelPop.OnItemCheckListener {
                            override fun onItemCheck(item: KeyValue<Any>) {
                                checkSortView.setCheckText(item.displayName)
                                // The cast relies on every sort option carrying an Int value, here
                                // 1 to 3.
                                sortFilter = item.value as Int
                                refresh()
                            }

                        })
                        // Position 0 is the option with value 1, which keeps the highlighted
                        // option in step with the initial sortFilter.
                        sortPop?.setSelectPosition(0)
                    }
                    AppUtils.showAsDropDown(sortPop, checkGroup)
                }
            }
        }

        checkFilterView.onCheckedChangeListener = object : TMCheckView.OnCheckedChangeListener {
            override fun onCheckedChange(view: TMCheckView, isChecked: Boolean) {
                try {
                    if (isChecked) {
                        // filterPop is created inside fetchPage, so the filter view does nothing
                        // until the first page has loaded.
                        if (filterPop != null) {
                            filterPop?.setOnDismissListener(CheckRestoreOnDismissThree(view, isChecked))
                            AppUtils.showAsDropDown(filterPop, checkGroup)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * The request carries the tag, area, city, sort and keyword filters plus the page index.
     * StatusMapper is applied before the body is used.
     */
    override fun fetchPage(pageIndex: Int): Observable<List<ScenicItem>> = HttpRxObservable.getObservable(ApiClient.getApiService().getScenicList(labelFilter, pageIndex, 1, areaFilter, cityFilter, sortFilter, keyword))
            .flatMap(StatusMapper())
            .flatMap {
                val data = it.data

                // Stored on every response. onDataReceived compares the received count against it
                // to detect the last page.
                pageSize = data.page_limit
                // The popups are built only from a page-1 response, and each one only if it is
                // still null. Later refreshes therefore keep the first set of tags and stations.
                if (pageIndex == 1) {
                    // 初始化第一次筛选
                    if (filterPop == null) {
                        filterPop = ScenicFilterPopu(activity)
                        val filterData=arrayListOf<ScenicListFilter>()
                        data.tags.forEach{
                            // Tags with a null or empty label are dropped before the filter popup
                            // is filled.
                            if (it.label != null && it.label.isNotEmpty()) {
                                filterData.add(it)
                            }
                        }
                        filterPop?.initDatas(filterData)
                        filterPop?.onItemSelectedListener = object : ScenicFilterPopu.OnItemSelectedListener {
                            override fun onItemSelected(count: Int, label: String) {
                                // A positive count shows the count in the view text and colours it
                                // with the theme colour. A count of 0 restores the plain text and
                                // clears labelFilter. Both paths then call refresh().
                                if (count > 0) {
                                    checkFilterView.setCheckText("筛选$count")
                                    checkFilterView.setCheckTextColor(ContextCompat.getColor(activity, R.color.theme_color))
                                    labelFilter = label
                                } else {
                                    checkFilterView.setCheckText("筛选")
                                    checkFilterView.setCheckTextColor(ContextCompat.getColor(activity, R.color.text_color))
                                    labelFilter = ""
                                }
                                refresh()
                            }
                        }
                    }

                    if (areaPop == null) {
                        val values = ArrayList<KeyValue<*>>()
                        // The parent station comes first, followed by its children. Each entry
                        // uses station_id as both key and value, and the key is what areaFilter
                        // receives.
                        data.station_data.let {
                            values.add(KeyValue(it.station_id, it.station_name, it.station_id))
                            it.child.forEach {
                                values.add(KeyValue(it.station_id, it.station_name, it.station_id))
                            }
                        }

                        areaPop = SearchScienceLabelPop(activity, values)
                        areaPop?.setOnItemCheckListener(object : SearchScienceLabelPop.OnItemCheckListener {
                            override fun onItemCheck(item: KeyValue<Any>) {
                                checkAreaView.setCheckText(item.displayName)
                                areaFilter = item.key
                                refresh()
                            }
                        })

                        // Finds the entry whose key equals the stored station. If several match,
                        // the last one sets the text and the index. With no match, the area text
                        // is left unchanged and nothing is preselected.
                        var selectIndex:Int = -1
                        values.forEachIndexed { index, it ->

                            when(it.key.equals(SharedPreferencesTool.getInstance().station)){
                                true->{
                                    checkAreaView.setCheckText(it.displayName)
                                    selectIndex = index
                                }
                                else->{

                                }
                            }
                        }
                        if(selectIndex>-1){
                            areaPop?.setSelectPosition(selectIndex)
                        }

                    }

                }
                // Only the first response after a clear fills the recommendations, so later pages
                // do not replace or duplicate them.
                if (listRecoms.isEmpty()) {
                    listRecoms.addAll(data.list_recom)
                }
                // Emits the page's list as one item, which is the list for this page.
                Observable.fromArray(data.list)
            }


    override fun onDataReceived(datas: MutableList<ScenicItem>?) {
        super.onDataReceived(datas)
        // A null, empty or short page counts as the end. For example, with a pageSize of 10, a
        // page of 4 items triggers the recommendation block.
        if (datas == null || datas.isEmpty() || datas.size < pageSize) {
            // 判断是否已经添加过推荐商品
            val data = adapter.data

            // The type-2 header marks a block that was already added, which stops a second block
            // from being appended.
            if (!data.any { it.itemType==2 }) {
                // These sizes are checked after super.onDataReceived has run. With no items, a
                // "none found" hint (type 1) is added. With 1 or 2 items, a "too few" hint is
                // added. With 3 or more, only the header and the recommendations are added.
                if (adapter.data.size == 0) {
                    // 没有景点
                    var ex = ScenicItem("暂无相关景点，您可以扩大搜索范围，\n或者查看推荐景点", 1)
                    adapter.addData(ex)
                } else if (adapter.data.size < 3) {
                    var ex = ScenicItem("相关景点过少，为您推荐了热门景点", 1)
                    adapter.addData(ex)
                }

                adapter.addData(ScenicItem("推荐景点", 2))
                adapter.addData(listRecoms)
            }

        }
    }

    override fun refresh() {
        // Clearing this first lets the next fetched response supply fresh recommendations for the
        // new filters.
        listRecoms.clear()
        super.refresh()
    }

    override fun createAdapter(mDatas: MutableList<ScenicItem>?): com.chad.library.adapter.base.BaseQuickAdapter<ScenicItem, TMBaseViewHolder> {
        return ScenicListAdapter()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        try {
            var itemDecoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
            var drawable = ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)!!
            itemDecoration.setDrawable(drawable)
            // Inserts the divider at index 0 of the item decorations. If the drawable cannot be
            // loaded, the exception is printed and no divider is added.
            recyclerView.addItemDecoration(itemDecoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = getItem(position)
        // Only type-0 items open the detail screen. Hint rows (type 1) and the header (type 2)
        // ignore taps.
        if (item.itemType == 0) {
            var intent = Intent(this, ScenicDetailActivity::class.java)
            intent.putExtra("id", item.c_id)
            startActivity(intent)
        }
    }
}
