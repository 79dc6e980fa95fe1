// Stand-in for the maker's native hardware decoder (com.mobile.jni, HW_DecodePlayerJNIAPI), whose .so
// files cannot be had. The app never takes this path (loadLib neither loads nor registers it); every
// call is accepted (returns 0) and does nothing.
package com.mobile.jni;

import com.mobile.wiget.audiovideo.HW_PlayerController;

public class HW_DecodePlayerJNIAPI {

    private static final HW_DecodePlayerJNIAPI instance = new HW_DecodePlayerJNIAPI();

    public static HW_DecodePlayerJNIAPI GetInstance() { return instance; }

    public int registerPlayerController(int flag, String sysLibPath, HW_PlayerController controller) { return 0; }
    public int setVideoPlayerHandle(int playFd, byte[] h264Buffer) { return 0; }
    public int setAudioPlayerHandle(int playFd, byte[] audioBuffer) { return 0; }
}
