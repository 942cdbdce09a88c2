/*
 * Shows the details of one order. initLayout reads the order id from the launching intent,
 * initView wires click listeners and list adapters, and initData creates the goods content adapter
 * and starts getDataFromServer. The success handler stores the response in detailBean, branches on
 * goods_type into setTicketUi, setFoodUi or setTravelProductUi, then fills the shared header, code
 * list, refund button and payment rows. onViewClick reads detailBean and the current text of the
 * refund and expand buttons, which act as UI state. Comment and refund screens are started for a
 * result, and onActivityResult reloads the order when they return RESULT_OK.
 */
package com.bramelor.tourism.activity.order

import android.Manifest
import android.app.Activity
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
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.mvp.BaseToolbarActivity
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.GoodsNavigator
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.view.MessageDialog
import com.bramelor.tourism.widget.DividerItemDecoration2
import com.bramelor.tourism.widget.MoneyTextView
import com.bramelor.tourism.widget.ScaleImageView
import java.util.ArrayList

/**
 * 订单详情
 */
class OrderDetailActivity : BaseToolbarActivity<BasePresenter<*,*>>(), MessageDialog.ClickListener {

    /**
     * Null until the first successful response, so click handlers that read it return early or
     * must only be reachable after loading.
     */
    private var detailBean: OrderDetailBean? = null
    /**
     * Set only by setFoodUi, so the phone button does nothing for other goods types or when the
     * business phone is empty.
     */
    private var phoneNumber: String? = null
    /**
     * Order id from the intent extra "id", used for the info request and passed on to the refund
     * screens.
     */
    private var orderNumber: String? = null
    /**
     * Becomes true once a response reports order_goods.is_used as "1" and is never set back, so a
     * reload cannot clear it.
     */
    private var isUsed: Boolean = false
    /**
     * Holds at most one element, because the success handler clears it and adds only
     * result.order_goods.
     */
    private var codeList: MutableList<OrderDiscountBean>? = null
    /**
     * Built in initView over codeList, so adding to codeList and calling notifyDataSetChanged is
     * how the list updates.
     */
    private var codeAdapter: OrderDiscountAdapter? = null

    /**
     * 商品描述
     */
    private var goodsContentAdapter: GoodsContentAdapter? = null;

    /**
     * 景点/门票使用
     */
    private var isLocalTicket = false

    /**
     * Starts true and is only ever cleared, when order_goods.is_used is "0". While it stays true,
     * the refund button is disabled even if refunds are allowed.
     */
    private var isAllUsed = true


    //旅游产品相关
    private var tripAdapter: TravelProductDetailTripAdapter? = null
    /**
     * Shared by all three goods-type layouts; each setter replaces its data with setNewData first,
     * so reloading does not stack sections.
     */
    private var instructAdapter: TravelProductDetailInstructAdapter? = null

    /**
     * codeList must exist before initView builds codeAdapter from it.
     */
    override fun initLayout() {
        setContentView(R.layout.activity_orderdetail)
        codeList = ArrayList()
        orderNumber = intent.getStringExtra("id")

    }

    /**
     * The activity itself is the listener for most buttons, and onViewClick has a branch for each
     * of those ids.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.storeAddress)!!.setOnClickListener(this)
        findViewById<CardView>(R.id.goodsLayout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (detailBean == null) return
                // Taps before the order loads are ignored; goods_type is parsed as an integer, so
                // it must be numeric here.
                GoodsNavigator.InstructSorter.launchGoodInfoUI(activity, Integer.parseInt(detailBean!!.goods.goods_type), detailBean!!.goods.goods_id)
            }
        })
        findViewById<TextView>(R.id.commentButton)!!.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.goodsCodeRv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.refundDetailButton)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.unfoldTourist)!!.setOnClickListener(this)
        // The adapter keeps a reference to codeList, which the success handler refills in place.
        codeAdapter = OrderDiscountAdapter(codeList)
        findViewById<RecyclerView>(R.id.goodsCodeRv)!!.adapter = codeAdapter


        findViewById<RecyclerView>(R.id.goodsContentRv)!!.layoutManager = LinearLayoutManager(this)

        tripAdapter = TravelProductDetailTripAdapter()
        findViewById<RecyclerView>(R.id.travelTripTipsRv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.travelTripTipsRv)!!.adapter = tripAdapter

        instructAdapter = TravelProductDetailInstructAdapter()
        findViewById<RecyclerView>(R.id.instructRv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.instructRv)!!.adapter = instructAdapter
        // Adds a 1dp divider between instruction sections.
        findViewById<RecyclerView>(R.id.instructRv)!!.addItemDecoration(DividerItemDecoration2(resources.getColor(R.color.divider_color), DensityUtils.dp2px(1f)))
    }

    /**
     * goodsContentAdapter starts empty and gets data only in setFoodUi, when content_3 is
     * non-empty.
     */
    override fun initData() {
        goodsContentAdapter = GoodsContentAdapter(null)
        findViewById<RecyclerView>(R.id.goodsContentRv)!!.adapter = goodsContentAdapter;
        getDataFromServer()
    }

    /**
     * Runs from initData and again from onActivityResult. Each run redraws the page from the new
     * response.
     */
    override fun getDataFromServer() {

        // The request is bound to this activity through RxHelper, and only the success path is
        // handled here.
        RxHelper.getObservable(ApiClient.apiService.getOrderInfo(orderNumber), this)
                .subscribe(object : HttpObserver<OrderDetailBean>(activity) {
                    override fun onHandleSuccess(result: OrderDetailBean) {
                        detailBean = result;
                        // A null goods_type is treated as "4", so null and every type except "1"
                        // and "3" get the travel product layout. For example, "2" also goes to
                        // setTravelProductUi.
                        when (result.goods.goods_type ?: "4") {
                            "1" -> {
                                setTicketUi(result)
                            }
                            "3" -> {
                                setFoodUi(result)
                            }
                            else ->{
                                setTravelProductUi(result)
                            }
                        }

                        // Closed or cancelled orders hide the redemption code card. Any other
                        // status shows it.
                        if (result.order.status == "close" || result.order.status == "cancel") {
                            hidenView(findViewById<CardView>(R.id.goodsCodeLayout))
                        } else {
                            showView(findViewById<CardView>(R.id.goodsCodeLayout))
                        }
                        // The adapter is configured with refund status, goods type and order
                        // status before the list is refreshed, so rows draw with current values.
                        codeAdapter!!.setType(result.order.refund_status)
                        codeAdapter!!.setGoodsType(result.goods.goods_type)
                        codeAdapter!!.setStatus(result.order.status)
                        codeList!!.clear()
                        codeList!!.add(result.order_goods)
                        codeAdapter!!.notifyDataSetChanged()
                        if (result.order_goods.is_used == "0") {
                            isAllUsed = false
                        }
                        //如果可以退款
                        if (result.order.refund_status == "0") {

                            // Ticket orders (type "1") always count as refundable. Other types
                            // parse can_refund, with empty meaning 1. For example, can_refund "0"
                            // gives a disabled, grey button.
                            val can_refund = if("1" == result.goods.goods_type){
                                1
                            }else{
                                if (!TextUtils.isEmpty(result.goods.can_refund)) (Integer.parseInt(result.goods.can_refund)) else 1//1可以退款
                            }
                            findViewById<TextView>(R.id.refundDetailButton)!!.text = "申请退款"
                            findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled =(can_refund == 1 )
                            findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(if (can_refund == 1) resources.getColor(R.color.text_color) else resources.getColor(R.color.color_999))

                            // Overrides the refundability above: if no response has reported the
                            // item unused, the button stays disabled and the validity text is
                            // greyed.
                            if (isAllUsed) {
                                findViewById<TextView>(R.id.validityTime)!!.setTextColor(resources.getColor(R.color.color_999))
                                findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = false
                                findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(resources.getColor(R.color.color_999))
                            }
                        } else {
                            findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = true
                            findViewById<TextView>(R.id.refundDetailButton)!!.text = "退款详情"
                            findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(resources.getColor(R.color.text_color))
                        }

                        // The validity range is shown only when both dates are present, formatted
                        // as begin, " 至 ", end.
                        if (!TextUtils.isEmpty(result.order.begin_date) && !TextUtils.isEmpty(result.order.valid_date)) {
                            findViewById<TextView>(R.id.validityTime)!!.setText(result.order.begin_date + " 至 " + result.order.valid_date)
                        }

                        if (!TextUtils.isEmpty(result.goods.goods_thumb)) {
                            ImageLoader2.glide(activity, result.goods.goods_thumb, findViewById<ScaleImageView>(R.id.head_icon))
                        }
                        if (!TextUtils.isEmpty(result.goods.goods_name)) {
                            findViewById<TextView>(R.id.head_name)!!.setText(result.goods.goods_name)
                        }
                        // goods_desc takes precedence. c_name is set only when there is no
                        // description, and then the view is hidden.
                        if (!TextUtils.isEmpty(result.goods.goods_desc)) {
                            findViewById<TextView>(R.id.head_content)!!.setText(result.goods.goods_desc)
                            findViewById<TextView>(R.id.head_content)!!.visibility = View.VISIBLE
                        } else if (!TextUtils.isEmpty(result.goods.c_name)) {
                            findViewById<TextView>(R.id.head_content)!!.visibility = View.GONE
                            findViewById<TextView>(R.id.head_content)!!.setText(result.goods.c_name)
                        }
                        if (!TextUtils.isEmpty(result.goods.price)) {
                            findViewById<MoneyTextView>(R.id.head_new_price)!!.setText("¥" + result.goods.price)
                        }
                        // The comment button is shown for used items that have no comment yet, and
                        // hidden once is_comment is "1".
                        if (result.order_goods.is_used == "1") {
                            isUsed = true
                            if ("1" == result.order.is_comment) {
                                hidenView(findViewById<TextView>(R.id.commentButton))
                            } else {
                                showView(findViewById<TextView>(R.id.commentButton))
                            }
                        } else if (result.order.is_used == "3") {
                            hidenView(findViewById<TextView>(R.id.commentButton))
                        }
                        // Re-enables the button that onActivityResult makes unclickable after a
                        // comment is submitted, once the reload's response arrives.
                        findViewById<TextView>(R.id.commentButton)!!.isClickable = true
                        //订单编号
                        findViewById<TextView>(R.id.orderNo)!!.setText(result.order.order_no)
                        //购买数量
                        findViewById<TextView>(R.id.goodsNumber)!!.setText(result.order.goods_num)

                        findViewById<TextView>(R.id.storePhone)!!.setText(result.order.mobile)

                        // The consumption row appears only when use_time is present. Otherwise it
                        // is collapsed.
                        if (!TextUtils.isEmpty(result.order.use_time)) {
                            findViewById<LinearLayout>(R.id.dissipateLayout)!!.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.dissipate)!!.setText(result.order.use_time)
                        } else {
                            findViewById<LinearLayout>(R.id.dissipateLayout)!!.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.payTime)!!.setText(result.order.pay_time)
                        // The discount row is shown only for a positive amount. For example, "0"
                        // or an empty string leaves it as it is.
                        if (!TextUtils.isEmpty(result.order.discount_money) && java.lang.Double.parseDouble(result.order.discount_money) > 0) {
                            showView(findViewById<LinearLayout>(R.id.discountLayout))
                            findViewById<TextView>(R.id.discountMoney)!!.setText("- ¥" + result.order.discount_money)
                        }
                        findViewById<TextView>(R.id.actualPayment)!!.setText("¥" + result.order.pay_money)
                        findViewById<TextView>(R.id.orderTotalPrice)!!.setText("¥" + result.order.total_money)

                    }
                })


    }

    /**
     * 设置旅游产品界面
     */
    private fun setTravelProductUi(bean:OrderDetailBean) {
        // Travel products hide the shop card and show the trip section.
        hidenView(findViewById<CardView>(R.id.shopLayout))
        showView(findViewById<LinearLayout>(R.id.tripLayout))

        val tripData: ArrayList<TravelProductTripItem> = ArrayList()
        // 按天分组行程
        val dataMap: MutableMap<String, MutableList<GoodsDetailResopnse.TravelTripBean>> = mutableMapOf()
        bean.goods.travel_trip.forEach {
            var tripItem: MutableList<GoodsDetailResopnse.TravelTripBean>? = dataMap[it.day]
            if (tripItem == null) {
                tripItem = ArrayList()
                dataMap[it.day] = tripItem
            }
            tripItem.add(it)
        }

        for ((k, v) in dataMap) {
            tripData.add(TravelProductTripItem(k, v))
        }

        // Replaces the trip list with one item per day group.
        tripAdapter?.setNewData(tripData)

        val reserve = InstructItem()
        reserve.title = "预定说明"
        reserve.childs = GoodsNavigator.InstructSorter.sortTravelProductReserve(bean.goods.tips)
        // setNewData clears earlier sections before the fee, refund and other sections are
        // appended in this order.
        instructAdapter?.setNewData(mutableListOf(reserve))

        val fee = InstructItem()
        fee.title = "费用说明"
        fee.childs = GoodsNavigator.InstructSorter.sortTravelProductFee(bean.goods.fee_tips)
        instructAdapter?.addData(fee)

        val refund = InstructItem()
        refund.title = "退款说明"
        refund.childs = GoodsNavigator.InstructSorter.sortTravelProductRefund(bean.goods.refund_tips)
        instructAdapter?.addData(refund)

        val otherTips = InstructItem()
        otherTips.title = "其他说明"
        otherTips.childs = GoodsNavigator.InstructSorter.sortTicketOther(bean.goods.ext_tips)
        instructAdapter?.addData(otherTips)

    }

    /**
     * 设置景点使用方式
     */
    private fun setTicketUi(bean: OrderDetailBean) {
        // Ticket orders hide the shop card. timeTv is built as "当天" + before_time + "前可以预定".
        hidenView(findViewById<CardView>(R.id.shopLayout))
        findViewById<TextView>(R.id.timeTv)!!.text = "当天" + bean.goods.before_time + "前可以预定"
        if (bean.order_goods != null) {
            // When the order line has neither an id nor a code, the code list is hidden and
            // isLocalTicket is set.
            if (TextUtils.isEmpty(bean.order_goods.order_goods_id) && TextUtils.isEmpty(bean.order_goods.code)) {
                isLocalTicket = true
                findViewById<RecyclerView>(R.id.goodsCodeRv)!!.visibility = View.GONE;
            }
        }
        showView(findViewById<CardView>(R.id.contactInfoLayout))
        // Clears contact rows first so a reload does not duplicate them.
        findViewById<LinearLayout>(R.id.contactGroup)!!.removeAllViews()
        val contactList = bean.order.contact
        if (contactList != null && contactList.size > 0) {
            // With a single contact there is nothing to expand, so the toggle is hidden.
            if (contactList.size == 1) {
                hidenView(findViewById<TextView>(R.id.unfoldTourist))
            }
            val onlyContact = contactList[0]
            addContactView(onlyContact)
            // If the toggle already reads "收起" (expanded) from before a reload, the other contacts
            // are re-added so the list matches the label.
            if (findViewById<TextView>(R.id.unfoldTourist)!!.text.toString() == "收起") addRemainingContacts()

        }
        // Five instruction sections are built in display order and set in one call, replacing any
        // earlier sections.
        var data: MutableList<InstructItem> = ArrayList()
        val reserve = InstructItem()
        reserve.title = "预订说明"
        reserve.childs = GoodsNavigator.InstructSorter.sortTicketReserve(bean.goods.tips)
        data.add(reserve)

        val fee = InstructItem()
        fee.title = "费用说明"
        fee.childs = GoodsNavigator.InstructSorter.sortTicketFee(bean.goods.fee_tips)
        data.add(fee)

        val use = InstructItem()
        use.title = "使用说明"
        use.childs = GoodsNavigator.InstructSorter.sortTicketUse(bean.goods.use_tips)
        data.add(use)

        val refund = InstructItem()
        refund.title = "退改说明"
        refund.childs = GoodsNavigator.InstructSorter.sortTicketRefund(bean.goods.refund_tips)
        data.add(refund)

        val otherTips = InstructItem()
        otherTips.title = "其他说明"
        otherTips.childs = GoodsNavigator.InstructSorter.sortTicketOther(bean.goods.ext_tips)
        data.add(otherTips)
        instructAdapter?.setNewData(data)
    }

    /**
     * Food orders show the shop card, store name, address and phone, plus the goods content list
     * when content_3 is non-empty.
     */
    fun setFoodUi(bean: OrderDetailBean) {
        showView(findViewById<CardView>(R.id.shopLayout))

        findViewById<TextView>(R.id.storeName)!!.setText(bean.business.c_name)
        findViewById<TextView>(R.id.storeAddress)!!.setText(bean.business.address)
        phoneNumber = bean.business.c_phone
        // The phone button gets its listener only here, so it responds only for food orders.
        findViewById<ImageView>(R.id.phoneButton)!!.setOnClickListener(this)
        if (bean.goods.content_3 != null && !bean.goods.content_3.isEmpty()) {
            showView(findViewById<CardView>(R.id.orderContentLayout))
            goodsContentAdapter!!.setNewData(bean.goods.content_3)
        }

        val reserve = InstructItem()
        reserve.title = "预定说明"
        reserve.childs = GoodsNavigator.InstructSorter.sortReserve(bean.goods.tips)
        // Only the booking section is shown for food, and it replaces any earlier sections.
        instructAdapter?.setNewData(mutableListOf(reserve))
    }

    /**
     * Inflates one contact row into contactGroup. The name is masked by replacing its first
     * character with "*".
     */
    private fun addContactView(onlyContact: OrderDetailBean.OrderChildBean.Contact) {
        val contactView = LayoutInflater.from(context).inflate(R.layout.activity_order_detail_contact_item, null)
        val nameView = contactView.findViewById<TextView>(R.id.name_tv)!!
        val phoneView = contactView.findViewById<TextView>(R.id.mobile_tv)!!
        val cardIdView = contactView.findViewById<TextView>(R.id.id_no)!!
        val idTextView = contactView.findViewById<TextView>(R.id.textView3)

        nameView.setText("*" + onlyContact.name.substring(1))
        // The ID-number row and its label are hidden when there is no ID number.
        phoneView.setText(StringUtils.getPhone(onlyContact.mobile))
        if (TextUtils.isEmpty(onlyContact.id_no)) {
            hidenView(cardIdView)
            hidenView(idTextView)
        } else {
            // Keeps only the first and last characters with eleven asterisks between them. For
            // example, an 18-character ID shows as its first character, eleven stars, then its
            // last character.
            cardIdView.setText(onlyContact.id_no.substring(0, 1) + "***********" + onlyContact.id_no.substring(onlyContact.id_no.length - 1, onlyContact.id_no.length))
        }
        findViewById<LinearLayout>(R.id.contactGroup)!!.addView(contactView)
    }

    /**
     * Dispatches clicks by view id after the base class handles them.
     */
    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when (view.id) {
            R.id.phoneButton -> {
                if (TextUtils.isEmpty(phoneNumber)) {
                    return
                }
                // Dials only when requestPermissions returns true. The value 272 is passed as the
                // permission request code.
                if (requestPermissions(Manifest.permission.CALL_PHONE, arrayOf(Manifest.permission.CALL_PHONE), 272)) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:" + phoneNumber!!)
                    startActivity(intent)
                }
            }
            R.id.storeAddress -> {
                if (detailBean == null) return
                // Any exception from opening the map screen is caught and only printed.
                try {
                    LocationActivity.startActivity(this, detailBean!!.business.longitude,
                            detailBean!!.business.latitude, detailBean!!.business.c_name,
                            detailBean!!.business.address)
                } catch (errs: Exception) {
                    errs.printStackTrace()
                }
            }
            R.id.commentButton -> {
                // Returns if the order has not loaded. A used item without a comment opens the
                // scoring screen for a result; otherwise the goods' score list opens.
                if ((detailBean ?: return).run {
                            isUsed && order.is_comment == "0"
                        }) {
                    val intent = Intent(this@OrderDetailActivity, ScoreActivity::class.java)
                    intent.putExtra("id", detailBean!!.order.order_id)
                    intent.putExtra("REFRESH_ORDER", "REFRESH_ORDER");
                    // Maps goods_type to the HomeTypeEnum value passed as "bean". This is the same
                    // mapping as in jumpScoreList, and unknown types get SPECIALTY_TYPE.
                    when (detailBean!!.goods.goods_type) {
                        "1" -> {
                            intent.putExtra("bean", HomeTypeEnum.TICKER_TYPE);
                        }
                        "2" -> {
                            intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);
                        }
                        "3" -> {
                            intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
                        }
                        "4" -> {
                            intent.putExtra("bean", HomeTypeEnum.TRAVEL_PRODUCT_TYPE);
                        }
                        else -> {
                            intent.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE);
                        }
                    }
                    intent.putExtra("title", detailBean!!.business.c_name + "·" + detailBean!!.goods.goods_name);
                    intent.putExtra("type", 2);
                    // Request code 272 is matched in onActivityResult to reload after scoring.
                    startActivityForResult(intent, 272)
                } else {
                    jumpScoreList()
                }
            }
            // The toggle's label is its state: "展开" means collapsed, so it expands; anything else
            // collapses.
            R.id.unfoldTourist -> {
                if (findViewById<TextView>(R.id.unfoldTourist)!!.text.toString() == "展开") {
                    findViewById<TextView>(R.id.unfoldTourist)!!.text = "收起"
                    findViewById<TextView>(R.id.unfoldTourist)!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fewer, 0, 0, 0)
                    addRemainingContacts()
                } else {
                    // Removes every contact row after the first. For example, with 3 contacts it
                    // removes the views at indexes 1 and 2.
                    findViewById<LinearLayout>(R.id.contactGroup)!!.removeViews(1, detailBean!!.order.contact.size - 1)
                    findViewById<TextView>(R.id.unfoldTourist)!!.text = "展开"
                    findViewById<TextView>(R.id.unfoldTourist)!!.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_expand, 0, 0, 0)
                }
            }
            R.id.refundDetailButton -> {
                // The label set by the success handler chooses the path. refund_status is checked
                // again before the refund form opens with request code 288.
                if (findViewById<TextView>(R.id.refundDetailButton)!!.text.toString() == "申请退款") {
                    if (Integer.parseInt(detailBean!!.order.refund_status) == 0) {
                        val intent = Intent(this@OrderDetailActivity, RefundActivity::class.java)
                        intent.putExtra("id", orderNumber)
                        startActivityForResult(intent, 288)
                    }
                } else {
                    val intent = Intent(this@OrderDetailActivity, RefundResultActivity::class.java)
                    intent.putExtra("id", orderNumber)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Adds contacts from index 1 to the end. With one contact the range 1..0 is empty, so nothing
     * is added. detailBean must be loaded.
     */
    private fun addRemainingContacts() {
        val contactList = detailBean!!.order.contact
        val indexRe = contactList.size
        (1..(indexRe - 1)).forEach {
            addContactView(contactList[it])
        }
    }


    /**
     * Opens the score list for this goods id with the same goods-type mapping as the comment
     * branch.
     */
    private fun jumpScoreList() {
        val intent = Intent(this@OrderDetailActivity, ScoreListActivity::class.java)
        intent.putExtra("id", detailBean!!.goods.goods_id)
        intent.putExtra("type", 2)
        intent.putExtra("*--------*", false);
        when (detailBean!!.goods.goods_type) {
            "1" -> {
                intent.putExtra("bean", HomeTypeEnum.TICKER_TYPE);
            }
            "2" -> {
                intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);
            }
            "3" -> {
                intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
            }
            "4" -> {
                intent.putExtra("bean", HomeTypeEnum.TRAVEL_PRODUCT_TYPE);
            }
            else -> {
                intent.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE);
            }
        }
        startActivity(intent)
    }

    /**
     * Only RESULT_OK results act. Both branches reload the order, and the response then rewrites
     * the buttons touched here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                272 -> {
                    getDataFromServer()
                    // Blocks repeat taps until the reload's success handler sets the button
                    // clickable again.
                    findViewById<TextView>(R.id.commentButton)!!.isClickable = false;
                }
                288 -> {
                    getDataFromServer()
                    // Keeps the refund button visible, enabled and grey until the reloaded status
                    // relabels and recolours it.
                    findViewById<TextView>(R.id.refundDetailButton)!!.setTextColor(resources.getColor(R.color.color_999))
                    findViewById<TextView>(R.id.refundDetailButton)!!.isEnabled = true
                    findViewById<TextView>(R.id.refundDetailButton)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getToolbarTitle(): String {
        return "订单详情"
    }

    /**
     * MessageDialog callbacks have no action in this screen.
     */
    override fun onCancel() {

    }

    override fun onConfirm() {
    }

    /**
     * No presenter is used. The order request is made directly in getDataFromServer.
     */
    override fun getPresenter(): BasePresenter<*, *>? {
        return null
    }
}
