/*
 * Stand-in for the SDK's microphone capture (com.mobile.wiget.audiovideo.AudioCollect): a plain
 * replacement that records nothing. It keeps the format asked for and the frame length it would
 * hand on.
 */
package com.mobile.wiget.audiovideo;

public class AudioCollect {
    private int sampleRate;
    private int frameLength;

    public int createAudioRecord(int source, int sampleRate, int channelConfig, int format) {
        return createAudioRecordEx((long) source, sampleRate, 1, 16, sampleRate / 50 * 2);
    }

    public int createAudioRecord(long source, int sampleRate, int channels, int bits) {
        return createAudioRecordEx(source, sampleRate, channels, bits, sampleRate / 50 * channels * bits / 8);
    }

    public int createAudioRecordEx(int frameLength, int source, int sampleRate, int samplesInRaw, int bits) {
        return createAudioRecordEx((long) source, sampleRate, samplesInRaw, bits, frameLength);
    }

    public int createAudioRecordEx(long source, int sampleRate, int samplesInRaw, int bits, int frameLength) {
        if (sampleRate <= 0 || frameLength <= 0) {
            return -1;
        }
        this.sampleRate = sampleRate;
        this.frameLength = frameLength;
        return 0;
    }
}
