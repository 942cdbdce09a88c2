/*
 * Detects the soft keyboard opening and closing by comparing the height of the window's visible
 * frame on each global layout of the activity's decor view, then reports the change in pixels to a
 * listener. setListener builds a watcher and attaches the callback after the layout listener is
 * already registered.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private KeyboardListener callback;
    private View decorView;
    /**
     * Last accepted visible height; 0 marks that no layout has been measured yet, and the first
     * layout only records this baseline.
     */
    int visibleHeight;

    public KeyboardWatcher(Activity context) {
        this.decorView = context.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                decorView.getWindowVisibleDisplayFrame(r);
                int visibleBottom = r.height();
                //一开始visibleHeight=0；
                if (visibleHeight == 0) {
                    visibleHeight = visibleBottom;
                    return;
                }
                // 可见高度没有变化，直接返回
                if (visibleHeight == visibleBottom) {
                    return;
                }

                //可见高度变化超过200时判断软键盘显示与隐藏。
                if (visibleHeight - visibleBottom > 200) {                                   //软键盘弹出
                    // The null check covers layouts that run before setCallback is called.
                    if (callback != null) {
                        callback.keyBoardShow(visibleHeight - visibleBottom);
                    }
                    visibleHeight = visibleBottom;
                    return;
                }

                if (visibleBottom - visibleHeight > 200) {                                   //软键盘退出
                    if (callback != null) {
                        callback.keyBoardHide(visibleBottom - visibleHeight);
                    }
                    visibleHeight = visibleBottom;
                    return;
                }

            }
        });
    }

    private void setCallback(KeyboardListener callback) {
        this.callback = callback;
    }

    public static void setListener(Activity context, KeyboardListener keyboardListener) {
        new KeyboardWatcher(context).setCallback(keyboardListener);
    }


    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
