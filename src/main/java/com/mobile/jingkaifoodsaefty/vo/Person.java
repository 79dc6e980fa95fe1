/*
 * Serializable record of one staff member keyed by personId: name, sex and post type as ints, age,
 * phone, certificate validity date, photo URL, identity card number and serial number. Accessors
 * store and return values unchanged, and toString joins every field into one line.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class Person implements Serializable {
    /**
     * Nothing here makes personId required or unique; an unset instance returns null.
     */
    private String personId;
    //姓名
    private String strName;
    //性别
    private int sex;
    //年龄
    private int age;
    //电话号码
    private String  strTelNum;
    //证件有限日期
    private String strCertificateEffectiveDate;
    //人员图像
    private String imgUrl;
    //岗位类型
    private int postType;
    //身份证号
    private String cardNum;
    //流水号
    private String serialNumber;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * sex and postType are ints with no mapping defined in this class, so an unset instance reads
     * 0 for both, the same as a caller that stored 0.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStrTelNum() {
        return strTelNum;
    }

    public void setStrTelNum(String strTelNum) {
        this.strTelNum = strTelNum;
    }

    /**
     * Kept as a string, so the validity date is not parsed and any value is accepted as given.
     */
    public String getStrCertificateEffectiveDate() {
        return strCertificateEffectiveDate;
    }

    public void setStrCertificateEffectiveDate(String strCertificateEffectiveDate) {
        this.strCertificateEffectiveDate = strCertificateEffectiveDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, so a null name prints as
        // strName='null'; cardNum and strTelNum appear in full in the result.
        return "Person{" +
                "personId='" + personId + '\'' +
                ", strName='" + strName + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", strTelNum='" + strTelNum + '\'' +
                ", strCertificateEffectiveDate='" + strCertificateEffectiveDate + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", postType=" + postType +
                ", cardNum='" + cardNum + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
