package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class DailyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String url;
    private String name;
    private int checkType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
