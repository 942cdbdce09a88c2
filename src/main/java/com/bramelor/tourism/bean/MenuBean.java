/*
 * Holds a menu entry whose text, id, type and message are fixed at construction. Only the
 * selection flag can change later, through setSelect.
 */
package com.bramelor.tourism.bean;

public class MenuBean {
    private String str;
    private boolean select;
    private int id;
    private int type;
    private String msg;

    public String getStr() {
        return str;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Leaves msg null, so getMsg returns null for entries built with this constructor.
     */
    public MenuBean(String str, boolean select, int id, int type) {
        this(str, select, id, type, null);
    }

    public MenuBean(String str, boolean select, int id, int type, String msg) {
        this.str = str;
        this.select = select;
        this.id = id;
        this.type = type;
        this.msg = msg;
    }
}
