package com.mobile.common.po;

/**
 * 登录主机参数的基类，LogonParaMsInfo 继承它
 */
public class LogonHostInfo {
}
