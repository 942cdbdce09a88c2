/*
 * An AppBarLayout that inflates a fixed toolbar layout and exposes setters for its child views.
 * These are two navigation icons, left and centre titles, two right texts, two right operation
 * icons and a menu icon. initViews looks every child up once during construction, and all setters
 * rely on those references. Setters that assign content generally also make their view visible.
 * Views are hidden only through hiddenBack, hidenNavigation2View and the explicit visibility
 * setters.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 自定义Toolbar 左中右为TextView
 */

public class MyToolBar extends AppBarLayout {

    /**
     * Assigned only in initViews from the inflated layout.
     */
    private ImageView navigationIcon1, operation2, operation1,navigationIcon2
            ,menuMore,menuMoreWhite;
    private TextView centerTitle, leftTitle, rightText, rightText2;
    /**
     * Public, so callers can reach the inner Toolbar either directly or through getToolbar.
     */
    public Toolbar toolbar;


    /**
     * Null or empty text is ignored and leaves the previous title and visibility in place; the
     * resource overload below always shows the title.
     */
    public void setCenterTitle(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(charSequence);
        }
    }

    public void setCenterTitle(@StringRes int resId) {
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(resId);
    }

    /**
     * Unlike setCenterTitle, empty text still makes the view visible.
     */
    public void setRightText(CharSequence charSequence) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(charSequence);
    }
    /**
     * The drawable is wrapped before tinting and then set back on menuMore, because wrap may
     * return a different drawable object; the context is used only to resolve the colour.
     */
    public void setWhiteMenu(Context context){
        Drawable wrappedDrawable = DrawableCompat.wrap(menuMore.getDrawable());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white));
        menuMore.setImageDrawable(wrappedDrawable);
    }

    /**
     * Sets the inner Toolbar's own title, which is separate from centerTitle.
     */
    public void setBarTitle(CharSequence charSequence) {
        toolbar.setTitle(charSequence);

    }
    public void setBackIcon(@DrawableRes int resId){
        setNavigationIcon(resId);
    }
    public void setBackIcon(@Nullable Drawable drawable){
        setNavigationIcon(drawable);

    }
    public TextView getCenterTitle(){

        return centerTitle;
    }
    /**
     * Swaps the back icon for clickable left text; the listener goes on the text, and
     * navigationIcon1's own listener is left unchanged.
     */
    public void hiddenBack(String data,OnClickListener onClickListener){
        navigationIcon1.setVisibility(View.GONE);
        leftTitle.setText(data);
        leftTitle.setVisibility(VISIBLE);
        leftTitle.setOnClickListener(onClickListener);
    }
    public void setBackListener(OnClickListener onClickListener){
        // Shows the icon again if hiddenBack hid it, but leftTitle stays visible.
        if(navigationIcon1.getVisibility()!=View.VISIBLE)
        navigationIcon1.setVisibility(View.VISIBLE);
        navigationIcon1.setOnClickListener(onClickListener);
    }
    public void setNavigation2(OnClickListener onClickListener){
        if(navigationIcon2.getVisibility()!=View.VISIBLE)
            navigationIcon2.setVisibility(View.VISIBLE);
        navigationIcon2.setOnClickListener(onClickListener);
    }

    /**
     * Colours only the inner Toolbar, not this AppBarLayout.
     */
    public void setToolbarBackground(@ColorInt int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setNavigationIcon(@DrawableRes int resId) {
        if(navigationIcon1.getVisibility()!=View.VISIBLE)
            navigationIcon1.setVisibility(View.VISIBLE);
        navigationIcon1.setImageResource(resId);
    }

    public void setNavigationIcon(@Nullable Drawable navigationIcon) {
        if(navigationIcon1.getVisibility()!=View.VISIBLE)
            navigationIcon1.setVisibility(View.VISIBLE);
        navigationIcon1.setImageDrawable(navigationIcon);
    }

    public MyToolBar(Context context) {
        super(context);
        initViews(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);

    }

    private void initViews(Context context) {
        // Inflating into this view must happen before the lookups below, which search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_mytoolbar_layout, this);
        toolbar =  (Toolbar) findViewById(R.id.toolbars);
        leftTitle = (TextView) findViewById(R.id.leftTitle);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText2 = (TextView) findViewById(R.id.right_text1);
        centerTitle = (TextView) findViewById(R.id.centerText);
        operation1 = (ImageView) findViewById(R.id.operation1);
        operation2 = (ImageView) findViewById(R.id.operation2);
        menuMore = (ImageView) findViewById(R.id.view_menu_more);
        menuMoreWhite = (ImageView) findViewById(R.id.view_menu_more_white);
        navigationIcon1 = (ImageView) findViewById(R.id.iv_navigation_1);
        navigationIcon2 = (ImageView) findViewById(R.id.iv_navigation_2);

    }

    /**
     * Always shows rightText2, even for empty text.
     */
    public void setRightText2(CharSequence charSequence) {
        setRightText2Visibility(VISIBLE);
        rightText2.setText(charSequence);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightText2Visibility(int visibility) {
        rightText2.setVisibility(visibility);
    }

    public void setRightTextListener(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightText2Listener(OnClickListener onClickListener) {
        rightText2.setOnClickListener(onClickListener);
    }

    /**
     * operation1 is the view behind getOperation and setOperationEnabled; operation2 is behind
     * getOperationImg and setOperationImgEnabled.
     */
    public void setRightOperation(@DrawableRes int resId, OnClickListener onClickListener) {
        operation1.setImageResource(resId);
        operation1.setVisibility(VISIBLE);
        operation1.setOnClickListener(onClickListener);
    }
    public void setRightOperation2(@DrawableRes int resId, OnClickListener onClickListener) {
        operation2.setImageResource(resId);
        operation2.setVisibility(VISIBLE);
        operation2.setOnClickListener(onClickListener);
    }

    public void setOperationEnabled(boolean enabled) {
        operation1.setEnabled(enabled);
    }

    public void setOperationImgEnabled(boolean enabled) {
        operation2.setEnabled(enabled);
    }
    /**
     * Changes only the image and visibility; any listener set earlier stays attached.
     */
    public void setRightOperation2(@DrawableRes int resId) {
        operation2.setImageResource(resId);
        operation2.setVisibility(VISIBLE);
    }
    public void setRightOperation(@DrawableRes int resId) {
        operation1.setImageResource(resId);
        operation1.setVisibility(VISIBLE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getRightText2() {
        return rightText2;
    }

    public ImageView getOperation() {
        return operation1;
    }
    public ImageView getOperationImg() {
        return operation2;
    }
    public void hidenNavigation2View(){

        if(navigationIcon2.getVisibility()!=GONE)        navigationIcon2.setVisibility(GONE);
    }
}
