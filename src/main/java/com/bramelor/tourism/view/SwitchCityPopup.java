/*
 * Shows a full-screen popup with two linked lists: a root list of areas and a child list of the
 * selected area's entries. Picking a root item rebuilds the child list. Picking a child reports
 * the selected root and child to a listener and dismisses. Data is loaded through setAreas, which
 * fills the root list and selects its first item.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.StationSearchChildAdapter;
import com.bramelor.tourism.adapter.StationSearchRootAdapter;
import com.bramelor.tourism.bean.SearchListRes;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityPopup extends PopupWindow {
    private RecyclerView rootList;
    private RecyclerView childList;
    private StationSearchRootAdapter rootAdapter;
    private StationSearchChildAdapter childAdapter;
    private OnCitySelectListener citySelectListener;

    /**
     * Kept alongside the adapter's own copy; both lists read their data from the adapters.
     */
    private List<SearchListRes.AreaTotal> areas;

    public SwitchCityPopup(Context context) {
        super(context);
        this.setupWindow(context);
        this.setContentView(this.createContentView(context));
    }

    private void setupWindow(Context context) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x88000000));
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_switch_city, null);
        // The content fills the window, so a tap outside both lists reaches the root view and
        // dismisses.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootList = (RecyclerView) contentView.findViewById(R.id.stationRootList);
        rootList.setLayoutManager(new LinearLayoutManager(context));
        childList = (RecyclerView) contentView.findViewById(R.id.stationChildList);
        childList.setLayoutManager(new LinearLayoutManager(context));
        rootAdapter = new StationSearchRootAdapter(R.layout.item_station_root);
        rootAdapter.openLoadAnimation();
        rootAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The root adapter's select position is the only record of which area is chosen,
                // and the child click reads it back.
                selectRootPosition(position);
            }
        });
        rootList.setAdapter(rootAdapter);

        childAdapter = new StationSearchChildAdapter(R.layout.item_station_child);
        childAdapter.openLoadAnimation();
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (citySelectListener != null) {
                    // The reported area is the one the root adapter marks as selected, paired with
                    // the tapped child. Child position 0 is the extra entry added in
                    // selectRootPosition.
                    citySelectListener.onCitySelect((SearchListRes.AreaTotal) rootAdapter.getData().get(rootAdapter.getSelectPos()),
                            (SearchListRes.AreaTotal.ChildBean) childAdapter.getData().get(position));
                }
                dismiss();
            }
        });
        childList.setAdapter(childAdapter);

        return contentView;
    }

    private void selectRootPosition(int pos) {
        // Tapping the area that is already selected does nothing, so the child list is not
        // rebuilt.
        if (rootAdapter.getSelectPos() != pos) {
            List<SearchListRes.AreaTotal.ChildBean> childBeanList = new ArrayList<>();
            // The child list always starts with an extra entry built from an empty first argument,
            // the all label and the area's total. The area's own children follow when it has any,
            // so an area with three children gives four rows.
            SearchListRes.AreaTotal.ChildBean rootChildBean = new SearchListRes.AreaTotal.ChildBean("", "全部",
                    ((SearchListRes.AreaTotal) rootAdapter.getItem(pos)).getTotal());
            childBeanList.add(rootChildBean);
            if (((SearchListRes.AreaTotal) rootAdapter.getItem(pos)).getChild() != null
                    && !((SearchListRes.AreaTotal) rootAdapter.getItem(pos)).getChild().isEmpty()) {
                childBeanList.addAll(((SearchListRes.AreaTotal) rootAdapter.getItem(pos)).getChild());
            }
            childAdapter.setNewData(childBeanList);
            // Set after the child data, so the root adapter marks the newly chosen area.
            rootAdapter.setSelectPos(pos);
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener l) {
        this.citySelectListener = l;
    }

    public void setAreas(List<SearchListRes.AreaTotal> areas) {
        this.areas = areas;
        rootAdapter.setNewData(areas);
        // Selecting the first area right away makes its entries fill the child list without a tap.
        selectRootPosition(0);
    }

    public interface OnCitySelectListener {
        void onCitySelect(SearchListRes.AreaTotal centerAreaBean, SearchListRes.AreaTotal.ChildBean childBean);
    }
}
