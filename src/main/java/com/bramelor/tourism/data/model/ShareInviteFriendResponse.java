/*
 * Holds the invite-friend result that ShareInviteFriendActivity receives: the invite code, how
 * many people were invited, an invite link and a share payload. It has no logic. The activity
 * reads these fields to fill its text views and to open the share dialog.
 */
package com.bramelor.tourism.data.model;

import com.bramelor.tourism.bean.ShareBean;

/**
 * 邀请好友：邀请码、已邀请人数、邀请链接及分享信息
 */
public class ShareInviteFriendResponse {
    private String invite_code;
    private int invite_count;
    private String url;
    /**
     * Passed as is to ShareDialog on a share tap. While it is null, the share tap does nothing.
     */
    private ShareBean share_info;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }
}
