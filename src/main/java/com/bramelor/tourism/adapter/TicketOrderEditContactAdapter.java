/*
 * Lists editable contact rows for a ticket order. Each row is bound into a
 * TicketOrderEditContactItemView together with its data index and whether the ID card field is
 * shown. A tap on a row's contact selector is passed to the item-child click listener with that
 * index. getEditContacts collects the current contacts, taking each from the tagged bean of the
 * row on screen when that row is bound and from the data list otherwise.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ContactBean;
import com.bramelor.tourism.widget.TicketOrderEditContactItemView;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderEditContactAdapter extends BaseQuickAdapter {

    private boolean showIdCard = true;

    public TicketOrderEditContactAdapter(@Nullable List data) {
        super(R.layout.item_ticket_order_edit_contact, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Supplies TMBaseViewHolder so that the cast in convert holds for every row.
        return new TMBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertContact((TMBaseViewHolder) baseViewHolder, (ContactBean) o);
    }

    protected void convertContact(final TMBaseViewHolder helper, ContactBean item) {
        // indexOf relies on equals, so with duplicate contacts every copy gets the index of the
        // first match; the result is a data index with no header offset.
        final int position = getData().indexOf(item);
        TicketOrderEditContactItemView view = helper.getView(R.id.itemView);
        view.setData(item, position);
        view.setShowIdCard(showIdCard);
        view.getContactSelectTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(TicketOrderEditContactAdapter.this, view, position);
                }
            }
        });
    }

    public List<ContactBean> getEditContacts() {
        List<ContactBean> contacts = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            contacts.add(getEditContact(i));
        }
        return contacts;
    }

    public ContactBean getEditContact(int pos) {
        // The data index is shifted by the header count to reach the adapter position; for
        // example, index 2 with one header looks up position 3.
        RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(pos + getHeaderLayoutCount());
        // A row scrolled off screen has no holder, so its bean comes from mData instead of the
        // row's R.id.bean tag.
        return holder != null ? (ContactBean) holder.itemView.getTag(R.id.bean) : (ContactBean) mData.get(pos);
    }

    public void setShowIdCard(boolean show) {
        showIdCard = show;
        // Rebinds every row so each item view picks up the new flag.
        notifyDataSetChanged();
    }
}
