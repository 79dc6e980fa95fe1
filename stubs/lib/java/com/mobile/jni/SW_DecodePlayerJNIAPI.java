// Stand-in for the maker's native software decoder (com.mobile.jni, libSW_DecodePlayerJNIAPI.so), whose
// .so files cannot be had. It keeps nothing and decodes nothing: every call is accepted (returns 0).
package com.mobile.jni;

import com.mobile.wiget.audiovideo.SW_PlayerController;

public class SW_DecodePlayerJNIAPI {

    private static final SW_DecodePlayerJNIAPI instance = new SW_DecodePlayerJNIAPI();

    public static SW_DecodePlayerJNIAPI GetInstance() { return instance; }

    public int registerPlayerController(int offset, String decoderDir, SW_PlayerController controller) { return 0; }
    public int setVideoPlayerHandle(int playFd, byte[] rgbBuffer) { return 0; }
    public int setAudioPlayerHandle(int playFd, byte[] audioBuffer) { return 0; }
    public int sendAudioRecordData(int fd, byte[] buf, int len) { return 0; }
}
