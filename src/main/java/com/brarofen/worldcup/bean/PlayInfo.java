/*
 * Describes one way to open content: a title, a target package, component, action, url and uri, an
 * extra string, a weight and an open type, read from a database Cursor row or given directly.
 * Episode builds one per cursor row and keeps only those whose open type is positive. Every field
 * also has a public setter, so instances can be changed after construction.
 */
package com.brarofen.worldcup.bean;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 播放数据单元
 */
public class PlayInfo implements Serializable {

    private static final long serialVersionUID = 0L;

    private String action;
    private String componentName;
    private String extra;
    private int openType;
    private String packageName;
    private String title;
    private String uri;
    private String url;
    private int weight;

    /**
     * Leaves the strings null and weight and openType at 0, the open type value that Episode's
     * cursor constructor filters out.
     */
    public PlayInfo() {
        super();
    }

    /**
     * Reads the row under the cursor without moving it; play_title feeds title and component feeds
     * componentName.
     */
    public PlayInfo(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("play_title")),
                cursor.getString(cursor.getColumnIndex("package_name")), cursor.getInt(cursor
                        .getColumnIndex("weight")), cursor.getInt(cursor.getColumnIndex("open_type")),
                cursor.getString(cursor.getColumnIndex("url")),
                cursor.getString(cursor.getColumnIndex("uri")),
                cursor.getString(cursor.getColumnIndex("extra")),
                cursor.getString(cursor.getColumnIndex("action")),
                cursor.getString(cursor.getColumnIndex("component")));
    }

    /**
     * weight and openType are adjacent int parameters, so swapping them would still compile; the
     * cursor constructor passes weight first. Unlike the other beans, this constructor assigns
     * fields directly rather than through setters.
     */
    public PlayInfo(String title, String packageName, int weight, int openType, String url,
            String uri, String extra, String action, String componentName) {
        this.title = title;
        this.packageName = packageName;
        this.weight = weight;
        this.openType = openType;
        this.url = url;
        this.uri = uri;
        this.extra = extra;
        this.action = action;
        this.componentName = componentName;
    }

    public String getAction() {
        return action;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getExtra() {
        return extra;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getWeight() {
        return weight;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
