/*
 * Stand-in for the device SDK (com.mobile.jni): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.jni;


public class SW_DecodePlayerJNIAPI {
    private static final SW_DecodePlayerJNIAPI INSTANCE = new SW_DecodePlayerJNIAPI();

    public static SW_DecodePlayerJNIAPI GetInstance() { return INSTANCE; }
    public int setVideoPlayerHandle(int arg0, byte[] arg1) { return 0; }
    public int registerPlayerController(int arg0, String arg1, Object arg2) { return 0; }
    public int setAudioPlayerHandle(int arg0, Object arg1) { return 0; }
    public int setAudioPlayerHandle(long arg0, Object arg1) { return 0; }
}
