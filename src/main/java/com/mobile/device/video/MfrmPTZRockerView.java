/*
 * Builds a camera pan-tilt-zoom control panel from one of three layouts (alert, landscape or
 * portrait) and turns the user's touches into numeric commands for a host delegate. The eight
 * rocker directions map to codes 1 to 8, and 0 means stop. Rocker commands are throttled to one
 * every 200 ms while a direction is held. The zoom and focus buttons send codes 105 to 108 while
 * pressed and a stop when released. Presetting, cruise and 3D taps are gated by support flags that
 * the host sets. The host must call setDelegate before any input arrives; in alert mode it must
 * also call setPtzViewAdjust, and it calls destroyView to tear the panel down.
 */
package com.mobile.device.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.RockerView;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;

/**
 * 摇杆控制View
 */
public class MfrmPTZRockerView extends LinearLayout implements PTZControlView.PTZControlViewDelegate, View.OnClickListener {
    /**
     * 垂直摇杆View
     */
    private RockerView rockerVertical;
    /**
     * 放大图片
     */
    private ImageView zoomUpImg;
    /**
     * 缩小图片
     */
    private ImageView zoomDownImg;
    /**
     * 对焦图片
     */
    private ImageView focusUpImg;
    /**
     * 虚焦图片
     */
    private ImageView focusDownImg;
    /**
     * PTZ关闭图片
     */
    private ImageView closeImg;
    /**
     * PTZ 横屏关闭图片
     */
    private ImageView horCloseImg;
    /**
     * 预置位图片
     */
    private ImageView presettingImg;
    /**
     * 巡航图片
     */
    private ImageView cruiseImg;

    /**
     * 进度条
     */
    private CircleProgressBarView circleProgressBarView;

    /**
     * 摇杆旧的方向
     */
    private RockerView.Direction oldDirection;
    /**
     * 摇杆默认速度
     */
    private int normalSpeed = 3;
    /**
     * 聚焦默认速度
     */
    private int normalFocusSpeed = 2;
    /**
     * 当前时间
     */
    private Long currentTime = 0l;
    /**
     * 上次操作时间
     */
    private Long lastTime = 0l;
    /**
     * 预置位文字
     */
    private TextView presettingTxt;
    /**
     * 巡航文字
     */
    private TextView cruiseTxt;
    /**
     * 放大文字
     */
    private TextView zoomUpTxt;
    /**
     * 缩小文字
     */
    private TextView zoomDownTxt;
    /**
     * 对焦文字
     */
    private TextView focusUpTxt;
    /**
     * 虚焦文字
     */
    private TextView focusDownTxt;
    /**
     * 预置位和巡航布局
     */
    private LinearLayout presettingLl;
    private LinearLayout cruiseLl;
    /**
     * Support flag for presetting, false until setPresettingState is called, so until then every
     * presetting tap only shows the "not supported" toast.
     */
    private boolean isPresetting;
    /**
     * Support flag for cruise, false until setCruiseState is called; onClick checks it before
     * calling delegate.setCruise.
     */
    private boolean isCurise;

    /**
     * 3D定位布局
     */
    private LinearLayout pointional3DLl;
    /**
     * 3D定位图片
     */
    private ImageView positional3DImg;

    /**
     * 3D定位文字
     */
    private TextView positional3DTxt;
    /**
     * 是否支持3D
     */
    private boolean is3DPoint;

    /**
     * 对焦预警文字
     */
    private TextView focusTxt;
    /**
     * 缩放预警文字
     */
    private TextView zoomTxt;

    /**
     * Used for the screen-size checks and for the toasts shown when a feature is not supported.
     */
    private Context context;
    /**
     * LayoutInflater.inflate with attachToRoot set to true returns the root passed in, so this
     * holds this view itself, and lookups through it search the inflated children just as
     * this.findViewById does.
     */
    private LinearLayout rockerViewRl;
    private AttributeSet attr;

    /**
     * Picks the layout in this order: the alert layout if isPTZAlert is set, otherwise the
     * landscape layout when the screen width exceeds its height (for example 2340 x 1080),
     * otherwise the portrait layout. The portrait and landscape branches bind their widgets right
     * away. The alert branch binds nothing until setPtzViewAdjust runs.
     */
    public MfrmPTZRockerView(Context context, AttributeSet attr, boolean isPTZAlert) {
        super(context, attr);
        this.context = context;
        this.attr = attr;
        // Runs the same teardown steps as destroyView before inflating, so the new layout is added
        // to an empty view.
        if (this != null) {
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        this.clearImageView();
        if (rockerVertical != null) {
            rockerVertical.clearBitmap();
        }
        if (isPTZAlert) {
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_alert_ptz_view, this, true);
        } else if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_ptz_view, this, true);
            initHorView();
        } else {
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_ptz_view, this, true);
            initViews();
        }
        // In the alert branch every widget field is still null at this point, so nothing is
        // registered here; initAlertView registers the listeners again once it has bound the alert
        // widgets.
        this.addListener();
    }

    /**
     * Removes all children, drops rockerViewRl and releases the images and the rocker bitmap.
     * After this rockerViewRl is null, so setPtzViewAdjust, which looks up widgets through it,
     * must not be called again on this instance.
     */
    public void destroyView() {
        if (this != null) {
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        this.clearImageView();
        if (rockerVertical != null) {
            rockerVertical.clearBitmap();
        }
    }

    /**
     * Caps the rocker height at two thirds of the screen width when the requested height is larger
     * than the width. With a width of 1080, a height of 1500 becomes 1080 * 2 / 3 = 720, while a
     * height of 600 is passed through unchanged. This call also binds the alert widgets, so
     * alert-mode input works only after it.
     */
    public void setPtzViewAdjust(int height) {
        if (height > ScreenUtils.getScreenWidth(context)) {
            initAlertView(ScreenUtils.getScreenWidth(context) * 2 / 3);
        } else {
            initAlertView(height);
        }
    }

    /**
     * 初始化ViewS
     */
    private void initViews() {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_vertical);
        // Attaches the direction listener right after lookup; the listener calls delegate, so the
        // delegate has to be set before the user touches the rocker.
        initrockerView(rockerVertical);
        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_close_img);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_img);
        // The 3D, layout-group and progress views are looked up through this rather than
        // rockerViewRl; both are the same root, so the result is the same.
        positional3DImg = (ImageView) this.findViewById(R.id.img_3d_positional);

        presettingLl = (LinearLayout) this.findViewById(R.id.ll_presetting);
        cruiseLl = (LinearLayout) this.findViewById(R.id.ll_cruise);
        pointional3DLl = (LinearLayout) this.findViewById(R.id.ll_3d_positional);


        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_txt);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_txt);
        positional3DTxt = (TextView) this.findViewById(R.id.txt_3d_positional);

        // Portrait and landscape layouts share this progress bar id. The alert layout does not
        // bind it, so the progress methods are for the non-alert layouts only.
        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.video_ptz_circleProgressBarView);

    }

    /**
     * 初始化Hor ViewS
     */
    private void initHorView() {
        // Landscape twin of initViews: the same fields are bound from the *_hor_* ids, so later
        // code works unchanged in either orientation.
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_hor_vertical);
        initrockerView(rockerVertical);
        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_hor_close_img);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_hor_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_hor_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_hor_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_hor_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_hor_img);
        positional3DImg = (ImageView) this.findViewById(R.id.img_hor_3d_positional);

        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_hor_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_hor_txt);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_hor_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_hor_txt);
        positional3DTxt = (TextView) this.findViewById(R.id.txt_hor_3d_positional);

        presettingLl = (LinearLayout) this.findViewById(R.id.ll_hor_presetting);
        cruiseLl = (LinearLayout) this.findViewById(R.id.ll_hor_cruise);
        pointional3DLl = (LinearLayout) this.findViewById(R.id.ll_hor_3d_positional);

        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.video_ptz_circleProgressBarView);

    }


    /**
     * 初始化报警布局View
     */
    private void initAlertView(int height) {
        // Binds only the rocker, zoom, focus and presetting controls plus the two alert hint
        // texts. closeImg, cruise, 3D and progress fields stay null in alert mode, which is why
        // most other methods null-check them.
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_alert_vertical);
        ViewGroup.LayoutParams layoutParams = rockerVertical.getLayoutParams();
        // The height is applied only when the rocker already has layout params; otherwise the
        // rocker keeps its layout size.
        if (layoutParams != null) {
            layoutParams.height = height;
            rockerVertical.setLayoutParams(layoutParams);
        }
        initrockerView(rockerVertical);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_up_alert_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_down_alert_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focus_up_alert_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focus_down_alert_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_alert_img);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_alert_txt);
        zoomTxt = (TextView) rockerViewRl.findViewById(R.id.zoom_alert_txt);
        focusTxt = (TextView) rockerViewRl.findViewById(R.id.focus_alert_txt);
        // Registers the listeners now that the alert widgets exist; each call installs a fresh
        // listener that replaces the one before.
        this.addListener();
    }

    /**
     * Shows the close button that matches the current orientation: horCloseImg in landscape and
     * closeImg in portrait, with the other one hidden. It does nothing in alert mode, where
     * closeImg is null.
     */
    public void setView() {
        if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            if (closeImg != null) {
                closeImg.setVisibility(GONE);
                horCloseImg.setVisibility(VISIBLE);
            }
        } else {
            if (closeImg != null) {
                closeImg.setVisibility(VISIBLE);
                horCloseImg.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示进度提示框
     */
    public void showPTZCircleProgressBarView() {
        // Requires circleProgressBarView, which is bound only by initViews or initHorView.
        circleProgressBarView.showProgressBar();
    }

    /**
     * 关闭进度提示框
     */
    public void hidePTZCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();
    }

    /**
     * 是否开启关闭3D定位
     */
    public void isOpen3DView(boolean is3DOpen) {
        // Only swaps the 3D button's pressed or normal image; it sends nothing to the delegate.
        // positional3DImg must be bound, so this is not for alert mode.
        if (is3DOpen) {
            positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
        } else {
            positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
        }
    }

    /**
     * 初始化摇杆控制器
     */
    private void initrockerView(RockerView rockerView) {
        // Null-safe so that a layout without a rocker just skips setup. DIRECTION_8 asks for the
        // diagonal directions too, which the switch below maps.
        if (rockerView != null) {
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
            rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8,
                    new RockerView.OnShakeListener() {
                        @Override
                        public void direction(RockerView.Direction direction) {
                            // oldDirection starts null, so the first callback always sends a stop.
                            // After that, every change of direction sends stop (code 0) before the
                            // new direction. A change of direction also resets the throttle below,
                            // so the new direction is always sent.
                            if (oldDirection != direction) {
                                delegate.onMoveRockerEventPTZ(0, normalSpeed);
                                oldDirection = direction;
                                lastTime = 0l;
                            }
                            // Worked example for a held direction: a callback at t=1000 sends the
                            // direction and sets lastTime to 1000. One at t=1150 is dropped (150 <
                            // 200). One at t=1250 is sent and lastTime becomes 1250. Because
                            // lastTime was reset to 0 above, the first callback for a new
                            // direction always passes.
                            currentTime = System.currentTimeMillis();
                            if (Math.abs(currentTime - lastTime) < 200) {
                                return;
                            }
                            lastTime = currentTime;
                            // Direction codes sent to the delegate: left 1, up 2, right 3, down 4,
                            // up-left 5, up-right 6, down-right 7, down-left 8. Any other
                            // direction value matches no case and sends nothing beyond the stop
                            // above.
                            switch (direction) {
                                case DIRECTION_LEFT:
                                    delegate.onMoveRockerEventPTZ(1, normalSpeed);
                                    break;
                                case DIRECTION_RIGHT:
                                    delegate.onMoveRockerEventPTZ(3, normalSpeed);
                                    break;
                                case DIRECTION_UP:
                                    delegate.onMoveRockerEventPTZ(2, normalSpeed);
                                    break;
                                case DIRECTION_DOWN:
                                    delegate.onMoveRockerEventPTZ(4, normalSpeed);
                                    break;
                                case DIRECTION_UP_LEFT:
                                    delegate.onMoveRockerEventPTZ(5, normalSpeed);
                                    break;
                                case DIRECTION_UP_RIGHT:
                                    delegate.onMoveRockerEventPTZ(6, normalSpeed);
                                    break;
                                case DIRECTION_DOWN_LEFT:
                                    delegate.onMoveRockerEventPTZ(8, normalSpeed);
                                    break;
                                case DIRECTION_DOWN_RIGHT:
                                    delegate.onMoveRockerEventPTZ(7, normalSpeed);
                                    break;
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Sends stop code 0 at the rocker speed, the same command sent before
                            // each change of direction.
                            delegate.onMoveRockerEventPTZ(0, normalSpeed);
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        }
    }

    /**
     * Receiver of every command from this view; each handler calls it without a null check.
     */
    private MfrmPTZRockerViewDelegate delegate;

    public void setDelegate(MfrmPTZRockerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 添加view监听器
     */
    private void addListener() {
        // Zoom, focus and close controls get touch listeners so they can act while held and stop
        // on release. Presetting, cruise and 3D controls get plain click listeners, which go
        // through the support flags in onClick.
        if (zoomUpImg != null) {
            zoomUpImg.setOnTouchListener(new onClick());
        }
        if (zoomDownImg != null) {
            zoomDownImg.setOnTouchListener(new onClick());
        }
        if (focusUpImg != null) {
            focusUpImg.setOnTouchListener(new onClick());
        }
        if (focusDownImg != null) {
            focusDownImg.setOnTouchListener(new onClick());
        }
        if (closeImg != null) {
            closeImg.setOnTouchListener(new onClick());
        }
        if (horCloseImg != null) {
            horCloseImg.setOnTouchListener(new onClick());
        }
        if (presettingImg != null) {
            presettingImg.setOnClickListener(this);
        }
        if (cruiseImg != null) {
            cruiseImg.setOnClickListener(this);
        }
        if (presettingTxt != null) {
            presettingTxt.setOnClickListener(this);
        }
        if (cruiseTxt != null) {
            cruiseTxt.setOnClickListener(this);
        }
        if (positional3DTxt != null) {
            positional3DTxt.setOnClickListener(this);
        }
        if (positional3DImg != null) {
            positional3DImg.setOnClickListener(this);
        }
    }

    /**
     * Left empty: this view reports rocker and button input through MfrmPTZRockerViewDelegate
     * instead.
     */
    @Override
    public void onMoveEventPTZ(int direction, int speed) {
    }

    @Override
    public void onTouchPTZShowLevitationBtn() {
    }

    /**
     * Press-and-hold handler for the zoom, focus and close images. One instance is created per
     * view, and all instances share the outer fields.
     */
    private class onClick implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both DOWN and MOVE issue the command, so each move event while the finger stays down
            // sends the zoom or focus code again.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                switch (v.getId()) {
                    // Portrait and alert ids share a case because both layouts store their button
                    // in the same field. Codes are 107 zoom in, 108 zoom out, 106 focus up and 105
                    // focus down, all at normalFocusSpeed (2).
                    case R.id.zoomUp_img:
                    case R.id.zoom_up_alert_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_img:
                    case R.id.zoom_down_alert_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_img:
                    case R.id.focus_up_alert_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_img:
                    case R.id.focus_down_alert_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    // Landscape ids send the same codes and image changes as the portrait cases
                    // above.
                    case R.id.zoomUp_hor_img:// 放大
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_hor_img:// 缩小
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_hor_img:// 对焦
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_hor_img:// 虚焦
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    // Close acts only on DOWN, so MOVE events during the same press do not call
                    // onClickClose more than once.
                    case R.id.close_img:// 退出
                    case R.id.hor_close_img:// 退出
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            delegate.onClickClose();
                        }
                        break;
                    // The landscape-layout close buttons call onClickClosePtzChangeView instead of
                    // onClickClose, again only on DOWN.
                    case R.id.close_hor_img:// 退出横屏
                    case R.id.hor_hor_close_img:// 退出
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            delegate.onClickClosePtzChangeView();
                        }
                        break;
                    case R.id.cruise_img:
                    case R.id.cruise_txt:// 巡航
                        delegate.setCruise(true);
                        break;
                    case R.id.cruise_hor_img:
                    case R.id.cruise_hor_txt:// 巡航
                        delegate.setCruise(false);
                        break;
                    case R.id.presetting_img:
                    case R.id.presetting_txt:// 预置位
                        delegate.setPresetting(true);
                        break;
                    case R.id.presetting_hor_img:
                    case R.id.presetting_hor_txt:// 预置位
                        delegate.setPresetting(false);
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                zoomUpImg.setImageResource(R.drawable.zoom_up);
                zoomDownImg.setImageResource(R.drawable.zoom_down);
                focusUpImg.setImageResource(R.drawable.focus_down);
                focusDownImg.setImageResource(R.drawable.focus_up);
                delegate.onMoveRockerEventPTZ(0, 2);
            }
            // Consuming every event keeps this view as the gesture target, so it goes on to
            // receive the MOVE and UP events that drive the hold-and-release logic.
            return true;
        }
    }

    /**
     * Click path for presetting, cruise and 3D. Each branch shows a "not supported" toast and
     * returns when the matching support flag is false. Otherwise it calls the delegate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.presetting_img:
            case R.id.presetting_txt:// 预置位
            // Alert-layout presetting ids share the portrait branch, so they also pass true to
            // setPresetting.
            case R.id.presetting_alert_img:
            case R.id.presetting_alert_txt:
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(true);
                break;
            // Landscape presetting ids pass false, so the host can tell which layout the request
            // came from.
            case R.id.presetting_hor_img:
            case R.id.presetting_hor_txt:// 预置位
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(false);
                break;
            case R.id.cruise_img:
            case R.id.cruise_txt:// 巡航
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(true);
                break;
            // Same pattern for cruise: portrait ids pass true and landscape ids pass false.
            case R.id.cruise_hor_img:
            case R.id.cruise_hor_txt:// 巡航
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(false);
                break;
            // All four 3D ids, portrait and landscape, end up in the same delegate call; the host
            // decides the on/off state and can reflect it with isOpen3DView.
            case R.id.img_3d_positional:
            case R.id.txt_3d_positional:// 3D定位
            case R.id.txt_hor_3d_positional:
            case R.id.img_hor_3d_positional:
                if (!is3DPoint) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.onClick3DPositional();
                break;

        }
    }

    /**
     * Callbacks the host implements to run commands; every user action in this view ends up in one
     * of these methods.
     */
    public interface MfrmPTZRockerViewDelegate {
        /**
         * 摇像头移动监听
         *
         * @param direction 方向
         * @param speed     速度
         */
        void onMoveRockerEventPTZ(int direction, int speed);

        /**
         * 变焦放大监听
         *
         * @param direction 变焦放大
         * @param speed     速度
         */
        void onClickZoomUp(int direction, int speed);

        /**
         * 变焦缩小监听
         *
         * @param direction 变焦缩小
         * @param speed     速度
         */
        void onClickZoomDown(int direction, int speed);

        /**
         * 聚焦拉近
         *
         * @param direction 聚焦拉近
         * @param speed     速度
         */
        void onClickFocusUp(int direction, int speed);

        /**
         * 聚焦拉远
         *
         * @param direction 聚焦拉远
         * @param speed     速度
         */
        void onClickFocusDown(int direction, int speed);

        /**
         * Called on touch-down of close_img or hor_close_img.
         */
        void onClickClose();

        /**
         * Called on touch-down of close_hor_img or hor_hor_close_img, the close buttons of the
         * landscape layout.
         */
        void onClickClosePtzChangeView();

        /**
         * Receives true from portrait and alert presetting controls and false from landscape ones,
         * and is reached only when presetting is supported.
         */
        void setPresetting(boolean isPresetting);

        /**
         * 关闭启动云台巡航
         */
        void setCruise(boolean isCurise);

        /**
         * 启动关闭3D定位
         */
        void onClick3DPositional();
    }

    /**
     * Sets the flag that onClick checks before allowing a presetting request.
     */
    public void setPresettingState(boolean isPresetting) {
        this.isPresetting = isPresetting;
    }

    /**
     * Sets the flag that onClick checks before allowing a cruise request.
     */
    public void setCruiseState(boolean isCurise) {
        this.isCurise = isCurise;
    }

    /**
     * Sets the flag that onClick checks before allowing a 3D positioning request.
     */
    public void set3DPointState(boolean is3DPoint) {
        this.is3DPoint = is3DPoint;
    }


    /**
     * Passing true shows the labels and false hides them (GONE). Each label is null-checked
     * because each layout binds a different subset, for example zoomTxt and focusTxt exist only in
     * alert mode.
     */
    public void hideControlText(boolean visibleText) {
        if (visibleText) {
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if (zoomDownTxt != null) {
                zoomDownTxt.setVisibility(VISIBLE);
            }
            if (focusUpTxt != null) {
                focusUpTxt.setVisibility(VISIBLE);
            }
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if (focusDownTxt != null) {
                focusDownTxt.setVisibility(VISIBLE);
            }
            if (presettingTxt != null) {
                presettingTxt.setVisibility(VISIBLE);
            }
            if (zoomTxt != null) {
                zoomTxt.setVisibility(VISIBLE);
            }
            if (focusTxt != null) {
                focusTxt.setVisibility(VISIBLE);
            }
            if (cruiseTxt != null) {
                cruiseTxt.setVisibility(VISIBLE);
            }
            if (positional3DTxt != null) {
                positional3DTxt.setVisibility(VISIBLE);
            }
        } else {
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(GONE);
            }
            if (zoomDownTxt != null) {
                zoomDownTxt.setVisibility(GONE);
            }
            if (focusUpTxt != null) {
                focusUpTxt.setVisibility(GONE);
            }
            if (focusDownTxt != null) {
                focusDownTxt.setVisibility(GONE);
            }
            if (presettingTxt != null) {
                presettingTxt.setVisibility(GONE);
            }

            if (zoomTxt != null) {
                zoomTxt.setVisibility(GONE);
            }
            if (focusTxt != null) {
                focusTxt.setVisibility(GONE);
            }
            if (cruiseTxt != null) {
                cruiseTxt.setVisibility(GONE);
            }
            if (positional3DTxt != null) {
                positional3DTxt.setVisibility(GONE);
            }

        }
    }

    /**
     * Removes the drawable from each bound image button; the constructor and destroyView call it
     * as part of teardown. The rocker's own bitmap is released separately through clearBitmap.
     */
    public void clearImageView() {
        if (zoomUpImg != null) {
            zoomUpImg.setImageBitmap(null);
        }
        if (zoomDownImg != null) {
            zoomDownImg.setImageBitmap(null);
        }
        if (focusUpImg != null) {
            focusUpImg.setImageBitmap(null);
        }
        if (focusDownImg != null) {
            focusDownImg.setImageBitmap(null);
        }
        if (closeImg != null) {
            closeImg.setImageBitmap(null);
        }
        if (horCloseImg != null) {
            horCloseImg.setImageBitmap(null);
        }
        if (presettingImg != null) {
            presettingImg.setImageBitmap(null);
        }
        if (cruiseImg != null) {
            cruiseImg.setImageBitmap(null);
        }
        if (positional3DImg != null) {
            positional3DImg.setImageBitmap(null);
        }

    }
}
