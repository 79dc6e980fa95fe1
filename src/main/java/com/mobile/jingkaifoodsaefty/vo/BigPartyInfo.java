/*
 * Serializable record describing a single banquet: host and undertaking units, place, time,
 * headcount, dishes and a flag for whether a sample was kept. Every field is set and read through
 * unchecked accessors, and toString renders most of them as one line of text.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class BigPartyInfo implements Serializable {
    private String hostUnitsName; // 主办单位名称
    private String undertakeUnitsName; // 承办单位名称
    private String partyAddress; // 宴会地址
    private String partyTime; // 宴会时间
    /**
     * Kept as text, not a number, so a range like the one noted beside it fits as-is; the setter
     * neither parses nor bounds it.
     */
    private String peopleNumber; // 宴会人数 （500-900）
    private String strDishes; // 宴会菜品
    /**
     * An instance that never had setHasSample called reads 0, which looks the same as an explicit
     * no.
     */
    private int hasSample; // 是否留样 1=有，0=无

    public String getHostUnitsName() {
        return hostUnitsName;
    }

    public void setHostUnitsName(String hostUnitsName) {
        this.hostUnitsName = hostUnitsName;
    }

    public String getUndertakeUnitsName() {
        return undertakeUnitsName;
    }

    public void setUndertakeUnitsName(String undertakeUnitsName) {
        this.undertakeUnitsName = undertakeUnitsName;
    }

    public String getPartyAddress() {
        return partyAddress;
    }

    public void setPartyAddress(String partyAddress) {
        this.partyAddress = partyAddress;
    }

    public String getPartyTime() {
        return partyTime;
    }

    public void setPartyTime(String partyTime) {
        this.partyTime = partyTime;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getStrDishes() {
        return strDishes;
    }

    public void setStrDishes(String strDishes) {
        this.strDishes = strDishes;
    }

    public int getHasSample() {
        return hasSample;
    }

    public void setHasSample(int hasSample) {
        this.hasSample = hasSample;
    }

    @Override
    public String toString() {
        // Includes host, undertaker, time, headcount, dishes and the sample flag; strDishes and
        // hasSample are appended without quotes, so a null strDishes prints as null.
        return "BigPartyInfo{" +
                "hostUnitsName='" + hostUnitsName + '\'' +
                ", undertakeUnitsName='" + undertakeUnitsName + '\'' +
                ", partyTime='" + partyTime + '\'' +
                ", peopleNumber='" + peopleNumber + '\'' +
                ", strDishes=" + strDishes +
                ", hasSample=" + hasSample +
                '}';
    }
}
