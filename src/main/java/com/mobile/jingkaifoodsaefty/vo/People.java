/*
 * Serializable record of a person's display details: name, sex, age, post, duty, company, contact
 * number, photo URL, title text, issuing unit, issue date and a boolean state. Every value is a
 * plain field with an unchecked getter and setter, and dates are held as strings rather than date
 * types.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class People implements Serializable{
    private String strDate;
    private String typeCaption;
    private String imgUrl;
    private String strIssuingUnit;
   /**
    * Both date fields are plain strings, so no format is enforced and ordering them compares text,
    * not time.
    */
   private String dateOfIssue;
   private String strTel;
    private String strName;
    /**
     * Sex is kept as a string here, whereas Person stores it as an int, so copying between the two
     * classes needs an explicit mapping.
     */
    private String strSex;
    private String strPost;
    /**
     * Read through isPeopleState, so bean-based tools see the property as peopleState; it defaults
     * to false when never set.
     */
    private boolean peopleState;
    /**
     * Defaults to 0 if setAge is never called, which cannot be told apart from a stored age of 0.
     */
    private int age;
    private String strComName;
    private String strDuty;
    private String strTitleInfo;

    public String getStrTel() {
        return strTel;
    }

    public String getStrIssuingUnit() {
        return strIssuingUnit;
    }

    public void setStrIssuingUnit(String strIssuingUnit) {
        this.strIssuingUnit = strIssuingUnit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeCaption() {
        return typeCaption;
    }

    public void setTypeCaption(String typeCaption) {
        this.typeCaption = typeCaption;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStrComName() {
        return strComName;
    }

    public void setStrComName(String strComName) {
        this.strComName = strComName;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrPost() {
        return strPost;
    }

    public void setStrPost(String strPost) {
        this.strPost = strPost;
    }

    public boolean isPeopleState() {
        return peopleState;
    }

    public void setPeopleState(boolean peopleState) {
        this.peopleState = peopleState;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrDuty() {
        return strDuty;
    }

    public void setStrDuty(String strDuty) {
        this.strDuty = strDuty;
    }

    public String getStrTitleInfo() {
        return strTitleInfo;
    }

    public void setStrTitleInfo(String strTitleInfo) {
        this.strTitleInfo = strTitleInfo;
    }
}
