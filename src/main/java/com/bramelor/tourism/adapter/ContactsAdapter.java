/*
 * Binds ContactBean entries into contact rows with a checkbox, name, mobile and ID number, plus
 * change and delete buttons whose taps go to the host's child click listener.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ContactBean;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<ContactBean, TMBaseViewHolder> {

    public ContactsAdapter(@Nullable List<ContactBean> data) {
        super(R.layout.activity_contacts_list_item, data);
    }

    @Override
    protected void convert(TMBaseViewHolder holder, ContactBean bean) {
        // The checkbox first mirrors isSelect; the locked branch below can override this and force
        // it checked.
        if (bean.isSelect()) {
            holder.setChecked(R.id.checkBox, true);
        } else {
            holder.setChecked(R.id.checkBox, false);
        }
        // A locked row is disabled and unclickable, with the checkbox checked but hidden and
        // is_select_tv shown. The else branch restores every one of these properties, since
        // holders are reused across rows.
        if (bean.isnoselect()) {
            holder.itemView.setEnabled(false);
            holder.itemView.setClickable(false);
            holder.setChecked(R.id.checkBox, true);
            holder.setVisible(R.id.checkBox, false);
            holder.setVisible(R.id.is_select_tv, true);
        } else {
            holder.setVisible(R.id.checkBox, true);
            holder.setVisible(R.id.is_select_tv, false);
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
        }
        holder.addOnClickListener(R.id.changeIv);
        holder.addOnClickListener(R.id.deleteIv);
        holder.setText(R.id.name, bean.getName())
                .setText(R.id.mobile, bean.getMobile())
                .setText(R.id.cardNo, bean.getId_no());
    }
}
