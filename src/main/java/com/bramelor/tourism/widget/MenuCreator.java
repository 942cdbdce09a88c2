/*
 * Callback that fills a MenuContainer with entries while a menu is built.
 */
package com.bramelor.tourism.widget;

public interface MenuCreator {

    void create(MenuContainer menu);
}
