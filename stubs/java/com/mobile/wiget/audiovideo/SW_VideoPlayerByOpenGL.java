/*
 * Stand-in for the OpenGL video renderer (com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL): a
 * plain replacement that decodes and draws nothing. It keeps the video's size and the part of the
 * surface it is shown in (zoom and move), as the screens set them.
 */
package com.mobile.wiget.audiovideo;

public class SW_VideoPlayerByOpenGL {
    /** the largest texture side the renderer takes */
    private static final int MAX_SIZE = 4096;

    private int surfaceId = -1;
    private int videoWidth;
    private int videoHeight;
    private final int[] shown = new int[4];

    public int createVideo(int surfaceId, int width, int height, int handle, int screenId, int type) {
        return createVideo(surfaceId, width, height, (long) handle, screenId, type);
    }

    public int createVideo(int surfaceId, int width, int height, long handle, int screenId, int type) {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        this.surfaceId = surfaceId;
        videoWidth = width;
        videoHeight = height;
        return 0;
    }

    public void updateSurfaceChange(int width, int height, int x, int y) {
        shown[0] = width;
        shown[1] = height;
        shown[2] = x;
        shown[3] = y;
    }

    public int getOpenGLMaxSize() { return MAX_SIZE; }

    public int destroyVideo(int reason) {
        if (surfaceId == -1) {
            return -1;
        }
        surfaceId = -1;
        return 0;
    }

    public int destroyListener() { return 0; }
}
