/*
 * Shows the outcome of a payment for one order, using the order number, pay type and paid amount
 * passed in the launching intent. initData reads those extras and then asks the server for the
 * order result. The success callback fills the result views and a discount-code list. The error
 * callback changes the screen or shows a message depending on the error code. The fetched response
 * is stored in mData, which the share button reads, so sharing does nothing until a successful
 * response has arrived.
 */
package com.bramelor.tourism.feature.order

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.order.OrderDetailActivity
import com.bramelor.tourism.adapter.DiscountCodeAdapter
import com.bramelor.tourism.data.model.OrderResultResponse
import com.bramelor.tourism.feature.comm.SharePosterActivity
import com.bramelor.tourism.home.fragment.MyFragment
import com.bramelor.tourism.httplibrary.ApiException
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.mvp.BaseActivity
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.view.ShareDialog

import kotlinx.android.synthetic.main.activity_pay_result.*
import org.jetbrains.anko.imageResource

class OrderResultActivity : BaseActivity<BasePresenter<*, *>>() {
    private var orderNo: String? = null
    private var paytype: String? = null
    private var payMoney: String? = null
    private var adapter: DiscountCodeAdapter? = null
    private var mData: OrderResultResponse? = null

    override fun createImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this).titleBar(topView)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_pay_result)
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        backIv.setOnClickListener {
            // Sends a broadcast with the action "finish", so any receiver registered for that
            // action can react, and then closes this screen.
            sendBroadcast(android.content.Intent("finish"))
            this@OrderResultActivity.finish()
                }
        lookOrderTv.setOnClickListener {
            val intent = android.content.Intent(this, OrderDetailActivity::class.java)
            intent.putExtra("id", orderNo)
            startActivity(intent)
            // Closes this screen after opening the order detail, so going back from the detail
            // does not return here.
            finish()
                }
        shareTv.setOnClickListener {
            // mData stays null until the server request succeeds, so a tap before then, or after a
            // failed request, does nothing.
            if(mData != null){
                // Without a poster image fall back to the plain share dialog
                if(android.text.TextUtils.isEmpty(mData!!.share_info!!.big_pic)){
                    ShareDialog(activity)
                            .setData(mData?.share_info)
                            .show()
                } else {
                    val intent = android.content.Intent(activity, SharePosterActivity::class.java)
                    intent.putExtra("bean", mData!!.share_info)
                    startActivity(intent)
                }
            }
                }

    }

    override fun initListener() {}

    override fun initData() {
        // The extras must be read before the request, because getDataFromServer sends orderNo and
        // paytype, and the success handler displays payMoney and orderNo.
        orderNo = intent.getStringExtra("id")
        paytype = intent.getStringExtra("paytype")
        payMoney = intent.getStringExtra("payMoney")
        getDataFromServer()
    }

    override fun getDataFromServer() {
        // The response is delivered to onHandleSuccess or to onHandleError below.
        RxHelper.getObservable(ApiClient.getApiService().getOrderResultNew(orderNo, paytype), this).subscribe(object : HttpObserver<OrderResultResponse>(activity, false) {
            override fun onHandleSuccess(result: OrderResultResponse) {
                mData = result
                // Sets a static flag on MyFragment, so this state is shared beyond this screen; it
                // is set only on success.
                MyFragment.needRefresh = true
                buyStatusTipTv.text = "购买成功"
                buyStatusDescTv.text = "您的付款金额为${payMoney}元"
                buyStateIconIv.imageResource = R.mipmap.icon_big_pay_success
                orderNumTv.text = orderNo
                goodsName.text = result.goods_name
                goodsCountTv.text = result.goods_num
                if (result?.exchange!!.isNotEmpty()) {
                    goodsCodeTv.text = result.exchange!![0]!!.code
                    // Only the first code is passed to the list: with three codes, the adapter
                    // receives a one-item sublist holding the same code shown in goodsCodeTv.
                    adapter = DiscountCodeAdapter(result.exchange!!.subList(0, 1))
                    recyclerView.adapter = adapter
                }
            }

            override fun onHandleError(apiExc: ApiException) {
                // Only -4 switches the layout to the error group; -3 only shows a toast, -2 only
                // clears AppPrefs, and any other code shows the exception's message.
                when (apiExc?.errorCode) {
                    -4 -> {
                        buyStatusTipTv.text = "购买失败"
                        buyStatusDescTv.text = "第三方购买失败，钱已经原路退回"
                        topView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FFEF5350))
                        bugStatusGroup.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FFEF5350))
                        buyStateIconIv.setImageResource(R.mipmap.icon_big_pay_error)
                        // Makes the scroll container stretch its child to the full height, so the
                        // shorter error layout fills the screen.
                        contentView.isFillViewport = true
                        hidenView(buySuccessGroup)
                        showView(buyErrorGroup)
                    }
                    -3 ->
                        showToast("数据不存在")
                    -2 ->
                        AppPrefs.getInstance().clear()
                    else -> ToastUtils.showToast(apiExc.message!!)
                }
            }
        })
    }
}
