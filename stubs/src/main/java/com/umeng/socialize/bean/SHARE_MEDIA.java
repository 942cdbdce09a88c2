// Stands in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA: the share/sign-in platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), WEIXIN_FAVORITE("微信收藏"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"),
    SMS("短信"), EMAIL("邮件"), MORE("更多"), FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"),
    POCKET("Pocket"), PINTEREST("Pinterest"), INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The share board's entry for this platform. */
    public SnsPlatform toSnsPlatform() {
        // Only mShowWord is set here; Umeng's also sets the icon and platform.
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        return platform;
    }
}
