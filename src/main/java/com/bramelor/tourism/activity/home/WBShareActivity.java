/*
 * Empty subclass of the social library's Weibo share callback activity.
 */
package com.bramelor.tourism.activity.home;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
