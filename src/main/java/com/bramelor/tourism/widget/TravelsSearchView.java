/*
 * SearchView variant whose only change is supplying the view_travels_search layout through
 * getLayoutRes, keeping all of the base class's behaviour.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bramelor.tourism.R;

public class TravelsSearchView extends SearchView {
    public TravelsSearchView(Context context) {
        super(context);
    }

    public TravelsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_travels_search;
    }
}
