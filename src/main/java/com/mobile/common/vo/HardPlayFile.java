package com.mobile.common.vo;

/**
 * 远程回放文件 <br/>
 */
public class HardPlayFile {
}
