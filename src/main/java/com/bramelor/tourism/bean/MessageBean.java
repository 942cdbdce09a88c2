/*
 * Plain data holder for one message: an id, a title, a description, a creation time as a string,
 * an int read flag and a params object.
 */
package com.bramelor.tourism.bean;

public class MessageBean {
    private String mess_id;
    private String title;
    private String desc;
    private String create_time;
    /**
     * Held as an int rather than a boolean. It stays 0 when never set.
     */
    private int is_read;
    /**
     * Reuses the ParamsBean type nested in MessageModuleBean, so a message and a module share one
     * parameter shape.
     */
    private MessageModuleBean.ParamsBean params;

    public String getMess_id() {
        return mess_id;
    }

    public void setMess_id(String mess_id) {
        this.mess_id = mess_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public MessageModuleBean.ParamsBean getParams() {
        return params;
    }

    public void setParams(MessageModuleBean.ParamsBean params) {
        this.params = params;
    }
}
