/*
 * Supplies the cells of an image grid, loading each picture and marking selected items with a tag
 * and a highlighted background. getView inflates a cell only when the grid passes no recycled
 * view, and keeps the cell's child views in a holder stored as the view's tag.
 */
package com.solvevex.multiphotopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.util.ImageLoader2;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;

    static class ImageViewHolder {
        private ImageView imageView;
        private ImageView selectedTagView;
        private TextView selectedBgView;

        public ImageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            selectedTagView = (ImageView) view.findViewById(R.id.selected_tag);
            selectedBgView = (TextView) view.findViewById(R.id.image_selected_bg);
        }
    }

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving a grid with no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when there is no list; with a list, an index outside it fails in List.get.
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_image_list, null);
            holder = new ImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        ImageItem item = items.get(i);
        ImageLoader2.getInstance(context).displayBmp(holder.imageView, item.thumbnailPath, item.sourcePath);
        // Both branches set the tag image, the tag visibility and the background. This way a
        // recycled cell never shows the selection state of the item it held before.
        if (item.isSelected) {
            holder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_selected));
            holder.selectedTagView.setVisibility(View.VISIBLE);
            holder.selectedBgView.setBackgroundResource(R.drawable.image_selected);
        } else {
            holder.selectedTagView.setImageDrawable(null);
            holder.selectedTagView.setVisibility(View.GONE);
            holder.selectedBgView.setBackgroundResource(R.color.light_gray);
        }
        return view;
    }
}
