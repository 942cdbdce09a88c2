/*
 * Supplies the rows of a list of image buckets, each showing a cover picture, the bucket name and
 * its image count. getView reuses a recycled row when the list passes one, reading its cached
 * child views from the view tag. Otherwise it inflates a new row and stores a holder on it.
 */
package com.solvevex.multiphotopicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.util.ImageLoader2;
import com.solvevex.multiphotopicker.model.ImageBucket;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBucket> buckets;

    /**
     * Caches a row's three child views so findViewById runs only when the row is first inflated.
     */
    static class BucketViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView countView;
    }

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int i) {
        return buckets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BucketViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_bucket_list, null);
            viewHolder = new BucketViewHolder();
            viewHolder.coverView = (ImageView) view.findViewById(R.id.cover);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.countView = (TextView) view.findViewById(R.id.count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BucketViewHolder) view.getTag();
        }
        ImageBucket bucket = buckets.get(i);
        // When both paths are empty the cover is cleared explicitly, so a recycled row does not
        // keep the previous bucket's picture.
        if (TextUtils.isEmpty(bucket.getThumbnailPath()) && TextUtils.isEmpty(bucket.getSourcePath())) {
            viewHolder.coverView.setImageBitmap(null);
        } else {
            String thumbnailPath = bucket.getThumbnailPath();
            String sourcePath = bucket.getSourcePath();
            // Both paths go to the loader, which decides how to use them.
            ImageLoader2.getInstance(context).displayBmp(viewHolder.coverView, thumbnailPath, sourcePath);
        }
        viewHolder.titleView.setText(bucket.getBucketName());
        // The count gets a suffix, so 12 is shown as "12张".
        viewHolder.countView.setText(bucket.getCount() + "张");
        return view;
    }
}
