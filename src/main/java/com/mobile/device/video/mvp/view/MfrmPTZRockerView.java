/*
 * Shows a PTZ (pan, tilt, zoom) control panel for video playback and turns user input into camera
 * commands sent through a delegate. It inflates one of three layouts: alert, landscape or
 * portrait. A rocker joystick reports eight directions that become throttled move codes, and a
 * stop code (0) is sent whenever the direction changes or the finger lifts. Zoom and focus buttons
 * send a command while pressed and a stop on release. Presetting, cruise and 3D positioning taps
 * are forwarded only when the matching support flag has been set; otherwise a not-supported toast
 * is shown. setDelegate must be called before any input arrives, and in alert mode
 * setPtzViewAdjust must run to bind the alert views and attach their listeners.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.PTZControlView;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MfrmPTZRockerView extends LinearLayout implements PTZControlView.PTZControlViewDelegate,
    View.OnClickListener {

  /**
   * The joystick of whichever layout is inflated, bound by initViews, initHorView or
   * initAlertView.
   */
  private RockerView rockerVertical;
  private LinearLayout rockerViewRl;
  private ImageView closeImg;
  private ImageView horCloseImg;
  private ImageView zoomUpImg;
  private ImageView zoomDownImg;
  private ImageView focusUpImg;
  private ImageView focusDownImg;
  private ImageView presettingImg;
  private ImageView cruiseImg;
  private TextView zoomUpTxt;
  private TextView zoomDownTxt;
  private TextView focusUpTxt;
  private TextView focusDownTxt;
  private TextView zoomTxt;
  private TextView focusTxt;
  private TextView presettingTxt;
  private TextView cruiseTxt;
  private TextView positional3DTxt;
  private ImageView positional3DImg;
  private LinearLayout presettingLl;
  private LinearLayout cruiseLl;
  private LinearLayout pointional3DLl;

  private CircleProgressBarView circleProgressBarView;
  /**
   * Receives every PTZ command. The listeners use it without a null check, so it must be set
   * through setDelegate before the panel gets touch input.
   */
  private VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate;
  private Context context;
  /**
   * Speed passed with every rocker move and rocker stop command.
   */
  private int normalSpeed = 3;
  /**
   * Speed passed with zoom and focus commands. The release handler sends its stop with a literal
   * 2, which equals this default.
   */
  private int normalFocusSpeed = 2;
  private AttributeSet attr;
  /**
   * Support flags, all false until the setters below are called. While a flag is false, the
   * matching tap only shows a not-supported toast.
   */
  private boolean isPresetting;
  private boolean isCurise;
  private boolean is3DPoint;
  /**
   * Millisecond timestamps used to throttle rocker moves. A lastTime of 0 lets the next move
   * through at once.
   */
  private Long currentTime = 0L;
  private Long lastTime = 0L;

  // 避免重复回调上下左右
  private RockerView.Direction oldDirection;

  /**
   * isAlert picks the alert layout. Otherwise the screen shape at construction time picks the
   * landscape layout (width greater than height) or the portrait layout. Inflating with
   * attachToRoot set to true returns the root, so rockerViewRl is this LinearLayout itself and the
   * children are added directly to it.
   */
  public MfrmPTZRockerView(Context context, AttributeSet attrs, boolean isAlert) {
    super(context, attrs);
    this.context = context;
    this.attr = attrs;

    // Runs the same teardown as destroyView, so inflation starts from an empty layout.
    if (this != null) {
      this.removeAllViews();
    }

    if (rockerViewRl != null) {
      rockerViewRl.removeAllViews();
      rockerViewRl = null;
    }

    clearImageView();

    if (rockerVertical != null) {
      rockerVertical.clearBitmap();
    }

    // The alert branch only inflates; its child views are bound later by setPtzViewAdjust. In this
    // mode every view field is still null, so the addListener call below attaches nothing.
    if (isAlert) {
      rockerViewRl = (LinearLayout) (LayoutInflater.from(context)
          .inflate(R.layout.include_videoplay_alert_ptz_view, this, true));
    } else {
      if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
        rockerViewRl = (LinearLayout) (LayoutInflater.from(context)
            .inflate(R.layout.include_videoplay_hor_ptz_view, this, true));
        initHorView();
      } else {
        rockerViewRl = (LinearLayout) (LayoutInflater.from(context)
            .inflate(R.layout.include_videoplay_ptz_view, this, true));
        initViews();
      }
    }

    addListener();
  }

  /**
   * Removes all children and clears the button images and the rocker bitmap. The field references
   * are not nulled and still point at the detached views.
   */
  public void destroyView() {
    if (this != null) {
      this.removeAllViews();
    }

    if (rockerViewRl != null) {
      rockerViewRl.removeAllViews();
      rockerViewRl = null;
    }

    clearImageView();

    if (rockerVertical != null) {
      rockerVertical.clearBitmap();
    }
  }

  /**
   * Clamps the rocker height before binding the alert layout: a height larger than the screen
   * width becomes two thirds of that width. For example, on a 1080 px wide screen, 1200 becomes
   * 720 while 900 is kept. It looks up alert-only ids, so it is meant for panels built with
   * isAlert true.
   */
  public void setPtzViewAdjust(int height) {
    if (height > ScreenUtils.getScreenWidth(context)) {
      height = ScreenUtils.getScreenWidth(context) * 2 / 3;
    }
    initAlertView(height);
  }

  /**
   * Binds the portrait layout's children. Some lookups go through rockerViewRl and some through
   * this view; both search the same tree because rockerViewRl is this view.
   */
  private void initViews() {
    rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_vertical);
    initrockerView(rockerVertical);
    closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
    horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_close_img);
    zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
    zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_img);
    focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_img);
    focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_img);
    presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_img);
    cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_img);
    positional3DImg = (ImageView) findViewById(R.id.img_3d_positional);
    presettingLl = (LinearLayout) findViewById(R.id.ll_presetting);
    cruiseLl = (LinearLayout) findViewById(R.id.ll_cruise);
    pointional3DLl = (LinearLayout) findViewById(R.id.ll_3d_positional);
    zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
    zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_txt);
    focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_txt);
    focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_txt);
    presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_txt);
    cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_txt);
    positional3DTxt = (TextView) findViewById(R.id.txt_3d_positional);
    circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
  }

  /**
   * Binds the landscape layout's children by their _hor_ ids. The progress bar uses the same id in
   * both the portrait and landscape layouts.
   */
  private void initHorView() {
    rockerVertical = (RockerView) rockerViewRl
        .findViewById(R.id.rockerView_hor_vertical);
    initrockerView(rockerVertical);
    closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
    horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_hor_close_img);
    zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
    zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_hor_img);
    focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_hor_img);
    focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_hor_img);
    presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_hor_img);
    cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_hor_img);
    positional3DImg = (ImageView) findViewById(R.id.img_hor_3d_positional);
    zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
    zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
    focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_hor_txt);
    focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_hor_txt);
    presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_hor_txt);
    cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_hor_txt);
    positional3DTxt = (TextView) findViewById(R.id.txt_hor_3d_positional);
    presettingLl = (LinearLayout) findViewById(R.id.ll_hor_presetting);
    cruiseLl = (LinearLayout) findViewById(R.id.ll_hor_cruise);
    pointional3DLl = (LinearLayout) findViewById(R.id.ll_hor_3d_positional);
    circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
  }

  /**
   * Sets the rocker's height, then binds the zoom, focus and presetting views and attaches their
   * listeners. The close, cruise and 3D fields are not bound here and stay null in alert mode.
   */
  private void initAlertView(int height) {
    rockerVertical = (RockerView) rockerViewRl
        .findViewById(R.id.rockerView_alert_vertical);
    ViewGroup.LayoutParams layoutParams = rockerVertical.getLayoutParams();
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
    addListener();
  }

  /**
   * Shows the close button that fits the current orientation: horCloseImg in landscape, closeImg
   * in portrait. Only closeImg is null-checked, and it is never bound in alert mode, so there this
   * does nothing.
   */
  public void setView() {
    if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils
        .getScreenHeight(getContext())) {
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
   * circleProgressBarView is bound only by the portrait and landscape layouts, so this method and
   * hidePTZCircleProgressBarView apply to those modes.
   */
  public void showPTZCircleProgressBarView() {
    circleProgressBarView.showProgressBar();
  }

  public void hidePTZCircleProgressBarView() {
    circleProgressBarView.hideProgressBar();
  }

  /**
   * Switches the 3D positioning icon between its pressed and normal pictures. positional3DImg is
   * bound only in portrait and landscape modes.
   */
  public void isOpen3DView(boolean isOpen) {
    if (isOpen) {
      positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
    } else {
      positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
    }
  }

  /**
   * Puts the rocker in state-change callback mode with eight directions. Every command goes out as
   * delegate.onMoveRockerEventPTZ(code, normalSpeed), where code 0 stops movement.
   */
  private void initrockerView(RockerView rockerView) {
    if (rockerView != null) {
      rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
      rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void direction(RockerView.Direction direction) {
              // On a change of direction the camera is first sent a stop, so the old movement ends
              // before the new one starts. The throttle is also reset so the new move is not held
              // back.
              if (oldDirection != direction) {
                delegate.onMoveRockerEventPTZ(0, normalSpeed);
                oldDirection = direction;
                lastTime = 0L;
              }
              // Moves are throttled to one every 200 ms; lastTime starts at 0, and a new direction
              // resets it, so a new direction always passes. abs keeps the check working if the
              // clock steps backwards.
              currentTime = System.currentTimeMillis();

              if (Math.abs(currentTime - lastTime) < 200) {

              } else {
                lastTime = currentTime;

                // Direction codes are: left 1, up 2, right 3, down 4, up-left 5, up-right 6,
                // down-right 7, down-left 8. For example, dragging to the lower right after
                // dragging left sends 0 and then 7.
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

                  default:
                    break;
                }
              }
            }

            @Override
            public void onFinish() {
              // Releasing the rocker always sends the stop code, whatever the throttle state.
              delegate.onMoveRockerEventPTZ(0, normalSpeed);
            }
          });
    }
  }

  public void setDelegate(VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate) {
    this.delegate = delegate;
  }

  /**
   * Zoom, focus and close images get the touch listener below so that both press and release are
   * seen. Presetting, cruise and 3D views get plain click handling in onClick. The null checks let
   * one method serve every layout, as each layout binds a different subset of fields.
   */
  private void addListener() {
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
   * Each action is gated by its support flag. Portrait and alert ids pass true to the delegate and
   * landscape ids pass false, so the boolean separates those sources.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.presetting_img:
      case R.id.presetting_txt:
      case R.id.presetting_alert_img:
      case R.id.presetting_alert_txt:

        if (isPresetting) {
          delegate.setPresetting(true);
        } else {
          T.showShort(context, getResources().getString(R.string.device_not_support));
        }

        break;

      case R.id.presetting_hor_img:
      case R.id.presetting_hor_txt:

        if (isPresetting) {
          delegate.setPresetting(false);
        } else {
          T.showShort(context, getResources().getString(R.string.device_not_support));
        }

        break;

      case R.id.cruise_img:
      case R.id.cruise_txt:

        if (isCurise) {
          delegate.setCruise(true);
        } else {
          T.showShort(context, getResources().getString(R.string.device_not_support));
        }

        break;

      case R.id.cruise_hor_img:
      case R.id.cruise_hor_txt:

        if (isCurise) {
          delegate.setCruise(false);
        } else {
          T.showShort(context, getResources().getString(R.string.device_not_support));
        }

        break;

      // The 3D action takes no boolean, so portrait and landscape ids share one branch.
      case R.id.img_3d_positional:
      case R.id.img_hor_3d_positional:
      case R.id.txt_3d_positional:
      case R.id.txt_hor_3d_positional:

        if (is3DPoint) {
          delegate.onClick3DPositional();
        } else {
          T.showShort(context, getResources().getString(R.string.device_not_support));
        }
        break;
      default:

        break;
    }
  }

  /**
   * The support setters; onClick reads these flags at tap time, so they must be set before the
   * user taps.
   */
  public void setPresettingState(boolean isSupport) {
    this.isPresetting = isSupport;
  }

  public void setCruiseState(boolean isSupport) {
    this.isCurise = isSupport;
  }

  public void set3DPointState(boolean isSupport) {
    this.is3DPoint = isSupport;
  }

  /**
   * isShow true sets every bound label to VISIBLE and false sets them to GONE. The null checks
   * cover whichever layout is bound; zoomTxt and focusTxt, for example, are bound only in alert
   * mode.
   */
  public void hideControlText(boolean isShow) {
    if (isShow) {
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
   * Clears the picture of every bound image button. Called from the constructor and from
   * destroyView.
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

  // ImageView的按下与抬起事件
  private class onClick implements OnTouchListener {
    /**
     * ACTION_DOWN and ACTION_MOVE both send the command, so a held zoom or focus button repeats it
     * on every move event. Close acts only on ACTION_DOWN, so one press triggers it once.
     * Returning true consumes the whole gesture, which Android requires before it delivers the
     * later ACTION_UP or ACTION_CANCEL to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
        switch (v.getId()) {
          case R.id.zoomUp_img:
          case R.id.zoomUp_hor_img:
          case R.id.zoom_up_alert_img:
            // Zoom and focus codes are: zoom up 107, focus up 106, zoom down 108, focus down 105,
            // each sent at normalFocusSpeed.
            delegate.onClickZoomUp(107, normalFocusSpeed);
            zoomUpImg.setImageResource(R.drawable.zoom_up_press);
            break;
          case R.id.focusUp_img:
          case R.id.focusUp_hor_img:
          case R.id.focus_up_alert_img:
            delegate.onClickFocusUp(106, normalFocusSpeed);
            focusUpImg.setImageResource(R.drawable.focus_down_press);
            break;
          case R.id.zoomDown_img:
          case R.id.zoomDown_hor_img:
          case R.id.zoom_down_alert_img:
            delegate.onClickZoomDown(108, normalFocusSpeed);
            zoomDownImg.setImageResource(R.drawable.zoom_down_press);
            break;
          case R.id.focusDown_img:
          case R.id.focusDown_hor_img:
          case R.id.focus_down_alert_img:
            delegate.onClickFocusDown(105, normalFocusSpeed);
            focusDownImg.setImageResource(R.drawable.focus_up_press);
            break;
          case R.id.close_img:
          case R.id.hor_close_img:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              delegate.onClickClose();
            }
            break;
          case R.id.close_hor_img:
          case R.id.hor_hor_close_img:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              delegate.onClickClosePtzChangeView();
            }
            break;
          case R.id.presetting_img:
          case R.id.presetting_txt:
            delegate.setPresetting(true);
            break;
          case R.id.presetting_hor_img:
          case R.id.presetting_hor_txt:
            delegate.setPresetting(false);
            break;
          case R.id.cruise_img:
          case R.id.cruise_txt:
            delegate.setCruise(true);
            break;
          case R.id.cruise_hor_img:
          case R.id.cruise_hor_txt:
            delegate.setCruise(false);
            break;
        }
      } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        zoomUpImg.setImageResource(R.drawable.zoom_up);
        zoomDownImg.setImageResource(R.drawable.zoom_down);
        focusUpImg.setImageResource(R.drawable.focus_down);
        focusDownImg.setImageResource(R.drawable.focus_up);
        delegate.onMoveRockerEventPTZ(0, 2);
      }
      return true;
    }
  }

  /**
   * Both PTZControlView callbacks are empty in this class; movement from this panel goes out
   * through the rocker and the delegate instead.
   */
  @Override
  public void onTouchPTZShowLevitationBtn() {

  }

  @Override
  public void onMoveEventPTZ(int direction, int speed) {

  }
}
