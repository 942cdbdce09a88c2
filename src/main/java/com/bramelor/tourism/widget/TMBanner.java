/*
 * Carousel view built on the youth Banner library that keeps a fixed width-to-height ratio and
 * routes banner taps to screens. The attribute-based constructors read the two ratio parts from
 * XML and preset a 5 s autoplay with circle indicators. onSizeChanged then rewrites the layout
 * height from the width. onHomeBannerclick reads an ad's jump type and either opens a web page or
 * picks a detail, goods or special-topic screen from the ad's module name.
 */
package com.bramelor.tourism.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.util.GoodsNavigator;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

/**
 * 自定义宽高比轮播
 */

public class TMBanner extends Banner {

    /**
     * Ratio parts read from XML, where 0 means unset; while either is 0 the view keeps whatever
     * height its layout gives.
     */
    private float ratioWidth = 0.0f;
    private float ratioHeight = 0.0f;

    public TMBanner(Context context) {
        super(context);
    }

    public TMBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only attributes present in the XML are visited, so a missing ratio part keeps its 0
        // default; index 1 of the TMBanner styleable feeds the height part and index 2 the width
        // part.
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TMBanner, defStyle, 0);
        final int N = arr.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = arr.getIndex(i);
            switch (index) {
                case 1:
                    ratioHeight = arr.getFloat(index, 0);
                    break;
                case 2:
                    ratioWidth = arr.getFloat(index, 0);
                    break;
            }
        }
        arr.recycle();
        // These playback defaults are set only in the attribute-based constructors; the
        // single-argument constructor leaves the library's own settings.
        setDelayTime(5000);
        isAutoPlay(true);
        setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        setBannerAnimation(Transformer.Default);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height follows width: for w = 1080 with ratioWidth 16 and ratioHeight 9, the height
        // becomes (int)(1080 × 0.5625) = 607; zero sizes and unset ratios skip the change.
        if (w != 0 && h != 0 && ratioWidth != 0 && ratioHeight != 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) (w * (ratioHeight / ratioWidth));
        }
    }

    /**
     * 首页Banner点击跳转
     *
     * @param adsBean
     */
    public void onHomeBannerclick(HomeRes.AdsBean adsBean) {
        // A null or empty jump type means the ad has no target, so the tap does nothing.
        if (TextUtils.isEmpty(adsBean.getJump_type())) {
            return;
        } else if (adsBean.getJump_type().equals("1")) {
            // Type "1" opens the ad's URL in WebViewActivity, but only when a URL is present; the
            // page title comes from the ad title.
            if (!TextUtils.isEmpty(adsBean.getJump_url())) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("web_title", "" + adsBean.getAds_title());
                intent.putExtra("web_url", adsBean.getJump_url());
                intent.putExtra("can_show_imag", false);
                getContext().startActivity(intent);
            }
        } else if (adsBean.getJump_type().equals("2")) {
            // Type "2" opens an in-app screen; any exception here, such as a missing open_app
            // object, a non-numeric type or a context that is not an Activity, is caught and only
            // printed, so the tap does nothing.
            try {
                HomeRes.AdsBean.OpenAppBean open_app = adsBean.getOpen_app();
                HomeRes.AdsBean.OpenAppBean.ParamsBean paramsBean = open_app.getParams();
                String moduleName = open_app.getModule();
                // Module names other than the three below fall through the switch and do nothing.
                switch (moduleName) {
                    case "business_info":
                        String id = paramsBean.getCid();
                        Intent intent;
                        // Type 1 opens the scenic detail screen and any other number opens the
                        // food shop screen; both receive the cid as "id".
                        if (Integer.valueOf(paramsBean.getType()) == 1) {
                            intent = new Intent(getContext(), ScenicDetailActivity.class);
                        } else {
                            intent = new Intent(getContext(), FoodShopDetailActivity.class);
                        }
                        intent.putExtra("id", id);
                        getContext().startActivity(intent);
                        break;
                    case "goods_info":
                        // GoodsNavigator takes an Activity, so the view's context is cast; the
                        // numeric type and the goods id are passed through.
                        GoodsNavigator.launchGoodInfoUI((Activity) getContext(), Integer.valueOf(paramsBean.getType()), paramsBean.getGoods_id());
                        break;
                    case "special_info":
                        Intent specialIntent = new Intent(getContext(), SpecialTopicPageActivity.class);
                        specialIntent.putExtra("id", paramsBean.getSpecial_id());
                        getContext().startActivity(specialIntent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
