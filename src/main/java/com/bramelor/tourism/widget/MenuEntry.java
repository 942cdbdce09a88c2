/*
 * Describes one menu item: icon, background, title text with its size and color, id and width. The
 * int overloads resolve resource ids through the Context passed at construction, so that Context
 * must be non-null before any of them is called.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuEntry {
    private Drawable icon;
    private Drawable background;
    private String title;
    private int titleSize;
    private int titleColor;
    private int id;
    /**
     * Numeric fields such as width, titleSize and titleColor stay 0 until their setters are
     * called.
     */
    private int width;
    private Context context;

    public MenuEntry(Context context) {
        this.context=context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }



    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks up the string immediately and stores the resulting text, not the resource id.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Resolves the drawable immediately through Resources.getDrawable, and only the resolved
     * object is kept, as with setTitle(int).
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
