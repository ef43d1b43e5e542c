/*
 * Builds one video window as a stack of children in a frame. The surface the player draws into is
 * at the bottom, a thumbnail lies over it, then come hidden labels, the block and switch-SD
 * prompts and two centered buttons, and each later child is drawn above the earlier ones. Callers
 * drive the panel through setters that set text and flip visibility. Touches on the panel go to a
 * pinch detector and a tap detector, and those, along with clicks on the prompts and buttons, are
 * passed to the delegate when one is set. Zoom keeps one scale factor, clamped to 1–8, which is
 * applied to the surface and mirrored in zoomFlag and the scale text.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.basesdk.config.TDConstants;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;

import java.io.File;
import java.util.List;

/**
 * One window of a VideoPage: the VideoSufaceView a player draws into, with the caption, status,
 * code rate, record mark, retry and decrypt buttons, the video-block and switch-SD prompts and
 * the thumbnail laid over it. Taps, double taps and pinch zoom are reported to the delegate.
 */
public class VideoPanel extends FrameLayout {

    /**
     * Width in pixels of the padding on every side; the panel's background color shows through it
     * as the frame that setSelectedPanel recolors.
     */
    private static final int BORDER = 2;

    private final VideoPanelDelegate delegate;
    private final VideoSufaceView videoplaySuface;
    private final ImageView thumbnail;
    private final TextView caption;
    private final TextView statusText;
    private final TextView codeRateText;
    private final TextView recordMark;
    private final TextView vipSign;
    private final TextView scaleText;
    private final Button retryBtn;
    private final Button decryptBtn;
    private final TextView blockView;
    private final TextView switchSdView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private int index;
    /**
     * Stays -1 until setPlayStatus is first called.
     */
    private int playStatus = -1;
    /**
     * Stays Integer.MAX_VALUE until setCodeRate runs; after that it holds the raw value, including
     * negative values, which hide the label.
     */
    private int codeRate = Integer.MAX_VALUE;
    private int codeType;
    private boolean selectedPanel;
    private boolean drawSelectBorder = true;
    private boolean openZoom = true;
    private boolean showScaleText;
    private boolean interceptTouch;
    private boolean fishEyePanelStyles;
    private int gestureType;
    private boolean doubleFinger;
    private int zoomFlag;
    private int scaleWidth;
    private int scaleHight;
    /**
     * The current zoom of the surface, where 1 means unzoomed; only setZoom and closeZoom change
     * it.
     */
    private float scale = 1f;
    private int[] devicePosition = new int[3];

    public VideoPanel(Context context, VideoPanelDelegate delegate, int index) {
        super(context);
        this.delegate = delegate;
        this.index = index;
        setBackgroundColor(Color.DKGRAY);
        setPadding(BORDER, BORDER, BORDER, BORDER);

        videoplaySuface = new VideoSufaceView(context);
        videoplaySuface.setCurIndex(index);
        videoplaySuface.setBackgroundColor(Color.BLACK);
        // Added first, so it lies under every overlay added after it.
        addView(videoplaySuface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setVisibility(GONE);
        // Above the surface, so when visible the picture hides the video.
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        caption = label(context, Gravity.TOP | Gravity.START, Color.WHITE);
        codeRateText = label(context, Gravity.TOP | Gravity.END, Color.GREEN);
        recordMark = label(context, Gravity.BOTTOM | Gravity.START, Color.RED);
        recordMark.setText("REC");
        vipSign = label(context, Gravity.BOTTOM | Gravity.END, Color.YELLOW);
        vipSign.setText("VIP");
        scaleText = label(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Color.WHITE);
        statusText = label(context, Gravity.CENTER, Color.WHITE);
        // Centered like statusText but added later and given a black background, so it is drawn
        // over the status text where they overlap.
        blockView = label(context, Gravity.CENTER, Color.WHITE);
        blockView.setBackgroundColor(Color.BLACK);
        blockView.setOnClickListener(v -> {
            if (this.delegate != null) {
                // Hands the surface, not the panel, to the delegate, as the switch-SD callbacks
                // also do.
                this.delegate.vp_onClickDeviceUnshield(videoplaySuface);
            }
        });
        switchSdView = label(context, Gravity.BOTTOM, Color.WHITE);
        switchSdView.setBackgroundColor(0xCC333366);
        switchSdView.setOnClickListener(v -> {
            if (this.delegate != null) {
                this.delegate.vp_onClickSwitchSD(videoplaySuface);
            }
        });
        switchSdView.setOnLongClickListener(v -> {
            // The prompt is hidden before the delegate is told; returning true consumes the long
            // press, so the click listener does not also fire.
            dismissSwitchSDView();
            if (this.delegate != null) {
                this.delegate.vp_onClickSwitchSDClose(videoplaySuface);
            }
            return true;
        });

        // The buttons are added last, so they sit above the centered labels and the block prompt.
        retryBtn = button(context, "\u21BB", v -> {
            if (this.delegate != null) {
                this.delegate.vp_onClickRetrBtn(this);
            }
        });
        decryptBtn = button(context, "\u26BF", v -> {
            if (this.delegate != null) {
                this.delegate.vp_onClickDecrypBtn(this);
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // GestureDetector also calls this on the first tap of a double tap, so the
                // delegate hears it before vp_doubleTapVideoPannel.
                if (VideoPanel.this.delegate != null) {
                    VideoPanel.this.delegate.vp_siginTapVideoPannel(VideoPanel.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Comes only once the double-tap timeout passes with no second tap, so a double
                // tap never reaches it.
                if (VideoPanel.this.delegate != null) {
                    VideoPanel.this.delegate.vp_siginTapVideoPannelConfirmed(VideoPanel.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (VideoPanel.this.delegate != null) {
                    VideoPanel.this.delegate.vp_doubleTapVideoPannel(VideoPanel.this);
                    VideoPanel.this.delegate.vp_onDoubleTap();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With zoom off the pinch is ignored, and the scale stays where closeZoom left it.
                if (!openZoom) {
                    return false;
                }
                doubleFinger = true;
                // Each step multiplies the current scale by the detector's factor: at 2.0, a
                // factor of 1.5 gives 3.0.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Makes a hidden 12sp label and adds it at the given edge or corner of the frame; the text is
     * centered inside the label.
     */
    private TextView label(Context context, int gravity, int color) {
        TextView tv = new TextView(context);
        tv.setTextColor(color);
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        // Every call adds a child, so the order of calls in the constructor sets the drawing
        // order.
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    private Button button(Context context, String text, OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(0xFF3A6EA5);
        b.setVisibility(GONE);
        b.setOnClickListener(listener);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return b;
    }

    private void setZoom(float value) {
        // Clamps to the range 1..8: 12.0 becomes 8.0, and 0.6 becomes 1.0, which also clears
        // zoomFlag and hides the scale text.
        scale = Math.max(1f, Math.min(value, 8f));
        videoplaySuface.setScaleX(scale);
        videoplaySuface.setScaleY(scale);
        zoomFlag = scale > 1f ? 1 : 0;
        // Locale.US keeps a dot as the decimal mark, so 2.5 shows as "2.5X".
        scaleText.setText(String.format(java.util.Locale.US, "%.1fX", scale));
        scaleText.setVisibility(showScaleText && scale > 1f ? VISIBLE : GONE);
        // The delegate is told on every change, with false once the scale is back at 1.
        if (delegate != null) {
            delegate.vp_openZoom(scale > 1f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptTouch is set, the prompts and buttons stop receiving touches, and every
        // event comes to onTouchEvent here.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see each event, the pinch detector first; returning true keeps the rest
        // of the gesture coming to this view after ACTION_DOWN.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A tap made by the program: the same calls a finger's single tap makes.
     */
    public void performSingleTap() {
        // Unlike a finger tap, both callbacks are made at once, with no wait for a possible second
        // tap.
        if (delegate != null) {
            delegate.vp_siginTapVideoPannel(this);
            delegate.vp_siginTapVideoPannelConfirmed(this);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Keeps the surface's slot index equal to the panel's.
        videoplaySuface.setCurIndex(index);
    }

    public VideoSufaceView getVideoplaySuface() {
        return videoplaySuface;
    }

    void setSelectedPanel(boolean selected, boolean drawBorder) {
        selectedPanel = selected;
        drawSelectBorder = drawBorder;
        // The frame turns yellow only when both flags are set; any other combination restores the
        // gray frame.
        setBackgroundColor(selected && drawBorder ? Color.YELLOW : Color.DKGRAY);
    }


    public void setHostChannelCaption(String text) {
        caption.setText(text);
        // Null or empty text hides the caption.
        caption.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }


    public void setVideoVipSignVisible(boolean visible) {
        vipSign.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A negative rate hides the figure.
     */
    public void setCodeRate(int value) {
        codeRate = value;
        if (value < 0) {
            codeRateText.setVisibility(GONE);
            return;
        }
        // Shows whole kilobytes by integer division: 2048 shows "2KB/s", 1500 shows "1KB/s", 500
        // shows "500B/s" and 0 shows "0B/s".
        codeRateText.setText(value >= 1024 ? (value / 1024) + "KB/s" : value + "B/s");
        codeRateText.setVisibility(VISIBLE);
    }

    public int getCodeRate() {
        return codeRate;
    }

    public void setRecordState(boolean recording) {
        recordMark.setVisibility(recording ? VISIBLE : GONE);
    }


    public void setPlayStatus(int status, String err) {
        playStatus = status;
        statusText.setText(err);
        // A null or empty err hides the status text, but the status is still stored.
        statusText.setVisibility(TextUtils.isEmpty(err) ? GONE : VISIBLE);
        // an encrypted video: the lock asks for its password
        setDecrpyBtnShow(status, status == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue());
    }

    public int getPlayStatus() {
        return playStatus;
    }


    public void showVideoBlockView(String text) {
        blockView.setText(text);
        blockView.setVisibility(VISIBLE);
    }

    public void dismissVideoBlockView() {
        blockView.setVisibility(GONE);
    }

    public void showSwitchSDView(String fluency) {
        switchSdView.setText(fluency);
        switchSdView.setVisibility(VISIBLE);
    }

    public void dismissSwitchSDView() {
        switchSdView.setVisibility(GONE);
    }

    public boolean isSwitchSdWornShow() {
        return switchSdView.getVisibility() == VISIBLE;
    }

    public void setRetryBtnShow(int type, boolean isShow) {
        retryBtn.setTag(type);
        retryBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public boolean isChannelRetryVisibility() {
        return retryBtn.getVisibility() == VISIBLE;
    }

    public void setDecrpyBtnShow(int type, boolean isShow) {
        // setPlayStatus passes its status as the type, so the tag holds the last status it was
        // given.
        decryptBtn.setTag(type);
        decryptBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Shows the first of the pictures that exists on disk behind the video; none hides it.
     */
    public void setVideoPlaySurfaceBg(List<String> imagePaths) {
        Bitmap bitmap = null;
        // A null or empty list, or one with no decodable file, leaves bitmap null, which clears
        // and hides the thumbnail.
        if (imagePaths != null) {
            for (String path : imagePaths) {
                if (path != null && new File(path).isFile()) {
                    bitmap = BitmapFactory.decodeFile(path);
                    // A file that exists but does not decode gives null, and the loop tries the
                    // next path.
                    if (bitmap != null) {
                        break;
                    }
                }
            }
        }
        thumbnail.setImageBitmap(bitmap);
        thumbnail.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public boolean isShowThumbnail() {
        return thumbnail.getVisibility() == VISIBLE;
    }

    public void setOpenZoom(boolean openZoom) {
        this.openZoom = openZoom;
        if (!openZoom) {
            // Turning zoom off also resets the scale to 1; turning it on leaves the scale as it
            // is.
            closeZoom();
        }
    }

    public void closeZoom() {
        // Resets the fields directly rather than through setZoom, so the delegate gets no
        // vp_openZoom call and the hidden scale text keeps its old figure.
        scale = 1f;
        videoplaySuface.setScaleX(1f);
        videoplaySuface.setScaleY(1f);
        zoomFlag = 0;
        scaleText.setVisibility(GONE);
    }

    public void setShowScaleText(boolean show) {
        showScaleText = show;
        // The text appears only while the scale is above 1.
        scaleText.setVisibility(show && scale > 1f ? VISIBLE : GONE);
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }


    public void setDoubleFinger(boolean doubleFinger) {
        this.doubleFinger = doubleFinger;
    }

    public void setZoomFlag(int zoomFlag) {
        this.zoomFlag = zoomFlag;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setScaleHight(int scaleHight) {
        this.scaleHight = scaleHight;
    }

    public void setPanelInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setFishEyePanelStyles(boolean fishEyePanelStyles) {
        this.fishEyePanelStyles = fishEyePanelStyles;
    }

    public void setPanelGestureType(int gestureType) {
        this.gestureType = gestureType;
    }

    public void resetDevicePosition(int xPosition, int yPosition, int zPosition) {
        devicePosition = new int[]{xPosition, yPosition, zPosition};
    }

}
