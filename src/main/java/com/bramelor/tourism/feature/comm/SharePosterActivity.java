/*
 * Shows a share poster loaded from the ShareBean's big_pic and lets the user share it or save it
 * to the gallery. initData reads the intent extras, shows the earnings line when the amount is
 * positive, and loads the image through Glide into posterBitmap. Both buttons go through
 * savePoster, which writes the bitmap to a file once and caches its path in posterPath, so sharing
 * and saving reuse the same file. onActivityResult forwards results to UMShareAPI so the Umeng
 * share SDK receives them.
 */
package com.bramelor.tourism.feature.comm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.view.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * 分享海报：显示分享信息的海报图（big_pic），可分享给好友或保存到相册
 * extras: bean 分享信息 ShareBean，data 好友购买后可赚的金额（double，可无）
 */
public class SharePosterActivity extends BaseToolbarActivity {
    private ImageView posterView;
    /**
     * Stays null until Glide delivers the image. savePoster refuses to go on while it is null.
     */
    private Bitmap posterBitmap;
    /**
     * Set on the first successful save and reused by every later share or save tap.
     */
    private String posterPath;
    private ShareHelper shareHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_poster);
        posterView = findViewById(R.id.posterIv);
        findViewById(R.id.shareTv).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "分享海报";
    }

    @Override
    protected void initData() {
        ShareBean shareBean = getIntent().getParcelableExtra("bean");
        double money = getIntent().getDoubleExtra("data", 0);
        // A missing extra defaults to 0 and keeps the line hidden. For example, 12.5 is first
        // formatted to two decimals and then passed through fomatMoneyZero.
        if (money > 0) {
            TextView moneyView = findViewById(R.id.shareMoneyTv);
            moneyView.setText("分享成功后，好友购买您可赚 ¥" + StringUtils.fomatMoneyZero(StringUtils.formatDouble(money, 2)));
            moneyView.setVisibility(View.VISIBLE);
        }
        // This check comes after the money line, so the earnings text still shows when there is no
        // poster.
        if (shareBean == null || TextUtils.isEmpty(shareBean.getBig_pic())) {
            showToast("暂无分享海报");
            return;
        }
        // SimpleTarget only receives a decoded bitmap. If loading fails, nothing is set and
        // posterBitmap stays null.
        Glide.with(this).asBitmap().load(shareBean.getBig_pic()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                posterBitmap = resource;
                posterView.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.shareTv:
                if (savePoster()) {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this);
                    }
                    // The helper is created on the first share and reused for later taps.
                    shareHelper.show(new File(posterPath));
                }
                break;
            case R.id.saveTv:
                if (savePoster()) {
                    // The media scanner broadcast makes the saved file appear in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(posterPath))));
                    showToast("海报已保存到 " + posterPath);
                }
                break;
        }
    }

    /**
     * 海报图存成文件（只存一次）
     */
    private boolean savePoster() {
        if (posterBitmap == null) {
            showToast("海报加载中，请稍候");
            return false;
        }
        if (posterPath == null) {
            // Runs only when no file has been written yet. A null from saveBitmap leaves
            // posterPath null, so the next tap tries to save again.
            posterPath = BitmapUtils.saveBitmap(posterBitmap, AppConstants.IMAGE_DIR);
        }
        if (posterPath == null) {
            showToast("海报保存失败");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
