/*
 * Plain data holder for app version update details (title, download address, update flag, tips,
 * version number and file size, all kept as strings) plus a boolean load flag. It has no logic
 * beyond one getter and setter per field.
 */
package com.bramelor.tourism.bean;

public class AppVersionBean {

    private String update_title;
    private String down_url;
    /**
     * This is a string, not a boolean, so callers must compare its text rather than test it as a
     * flag.
     */
    private String is_update;
    private String update_tips;
    private String ver_no;
    private String file_size;
    /**
     * Its accessors are named isLoad and setLoad rather than after the field name.
     */
    private boolean isLoad;

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getUpdate_tips() {
        return update_tips;
    }

    public void setUpdate_tips(String update_tips) {
        this.update_tips = update_tips;
    }

    public String getVer_no() {
        return ver_no;
    }

    public void setVer_no(String ver_no) {
        this.ver_no = ver_no;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
