// Stands in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity, the screen Weibo returns to after a
// share: no Weibo share is ever started here, so it has nothing to deliver and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
