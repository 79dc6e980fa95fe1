/*
 * Serializable record of one alarm entry: a type string, a display name and an integer count, each
 * stored and returned unchanged through plain accessors with no checks.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
    private String alarmtType;
    private String alarmName;
    /**
     * Reads 0 until setAlarmCount is called, the same as an explicit count of zero.
     */
    private int alarmCount;

    public String getAlarmtType() {
        return alarmtType;
    }

    public void setAlarmtType(String alarmtType) {
        this.alarmtType = alarmtType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }
}
