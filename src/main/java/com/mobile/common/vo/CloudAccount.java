package com.mobile.common.vo;

/**
 * 云存储账号Bean <br/>
 */
public class CloudAccount {

	private String cloudId;
	private int cloudType;	// 云类型
	private String hostId;	// 主机 id
	private String username;
	private String password;

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
