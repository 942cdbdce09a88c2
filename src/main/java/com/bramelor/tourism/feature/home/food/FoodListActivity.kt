/*
 * Shows a paged, sortable list of food items and loads each page from the food-list API using the
 * current sort code and search keyword. BaseListActivity drives paging through fetchPage, and the
 * first page's reply sets the page size used for later loads. Tapping one of the three sort checks
 * changes the sort code and refreshes the list. A plain row tap opens the goods detail screen, and
 * a tap on the restaurant area opens the restaurant detail screen. launchUI starts this screen
 * with the keyword under the "data" extra.
 */
package com.bramelor.tourism.feature.home.food

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.SearchActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.FoodListResopnse
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.view.TMCheckView
import com.bramelor.tourism.view.TMCheckViewGroup

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_food_list.*

class FoodListActivity : BaseListActivity<FoodListResopnse.FoodItem>() {
    private var keyword: String? = null
    // Sort code sent with every page request; it starts at 1 to match checkCompreView being
    // checked in initView.
    private var sort: Int = 1//排序字段 1综合;2好评;3价格
    override fun initView() {
        super.initView()
        // Null when launched without the "data" extra; the search hint then keeps its layout text
        // and the request carries a null keyword.
        keyword = intent.getStringExtra("data")
        if (!TextUtils.isEmpty(keyword))
            serachTipTv.text = keyword
        backIv.setOnClickListener {
            finishActivity()
        }
        checkCompreView.setViewChecked(true)

        checkGroup.setOnCheckedChangeListener(object : TMCheckViewGroup.CheckedChangeListener {
            override fun onCheckedChangeListener(view: TMCheckView, checked: Boolean) {
                if (view == checkCompreView) {
                    sort = 1
                } else if (view == checkGoodView) {
                    sort = 2
                } else if (view == checkPriceView) {
                    sort = 3
                }
                // Refreshing reloads the list so it follows the newly chosen sort code.
                this@FoodListActivity.refresh()
            }
        })

        scenicSearchLayout.setOnClickListener {
            // 点击搜索
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }
    }

    override fun fetchPage(pageIndex: Int): Observable<MutableList<FoodListResopnse.FoodItem>> {
        return RxHelper.getObservable(ApiClient.getApiService().getFoodList(pageIndex, sort, keyword))
                .flatMap(StatusMapper())
                .flatMap {
                    // Only the first page's reply sets the page size. For example, a page_limit of
                    // 0 is replaced by 5, so setPageSize receives 5.
                    if (pageIndex == 1) {
                        //设置页面上拉加载的个数
                        if (it.data.page_limit == 0)
                            it.data.page_limit = 5
                        setPageSize(it.data.page_limit)
                    }
                    // Emits the whole page as a single list, matching the Observable<MutableList>
                    // that fetchPage returns.
                    Observable.fromArray(it.data.list)
                }
    }

    override fun createAdapter(list: MutableList<FoodListResopnse.FoodItem>?): BaseQuickAdapter<FoodListResopnse.FoodItem, TMBaseViewHolder> = FoodListAdapter()

    override fun getToolbarTitle(): String? = null

    override fun getRootViewRes(): Int = R.layout.activity_food_list


    override fun initRecyclerView() {
        super.initRecyclerView()
        // The divider is inserted at index 0, ahead of any decoration the superclass added. If the
        // drawable is missing, the !! throws, the exception is caught, and the list is shown
        // without dividers.
        try {
            var decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)!!)
            recyclerView.addItemDecoration(decoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.foodShopLayout) {
            //餐厅点击事件
            val intent = Intent(this, FoodShopDetailActivity::class.java)
            // This opens the restaurant by its c_id, while a plain row tap below opens the goods
            // by its goods_id.
            intent.putExtra("id", getItem(position).c_id)
            startActivity(intent)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this, FoodDetailActivity::class.java)
        intent.putExtra("id", getItem(position).goods_id)
        startActivity(intent)
    }

    companion object {
        fun launchUI(aty: Activity, keyword: String) {
            val intent = Intent(aty, FoodListActivity::class.java)
            intent.putExtra("data", keyword)
            aty.startActivity(intent)
        }
    }
}
