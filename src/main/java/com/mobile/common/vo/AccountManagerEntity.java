package com.mobile.common.vo;

/**
 * 账号信息Bean <br/>
 */
public class AccountManagerEntity {

	private String id;	// 用户 id
	private String username;	// 用户名
	private String mail;	// 邮箱
	private String phoneNum;	// 手机号
	private String country;	// 国家

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
