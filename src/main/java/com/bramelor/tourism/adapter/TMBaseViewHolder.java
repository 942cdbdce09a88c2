/*
 * Extends BaseViewHolder with fluent setters for the app's own widgets and for image loading. Each
 * setter looks up a child view by id, casts it to the expected type, and hands the value to that
 * widget or to ImageLoader2. Each one returns this, so calls can be chained. An adapter gets this
 * holder type by overriding createBaseViewHolder, as TicketOrderEditContactAdapter does.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.view.ScoreView;
import com.bramelor.tourism.widget.HeadImageView;
import com.bramelor.tourism.widget.LabelView;
import com.bramelor.tourism.widget.MoneyTextView;

import java.util.List;

public class TMBaseViewHolder extends BaseViewHolder {

    public TMBaseViewHolder(View view) {
        super(view);
    }

    public TMBaseViewHolder setImageUrlOriginal(Context ctx, int viewId, String url) {
        ImageView iv = (ImageView) getView(viewId);
        // Passes the URL to ImageLoader2.glideOriginal; the view at viewId must be an ImageView.
        ImageLoader2.glideOriginal(ctx, url, iv);
        return this;
    }

    public TMBaseViewHolder setImageUrlThumbnail(Context ctx, int viewId, String url) {
        ImageView iv = (ImageView) getView(viewId);
        // Loads through ImageLoader2.glideRoundImg, the same rounded loader that SubjectAdapter
        // uses for cover images.
        ImageLoader2.glideRoundImg(ctx, url, iv);
        return this;
    }

    public TMBaseViewHolder setLabels(int viewId, String label) {
        // The view must be a LabelView; any other widget at viewId throws ClassCastException.
        LabelView tv = (LabelView) getView(viewId);
        tv.setLabels(label);
        return this;
    }

    public TMBaseViewHolder setLabels(int viewId, List<String> labels) {
        LabelView tv = (LabelView) getView(viewId);
        tv.setLabels(labels);
        return this;
    }

    public TMBaseViewHolder setUserHead(int viewId, String avatar, String lang) {
        HeadImageView iv = (HeadImageView) getView(viewId);
        iv.setData(avatar, lang);
        return this;
    }

    public TMBaseViewHolder setHint(@IdRes int viewId, CharSequence value) {
        // The generic return type of getView supplies the TextView cast here and in the setters
        // below.
        TextView view = getView(viewId);
        view.setHint(value);
        return this;
    }

    public TMBaseViewHolder setScore(@IdRes int viewId, String score) {
        ScoreView view = getView(viewId);
        view.setScore(score);
        return this;
    }

    public TMBaseViewHolder setMoney(@IdRes int viewId, double money) {
        MoneyTextView view = getView(viewId);
        view.setMoney(money);
        return this;
    }
}
