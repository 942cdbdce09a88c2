/*
 * Shows a paged, sortable list of travel products, filtered by an optional keyword and label that
 * arrive as the "data" and "label" intent extras (written by launchUI). The fields sort, keyword
 * and label are read by fetchPage on every request. Changing the sort through the check group, or
 * the label through the popup, updates them and then calls refresh. The label popup is built only
 * from the first page's response, so its listeners exist only after that page arrives. Tapping a
 * row opens the detail screen with that item's goods_id.
 */
package com.bramelor.tourism.feature.home.travel

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.SearchActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.TravelProductListResopnse
import com.bramelor.tourism.enums.LabeledValue
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.view.SearchScienceLabelPop
import com.bramelor.tourism.view.TMCheckView
import com.bramelor.tourism.view.TMCheckViewGroup
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class TravelProductListActivity : BaseListActivity<TravelProductListResopnse.TravelItem>() {

    override fun getRootViewRes(): Int {
        return R.layout.activity_travel_product_list
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.backIv)!!.setOnClickListener { finishActivity() }
        // Starts checked so the UI matches the default sort value of 1.
        findViewById<TMCheckView>(R.id.checkCompreView)!!.setViewChecked(true)
        // The listener ignores the checked flag. A view other than the three known ones leaves
        // sort unchanged but still triggers refresh.
        findViewById<TMCheckViewGroup>(R.id.checkGroup)!!.setOnCheckedChangeListener(object : TMCheckViewGroup.CheckedChangeListener {
            override fun onCheckedChangeListener(view: TMCheckView, checked: Boolean) {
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
        // Opens the search screen with the same type extra (4) that launchUI writes.
        findViewById<RelativeLayout>(R.id.scenicSearchLayout)!!.setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", 4)
            startActivity(intent)
        }
        // Either extra may be absent, leaving the field null.
        label = intent.getStringExtra("label")
        keyword = intent.getStringExtra("data")
        // The search hint keeps its layout text unless a keyword was passed.
        if (!TextUtils.isEmpty(keyword)) {
            findViewById<TextView>(R.id.serachTipTv)!!.text = keyword
        }

        // A null or empty label shows "全部", the same text as the popup's "all" entry.
        if (TextUtils.isEmpty(label)) {
            findViewById<TMCheckView>(R.id.checkLabelView)!!.setCheckText("全部")
        } else {
            findViewById<TMCheckView>(R.id.checkLabelView)!!.setCheckText(label!!)
        }
        // Only a check opens the popup; unchecks are ignored. The dismiss listener unchecks the
        // view again, so it stays checked only while the popup is open.
        findViewById<TMCheckView>(R.id.checkLabelView)!!.onCheckedChangeListener = object : TMCheckView.OnCheckedChangeListener {
            override fun onCheckedChange(view: TMCheckView, checked: Boolean) {
                if (checked) {
                    labelPop?.setOnDismissListener{ view.setViewChecked(!checked) }
                    AppUtils.showAsDropDown(labelPop, findViewById<TMCheckViewGroup>(R.id.checkGroup))
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this, TravelProductDetailActivity::class.java)
        // The item's goods_id is passed as the "id" extra.
        intent.putExtra("id", (getItem(position) as TravelProductListResopnse.TravelItem).goods_id)
        startActivity(intent)
    }

    override fun createAdapter(list: List<TravelProductListResopnse.TravelItem>?): BaseQuickAdapter<TravelProductListResopnse.TravelItem, TMBaseViewHolder> {
        return TravelProductListAdapter()
    }

    /**
     * Each page request uses the current sort, keyword and label. StatusMapper runs first, and the
     * following step turns the wrapped response into the page's item list.
     */
    protected override fun fetchPage(pageIndex: Int): Observable<List<TravelProductListResopnse.TravelItem>> {
        return HttpRxObservable.getObservable(ApiClient.getApiService()
                .getTravelProductList(null, pageIndex, sort, keyword, label))
                .flatMap(StatusMapper())
                .flatMap(object : Function<BaseResult<TravelProductListResopnse>, ObservableSource<out List<TravelProductListResopnse.TravelItem>>> {
                    @Throws(Exception::class)
                    override fun apply(it: BaseResult<TravelProductListResopnse>): Observable<List<TravelProductListResopnse.TravelItem>> {
                        // Only page 1 updates pageSize and may build the popup. Later pages just
                        // return their items.
                        if (pageIndex == 1) {
                            pageSize = it.data.page_limit
                            // The label filter popup is built once, from the labels of the first page
                            if (labelPop == null) {
                                val list = ArrayList<LabeledValue<Any>>()
                                // The "all" entry comes first with an empty value. Choosing it
                                // resets label to "".
                                list.add(LabeledValue("all", "全部", ""))
                                for (item in it.data.label) {
                                    // Each label_id is used as both key and value, and word is the
                                    // text shown.
                                    list.add(LabeledValue(item.label_id, item.word, item.label_id))
                                }
                                labelPop = SearchScienceLabelPop(activity, list)
                                labelPop?.setOnItemCheckListener(object : SearchScienceLabelPop.OnItemCheckListener {
                                    override fun onItemCheck(item: LabeledValue<Any>) {
                                        findViewById<TMCheckView>(R.id.checkLabelView)!!.setCheckText(item.displayName)
                                        // Any other choice stores its display text, not its
                                        // label_id. For example, picking an entry whose word is W
                                        // sends W as the label on the next request.
                                        if ("all".equals(item.key)) {
                                            label = ""
                                        } else {
                                            label = item.displayName
                                        }
                                        refresh()
                                    }
                                })
                            }
                        }
                        // The page's whole list is emitted as a single item.
                        return Observable.fromArray(*arrayOf(it.data.list))
                    }
                })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Inserts the divider at index 0. If this throws, for instance because the drawable is
        // null, the trace is printed and the list shows without dividers.
        try {
            val decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)
            decoration.setDrawable(drawable!!)
            recyclerView.addItemDecoration(decoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stays null until the first page has loaded.
     */
    var labelPop: SearchScienceLabelPop? = null
    private var keyword: String? = null
    private var label: String? = null
    /**
     * 1, 2 and 3 correspond to checkCompreView, checkGoodView and checkPriceView.
     */
    private var sort=1

    companion object {

        /**
         * keyword and label may be null. The activity then shows the "全部" label and the default
         * hint.
         */
        fun launchUI(context: Context, keyword: String?, label: String?) {
            val intent = Intent(context, TravelProductListActivity::class.java)
            intent.putExtra("type", 4)
            intent.putExtra("data", keyword)
            intent.putExtra("label", label)
            context.startActivity(intent)
        }
    }

}
