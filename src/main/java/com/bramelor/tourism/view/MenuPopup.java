/*
 * Shows a PopupWindow, sized MATCH_PARENT both ways, below an anchor view, listing MenuBean items
 * in a vertical RecyclerView. The popup, adapter and views are built on the first show() and
 * reused, and each show() replaces the adapter data. Item-click and dismiss listeners may be set
 * before or after the first show. They are stored in fields and applied when the adapter or popup
 * is created, and are also passed straight to either one that already exists. Tapping the
 * background view closes the popup.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.MenuAdapter;
import com.bramelor.tourism.bean.MenuBean;

import java.util.List;

public class MenuPopup {

    private Context context;
    private PopupWindow popup;
    private MenuAdapter menuAdapter;
    private RecyclerView menuRecycler;
    /**
     * Kept so that a listener set before the adapter exists can be attached when the adapter is
     * created.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private PopupWindow.OnDismissListener dismissListener;

    public MenuPopup(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
        if (menuAdapter != null) {
            menuAdapter.setOnItemClickListener(clickListener);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        if (popup != null) {
            popup.setOnDismissListener(onDismissListener);
        }
    }

    public void show(View anchor, List<MenuBean> data) {
        if (popup == null) {
            View menuView = LayoutInflater.from(context).inflate(R.layout.view_pop_menu, null);
            bindViews(menuView);
            if (menuAdapter == null) {
                menuAdapter = new MenuAdapter();
                menuRecycler.setAdapter(menuAdapter);
                menuAdapter.setOnItemClickListener(itemClickListener);
            }
            // MATCH_PARENT in both dimensions lets the background view fill the popup and catch
            // taps outside the menu list.
            popup = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popup.setOnDismissListener(dismissListener);
        }
        // Data is replaced on every call, including reopenings.
        menuAdapter.setData(data);
        popup.showAsDropDown(anchor);
    }

    private void bindViews(View view) {
        menuRecycler = view.findViewById(R.id.recyclerViewMenu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecycler.setLayoutManager(layoutManager);
        view.findViewById(R.id.view_bg).setOnClickListener(v -> onBgClick(v));
    }

    private void onBgClick(View view) {
        close();
    }

    /**
     * Returns false before the first show(), since no popup exists yet.
     */
    public boolean isShow() {
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }

    public void close() {
        if (popup != null) {
            popup.dismiss();
        }
    }


}
