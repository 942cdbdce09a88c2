/*
 * Full-screen image viewer whose views and dialog are built on the first open and reused
 * afterwards. Every open replaces the shared list, sets the inner adapter again and jumps to the
 * clamped index. In deletable mode the delete button removes the current page. The dismiss
 * listener stored by the latest open runs when the dialog closes. getList returns the live list,
 * not a copy, so callers read the remaining images from it.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏大图浏览（左右滑动）；编辑模式下可删除图片，关闭时回调
 */
public class BigImageDialog implements ViewPager.OnPageChangeListener {
    private Context context;
    private Dialog dialog;
    private ViewPager pager;
    private TextView indexView, deleteView;
    /**
     * The adapter reads this list directly; it is also the object getList returns.
     */
    private final List<ImageBean> list = new ArrayList<>();
    private final ImagePagerAdapter adapter = new ImagePagerAdapter();
    /**
     * Holds only the latest open's listener; the dialog reads it at dismiss time.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public BigImageDialog(Context context) {
        this.context = context;
    }

    public void show(List<ImageBean> images) {
        show(images, 0);
    }

    public void show(List<ImageBean> images, int index) {
        open(images, index, false, null);
    }

    public void showListString(List<String> urls, int index) {
        List<ImageBean> images = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                images.add(new ImageBean(url));
            }
        }
        show(images, index);
    }

    /**
     * 可删除图片的浏览，关闭时回调 listener，通过 getList() 取剩下的图片
     */
    public void showLocation(List<ImageBean> images, int index, DialogInterface.OnDismissListener listener) {
        open(images, index, true, listener);
    }

    public List<ImageBean> getList() {
        return list;
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void open(List<ImageBean> images, int index, boolean deletable, DialogInterface.OnDismissListener listener) {
        // Inflation, listeners and the dialog are set up once per instance; later opens only
        // refill the data.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_image, null);
            pager = view.findViewById(R.id.bigImagePager);
            indexView = view.findViewById(R.id.bigImageIndexTv);
            deleteView = view.findViewById(R.id.bigImageDeleteTv);
            deleteView.setOnClickListener(v -> deleteCurrent());
            pager.addOnPageChangeListener(this);
            dialog = new CustomDialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Registered once, it forwards to whichever listener the most recent open stored.
            dialog.setOnDismissListener(d -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            });
        }
        // show and showListString pass null here, so a plain open drops a listener left by an
        // earlier showLocation.
        dismissListener = listener;
        list.clear();
        if (images != null) {
            list.addAll(images);
        }
        deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Setting the adapter again makes the pager rebuild its pages from the new list.
        pager.setAdapter(adapter);
        // With 3 images, index 5 opens page 2 and -1 opens page 0; an empty list clamps to max(0,
        // -1) = 0.
        int current = Math.max(0, Math.min(index, list.size() - 1));
        pager.setCurrentItem(current, false);
        updateIndex(current);
        dialog.show();
    }

    private void deleteCurrent() {
        if (list.isEmpty()) {
            return;
        }
        int current = pager.getCurrentItem();
        // The pager's current index is a list index, because the adapter shows the list in order.
        list.remove(current);
        if (list.isEmpty()) {
            // Deleting the last image closes the dialog, so the dismiss listener then sees an
            // empty list.
            close();
            return;
        }
        // Setting the adapter again, together with POSITION_NONE, makes every page rebuild, so the
        // removed image leaves the screen.
        pager.setAdapter(adapter);
        // Deleting index 3 of 4 moves to index 2 and shows 3/3; a middle deletion keeps the index,
        // which now holds the next image.
        current = Math.min(current, list.size() - 1);
        pager.setCurrentItem(current, false);
        updateIndex(current);
    }

    private void updateIndex(int position) {
        // Shows a one-based counter, e.g. position 0 of 5 as 1/5, and an empty text when no images
        // remain.
        indexView.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping any image closes the viewer.
            imageView.setOnClickListener(v -> close());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageBean image = list.get(position);
            // pic_url is preferred; pic is used only when pic_url is null or empty.
            String url = TextUtils.isEmpty(image.getPic_url()) ? image.getPic() : image.getPic_url();
            ImageLoader2.glideOriginal(context, url, imageView, false);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every page makes the pager recreate all pages whenever the data
            // changes.
            return POSITION_NONE;
        }
    }
}
