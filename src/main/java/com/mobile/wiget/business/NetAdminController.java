/*
 * Wraps NetAdminJNIAPI as a singleton for finding network devices and changing their IP settings.
 * Each public method forwards to native code and returns its result unchanged. NetAdminSetNotify
 * hands the singleton to native code. Found devices then arrive through FindServerNotifyFun, which
 * relays them to the delegate if one is set.
 */
package com.mobile.wiget.business;

import com.mobile.jni.NetAdminJNIAPI;

public class NetAdminController
{
	private static NetAdminController instance = null;
	
	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static NetAdminController GetInstance() 
	{
		if(instance == null)
		{
			instance = new NetAdminController();
		}
		
		return instance;
	}
	
	public interface NetAdminControllerDelegate
	{
		void FindServerNotifyFun(String serverIP,
								 String strMAC,
								 String cMask,
								 String cGateway,
								 String cDNS,
								 int  nChannelNum,
								 int nServerPort,
								 int nDevClientPort,
								 int nDevType,
								 int nHttpServerPort,
									   int nDevModel,
									   String strFactoryID,
										String _cDevKernelVer,
										String _strOCXVer);
	}
	
	private NetAdminControllerDelegate delegate;
	
	/**
	 * 网络参数设备启动
	 * */
	public int NetAdminStartup()
	{
        return NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
	}
	
	/**
	 * 网络参数设备关闭
	 * */
	public int NetAdminCloseup()
	{
        return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
	}
	
	/**
	 * 网络参数设备查询通知函数
	 * */
	public int NetAdminSetNotify()
	{
        // Passes the static instance rather than this, so notifications always reach the
        // singleton's delegate.
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
	}
	
	/**
	 * 开始设备查询
	 * */
	public int NetAdminSeekServers()
	{
        return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
	}
	
	/**
	 * 网络参数设备修改IP
	 * */
	public int NetAdminChangeIP(String _strMAC, String _newIP, String _cMask, String _Gateway, String _cDNS)
	{
        return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(_strMAC, _newIP, _cMask, _Gateway, _cDNS);
	}
	
	/**
	 * Receives one found device's addresses, channel count, ports, type, model, factory ID and
	 * version strings. When no delegate is set, the report is dropped.
	 */
	void FindServerNotifyFun
	(
			String serverIP,
			String strMAC,
			String cMask,
			String cGateway,
			String cDNS,
			int  nChannelNum,
			int nServerPort,
			int nDevClientPort,
			int nDevType,
			int nHttpServerPort,
			int nDevModel,
			String strFactoryID,
			String _cDevKernelVer,
			String _strOCXVer
	)
	{
		if(delegate != null)
		{
			delegate.FindServerNotifyFun(serverIP, strMAC, cMask, cGateway, cDNS, nChannelNum, nServerPort, nDevClientPort, nDevType, nHttpServerPort, nDevModel, strFactoryID, _cDevKernelVer, _strOCXVer);
		}
	}
	
	/**
	 * Replaces any earlier delegate; setting null stops relaying.
	 */
	public void setDelegate(NetAdminControllerDelegate delegate)
	{
		this.delegate = delegate;
	}
}
