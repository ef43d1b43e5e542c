/*
 * Stand-in for the SDK's audio output (com.mobile.wiget.audiovideo.AudioPlayer): a plain replacement
 * that plays nothing. It gives the buffer (20 ms of 16-bit samples) that the decoder would fill.
 */
package com.mobile.wiget.audiovideo;

public class AudioPlayer {
    private byte[] buffer;

    public int createAudio(int streamType, int sampleRate, int channelCount) {
        if (sampleRate <= 0 || channelCount <= 0) {
            return -1;
        }
        buffer = new byte[sampleRate / 50 * channelCount * 2];
        return 0;
    }

    public byte[] getAudioBuffer() { return buffer; }
}
