/*
 * Lets the user add a new frequent traveller or edit an existing one, then saves it to the server.
 * The contact to edit arrives as the "bean" Parcelable extra and is read in getToolbarTitle, which
 * also picks the title. initData then fills the three fields from it, so it relies on that read
 * having happened first. Tapping sureTv validates the fields and calls saveContacts. On success it
 * broadcasts the resulting ContactBean on the "action_edit_contact" LiveEventBus channel, then
 * closes.
 */
package com.bramelor.tourism.feature.home.ticket

import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.ContactBean
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient as ApiServiceProvider
import com.bramelor.tourism.mvp.BasePresenter
import com.bramelor.tourism.mvp.BaseToolbarActivity
import com.bramelor.tourism.util.AppUtils
import kotlinx.android.synthetic.main.activity_contact_edit.*

/**
 * 常游客
 */
class ContactEditActivity : BaseToolbarActivity<BasePresenter<*, *>>() {
    override fun initLayout() {
        setContentView(R.layout.activity_contact_edit)
    }

    override fun initView() {
        super.initView()
        setRightTextListener("取消", View.OnClickListener { finishActivity() })
        sureTv.setOnClickListener {
            saveContactOpt()
        }
    }

    /**
     * 保存游客
     */
    private fun saveContactOpt() {
        //1.姓名
        val name = userNameEt.text.toString()
        // Checks run in the order name, mobile, ID number, and the first failure shows its toast
        // and stops the save; the mobile only has to be non-empty.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名")
            return
        }
        //2.手机号
        val mobile = mobileEt.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号")
            return
        }
        //3.身份证
        val idNo = idNoEt.text.toString()
        if (TextUtils.isEmpty(idNo) || !AppUtils.isIndentityCard(idNo)) {
            showToast("输入身份证号码格式不正确")
            return
        }
        // An empty contact id is sent for a new record, while an existing contact sends its own
        // contact_id.
        RxHelper.getObservable(ApiServiceProvider.getApiService().saveContacts(name, idNo, mobile, if (mContact == null) "" else mContact!!.contact_id))
                .subscribe(object : HttpObserver<JSONObject>(this) {
                    override fun onHandleSuccess(obj: JSONObject?) {
                        showToast("操作成功")
                        val contact = ContactBean()
                        contact.id_no = idNo
                        contact.mobile = mobile
                        contact.name = name
                        // New contacts take their id from the response's "id" field, and edited
                        // ones keep the id they arrived with.
                        contact.contact_id = if (mContact == null) obj?.getString("id") else mContact!!.contact_id
                        LiveEventBus.get().with("action_edit_contact").post(contact)
                        finishActivity()
                    }
                })
    }

    override fun initData() {
        userNameEt.setText(mContact?.name)
        idNoEt.setText(mContact?.id_no)
        mobileEt.setText(mContact?.mobile)
    }

    // Null means add mode; it is assigned only in getToolbarTitle.
    private var mContact: ContactBean? = null
    override fun getToolbarTitle(): String {
        mContact = intent.getParcelableExtra("bean")
        return if (mContact == null) "新增游客" else "编辑游客"
    }

    override fun getDataFromServer() {
    }

    override fun isSpeedyJump(): Boolean {
        return false
    }
}
