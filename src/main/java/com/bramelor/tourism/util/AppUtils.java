/*
 * Groups static helpers used across the app: network checks through ConnectivityManager, device
 * facts read from Build and system services, number and rating formatting, soft-keyboard and popup
 * placement, and TextView text that embeds drawable images. collectDeviceInfo ties several of them
 * together. It gathers screen size, OS version, model, maker and free memory into a map that
 * toQueryString flattens into one string. Apart from its constants, the class holds no state, so
 * calls are independent of one another. The methods that touch views must run on the UI thread, as
 * Android requires.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelor.tourism.base.MyApplication;
import com.umeng.socialize.sina.helper.MD5;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 一些工具
 *
 */
public class AppUtils {
    public static final String JPUSH_TAG = "JPUSH_EXAMPLE";
    public static final String JPUSH_DAYS_KEY = "JPUSH_EXAMPLE_DAYS";
    public static final String START_TIME_KEY = "PREFS_START_TIME";
    public static final String END_TIME_KEY = "PREFS_END_TIME";
    /**
     * Names the manifest meta-data entry that getAppKey reads.
     */
    public static final String APPKEY_META_KEY = "JPUSH_APPKEY";
    /**
     * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x;
     * Pattern.matches already requires the whole string to match.
     */
    public static final String ID_CARD_REGEX="(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";

    public static final int DEFAULT_SIZE=200;

    /**
     * True on API 21 and above.
     */
    public static boolean isLOLLIPOP() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    //判断是否是身份证
    public static boolean isIndentityCard(String cardNumber){
        // Null and empty strings are rejected before the regex is applied.
        if (TextUtils.isEmpty(cardNumber)){
            return false;
        }
        return Pattern.matches(ID_CARD_REGEX,cardNumber);
    }

    public static boolean isConnected() {
        // Uses the application instance rather than a caller's context, so it needs no argument;
        // true only when an active network exists and reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        }
        return false;
    }

    /**
     * 判断是否处于Wifi连接状态
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return false;
        }

        // True only when the active network is connected and its type is TYPE_WIFI; a connected
        // mobile network gives false.
        if (networkInfo.isConnected())

        {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // 验证网络是否连接
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Adds a check that the state is exactly CONNECTED on top of isConnected.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }



    //收集账户信息
    public static String collectDeviceInfo(Context context,String uuid){
        // HashMap keeps no fixed order, so the fields appear in the output in hash order, not in
        // the order they are put here.
        Map<String,String> data = new HashMap<String,String>();
        // The id entry is added only for a non-empty uuid; the other five are always present, so
        // the map is never empty when toQueryString runs.
        if(!StringUtils.isEmpty(uuid)){
            data.put("id",uuid);
        }
        data.put("resolution_ratio",getMetrics(context));
        data.put("android_version",getAndroidVersion());
        data.put("device_name",getPhoneModel());
        data.put("manufacturer",getPhoneBrand());
        data.put("ram",getAvailMemory(context));
        return toQueryString(data);
    }

    /**
     * type 0 gives no decimals, 1 gives one, and any other value gives two; DecimalFormat rounds
     * half-even by default, e.g. formatDouble(2.345, 1) gives "2.3" and formatDouble(2.5, 0) gives
     * "2".
     */
    public static String formatDouble(double d,int type) {
        String format = "0.00";
        switch (type) {
            case 0:
                format = "0";
                break;
            case 1:
                format = "0.0";
                break;
            default:
                format = "0.00";
                break;
        }
        DecimalFormat df = new DecimalFormat(format);
        return df.format(d);
    }



    /**
     * 将Map集合数据转化为请求串
     */
    private static String toQueryString(Map<String, String> data) {
        // Joins entries as key=value, each followed by four dashes.
        StringBuffer queryString = new StringBuffer();
        for (Map.Entry<String, String> pair : data.entrySet()) {
            queryString.append(pair.getKey() + "=");
            queryString.append(pair.getValue() + "----");
        }
        String queryStr = queryString.toString();
        // Drops only the final character, so the output ends with three dashes: a map holding
        // ram=1 GB becomes "ram=1 GB----" and then "ram=1 GB---". An empty map would make the end
        // index -1 and throw.
        queryStr = queryStr.substring(0, queryStr.length() - 1);
        return queryStr;
    }

    /**
     * 获取可用内存
     */
    public static String getAvailMemory(Context ctx) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // MemoryInfo is filled in place by getMemoryInfo; availMem is in bytes, and Formatter
        // turns it into a human-readable size string.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return android.text.format.Formatter.formatFileSize(ctx, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 检查 appKey
     */
    public static String getAppKey(Context context) {
        // Stays null unless a meta-data string of exactly 24 characters is found.
        String res = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                Bundle metaData = applicationInfo.metaData;
                if (null != metaData) {
                    res = metaData.getString(APPKEY_META_KEY);
                    // A value of any other length is treated as absent.
                    if ((null == res) || (res.length() != 24)) {
                        res = null;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        // NameNotFoundException is swallowed, so a failed package lookup also yields null.
        return res;
    }

    /**
     * 获得手机 IMEI 序列号
     */
    public static String getImei(Context context, String imei) {
        // <uses-permission android:name="android.permission.READ_PHONE_STATE" />
        try {
            // The imei argument is only a fallback, returned when getDeviceId throws (for example
            // a SecurityException without READ_PHONE_STATE); if getDeviceId returns null, null
            // replaces the fallback.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * 手机分辨率
     */
    public static String getMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Formatted as width*height in pixels, e.g. "1080*1920".
        String metrics = point.x + "*" + point.y;
        return metrics;
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        // Board name and manufacturer joined by two spaces.
        String brand = Build.BOARD + "  " + Build.MANUFACTURER;
        return brand;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        String phoneModel = Build.MODEL;
        return phoneModel;
    }

    /**
     * 获取Android系统版本
     */
    public static String getAndroidVersion() {
        String mAndroidVersion = Build.VERSION.RELEASE;
        return mAndroidVersion;
    }

    /**
     * Maps a numeric score string to a half-star rating. If the first decimal digit is below 5,
     * the score is rounded to the nearest whole number; otherwise it becomes floor + 0.5. E.g.
     * "3.4" gives 34 % 10 = 4, so 3, and "3.7" gives 7, so 3.5. A non-numeric string makes
     * parseDouble throw NumberFormatException.
     */
    public static void calPercent(String score, RatingBar mRatingBar) {
        if (TextUtils.isEmpty(score)) {
            return;
        }
        if (Double.parseDouble(score)*10%10 < 5) {
            mRatingBar.setRating(Math.round(Double.parseDouble(score)));
        } else {
            mRatingBar.setRating((float) (Math.floor(Double.parseDouble(score)) + 0.5));
        }

    }

    /**
     * Does nothing for a null view; the keyboard is requested only if requestFocus succeeds, and a
     * warning is logged otherwise.
     */
    public static void showKeyboard(final EditText editText, boolean isDelay) {
        if (editText == null)
            return;
        if (editText.requestFocus()) {
            if (isDelay) {
                // With isDelay the request is posted to run 200 ms later on the view's message
                // queue instead of immediately; the final EditText is captured by the Runnable.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
            } else {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            Log.w("TAG", "showSoftInput() can not get focus");
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing happens when no view in the
        // activity has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * popupwindow的偏移量
     */
    public static void showAsDropDown(PopupWindow popWindow, View anchor) {
        // From API 24 the popup's height is set to the space between the anchor's visible bottom
        // and the bottom of the display before showing, e.g. display height 1920 and anchor bottom
        // 300 give 1620; older versions show it with its existing height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();

            anchor.getGlobalVisibleRect(visibleFrame);

            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            popWindow.setHeight(height);

            popWindow.showAsDropDown(anchor, 0, 0);
        } else {
            popWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * source is HTML whose img src values must be decimal drawable resource ids. Integer.valueOf
     * throws NumberFormatException otherwise, and the cast requires each resource to be a
     * BitmapDrawable.
     */
    public static void setTravelsTitle(final Context context, final TextView textView, String source) {
        textView.setGravity(Gravity.CENTER_VERTICAL);
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                int id = Integer.valueOf(s).intValue();
                Bitmap bm = ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
                int height = textView.getLineHeight();//绘制图片的高度和textview的lineheight相同
                BitmapImageDrawable drawable = new BitmapImageDrawable();
                // Bounds use the bitmap's width but the TextView's line height, so each image
                // reserves one line of vertical space in the layout.
                drawable.setBounds(0, 0, bm.getWidth(), height);
                drawable.setBitmap(bm);
                return drawable;
            }


            // Drawable whose picture comes from the separately stored bitmap, which draw paints at
            // its natural size from the canvas origin; the bounds only set how much room the text
            // layout reserves.
            class BitmapImageDrawable extends BitmapDrawable {

                private Bitmap bitmap;

                @Override
                public void draw(Canvas canvas) {
                    super.draw(canvas);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, 0, 0, getPaint());
                    }
                }

                public void setBitmap(Bitmap bitmap) {
                    this.bitmap = bitmap;
                }

            }

        };
        // The null tag handler means only the tags Html handles by default are rendered.
        textView.setText(Html.fromHtml(source, imageGetter, null));
    }


    /**
     * String  前面或者后面加上图片
     *
     * @param img_id imageResId
     */
    public static void setTextEndImg(Context context, TextView editText, String content, int img_id) {
        // Two spaces are appended and the image span replaces the last one, leaving the first as a
        // gap: "Price" becomes "Price  " of length 7, with the span on index 6.
        String addSpace = "  ";
        String str = content + addSpace;
        SpannableString span2 = new SpannableString(str);
        Drawable drawable1 = context.getResources().getDrawable(img_id);
        // A Drawable's bounds start empty, so they must be set before it is wrapped in an
        // ImageSpan; the intrinsic size is used here.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE);
        int length = span2.length();
        span2.setSpan(imgSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setText(span2);
    }

    /**
     * Mirror of setTextEndImg: the spaces are prefixed and the image covers index 0, so the second
     * space separates it from the content.
     */
    public static void setTextStartImg(Context context,TextView editText, String content, int img_id) {
        String addSpace = "  ";
        String str = addSpace + content;
        SpannableString span2 = new SpannableString(str);
        Drawable drawable1= context.getResources().getDrawable(img_id);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE);
        span2.setSpan(imgSpan,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setText(span2);
    }


    /**
     * Same layout as setTextStartImg, but the result becomes the EditText's hint instead of its
     * text.
     */
    public static void setTextHintStartImg(Context context,EditText editText, String content, int img_id){
        String addSpace = "  ";
        String str = addSpace + content;
        SpannableString span2 = new SpannableString(str);
        Drawable drawable1= context.getResources().getDrawable(img_id);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE);
        span2.setSpan(imgSpan,0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setHint(span2);
    }

    /**
     * Same layout as setTextEndImg, applied to the hint.
     */
    public static void setTextHintEndImg(Context context,EditText editText, String content, int img_id){
        String addSpace = "  ";
        String str = content + addSpace;
        SpannableString span2 = new SpannableString(str);
        Drawable drawable1 = context.getResources().getDrawable(img_id);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE);
        int length = span2.length();
        span2.setSpan(imgSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setHint(span2);
    }


    /**
     * Renders the full content of a NestedScrollView, not just the visible part, into one
     * ARGB_4444 bitmap. The height is the sum of the child heights and the width is the view's
     * width. Each child's background is set to white, and that change stays after the call. It
     * must be called after layout, because a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap getScrollViewBitmap(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;

        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));

        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        // Draws the whole view tree onto the bitmap-backed canvas.
        scrollView.draw(canvas);

        return bitmap;
    }

    public static String passwrodEncryption(String password) {
        // Returns the MD5 hex digest of the password, computed by the imported MD5 helper.
        String mPassword = MD5.hexdigest(password);
        return mPassword;
    }

}
