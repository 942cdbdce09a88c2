/*
 * Shows a pop-up menu's entries as text rows, drawing the selected entry in a darker color. The
 * caller replaces the entries through setData.
 */
package com.bramelor.tourism.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuBean,BaseViewHolder> {

    public MenuAdapter( ) {
        super(R.layout.view_pop_menu_item);
    }

    /**
     * Replaces every menu entry at once, so a caller can rebuild the menu when the options change.
     */
    public void setData(List<MenuBean> menuBeans) {
        replaceData(menuBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        bindMenu(helper, item);
    }

    protected void bindMenu(BaseViewHolder helper, MenuBean item) {
        TextView textView = helper.getView(R.id.menuText);
        textView.setText(item.getStr());
        // The color is set in both branches, so a recycled row does not keep the previous entry's
        // selected color.
        if (item.isSelect()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_333));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_999));
        }
    }
}
