// Stands in for Umeng share's com.umeng.socialize.shareboard.SnsPlatform: an entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
}
