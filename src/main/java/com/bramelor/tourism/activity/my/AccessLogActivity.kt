/*
 * Shows the user's visit records as one list with a date header row before each new visit date,
 * and opens a detail screen when a record is tapped. fetchPage maps the server's "list" array into
 * record entities and inserts header entities as it goes. It compares each date against
 * lastVisitDate, a field that keeps its value between fetches. Load-more is switched off, so each
 * fetch asks for the same unpaged list.
 */
package com.bramelor.tourism.activity.my

import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.AccessLogAdapter
import com.bramelor.tourism.adapter.AccessLogAdapter.LogSectionEntity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.VisitlogBean
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BaseListActivity

import io.reactivex.Observable
import org.jetbrains.anko.startActivity

class AccessLogActivity : BaseListActivity<LogSectionEntity>() {
    /**
     * Starts at "-1" so the first non-empty visit date always gets a header; it is not reset when
     * fetchPage runs again.
     */
    private var lastVisitDate = "-1"// 最后一次访问日期，做时间分类
    override fun initAdapter() {
        super.initAdapter()
        // fetchPage ignores pageIndex and always passes null to the request, so paging past the
        // first page would repeat the same records.
        setLoadMoreEnabled(false)
    }

    override fun fetchPage(pageIndex: Int): Observable<List<LogSectionEntity>> {
        return HttpRxObservable.getObservable(
            ApiClient.getApiService().getAccessLog(null),
            this
        ).map {
            val arr = mutableListOf<LogSectionEntity>()
            var beans = it.data.getJSONArray("list");
            if (!beans.isEmpty()) {
                for (i in 0 until beans.size) {
                    var bean = JSON.toJavaObject(beans.getJSONObject(i), VisitlogBean::class.java)
                    // Records with an empty date get no header and leave lastVisitDate unchanged,
                    // so they fall under the previous date's header.
                    if (!TextUtils.isEmpty(bean.visit_date)) {
                        // Dates A, A, B give: header A, record, record, header B, record.
                        if (lastVisitDate != bean.visit_date) {
                            lastVisitDate = bean.visit_date
                            arr.add(LogSectionEntity(true, bean.visit_date))
                        }
                    }
                    arr.add(LogSectionEntity(bean))
                }
            }
            arr
        }
    }

    override fun createAdapter(mDatas: List<LogSectionEntity>): BaseQuickAdapter<LogSectionEntity, TMBaseViewHolder> =
        AccessLogAdapter(R.layout.item_access_log, R.layout.item_acess_log_header, null) as BaseQuickAdapter<LogSectionEntity, TMBaseViewHolder>

    override fun getToolbarTitle(): String = "访问记录"

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Header entities carry no record, so a tap on a header returns here.
        var t = (getItem(i) as LogSectionEntity).t ?: return
        // Types 1 and 4 both open the scenic detail screen and type 3 opens the food shop screen;
        // any other type does nothing.
        when (t.type) {
            1 -> {
                startActivity<ScenicDetailActivity>("id" to t.c_id)
            }
            3 -> {
                startActivity<FoodShopDetailActivity>("id" to t.c_id)
            }
            4 -> {
                startActivity<ScenicDetailActivity>("id" to t.c_id)
            }
        }
    }
}
