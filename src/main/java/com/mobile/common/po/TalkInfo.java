package com.mobile.common.po;

/**
 * 对讲参数，只在 BusinessController 与 SDK 之间传递
 */
public class TalkInfo {
}
