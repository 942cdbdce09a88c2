// Stands in for ImmersionBar 2.3 (com.gyf.barlibrary.ImmersionBar): the members the app calls, done with Window flags.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    /** Title bars already given the status bar height (init() may run more than once). */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private float statusBarAlpha;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        return statusBarColorInt(ContextCompat.getColor(activity, colorRes), 0f);
    }

    /** @param alpha how far the colour is darkened towards black (0 = as given) */
    public ImmersionBar statusBarColorInt(@ColorInt int color, float alpha) {
        statusBarColor = color;
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0f);
    }

    /** @param alpha where dark status bar icons are not available (before API 23), darken the bar by this much instead */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkFontAlpha = alpha;
        return this;
    }

    /** The view is laid out under the status bar and gets its height as extra top padding. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        if (window == null || Build.VERSION.SDK_INT < 19) return;
        View decor = window.getDecorView();
        if (fitsSystemWindows) {
            ViewGroup content = decor.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
            }
        }
        // On API 19 and 20 this stub gives the status bar no colour and makes it translucent only
        // when a title bar is set; ImmersionBar itself makes the bar translucent and paints the
        // chosen colour in a view it adds under it.
        if (Build.VERSION.SDK_INT < 21) {
            if (titleBar != null) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            padTitleBar();
            return;
        }
        int color = ColorUtils.blendARGB(statusBarColor, Color.BLACK, statusBarAlpha);
        int flags = decor.getSystemUiVisibility();
        if (titleBar != null) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // Here dark status bar icons come only from the API 23 flag, and older systems get a bar
        // darkened by darkFontAlpha instead; ImmersionBar also sets dark icons on MIUI and Flyme
        // below API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
        }
        decor.setSystemUiVisibility(flags);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        padTitleBar();
    }

    private void padTitleBar() {
        if (titleBar == null || PADDED.containsKey(titleBar)) return;
        int height = statusBarHeight(activity.getResources());
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        PADDED.put(titleBar, Boolean.TRUE);
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void destroy() {
        activity = null;
        window = null;
        titleBar = null;
    }
}
