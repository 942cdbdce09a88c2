/*
 * Bottom dialog that lists the user's saved contacts and lets them pick up to maxSelectCount of
 * them. The constructor seeds the selection from the passed list, skipping entries whose isAuto()
 * is true. It then fetches every page of contacts before filling the adapter. Tapping a row
 * toggles it in the shared selected list, which the adapter also reads to set each checkbox. On
 * confirm, the listener gets a new list built from the selection, and either button dismisses the
 * dialog.
 */
package com.bramelor.tourism.feature.home.ticket;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.bean.ContactBean;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从常用联系人中选择游客（多选，最多 maxSelectCount 位）
 */
public class ContactSelectDialog extends CustomDialog implements View.OnClickListener {
    /**
     * Read by toggle, updateCount, the adapter's checkbox and onClick. contains and remove use
     * ContactBean.equals, so preselected contacts match loaded rows only when equals treats them
     * as equal.
     */
    private final List<ContactBean> selected = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();
    private final TextView countView;
    /**
     * Defaults to 1. setMaxSelectCount does not trim a selection that is already larger than the
     * new limit.
     */
    private int maxSelectCount = 1;
    private OnContactSelectedListener listener;

    public ContactSelectDialog(Context context, List<ContactBean> current) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_select, null);
        countView = view.findViewById(R.id.contactSelectCountTv);
        view.findViewById(R.id.contactSelectCancelTv).setOnClickListener(this);
        view.findViewById(R.id.contactSelectConfirmTv).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.contactSelectRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener((a, v, position) -> toggle(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        if (current != null) {
            for (ContactBean contact : current) {
                // Contacts marked auto are left out of the starting selection.
                if (!contact.isAuto()) {
                    selected.add(contact);
                }
            }
        }
        // Starts at page 1 with an empty accumulator. The adapter is filled only once, after the
        // last page arrives.
        loadContacts(1, new ArrayList<>());
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        // Refreshes the counter so the new limit shows at once.
        updateCount();
    }

    public void setOnContactSelectedListener(OnContactSelectedListener listener) {
        this.listener = listener;
    }

    private void loadContacts(int page, List<ContactBean> contacts) {
        RxHelper.getObservable(ApiClient.getApiService().getContactsList(page))
                .subscribe(new HttpObserver<JSONObject>(getContext()) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        JSONArray list = data == null ? null : data.getJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                contacts.add(JSON.toJavaObject(list.getJSONObject(i), ContactBean.class));
                            }
                        }
                        // Fetches the next page while this page was non-empty and page_limit is
                        // above the current page. For example, with page_limit 3, pages 1 and 2
                        // recurse and page 3 calls setNewData with every contact gathered. A
                        // missing or empty list stops early and shows what was collected so far.
                        if (list != null && !list.isEmpty() && data.getIntValue("page_limit") > page) {
                            loadContacts(page + 1, contacts);
                        } else {
                            adapter.setNewData(contacts);
                        }
                    }
                });
    }

    private void toggle(ContactBean contact) {
        // A selected contact can always be removed. Adding one is refused with a toast once the
        // size reaches maxSelectCount, and the list is left unchanged.
        if (selected.contains(contact)) {
            selected.remove(contact);
        } else if (selected.size() >= maxSelectCount) {
            ToastUtils.showToast("最多只能选" + maxSelectCount + "名");
            return;
        } else {
            selected.add(contact);
        }
        // The whole list is redrawn because convert reads each row's checked state from selected.
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        countView.setText("已选" + selected.size() + "/" + maxSelectCount + "位游客");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contactSelectConfirmTv && listener != null) {
            List<ContactBean> result = new ArrayList<>();
            for (ContactBean contact : selected) {
                // The listener receives a new list of ContactBeans built from the selected ones,
                // not the dialog's own list.
                result.add(new ContactBean(contact));
            }
            listener.onContactSelected(result);
        }
        // Runs for cancel, and also for confirm whether or not a listener is set.
        dismiss();
    }

    private class ContactAdapter extends BaseQuickAdapter<ContactBean, TMBaseViewHolder> {

        ContactAdapter() {
            super(R.layout.item_contact_select);
        }

        @Override
        protected void convert(TMBaseViewHolder helper, ContactBean item) {
            // The checkbox is set from selected on every bind, so recycled rows show the right
            // state.
            helper.setText(R.id.contactSelectNameTv, item.getName())
                    .setText(R.id.contactSelectMobileTv, item.getMobile())
                    .setChecked(R.id.contactSelectCb, selected.contains(item));
        }
    }

    public interface OnContactSelectedListener {
        void onContactSelected(List<ContactBean> contacts);
    }
}
