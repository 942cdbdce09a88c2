/*
 * Pages through a list of BannerBean items, each showing the ImageView that the bean itself holds.
 * instantiateItem adds that same view to the pager and returns it as the page key, so
 * isViewFromObject can match pages by identity. Each page gets its own BannerClickListener, which
 * calls the optional BannerItemClickListener set with setListener.
 */
package com.bramelor.tourism.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramelor.tourism.bean.BannerBean;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerBean> banners;

    private BannerItemClickListener listener;

    public interface BannerItemClickListener {
        void onBannerItemClick(int pos, BannerBean bean);
    }

    public BannerPagerAdapter(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the position is no longer inside the list, so a list that has shrunk
        // does not make get throw.
        if (banners.size() > position) {
            container.removeView(banners.get(position).getImageView());
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = banners.get(position).getImageView();
        container.addView(imageView);
        // The index reported to the listener is one lower than the page position, except at the
        // start: positions 0 and 1 both report 0, and position 3 reports 2.
        int index = position == 0 ? 0 : position - 1;
        imageView.setOnClickListener(new BannerClickListener(index, banners.get(position)));
        return imageView;
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class BannerClickListener implements View.OnClickListener {
        private int position;
        private BannerBean banner;

        public BannerClickListener(int position, BannerBean banner) {
            this.position = position;
            this.banner = banner;
        }

        @Override
        public void onClick(View view) {
            // Reads the adapter's listener at click time, so a later setListener also reaches
            // pages already created; with no listener the click does nothing.
            if (listener != null) {
                listener.onBannerItemClick(position, banner);
            }
        }
    }
}
