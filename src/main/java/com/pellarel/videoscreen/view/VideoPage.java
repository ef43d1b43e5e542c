/*
 * Holds the VideoPanels of one page in mVideoPanel, lays them out with margins through
 * moveVideoView, and forwards per-surface calls to the panel found by getPannelBySufaceView.
 * buildPanels, run from the constructor and from both setVideoView forms, rebuilds the list, can
 * reuse a panel from another layout, and lays out again only if a size was recorded before.
 * Selection lives in selectPannel, while switchActiveView only updates each panel's selected look.
 * Enlage hides all panels but one; the next moveVideoView shows them all again because place makes
 * each panel it lays out visible.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the VideoScreen pager: a number of VideoPanels laid out as a grid, as two windows one
 * above the other, or as one big window with a small one beside it (ScreenUtils' screen styles).
 * It knows the selected panel and passes each per-window call to the panel of that surface.
 */
public class VideoPage extends FrameLayout {

    public boolean mShowMax = false;

    private final List<VideoPanel> mVideoPanel = new ArrayList<>();
    private VideoPanelDelegate delegate;
    private VideoPanel selectPannel;
    private int screenNum;
    private int screenStyle;
    /**
     * Slot of the big window in the small-window style; buildPanels resets it to 0 when the panel
     * count drops to it or below.
     */
    private int smallWindowFullIndex = 0;
    private boolean drawSelectBorder = true;
    /**
     * Last size passed to moveVideoView; 0 until then, so a rebuild before the first layout skips
     * laying out.
     */
    private int width;
    private int height;

    /**
     * @param type     kind of page (kept for its callers; every kind lays out the same way)
     * @param delegate receives the panels' taps and button clicks
     */
    public VideoPage(Context context, int type, VideoPanelDelegate delegate, int number, int screenStyle) {
        super(context);
        setBackgroundColor(Color.BLACK);
        this.delegate = delegate;
        this.screenStyle = screenStyle;
        buildPanels(number, null, 0);
    }

    private void buildPanels(int number, VideoPanel resumePanel, int selectIndex) {
        // A count of zero or less still builds one panel.
        number = number <= 0 ? 1 : number;
        removeAllViews();
        mVideoPanel.clear();
        screenNum = number;
        for (int i = 0; i < number; i++) {
            VideoPanel panel;
            if (resumePanel != null && i == selectIndex) {
                panel = resumePanel;
                // A view can have only one parent, so the reused panel is detached from its old
                // page before addView.
                if (panel.getParent() instanceof FrameLayout) {
                    ((FrameLayout) panel.getParent()).removeView(panel);
                }
                // Renumbered to its new slot.
                panel.setIndex(i);
            } else {
                panel = new VideoPanel(getContext(), delegate, i);
            }
            mVideoPanel.add(panel);
            addView(panel);
        }
        if (smallWindowFullIndex >= number) {
            smallWindowFullIndex = 0;
        }
        // The reused panel is selected when its slot exists; otherwise, and when none is passed,
        // the first panel is. With selectIndex at or beyond number, resumePanel is not added at
        // all.
        selectPannel = mVideoPanel.get(resumePanel != null && selectIndex < number ? selectIndex : 0);
        switchActiveView(selectPannel);
        if (width > 0 && height > 0) {
            moveVideoView(width, height);
        }
    }

    public void setVideoView(VideoScreen screen, int number, int style) {
        delegate = screen;
        screenStyle = style;
        buildPanels(number, null, 0);
    }

    /**
     * Same, with resumePanel (taken from the old layout) put back in slot selectIndex and selected.
     */
    public void setVideoView(VideoScreen screen, int number, int style, VideoPanel resumePanel, int selectIndex) {
        delegate = screen;
        screenStyle = style;
        buildPanels(number, resumePanel, selectIndex);
    }

    /**
     * Lays the panels out in a width x height area.
     */
    public void moveVideoView(int width, int height) {
        this.width = width;
        this.height = height;
        int n = mVideoPanel.size();
        if (n == 0) {
            return;
        }
        // Each panel takes the full width and half the height, stacked. Example: 2 panels in 1080
        // x 1200 get 1080 x 600 at tops 0 and 600.
        if (ScreenUtils.isShowTwoUpDownScreen(n, screenStyle)) {
            for (int i = 0; i < n; i++) {
                place(mVideoPanel.get(i), 0, i * height / 2, width, height / 2);
            }
        } else if (ScreenUtils.isShowSmallWindowScreen(n, screenStyle)) {
            // the big window takes the left three quarters; the others share the right column
            int bigWidth = width * 3 / 4;
            // The right column splits the height among the n - 1 other panels. Example: 4 panels
            // in 1080 x 810 give a big 810 x 810 window and three 270 x 270 ones at tops 0, 270
            // and 540.
            int small = n - 1;
            int row = 0;
            for (int i = 0; i < n; i++) {
                VideoPanel panel = mVideoPanel.get(i);
                if (i == smallWindowFullIndex) {
                    place(panel, 0, 0, bigWidth, height);
                } else {
                    place(panel, bigWidth, row * height / small, width - bigWidth, height / small);
                    row++;
                }
            }
        } else {
            // A grid of ceil(sqrt(n)) columns and as many rows as needed. Example: 5 panels in
            // 1080 x 720 give 3 columns and 2 rows of 360 x 360 cells, and panel 4 lands at (360,
            // 360); multiplying before dividing rounds each position only once.
            int cols = (int) Math.ceil(Math.sqrt(n));
            int rows = (int) Math.ceil((double) n / cols);
            for (int i = 0; i < n; i++) {
                place(mVideoPanel.get(i), (i % cols) * width / cols, (i / cols) * height / rows, width / cols, height / rows);
            }
        }
        // the page keeps the params of its parent (the screen's pager): it takes the new size
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // With no params yet, for a page not yet attached, new ones are made.
            lp = new FrameLayout.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    private void place(VideoPanel panel, int left, int top, int w, int h) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = left;
        lp.topMargin = top;
        panel.setLayoutParams(lp);
        // Makes every re-laid panel visible again, undoing Enlage.
        panel.setVisibility(VISIBLE);
    }

    /**
     * Shows the panel alone in a w x h area, the others hidden.
     */
    public void Enlage(VideoPanel panel, int w, int h) {
        for (VideoPanel p : mVideoPanel) {
            p.setVisibility(p == panel ? VISIBLE : GONE);
        }
        // Takes the top-left w x h area; the panel's own slot comes back with the next
        // moveVideoView.
        place(panel, 0, 0, w, h);
    }

    public void switchActiveView(VideoPanel videoPanel) {
        for (VideoPanel panel : mVideoPanel) {
            // Only the look changes; selectPannel is set separately through setSelectPannel.
            panel.setSelectedPanel(panel == videoPanel, drawSelectBorder);
        }
    }

    public VideoPanel geSelectPannel() {
        return selectPannel;
    }

    public void setSelectPannel(VideoPanel videoPanel) {
        if (videoPanel != null) {
            // null is ignored, keeping the current selection.
            selectPannel = videoPanel;
        }
    }

    public List<VideoPanel> getmVideoPanel() {
        // Returns the page's own list, so changing it changes the panels this page lays out and
        // searches.
        return mVideoPanel;
    }

    public int getVideoPanelSize() {
        return mVideoPanel.size();
    }

    public VideoPanel getPannelByIndex(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < mVideoPanel.size() ? mVideoPanel.get(index) : null;
    }

    public VideoPanel getPannelBySufaceView(VideoSufaceView videoSufaceView) {
        // Matches by identity; the per-surface methods below do nothing, or return a default, when
        // the surface belongs to no panel on this page.
        for (VideoPanel panel : mVideoPanel) {
            if (panel.getVideoplaySuface() == videoSufaceView) {
                return panel;
            }
        }
        return null;
    }

    public List<VideoSufaceView> getCurrSurfaceView() {
        List<VideoSufaceView> views = new ArrayList<>();
        for (VideoPanel panel : mVideoPanel) {
            views.add(panel.getVideoplaySuface());
        }
        return views;
    }

    public int getScreenNum() {
        return screenNum;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    public void setSmallWindowFullIndex(int index) {
        smallWindowFullIndex = index;
    }

    public VideoPanel getSmallWindowFullVideoPanel() {
        return getPannelByIndex(smallWindowFullIndex);
    }

    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
        // Reapplied to every panel at once.
        switchActiveView(selectPannel);
    }

    /**
     * The code rate of the selected window; Integer.MAX_VALUE while none was reported.
     */
    public int getNetworkSpeed() {
        return selectPannel == null ? Integer.MAX_VALUE : selectPannel.getCodeRate();
    }

    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String text) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setHostChannelCaption(text);
        }
    }

    public void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean isShow) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setVideoVipSignVisible(isShow);
        }
    }

    public void setCodeRate(VideoSufaceView videoSufaceView, int value) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setCodeRate(value);
        }
    }

    public void setRecordState(VideoSufaceView videoSufaceView, boolean value) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setRecordState(value);
        }
    }

    public void setPlayStatus(VideoSufaceView videoSufaceView, int status, String err) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setPlayStatus(status, err);
        }
    }

    public int getPlayStatus(VideoSufaceView videoSufaceView) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        // -1 when the surface belongs to no panel here.
        return panel == null ? -1 : panel.getPlayStatus();
    }

    public void showVideoBlockView(VideoSufaceView videoSufaceView, String text) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.showVideoBlockView(text);
        }
    }

    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.dismissVideoBlockView();
        }
    }

    public void showSwitchSDView(VideoSufaceView videoSufaceView, String fluency) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.showSwitchSDView(fluency);
        }
    }

    public void dismissSwitchSDView(VideoSufaceView videoSufaceView) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.dismissSwitchSDView();
        }
    }

    public void setRetryBtnShow(VideoSufaceView videoSufaceView, int type, boolean isShow) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setRetryBtnShow(type, isShow);
        }
    }

    public void setDecrpyBtnShow(VideoSufaceView videoSufaceView, int type, boolean isShow) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setDecrpyBtnShow(type, isShow);
        }
    }

    public void setVideoPlaySurfaceBg(VideoSufaceView videoSufaceView, List<String> imagePaths) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        if (panel != null) {
            panel.setVideoPlaySurfaceBg(imagePaths);
        }
    }

    public boolean isShowThumbnail(VideoSufaceView videoSufaceView) {
        VideoPanel panel = getPannelBySufaceView(videoSufaceView);
        // false when the surface belongs to no panel here.
        return panel != null && panel.isShowThumbnail();
    }
}
