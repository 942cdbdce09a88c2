/*
 * A bare View subclass that only forwards the three standard constructors to View and adds no
 * drawing, state or behaviour of its own.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AutoChangeImgTextView extends View {
    public AutoChangeImgTextView(Context context) {
        super(context);
    }

    public AutoChangeImgTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoChangeImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
