/*
 * Shows a full-screen launch ad for three seconds, then hands off to either the guide screen or
 * the main screen. A Handler-driven countdown ticks once a second and updates the skip label. The
 * skip label, the countdown reaching zero and a tap on a web ad all lead to goToNextPage, whose
 * leaving flag lets only the first of them navigate. The ad data arrives as a Parcelable extra and
 * may be absent, in which case only the countdown and skip run.
 */
package com.bramelor.tourism.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.data.model.AdsParser;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.util.AppPrefs;

/**
 * 启动广告页：倒计时后（或点“跳过”）进入下一页；点广告图打开广告链接
 */
public class OpenAdActivity extends Activity {
    private static final int SHOW_SECONDS = 3;

    private AdsParser.AdsBean adsBean;
    private TextView skipText;
    private int secondsLeft = SHOW_SECONDS;
    /**
     * Set once navigation has started, so a late tick or a second tap cannot open the next page
     * twice.
     */
    private boolean leaving = false;
    private final Handler handler = new Handler();
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Trace: the label starts at 3, the ticks at 1s and 2s show 2 and 1, and the tick at
            // 3s reaches 0 and leaves.
            secondsLeft--;
            if (secondsLeft <= 0) {
                goToNextPage();
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_ad);
        adsBean = getIntent().getParcelableExtra("AdsBean");
        ImageView adImage = findViewById(R.id.adImage);
        skipText = findViewById(R.id.skipTv);
        skipText.setOnClickListener(v -> goToNextPage());
        adImage.setOnClickListener(v -> openAd());
        if (adsBean != null && !TextUtils.isEmpty(adsBean.getAds_pic())) {
            Glide.with(this).load(adsBean.getAds_pic()).into(adImage);
        }
        showSeconds();
        // The first tick is delayed a full second so the initial count stays visible that long.
        handler.postDelayed(countDown, 1000);
    }

    private void showSeconds() {
        skipText.setText("跳过 " + secondsLeft);
    }

    /**
     * 网页广告（jump_type 为 1）：先进入下一页，再在其上打开网页
     */
    private void openAd() {
        if (adsBean == null || !"1".equals(adsBean.getJump_type()) || TextUtils.isEmpty(adsBean.getJump_url())) {
            return;
        }
        // Navigating first means the web page opens on top of the next screen, so closing it
        // returns there; if leaving has already begun, nothing opens.
        if (!goToNextPage()) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_title", adsBean.getAds_title() == null ? "" : adsBean.getAds_title());
        intent.putExtra("web_url", adsBean.getJump_url());
        intent.putExtra("can_show_imag", false);
        startActivity(intent);
    }

    /**
     * 与 SplashActivity 相同：首次启动去引导页，否则去首页
     */
    private boolean goToNextPage() {
        if (leaving) {
            return false;
        }
        leaving = true;
        // Stops pending ticks so the countdown cannot fire after the activity finishes.
        handler.removeCallbacks(countDown);
        Class<?> next = AppPrefs.getInstance().getFirst() ? GuideActivity.class : MainActivity.class;
        startActivity(new Intent(this, next));
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps the posted Runnable from running against a destroyed
        // activity.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
