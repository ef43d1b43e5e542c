package com.mobile.wiget.audiovideo;

/**
 * Stand-in for the device SDK (com.mobile.wiget.audiovideo): a plain replacement that lets the app's code run; no device is reached.
 */
public class SW_VideoPlayerByOpenGL {
    public void updateSurfaceChange(int arg0, int arg1, int arg2, int arg3) {}
    public int getOpenGLMaxSize() { return 0; }
    public int destroyVideo(int arg0) { return 0; }
    public int destroyListener() { return 0; }
    public int createVideo(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { return 0; }
    public int createVideo(int arg0, int arg1, int arg2, long arg3, int arg4, int arg5) { return 0; }
}
