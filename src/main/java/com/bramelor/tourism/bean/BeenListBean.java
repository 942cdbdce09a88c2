/*
 * Data holder that implements MultiItemEntity, so a multi-type list adapter from the same library
 * can ask each entry which view type to use. Apart from getItemType, every member is a bare getter
 * or setter that stores values unchanged.
 */
package com.bramelor.tourism.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BeenListBean implements MultiItemEntity {
    private String source_id;
    private String source_name;
    private String content;
    private String create_time;
    private String author;
    private String module;
    /**
     * Kept separate from itemType. The adapter reads only itemType, so setting type alone does not
     * change the chosen layout.
     */
    private int type;
    private String score_info;
    /**
     * Reads 0 until setItemType is called. This is the value that getItemType reports to the
     * adapter.
     */
    private int itemType;
    /**
     * Null until set. setStrings keeps the caller's list itself, so later changes to that list
     * show through here.
     */
    private List<String> strings;

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<String> getStrings() {
        return strings;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }
}
