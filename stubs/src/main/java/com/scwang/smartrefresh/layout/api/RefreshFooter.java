// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** View shown below the content while pulling up; told about the pull state. */
public interface RefreshFooter {
    int STATE_PULLING = 0, STATE_RELEASE = 1, STATE_LOADING = 2, STATE_FINISH = 3;

    View getView();

    void onStateChanged(int state);
}
