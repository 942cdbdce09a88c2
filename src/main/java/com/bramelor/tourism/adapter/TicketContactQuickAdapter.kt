/*
 * Shows contacts as selectable chips and keeps a separate list of selected contacts, which
 * bindContact reads to choose each row's background and check mark. Every method that changes that
 * list, except hasReplaceContact, ends in notifyDataSetChanged so visible rows rebind. All
 * membership checks rely on ContactBean equality.
 */
package com.bramelor.tourism.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.ContactBean

/**
 * 门票--常用联系人列表
 *
 */
class TicketContactQuickAdapter : BaseQuickAdapter<ContactBean, TMBaseViewHolder>(R.layout.item_ticket_contact_quick) {
    //以选购联系人
    private val selectedContacts = ArrayList<ContactBean>()

    companion object {
        const val TYPE_CONTACT = 0
        const val TYPE_EDIT = 1
    }

    override fun convert(holder: TMBaseViewHolder, item: ContactBean) {
        bindContact(holder, item)
    }


    protected fun bindContact(helper: TMBaseViewHolder, item: ContactBean) {
        helper.setText(R.id.contactNameTv, item.name)
        //已经选中
        if (selectedContacts.contains(item)) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.shape_corner_line_theme_5dp)
                    .setVisible(R.id.contactCheckCb, true)
        } else {//未选中
            helper.setBackgroundRes(R.id.rootView, R.drawable.shape_corner_line_gray_5dp)
                    .setGone(R.id.contactCheckCb, false)
        }
    }

    /**
     * 被选中联系人缓存
     */
    fun getMSelectCaches(): List<ContactBean> {
        // Returns the backing list itself, so the caller sees later selection changes.
        return selectedContacts
    }

    /**
     * 联系人勾选
     */
    fun checkContacts(contact: ContactBean) {
        // Toggles the contact: one not yet selected is appended and one already selected is
        // removed, so two calls restore the original state.
        if (selectedContacts.indexOf(contact) < 0) {
            selectedContacts.add(contact)
        } else {
            selectedContacts.remove(contact)
        }
        notifyDataSetChanged()
    }

    /**
     * 联系人勾选
     */
    fun checkContacts(contacts: List<ContactBean>) {
        // Each element toggles separately and triggers its own full refresh, so an input of [A, A]
        // leaves A unselected.
        contacts.forEach {
            checkContacts(it)
        }
    }

    /**
     * 是否存在联系人
     */
    fun hasContact(contact: ContactBean): Boolean {
        return selectedContacts.contains(contact)
    }

    /**
     * 设置选中联系人
     */
    fun setCheckContacts(contacts: List<ContactBean>) {
        selectedContacts.clear()
        selectedContacts.addAll(contacts)
        notifyDataSetChanged()
    }

    /**
     * 选中联系人数量
     */
    fun getCheckCount(): Int {
        return selectedContacts.size
    }

    //替换选中联系人
    fun replaceSelects(contact: ContactBean) {
        selectedContacts.clear()
        selectedContacts.add(contact)
        notifyDataSetChanged()
    }

    /**
     * 取消勾选某个联系人
     */
    fun claerContact(contact: ContactBean) {
        selectedContacts.remove(contact)
        notifyDataSetChanged()
    }

    //替换选中联系人
    fun hasReplaceContact(contact: ContactBean) {
        val indexOf = selectedContacts.indexOf(contact)
        if (indexOf >= 0) {
            // Puts the passed instance in place of the equal entry without a refresh, so rows keep
            // their current binding until the next notify.
            selectedContacts[indexOf] = contact
        }
    }

}
