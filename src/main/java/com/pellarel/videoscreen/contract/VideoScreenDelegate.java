package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

import java.util.List;

/**
 * Screen-level callbacks. Several methods keep the vp_ names and signatures of VideoPanelDelegate,
 * so a host can forward panel events under the same names.
 */
public interface VideoScreenDelegate {

    /**
     * Description 屏幕选中的Panel变化通知
     *
     * @param selectedOldPanel 原选中Panel
     * @param selectedNewPanel 当前选中Panel
     */
    void vs_selectedPanlChanged(VideoSufaceView selectedOldPanel, VideoSufaceView selectedNewPanel);

    /**
     * Description 屏幕所有Panel切屏切换的通知
     *
     * @param selectGroupPos 切屏切换到当前位置下标
     * @param mPanels        私有云播放所有的Panels
     * @param mStagPanels    插码点播放所有的Panels
     */
    void vs_screenDidSlip(int selectGroupPos,List<VideoSufaceView>  mPanels, List<VideoSufaceView> mStagPanels);


    /**
     * Description 点击选中屏幕当前的VideoSufaceView
     *
     * @param selectPanelPos 选中的当前位置下标
     * @param mPanels        当前屏幕所有的VideoSufaceView集合
     * @param mStagPanels    当前屏幕所有的VideoSufaceView集合
     */
    void vs_screenDidSelected(int selectPanelPos, List<VideoSufaceView> mPanels, List<VideoSufaceView> mStagPanels);



    /**
     * Description  现场重连
     */
    void vs_onClickRetryBtn(VideoSufaceView videoSufaceView);

    // 解密
    void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceViews);

    /**
     * Description 监听面板选中状态发生改变
     *
     * @param oldVideoSufaceView 旧播放面板
     * @param newVideoSufaceView 新播放面板
     */
    void vs_siginPanelChanged(VideoSufaceView oldVideoSufaceView, VideoSufaceView newVideoSufaceView);

    /**
     * Receives a VideoPanel, while most other callbacks here receive a VideoSufaceView.
     */
    void vs_DoubleClickPanel(VideoPanel videoPanel);

    void vs_changeSmallWindowScreen();
    /**
     * Takes no argument, so the host cannot tell from this call which panel was tapped.
     */
    void vs_onDoubleTap();

    /**
     * Description 点击切换主辅码流
     */
    void vp_onClickSwitchSD(VideoSufaceView videoSufaceView);
    /**
     * Description 点击关闭切换主辅码流
     */
    void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView);
    /**
     * Description  点击解除设备报警
     */

    void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView);

    void resetPanelToViewFront(VideoSufaceView videoSufaceView);

    /**
     * Same arguments as VideoPanelDelegate.set3DSquareLocation, passed through to the screen
     * level.
     */
    void vs_3DSquareLocation(int lassoMode, LocationPoint[] locationPointArray);
}
