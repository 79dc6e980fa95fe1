/*
 * Serializable record of one complaint, holding an image URL, a name, a time string, the complaint
 * text and a checked flag. Being Serializable lets it travel as an Intent extra, which is how
 * MfrmComplaintDetailController receives it.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import java.io.Serializable;

/**
 * 投诉的实体类
 */
public class ComplaintManager implements Serializable {
    /**
     * Null or empty means there is no picture; the detail view then shows a placeholder image.
     */
    private String imageURL;
    private String strName;
    private String strTime;
    private String complaintContent;
    /**
     * Shown in the detail view as the yes or no string.
     */
    private boolean hasCheck;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
