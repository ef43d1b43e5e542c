package com.mobile.wiget.audiovideo;

/**
 * Stand-in for the device SDK (com.mobile.wiget.audiovideo): a plain replacement that lets the app's code run; no device is reached.
 */
public class AudioPlayer {
    public int createAudio(int arg0, int arg1, int arg2) { return 0; }
    public byte[] getAudioBuffer() { return null; }
}
