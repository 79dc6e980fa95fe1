package com.mobile.jingkaifoodsaefty.vo;

public class CompanyTypeInfo {
    private String caption;
    private String typeId;

    public CompanyTypeInfo() {
    }

    public CompanyTypeInfo(String caption, String typeId) {
        this.caption = caption;
        this.typeId = typeId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
