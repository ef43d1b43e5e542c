/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIStreamingChannel implements Serializable {
    private Video video;
    public Video getVideo() { return video; }
    /** the stream's picture size */
    public static class Video implements Serializable {
        private int videoResolutionWidth;
        private int videoResolutionHeight;
        public int getVideoResolutionWidth() { return videoResolutionWidth; }
        public int getVideoResolutionHeight() { return videoResolutionHeight; }
    }
}
