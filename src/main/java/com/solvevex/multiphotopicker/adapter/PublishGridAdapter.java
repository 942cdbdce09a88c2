/*
 * Fills a publish grid with the chosen images plus a trailing add-picture cell, up to nine images.
 * getCount reserves one extra cell after the images except when exactly nine are present. getView
 * draws the cell at index items.size() as the add button and every other cell as an image.
 */
package com.solvevex.multiphotopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.util.ImageLoader2;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PublishGridAdapter extends BaseAdapter {
    private List<ImageItem> items = new ArrayList<>();
    private Context context;

    public PublishGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // With 0 items there is 1 cell, the add cell alone; 3 items give 4 cells. With 9 items
        // there are exactly 9 image cells and no add cell, since isAddPosition would need index 9.
        if (items == null) {
            return 1;
        } else if (items.size() == 3) {
            return items.size() + 1;
        } else if (items.size() == 9) {
            return 9;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        // At nine items every index is an image; otherwise the add cell's index falls outside the
        // list and returns null.
        if (items != null && items.size() == 9) {
            return items.get(i);
        }
        if (items != null && i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the recycled view is ignored, so no holder is
        // kept.
        view = View.inflate(context, R.layout.item_publish, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
        if (isAddPosition(i)) {
            imageView.setImageResource(R.drawable.btn_add_pic);
            imageView.setContentDescription("添加图片");
            imageView.setBackgroundResource(R.color.bg_gray);
        } else {
            ImageItem item = items.get(i);
            ImageLoader2.getInstance(context).displayBmp(imageView, item.thumbnailPath, item.sourcePath);
        }
        return view;
    }

    private boolean isAddPosition(int position) {
        // True for the index just past the last image; with a null list, index 0 is the add cell.
        return position == (items == null ? 0 : items.size());
    }
}
