/*
 * Shows a paged list of travel products for the id in the launching intent, with three sort tabs
 * above the list. The selected tab sets sort, which fetchPage sends with each page request. A tab
 * change calls refresh() so the list loads again with that sort. Tapping a row opens the product
 * detail screen by its goods_id.
 */
package com.bramelor.tourism.feature.home.scenic

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.TravelProductListResopnse
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity
import com.bramelor.tourism.feature.home.travel.TravelProductListAdapter
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.view.TMCheckView
import com.bramelor.tourism.view.TMCheckViewGroup
import io.reactivex.Observable

class ScenicTravelProductListActivity : BaseListActivity<TravelProductListResopnse.TravelItem>() {

    override fun initLayout() {
        // This layout must contain checkGroup and the check views that initView looks up, because
        // those lookups use !! and throw if a view is missing.
        setContentView(R.layout.activity_scenic_travel_product_list)
    }

    override fun initView() {
        super.initView()

        // The comprehensive tab starts checked, which matches the initial sort value of 1.
        findViewById<TMCheckView>(R.id.checkCompreView)!!.setViewChecked(true)
        findViewById<TMCheckViewGroup>(R.id.checkGroup)!!.setOnCheckedChangeListener(object : TMCheckViewGroup.CheckedChangeListener {
            override fun onCheckedChangeListener(view: TMCheckView, checked: Boolean) {
                // Maps the changed view to sort code 1, 2 or 3, and a view that matches none of
                // them leaves sort unchanged. The checked flag is not consulted, so refresh runs
                // on every callback.
                if (view == findViewById<TMCheckView>(R.id.checkCompreView)) {
                    sort = 1
                } else if (view == findViewById<TMCheckView>(R.id.checkGoodView)) {
                    sort = 2
                } else if (view == findViewById<TMCheckView>(R.id.checkPriceView)) {
                    sort = 3
                }
                refresh()
            }
        })
    }

    /**
     * Sort code sent to the server; only the tab listener changes it.
     */
    private var sort: Int = 1

    /**
     * Read once from the "id" extra and used as the product filter for every page; it is null if
     * the extra is absent.
     */
    private val cid: String? by lazy {
        intent.getStringExtra("id")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this, TravelProductDetailActivity::class.java)
        val item = getItem(position)
        intent.putExtra("id", item.goods_id)
        startActivity(intent)
    }

    override fun createAdapter(list: MutableList<TravelProductListResopnse.TravelItem>?): BaseQuickAdapter<TravelProductListResopnse.TravelItem, TMBaseViewHolder> {
        // Returns a fresh adapter; the list parameter is not used.
        return TravelProductListAdapter()
    }

    override fun getToolbarTitle(): String? = intent.getStringExtra("title")

    override fun fetchPage(pageIndex: Int): Observable<MutableList<TravelProductListResopnse.TravelItem>> {
        // StatusMapper runs first, then the page's list is emitted as one item, and pageSize is
        // taken from page_limit only on page 1.
        return HttpRxObservable.getObservable(ApiClient.getApiService().getTravelProductList(cid, pageIndex, sort, null, null))
                .flatMap(StatusMapper())
                .flatMap { it: BaseResult<TravelProductListResopnse> ->
                    if (pageIndex == 1) pageSize = it.data.page_limit
                    Observable.fromArray(it.data.list)
                }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        try {
            // Puts the divider ahead of existing decorations. A missing drawable throws at !!,
            // which is caught and printed, so the list has no divider.
            val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)
            dividerItemDecoration.setDrawable(drawable!!)
            recyclerView.addItemDecoration(dividerItemDecoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
