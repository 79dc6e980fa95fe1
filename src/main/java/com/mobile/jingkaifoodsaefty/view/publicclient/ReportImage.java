package com.mobile.jingkaifoodsaefty.view.publicclient;

/**
 * 报备的一张图片或一段视频（GridAdapter 用）
 */
public class ReportImage {
    private String path;
    private boolean image;
    private boolean video;

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isVideo() {
        return video;
    }
}
