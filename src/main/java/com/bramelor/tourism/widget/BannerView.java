/*
 * Ad carousel built on a ViewPager with a page-number or dot indicator. setData copies the banners
 * into bannerList and, when there is more than one, pads it with a copy of the last banner in
 * front and a copy of the first at the end. setViewPager builds one image view per entry and one
 * dot per real banner, and setupAdapter shows index 1. onPageSelected turns a landing on a padding
 * page into a silent jump to its real twin, so swiping looks endless. advTime and stop post and
 * remove a five-second autoScrollTask, and touches pause and resume it.
 */
package com.bramelor.tourism.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.adapter.BannerPagerAdapter;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.BannerBean;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.enums.GoodsTypeEnum;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.GoodsNavigator;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告轮播控件
 */

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, BannerPagerAdapter.BannerItemClickListener {
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private List<TextView> pointViews;
    private List<BannerBean> bannerList;
    private static final String logTag = BannerView.class.getSimpleName();
    private BannerPagerAdapter bannerAdapter;
    /**
     * Index of the highlighted dot in pointViews, counted over real banners only.
     */
    private int selectedPoint;
    /**
     * Last page index reported by onPageSelected, padding pages included; autoScrollTask advances
     * from it.
     */
    private int currentPosition;
    private TextView pageIndexText;

    /**
     * 只显示数字
     */
    private static final int numberIndicatorType = 0;

    /**
     * 只显示点
     */
    private static final int dotIndicatorType = 1;

    /**
     * Chosen in the constructor from an XML attribute; only numberIndicatorType and
     * dotIndicatorType switch on an indicator in setData.
     */
    private int indicatorType = numberIndicatorType;

    /**
     * When set before setData, setupAdapter gives this to the adapter instead of this view's own
     * onBannerItemClick.
     */
    private BannerPagerAdapter.BannerItemClickListener adapterListener;//自定义banner点击事件

    private int pageState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Width and height ratio read from XML, passed to every ScaleImageView and used by
     * onSizeChanged, which ignores them while either is 0.
     */
    private float scaleWidth = 0;
    private float scaleHeight = 0;

    /**
     * Picks glideCover over glideThumbnail when loading banner images; reset on each setData call.
     */
    private boolean useCover = false;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initViews so its findViewById lookups find the pager, the
        // dot row and the index text.
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true);
        initViews();

        // Attribute indices 0, 1 and 2 of the BannerView styleable set the indicator type, the
        // height ratio and the width ratio; attributes absent from XML keep the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    indicatorType = typedArray.getInt(attr, numberIndicatorType);
                    break;
                case 1:
                    scaleHeight = typedArray.getFloat(attr, 0);
                    break;
                case 2:
                    scaleWidth = typedArray.getFloat(attr, 0);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * 初始化相关的View
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.banner_view_pager);
        pointContainer = (LinearLayout) findViewById(R.id.home_point);
        pointViews = new ArrayList<>();
        bannerList = new ArrayList<>();
        pageIndexText = (TextView) findViewById(R.id.page_index_text);
    }

    /**
     * 设置数据到本控件
     */
    public void setData(List<BannerBean> banners) {
        setData(banners, false);
    }

    public void setData(List<BannerBean> banners, boolean useCover) {
        this.useCover = useCover;
        int size = banners.size();
        // Keeps every real page alive instead of letting the pager destroy off-screen ones.
        viewPager.setOffscreenPageLimit(size);
        bannerList.clear();
        bannerList.addAll(banners);
        // With three banners A, B, C this makes bannerList C', A, B, C, A'; the ends are new
        // BannerBean copies, so each entry later stores its own image view. A single banner gets
        // no padding.
        if (size > 1) {
            BannerBean bannerFirst = new BannerBean(banners.get(0));
            BannerBean bannerLast = new BannerBean(banners.get(banners.size() - 1));

            bannerList.add(0, bannerLast);
            bannerList.add(bannerFirst);
        }
        // Resets indicator state so a second setData starts again from the first banner.
        pageState = ViewPager.SCROLL_STATE_IDLE;
        selectedPoint = 0;
        pointViews.clear();
        if (pointContainer.getChildCount() != 0) {
            pointContainer.removeAllViews();
        }
        if (banners != null && !banners.isEmpty()) {
            switch (indicatorType) {
                case numberIndicatorType:
                    // The number label is only shown and set to "1/size" when it was not yet
                    // visible, so later calls leave the text to onPageSelected.
                    if (pageIndexText.getVisibility() != View.VISIBLE) {
                        pageIndexText.setVisibility(View.VISIBLE);
                        pageIndexText.setText("1/" + size);
                    }
                    break;
                case dotIndicatorType:
                    if (pointContainer.getVisibility() != View.VISIBLE) {
                        pointContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        // Receives the padded list, so image views and dots are built from it.
        setViewPager(bannerList);

    }

    /**
     * 初始化和设置ViewPager
     */
    private void setViewPager(List<BannerBean> list) {
        // Each dot is 10dp by 2dp with 3dp on either side; the same params object is shared by all
        // dots.
        LinearLayout.LayoutParams pointParamsEnable = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 2));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < list.size(); i++) {
            ScaleImageView imageView = new ScaleImageView(getContext());
            imageView.setWHScale(scaleWidth, scaleHeight);
            imageView.setLayoutParams(params);
            if (useCover)
                ImageLoader2.glideCover(getContext(), list.get(i).getAdsBean().getAds_pic(), imageView);
            else
                ImageLoader2.glideThumbnail(getContext(), list.get(i).getAdsBean().getAds_pic(), imageView);

            // Stores the view on the entry at the same index; list here is bannerList itself, so
            // the indices match.
            bannerList.get(i).setImageView(imageView);

            // Skips the last two entries of the padded list, leaving one dot per real banner: five
            // entries give dots for indices 0 to 2. No dots are made for a single banner.
            if (list.size() > 1 && i < list.size() - 2) {
                TextView point = new TextView(getContext());
                pointParamsEnable.setMargins(DensityUtils.dp2px(getContext(), 3), 0, DensityUtils.dp2px(getContext(), 3), 0);
                point.setLayoutParams(pointParamsEnable);
                pointContainer.addView(point);

                // The first dot starts highlighted, matching selectedPoint = 0.
                if (i == 0) {
                    point.setBackgroundColor(getContext().getResources().getColor(R.color.theme_color));
                } else {
                    point.setBackgroundColor(getContext().getResources().getColor(R.color.color_999));
                }
                pointViews.add(i, point);
            }
        }
        setupAdapter(list);
    }

    /**
     * 自定义点击banner点击事件
     */
    public void setAdapterListener(BannerPagerAdapter.BannerItemClickListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * 初始化和设置ViewPager的Adapter
     */
    private void setupAdapter(List<BannerBean> banners) {
        // A new adapter is built on every call and replaces the previous one.
        bannerAdapter = new BannerPagerAdapter(banners);
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The listener is chosen once here, so setAdapterListener must come before setData to take
        // effect.
        bannerAdapter.setListener(adapterListener == null ? this : adapterListener);
        bannerAdapter.notifyDataSetChanged();
        // Index 1 is the first real banner in a padded list; an unpadded single banner sits at 0.
        if (banners.size() > 1) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }

        // Resumes the auto scroll when the finger lifts or the gesture is cancelled inside the
        // pager.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Logger.i(logTag, "MotionEvent.ACTION_PLAY");
                        advTime();//取消滑动时继续计时轮播
                        break;
                }
                // Returning false leaves the event to the ViewPager so swiping still works.
                return false;
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sees every touch before the children do: a press pauses the auto scroll and a release
        // restarts its five-second wait, while the super call keeps normal interception.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(logTag, "MotionEvent.ACTION_STOP");
                stop();
                break;
            case MotionEvent.ACTION_UP:
                advTime();//开始计时轮播
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onBannerItemClick(int position, BannerBean bannerBean) {
        // Banners without a jump type do nothing, not even the analytics event below.
        if (TextUtils.isEmpty(bannerBean.getAdsBean().getJump_type()))
            return;
        // Type "1" opens the web page screen with the banner title and URL, and only when a URL is
        // present.
        if (bannerBean.getAdsBean().getJump_type().equals("1")) {//网页
            if (!TextUtils.isEmpty(bannerBean.getAdsBean().getJump_url())) {
                Intent goURL = new Intent(getContext(), WebViewActivity.class);
                goURL.putExtra("web_title", bannerBean.getAdsBean().getAds_title() + "");
                goURL.putExtra("web_url", bannerBean.getAdsBean().getJump_url());
                goURL.putExtra("can_show_imag", false);
                getContext().startActivity(goURL);
            }
        } else if (bannerBean.getAdsBean().getJump_type().equals("2")) {
            // Type "2" routes on the open_app module; a missing params object or a non-numeric
            // type throws, and the catch below prints the trace instead of crashing. Unknown
            // modules open nothing.
            try {
                HomeRes.AdsBean.OpenAppBean openAppBean = bannerBean.getAdsBean().getOpen_app();
                HomeRes.AdsBean.OpenAppBean.ParamsBean paramsBean = openAppBean.getParams();
                String module = openAppBean.getModule();
                switch (module) {
                    case "goods_info"://商品详情
                        // The type string is parsed to an int and mapped to GoodsTypeEnum; ticket
                        // goods get their own detail screen.
                        GoodsTypeEnum instance = GoodsTypeEnum.getInstanceByType(Integer.valueOf(paramsBean.getType()));
                        if (instance == GoodsTypeEnum.TICKER_TYPE) {//跳转到门票详情页
                            Intent intent = new Intent(getContext(), TicketDetailsActivity.class);
                            intent.putExtra("id", paramsBean.getGoods_id());
                            getContext().startActivity(intent);
                        } else {//其它
                            // Requires this view's context to be an Activity because of the cast.
                            GoodsNavigator.launchGoodInfoUI((Activity) getContext(), Integer.valueOf(paramsBean.getType()),
                                    paramsBean.getGoods_id());
                        }

                        break;
                    case "business_info"://商家详情
                        // Business details receive the cid as "id" and the HomeTypeEnum matching
                        // the parsed type as "bean".
                        String bname = paramsBean.getCid();
                        int btype = Integer.valueOf(paramsBean.getType());
                        Intent binent = new Intent(getContext(), BusinessDetailActivity.class);
                        binent.putExtra("id", bname);
                        binent.putExtra("bean", HomeTypeEnum.getTypeEnumByType(btype));
                        getContext().startActivity(binent);
                        break;
                    case "special_info"://专题页
                        Intent binent1 = new Intent(getContext(), SpecialTopicPageActivity.class);
                        binent1.putExtra("id", paramsBean.getSpecial_id());
                        getContext().startActivity(binent1);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Logged for every banner with a non-empty jump type, whether or not a screen opened;
        // position 2 gives the event "home_click_banner_2".
        MobclickAgent.onEvent(getContext(), String.format("home_click_banner_%d", position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Saved before the wrap-around below; when a padding page triggers a jump, the nested call
        // overwrites it with the real index.
        currentPosition = position;
        // The label counts real banners: with three banners, page 2 shows "2/3".
        pageIndexText.setText("" + position + "/" + (bannerList.size() - 2));

        // With three banners (indices 0 to 4), landing on 0 jumps to 3 and landing on 4 jumps to 1
        // without animation; the nested setCurrentItem calls this method again with the real
        // index.
        if (position < 1) {
            position = bannerList.size() - 2;
            viewPager.setCurrentItem(position, false);
        } else if (position > bannerList.size() - 2) {
            position = 1;
            viewPager.setCurrentItem(position, false);
        }

        // Converts the padded index to a dot index: page 1 becomes dot 0.
        if (bannerList.size() > 1)
            position = position - 1;
        // Only repaints when the selection moved: the new dot takes the theme colour and the old
        // one goes grey.
        if (selectedPoint != position) {
            pointViews.get(position).setBackgroundColor(getContext().getResources().getColor(R.color.theme_color));
            pointViews.get(selectedPoint).setBackgroundColor(getContext().getResources().getColor(R.color.color_999));
            selectedPoint = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * An empty list or a single banner returns here; any padded list has at least four entries, so
     * two or more banners always start the timer.
     */
    public void advTime() {
        if (bannerList == null || bannerList.size() < 2)//不需要计时
            return;

        // Removing the pending task first keeps at most one copy queued, so repeated calls only
        // restart the five-second delay.
        stop();
        postDelayed(autoScrollTask, 5000);
    }

    public void stop() {
        removeCallbacks(autoScrollTask);
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Cycles through the real indices 1 to n: with three banners 1 goes to 2, 2 to 3, and
            // 3 back to 1 through the modulo.
            currentPosition = currentPosition % (bannerList.size() - 2) + 1;
            viewPager.setCurrentItem(currentPosition, true);
            // Reposts itself, so scrolling continues every five seconds until stop removes it.
            postDelayed(autoScrollTask, 5000);
        }
    };


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height follows the width ratio: with scaleWidth 16, scaleHeight 9 and w 1080 it
        // becomes 607; skipped while either ratio value is 0.
        if (w != 0 && h != 0 && scaleWidth!=0&&scaleHeight!=0) {
            getLayoutParams().height = (int) (scaleHeight / scaleWidth * w);
        }
    }
}
