/*
 * Shows a paged list of channel fans, ten per page, fetched through getChannelFans with three sort
 * parameters. Tapping the date, channel or rebate header changes which sort parameter is set,
 * recolours the headers and calls refresh to reload the list. fetchPage checks the response with
 * StatusMapper, then passes the item list on as the page. When the first page loads, it also
 * writes the settlement total, fan count and overall money total into the header views.
 */
package com.bramelor.tourism.feature.person.wallet

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ChannelFansResponse
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_channel_fans.*

class ChannelFansActivity : BaseListActivity<ChannelFansResponse.FansItem>() {
    // After any header tap, exactly one of these three fields is non-null, and all three are sent
    // unchanged with each page request. Date "down" is the initial order.
    private var orderTime: String? = "down"
    private var orderMoney: String? = null
    private var orderRebate: String? = null

    override fun initLayout() {
        setContentView(R.layout.activity_channel_fans)
    }

    override fun initView() {
        super.initView()
        // Toggles the date direction: "down" becomes "up" and the arrow turns to 180°. Any other
        // value, including null left by a channel or rebate tap, becomes "down" with the arrow
        // back at 0°.
        dateSortLayout.setOnClickListener {
            showView(iconSortDateIv)
            if (orderTime == "down") {
                orderTime = "up"
                iconSortDateIv.animate().rotation(180f).setDuration(100).start()
            } else {
                orderTime = "down"
                iconSortDateIv.animate().rotation(0f).setDuration(100).start()
            }
            // The other two orders are cleared so that only the date sort is sent.
            orderMoney = null
            orderRebate = null
            dateSortTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color))
            channelTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            rebateTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            refresh()
        }
        // Channel sort is always "down" with no toggle, and the date arrow is hidden because it
        // only reflects the date order.
        channelTv.setOnClickListener {
            orderTime = null
            hidenView(iconSortDateIv)
            orderMoney = "down"
            orderRebate = null
            dateSortTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            channelTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color))
            rebateTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            refresh()
        }
        // Same as the channel header, but the single active sort is rebate, fixed at "down".
        rebateTv.setOnClickListener {
            orderTime = null
            hidenView(iconSortDateIv)
            orderMoney = null
            orderRebate = "down"
            dateSortTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            channelTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
            rebateTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color))
            refresh()
        }
    }

    override fun createAdapter(mDatas: MutableList<ChannelFansResponse.FansItem>?): BaseQuickAdapter<ChannelFansResponse.FansItem, TMBaseViewHolder> {
        return ChannelFansAdapter()
    }

    // This value is the page size sent with each getChannelFans request.
    override fun getPageSize(): Int {
        return 10
    }

    override fun fetchPage(pageIndex: Int): Observable<MutableList<ChannelFansResponse.FansItem>> {
        // StatusMapper runs first, so the second flatMap only sees results that passed its status
        // check.
        var rxType = HttpRxObservable.getObservable(
            ApiClient.getApiService().getChannelFans(
                pageIndex,
                pageSize,
                orderTime,
                orderMoney,
                orderRebate
            )
        ).flatMap(StatusMapper())
            .flatMap(object : Function<BaseResult<ChannelFansResponse>, ObservableSource<out MutableList<ChannelFansResponse.FansItem>>> {
                override fun apply(t: BaseResult<ChannelFansResponse>): ObservableSource<out MutableList<ChannelFansResponse.FansItem>> {
                    // The header statistics are only refreshed together with the first page
                    if (pageIndex == 1) {
                        // An empty settlement total is shown as "0" instead of a blank field, and
                        // the fan count and money total below get the same default.
                        channelMoneyTv.setText(if (TextUtils.isEmpty(t.getData().getChannel_statics().getSettle_total())) "0" else t.getData().getChannel_statics().getSettle_total())
                        fansCountTv.setText(if (TextUtils.isEmpty(t.getData().getChannel_statics().getNum_total())) "0" else t.getData().getChannel_statics().getNum_total())
                        returnMoneyTv.setText(if (TextUtils.isEmpty(t.getData().getAll_statics().getMoney_total())) "0" else t.getData().getAll_statics().getMoney_total())
                    }
                    // fromArray with one argument emits the whole list as a single item, which is
                    // the page.
                    return Observable.fromArray(t.getData().getList())
                }

            })
        return rxType
    }

    // Tapping an item does nothing.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun getToolbarTitle(): String {
        return "我的粉丝"
    }

}
