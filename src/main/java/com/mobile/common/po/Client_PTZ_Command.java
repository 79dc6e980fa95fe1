package com.mobile.common.po;

/**
 * 云台控制命令，只在 BusinessController 与 SDK 之间传递
 */
public class Client_PTZ_Command {
}
