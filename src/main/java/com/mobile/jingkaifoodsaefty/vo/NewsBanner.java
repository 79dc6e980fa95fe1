package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class NewsBanner implements Serializable {

    private static final long serialVersionUID = 1L;
    private String newsID;
    private String newsImgUrl;
    private String newsPublicTime;
    private String newsTitle;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getNewsPublicTime() {
        return newsPublicTime;
    }

    public void setNewsPublicTime(String newsPublicTime) {
        this.newsPublicTime = newsPublicTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
}
