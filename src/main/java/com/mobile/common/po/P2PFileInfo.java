package com.mobile.common.po;

/**
 * 录像文件信息（查询结果），只在 BusinessController 与 SDK 之间传递
 */
public class P2PFileInfo {
}
