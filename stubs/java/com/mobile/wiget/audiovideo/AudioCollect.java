package com.mobile.wiget.audiovideo;

/**
 * Stand-in for the device SDK (com.mobile.wiget.audiovideo): a plain replacement that lets the app's code run; no device is reached.
 */
public class AudioCollect {
    public int createAudioRecord(int arg0, int arg1, int arg2, int arg3) { return 0; }
    public int createAudioRecord(long arg0, int arg1, int arg2, int arg3) { return 0; }
    public int createAudioRecordEx(int arg0, int arg1, int arg2, int arg3, int arg4) { return 0; }
    public int createAudioRecordEx(long arg0, int arg1, int arg2, int arg3, int arg4) { return 0; }
}
