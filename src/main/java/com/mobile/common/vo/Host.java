/*
 * Holds one device's identity, capabilities, status and connection settings as a serializable
 * value. It is filled either field by field through setters or all at once through the long
 * constructor. The static defaults for the port and both credential pairs are read only when each
 * instance's field initializers run, so changing them (for example through setPort) affects only
 * hosts built afterwards. Two list setters recompute their matching counts from the list size, and
 * setStrAblity parses the capability string into vcEnable and talkEnable. Several fields are
 * reached through two accessor pairs that share one field.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主机信息Bean <br/>
 */
public class Host implements Serializable
{
    /**
     * Fixed by hand, so it does not change when fields are added or removed; on deserialization,
     * fields missing from the stream get zero, false or null, not their initializer values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Mutable class-wide defaults; each new instance copies the current values into
     * strServerUsername and strServerPassword, and later changes here do not reach instances that
     * already exist.
     */
    public static String ServerUsername = "QQ";
    public static String ServerPassword = "QQQQ";

    /**
     * Same copy-at-construction defaults for strUsername, strPassword and iPort; the long
     * constructor replaces all three with its arguments.
     */
    public static String Username = "Admin";
    public static String Password = "1111";
    public static int Port = 3000;

    // 设备id
    private String strId;
    // 别名
    private String strCaption;
    // 二维码内容
    private String strQrcode;
    // 设备种类id
    private int iDevTypeId;
    // 设备种类名称
    private String strDevTypeCaption;
    // 拥有者id
    private String strOwnerId;
    // 产品id
    private String strProductId;
    // 通道数
    private int iChannelCount;

    // 是否支持视频采集
    private boolean vcEnable = true;

    /**
     * 是否支持对讲
     */
    private boolean talkEnable = true;

    // 报警输入数
    private int iAlarmInCount;
    // 报警输出数
    private int iAlarmOutCount;
    // 外部设备数
    private int iExtDevCount;
    // 功能列表
    private String strFuncList;
    // 点击数
    private int iClickNum;
    // 是否公有网 0：不是 1：是
    private int isPublic;
    // 在线状态 0：离线 1：在线
    private int isOnline;
    // APP类型 ID
    private int iAppTypeId;
    // APP类型
    private String strAppType;
    // 通道列表
    private List<Channel> channels = new ArrayList<Channel>();
    // 外部设备列表
    private List<ExternalDeviceInfo> extDevInfos = new ArrayList<ExternalDeviceInfo>();
    // 是否有本地升级
    private boolean isNeedUpdate;
    // 底层版本号
    private String wgVersion;
    private boolean isChoose = true;
    private boolean isFavouriteChoose = false;

    // 能力集，格式为 "视频采集:对讲"，如 "1:1"
    private String strAblity;
    private int iConnType;
    private int iSubConnType;

    // 服务器IP
    private String strAddress;
    // 服务器端口号
    private int iPort = Host.Port;
    // 服务器用户名
    private String strServerUsername = Host.ServerUsername;
    // 服务器密码
    private String strServerPassword = Host.ServerPassword;

    // 用户名
    private String strUsername = Host.Username;
    // 用户名密码
    private String strPassword = Host.Password;

    // 内核版本
    private String strKernelVersion;

    /**
     * Left null until setAuthority is called, unlike the channel and external-device lists, which
     * start as empty lists.
     */
    private List<Integer> authority;

    /**
     * Kept apart from strKernelVersion and wgVersion, which carry similar labels; each of these is
     * set only through its own setter, with nothing copying values between them.
     */
    private String strIeVersion; // 内核版本
    private String strUIVersion; // ui版本
    private String strWGVersion; // 中心版本
    private int ieType; // 内核平台类型
    private int uiType; // UI平台类型
    private int wgType; // 中心平台类型
    private int devPMValue; // 设备权限值
    private boolean isLatestVersion = true;

    public static int getPort()
    {
        return Port;
    }

    /**
     * Changes the static default, not this instance's iPort: only hosts created afterwards start
     * with the new port, while getiPort and setiPort work on one instance.
     */
    public static void setPort(int port)
    {
        Host.Port = port;
    }

    public int getIsPublic()
    {
        return isPublic;
    }

    public void setIsPublic(int isPublic)
    {
        this.isPublic = isPublic;
    }

    public String getStrAddress()
    {
        return strAddress;
    }

    public void setStrAddress(String strAddress)
    {
        this.strAddress = strAddress;
    }

    public String getStrServerUsername()
    {
        return strServerUsername;
    }

    public void setStrServerUsername(String strServerUsername)
    {
        this.strServerUsername = strServerUsername;
    }

    public String getStrServerPassword()
    {
        return strServerPassword;
    }

    public void setStrServerPassword(String strServerPassword)
    {
        this.strServerPassword = strServerPassword;
    }

    public String getStrUsername()
    {
        return strUsername;
    }

    public void setStrUsername(String strUsername)
    {
        this.strUsername = strUsername;
    }

    public String getStrPassword()
    {
        return strPassword;
    }

    public void setStrPassword(String strPassword)
    {
        this.strPassword = strPassword;
    }

    public String getStrIeVersion()
    {
        return strIeVersion;
    }

    public void setStrIeVersion(String strIeVersion)
    {
        this.strIeVersion = strIeVersion;
    }

    public String getStrUIVersion()
    {
        return strUIVersion;
    }

    public void setStrUIVersion(String strUIVersion)
    {
        this.strUIVersion = strUIVersion;
    }

    public String getStrWGVersion()
    {
        return strWGVersion;
    }

    public void setStrWGVersion(String strWGVersion)
    {
        this.strWGVersion = strWGVersion;
    }

    public int getDevPMValue()
    {
        return devPMValue;
    }

    public void setDevPMValue(int devPMValue)
    {
        this.devPMValue = devPMValue;
    }

    public int getIeType()
    {
        return ieType;
    }

    public void setIeType(int ieType)
    {
        this.ieType = ieType;
    }

    public int getUiType()
    {
        return uiType;
    }

    public void setUiType(int uiType)
    {
        this.uiType = uiType;
    }

    public int getWgType()
    {
        return wgType;
    }

    public void setWgType(int wgType)
    {
        this.wgType = wgType;
    }

    public boolean isLatestVersion()
    {
        return isLatestVersion;
    }

    public void setLatestVersion(boolean isLatestVersion)
    {
        this.isLatestVersion = isLatestVersion;
    }

    /**
     * Static, so the fixed serialization id can be read without an instance.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    /**
     * Sets the count directly without touching extDevInfos, so the count can differ from the list
     * size until setExtDevInfos is next called.
     */
    public void setiExtDevCount(int iExtDevCount)
    {
        this.iExtDevCount = iExtDevCount;
    }

    private int lightEnable; // 夜视仪灯enable

    public int getLightEnable()
    {
        return lightEnable;
    }

    public void setLightEnable(int lightEnable)
    {
        this.lightEnable = lightEnable;
    }

    public String getWgVersion()
    {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion)
    {
        this.wgVersion = wgVersion;
    }

    public int getIsOnline()
    {
        return isOnline;
    }

    public void setIsOnline(int isOnline)
    {
        this.isOnline = isOnline;
    }

    public boolean isFavouriteChoose()
    {
        return isFavouriteChoose;
    }

    public void setFavouriteChoose(boolean isFavouriteChoose)
    {
        this.isFavouriteChoose = isFavouriteChoose;
    }

    public int getiClickNum()
    {
        return iClickNum;
    }

    public void setiClickNum(int iClickNum)
    {
        this.iClickNum = iClickNum;
    }

    public int getiAppTypeId()
    {
        return iAppTypeId;
    }

    public void setiAppTypeId(int iAppTypeId)
    {
        this.iAppTypeId = iAppTypeId;
    }

    public String getStrAppType()
    {
        return strAppType;
    }

    public void setStrAppType(String strAppType)
    {
        this.strAppType = strAppType;
    }

    /**
     * Leaves every field at its initializer value: empty channel and device lists, vcEnable,
     * talkEnable, isChoose and isLatestVersion true, and port and credentials copied from the
     * static defaults as they stand at this moment.
     */
    public Host()
    {
        super();
    }

    /**
     * Stores the counts as passed, without checking them against the sizes of channels or
     * extDevInfos; the app type id arrives as iDevAppTypeId and goes into iAppTypeId. Fields with
     * no parameter, such as iAlarmOutCount, strAblity, vcEnable and talkEnable, keep their
     * initializer values.
     */
    public Host(String strId, String strCaption, String strQrcode,
            int iDevTypeId, String strDevTypeCaption, String strOwnerId,
            String strProductId, int iChannelCount, int iAlarmInCount,
            String strFuncList, int iClickNum, int iDevAppTypeId,
            String strAppType, int isPublic, int isOnline,List<Channel> channels,
            int iConnType,int iSubConnType,String strAddress, String strServerUsername, String strServerPassword,
            String strUsername, String strPassword, int iPort,
            List<ExternalDeviceInfo> extDevInfos, int iExtDevCount, String wgVersion)
    {
        super();
        this.strId = strId;
        this.strCaption = strCaption;
        this.strQrcode = strQrcode;
        this.iDevTypeId = iDevTypeId;
        this.strDevTypeCaption = strDevTypeCaption;
        this.strOwnerId = strOwnerId;
        this.strProductId = strProductId;
        this.iChannelCount = iChannelCount;
        this.iAlarmInCount = iAlarmInCount;
        this.strFuncList = strFuncList;
        this.iClickNum = iClickNum;
        this.iAppTypeId = iDevAppTypeId;
        this.strAppType = strAppType;
        // Keeps the caller's list references, so a null argument replaces the empty default with
        // null and later changes to these lists show through the getters.
        this.channels = channels;
        this.extDevInfos = extDevInfos;

        this.isPublic = isPublic;

        this.isOnline = isOnline;
        this.iConnType = iConnType;
        this.iSubConnType = iSubConnType;
        this.strAddress = strAddress;
        this.strServerUsername = strServerUsername;
        this.strServerPassword = strServerPassword;
        this.strUsername = strUsername;
        this.strPassword = strPassword;
        this.iPort = iPort;
        this.iExtDevCount = iExtDevCount;
        this.wgVersion = wgVersion;
    }

    public String getStrId()
    {
        return strId;
    }

    public void setStrId(String strId)
    {
        this.strId = strId;
    }

    public String getStrCaption()
    {
        return strCaption;
    }

    public void setStrCaption(String strCaption)
    {
        this.strCaption = strCaption;
    }

    public String getStrQrcode()
    {
        return strQrcode;
    }

    public void setStrQrcode(String strQrcode)
    {
        this.strQrcode = strQrcode;
    }

    public int getiDevTypeId()
    {
        return iDevTypeId;
    }

    public void setiDevTypeId(int iDevTypeId)
    {
        this.iDevTypeId = iDevTypeId;
    }

    /**
     * Reads the same int field as getIsPublic; setPublicStatus below writes it just as setIsPublic
     * does.
     */
    public int isPublic()
    {
        return isPublic;
    }

    public void setPublicStatus(int isPublic)
    {
        this.isPublic = isPublic;
    }

    public String getStrDevTypeCaption()
    {
        return strDevTypeCaption;
    }

    public void setStrDevTypeCaption(String strDevTypeCaption)
    {
        this.strDevTypeCaption = strDevTypeCaption;
    }

    public String getStrOwnerId()
    {
        return strOwnerId;
    }

    public void setStrOwnerId(String strOwnerId)
    {
        this.strOwnerId = strOwnerId;
    }

    public String getStrProductId()
    {
        return strProductId;
    }

    public void setStrProductId(String strProductId)
    {
        this.strProductId = strProductId;
    }

    public int getiChannelCount()
    {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount)
    {
        this.iChannelCount = iChannelCount;
    }

    public int getiAlarmInCount()
    {
        return iAlarmInCount;
    }

    public void setiAlarmInCount(int iAlarmInCount)
    {
        this.iAlarmInCount = iAlarmInCount;
    }

    public String getStrFuncList()
    {
        return strFuncList;
    }

    public void setStrFuncList(String strFuncList)
    {
        this.strFuncList = strFuncList;
    }

    /**
     * Returns the stored list itself, so callers that add or remove channels change this host's
     * list without updating iChannelCount.
     */
    public List<Channel> getChannels()
    {
        return channels;
    }

    /**
     * Keeps iChannelCount equal to the new list's size, e.g. a list of 4 channels sets it to 4; a
     * null list throws NullPointerException after the field has already been replaced.
     */
    public void setChannels(List<Channel> channels)
    {
        this.channels = channels;
        iChannelCount = channels.size();
    }
    
    public void setiConnType(int iConnType)
    {
        this.iConnType = iConnType;
    }

    public int getiConnType()
    {
        return iConnType;
    }
    
    public void setiSubConnType(int iSubConnType)
    {
        this.iSubConnType = iSubConnType;
    }

    public int getiSubConnType()
    {
        return iSubConnType;
    }

    /**
     * setAddress and getAddress share strAddress with setStrAddress and getStrAddress; the same
     * sharing holds for the server username, server password, username and password accessors
     * below.
     */
    public void setAddress(String _strAddress)
    {
        this.strAddress = _strAddress;
    }

    public String getAddress()
    {
        return strAddress;
    }

    public void setServerUsername(String _strServerUsername)
    {
        this.strServerUsername = _strServerUsername;
    }

    public String getServerUsername()
    {
        return strServerUsername;
    }

    public void setServerPassword(String _strServerPassword)
    {
        this.strServerPassword = _strServerPassword;
    }

    public String getServerPassword()
    {
        return strServerPassword;
    }

    public void setUsername(String _strUsername)
    {
        this.strUsername = _strUsername;
    }

    public String getUsername()
    {
        return strUsername;
    }

    public void setPassword(String strPassword)
    {
        this.strPassword = strPassword;
    }

    public String getPassword()
    {
        return strPassword;
    }

    /**
     * Changes only this host's port, not the static Port default.
     */
    public void setiPort(int iPort)
    {
        this.iPort = iPort;
    }

    public int getiPort()
    {
        return iPort;
    }

    public int getiAlarmOutCount()
    {
        return iAlarmOutCount;
    }

    public void setiAlarmOutCount(int iAlarmOutCount)
    {
        this.iAlarmOutCount = iAlarmOutCount;
    }

    public String getStrKernelVersion()
    {
        return strKernelVersion;
    }

    public void setStrKernelVersion(String strKernelVersion)
    {
        this.strKernelVersion = strKernelVersion;
    }

    public boolean isVcEnable()
    {
        return vcEnable;
    }

    public void setVcEnable(boolean vcEnable)
    {
        this.vcEnable = vcEnable;
    }

    public boolean isTalkEnable()
    {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable)
    {
        this.talkEnable = talkEnable;
    }

    /**
     * Like setChannels, replaces the list and sets iExtDevCount to its size; a null argument
     * throws NullPointerException with extDevInfos already set to null.
     */
    public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos)
    {
        this.extDevInfos = extDevInfos;
        iExtDevCount = extDevInfos.size();
    }
    public List<ExternalDeviceInfo> getExtDevInfos()
    {
        return extDevInfos;
    }
    
    public int getiExtDevCount()
    {
        return iExtDevCount;
    }

    public boolean isNeedUpdate()
    {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean isNeedUpdate)
    {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isChoose()
    {
        return isChoose;
    }

    public void setChoose(boolean isChoose)
    {
        this.isChoose = isChoose;
    }

    public String getStrAblity()
    {
        return strAblity;
    }

    /**
     * Stores the string, then derives the flags from it. Null or blank text sets vcEnable true.
     * Text with a colon is split: the first part sets vcEnable (true only when it parses to 1) and
     * a second part, if present, sets talkEnable the same way, while later parts are ignored. Text
     * without a colon is parsed whole for vcEnable only. talkEnable changes only when a second
     * part parses.
     */
    public void setStrAblity(String strAblity)
    {
        this.strAblity = strAblity;

        // Starts false, so any branch whose parse fails ends with vcEnable false; for example
        // "abc" or " 1" with a leading space makes parseInt throw and gives false.
        boolean vcEnableTmp = false;
        if(strAblity == null)   {
            vcEnableTmp = true;
        } else if("".equals(strAblity.trim())) {
            vcEnableTmp = true;
        } else if(strAblity.contains(":")) {
            // split drops trailing empty parts: "1:" gives ["1"], so talkEnable is untouched, and
            // ":" gives an empty array, so nothing is parsed and vcEnable ends false. ":1" gives
            // ["", "1"]: the empty first part fails to parse, so vcEnable is false and talkEnable
            // becomes true.
            String[] enableStrs = strAblity.split(":");
            if(enableStrs != null && enableStrs.length != 0)    {
                String enableStr = enableStrs[0];
                if(enableStr != null)   {
                    int enable = 0;
                    try {
                        enable = Integer.parseInt(enableStr);
                        // Only exactly 1 enables; "0", "2" or "-1" all give false, so "1:0" sets
                        // vcEnable true and talkEnable false.
                        if(enable == 1) {
                            vcEnableTmp = true;
                        } else {
                            vcEnableTmp = false;
                        }
                        
                    }   catch(Exception e)  {
                        // The failure is printed and swallowed, and vcEnableTmp keeps its false
                        // default.
                        e.printStackTrace();
                    }
                }
                
                if(enableStrs.length >= 2) {
    	            String talkEnableStr = enableStrs[1];
    	            if(talkEnableStr != null)   {
    	                int enable = 0;
    	                try {
    	                    enable = Integer.parseInt(talkEnableStr);
    	                    if(enable == 1) {
    	                        // Written straight to the field, unlike vcEnable, which is set
    	                        // once at the end from vcEnableTmp.
    	                        talkEnable = true;
    	                    } else {
    	                        talkEnable = false;
    	                    }
    	                    
    	                }   catch(Exception e)  {
    	                    e.printStackTrace();
    	                }
    	            }
                }
            }
            
        } else {
            // No colon: the whole string is the video flag, e.g. "1" gives true and "0" gives
            // false, and talkEnable keeps its previous value.
            int enable = 0;
            try {
                enable = Integer.parseInt(strAblity);
                if(enable == 1) {
                    vcEnableTmp = true;
                } else {
                    vcEnableTmp = false;
                }
                
            }   catch(Exception e)  {
                e.printStackTrace();
            }
        }
        // Reached on every path, including null and blank input, so each call overwrites vcEnable
        // even when talkEnable is left as it was.
        vcEnable = vcEnableTmp;
    }

    public List<Integer> getAuthority()
    {
        return authority;
    }

    public void setAuthority(List<Integer> authority)
    {
        this.authority = authority;
    }

    /**
     * Builds the text from most fields, including the stored credential fields, with channels and
     * extDevInfos printed through their own toString. authority, the three platform version
     * strings and types, devPMValue and isLatestVersion are left out.
     */
    @Override
    public String toString()
    {
        return "Host [iConnType=" + iConnType + ", strId=" + strId
                + ", strCaption=" + strCaption + ", strQrcode=" + strQrcode
                + ", iDevTypeId=" + iDevTypeId + ", strDevTypeCaption="
                + strDevTypeCaption + ", strOwnerId=" + strOwnerId
                + ", strProductId=" + strProductId + ", iChannelCount="
                + iChannelCount + ", iAlarmInCount=" + iAlarmInCount
                + ", iExtDevCount=" + iExtDevCount + ", strFuncList="
                + strFuncList + ", iClickNum=" + iClickNum + ", isPublic="
                + isPublic + ", iAppTypeId=" + iAppTypeId + ", isOnline="
                + isOnline + ", strAppType=" + strAppType + ", vcEnable="
                + vcEnable + ", talkEnable=" + talkEnable + ", channels="
                + channels + ", extDevInfos=" + extDevInfos
                + ", isNeedUpdate=" + isNeedUpdate + ", wgVersion="
                + wgVersion + ", isChoose=" + isChoose + ",isFavouriteChoose="
                + isFavouriteChoose + ", strAblity=" + strAblity
                + ", iSubConnType=" + iSubConnType + ", strAddress="
                + strAddress + ", strServerUsername=" + strServerUsername
                + ", strServerPassword=" + strServerPassword + ", strUsername="
                + strUsername + ", strPassword=" + strPassword + ", iPort="
                + iPort + ", iAlarmOutCount=" + iAlarmOutCount
                + ", strKernelVersion=" + strKernelVersion + ", lightEnable="
                + lightEnable + "]";
    }
}
