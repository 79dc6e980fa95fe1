// Stand-in for the maker's native LAN device search (com.mobile.jni, libNetAdminJNIAPI.so), whose .so
// files cannot be had. The app never uses it. Every call succeeds (returns 0); a search finds no
// device, so NetAdminController.FindServerNotifyFun is never called.
package com.mobile.jni;

import com.mobile.wiget.business.NetAdminController;

public class NetAdminJNIAPI {

    private static final NetAdminJNIAPI instance = new NetAdminJNIAPI();

    public static NetAdminJNIAPI GetInstance() { return instance; }

    public int NetAdmin_Startup() { return 0; }
    public int NetAdmin_Closeup() { return 0; }
    public int NetAdmin_SetNotify(NetAdminController notify) { return 0; }
    public int NetAdmin_SeekServers() { return 0; }
    public int NetAdmin_ChangeIP(String mac, String ip, String mask, String gateway, String dns) { return 0; }
}
