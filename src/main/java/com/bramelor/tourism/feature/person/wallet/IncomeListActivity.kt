/*
 * Shows a paged list of income records, filtered by a commission type and a booked or pending
 * status. The tab bar sets the status and a drop-down popup sets the type. Both changes are stored
 * in fields and then call refresh, which makes fetchPage request again with the current values.
 * IncomeListAdapter renders the returned rows.
 */
package com.bramelor.tourism.feature.person.wallet

import android.app.Activity
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.IncomeListResponse.IncomeListItem
import com.bramelor.tourism.enums.LabeledValue
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.view.SearchScienceLabelPop
import com.bramelor.tourism.view.TMCheckView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_income_list.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

/**
 * 额外收益详情
 */
class IncomeListActivity : BaseListActivity<IncomeListItem>() {

    companion object {
        /**
         * Both extras always go into the intent, so a caller that passes neither gets type "0" and
         * status 1.
         */
        fun lunchUI(aty: Activity, retailType: String = "0", retailStatus: Int = 1) {
            aty.startActivity<IncomeListActivity>("retailType" to retailType, "retailStatus" to retailStatus)
        }
    }

    /**
     * Sent unchanged as the type filter on every page request, and replaced by the key of the
     * entry picked in the popup.
     */
    private var retail_type = "0"// 佣金类型，0=全部佣金；2=粉丝佣金；3=分享佣金；4=返利佣金
    /**
     * Sent as the status filter on every page request, and set from the selected tab's text.
     */
    private var status = 1// 1=已入账；2=待入账
    /**
     * Returning null leaves the title to the custom header layout.
     */
    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.activity_income_list_header
    }

    override fun initLayout() {
        setContentView(R.layout.activity_income_list)
    }

    /**
     * Each fetchPage call asks for this many records per page.
     */
    override fun getPageSize(): Int {
        return 10
    }

    override fun initView() {
        super.initView()
        backIv.setOnClickListener { finishActivity() }
        // The !! expects the extra to be present, which lunchUI guarantees.
        retail_type = intent.getStringExtra("retailType")!!
        status = intent.getIntExtra("retailStatus", 1)
        // This runs before the tab listener is attached, so selecting the second tab here does not
        // trigger refresh.
        if (status == 1) tabView.getTabAt(1)?.select()
        tabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab text other than these two leaves status unchanged, but the list still
                // refreshes.
                when (tab.text) {
                    "待入账" -> status = 2
                    "已入账" -> status = 1
                }
                refresh()
            }
        })
        typeView.onCheckedChangeListener = object : TMCheckView.OnCheckedChangeListener {
            override fun onCheckedChange(view: TMCheckView, isChecked: Boolean) {
                if (isChecked) {
                    // Only the checked state opens the popup below the toolbar. Unchecking is
                    // handled by the dismiss listener.
                    AppUtils.showAsDropDown(typePop, toolbar)
                }
            }
        }
        // The popup is built once and keeps its listeners for the life of the activity.
        if (typePop == null) {
            val datas = ArrayList<LabeledValue<Any>>()
            datas.add(LabeledValue("0", "全部佣金", 0))
            datas.add(LabeledValue("3", "分享佣金", 3))
            datas.add(LabeledValue("2", "粉丝佣金", 2))
            datas.add(LabeledValue("4", "返利佣金", 4))
            typePop = SearchScienceLabelPop(activity, datas, true)
            // Popup rows are ordered 0, 3, 2, 4, so the type string maps to a position rather than
            // to its own number. For example, "2" selects position 2 and shows 粉丝佣金. Any unknown
            // value shows position 0.
            when (retail_type) {
                "0" -> {
                    typePop?.setSelectPosition(0)
                    typeView.setCheckText("全部佣金")
                }
                "3" -> {
                    typePop?.setSelectPosition(1)
                    typeView.setCheckText("分享佣金")
                }
                "2" -> {
                    typePop?.setSelectPosition(2)
                    typeView.setCheckText("粉丝佣金")
                }
                "4" -> {
                    typePop?.setSelectPosition(3)
                    typeView.setCheckText("返利佣金")
                }
                else -> {
                    typePop?.setSelectPosition(0)
                    typeView.setCheckText("全部佣金")
                }
            }
            typePop?.setOnItemCheckListener(object : SearchScienceLabelPop.OnItemCheckListener {
                override fun onItemCheck(position: LabeledValue<Any>) {
                    // Stores the chosen entry's key as the new type filter before refresh, so the
                    // next fetch uses it.
                    retail_type = position.key
                    typeView.setCheckText(position.displayName)
                    refresh()
                }
            })
            typePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Resets the toggle so that the next check fires onCheckedChange again.
                    typeView.setViewChecked(false)
                }
            })
        }
    }

    var typePop: SearchScienceLabelPop? = null

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun createAdapter(mDatas: MutableList<IncomeListItem>?): BaseQuickAdapter<IncomeListItem, TMBaseViewHolder> {
        return IncomeListAdapter()
    }

    override fun fetchPage(pageIndex: Int): Observable<MutableList<IncomeListItem>> {
        // The request carries the current type, status, requested page index and page size.
        return HttpRxObservable.getObservable(ApiClient.getApiService().getIncomeList(retail_type, status, pageIndex, pageSize))
                .flatMap(StatusMapper())
                .flatMap {
                    // fromArray with a single argument emits the whole inner list as one page.
                    Observable.fromArray(it.data.data)
                }
    }
}
