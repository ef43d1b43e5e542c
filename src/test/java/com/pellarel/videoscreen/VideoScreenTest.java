/*
 * Checks VideoScreen's paging and window selection inside a Robolectric activity, collecting
 * delegate callbacks through Recorder. One test sets a channel count and a split, taps a window
 * and changes the split. The other swipes the ViewPager and compares the two window lists the
 * delegate is handed. The main looper is idled after each change so that work queued on it runs
 * before the assertions.
 */
package com.pellarel.videoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.mobile.basesdk.bean.LocationPoint;
import com.pellarel.R;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The live view's windows: a split lays the channels out on pages of windows, and a tap on a
 * window selects it and tells the screen's delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    @Test
    public void splitMakesPagesOfWindowsAndATapSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoScreen screen = new VideoScreen(activity);
        activity.setContentView(screen);
        final List<VideoSufaceView> selected = new ArrayList<>();
        screen.setScreenDelegate(new Recorder(selected));

        // Six channels at four windows per page make two pages, six divided by four rounded up;
        // getPage returns a double, compared with zero tolerance.
        screen.setChannelNumber(6);
        screen.setScreeNum(4);
        ShadowLooper.idleMainLooper();

        assertEquals(2.0, screen.getPage(), 0);
        assertEquals(4, screen.getScreenNum());
        assertEquals(4, screen.getCurSurfaceViews().size());

        // The panel at arguments (0, 2); after the tap its surface must report index 2 and become
        // the current surface.
        VideoPanel third = screen.getVideoPanel(0, 2);
        third.performSingleTap();
        ShadowLooper.idleMainLooper();

        assertSame(third.getVideoplaySuface(), screen.getCurSurfaceView());
        assertEquals(2, screen.getCurSurfaceView().getCurIndex());
        // The last surface the delegate received must be the tapped one; Recorder adds from both
        // selection callbacks.
        assertSame(third.getVideoplaySuface(), selected.get(selected.size() - 1));

        screen.setScreeNum(1);
        ShadowLooper.idleMainLooper();
        // With one window per page the six channels need six pages, each holding a single window.
        assertEquals(6.0, screen.getPage(), 0);
        assertEquals(1, screen.getCurSurfaceViews().size());
    }

    @Test
    public void swipeToTheNextPageReportsTheWindowsLeftAndReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoScreen screen = new VideoScreen(activity);
        activity.setContentView(screen);
        final List<List<VideoSufaceView>> pages = new ArrayList<>();
        // This subclass records both lists of vs_screenDidSelected in order, the first list and
        // then the second.
        screen.setScreenDelegate(new Recorder(new ArrayList<>()) {
            @Override public void vs_screenDidSelected(int i, List<VideoSufaceView> a, List<VideoSufaceView> b) {
                pages.add(a);
                pages.add(b);
            }
        });
        // Eight channels at four per page fill both pages, so the page reached by the swipe also
        // holds four windows.
        screen.setChannelNumber(8);
        screen.setScreeNum(4);
        ShadowLooper.idleMainLooper();
        // The windows of page 0, kept before the swipe to compare with the first reported list.
        List<VideoSufaceView> first = screen.getCurSurfaceViews();

        ((ViewPager) screen.findViewById(R.id.video_screen_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        // The first list reported is the page left, and the second is the page reached, which is
        // then the current one.
        assertEquals(first, pages.get(0));
        assertEquals(screen.getCurSurfaceViews(), pages.get(1));
        assertEquals(4, pages.get(1).size());
    }

    /** Keeps the windows the screen reports as newly selected. */
    private static class Recorder implements VideoScreenDelegate {
        /**
         * The list is shared with the test, which reads its last element; only the new surface of
         * each change is kept, and the old one is ignored.
         */
        private final List<VideoSufaceView> selected;

        Recorder(List<VideoSufaceView> selected) {
            this.selected = selected;
        }

        @Override public void vs_selectedPanlChanged(VideoSufaceView o, VideoSufaceView n) { selected.add(n); }
        @Override public void vs_siginPanelChanged(VideoSufaceView o, VideoSufaceView n) { selected.add(n); }
        @Override public void vs_screenDidSlip(int i, List<VideoSufaceView> a, List<VideoSufaceView> b) { }
        @Override public void vs_screenDidSelected(int i, List<VideoSufaceView> a, List<VideoSufaceView> b) { }
        @Override public void vs_onClickRetryBtn(VideoSufaceView v) { }
        @Override public void vs_onClickDecrpytBtn(VideoSufaceView v) { }
        @Override public void vs_DoubleClickPanel(VideoPanel p) { }
        @Override public void vs_changeSmallWindowScreen() { }
        @Override public void vs_onDoubleTap() { }
        @Override public void vp_onClickSwitchSD(VideoSufaceView v) { }
        @Override public void vp_onClickSwitchSDClose(VideoSufaceView v) { }
        @Override public void vp_onClickDeviceUnshield(VideoSufaceView v) { }
        @Override public void resetPanelToViewFront(VideoSufaceView v) { }
        @Override public void vs_3DSquareLocation(int m, LocationPoint[] p) { }
    }
}
