/*
 * Tracks one host's login progress: the handles returned by the asynchronous login, host-info and
 * latest-version calls, and flags for login success, host-info success and a wrong password. The
 * three handles start at -1 and hold whatever was last stored. Nothing here links handles to
 * flags, so callers must update each one themselves.
 */
package com.mobile.common.vo;

/**
 * 设备登录信息Bean <br/>
 */
public class LogonStatus {

	public LogonStatus() {
		super();
	}

	private Host host;
	private int logonFd = -1;  // 异步调用登录时接口返回的fd
	private boolean isLogon = false;
	private boolean isGetHostInfoSucess; // 是否获取设备详情成功
	private int getHostInfoFd = -1; // 异步调用获取设备信息时接口返回的fd
	private boolean isPwdError = false; // 是否密码错误
	
	private int latestVersionfd = -1;

	public int getLatestVersionfd() {
		return latestVersionfd;
	}

	public void setLatestVersionfd(int latestVersionfd) {
		this.latestVersionfd = latestVersionfd;
	}

	public int getGetHostInfoFd() {
		return getHostInfoFd;
	}

	public void setGetHostInfoFd(int getHostInfoFd) {
		this.getHostInfoFd = getHostInfoFd;
	}

	public Host getHost() {
		return host;
	}
	public void setHost(Host host) {
		this.host = host;
	}
	public int getLogonFd() {
		return logonFd;
	}
	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}
	public boolean isLogon() {
		return isLogon;
	}
	public void setLogon(boolean isLogon) {
		this.isLogon = isLogon;
	}
	public boolean isGetHostInfoSucess() {
		return isGetHostInfoSucess;
	}
	public void setGetHostInfoSucess(boolean isGetHostInfoSucess) {
		this.isGetHostInfoSucess = isGetHostInfoSucess;
	}
    public boolean isPwdError() {
        return isPwdError;
    }
    public void setPwdError(boolean isPwdError) {
        this.isPwdError = isPwdError;
    }
}
