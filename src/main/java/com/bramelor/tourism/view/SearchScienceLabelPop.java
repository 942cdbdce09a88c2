/*
 * Shows a full-screen, transparent popup holding a list of labeled values, with one entry marked
 * as selected by its display name. Tapping the backdrop dismisses it. Tapping a row records that
 * row's name as the selection, redraws the list, passes the row's value to the registered listener
 * and dismisses. The popup and its inner adapter share the flag defaultSelectFirst, and the
 * adapter is built inside the constructor, so any selection made afterwards goes through
 * setSelectName.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.enums.LabeledValue;

import java.util.List;

public class SearchScienceLabelPop extends PopupWindow {

    /**
     * Created in createContentView while the constructor runs, so it is non-null for every public
     * method called after construction.
     */
    private ConditionAdapter adapter;
    private boolean defaultSelectFirst;
    private OnItemCheckListener listener;

    /**
     * Lays the rows out in a vertical linear list and starts with no row selected.
     */
    public SearchScienceLabelPop(Context context, final List<LabeledValue> items) {
        this(context, items, new LinearLayoutManager(context));
    }

    public SearchScienceLabelPop(Context context, final List<LabeledValue> items, boolean defaultSelectFirst) {
        this(context, items, new LinearLayoutManager(context));
        this.defaultSelectFirst = defaultSelectFirst;
        // the adapter was already created by the delegated constructor, so apply the default selection here
        if (defaultSelectFirst && items != null && items.size() > 0) {
            adapter.setSelectName(items.get(0).getDisplayName());
        }
    }

    /**
     * Matching the parent in both directions with a transparent background makes the popup cover
     * the screen, so the backdrop of the inflated layout receives the taps that fall outside the
     * list.
     */
    public SearchScienceLabelPop(Context context, final List<LabeledValue> items, RecyclerView.LayoutManager manager) {
        super(context);
        View contentView = createContentView(context, items, manager);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    private View createContentView(Context context, final List<LabeledValue> items, RecyclerView.LayoutManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.popu_search_science_label, null);

        // Clicks on the root view, meaning anywhere the rows do not consume them, close the popup
        // without choosing anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rv = view.findViewById(R.id.idtemListRv);
        rv.setLayoutManager(manager);
        adapter = new ConditionAdapter(R.layout.item_search_science_label_pop, items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConditionAdapter adp = (ConditionAdapter) adapter;
                // The selection is stored as a display name rather than a position, so every row
                // sharing that name is highlighted. notifyDataSetChanged rebinds the rows so their
                // colours follow the new selection.
                adp.setSelectName(items.get(position).getDisplayName());
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemCheck(adp.getItem(position));
                }
                dismiss();
            }
        });
        rv.setAdapter(adapter);
        return view;
    }

    /**
     * Only records the name found at position in the adapter's data and does not notify the
     * adapter, so rows already bound keep their colours until the list is rebound. A position
     * outside the data throws from List.get.
     */
    public void setSelectPosition(int position) {
        adapter.setSelectName(adapter.getData().get(position).getDisplayName());
    }

    public interface OnItemCheckListener {
        void onItemCheck(LabeledValue item);
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public class ConditionAdapter extends BaseQuickAdapter<LabeledValue, BaseViewHolder> {

        /**
         * Display name of the selected entry; while it is null no row is highlighted.
         */
        private String selectName;

        public ConditionAdapter(int layoutResId, @Nullable List<LabeledValue> data) {
            super(layoutResId, data);
            // Reads the outer popup's flag as it stands at the moment the adapter is constructed.
            if (defaultSelectFirst && data != null && data.size() > 0) {
                selectName = data.get(0).getDisplayName();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, LabeledValue item) {
            bindLabel(helper, item);
        }

        /**
         * A selected row's text uses the theme colour and any other row uses the color_3b424c
         * resource.
         */
        protected void bindLabel(BaseViewHolder helper, LabeledValue item) {
            helper.setText(R.id.itemView, item.getDisplayName());
            if (isSelected(item.getDisplayName())) {
                helper.setTextColor(R.id.itemView, mContext.getResources().getColor(R.color.theme_color));
            } else {
                helper.setTextColor(R.id.itemView, mContext.getResources().getColor(R.color.color_3b424c));
            }
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        /**
         * Null or empty names never count as selected, so a nameless entry is never highlighted,
         * even when selectName is empty too.
         */
        private boolean isSelected(String name) {
            if (!TextUtils.isEmpty(name)) {
                return name.equals(selectName);
            }
            return false;
        }
    }
}
