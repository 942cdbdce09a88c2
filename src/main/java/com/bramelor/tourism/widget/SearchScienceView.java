/*
 * A horizontal LinearLayout that centres its children vertically and fills itself from the
 * view_search_science layout, with no behaviour of its own.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;

public class SearchScienceView extends LinearLayout {


    public SearchScienceView(Context context) {
        this(context,null);
    }

    public SearchScienceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchScienceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflated into this layout with attachToRoot true, so the layout's views become direct
        // children here.
        LayoutInflater.from(context).inflate(R.layout.view_search_science,this,true);
    }
}
