/*
 * Shows a paged list of scenic spots with their ticket and group-tour offers, built on
 * BaseListActivity, which calls fetchPage and feeds the results to TicketListAdapter. The sort
 * field is the only query input the screen changes: choosing one of three check views sets it and
 * calls refresh to reload. Each page request goes through RxHelper, then StatusMapper, then
 * ListExtractor, which unwraps the item list. Tapping an item opens ScenicDetailActivity with that
 * item's c_id.
 */
package com.bramelor.tourism.feature.home.ticket

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.SearchActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.TicketListResopnse
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient as ApiServiceProvider
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_ticket_scenic_list.*

class TicketScenicListActivity : BaseListActivity<TicketListResopnse.TicketItem>() {
    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getRootViewRes(): Int {
        return R.layout.activity_ticket_scenic_list
    }

    override fun initView() {
        super.initView()
        backIv.setOnClickListener { finishActivity() }
        //景区搜索
        scenicSearchLayout.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("isFromTicket", true)
            startActivity(intent)
        }
        //切换景区或者景点
        checkAreaView.setViewChecked(true)
        // isChecked is not read: the reported view alone selects the sort value 2, 3 or 4, and
        // each selection triggers refresh.
        checkGroup.setOnCheckedChangeListener { checkableView, isChecked ->
            when (checkableView) {
                checkAreaView -> {
                    sort = 2
                    refresh()
                }
                checkSortView -> {
                    sort = 3
                    refresh()
                }
                checkFilterView -> {
                    sort = 4
                    refresh()
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(activity, ScenicDetailActivity::class.java)
        intent.putExtra("id", getItem(position).c_id)
        startActivity(intent)
    }

    override fun createAdapter(list: MutableList<TicketListResopnse.TicketItem>?): BaseQuickAdapter<TicketListResopnse.TicketItem, TMBaseViewHolder> {
        return TicketListAdapter()
    }

    // Sent as the second argument of getTicketList on every page request.
    private var sort = 0

    override fun fetchPage(pageIndex: Int): Observable<MutableList<TicketListResopnse.TicketItem>> {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getTicketList(pageIndex, sort, ""))
                .flatMap(StatusMapper())
                .flatMap(ListExtractor)
    }

    object ListExtractor : Function<BaseResult<TicketListResopnse>, ObservableSource<MutableList<TicketListResopnse.TicketItem>>> {
        /**
         * fromArray with a single argument emits the whole list as one item, which matches the
         * single page fetchPage returns; RxJava turns a null list into an error here.
         */
        override fun apply(it: BaseResult<TicketListResopnse>): Observable<MutableList<TicketListResopnse.TicketItem>> {
            return Observable.fromArray(it.getData().list)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The divider goes in at index 0 of the decorations; if building it throws, for example
        // when the drawable lookup yields null, the error is only printed and the list shows
        // without dividers.
        try {
            val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)!!)
            }
            recyclerView.addItemDecoration(dividerItemDecoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
