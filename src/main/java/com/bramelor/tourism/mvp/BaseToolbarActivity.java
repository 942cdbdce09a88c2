/*
 * Wraps each content view in a container layout together with a toolbar. Every setContentView or
 * addContentView call inflates a fresh container from getContainerLayoutId and inflates
 * getToolbarLayoutId into it. It keeps any MyToolBar found under R.id.myToolbar, then adds the
 * subclass's view and hands the container to the platform. initListener then wires the back button
 * and title. The toolbar helpers pass straight through to MyToolBar, and most do nothing when no
 * toolbar was found.
 */
package com.bramelor.tourism.mvp;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.widget.MyToolBar;

public abstract class BaseToolbarActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * A toolbar layout id not above this value skips toolbar inflation and leaves toolBar unset.
     */
    protected static final int NO_LAYOUT_ID = 0;

    private MyToolBar toolBar;
    protected ViewGroup rootView;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        inflateLayout();
        // The container is given as parent only so the view's layout params are resolved; addView
        // attaches it below.
        View view = LayoutInflater.from(this).inflate(layoutResID, getRootView(), false);
        // In a CoordinatorLayout the content gets full-size params with the behavior from
        // createBehavior; the default ScrollingViewBehavior lays the content out below an
        // AppBarLayout in the same coordinator.
        if (getRootView() instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setBehavior(createBehavior());
            view.setLayoutParams(layoutParams);
        }
        getRootView().addView(view);
        // The container, not the subclass's view, becomes the window content.
        super.setContentView(rootView);
    }

    protected CoordinatorLayout.Behavior createBehavior() {
        // Subclasses can return a different behavior, or null for none.
        return new AppBarLayout.ScrollingViewBehavior();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // Depends on setContentView having run, since that is what sets toolBar.
        initToolbar();
    }

    private void initToolbar() {
        if (toolBar != null) {
            // The default back action hides the soft keyboard and then finishes; setBackListener
            // can replace it.
            toolBar.setBackListener((v) -> onBackClick(v));

            // An empty or null title leaves whatever the toolbar layout already shows.
            if (!TextUtils.isEmpty(getToolbarTitle())) {
                setCenterTitle(getToolbarTitle());
            }
        }
    }

    private void onBackClick(View v) {
        AppUtils.hideSoftKeyboard(activity);
        finishActivity();
    }

    @Override
    public void setContentView(View view) {
        inflateLayout();
        getRootView().addView(view);
        super.setContentView(rootView);

    }


    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        inflateLayout();
        getRootView().addView(view, params);
        // The same params object is used for the view inside the container and for the container
        // itself.
        super.addContentView(rootView, params);
    }

    private ViewGroup inflateLayout() {
        // Each call builds a new container; toolBar is overwritten only when the new toolbar
        // layout contains a MyToolBar.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(getContainerLayoutId(), null);
        if (getToolbarLayoutId() > NO_LAYOUT_ID) {
            // With the container as parent and no attach flag, the toolbar is attached and the
            // container itself is returned, so the lookup below searches the whole container.
            View tb = LayoutInflater.from(this).inflate(getToolbarLayoutId(), getRootView());
            View view = tb.findViewById(R.id.myToolbar);
            if (view != null && view instanceof MyToolBar) {
                toolBar = (MyToolBar) view;
            }
        }
        return rootView;
    }

    private ViewGroup getRootView() {
        return rootView;
    }

    /**
     * 设置中间title
     */
    protected void setCenterTitle(CharSequence title) {
        if (toolBar != null) {
            // The subclass hook runs first, then the plain bar title is cleared so only the
            // centered title shows.
            setTitleVisibility(View.GONE);
            toolBar.setBarTitle("");
            toolBar.setCenterTitle(title);
        }
    }

    /**
     * 设置右侧文字
     */
    protected void setRightText(CharSequence rightText) {
        if (toolBar != null) {
            toolBar.setRightText(rightText);
        }
    }

    /**
     * 设置右侧文字，以及监听
     */
    protected void setRightTextListener(CharSequence rightText, View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.setRightTextListener(listener);
            toolBar.setRightText(rightText);
        }
    }

    protected void setNavigationIcon(@DrawableRes int resId) {
        // This helper and the next two call the toolbar without a null check, so they need a
        // toolbar layout.
        toolBar.setNavigationIcon(resId);
    }

    protected void setNavigation2Listener(View.OnClickListener listener) {
        toolBar.setNavigation2(listener);
    }

    protected void hideNavigation2() {
        toolBar.hidenNavigation2View();
    }

    /**
     * 设置右侧文字的显示隐藏
     */
    protected void setRightTextVisibility(int rightText) {
        if (toolBar != null) {
            toolBar.setRightTextVisibility(rightText);
        }

    }

    /**
     * 自己处理后退按钮点击事件
     */
    protected void setBackListener(View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.setBackListener(listener);
        }
    }

    protected void setBackIcon(@DrawableRes int resId) {
        if (toolBar != null) {
            toolBar.setBackIcon(resId);
        }
    }

    protected void hideBack(String settingText, View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.hiddenBack(settingText, listener);
        }
    }

    protected View getToolBar() {
        return toolBar;
    }

    protected abstract String getToolbarTitle();

    protected int getContainerLayoutId() {
        return R.layout.activity_base_toolbar;
    }

    /**
     * Empty hook that setCenterTitle calls before it sets the centered title.
     */
    protected void setTitleVisibility(int visible) {

    }

    /**
     * 如果要改变AppBar的LayoutId,重写该方法
     */
    protected int getToolbarLayoutId() {
        // Returning NO_LAYOUT_ID or less gives a screen without a toolbar.
        return R.layout.view_mytoolbar;
    }

    protected void setToolbarTitle(CharSequence title) {
        setCenterTitle(title);
    }

    /**
     * 设置右侧第二个文字
     */
    protected void setRightText2(CharSequence text, View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.setRightText2(text);
            toolBar.setRightText2Listener(listener);
        }
    }

    /**
     * 设置右侧文字的颜色
     */
    protected void setRightTextColor(int color) {
        if (toolBar != null) {
            toolBar.setRightTextColor(color);
        }
    }

    /**
     * 操作区右侧添加操作按钮及监听
     */
    protected void setRightOperation(@DrawableRes int resId, View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.setRightOperation(resId, listener);
        }
    }

    protected View getOperation() {
        if (toolBar != null) {
            // Null when the layout has no toolbar.
            return toolBar.getOperation();
        }
        return null;
    }

    /**
     * 操作区右侧添加操作按钮(不设置监听器)
     */
    protected void setRightOperation(@DrawableRes int resId) {
        if (toolBar != null) {
            toolBar.setRightOperation(resId);
        }
    }

    /**
     * 操作区右侧添加第二个操作按钮(不设置监听器)
     */
    protected void setRightOperation2(@DrawableRes int resId) {
        if (toolBar != null) {
            toolBar.setRightOperation2(resId);
        }
    }

    protected TextView getRightText2() {
        return toolBar != null ? toolBar.getRightText2() : null;
    }


    protected void setOperationEnabled(boolean enable) {
        if (toolBar != null) {
            toolBar.setOperationEnabled(enable);
        }
    }

    protected void setOperationImgEnabled(boolean enable) {
        if (toolBar != null) {
            toolBar.setOperationImgEnabled(enable);
        }
    }

    /**
     * 操作区右侧添加第二个操作按钮及监听
     */
    protected void setRightOperation2(@DrawableRes int resId, View.OnClickListener listener) {
        if (toolBar != null) {
            toolBar.setRightOperation2(resId, listener);
        }
    }

    protected void setToolbarBackground(@ColorInt int color) {
        if (toolBar != null) {
            toolBar.setToolbarBackground(color);
        }
    }

    public void hidenToolbar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    public void removeToolbar() {
        // The field still points to the removed toolbar, so later helpers change a view that is no
        // longer on screen.
        if (toolBar != null && toolBar.getParent() != null) {
            ((ViewGroup) toolBar.getParent()).removeView(toolBar);
        }
    }

    protected void setTitleAndBackIcon(String title) {
        setCenterTitle(title);
        setBackIcon(R.drawable.ic_map_back);
    }

    /**
     * 清空状态变化动画
     */
    protected void clearStateListAnimator(){
        if(toolBar != null){
            // Null removes any state list animator, so the toolbar no longer animates on state
            // changes.
            toolBar.setStateListAnimator(null);
        }
    }
}
