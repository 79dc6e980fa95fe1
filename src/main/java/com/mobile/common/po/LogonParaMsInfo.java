package com.mobile.common.po;

/**
 * 通过平台媒体服务登录主机的参数
 */
public class LogonParaMsInfo extends LogonHostInfo {
	public int res_type;
	public String client_sup_id;	// 平台(CMS) id
	public int module_s;
	public String dev_id;	// 主机 id
	public String dev_sup_id;	// 主机所属服务 id
	public String client_sup_ip;	// 平台 ip
	public int client_sup_port;	// 平台端口
}
