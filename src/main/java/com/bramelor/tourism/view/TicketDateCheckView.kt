/*
 * A selectable date tile that inflates its layout into itself and switches between a single-date
 * face and a "more dates" face by showing one sub-layout and hiding the other. setStatus picks the
 * face and whether its text is greyed. setData, setMoreData, setMinPrice and resetMoreItem fill in
 * the text. setChecked swaps the check icon and border and then notifies the listener. The field
 * minPrice is shared state: setMinPrice stores it so that resetMoreItem can restore the "more"
 * price after setMoreData has overwritten it.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bramelor.tourism.R
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.showView
import com.bramelor.tourism.widget.MoneyTextView

class TicketDateCheckView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var checked: Boolean = false
    private val normalTextColor: Int
    private val abnormalTextColor: Int
    private val normalPriceTextColor: Int
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var viewStatus = STATUS_NORMAL
    /**
     * Stays 0.0 until setMinPrice runs, so calling resetMoreItem first shows "¥0.00".
     */
    private var minPrice: Double = 0.toDouble()

    init {
        // attachToRoot is true, so the inflated children belong to this layout and every
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_ticket_date_check, this, true)

        // The colours are resolved once at construction and reused by every setStatus call.
        abnormalTextColor = context.resources.getColor(R.color.text_color_hint)
        normalTextColor = context.resources.getColor(R.color.text_color)
        normalPriceTextColor = context.resources.getColor(R.color.red)
    }

    /**
     * Runs in full on every call, even when the value has not changed, so the listener also hears
     * repeated states.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            context.showView(findViewById<View>(R.id.checkIv)!!)
            findViewById<View>(R.id.checkRootView)!!.setBackgroundResource(R.drawable.shape_corner_line_theme_5dp)
        } else {
            context.hidenView(findViewById(R.id.checkIv)!!)
            findViewById<View>(R.id.checkRootView)!!.setBackgroundResource(R.drawable.shape_corner_line_gray_5dp)
        }
        // The listener runs after the visuals are updated and receives this view.
        if (mOnCheckedChangeListener != null) mOnCheckedChangeListener!!.onCheckedChange(this, checked)
    }

    fun isChecked(): Boolean {
        return checked
    }

    /**
     * Only the four companion values change the display; any other value is stored but leaves the
     * views as they were.
     */
    fun setStatus(status: Int) {

        viewStatus = status

        if (status == STATUS_MORE) {
            context.showView(findViewById<View>(R.id.moreLayout)!!)
            context.hidenView(findViewById<View>(R.id.nomalLayout)!!)
            // The price is shown again because STATUS_MORE_ABNORMAL hides it.
            context.showView(findViewById<MoneyTextView>(R.id.priceMoreTv)!!)

        } else if (status == STATUS_NORMAL) {
            context.hidenView(findViewById<View>(R.id.moreLayout)!!)
            context.showView(findViewById<View>(R.id.nomalLayout)!!)

            // In the normal state the price gets the red colour and the day and date get the plain
            // text colour.
            findViewById<MoneyTextView>(R.id.priceTv)!!.setTextColor(normalPriceTextColor)
            findViewById<TextView>(R.id.dayTv)!!.setTextColor(normalTextColor)
            findViewById<TextView>(R.id.dateTv)!!.setTextColor(normalTextColor)

        } else if (status == STATUS_ABNORMAL) {
            context.hidenView(findViewById<View>(R.id.moreLayout)!!)
            context.showView(findViewById<View>(R.id.nomalLayout)!!)

            // In the abnormal state the price is greyed as well, along with the day and date.
            findViewById<MoneyTextView>(R.id.priceTv)!!.setTextColor(abnormalTextColor)
            findViewById<TextView>(R.id.dayTv)!!.setTextColor(abnormalTextColor)
            findViewById<TextView>(R.id.dateTv)!!.setTextColor(abnormalTextColor)

        } else if (status == STATUS_MORE_ABNORMAL) {

            context.showView(findViewById<View>(R.id.moreLayout)!!)
            context.hidenView(findViewById<View>(R.id.nomalLayout)!!)

            context.hidenView(findViewById<MoneyTextView>(R.id.priceMoreTv)!!)
            findViewById<TextView>(R.id.moreDateTv)!!.setTextColor(abnormalTextColor)
        }
    }

    /**
     * The price is formatted to two decimals, e.g. 12.5 becomes "¥12.50", and is kept for
     * resetMoreItem.
     */
    fun setMinPrice(minPrice: Double) {
        findViewById<MoneyTextView>(R.id.priceMoreTv)!!.setText("¥" + String.format("%.2f", minPrice))
        this.minPrice = minPrice
    }

    fun resetMoreItem() {
        // The " 起" suffix is added back only when it is empty, such as after setMoreData cleared
        // it, so it is never doubled.
        if (TextUtils.isEmpty(findViewById<MoneyTextView>(R.id.priceMoreTv)!!.suffix)) findViewById<MoneyTextView>(R.id.priceMoreTv)!!.suffix = " 起"
        findViewById<MoneyTextView>(R.id.priceMoreTv)!!.setText("¥" + String.format("%.2f", minPrice))
        // Restores the default "more dates" label.
        findViewById<TextView>(R.id.moreDateTv)!!.text = "更多日期"
    }

    interface OnCheckedChangeListener {
        fun onCheckedChange(view: TicketDateCheckView, check: Boolean)
    }

    /**
     * A null or empty title hides dayTv. The price string is used unformatted, e.g. "88" becomes
     * "¥88", and an empty price shows the "不可订" label instead.
     */
    fun setData(title: String?, date: String, price: String) {
        if (!TextUtils.isEmpty(title)) {
            context.showView(findViewById<View>(R.id.dayTv)!!)
            findViewById<TextView>(R.id.dayTv)!!.text = title
        } else {
            context.hidenView(findViewById(R.id.dayTv)!!)
        }
        findViewById<TextView>(R.id.dateTv)!!.text = date

        if (!TextUtils.isEmpty(price))
            findViewById<MoneyTextView>(R.id.priceTv)!!.text = "¥" + price
        else findViewById<MoneyTextView>(R.id.priceTv)!!.text = "不可订"
    }


    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.mOnCheckedChangeListener = listener
    }

    /**
     * Clears the suffix so the given price shows alone, e.g. "120" becomes "¥120". resetMoreItem
     * later puts the suffix back.
     */
    fun setMoreData(text: String, price: String) {
        findViewById<MoneyTextView>(R.id.priceMoreTv)!!.suffix = ""
        findViewById<MoneyTextView>(R.id.priceMoreTv)!!.text = "¥" + price
        findViewById<TextView>(R.id.moreDateTv)!!.setText(text)
    }


    /**
     * These plain ints are what setStatus compares against.
     */
    companion object {
        val STATUS_MORE = 1  //点击更多
        val STATUS_NORMAL = 2  //正常
        val STATUS_ABNORMAL = 3 //灰色
        val STATUS_MORE_ABNORMAL = 4  // 更多 灰色
    }
}
