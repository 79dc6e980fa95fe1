/*
 * Holds a logged-in user's session data: credentials, an auto-login flag, a list of FucBlock
 * permissions, server and media addresses and ports, session identifiers, timing settings and
 * role. The class is not Serializable and does no checking, so each value stays exactly as its
 * setter stored it until replaced.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.util.List;

public class User {
    private String userName;
    private String password;
    // 分配给用户的ID标识
    private String userID;
    // 是否自动登录
    private boolean isAutoLogin;
    // 分配给用户的权限列表
    private List<FucBlock> authority;
    private String serverIp; // 服务器IP
    /**
     * Port fields are ints that read 0 when never set, so a 0 from getServerPort or getCmsPort
     * means the value was either never filled in or set to 0.
     */
    private int serverPort; // 服务器端口
    /**
     * serverIp and serverTrueIp are independent; setting one does not change the other.
     */
    private String serverTrueIp; //真实IP
    private String strCmsId; // 流媒体IP
    private int cmsPort; //流媒体端口
    private String strPlatformId; //平台ID
    private String strSessionUuid;//sessionId
    private String strSessionIp; //sessionIp
    private String strLoginDate; //登陆时间
    /**
     * Unlike viewFrequency and viewTime, which are int seconds, this is a string in minutes, so
     * comparing them means parsing and multiplying by 60, e.g. "30" becomes 1800 seconds.
     */
    private String strLiveTime; //考核周期 单位分钟
    private String conpanyId; //登陆者公司ID
    private String userPhone; //登录者手机号码
    /**
     * Stored as given; the setter does not restrict it to known role values, and an unset user
     * reads 0.
     */
    private int roleType;     //登录者角色类型 等于5时（检察工作站）可查看摄像头
    private int viewFrequency;  //查看频率 单位：秒
    private int viewTime;    //查看时长 单位：秒

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * isAutoLogin and setAutoLogin make the bean property autoLogin while the field keeps the is
     * prefix; it starts false.
     */
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    /**
     * Returns the stored list itself, so edits through it change this user's permissions; it is
     * null until setAuthority is called.
     */
    public List<FucBlock> getAuthority() {
        return authority;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setAuthority(List<FucBlock> authority) {
        this.authority = authority;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerTrueIp() {
        return serverTrueIp;
    }

    public void setServerTrueIp(String serverTrueIp) {
        this.serverTrueIp = serverTrueIp;
    }

    public String getStrCmsId() {
        return strCmsId;
    }

    public void setStrCmsId(String strCmsId) {
        this.strCmsId = strCmsId;
    }

    public int getCmsPort() {
        return cmsPort;
    }

    public void setCmsPort(int cmsPort) {
        this.cmsPort = cmsPort;
    }

    public String getStrPlatformId() {
        return strPlatformId;
    }

    public void setStrPlatformId(String strPlatformId) {
        this.strPlatformId = strPlatformId;
    }

    public String getStrSessionUuid() {
        return strSessionUuid;
    }

    public void setStrSessionUuid(String strSessionUuid) {
        this.strSessionUuid = strSessionUuid;
    }

    public String getStrSessionIp() {
        return strSessionIp;
    }

    public void setStrSessionIp(String strSessionIp) {
        this.strSessionIp = strSessionIp;
    }

    public String getStrLoginDate() {
        return strLoginDate;
    }

    public void setStrLoginDate(String strLoginDate) {
        this.strLoginDate = strLoginDate;
    }

    public String getStrLiveTime() {
        return strLiveTime;
    }

    public void setStrLiveTime(String strLiveTime) {
        this.strLiveTime = strLiveTime;
    }

    public String getConpanyId() {
        return conpanyId;
    }

    public void setConpanyId(String conpanyId) {
        this.conpanyId = conpanyId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getViewFrequency() {
        return viewFrequency;
    }

    public void setViewFrequency(int viewFrequency) {
        this.viewFrequency = viewFrequency;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }
}
