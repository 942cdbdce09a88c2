/*
 * Backs a RecyclerView grid of images where each cell can be opened or toggled for selection, with
 * the selection number shown on a tag. The constructor fixes one square cell size from the screen
 * width, and each view holder applies it to the picture and its selection overlay. A full bind
 * loads the picture, attaches click listeners and draws the tag. A bind with a payload redraws
 * only the tag, using the ImageItem passed as the payload. Clicks are routed by view id to the
 * listener set through setListener, and are dropped while none is set.
 */
package com.solvevex.multiphotopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.util.ImageLoader2;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.util.List;

public class ImageCountAdapter extends RecyclerView.Adapter<ImageCountAdapter.ImageCountViewHolder> {

    private Context context;
    private List<ImageItem> items;
    private ImageCountListener listener;
    private int itemSize;

    public ImageCountAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
        // Sized for four columns: a quarter of the screen width less 10dp; on a 1080px-wide screen
        // at density 3 this gives 270 - 30 = 240px. It is computed once here and is not recomputed
        // later.
        itemSize = (int) (getScreenWidth(context) / 4 - dpToPx(context, 10));
    }

    /**
     * Converts dp to pixels with the current display density, dropping any fraction.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    public ImageCountListener getListener() {
        return listener;
    }

    public void setListener(ImageCountListener listener) {
        this.listener = listener;
    }

    public class ImageCountViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemParent;
        private ImageView imageView;
        private LinearLayout selectLayout;
        private TextView selectedBgView;
        private TextView selectedTagView;

        public ImageCountViewHolder(View view) {
            super(view);
            itemParent = (RelativeLayout) view.findViewById(R.id.item_parent);
            imageView = (ImageView) view.findViewById(R.id.image);
            selectLayout = (LinearLayout) view.findViewById(R.id.select);
            // The picture and the overlay get the same square size so the overlay covers the
            // picture exactly.
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
            selectedBgView = (TextView) view.findViewById(R.id.image_selected_bg);
            selectedBgView.getLayoutParams().width = itemSize;
            selectedBgView.getLayoutParams().height = itemSize;
            selectedTagView = (TextView) view.findViewById(R.id.selected_tag);
        }
    }

    @Override
    public ImageCountViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is the view type, not a position; every cell uses the same layout.
        return new ImageCountViewHolder(View.inflate(context, R.layout.item_image_count_list, null));
    }

    @Override
    public int getItemCount() {
        // Gives the list size, 0 when the list is empty.
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ImageCountViewHolder holder, int position) {
        ImageItem item = items.get(position);
        ImageLoader2.getInstance(context).displayBmp(holder.imageView, item.thumbnailPath, item.sourcePath);
        // Two listener objects share one item and position; onClick tells them apart by the
        // clicked view's id. The position is the one captured at this bind and stays until the
        // holder is fully bound again.
        holder.itemParent.setOnClickListener(new ImageCountClickListener(item, position));
        holder.selectLayout.setOnClickListener(new ImageCountClickListener(item, position));
        // Selected cells show the item's number on a blue background. Unselected cells clear the
        // text and show the choose icon, so a reused holder never keeps an old number.
        if (item.isSelected) {
            holder.selectedTagView.setBackground(context.getResources().getDrawable(R.drawable.btn_blue));
            holder.selectedTagView.setText("" + item.getPosition());
        } else {
            holder.selectedTagView.setText("");
            holder.selectedTagView.setBackground(context.getResources().getDrawable(R.drawable.ic_image_choose));
        }
    }

    @Override
    public void onBindViewHolder(ImageCountViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an ImageItem. The picture and the
            // click listeners keep what the last full bind set.
            ImageItem item = (ImageItem) payloads.get(0);
            if (item.isSelected) {
                holder.selectedTagView.setBackground(context.getResources().getDrawable(R.drawable.btn_blue));
                holder.selectedTagView.setText("" + item.getPosition());
            } else {
                holder.selectedTagView.setText("");
                holder.selectedTagView.setBackground(context.getResources().getDrawable(R.drawable.ic_image_choose));
            }
        }
    }

    /**
     * onItemClick fires for taps on the cell body, onSelect for taps on the selection area.
     */
    public interface ImageCountListener {
        void onItemClick(ImageItem item, int position);

        void onSelect(ImageItem item, int position);
    }

    private class ImageCountClickListener implements View.OnClickListener {
        private ImageItem item;
        private int position;

        public ImageCountClickListener(ImageItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            // Clicks from any other view id are ignored.
            if (view.getId() == R.id.item_parent) {
                listener.onItemClick(item, position);
            } else if (view.getId() == R.id.select) {
                listener.onSelect(item, position);
            }
        }
    }
}
