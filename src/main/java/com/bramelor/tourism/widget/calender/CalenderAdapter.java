/*
 * Binds calendar sections to a sectioned grid. Month header items show their title, and day items
 * show a day number, a style from CalenderCellView and, when price data is attached, a price. When
 * it is attached to a RecyclerView whose layout manager is already a GridLayoutManager, each
 * header spans the full row, so every month starts on a fresh row.
 */
package com.bramelor.tourism.widget.calender;

import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.MyApplication;

import java.util.List;

public class CalenderAdapter extends BaseSectionQuickAdapter {
    private Resources resources = MyApplication.getInstance().getResources();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both callbacks cast to CalenderSection, so the data list passed to the constructor must
        // hold only CalenderSection items.
        convertCell(helper, (CalenderSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHeader(helper, (CalenderSection) item);
    }

    public CalenderAdapter(int layoutResId, int headerResId, List data) {
        super(layoutResId, headerResId, data);
    }

    protected void convertCell(BaseViewHolder helper, CalenderSection item) {
        CalenderCellView tvTxt = helper.getView(R.id.tv_txt);
        tvTxt.setText(item.t.dayOfMonth + "");
        // INVISIBLE rather than GONE keeps the hidden leading cells in the grid, so day 1 still
        // lands under its weekday column.
        tvTxt.setVisibility(item.visiable ? View.VISIBLE : View.INVISIBLE);
        tvTxt.setStyle(item.selecteStatus);
        // The price shows only on a selectable, visible cell that carries a DaysBean. In every
        // other case the price view is hidden, so a recycled view does not keep an earlier cell's
        // price.
        if (item.selecteStatus != CalenderCellView.STYLE_UNCLICKABLE && item.visiable && item.t.extra != null) {//DateActivity's range has no prices
            //价钱显示
            helper.setVisible(R.id.priceTv, true);
            helper.setText(R.id.priceTv, "¥" + item.t.extra.getPrice());
        } else {
            //不可点
            helper.setVisible(R.id.priceTv, false);
        }
    }

    protected void convertHeader(BaseViewHolder helper, CalenderSection item) {
        helper.setText(R.id.manthTv, item.header);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            // 月份标题占满整行
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every column (7, as set by CalenderView) and each day takes
                    // one.
                    return getItemViewType(position) == SECTION_HEADER_VIEW ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
