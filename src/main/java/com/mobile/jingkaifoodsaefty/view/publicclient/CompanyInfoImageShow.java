/*
 * Holds one image of a company-details screen as a Drawable together with its caption text,
 * through plain getters and setters that do no checks.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.graphics.drawable.Drawable;

/**
 * 企业详情图片
 */

public class CompanyInfoImageShow {
    // 图片
    private Drawable imgBitMaps;
    // 图片的文字
    private String imgTxt;

    public Drawable getImgBitMaps() {
        return imgBitMaps;
    }
    public void setImgBitMaps(Drawable imgBitMaps) {
        this.imgBitMaps = imgBitMaps;
    }
    public String getImgTxt() {
        return imgTxt;
    }
    public void setImgTxt(String imgTxt) {
        this.imgTxt = imgTxt;
    }
}
