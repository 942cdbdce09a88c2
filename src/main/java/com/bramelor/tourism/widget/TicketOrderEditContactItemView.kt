/*
 * A form row for one visitor on a ticket order: it inflates a layout with name, phone and ID-card
 * fields and keeps a ContactBean held in contactData in step with what is typed. setData fills the
 * fields, which fires the text listeners before the new bean is assigned, so on the first call
 * those writes are skipped. It then stores the new bean and tags the view with it. After that,
 * each edit writes the matching bean field and relabels the select button.
 */
package com.bramelor.tourism.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.ContactBean
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.showView

/**
 * 门票订单编辑-游客Item
 */
class TicketOrderEditContactItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), TextWatcher {

    private lateinit var etName: EditText
    private lateinit var etPhone: EditText
    private lateinit var etIDCard: EditText
    /**
     * Zero-based index of this row in the visitor list, set by setData.
     */
    private var mPosition = 0
    /**
     * Readable from outside but assigned only in setData; the text listeners mutate this same
     * instance.
     */
    var contactData: ContactBean? = null
        private set

    private var preContactId: String? = null
    var contactSelectTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tticket_order_edit_contact_item, this, true)

        contactSelectTv = findViewById(R.id.contactSelectTv)!!

        //姓名
        etName = findViewById(R.id.contactNameEt)!!
        // checkTip runs before the null check, so the button label updates even before setData has
        // been called.
        etName.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkTip()
                contactData?.let {
                    it.name = s.toString()
                    resetContactId()
                }
            }
        })
        //手机号
        etPhone = findViewById(R.id.contactPhoneEt)!!
        etPhone.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkTip()
                contactData?.let {
                    it.mobile = s.toString()
                    resetContactId()
                }
            }
        })
        //身份证号
        etIDCard = findViewById(R.id.contactCardNoEt)!!
        etIDCard.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkTip()
                contactData?.let {
                    it.id_no = s.toString()
                    resetContactId()
                }
            }
        })
        // Validation runs only when focus leaves the field, and a bad value only shows a toast;
        // the text and the bean keep it.
        etIDCard.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!AppUtils.isIndentityCard(etIDCard.text.toString())) {
                    ToastUtils.showToast("身份证号码格式不正确哦~")
                }
            }
        }
    }

    /**
     * 刷新按钮状态
     */
    private fun checkTip() {
        // A single non-empty field is enough for the change label; the add label shows only when
        // all three fields are empty.
        if (!TextUtils.isEmpty(etName.text) || !TextUtils.isEmpty(etPhone.text) || !TextUtils.isEmpty(etIDCard.text)) {
            contactSelectTv.text = "更换"
        } else {
            contactSelectTv.text = "添加"
        }
    }

    fun setData(contactBean: ContactBean, position: Int) {
        etName.setText(contactBean.name)
        etPhone.setText(contactBean.mobile)
        etIDCard.setText(contactBean.id_no)
        // Built after the setText calls, so the listeners they trigger write into the previous
        // bean, or into nothing on the first call, not into this one.
        contactData = ContactBean(contactBean)
        // Lets code holding only the view fetch the edited bean with getTag(R.id.bean).
        setTag(R.id.bean, contactData)
        preContactId = contactData!!.contact_id
        this.mPosition = position
        // Both branches set the same label, for example position 2 gives visitor 3; only the first
        // row shows the attention tip.
        if (this.mPosition == 0) {
            val contactNameTipTV = findViewById<TextView>(R.id.contactNameTipTv)!!
            contactNameTipTV.text = "游客" + (this.mPosition + 1) + "(联系人)"
            showAttention()
        } else {
            val contactNameTipTV = findViewById<TextView>(R.id.contactNameTipTv)!!
            contactNameTipTV.text = "游客" + (this.mPosition + 1) + "(联系人)"
            hidenAttention()
        }

    }

    /**
     * 显示或隐藏身份证输入框
     *
     * @param isShowIdCard 是否显示
     */
    fun setShowIdCard(isShowIdCard: Boolean) {
        // The ID label and its input are toggled together so a label is never left without its
        // field.
        if (isShowIdCard) {
            val contactCardNoTipTV = findViewById<TextView>(R.id.contactCardNoTipTv)!!
            context.showView(contactCardNoTipTV)
            context.showView(etIDCard)
        } else {
            val contactCardNoTipTV = findViewById<TextView>(R.id.contactCardNoTipTv)!!
            context.hidenView(contactCardNoTipTV)
            context.hidenView(etIDCard)
        }
    }

    private fun showAttention() {
        val contactTipTV = findViewById<TextView>(R.id.contactTipTv)!!
        contactTipTV.visibility = View.VISIBLE
    }

    private fun hidenAttention() {
        val contactTipTV = findViewById<TextView>(R.id.contactTipTv)!!
        contactTipTV.visibility = View.GONE
    }

    /**
     * Empty callbacks that satisfy the TextWatcher interface the view declares.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}

    /**
     * 联系人信息被编辑后调用，目前不做处理
     */
    private fun resetContactId() {

    }

    /**
     * Supplies empty before and after callbacks so each field listener overrides only
     * onTextChanged; being inner, its subclasses can reach checkTip and contactData.
     */
    private abstract inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }
}
