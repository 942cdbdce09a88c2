/*
 * Binds image items into RecyclerView cells, draws their selection state and reports taps on a
 * cell to an ItemClickListener. A full bind loads the picture, attaches a click listener and draws
 * the selection marks. A bind with a payload redraws only the marks from the ImageItem passed as
 * payload, so a selection change does not reload the picture. Taps are dropped while no listener
 * is set.
 */
package com.solvevex.multiphotopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.util.ImageLoader2;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageRecyclerViewHolder> {
    private Context context;
    private List<ImageItem> items;
    private ItemClickListener listener;

    public ImageRecyclerAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the cell's parent layout, picture, tag and background, each looked up once per
     * inflated view.
     */
    public class ImageRecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemParent;
        private ImageView imageView;
        private ImageView selectedTagView;
        private TextView selectedBgView;

        public ImageRecyclerViewHolder(View view) {
            super(view);
            itemParent = (RelativeLayout) view.findViewById(R.id.item_parent);
            imageView = (ImageView) view.findViewById(R.id.image);
            selectedTagView = (ImageView) view.findViewById(R.id.selected_tag);
            selectedBgView = (TextView) view.findViewById(R.id.image_selected_bg);
        }
    }

    @Override
    public ImageRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is the view type; all cells use one layout.
        return new ImageRecyclerViewHolder(View.inflate(context, R.layout.item_image_list, null));
    }

    @Override
    public int getItemCount() {
        // Returns the list size, 0 when the list is empty.
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ImageRecyclerViewHolder holder, int position) {
        ImageItem item = items.get(position);
        ImageLoader2.getInstance(context).displayBmp(holder.imageView, item.thumbnailPath, item.sourcePath);
        // A new listener at each full bind captures the current item and its position at bind
        // time.
        holder.itemParent.setOnClickListener(new ItemOnClickListener(item, position));
        // Selected cells show the tag with the selected drawable over a highlighted background.
        // Unselected cells remove and hide the tag over a gray background. Setting all three in
        // both branches resets a recycled holder.
        if (item.isSelected) {
            holder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_selected));
            holder.selectedTagView.setVisibility(View.VISIBLE);
            holder.selectedBgView.setBackgroundResource(R.drawable.image_selected);
        } else {
            holder.selectedTagView.setImageDrawable(null);
            holder.selectedTagView.setVisibility(View.GONE);
            holder.selectedBgView.setBackgroundResource(R.color.light_gray);
        }
    }

    @Override
    public void onBindViewHolder(ImageRecyclerViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is used, and it must be an ImageItem. The picture and the
            // click listener stay as the last full bind left them.
            ImageItem item = (ImageItem) payloads.get(0);
            if (item.isSelected) {
                holder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_selected));
                holder.selectedTagView.setVisibility(View.VISIBLE);
                holder.selectedBgView.setBackgroundResource(R.drawable.image_selected);
            } else {
                holder.selectedTagView.setImageDrawable(null);
                holder.selectedTagView.setVisibility(View.GONE);
                holder.selectedBgView.setBackgroundResource(R.color.light_gray);
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(ImageItem item, int position);
    }

    /**
     * Keeps the item and the bind-time position and hands both to the listener on a click.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private ImageItem item;
        private int position;

        public ItemOnClickListener(ImageItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(listener != null) {
                listener.onItemClick(item, position);
            }
        }
    }
}
