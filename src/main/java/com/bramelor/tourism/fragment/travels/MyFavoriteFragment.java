/*
 * Lists the user's favorited travels with the paging and favorite toggling of NewTravelsFragment,
 * loaded once the page becomes visible. A long press asks for confirmation and then unfavorites
 * the item. When that succeeds, or when the detail screen reports the item is no longer a
 * favorite, the row is removed and the empty view appears if nothing is left. An allTravels
 * broadcast then makes the other travel lists refresh.
 */
package com.bramelor.tourism.fragment.travels;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.bean.TravelBean;
import com.bramelor.tourism.listener.ItemActionListener;
import com.bramelor.tourism.view.MessageDialog;

public class MyFavoriteFragment extends NewTravelsFragment implements ItemActionListener<TravelBean>, MessageDialog.ClickListener {

    private MessageDialog dialog;
    private TravelBean selectedItem;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfNeeded();
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        dataAdapter.setOnRecyclerViewItemLongClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void registerBroadcast() {

    }

    @Override
    protected void requestList(int page) {
        loaded = true;
        JSONObject params = buildCommonParams();
        params.put("page", page);
        http.okPost("http://api.travel.example/travel/myfav", params, 1, 1);
    }

    @Override
    protected void onFavChanged(int position) {
        showToast("取消成功");
        dataAdapter.remove(position);
        if (dataAdapter.getItemCount() < 1) {
            // Removing the last row switches to the empty view through the base handler.
            messageHandler.sendEmptyMessage(304);
        }
        getActivity().sendBroadcast(new Intent("allTravels"));
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int position, TravelBean data) {
        this.position = position;
        selectedItem = data;
        if (dialog == null) {
            dialog = new MessageDialog(getContext(), this);
        }
        dialog.setTitle("移除");
        dialog.show("确定从“我喜欢的”中移除？");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        dialog.close();
        toggleFavorite(position, selectedItem);
    }

    @Override
    protected void updateFromResult(Intent data) {
        // The default of 1 keeps the row when the detail screen returns no tag, and only -1
        // removes it.
        if (data.getIntExtra("tag", 1) == -1) {
            dataAdapter.remove(position);
            if (dataAdapter.getItemCount() < 1) {
                messageHandler.sendEmptyMessage(304);
            }
            getActivity().sendBroadcast(new Intent("allTravels"));
        }
    }
}
