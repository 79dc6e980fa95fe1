package com.mobile.common.po;

/**
 * 设备时间（录像查询的起止时间），只在 BusinessController 与 SDK 之间传递
 */
public class Client_DVR_TIME {
}
