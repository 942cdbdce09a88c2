/*
 * Loads remote and local images into ImageViews through Glide, choosing size, cropping, corner
 * rounding, circle crop or blur per method. For http(s) URLs, getPath appends image-processing
 * query parameters that request a resized copy, and buildOptions turns flags into RequestOptions.
 * The thumbnail, original and rounded loaders post their work to the ImageView so it can be
 * measured first, then pair a small thumbnail request with the main request. They check that an
 * Activity context is not finishing, both before posting and again inside the Runnable. Overloads
 * only fill in defaults and delegate.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bramelor.tourism.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader2 {
    /**
     * LARGE_SIZE is the fallback for an unmeasured side and the fixed request size for circle and
     * blurred images; SMALL_SIZE is the request size for head images.
     */
    public static final int LARGE_SIZE=300;
    public static final int SMALL_SIZE=100;
    /**
     * Sentinel meaning no placeholder, no error image, or the default blur radius.
     */
    public static final int NO_SIZE=-1;


    public static void glide(Context context, String url, ImageView imageView) {
        glideThumbnail(context,url,imageView);
    }

    public static void glide(Context context, String url, ImageView imageView, int width,int height) {
        // Center-cropped with no placeholder or error image; the URL asks for exactly width by
        // height pixels.
        RequestOptions options = buildOptions(true,false,NO_SIZE,NO_SIZE,10);
        Glide.with(context)
                .load(getPath(url,width,height))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载缩略图
     */
    public static void glideThumbnail(final Context context, final String url, final ImageView imageView) {
        // Defaults to center crop and no rounded corners.
        glideThumbnail(context,url,imageView,true,false);
    }

    /**
     * 加载缩略图
     */
    public static void glideThumbnail(final Context context, final String url, final ImageView imageView,final boolean isBigImg) {
        glideThumbnail(context,url,imageView,isBigImg,false);
    }

    /**
     * isBigImg turns on center crop and isBigImg2 turns on rounded corners of radius 10, both
     * through buildOptions.
     */
    public static void glideThumbnail(final Context context, final String url, final ImageView imageView, final boolean isBigImg,final boolean isBigImg2) {
        // Early exit for a finishing Activity; the instanceof test also excludes null.
        if (context!=null && context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        try {
            // The Runnable runs later on the UI thread, when the view may have been laid out; this
            // try only catches failures of post itself, not exceptions thrown inside run.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // The Activity can finish between posting and running, so it is checked again;
                    // isDestroyed is only consulted from API 17.
                    if (context instanceof Activity && (((Activity)context).isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()))){
                        return;
                    }
                    if (imageView.getMeasuredWidth() <= 0) {
                        // A MeasureSpec of 0 means UNSPECIFIED, so the view reports its own
                        // desired size.
                        imageView.measure(0, 0);
                    }
                    int width=imageView.getMeasuredWidth();
                    int height=imageView.getMeasuredHeight();

                    // Sides that are still zero fall back to 300 px, which gives a 10 px thumbnail
                    // side.
                    if (width==0){
                        width=LARGE_SIZE;
                    }
                    if (height==0){
                        height=LARGE_SIZE;
                    }
                    int divideNum=30;
                    // Views taller than two thirds of DensityUtils.getHeight(context) use a
                    // coarser divisor. If that value is 1920, the limit is 1280, so a 600x900 view
                    // gets a 20x30 thumbnail and a 600x1500 view gets 15x37 by integer division.
                    if (height>DensityUtils.getHeight(context)/3.0*2.0){
                        divideNum=40;
                    }
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                            .load(getPath(url,width / divideNum,height / divideNum));
                    RequestOptions options = buildOptions(isBigImg,isBigImg2,NO_SIZE,NO_SIZE,10);
                    // The main request asks for 80% of the measured size, e.g. 600x900 becomes
                    // 480x720, and the thumbnail is shown until it arrives.
                    Glide.with(context)
                            .load(getPath(url,(int)(width * 0.8f),(int)(height * 0.8f)))
                            .thumbnail(thumbnailRequest)
                            .apply(options)
                            .into(imageView);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void glideOriginal(Context context, String url, ImageView imageView) {
        glideOriginal(context,url,imageView,true);
    }

    public static void glideOriginal(Context context, String url, ImageView imageView, boolean isBigImg) {
        glideOriginal(context,url,imageView,isBigImg,NO_SIZE);
    }

    /**
     * placeholder is shown while loading unless it is NO_SIZE; no crop is applied, and the main
     * URL is loaded unchanged at full size.
     */
    public static void glideOriginal(final Context context, final String url, final ImageView imageView, final boolean isBigImg, final int placeholder) {
        if (context!=null && context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        try {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && (((Activity)context).isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()))){
                        return;
                    }
                    if (imageView.getMeasuredWidth() <= 0) {
                        imageView.measure(0, 0);
                    }
                    int width=imageView.getMeasuredWidth();
                    int height=imageView.getMeasuredHeight();
                    if (width==0){
                        width=LARGE_SIZE;
                    }
                    if (height==0){
                        height=LARGE_SIZE;
                    }
                    int divideNum=30;
                    if (height>DensityUtils.getHeight(context)/3.0*2.0){
                        divideNum=40;
                    }
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                            .load(getPath(url,width / divideNum,height / divideNum));
                    RequestOptions options = buildOptions(false,false,placeholder,NO_SIZE,10);
                    // Passing null as the thumbnail leaves the request without one, so isBigImg
                    // false means no preview.
                    Glide.with(context)
                            .load(url)
                            .thumbnail(isBigImg ?thumbnailRequest:null)
                            .apply(options)
                            .into(imageView);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void glideCover(Context context, String url, ImageView imageView) {
        // Center-cropped with big_bg as the placeholder; the URL is not resized.
        RequestOptions options = buildOptions(true,false,R.mipmap.big_bg,NO_SIZE,10);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void glideRoundImg(Context context, String url, ImageView imageView) {
        glideRoundImg(context,url,imageView,true);
    }

    public static void glideRoundImg(Context context, String url, ImageView imageView, boolean isBigImg) {
        // Default corner radius is 10.
        glideRoundImg(context,url,imageView,isBigImg,10);
    }

    public static void glideRoundImg(Context context, String url, ImageView imageView, int radius) {
        glideRoundImg(context,url,imageView,true,radius);
    }

    /**
     * The thumbnail is center-cropped, and the main image gets CenterCrop plus rounded corners of
     * the given radius.
     */
    public static void glideRoundImg(final Context context, final String url, final ImageView imageView, final boolean isBigImg, final int radius) {
        if (context!=null && context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        try {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && (((Activity)context).isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()))){
                        return;
                    }
                    if (imageView.getMeasuredWidth() <= 0) {
                        imageView.measure(0, 0);
                    }
                    int width=imageView.getMeasuredWidth();
                    int height=imageView.getMeasuredHeight();

                    if (width==0){
                        width=LARGE_SIZE;
                    }
                    if (height==0){
                        height=LARGE_SIZE;
                    }
                    int divideNum=30;
                    if (height>DensityUtils.getHeight(context)/3.0*2.0){
                        divideNum=40;
                    }
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                            .load(getPath(url,width / divideNum,height / divideNum))
                            .apply(new RequestOptions().centerCrop());
                    RequestOptions options = buildOptions(isBigImg,true,NO_SIZE,NO_SIZE,radius);
                    Glide.with(context)
                            .load(getPath(url,(int)(width * 0.8f),(int)(height * 0.8f)))
                            .thumbnail(thumbnailRequest)
                            .apply(options)
                            .into(imageView);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void glideCircle(Context context, String url, ImageView imageView) {
        // Memory cache is skipped and animation is off; the circle crop is applied to a 300x300
        // resized URL, with tolerate as the error image.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.dontAnimate();
        options.error(R.mipmap.tolerate);
        options.transforms(new MultiTransformation(new CircleCrop()));
        Glide.with(context)
                .load(getPath(url,LARGE_SIZE,LARGE_SIZE))
                .apply(options)
                .into(imageView);
    }

    /**
     * Like glideCircle, but at 100x100, with the default head image as both placeholder and error
     * image, and it skips loading for a finishing Activity.
     */
    public static void glideHead(final Context context, String url, ImageView imageView) {
        if (context!=null && context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.dontAnimate();
        options.placeholder(R.drawable.ic_default_head);
        options.error(R.drawable.ic_default_head);
        options.transforms(new MultiTransformation(new CircleCrop()));
        Glide.with(context)
                .load(getPath(url,SMALL_SIZE,SMALL_SIZE))
                .apply(options)
                .into(imageView);
    }

    /**
     * 模糊图片
     */
    public static void glideDim(Context context, String url, ImageView imageView) {
        // NO_SIZE selects BlurTransformation's own default radius.
        glideDim(context,url,imageView,NO_SIZE);
    }

    public static void glideDim(Context context, String url, ImageView imageView,int radio) {
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.placeholder(R.mipmap.tolerate);
        options.error(R.mipmap.tolerate);
        // Any radio other than -1 is passed to BlurTransformation as its radius.
        options.transforms(NO_SIZE !=radio?new MultiTransformation(new BlurTransformation(radio)):new MultiTransformation(new BlurTransformation()));
        Glide.with(context)
                .load(getPath(url,LARGE_SIZE,LARGE_SIZE))
                .apply(options)
                .into(imageView);
    }

    /**
     * 获取图片url地址
     */
    public static String getPath(String url, int width, int height) {
        // Null or empty URLs become the string "0" rather than null.
        if (StringUtils.isEmpty(url)) {
            return "0";
        }
        String imgUrl;
        if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            // A URL that already has a query gets only the resize step appended; otherwise the
            // processing parameter is added with quality 90 first. E.g. ".../p.jpg" with 480 and
            // 720 gives
            // ".../p.jpg?x-oss-process=image/quality,Q_90/resize,m_fill,w_480,h_720,limit_0".
            if (url.contains("?")) {
                imgUrl = url + "/resize,m_fill,w_" + width + ",h_" + height+",limit_0";
            } else {
                imgUrl = url + "?x-oss-process=image/quality,Q_90/resize,m_fill,w_" + width + ",h_" + height +",limit_0";
            }
        } else if (!StringUtils.isEmpty(url) && url.startsWith("file:")) {
            // file: URLs, like every other non-http form, pass through unchanged, so they are
            // never resized here.
            imgUrl = url;
        } else {
            imgUrl = url;
        }
        return imgUrl;
    }

    /**
     * 配置options
     */
    private static RequestOptions buildOptions(boolean isCenterCrop,boolean isTransFormationRound,int errorPlaceHolder,int errorRes,int rid) {
        // errorPlaceHolder is used as the loading placeholder and errorRes as the error image;
        // either is skipped when it equals NO_SIZE.
        RequestOptions requestOptions=new RequestOptions();
        if (errorPlaceHolder!=NO_SIZE) {
            requestOptions.placeholder(errorPlaceHolder);
        }
        if (errorRes!=NO_SIZE) {
            requestOptions.error(errorRes);
        }
        if (isCenterCrop) {
            requestOptions.centerCrop();
        }
        if (isTransFormationRound) {
            // Round mode sets CenterCrop followed by rounded corners of radius rid, with margin 0,
            // on all four corners.
            requestOptions.transforms(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(rid, 0, RoundedCornersTransformation.CornerType.ALL)));
        }
        return requestOptions;
    }

}
