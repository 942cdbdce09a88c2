/*
 * Feeds a drag-sortable grid of travel images and handles the grid's drag callbacks. A move
 * reorders the backing list, and a drop while deletion is armed removes an entry and notifies the
 * drag-up listener. Cells are squares whose size is computed once from the screen width and the
 * column count. A caller-supplied hint view and text appear during a drag, and their wording
 * switches when onText reports activation. For a drop to remove anything, onSelect and an
 * activating onText must both come before onPutDown.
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
import com.bramelor.tourism.bean.TravelsEditBean;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.DragSortBaseAdapter;
import com.bramelor.tourism.widget.DragSortGridView;

import java.util.List;

public class TravelsEditAdapter extends DragSortBaseAdapter implements DragSortGridView.DragSortListener {

    private Context context;
    private List<TravelsEditBean> travels;

    private View hintView;
    private TextView hintText;
    private int selectedIndex = -1;
    /**
     * Set by onText and cleared by onPutDown, so each armed state is used by a single drop.
     */
    private boolean deleteArmed;
    private String hintMessage = "拖到此处即可删除";

    private int itemSize = 0;

    public TravelsEditAdapter(Context context, List<TravelsEditBean> travels, int colume) {
        this.context = context;
        this.travels = travels;
        itemSize = DensityUtils.getWidth(context);
        // The column width minus 15 dp of spacing. For example, with a 1080 px screen, 4 columns
        // and 15 dp converting to 45 px, the cell is 270 - 45 = 225 px.
        itemSize = itemSize / colume - DensityUtils.dp2px(context, 15.0F);
    }


    private OnDragUpListener dragUpListener;

    /**
     * 拖拽时通知删除
     */
    public void setListener(OnDragUpListener listener) {
        this.dragUpListener = listener;
    }

    public interface OnDragUpListener {
        void onDragUpData(int positon);
    }

    private OnImageClickListener itemClickListener;

    /**
     * 图片itemclick接口
     */
    public void setOnItemClick(OnImageClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnImageClickListener {
        void onClickImage(int position, List<TravelsEditBean> list);

        void onClickText(int positon, List<TravelsEditBean> list);
    }

    @Override
    public void onDataModelMove(int i, int i1) {
        // Removing first and then inserting at the target shifts the items in between by one;
        // moving 0 to 2 in [A,B,C] gives [B,C,A].
        TravelsEditBean bean = travels.remove(i);
        travels.add(i1, bean);
    }

    public void setView(View hintView) {
        this.hintView = hintView;
    }

    public void setTextView(TextView textView) {
        hintText = textView;
    }

    @Override
    public int getCount() {
        return travels.size();
    }

    @Override
    public TravelsEditBean getItem(int position) {
        return travels.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change after a reorder.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_travels, viewGroup, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The click listener is set on every bind so that a recycled view reports the position it
        // now shows.
        holder.imageView.setOnClickListener(v -> notifyImageClick(i, v));
        TravelsEditBean bean = travels.get(i);
        // Uses the thumbnail and falls back to the full url when the thumbnail is null or empty.
        if (!TextUtils.isEmpty(bean.getThumb())) {
            ImageLoader2.glide(context, bean.getThumb(), holder.imageView);
        } else {
            ImageLoader2.glide(context, bean.getUrl(), holder.imageView);
        }

        return convertView;
    }

    /**
     * 图片点击
     */
    private void notifyImageClick(int i, View v) {
        if (itemClickListener != null) {
            itemClickListener.onClickImage(i, travels);
        }
    }

    public DragSortGridView.DragSortListener getOnDragSelectListener() {
        return this;
    }

    @Override
    public void onDragSelect(View view) {

    }

    @Override
    public void onShow() {
        // The hint appears only when there is at least one item. Callers that set hintView must
        // also set hintText, since only hintView is null-checked here.
        if (hintView != null && travels.size() > 0) {
            hintView.setVisibility(View.VISIBLE);
            hintText.setText(hintMessage);
        }
    }

    @Override
    public void onHide() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelect(int i) {
        selectedIndex = i;
    }

    @Override
    public void onText(boolean activated) {
        deleteArmed = activated;
        if (hintText != null) {
            // The armed wording is shown once and hintMessage is then reset, so the next onShow or
            // onText shows the default wording again.
            if (activated) {
                hintMessage = "松开即可删除";
            }
            hintText.setText(hintMessage);
            hintMessage = "拖到此处即可删除";

        }
    }

    @Override
    public void onPutDown(View v) {
        if (deleteArmed) {
            deleteArmed = false;
            // selectedIndex starts at -1 and only onSelect sets it, so nothing is removed until
            // some item has been selected.
            if (selectedIndex > -1) {
                // The removed entry is the last in the list, and its index is what the listener
                // receives; with 4 items, pos is 3.
                int pos = travels.size() - 1;
                // When the removed entry carries a cover picture, the first entry's cover is set
                // to that entry's own url.
                if (!TextUtils.isEmpty(travels.get(pos).getConver_pic())) {
                    travels.get(0).setConver_pic(travels.get(0).getUrl());
                }
                travels.remove(pos);
                notifyDataSetChanged();
                if (dragUpListener != null) {
                    dragUpListener.onDragUpData(pos);
                }
            }
        }
    }

    private class ItemHolder {
        private ImageView imageView;

        public ItemHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            // Each image is made a square of itemSize, which the constructor has computed before
            // any holder exists.
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
        }
    }

}
