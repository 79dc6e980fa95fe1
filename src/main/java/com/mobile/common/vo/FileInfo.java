package com.mobile.common.vo;

/**
 * 录像文件信息，只在 BusinessController 与 SDK 之间传递 <br/>
 */
public class FileInfo {
}
