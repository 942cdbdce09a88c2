/*
 * Feeds a grid-style AdapterView with album photos, inflating one image cell per photo and loading
 * its URL through ImageLoader2.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.AlbumPhoto;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

/**
 * 相册（选封面）的图片网格
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumPhoto> photos;

    public AlbumAdapter(Context context, List<AlbumPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem still expects a real list.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public AlbumPhoto getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are and only the image is rebound, so the layout
        // inflates once per visible cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_photo, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.albumPhotoIv);
        ImageLoader2.glide(context, getItem(position).getUrl(), imageView);
        return convertView;
    }
}
