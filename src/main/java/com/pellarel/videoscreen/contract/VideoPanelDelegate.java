/*
 * Callbacks a video panel sends to its host: tap gestures carry the VideoPanel, while stream
 * switching, alarm and layering events carry the VideoSufaceView they came from.
 */
package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

public interface VideoPanelDelegate {

      /**
       * Unlike vp_doubleTapVideoPannel, reports a double tap without saying which panel.
       */
      void vp_onDoubleTap();
     //单击屏幕
      void  vp_siginTapVideoPannel(VideoPanel videoPanel);
     //单击屏幕确认是单击
      void  vp_siginTapVideoPannelConfirmed(VideoPanel videoPanel);
     //双击屏幕
      void vp_doubleTapVideoPannel(VideoPanel videoPanel);
    //调整播放窗口
      void vp_onScroll(boolean scroll);
     //设置是否可 缩放
      void vp_openZoom(boolean isOn);
     //点击了重试
      void vp_onClickRetrBtn(VideoPanel videoPanel);
     //点击了解密
      void vp_onClickDecrypBtn(VideoPanel videoPanel);
    /**
     * Description 切换主辅码流
     */
    void vp_onClickSwitchSD(VideoSufaceView videoSufaceView);

    /**
     * Paired with vp_onClickSwitchSD; both pass the surface view whose stream-switch control was
     * used.
     */
    void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView);
        /**
          * Description  点击解除设备报警
          */

        void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView);

        void vp_setHardCode(VideoSufaceView videoSufaceView, int hardcode);

        void resetPanelToViewFront(VideoSufaceView videoSufaceView);
     
  void vp_setOpenZoom(boolean openZoom);


  //绘制3dsquare
  void set3DSquareLocation(int lassoMode, LocationPoint[] locationPointArray);
}
