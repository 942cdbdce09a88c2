/*
 * Shows one order's details, loaded by the order number passed in the "id" extra. initLayout sets
 * the content view, creates codeList and reads the order number. initView then wires the listeners
 * and lists, and initData attaches the goods-content adapter and starts the request. On success
 * the response is kept in detailBean, and goods_type selects one of three layout routines before
 * the shared price, date, refund and comment fields are filled. onViewClick reads detailBean and
 * the refund button's own label to choose the next screen, and results for request codes 272 and
 * 288 reload the order.
 */
package com.bramelor.tourism.feature.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bramelor.map.LocationActivity
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.home.ScoreActivity
import com.bramelor.tourism.activity.home.ScoreListActivity
import com.bramelor.tourism.activity.order.RefundActivity
import com.bramelor.tourism.activity.order.RefundResultActivity
import com.bramelor.tourism.adapter.GoodsContentAdapter
import com.bramelor.tourism.adapter.OrderDiscountAdapter
import com.bramelor.tourism.bean.OrderDetailBean
import com.bramelor.tourism.bean.OrderDiscountBean
import com.bramelor.tourism.data.model.GoodsDetailResopnse
import com.bramelor.tourism.data.model.InstructItem
import com.bramelor.tourism.data.model.TravelProductTripItem
import com.bramelor.tourism.enums.HomeTypeEnum
import com.bramelor.tourism.feature.travels.TravelProductDetailInstructAdapter
import com.bramelor.tourism.feature.travels.TravelProductDetailTripAdapter
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.BaseObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.mvp.BaseToolbarActivity
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.util.StringUtils as StringUtil
import com.bramelor.tourism.util.GoodsNavigator.InstructSorter as GoodsUtil
import com.bramelor.tourism.util.ImageLoader2 as ImageLoadUtil
import com.bramelor.tourism.util.DensityUtils as DensityUtil
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.widget.MoneyTextView
import com.bramelor.tourism.widget.ScaleImageView
import com.bramelor.tourism.widget.DividerItemDecoration2 as ColorDividerDecoration

/**
 * Has no presenter (getPresenter returns null), so the order request and all binding happen in the
 * activity itself; both MessageDialog callbacks are empty.
 */
class FoodOrderDetailActivity : BaseToolbarActivity<BasePresenter<*,*>>(),MessageDialog.ClickListener {
    private var tripAdapter:TravelProductDetailTripAdapter?=null
    private var instructAdapter: TravelProductDetailInstructAdapter?=null
    private var codeList: MutableList<OrderDiscountBean>?=null
    private var codeAdapter: OrderDiscountAdapter? = null
    /**
     * Set true only when order_goods.is_used is "1"; the comment click opens the scoring screen
     * only when this is true.
     */
    private var isUsed: Boolean = false
    /**
     * Filled only by setFoodUi from the business phone; the phone button returns early while it is
     * null or empty.
     */
    private var phoneStr: String? = null
    /**
     * Read from the "id" extra in initLayout; used for the order request and passed on to both
     * refund screens.
     */
    private var orderNumber:String?=null
    /**
     * Latest successful response, null until the first load finishes; the goods-layout and comment
     * clicks check for null, while other handlers dereference it directly.
     */
    private var detailBean: OrderDetailBean? = null
    private var goodsContentAdapter: GoodsContentAdapter? = null
    private var isLocalTicket = false//票据没有 order_goods_id 和 code 时为 true

    /**
     * Starts true and becomes false once a load sees order_goods.is_used equal to "0"; while it is
     * still true and refund_status is "0", the refund button is greyed out and disabled.
     */
    private var isAllUesd = true

    override fun initView() {
        super.initView()
        // The activity itself is the listener; the storeAddress branch of onViewClick handles this
        // click.
        findViewById<TextView>(R.id.storeAddress)!!.setOnClickListener(this)
        findViewById<View>(R.id.goodsLayout)!!
                .setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (detailBean == null) return
                        // Opens the goods info screen from the numeric goods_type and goods_id;
                        // does nothing before the first load.
                        GoodsUtil.launchGoodInfoUI(activity, detailBean!!.goods.goods_type.toInt(), detailBean!!.goods.goods_id)
                    }
                })

        findViewById<TextView>(R.id.commentButton)!!.setOnClickListener(this)

        with(findViewById<RecyclerView>(R.id.goodsCodeRv)!!) {
            layoutManager = LinearLayoutManager(this@FoodOrderDetailActivity)
        }
        findViewById<TextView>(R.id.refundDetailButton)!!.setOnClickListener(this)
        // The adapter holds the same list instance created in initLayout; the success handler
        // clears and refills that instance and then notifies, so the field must not be reassigned.
        codeAdapter = OrderDiscountAdapter(codeList)
        findViewById<RecyclerView>(R.id.goodsCodeRv)!!.adapter = codeAdapter

        with(findViewById<RecyclerView>(R.id.goodsContentRv)!!) {
            layoutManager = LinearLayoutManager(this@FoodOrderDetailActivity)
        }

        tripAdapter = TravelProductDetailTripAdapter()
        with(findViewById<RecyclerView>(R.id.travelTripTipsRv)!!){
            layoutManager = LinearLayoutManager(this@FoodOrderDetailActivity)
            adapter = tripAdapter
        }

        instructAdapter = TravelProductDetailInstructAdapter()
        with(findViewById<RecyclerView>(R.id.instructRv)!!) {
            layoutManager = LinearLayoutManager(this@FoodOrderDetailActivity)
            adapter = instructAdapter
        }

        // Draws a 1dp divider in the divider colour between instruction sections.
        findViewById<RecyclerView>(R.id.instructRv)!!
                .addItemDecoration(ColorDividerDecoration(resources.getColor(R.color.divider_color), DensityUtil.dp2px(1f)))
    }

    override fun initData() {
        // Starts with no data; only setFoodUi fills it, and only when content_3 is non-empty.
        goodsContentAdapter = GoodsContentAdapter(null)
        findViewById<RecyclerView>(R.id.goodsContentRv)!!.adapter=goodsContentAdapter
        getDataFromServer()
    }

    override fun getDataFromServer() {
        // Response is delivered to onHandleSuccess below; this is also the reload path after
        // comment and refund results.
        RxHelper.getObservable(ApiClient.getApiService().getOrderInfo(orderNumber),this)
                .subscribe(object: BaseObserver<OrderDetailBean>(activity){
                    override fun onHandleSuccess(result: OrderDetailBean) {
                        detailBean = result
                        // "1" goes to the ticket layout, "3" to the food layout, and every other
                        // value, including "2", to the travel-product layout.
                        when(result.goods.goods_type){
                            "1"->{
                                // 门票
                                setTicketUi(result)
                            }
                            "3"->{
                                // 美食
                                setFoodUi(result)
                            }
                            else->{
                                setTravelProductUi(result)
                            }
                        }
                        // Refund status and goods type are handed to the adapter before the list
                        // changes, so the notify below rebinds rows with the current values.
                        codeAdapter!!.setType(result.order.refund_status)
                        codeAdapter!!.setGoodsType(result.goods.goods_type)
                        // The code list always holds exactly one row, order_goods, and it is
                        // replaced on every load.
                        codeList!!.clear()
                        codeList!!.add(result.order_goods)
                        codeAdapter!!.notifyDataSetChanged()
                        if ("0" == result.order_goods.is_used){
                            isAllUesd = false
                        }
                        // A refund_status of "0" gives the "申请退款" label, which onViewClick treats
                        // as the apply action; any other value gives "退款详情", enabled, which opens
                        // refund details.
                        if ("0" == result.order.refund_status) {
                            // Ticket orders are always refundable here. Other goods parse
                            // can_refund and default to 1 when it is empty: a food order with
                            // can_refund "0" gets refund 0, so the button is disabled and grey.
                            val refund = if ("1" != result.goods.goods_type) {
                                if (!TextUtils.isEmpty(result.goods.can_refund)) result.goods.can_refund.toInt() else 1
                            } else {
                                1
                            }
                            findViewById<TextView>(R.id.refundDetailButton)!!.text = "申请退款"
                            findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = refund == 1
                            findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(if (refund == 1) resources.getColor(R.color.text_color) else resources.getColor(R.color.color_999))
                            // Overrides the result above, also greying the validity date.
                            if (isAllUesd){
                                findViewById<TextView>(R.id.validityTime)!!.setTextColor(resources.getColor(R.color.color_999))
                                findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = false
                                findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(resources.getColor(R.color.color_999))
                            }
                        } else {
                            findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = true
                            findViewById<TextView>(R.id.refundDetailButton)!!.text = "退款详情"
                            findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(resources.getColor(R.color.text_color))
                        }
                        // The validity row is written only when both dates are present, as begin
                        // date, " 至 ", then valid date.
                        if (!TextUtils.isEmpty(result.order.begin_date) && !TextUtils.isEmpty(result.order.valid_date)) {
                            findViewById<TextView>(R.id.validityTime)!!
                                    .text = result.order.begin_date + " 至 " + result.order.valid_date
                        }
                        with(result.goods) {
                            if (!TextUtils.isEmpty(goods_thumb)) {
                                ImageLoadUtil.glide(activity,goods_thumb , findViewById<ScaleImageView>(R.id.head_icon))
                            }
                            if (!TextUtils.isEmpty(goods_name)) {
                                findViewById<TextView>(R.id.head_name)!!.text = goods_name
                            }

                            // The description is preferred. When it is empty but c_name is set,
                            // the view is hidden, so the c_name text is not visible.
                            if (!TextUtils.isEmpty(goods_desc)) {
                                findViewById<TextView>(R.id.head_content)!!.text = goods_desc
                                findViewById<TextView>(R.id.head_content)!!.visibility = View.VISIBLE
                            } else if (!TextUtils.isEmpty(c_name)) {
                                findViewById<TextView>(R.id.head_content)!!.visibility = View.GONE
                                findViewById<TextView>(R.id.head_content)!!.text= c_name
                            }


                            // Price is prefixed with "¥"; an empty price leaves the earlier text.
                            if (!TextUtils.isEmpty(price)) {
                                findViewById<MoneyTextView>(R.id.head_new_price)!!.text =  "¥"+price
                            }

                        }

                        // Comment visibility changes only for used goods: hidden once is_comment
                        // is "1", shown otherwise.
                        if (result.order_goods.is_used == "1") {
                            isUsed = true
                            if ("1" == result.order.is_comment) {
                                findViewById<TextView>(R.id.commentButton)!!.visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.commentButton)!!.visibility = View.VISIBLE
                            }
                        }
                           // Runs on every successful load, so it undoes the unclickable state set
                           // in onActivityResult once the reload returns.
                           findViewById<TextView>(R.id.commentButton)!!.isClickable = true

                        findViewById<TextView>(R.id.orderNo)!!.text = result.order.order_no
                        findViewById<TextView>(R.id.goodsNumber)!!.text = result.order.goods_num
                        findViewById<TextView>(R.id.storePhone)!!.text = result.order.mobile

                        // The use-time row is shown only when use_time is non-empty.
                        if (!TextUtils.isEmpty(result.order.use_time)) {
                            (findViewById<View>(R.id.dissipateLayout) as LinearLayout).visibility = View.VISIBLE
                            (findViewById<View>(R.id.dissipate) as TextView).text = result.order.use_time
                        } else {
                            (findViewById<View>(R.id.dissipateLayout) as LinearLayout).visibility = View.GONE
                        }
                        (findViewById<View>(R.id.payTime) as TextView).text = result.order.pay_time

                        // The discount row is shown only for a positive amount; "0.00" keeps it
                        // hidden. Nothing here hides it again on a later load.
                        if (!TextUtils.isEmpty(result.order.discount_money) && result.order.discount_money.toDouble() > 0) {
                            showView(findViewById(R.id.discountLayout))
                            (findViewById<View>(R.id.discountMoney) as TextView).text = "- ¥" + result.order.discount_money
                        }
                        (findViewById<View>(R.id.actualPayment) as TextView).text = "¥" + result.order.pay_money

                        (findViewById<View>(R.id.orderTotalPrice) as TextView).text = "¥" + result.order.total_money
                    }
                })
    }

    /**
     * Hides the shop card, shows the trip card and groups travel_trip entries by day. mutableMapOf
     * keeps insertion order, so days appear in first-seen order: days "1","2","1" give two items,
     * day "1" with two entries and day "2" with one. The four instruction sections are then added
     * in order: setNewData replaces the list with the first, and addData appends the rest.
     */
    private fun setTravelProductUi(bean: OrderDetailBean) {
        hidenView(findViewById<View>(R.id.shopLayout) as CardView)
        showView(findViewById<LinearLayout>(R.id.tripLayout))

        var list = mutableListOf<TravelProductTripItem>()

        val map = mutableMapOf<String, MutableList<GoodsDetailResopnse.TravelTripBean>>()
        for (item in bean.goods.travel_trip) {
            if (map.containsKey(item.day)) {
                map[item.day]?.add(item)
            } else {
                // This per-day list is separate from the outer result list of the same name.
                var list = mutableListOf<GoodsDetailResopnse.TravelTripBean>()
                list.add(item)
                map.put(item.day, list)
            }
        }
        for ((key, value) in map) {
            list.add(TravelProductTripItem(key, value))
        }
        tripAdapter?.setNewData(list)

        val reserveItem = InstructItem()
        reserveItem.title = "预定说明"
        reserveItem.childs = GoodsUtil.sortTravelProductReserve(bean.goods.tips)
        instructAdapter?.setNewData(mutableListOf(reserveItem))

        val feeItem = InstructItem()
        feeItem.title = "费用说明"
        feeItem.childs = GoodsUtil.sortTravelProductFee(bean.goods.fee_tips)
        instructAdapter?.addData(feeItem)

        val refundItem = InstructItem()
        refundItem.title = "退款说明"
        refundItem.childs = GoodsUtil.sortTravelProductRefund(bean.goods.refund_tips)
        instructAdapter?.addData(refundItem)

        val otherItem = InstructItem()
        otherItem.title = "其他说明"
        otherItem.childs = GoodsUtil.sortTicketOther(bean.goods.ext_tips)
        instructAdapter?.addData(otherItem)
    }

    /**
     * Hides the shop card and shows the contact card. An order_goods with neither order_goods_id
     * nor code is marked as local and its code list is hidden. Only the first contact is drawn
     * here; the rest are added when the unfold toggle expands, and that toggle is hidden for a
     * single contact. The five sections are collected first and then set in one call.
     */
    private fun  setTicketUi(bean: OrderDetailBean) {
        hidenView(findViewById<View>(R.id.shopLayout) as CardView)
        if (bean.order_goods != null) {
            if (TextUtils.isEmpty(bean.order_goods.order_goods_id) && TextUtils.isEmpty(bean.order_goods.code)) {
                isLocalTicket = true
                findViewById<RecyclerView>(R.id.goodsCodeRv)?.visibility = View.GONE
            }
        }
        showView(findViewById<CardView>(R.id.contactInfoLayout))
        // Cleared first so a reload does not stack duplicate contact rows.
        findViewById<LinearLayout>(R.id.contactGroup)!!.removeAllViews()
        val contacts = bean.order.contact
        if (contacts != null && contacts.size > 0) {
            if (contacts.size == 1) {
                hidenView(findViewById<TextView>(R.id.unfoldTourist))
            }
            creatContactView(contacts[0])
        }

        val orderTipList = mutableListOf<InstructItem>()
        val reserveItem = InstructItem()
        reserveItem.title = "预订说明"
        reserveItem.childs = GoodsUtil.sortTicketReserve(bean.goods.tips)
        orderTipList.add(reserveItem)

        val feeItem = InstructItem()
        feeItem.title = "费用说明"
        feeItem.childs = GoodsUtil.sortTicketFee(bean.goods.fee_tips)
        orderTipList.add(feeItem)

        val useItem = InstructItem()
        useItem.title = "使用说明"
        useItem.childs = GoodsUtil.sortTicketUse(bean.goods.use_tips)
        orderTipList.add(useItem)

        val refundItem = InstructItem()
        refundItem.title = "退改说明"
        refundItem.childs = GoodsUtil.sortTicketRefund(bean.goods.refund_tips)
        orderTipList.add(refundItem)

        val otherItem = InstructItem()
        otherItem.title = "其他说明"
        otherItem.childs = GoodsUtil.sortTicketOther(bean.goods.ext_tips)
        orderTipList.add(otherItem)

        instructAdapter?.setNewData(orderTipList)
    }

    /**
     * Shows the shop card with name and address, stores the shop phone and binds the phone button.
     * The goods-content card appears only for a non-empty content_3, and the instruction list is
     * replaced by a single reserve section.
     */
    fun setFoodUi(bean: OrderDetailBean) {
        showView(findViewById<View>(R.id.shopLayout) as CardView)
        findViewById<TextView>(R.id.storeName)!!.text = bean.business.c_name
        findViewById<TextView>(R.id.storeAddress)!!.text = bean.business.address
        phoneStr = bean.business.c_phone
        findViewById<ImageView>(R.id.phoneButton)!!.setOnClickListener(this)

        if (bean.goods.content_3 != null && !bean.goods.content_3.isEmpty()) {
            showView(findViewById<CardView>(R.id.orderContentLayout))
            goodsContentAdapter!!.setNewData(bean.goods.content_3)
        }

        val reserveItem = InstructItem()
        reserveItem.title = "预定说明"
        reserveItem.childs = GoodsUtil.sortReserve(bean.goods.tips)
        instructAdapter?.setNewData(mutableListOf(reserveItem))
    }

    /**
     * Inflates one masked contact row. The name's first character becomes "*" ("ABC" gives "*BC").
     * The id number keeps only its first and last characters around 11 asterisks
     * ("123456789012345678" gives "1***********8"). The row is appended to contactGroup.
     */
    private fun creatContactView(contact: OrderDetailBean.OrderChildBean.Contact) {
        val view = LayoutInflater.from(context).inflate(R.layout.activity_order_detail_contact_item, null)
        with(view){
            findViewById<TextView>(R.id.name_tv)!!.text = "*" +contact.name.substring(1)
            findViewById<TextView>(R.id.mobile_tv)!!.text =StringUtil.getPhone(contact.mobile)
            findViewById<TextView>(R.id.id_no)!!.text = contact.id_no.substring(0, 1)+"***********"+contact.id_no.substring(contact.id_no.length-1,contact.id_no.length)
            // Qualified with the activity because plain findViewById inside with(view) would
            // search the inflated row.
            this@FoodOrderDetailActivity.findViewById<LinearLayout>(R.id.contactGroup)!!.addView(view)
        }

    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when(view.id){
            R.id.unfoldTourist-> {
                // Expanded or collapsed state is read from the toggle's own label. Expanding
                // appends contacts 2..n. Collapsing removes every child after the first: with 3
                // contacts it removes 2 views.
                if((view as TextView).text.toString()=="展开"){
                    view.text="收起"
                    view.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.icon_fewer,0,0,0)
                    setContactLayout()
                }else{
                    val contacts = detailBean!!.order.contact
                    findViewById<LinearLayout>(R.id.contactGroup)!!.removeViews(1,contacts.size-1)
                    view.text="展开"
                    view.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.icon_expand,0,0,0)

                }
            }

            // Ignored before the first load. Used, uncommented goods open ScoreActivity with
            // request code 272; every other case opens the score list.
            R.id.commentButton->{
                if (detailBean == null) return
                if (isUsed) {
                    if ("0" == detailBean!!.order.is_comment) {
                        val comment = Intent(this, ScoreActivity::class.java)
                        comment.putExtra("id", detailBean!!.order.order_id)
                        comment.putExtra("REFRESH_ORDER","REFRESH_ORDER")
                        when(detailBean!!.goods.goods_type){
                            "1"-> comment.putExtra("bean", HomeTypeEnum.TICKER_TYPE)
                            "2"->comment.putExtra("bean", HomeTypeEnum.HOTEL_TYPE)
                            "3"->comment.putExtra("bean", HomeTypeEnum.FOOD_TYPE)
                            else->comment.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE)
                        }
                        // The title joins the business name and the goods name with "·".
                        comment.putExtra("title",  detailBean!!.business.c_name +"·"+ detailBean!!.goods.goods_name)
                        comment.putExtra("type",2)
                        startActivityForResult(comment, 272)
                    }else{
                        jumpScoreList()
                    }
                } else {
                    jumpScoreList()
                }
            }

            R.id.refundDetailButton->{
                // The choice rests on the label set by the success handler. Applying also requires
                // refund_status to parse to 0. Ticket orders without out_order_no show a toast
                // instead of opening RefundActivity.
                if (findViewById<TextView>(R.id.refundDetailButton)!!.text.toString() == "申请退款") {
                    if (Integer.parseInt(detailBean!!.order.refund_status) == 0) {
                        if("1" == detailBean!!.goods.goods_type){
                            if(TextUtils.isEmpty(detailBean!!.order.out_order_no)){
                                showToast("正在出票中，请稍后...")
                            }else{
                                val intent = Intent(this, RefundActivity::class.java)
                                intent.putExtra("id",orderNumber)
                                startActivityForResult(intent, 288)
                            }
                        }else{
                            val intent = Intent(this, RefundActivity::class.java)
                            intent.putExtra("id",orderNumber)
                            startActivityForResult(intent, 288)
                        }
                    }
                } else {
                    // The refund details screen is started without a request code, so no reload
                    // follows it.
                    val intent = Intent(this, RefundResultActivity::class.java)
                    intent.putExtra("id",orderNumber)
                    startActivity(intent)
                }

            }

            R.id.phoneButton->{
                if(TextUtils.isEmpty(phoneStr))return
                // The call intent is started only when the permission helper returns true; 272 is
                // passed as its request code.
                if (requestPermissions(Manifest.permission.CALL_PHONE,arrayOf(Manifest.permission.CALL_PHONE),272)) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:$phoneStr")
                    startActivity(intent)
                }
            }

            // Opens the map screen with the shop coordinates, name and address; any exception is
            // printed and ignored.
            R.id.storeAddress->{
                if (detailBean != null) {
                    try {
                        LocationActivity.startActivity(this,detailBean!!.business.longitude,
                                detailBean!!.business.latitude,detailBean!!.business.c_name,detailBean!!.business.address)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Requires detailBean to be loaded and contactGroup to already hold the first contact row;
     * adds every contact after the first.
     */
    private fun setContactLayout(){
        val contacts = detailBean!!.order.contact
        for (contactBean in contacts.subList(1,contacts.size)) {
            creatContactView(contactBean)
        }
    }

    /**
     * Opens the score list for this goods_id with type 2, mapping goods_type the same way as the
     * comment branch.
     */
    private fun jumpScoreList() {
        val comment = Intent(this, ScoreListActivity::class.java)
        comment.putExtra("id", detailBean!!.goods.goods_id)
        comment.putExtra("type", 2)
        comment.putExtra("*--------*", false)
        when(detailBean!!.goods.goods_type){
            "1"-> comment.putExtra("bean", HomeTypeEnum.TICKER_TYPE)
            "2"->comment.putExtra("bean", HomeTypeEnum.HOTEL_TYPE)
            "3"->comment.putExtra("bean", HomeTypeEnum.FOOD_TYPE)
            else->comment.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE)
        }

        startActivity(comment)
    }
    /**
     * 注意 这里是对应的setContentView
     */
    override fun initLayout() {
        // initView relies on this having run first: it looks views up in this layout and wraps
        // codeList in the code adapter.
        setContentView(R.layout.activity_orderdetail_food)
        codeList = mutableListOf()
        orderNumber = intent.getStringExtra("id")

    }

    /**
     * Only RESULT_OK results act. After 272 (comment) the order reloads and the comment button is
     * made unclickable until the reload returns. After 288 (refund) the order reloads and the
     * refund button is greyed but kept enabled and visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                272-> {
                    getDataFromServer()
                    findViewById<TextView>(R.id.commentButton)?.isClickable = false
                }
                288->{
                    getDataFromServer()
                    findViewById<TextView>(R.id.refundDetailButton)?.setTextColor(resources.getColor(R.color.color_999))
                    findViewById<TextView>(R.id.refundDetailButton)?.isEnabled=true
                    findViewById<TextView>(R.id.refundDetailButton)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getToolbarTitle(): String=  "订单详情"

    override fun getPresenter(): BasePresenter<*,*>? =null

    /**
     * Dialog cancel and confirm callbacks have no effect in this screen.
     */
    override fun onCancel() {
    }

    override fun onConfirm() {
    }

}
