/*
 * Holds one news item for display: an image drawable, a title, a date string and the address of
 * its page, each with a plain getter and setter.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.graphics.drawable.Drawable;

/**
 * 资讯的实体
 */
public class Information {
    private Drawable imgBitMaps;
    private String titleTxt;
    private String dateTxt;
    /**
     * Stored as given; nothing here checks or parses the value.
     */
    private String htmlUrl;

    public Drawable getImgBitMaps() {
        return imgBitMaps;
    }

    public void setImgBitMaps(Drawable imgBitMaps) {
        this.imgBitMaps = imgBitMaps;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public String getDateTxt() {
        return dateTxt;
    }

    public void setDateTxt(String dateTxt) {
        this.dateTxt = dateTxt;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
