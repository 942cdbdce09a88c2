/*
 * Shows a list of travel places. Each row has a rounded place icon, the place name, a picture
 * count and a summary, and tapping the summary reports its position and bean to the listener from
 * setListener. Rows reuse their views through a holder stored as the view tag. A fresh click
 * listener is bound on each bind so that a recycled row reports the item it currently shows.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.TravelsBean;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.BaseListAdapter;

import java.util.List;

public class TravelsSwipeAdapter extends BaseListAdapter {
    private Context context;
    private List<TravelsBean> travels;
    private LayoutInflater inflater;

    public TravelsSwipeAdapter(Context context, List<TravelsBean> places) {
        this.context = context;
        this.travels = places;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnSummaryClickListener {
        void onSummaryClick(int position, TravelsBean travelsBean);
    }

    private OnSummaryClickListener summaryListener;

    public void setListener(OnSummaryClickListener listener) {
        summaryListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return travels != null ? travels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end yields null instead of throwing.
        return travels != null && i < travels.size() ? travels.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_travels_swipe_list, viewGroup, false);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        TravelsBean bean = travels.get(i);
        ImageLoader2.glideRoundImg(context, bean.getPlaceIcon(), holder.icon);
        // A null or empty summary clears the text, so a recycled row does not keep the previous
        // item's summary.
        if (!TextUtils.isEmpty(bean.getSummary())) {
            holder.summary.setText(bean.getSummary());
        } else {
            holder.summary.setText("");
        }
        // A count of 12 displays as "12图 >".
        holder.iconNumber.setText(bean.getNumber() + "图 >");
        holder.name.setText(bean.getPlaceName() + "");
        // The new listener captures this bind's position and bean, replacing the one left from the
        // row's previous item.
        holder.summary.setOnClickListener(new SummaryClickListener(i, bean));
        return view;
    }

    private class SummaryClickListener implements View.OnClickListener {
        /**
         * Both values are fixed when the row is bound and are passed unchanged to the summary
         * listener on click.
         */
        private int position;
        private TravelsBean travel;

        public SummaryClickListener(int position, TravelsBean travel) {
            this.position = position;
            this.travel = travel;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a summary tap does nothing.
            if (summaryListener != null) {
                summaryListener.onSummaryClick(position, travel);
            }
        }
    }

    private class ItemViewHolder {
        TextView name;
        TextView iconNumber;
        TextView summary;
        ImageView icon;

        public ItemViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            iconNumber = (TextView) view.findViewById(R.id.icon_number);
            summary = (TextView) view.findViewById(R.id.summary);
        }
    }
}
