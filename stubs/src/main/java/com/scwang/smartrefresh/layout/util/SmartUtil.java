// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** Unit conversion. */
public class SmartUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
