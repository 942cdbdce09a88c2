// Stands in for Umeng share's com.umeng.socialize.shareboard.ShareBoardConfig: how ShareAction.open shows its board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean titleVisible = true;
    private boolean indicatorVisible = true;
    private String cancelButtonText = "取消";
    private Integer backgroundColor;

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    /** Kept only: the stand-in board is a plain list, without a page indicator. */
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }
}
