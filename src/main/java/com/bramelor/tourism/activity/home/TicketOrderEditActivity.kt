/*
 * Runs the order form for a ticket: the visitor picks a visit date, sets a ticket count and fills
 * in contacts, and the form then posts the order and opens payment. initData reads the goods id
 * and bean, and getDataFromServer loads the pre-buy ticket into mTicketBean, which sets up the
 * quick date items and the contact rows. A date chosen from a quick item or the picker goes
 * through onDateChange, which sets ticketDate, goodMax and mCalenderCell and then recomputes price
 * and rows. editContactSelects backs the editable contact rows and is kept in step with the
 * horizontal quick-contact strip. Contact edits made on other screens arrive through an event-bus
 * observer that is registered in initView and removed in onDestroy.
 */
package com.bramelor.tourism.activity.home

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.order.ContacsSelectActivity
import com.bramelor.tourism.activity.order.PayActivity
import com.bramelor.tourism.adapter.TicketContactQuickAdapter
import com.bramelor.tourism.adapter.TicketOrderEditContactAdapter
import com.bramelor.tourism.bean.CommodityDetail
import com.bramelor.tourism.bean.ContactBean
import com.bramelor.tourism.bean.CouponListBean
import com.bramelor.tourism.bean.OrderTicketprebuyRes
import com.bramelor.tourism.bean.OrderTicketprebuyRes.DaysBean
import com.bramelor.tourism.bean.OrderTicketprebuyRes.TicketBean
import com.bramelor.tourism.feature.home.ticket.ContactSelectDialog
import com.bramelor.tourism.data.model.GoodsDetailResopnse
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.mvp.BaseToolbarActivity
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.Logger
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.view.TicketDateCheckView
import com.bramelor.tourism.view.TicketDatePickerDialog as TickerDatePickerDialog
import com.bramelor.tourism.widget.DividerItemDecoration2
import com.bramelor.tourism.widget.MoneyTextView
import com.bramelor.tourism.widget.calender.CalenderCell
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

class TicketOrderEditActivity : BaseToolbarActivity<BasePresenter<*, *>>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from the intent; when true, the loaded ticket's need_id_card is forced to 1, so the
     * ID-card column shows and the ID checks in underOrder apply.
     */
    private var isTravelProduct: Boolean = false
    /**
     * Caps goodMax when the ticket has no per-order limit (sin_limitl == 0), and picks the "max 50
     * items" toast when adding past goodMax.
     */
    private val MAX_COUNT = 50
    /**
     * yyyy-MM-dd date of the chosen day, copied from the cell's extra in onDateChange; underOrder
     * refuses to submit while it is null or empty.
     */
    private var ticketDate: String? = null

    /**
     * Rows of the editable contact list, handed to contactEditAdapter at construction; placeholder
     * rows are made by createContactBean and carry isAuto.
     */
    private val editContactSelects = ArrayList<ContactBean>()
    private var contactEditAdapter: TicketOrderEditContactAdapter? = null
    private var contactQuickAdapter: TicketContactQuickAdapter? = null
    /**
     * Only checkHasCoupon reads this list; each entry is tested with checkValete.
     */
    private val mCoupons = ArrayList<CouponListBean.CouponBean>()
    /**
     * Supplies price and type for coupon thresholds and for the coupon screen; it stays null when
     * the "bean" extra is neither accepted goods class.
     */
    private var goodsBean: CommodityDetail.GoodsBean? = null
    private var goodsId: String? = null
    /**
     * Coupon returned by CouponSelectActivity (request 100); resetCountStatus drops it when goods
     * price × count falls below its use_condition.
     */
    private var couponBean: CouponListBean.CouponBean? = null
    /**
     * goodMax is set per chosen day in onDateChange, and goodMin is set from the ticket's min_num,
     * which the response handler forces to 1.
     */
    private var goodMax: Int = 0
    private var goodMin: Int = 0
    private var currCount: Int = 0
    private var hasCoupon: Boolean = false
    private var tipView: View? = null
    /**
     * Null until the pre-buy response arrives; most methods below dereference it with !!, so they
     * must only run after that.
     */
    private var mTicketBean: TicketBean? = null
    /**
     * Last chosen date cell; null means no date has been picked yet, and the add/reduce buttons
     * then only show a toast.
     */
    private var mCalenderCell: CalenderCell? = null
    /**
     * The picker's calendar is built from mTicketBean only on the first open of the "more" item;
     * later opens reuse it.
     */
    private var dateDialogHasInit: Boolean = false
    /**
     * Fixed-width yyyy-MM-dd strings are compared with DaysBean.date, so string order matches date
     * order in the compareTo checks.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private var datePickerDialog: TickerDatePickerDialog? = null
    /**
     * Lowest day price across all groups, shown on the "more" item when dates beyond the day after
     * tomorrow exist.
     */
    private var minPrice: Double = 0.0
    /**
     * Month/day label format for the quick date items.
     */
    private val dateShowFormat = SimpleDateFormat("MM月dd日")
    private var phone: String? = null
    /**
     * The four date items (today, tomorrow, day after, more) that setItemViewChecked treats as one
     * radio group.
     */
    private val radioChecks: MutableList<TicketDateCheckView> = ArrayList()

    override fun getToolbarTitle(): String {
        return "订单提交"
    }

    override fun initView() {
        super.initView()
        val isDefaultEnabled = false
        // The activity itself is the click listener; these ids are matched in onViewClick.
        findViewById<TextView>(R.id.addIv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.reduceIv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.buyView)!!.setOnClickListener(this)

        contactQuickAdapter = TicketContactQuickAdapter()
        // Tapping a quick contact works in one of two modes, depending on how many editable rows
        // exist (one row versus several).
        contactQuickAdapter!!.setOnItemClickListener { adapter, view, position ->
            run {
                val item = contactQuickAdapter?.getItem(position)!!
                val checkCount = editContactSelects.size
                // With a single row, tapping an already checked contact resets row 0 to a fresh
                // placeholder; otherwise row 0 becomes a copy of the tapped contact and
                // replaceSelects makes it the only check.
                if (checkCount == 1) {
                    //单个填写、编辑状态
                    if (contactQuickAdapter!!.hasContact(item)) {
                        editContactSelects[0] = createContactBean("0")
                        contactQuickAdapter?.claerContact(item)
                    } else {
                        editContactSelects[0] = ContactBean(item)
                        contactQuickAdapter?.replaceSelects(item)
                    }
                    contactEditAdapter?.notifyDataSetChanged()
                } else {
                    //批量选择、单个编辑状态
                    if (!contactQuickAdapter!!.hasContact(item) && contactQuickAdapter!!.getCheckCount() >= editContactSelects.size) {
                        showToast("最多只能选" + editContactSelects.size + "名")
                        return@setOnItemClickListener
                    }

                    // Unchecking removes the matching row (found through ContactBean equality) and
                    // appends a placeholder, so the row count stays equal to the ticket count;
                    // with 3 rows the new placeholder gets suffix "2" because the list has 2 rows
                    // after the removal.
                    if (contactQuickAdapter!!.hasContact(item)) { // 取消选中
                        contactQuickAdapter!!.claerContact(item)
                        editContactSelects.remove(item)
                        editContactSelects.add(createContactBean(editContactSelects.size.toString()))
                        contactEditAdapter!!.notifyDataSetChanged()
                    } else {

                        // Checking fills the first placeholder row (isAuto) with a copy of the
                        // contact; when there is no free placeholder, only the quick strip
                        // changes.
                        contactQuickAdapter!!.checkContacts(item)
                        for (i in 0 until editContactSelects.size) {
                            if (editContactSelects[i].isAuto) {
                                editContactSelects[i] = ContactBean(item)
                                break
                            }
                        }
                        contactEditAdapter!!.notifyDataSetChanged()
                    }

                }
                Logger.d("TAG", JSON.toJSONString(contactQuickAdapter?.data))
            }
        }
        // The quick-contact strip scrolls horizontally above the editable rows.
        findViewById<RecyclerView>(R.id.contactQuickRv)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.contactQuickRv)!!.adapter = contactQuickAdapter

        // The editable rows use this activity as the child-click listener, so taps on a row's
        // select button reach onItemChildClick.
        findViewById<RecyclerView>(R.id.contactRv)!!.layoutManager = LinearLayoutManager(activity)
        contactEditAdapter = TicketOrderEditContactAdapter(editContactSelects)
        contactEditAdapter!!.setOnItemChildClickListener(this)
        findViewById<RecyclerView>(R.id.contactRv)!!.addItemDecoration(DividerItemDecoration2(resources.getColor(R.color.color_EFF5F9), DensityUtils.dp2px(activity, 1f), DensityUtils.dp2px(activity, 10f), DensityUtils.dp2px(activity, 10f)))
        contactEditAdapter!!.bindToRecyclerView(findViewById(R.id.contactRv))
        tipView = findViewById(R.id.tipView)

        // Added in on-screen order; setItemViewChecked walks this list to uncheck the others.
        radioChecks.add(findViewById<TicketDateCheckView>(R.id.todayItemView)!!)
        radioChecks.add(findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!)
        radioChecks.add(findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!)
        radioChecks.add(findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!)

        datePickerDialog = TickerDatePickerDialog(this)
        // The picker can return any day, so the matching quick item is checked when the day is
        // today, tomorrow or the day after.
        datePickerDialog!!.setOnDateSelectListener(object : TickerDatePickerDialog.OnDateSelectListener {
            override fun onDateSelect(cell: CalenderCell?) {

                val cl = Calendar.getInstance()
                if (dateFormat.format(cl.timeInMillis) == cell!!.extra.date) {
                    setItemViewChecked(findViewById<TicketDateCheckView>(R.id.todayItemView)!!, true)
                }
                // cl is moved forward one day per check, so by the last comparison it holds the
                // day after tomorrow.
                cl.add(Calendar.DAY_OF_MONTH, 1)
                if (dateFormat.format(cl.timeInMillis) == cell!!.extra.date) {
                    setItemViewChecked(findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!, true)
                }
                cl.add(Calendar.DAY_OF_MONTH, 1)
                if (dateFormat.format(cl.timeInMillis) == cell!!.extra.date) {
                    setItemViewChecked(findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!, true)
                }
                // Any later day lands on the "more" item, e.g. a cell three days out compares
                // greater than the day-after-tomorrow string, so the item shows that day's label
                // and price.
                if (dateFormat.format(cl.timeInMillis).compareTo(cell!!.extra.date) < 0) {
                    findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.setMoreData(dateShowFormat.format(cell!!.timeInMillis), cell!!.extra.price)
                    setItemViewChecked(findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!, true)
                }

                // Routed through the same path as the quick items, so count limits and price
                // follow the picked day.
                onDateChange(cell)
            }

        })

        // Opens a multi-select dialog seeded with the current rows, limited to the current row
        // count.
        findViewById<TextView>(R.id.changeContactTv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ContactSelectDialog(this@TicketOrderEditActivity, contactEditAdapter!!.data as List<ContactBean>).apply {
                    setMaxSelectCount(contactEditAdapter!!.data.size)
                    setOnContactSelectedListener(object : ContactSelectDialog.OnContactSelectedListener {
                        override fun onContactSelected(contacts: MutableList<ContactBean>) {
                            // The first rows take the chosen contacts in order and any left-over
                            // rows become placeholders; e.g. with 3 rows and 1 chosen, rows 1 and
                            // 2 become placeholders with suffixes "1" and "2".
                            for (i in 0..editContactSelects.size - 1) {
                                if (i >= contacts.size) {
                                    editContactSelects[i] = createContactBean(i.toString())
                                } else {
                                    editContactSelects[i] = contacts.get(i)
                                }
                            }
                            contactEditAdapter?.notifyDataSetChanged()
                            contactQuickAdapter?.setCheckContacts(contacts)
                        }
                    })
                }.show()
            }
        })

        // A contact without an id makes the whole pre-buy data reload, which also resets the count
        // to 1 and trims the rows.
        observer = Observer { contact ->
            if (contact == null || TextUtils.isEmpty(contact.contact_id)) {
                getDataFromServer()
            } else {
                // indexOf relies on ContactBean equality; a known contact is replaced in place in
                // both lists, and an unknown one is appended to the quick strip only.
                val quickId = contactQuickAdapter!!.data.indexOf(contact)
                if (quickId >= 0) {
                    contactQuickAdapter!!.data[quickId] = contact
                    contactQuickAdapter!!.hasReplaceContact(contact)
                    contactQuickAdapter!!.notifyItemChanged(quickId)
                } else {
                    contactQuickAdapter!!.addData(contact)
                }
                val editIndex = editContactSelects.indexOf(contact)
                if (editIndex >= 0) {
                    editContactSelects[editIndex] = contact
                    contactEditAdapter!!.notifyItemChanged(editIndex)
                }
            }
        }
        // observeForever is not bound to the lifecycle, so onDestroy has to remove this observer
        // itself.
        LiveEventBus.get().with("action_edit_contact", ContactBean::class.java)
                .observeForever(observer as Observer<ContactBean>)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (observer != null) {
            // Uses the same channel key and type as the registration in initView so that the same
            // observer is removed.
            LiveEventBus.get().with("action_edit_contact", ContactBean::class.java)
                    .removeObserver(observer!!)
            observer = null
        }
    }

    /**
     * Held so the same instance registered in initView can be removed in onDestroy.
     */
    private var observer: Observer<ContactBean>? = null

    override fun initData() {
        // This id is sent to both the pre-buy request and orderBuy.
        goodsId = intent.getStringExtra("id")
        // A GoodsDetailResopnse bean is converted while keeping only price and type, which are the
        // only goods fields this screen reads.
        goodsBean = intent.getParcelableExtra<Parcelable>("bean").let { it as? CommodityDetail.GoodsBean   // the ticket popup and a travel product hand on their detail's goods
                ?: (it as? GoodsDetailResopnse.GoodsBean)?.let { g -> CommodityDetail.GoodsBean().apply { price = g.price; type = g.type } } }
        isTravelProduct = intent.getBooleanExtra("isTravelProduct", false);
        // The date items, count and contact rows are all set up from this response.
        getDataFromServer()
    }

    /**
     * Checking makes the target the only checked item in radioChecks; unchecking changes only the
     * target.
     */
    private fun setItemViewChecked(view: TicketDateCheckView, checked: Boolean) {
        if (checked) {
            for (v in radioChecks) {
                if (view == v) {
                    v.setChecked(checked)
                } else {
                    v.setChecked(checked.not())
                }
            }
        } else {
            view.setChecked(checked)
        }
        // resetMoreItem is called on the "more" item whenever another item is the target.
        if (findViewById<TicketDateCheckView>(R.id.moreDateItemView) != view) {
            findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.resetMoreItem()
        }
    }

    /**
     * A cell whose extra is null keeps the previous ticketDate and goodMax but still becomes
     * mCalenderCell.
     */
    private fun onDateChange(cell: CalenderCell) {
        if (cell.extra != null) {
            ticketDate = cell.extra.date
            // sin_limitl == 0 means no per-order limit, so the day's stock is capped at MAX_COUNT;
            // e.g. stock "8" gives 8, and with sin_limitl 5 the same day gives 5.
            if (mTicketBean!!.sin_limitl == 0) {
                goodMax = Math.min(cell.extra.num.toInt(), MAX_COUNT)
            } else {
                goodMax = Math.min(mTicketBean!!.sin_limitl, cell.extra.num.toInt())
            }
        }
        // A day with less room than the current count clamps the count and shrinks the contact
        // rows to match.
        if (currCount > goodMax) {
            currCount = goodMax
            findViewById<TextView>(R.id.countTv)!!.setText(currCount.toString())

            resetCountStatus()
            resetStatusImg(currCount)
            resetContactCount(currCount)

            if (contactEditAdapter!!.data.size > currCount) {
                resetContactCount(currCount)
            }
        }
        mCalenderCell = cell
        // Recomputes the label, the coupon validity and the price for the new day price.
        onCountChange()
    }

    override fun getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().orderTicketprebuy(goodsId))
                .subscribe(object : HttpObserver<OrderTicketprebuyRes>() {
                    override fun onHandleSuccess(response: OrderTicketprebuyRes) {
                        // Travel products always require an ID card, whatever the server sends.
                        if (isTravelProduct) {
                            response.ticket.need_id_card = 1;
                        }
                        // The server's minimum is overridden, so the reduce button can always go
                        // down to 1.
                        response.ticket.min_num = 1;
                        // Assigned before initQuickDateSelect and resetContactCount, which both
                        // dereference mTicketBean.
                        mTicketBean = response.ticket
                        contactEditAdapter
                                ?.setShowIdCard(mTicketBean!!.is_realname == 1 || mTicketBean!!.need_id_card == 1)
                        initQuickDateSelect(response.ticket)

                        findViewById<TextView>(R.id.goodsNameTv)!!.text = response.ticket.goods_name

                        // The count restarts at the minimum on every load, including reloads from
                        // the contact observer, and the rows are trimmed or padded to match.
                        goodMin = response.ticket.min_num
                        currCount = goodMin
                        resetContactCount(currCount)
                        findViewById<TextView>(R.id.countTv)!!.text = currCount.toString()
                        resetStatusImg(currCount)
                        // The divider above the quick strip is hidden when the ticket has no saved
                        // contacts.
                        if (response.contact == null || response.contact!!.isEmpty()) {
                            hidenView(findViewById(R.id.dividerContactView))
                        } else {
                            showView(findViewById(R.id.dividerContactView))
                            contactQuickAdapter?.setNewData(response.contact)
                        }
                    }
                })
    }

    /**
     * Finds the DaysBean for today, tomorrow and the day after by exact date-string match in every
     * schedule group, and sets each quick item to normal with a price or to abnormal with no price
     * and no click listener.
     */
    fun initQuickDateSelect(ticket: TicketBean) {
        var today: DaysBean? = null
        var tomorrow: DaysBean? = null
        var afterTomorrow: DaysBean? = null
        val todayCell: CalenderCell
        val tomorrowCell: CalenderCell
        val afterTomorrowCell: CalenderCell
        val showCl = Calendar.getInstance()
        todayCell = CalenderCell(showCl)
        var todayShow = dateFormat.format(showCl.timeInMillis)
        var todayDateShow = dateShowFormat.format(showCl.timeInMillis)
        // One Calendar is advanced a day at a time to build the three cells and their compare and
        // label strings.
        showCl.add(Calendar.DAY_OF_MONTH, 1)
        tomorrowCell = CalenderCell(showCl)
        var tomorrowShow = dateFormat.format(showCl.timeInMillis)
        var tomorrowDateShow = dateShowFormat.format(showCl.timeInMillis)
        showCl.add(Calendar.DAY_OF_MONTH, 1)
        afterTomorrowCell = CalenderCell(showCl)
        var afterTomorrowShow = dateFormat.format(showCl.timeInMillis)
        var afterTomorrowDateShow = dateShowFormat.format(showCl.timeInMillis)
        var hasMore = false
        for (item in ticket.goods_date) {
            for (dayInfo in item.days) {
                if (today == null) {
                    if (dayInfo.date == todayShow) {
                        today = dayInfo
                    }
                }
                if (tomorrow == null) {
                    if (dayInfo.date == tomorrowShow) {
                        tomorrow = dayInfo
                    }
                }
                if (afterTomorrow == null) {
                    if (dayInfo.date == afterTomorrowShow) {
                        afterTomorrow = dayInfo
                    }
                }
                // A day after the day after tomorrow sets hasMore; break leaves only the current
                // group's day loop, and the outer loop goes on with the next group.
                if (dayInfo.date.compareTo(afterTomorrowShow) > 0) {
                    hasMore = true
                    break
                }
            }
        }
        if (today != null) {
            findViewById<TicketDateCheckView>(R.id.todayItemView)!!.setStatus(TicketDateCheckView.STATUS_NORMAL)
            findViewById<TicketDateCheckView>(R.id.todayItemView)!!.setData("今天", todayDateShow, today!!.price)
            // A click only acts when the item is not yet checked: it checks it, attaches the day's
            // data to the cell and runs onDateChange.
            findViewById<TicketDateCheckView>(R.id.todayItemView)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (findViewById<TicketDateCheckView>(R.id.todayItemView)!!.isChecked().not()) {
                        setItemViewChecked(findViewById<TicketDateCheckView>(R.id.todayItemView)!!, findViewById<TicketDateCheckView>(R.id.todayItemView)!!.isChecked().not())
                        todayCell.extra = today
                        onDateChange(todayCell)
                    }
                }

            })
        } else {
            findViewById<TicketDateCheckView>(R.id.todayItemView)!!.setStatus(TicketDateCheckView.STATUS_ABNORMAL)
            findViewById<TicketDateCheckView>(R.id.todayItemView)!!.setData("今天", todayDateShow, "")
        }
        if (tomorrow != null) {
            findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.setStatus(TicketDateCheckView.STATUS_NORMAL)
            findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.setData("明天", tomorrowDateShow, tomorrow!!.price)
            findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.isChecked().not()) {
                        setItemViewChecked(findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!, findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.isChecked().not())
                        tomorrowCell.extra = tomorrow
                        onDateChange(tomorrowCell)
                    }
                }

            })
        } else {
            findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.setStatus(TicketDateCheckView.STATUS_ABNORMAL)
            findViewById<TicketDateCheckView>(R.id.tomorrowItemView)!!.setData("明天", tomorrowDateShow, "")
        }
        if (afterTomorrow != null) {
            findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.setStatus(TicketDateCheckView.STATUS_NORMAL)
            findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.setData("后天", afterTomorrowDateShow, afterTomorrow!!.price)
            findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.isChecked().not()) {
                        setItemViewChecked(findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!, findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.isChecked().not())
                        afterTomorrowCell.extra = afterTomorrow
                        onDateChange(afterTomorrowCell)
                    }
                }

            })
        } else {
            findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.setStatus(TicketDateCheckView.STATUS_ABNORMAL)
            findViewById<TicketDateCheckView>(R.id.afterTomorrowItemView)!!.setData("后天", afterTomorrowDateShow, "")
        }
        // The "more" item routes clicks to onViewClick, which opens the calendar picker.
        if (hasMore) {
            minPrice = Double.MAX_VALUE
            // Takes each group's cheapest day, comparing prices as floats, and keeps the lowest
            // across groups; today and the next two days are included too.
            ticket.goods_date.forEach { item ->
                minPrice = Math.min(minPrice, BigDecimal(item.days.minBy { it.price.toFloat() }?.price).toDouble())
            }
            findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.setStatus(TicketDateCheckView.STATUS_MORE)
            findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.setMinPrice(minPrice)
            findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.setOnClickListener(this)
        } else {
            findViewById<TicketDateCheckView>(R.id.moreDateItemView)!!.setStatus(TicketDateCheckView.STATUS_MORE_ABNORMAL)
        }
    }

    /**
     * True as soon as one coupon passes checkValete; an empty list gives false.
     */
    private fun checkHasCoupon(): Boolean {
        if (!mCoupons.isEmpty()) {
            for (couponBean in mCoupons) {
                if (checkValete(couponBean)) {
                    return true
                }
            }
            return false
        }
        return false

    }

    /**
     * A coupon applies when goods price × count reaches use_condition, "app" is in its platform
     * list, and its goods_type matches or is "0"; e.g. price 30 × 2 = 60 meets a condition of 50.
     */
    private fun checkValete(couponBean: CouponListBean.CouponBean): Boolean {
        if (couponBean.use_condition <= goodsBean!!.price.toBigDecimal().multiply(BigDecimal.valueOf(currCount.toLong())).toDouble()) {
            if (isSupportApp(couponBean.used_platform)) {
                if (couponBean.goods_type == goodsBean!!.type || couponBean.goods_type == "0") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Exact token match after splitting on commas: "x,app" passes, "apps" does not.
     */
    private fun isSupportApp(usedPlatform: String): Boolean {
        val split = usedPlatform.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        for (s in split) {
            if (s == "app")
                return true
        }
        return false
    }

    /**
     * When the ticket is both real-name and ID-required, there is one row per ticket; otherwise
     * only one row is kept, added as a placeholder when the list is empty.
     */
    private fun resetContactCount(currCount: Int) {
        if ((mTicketBean!!.is_realname == 1 && mTicketBean!!.need_id_card == 1)) {
            // Growing from 2 rows to a count of 4 gives addCount 2 and adds placeholders with
            // suffixes "0" and "1" at positions 2 and 3.
            val addCount = currCount - contactEditAdapter!!.data.size
            val insertPosition = contactEditAdapter!!.data.size
            if (addCount > 0) {
                val newCotacts: MutableList<ContactBean> = ArrayList()
                for (i in 0..addCount - 1) {
                    val newCotact = createContactBean(i.toString());
                    newCotacts.add(newCotact)
                }
                contactEditAdapter!!.data.addAll(newCotacts)
                contactEditAdapter!!.notifyItemRangeChanged(insertPosition, addCount)
            } else if (addCount < 0) {
                // Shrinking removes rows from the end, e.g. from 3 rows to a count of 1 it removes
                // index 2 and then index 1, and hands each removed row to the quick adapter's
                // checkContacts.
                for (i in 1..-addCount) {
                    val bean = contactEditAdapter!!.data[insertPosition - i] as ContactBean
                    contactEditAdapter!!.data.removeAt(insertPosition - i)
                    contactEditAdapter!!.notifyItemRemoved(insertPosition - i)
                    contactQuickAdapter!!.checkContacts(bean)
                }
            }
        } else {
            if (contactEditAdapter!!.data.size < 1) {
                val newCotact = createContactBean("00")
                contactEditAdapter!!.data.add(newCotact)
                contactEditAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * A placeholder row: the id is current millis plus "_" plus the given suffix, and name and
     * mobile are empty. isAuto marks the slot as free for a quick-contact tap to fill, and these
     * ids go into orderBuy's id list unchanged.
     */
    private fun createContactBean(position: String): ContactBean {
        val newCotact = ContactBean()
        newCotact.contact_id = (System.currentTimeMillis().toString() + "_" + position)
        newCotact.mobile = ""
        newCotact.name = ""
        newCotact.isAuto = true
        return newCotact
    }

    override fun initLayout() {
        setContentView(R.layout.activity_ticket_order_edit)
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when (view.id) {

            R.id.addIv -> {
                // Counts only change after a date is chosen, because goodMax comes from the chosen
                // day.
                if (mCalenderCell == null) {
                    showToast("请先选择日期")
                    return
                }
                // Past goodMax the toast explains why: goodMax has reached MAX_COUNT, stock is the
                // limit (max_num above num and the next count above num), or otherwise the
                // purchase limit.
                if (currCount + 1 <= goodMax) {
                    currCount = currCount + 1
                    onCountChange()
                } else if (goodMax >= MAX_COUNT) {
                    ToastUtils.showToast("最多购买" + MAX_COUNT + "件商品")
                } else if (mTicketBean!!.max_num > mTicketBean!!.num && currCount + 1 > mTicketBean!!.num) {
                    ToastUtils.showToast("商品库存不足")
                } else {
                    ToastUtils.showToast("超过限购数量")
                }
            }
            R.id.reduceIv -> {
                if (mCalenderCell == null) {
                    showToast("请先选择日期")
                    return
                }
                // goodMin is 1 because of the override in the pre-buy handler.
                if (currCount - 1 >= goodMin) {
                    currCount = currCount - 1
                    onCountChange()
                } else {
                    ToastUtils.showToast("数量不能再少了")
                }
            }
            R.id.moreDateItemView -> {
                if (mTicketBean != null) {
                    try {
                        if (!dateDialogHasInit) {
                            dateDialogHasInit = true
                            // Today stays selectable while the current time is at or before
                            // before_time (HH:mm); e.g. with a cutoff of 18:30, 18:20 and 18:30
                            // are allowed and 18:40 is not, and an empty before_time always allows
                            // it.
                            var enableSelectToday = false //对于当天的判断
                            val cl = Calendar.getInstance()
                            val hourOfDay = cl.get(Calendar.HOUR_OF_DAY)
                            val minte = cl.get(Calendar.MINUTE)
                            val today = dateFormat.format(Calendar.getInstance().timeInMillis);
                            if (!TextUtils.isEmpty(mTicketBean!!.before_time)) {
                                val timeSplit = mTicketBean!!.before_time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                val beforeHour = timeSplit[0].toInt();
                                if ((hourOfDay <= beforeHour)) {
                                    if (hourOfDay == beforeHour) {
                                        val beforeMinte = timeSplit[1].toInt();
                                        if (minte <= beforeMinte) {
                                            enableSelectToday = true
                                        }
                                    } else {
                                        enableSelectToday = true
                                    }
                                }
                            } else {
                                enableSelectToday = true
                            }
                            if (!enableSelectToday) { //不允许选择当天 则去掉
                                // Only the first day of the first group is checked, and removing
                                // it changes mTicketBean's own data, so the removal lasts after
                                // the dialog closes.
                                if (mTicketBean!!.goods_date[0].days[0].date == today) {
                                    mTicketBean!!.goods_date[0].days.remove(mTicketBean!!.goods_date[0].days[0])
                                }
                            }
                            // All groups are flattened into one day list for the calendar.
                            var ticketDateBeans = ArrayList<DaysBean>()
                            for (scheduleBean in mTicketBean!!.goods_date) {
                                ticketDateBeans.addAll(scheduleBean.days)
                            }
                            datePickerDialog!!.initCalender(ticketDateBeans)
                        }
                        datePickerDialog!!.show()
                        // Each open highlights the currently chosen cell, which may be null before
                        // any pick.
                        datePickerDialog!!.setSelectCalender(mCalenderCell)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            R.id.buyView -> {
                underOrder()
            }
            R.id.voucherTv -> {
                // The coupon screen gets the current coupon, the goods total (price × count) and
                // the goods type; the result returns under request code 100.
                val intent = Intent(this, CouponSelectActivity::class.java)
                intent.putExtra("bean", couponBean as Parcelable?)
                intent.putExtra("data", goodsBean!!.price.toBigDecimal().multiply(BigDecimal.valueOf(currCount.toLong())).toDouble())
                intent.putExtra("type", goodsBean!!.type)
                startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * Runs in this order: label, price and coupon validity first, then the contact rows for the
     * new count.
     */
    private fun onCountChange() {
        resetCountStatus()
        resetStatusImg(currCount)
        resetContactCount(currCount)
    }

    private fun resetStatusImg(ccunt: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A returned coupon is checked at once against the current total and can be dropped
        // straight away.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                couponBean = data!!.getParcelableExtra<CouponListBean.CouponBean>("bean")
                resetCountStatus()
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val news = data!!.getParcelableArrayListExtra<ContactBean>("list")
                val contactId = data.getStringExtra("id")
                if (news != null && !news.isEmpty()) {
                    for (i in editContactSelects.indices) {
                        if (editContactSelects[i].contact_id == contactId) {
                            editContactSelects[i] = news[0]
                        }
                    }
                    contactEditAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Checks run in order (date, cutoff time, at least one contact, first contact's name, mobile
     * and ID) and each failure stops at its own toast before anything is sent.
     */
    private fun underOrder() {
        if (TextUtils.isEmpty(ticketDate)) {
            ToastUtils.showToast("请选择使用日期！")
            return
        }
        if (checkBuyTime()) {
            return
        }
        val contacts: MutableList<ContactBean> = ArrayList()
        // Only the adapter's editContacts are submitted, not the placeholder rows in
        // editContactSelects.
        contacts.addAll(contactEditAdapter!!.editContacts)
        if (contacts.isNullOrEmpty()) {
            ToastUtils.showToast("请添加至少一位联系人")
            return
        }
        if (TextUtils.isEmpty(contacts[0].name)) {
            ToastUtils.showToast("请输入联系人姓名")
            return
        }
        if (TextUtils.isEmpty(contacts[0].mobile)) {
            ToastUtils.showToast("请输入联系人手机号")
            return
        }
        if (mTicketBean!!.need_id_card == 1 && !checkIdNo(contacts[0].id_no)) {
            return
        }
        // Real-name tickets need a name and a valid ID for every visitor, with 1-based visitor
        // numbers in the toasts; ID-only tickets need at least one contact with a non-empty ID.
        if (mTicketBean!!.is_realname == 1 && mTicketBean!!.need_id_card == 1) {
            for (i in contacts.indices) {
                if (TextUtils.isEmpty(contacts[i].name)) {
                    ToastUtils.showToast("请输入游客" + (i + 1) + "的姓名")
                    return
                } else if (!checkCommIdNo(contacts[i].id_no, i + 1)) {
                    return
                }
            }
        } else if (mTicketBean!!.need_id_card == 1) {
            var firstIndex = 0
            while (firstIndex < contacts.size) {
                if (!TextUtils.isEmpty(contacts[firstIndex].id_no)) {
                    break
                }
                firstIndex++
            }
            if (firstIndex >= contacts.size) {
                ToastUtils.showToast("请输入联系人身份证号")
                return
            }
        }

        // Ids are joined with commas and the trailing comma is removed, e.g. "a,b," becomes "a,b".
        val contactsIds: StringBuilder = StringBuilder()
        for (bean in contacts) {
            contactsIds.append(bean.contact_id)
            contactsIds.append(",")
        }
        if (contactsIds.length > 0) {
            contactsIds.deleteCharAt(contactsIds.length - 1)
        }

        var couponId: String? = null
        if (couponBean != null) {
            couponId = couponBean!!.coupon_id
            MobclickAgent.onEvent(activity, "orderedit_coupon_use")
        }

        // Each contact becomes a JSON object with name, mobile and id_no, and the array is sent as
        // one string.
        val users = JSONArray()
        for (bean in contacts) {
            val user = JSONObject()
            user["name"] = bean.name //姓名
            user["mobile"] = bean.mobile //手机号
            user["id_no"] = bean.id_no //身份证
            users.add(user)
        }

        val phone = SharedPreferencesTool.getInstance().phone
        // On success, payment opens with the returned order_no and this form closes, so going back
        // does not return to the filled form.
        RxHelper.getObservable(ApiClient.getApiService().orderBuy(goodsId, currCount, couponId, ticketDate, users.toJSONString(), contactsIds.toString(), phone))
                .subscribe(object : HttpObserver<JSONObject>(this) {
                    override fun onHandleSuccess(result: JSONObject) {
                        val intent = Intent(activity, PayActivity::class.java)
                        intent.putExtra("id", result.getString("order_no"))
                        intent.putExtra("isFirst", true)
                        startActivity(intent)
                        finish()
                    }
                })
    }

    /**
     * Returns true, after a toast, when the chosen day is exactly before_days after today and the
     * current time is past before_time.
     */
    private fun checkBuyTime(): Boolean {
        var timeHint = false
        val cl = Calendar.getInstance()
        val hourOfDay = cl.get(Calendar.HOUR_OF_DAY)
        val minte = cl.get(Calendar.MINUTE)
        val today = cl.get(Calendar.DAY_OF_YEAR);
        // Days are compared by day-of-year; e.g. with before_days 1 and a cutoff of 20:00,
        // choosing tomorrow at 21:15 is blocked, while at 20:00 exactly it is allowed.
        if (today + mTicketBean!!.before_days == mCalenderCell!!.dayOfYear) {
            if (!TextUtils.isEmpty(mTicketBean!!.before_time)) {
                val timeSplit = mTicketBean!!.before_time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val beforeHour = timeSplit[0].toInt();
                if ((hourOfDay >= beforeHour)) {
                    if (hourOfDay == beforeHour) {
                        val beforeMinte = timeSplit[1].toInt();
                        if (minte > beforeMinte) {
                            timeHint = true
                        }
                    } else {
                        timeHint = true
                    }
                }
            }
        }
        if (timeHint) {
            // The toast names the date before_days from today as the earliest date to buy after.
            cl.add(Calendar.DAY_OF_MONTH, mTicketBean!!.before_days)
            ToastUtils.showToast("亲，请购买" + dateFormat.format(cl.timeInMillis) + "之后的门票")
        }
        return timeHint
    }

    /**
     * index is the 1-based visitor number used in the toasts; an empty ID and a bad ID format each
     * get their own toast.
     */
    private fun checkCommIdNo(idNo: String, index: Int): Boolean {
        if (TextUtils.isEmpty(idNo)) {
            ToastUtils.showToast("请输入游客" + index + "的身份证号")
            return false
        } else if (!AppUtils.isIndentityCard(idNo)) {
            ToastUtils.showToast("游客" + index + "的身份号格式不正确哦")
            return false
        }
        return true
    }

    /**
     * Same checks as checkCommIdNo but for the first contact, with wording for the contact person.
     */
    private fun checkIdNo(idNo: String?): Boolean {
        if (TextUtils.isEmpty(idNo)) {
            ToastUtils.showToast("请输入联系人身份号")
            return false
        } else if (!AppUtils.isIndentityCard(idNo)) {
            ToastUtils.showToast("联系人身份号格式不正确哦~")
            return false
        }
        return true
    }

    private fun resetCountStatus() {
        findViewById<TextView>(R.id.countTv)!!.setText(currCount.toString())
        if (couponBean != null) {
            // The coupon threshold uses the goods bean's price, while the shown total below uses
            // the chosen day's price.
            if (goodsBean!!.price.toBigDecimal().multiply(BigDecimal.valueOf(currCount.toLong())).toDouble() < couponBean!!.use_condition) {
                couponBean = null
            }
        }
        // Before a date is picked only the count label updates and the price is left as it was.
        if (mCalenderCell?.extra == null) return
        // e.g. a day price of "25.5" with 3 tickets shows 76.5; a result of 0 or less is shown as
        // 0.
        val orderPrice = mCalenderCell!!.extra.price.toBigDecimal()
                .multiply(BigDecimal.valueOf(currCount.toLong()))
                .subtract(BigDecimal.valueOf(0.0))
                .toDouble()
        findViewById<MoneyTextView>(R.id.orderPriceTv)!!.setText("¥" + StringUtils.fomatMoneyZero("" + (if (orderPrice <= 0) 0.0 else orderPrice)))
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // Opens contact selection with all rows and this row's id, which comes back under
            // request 200 to say which row to replace.
            R.id.contactSelectTv -> {
                val intent = Intent(activity, ContacsSelectActivity::class.java)
                intent.putParcelableArrayListExtra("list", editContactSelects)
                intent.putExtra("id", (contactEditAdapter!!.data[position] as ContactBean).contact_id)
                startActivityForResult(intent, 200)
            }
        }
    }

}
