/*
 * Holds the ordered MenuEntry items and a view type for one menu, together with the Context its
 * creator supplies.
 */
package com.bramelor.tourism.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MenuContainer {

    private Context context;
    private List<MenuEntry> menuItems;
    private int viewType;

    public MenuContainer(Context context) {
        this.context = context;
        menuItems = new ArrayList<>();

    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(MenuEntry item) {
        menuItems.add(item);
    }

    /**
     * Removes only the first matching entry, and because MenuEntry does not override equals,
     * matching is by identity.
     */
    public void removeMenuItem(MenuEntry item) {
        menuItems.remove(item);
    }

    /**
     * Returns the live list, so any change made through it changes the container.
     */
    public List<MenuEntry> getMenuItems() {
        return menuItems;
    }

    public MenuEntry getMenuItem(int index) {
        return (MenuEntry) menuItems.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
