/*
 * Shows an alert-area setup screen: a 4:3 live video area with a drawing layer on top, a switch
 * that turns the alert on and off, a panel for choosing the linked plan and guard model, and a PTZ
 * rocker with a presetting dialog. User taps arrive in onClickListener and are forwarded to the
 * MfrmAlertSetViewDelegate. Plan and model picks are the exception: they are handled here by
 * writing enable flags into the shared mAlertPlanItemList, which the save callback hands back.
 * Several calls expect initViews to have found the child views first, and initMdlgAlertTypeList
 * must run before the plan popups can open. setAlterTypeNoEnable puts the screen into a read-only
 * state that blocks every tap except back.
 */
package com.mobile.device.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;
import com.mobile.device.video.MfrmPTZRockerView;
import com.mobile.device.video.PTZControlView;
import com.mobile.device.video.VideoPresettingSettingView;
import com.mobile.mainframe.main.AreaUtils;

import java.util.ArrayList;
import java.util.List;

public class MfrmAlertSetView
  extends BaseView
  implements MdlgAlertTypeList.OnItemClickListener, MfrmPTZRockerView.MfrmPTZRockerViewDelegate, VideoPresettingSettingView.VideoPresettingSettingViewDelegate
{
  private LinearLayout alertAbleLl;
  private ImageView alertEnableImg;
  private LinearLayout alertEnableLl;
  private LinearLayout alertLineARecLl;
  private ImageView alertLineImg;
  private TextView alertPlanChildTxt;
  private LinearLayout alertPlanLl;
  private TextView alertPlanMainTxt;
  private TextView alertPlanTxt;
  private LinearLayout alertPtzLl;
  private TextView alertPtzTxt;
  private ImageView alertRectangleImg;
  private AlertDialog alertdialog;
  private ImageView backImg;
  private RelativeLayout childPlanRL;
  public CircleProgressBarView circleProgressBarView;
  /**
   * Index into the selected plan's guard models; -1 means none yet. initMdlgAlertTypeList does not
   * reset it, so it keeps its earlier value when no model is enabled.
   */
  private int currentSelectChildPlan = -1;
  /**
   * Index into mAlertPlanItemList of the active plan; -1 means no plan is enabled.
   */
  private int currentSelectPlan = -1;
  private VideoPresettingSettingView dlgVideoParamPresettingView;
  private DrawViewSurface drawViewSurface;
  private boolean isFirstFrame = false;
  /**
   * Set to true when the plan panel is shown and false when the PTZ panel is shown.
   */
  private boolean isPlanOrPtz = false;
  /**
   * Once true, alertEnableState keeps touch drawing off even when the alert is enabled.
   */
  private boolean isReadOnly = false;
  /**
   * True when the open popup lists plans, false when it lists the guard models of the current
   * plan; setOnItemClick reads it to pick a branch.
   */
  private boolean isSelectMainOrChild;
  private LinearLayout ll_video_view_bottom;
  /**
   * The same list object is edited in place by setOnItemClick and passed to the delegate on save.
   */
  private List<AlertPlanItem> mAlertPlanItemList = null;
  private MdlgAlertTypeList mdlgAlertTypeList;
  private RelativeLayout mianPlanRL;
  private LinearLayout planRl;
  private PTZControlView ptz_control;
  private MfrmPTZRockerView ptzRockerView;
  private RelativeLayout ptzRl;
  private ImageView saveImg;
  /**
   * When false, every click except back is ignored, and so are popup item picks.
   */
  private boolean stopVideoSuc = true;
  private SurfaceView surfaceView;
  private RelativeLayout video_view_rl;
  
  public MfrmAlertSetView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    // Drops any earlier rocker before a new one is built in rocker mode, which is what the third
    // argument selects.
    if (this.ptzRockerView != null) {
      this.ptzRockerView = null;
    }
    this.ptzRockerView = new MfrmPTZRockerView(context, attributeSet, true);
    // The rocker is given the screen height minus the 4:3 video area, a fixed 160 dp and the
    // status bar. For a 1080 x 1920 screen the video takes 1080 * 3 / 4 = 810 px, so the rocker
    // gets 1920 - 810 minus those two bars.
    this.ptzRockerView.setPtzViewAdjust(ScreenUtils.getScreenHeight(context) - ScreenUtils.getScreenWidth(context) * 3 / 4 - DensityUtil.dip2px(context, 160.0F) - ScreenUtils.getStatusHeight(context));
    this.ptzRockerView.setDelegate(this);
    // Only attaches the rocker if ptzRl has already been found; otherwise addPTZView logs and
    // returns.
    addPTZView();
    // The region flag is passed straight to hideControlText through showPTZText, so the CN region
    // passes true.
    if (AreaUtils.isCN()) {
      showPTZText(true);
    } else {
      showPTZText(false);
    }
  }
  
  private void addPTZView()
  {
    if ((this.ptzRl == null) || (this.ptzRockerView == null)) {
      L.e("ptzRl == null || ptzRockerView == null");
      return;
    }
    // Clearing first keeps the container to a single rocker view if this is called more than once.
    this.ptzRl.removeAllViews();
    this.ptzRl.addView(this.ptzRockerView);
  }
  
  private void setPTZOritation(int orientation)
  {
    if (this.ptz_control == null) {
      L.e("setPTZOritation == null");
      return;
    }
    this.ptz_control.setOritation(orientation);
  }
  
  private void setPTZView(boolean show)
  {
    if (this.ptz_control == null) {
      L.e("setPTZOritation == null");
      return;
    }
    if (show)
    {
      this.ptz_control.setVisibility(View.VISIBLE);
      this.ptz_control.showPTZControlView();
    }
    else
    {
      this.ptz_control.setVisibility(View.GONE);
      this.ptz_control.hidePTZControlView();
    }
  }
  
  private void setSurfaceViewSize()
  {
    if (this.video_view_rl == null) {
      L.e("frameLayout == null");
      return;
    }
    // The cast only works while the video container's parent is a LinearLayout; any other parent
    // makes this throw ClassCastException.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.video_view_rl.getLayoutParams();
    layoutParams.width = ScreenUtils.getScreenWidth(this.context);
    // Keeps a 4:3 ratio at full screen width, e.g. 1080 px wide gives 810 px high.
    layoutParams.height = (layoutParams.width * 3 / 4);
    this.video_view_rl.setLayoutParams(layoutParams);
  }
  
  private void showPTZText(boolean show)
  {
    if (this.ptzRockerView == null) {
      L.e("ptzRockerView == null");
      return;
    }
    this.ptzRockerView.hideControlText(show);
  }
  
  protected void addListener()
  {
    this.backImg.setOnClickListener(this);
    this.saveImg.setOnClickListener(this);
    this.alertEnableImg.setOnClickListener(this);
    this.alertPlanLl.setOnClickListener(this);
    this.alertPtzLl.setOnClickListener(this);
    this.alertLineImg.setOnClickListener(this);
    this.alertRectangleImg.setOnClickListener(this);
    this.alertPlanMainTxt.setOnClickListener(this);
    this.alertPlanChildTxt.setOnClickListener(this);
  }
  
  public void alertEnableState(boolean enable)
  {
    // Enabled shows the alert settings block, hides the disabled block and makes save clickable.
    // Disabled does the reverse and also turns drawing off.
    if (enable)
    {
      this.alertEnableImg.setBackgroundResource(R.drawable.turn_on);
      this.alertAbleLl.setVisibility(View.VISIBLE);
      this.alertEnableLl.setVisibility(View.GONE);
      this.saveImg.setImageResource(R.drawable.img_alert_save);
      this.saveImg.setClickable(true);
      // Read-only mode wins over enable, so the area cannot be redrawn after setAlterTypeNoEnable.
      if (this.isReadOnly)
      {
        this.drawViewSurface.setOntouchEnable(false);
        return;
      }
      this.drawViewSurface.setOntouchEnable(true);
      return;
    }
    this.alertEnableImg.setBackgroundResource(R.drawable.turn_off);
    this.alertAbleLl.setVisibility(View.GONE);
    this.alertEnableLl.setVisibility(View.VISIBLE);
    this.saveImg.setImageResource(R.drawable.img_alert_save_unable);
    this.saveImg.setClickable(false);
    this.drawViewSurface.setOntouchEnable(false);
  }
  
  public void clearDraw()
  {
    if (this.drawViewSurface == null) {
      return;
    }
    this.drawViewSurface.clearCanvas();
  }
  
  public void closeVideoPresettingView()
  {
    if (this.dlgVideoParamPresettingView == null) {
      L.e("dlgVideoParamPresettingView == null");
      return;
    }
    this.dlgVideoParamPresettingView.closeVideoPresettingView();
  }
  
  /**
   * Stops the drawing thread and tears down both PTZ views; none of the three views are nulled, so
   * a later call only repeats the teardown.
   */
  public void destroyThread()
  {
    if (this.drawViewSurface != null) {
      this.drawViewSurface.closeThread();
    }
    if (this.ptz_control != null) {
      this.ptz_control.hidePTZControlView();
    }
    if (this.ptzRockerView != null)
    {
      this.ptzRockerView.clearImageView();
      this.ptzRockerView.destroyView();
    }
  }
  
  public List<AlertPlanItem> getAlertPlanItemList()
  {
    return this.mAlertPlanItemList;
  }
  
  public List<Point> getCopyListPoint()
  {
    // Callers get null, not an empty list, when the drawing layer is missing.
    if (this.drawViewSurface == null)
    {
      L.e("drawViewSurface == null");
      return null;
    }
    return this.drawViewSurface.getCopyListPoint();
  }
  
  public boolean getFirstFrame()
  {
    return this.isFirstFrame;
  }
  
  public int getSelectedAlertPlan()
  {
    return this.currentSelectPlan;
  }
  
  public int getSelectedAlertPlan2()
  {
    return this.currentSelectChildPlan;
  }
  
  public SurfaceView getSurfaceView()
  {
    return this.surfaceView;
  }
  
  public void initData(Object... data) {}
  
  public void initDraw(List<Point> points)
  {
    // The log text names only the view, but a null point list also lands here and draws nothing.
    if ((this.drawViewSurface == null) || (points == null)) {
      L.e("drawViewSurface == null");
      return;
    }
    this.drawViewSurface.setVisibility(View.VISIBLE);
    // The drawing thread is started before the points are handed over.
    this.drawViewSurface.startThread();
    this.drawViewSurface.initDraw(points);
  }
  
  public void initMdlgAlertTypeList(List<AlertPlanItem> alertPlanItemList, boolean hideChildPlan)
  {
    this.mAlertPlanItemList = alertPlanItemList;
    this.mdlgAlertTypeList = new MdlgAlertTypeList(this.context, alertPlanItemList);
    // Plan selection is rebuilt from the list's enable flags each time this runs.
    this.currentSelectPlan = -1;
    boolean noPlanEnabled = true;
    // Every enabled plan overwrites the label and index, so the last enabled one wins: flags [0,
    // 1, 1] leave currentSelectPlan at 2.
    for (int planIndex = 0; planIndex < alertPlanItemList.size(); planIndex++)
    {
      if (alertPlanItemList.get(planIndex).getPlanEnable() == 1)
      {
        this.alertPlanMainTxt.setText(alertPlanItemList.get(planIndex).getPlanDetail());
        this.currentSelectPlan = planIndex;
        // hideChildPlan only skips filling in the model row; it does not hide a row that is
        // already showing.
        if ((!hideChildPlan) && (alertPlanItemList.get(planIndex).getGuardModels().size() > 0))
        {
          isShowChildPlanRl(true);
          this.alertPlanChildTxt.setEnabled(true);
          // As with plans, the last enabled model wins, and dynamicChildList runs again for each
          // enabled model found.
          for (int modelIndex = 0; modelIndex < alertPlanItemList.get(planIndex).getGuardModels().size(); modelIndex++) {
            if (alertPlanItemList.get(planIndex).getGuardModels().get(modelIndex).getModelEnable() == 1)
            {
              this.alertPlanChildTxt.setText(alertPlanItemList.get(planIndex).getGuardModels().get(modelIndex).getModelDesc());
              this.currentSelectChildPlan = modelIndex;
              this.mdlgAlertTypeList.dynamicChildList(this.currentSelectPlan);
            }
          }
        }
        noPlanEnabled = false;
      }
    }
    // With no enabled plan the label shows the custom-text string and currentSelectPlan stays -1.
    if (noPlanEnabled) {
      this.alertPlanMainTxt.setText(getResources().getString(R.string.device_videoplay_custom));
    }
    this.mdlgAlertTypeList.setOnItemClickListener(this);
  }
  
  protected void initViews()
  {
    this.circleProgressBarView = ((CircleProgressBarView)findViewById(R.id.circleProgressBarView));
    this.backImg = ((ImageView)findViewById(R.id.img_back));
    this.saveImg = ((ImageView)findViewById(R.id.img_save));
    this.alertAbleLl = ((LinearLayout)findViewById(R.id.ll_alert_able));
    this.alertEnableLl = ((LinearLayout)findViewById(R.id.ll_alert_enable));
    this.alertEnableImg = ((ImageView)findViewById(R.id.imgbtn_alert_enable));
    this.alertPlanLl = ((LinearLayout)findViewById(R.id.ll_plan_set));
    this.alertPtzLl = ((LinearLayout)findViewById(R.id.ll_ptz_set));
    this.alertPlanTxt = ((TextView)findViewById(R.id.text_plan_set));
    this.alertPtzTxt = ((TextView)findViewById(R.id.text_ptz_set));
    this.alertLineARecLl = ((LinearLayout)findViewById(R.id.rl_line_and_rectangle));
    this.alertLineImg = ((ImageView)findViewById(R.id.img_line_set));
    this.alertRectangleImg = ((ImageView)findViewById(R.id.img_rectangle_set));
    this.planRl = ((LinearLayout)findViewById(R.id.rl_link_plan_set));
    this.ptzRl = ((RelativeLayout)findViewById(R.id.rl_alert_ptz));
    this.alertPlanMainTxt = ((TextView)findViewById(R.id.txt_alert_plan_main));
    this.alertPlanChildTxt = ((TextView)findViewById(R.id.txt_alert_plan_child));
    this.surfaceView = ((SurfaceView)findViewById(R.id.surface_view_alert_view));
    this.drawViewSurface = ((DrawViewSurface)findViewById(R.id.draw_line_alert_view));
    this.video_view_rl = ((RelativeLayout)findViewById(R.id.alert_video_view_rl));
    this.ptz_control = ((PTZControlView)findViewById(R.id.ptz_control_alert_view));
    this.ll_video_view_bottom = ((LinearLayout)findViewById(R.id.ll_bottom_video_view));
    this.mianPlanRL = ((RelativeLayout)findViewById(R.id.rl_alert_plan_main));
    this.childPlanRL = ((RelativeLayout)findViewById(R.id.rl_alert_plan_child));
    // Must run after video_view_rl is found, since it resizes that container.
    setSurfaceViewSize();
    // The presetting view is created here but only shown later through setPresetting.
    this.dlgVideoParamPresettingView = new VideoPresettingSettingView(this.context);
    this.dlgVideoParamPresettingView.setDelegate(this);
  }
  
  public void isNewOrOldVersion(boolean isNewVersion)
  {
    // Both versions show the main plan row and hide the model row; only the line/rectangle toolbar
    // differs.
    if (isNewVersion)
    {
      this.alertLineARecLl.setVisibility(View.VISIBLE);
      this.mianPlanRL.setVisibility(View.VISIBLE);
      this.childPlanRL.setVisibility(View.GONE);
      return;
    }
    this.alertLineARecLl.setVisibility(View.GONE);
    this.mianPlanRL.setVisibility(View.VISIBLE);
    this.childPlanRL.setVisibility(View.GONE);
  }
  
  /**
   * Switches between the plan panel and the PTZ panel, restyling both tabs and showing or hiding
   * the PTZ overlay to match.
   */
  public void isPlanOrPtz(boolean isPlan)
  {
    if (isPlan)
    {
      this.planRl.setVisibility(View.VISIBLE);
      this.ptzRl.setVisibility(View.GONE);
      this.alertPlanLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_plan_bg_selected));
      this.alertPtzLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_ptz_bg));
      this.alertPlanTxt.setTextColor(getResources().getColor(R.color.device_state_online));
      this.alertPtzTxt.setTextColor(getResources().getColor(R.color.selectedtext_color));
      setPTZView(false);
      this.isPlanOrPtz = true;
      ((MfrmAlertSetViewDelegate)this.delegate).setPTZIsOpen(false);
      return;
    }
    this.planRl.setVisibility(View.GONE);
    this.ptzRl.setVisibility(View.VISIBLE);
    this.alertPlanLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_plan_bg));
    this.alertPtzLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_ptz_bg_selected));
    this.alertPlanTxt.setTextColor(getResources().getColor(R.color.selectedtext_color));
    this.alertPtzTxt.setTextColor(getResources().getColor(R.color.device_state_online));
    setPTZView(true);
    this.isPlanOrPtz = false;
    ((MfrmAlertSetViewDelegate)this.delegate).setPTZIsOpen(true);
  }
  
  public void isShowChildPlanRl(boolean show)
  {
    if (show)
    {
      this.childPlanRL.setVisibility(View.VISIBLE);
      return;
    }
    this.childPlanRL.setVisibility(View.GONE);
  }
  
  public boolean isHaveInterSection()
  {
    if (this.drawViewSurface == null)
    {
      L.e("drawViewSurface == null");
      return false;
    }
    return this.drawViewSurface.isHaveInterSection();
  }
  
  /**
   * Replaces the drawing layer with a fresh DrawViewSurface that keeps the old shape type and
   * touch flag, discarding drawn points. The new view is added last, so it sits above the video in
   * the container.
   */
  public void newDraw()
  {
    boolean type = this.drawViewSurface.getType();
    boolean ontouchEnable = this.drawViewSurface.getOntouchEnable();
    this.video_view_rl.removeView(this.drawViewSurface);
    this.drawViewSurface = new DrawViewSurface(this.context);
    this.video_view_rl.addView(this.drawViewSurface);
    this.drawViewSurface.setType(type);
    this.drawViewSurface.setOntouchEnable(ontouchEnable);
  }
  
  protected void onClickListener(View view)
  {
    // Until the video has stopped, only the back button reacts
    if ((!this.stopVideoSuc) && (view.getId() != R.id.img_back)) {
      return;
    }
    switch (view.getId())
    {
    case R.id.img_back: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickBack();
      }
      break;
    case R.id.img_save: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickSave(this.mAlertPlanItemList);
      }
      break;
    case R.id.imgbtn_alert_enable: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickAlertEnable();
      }
      break;
    case R.id.ll_plan_set: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickAlertPlan();
      }
      break;
    case R.id.ll_ptz_set: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickAlertPtz();
      }
      break;
    case R.id.img_line_set: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickAlertLine();
      }
      break;
    case R.id.img_rectangle_set: 
      if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
        ((MfrmAlertSetViewDelegate)this.delegate).onClickAlertRectangle();
      }
      break;
    case R.id.txt_alert_plan_main: 
      // The plan popup opens only when there are plans to list; with none the tap is ignored.
      if ((this.mAlertPlanItemList != null) && (this.mAlertPlanItemList.size() != 0))
      {
        if (this.mdlgAlertTypeList == null)
        {
          L.e("mdlgAlertTypeList == null!");
        }
        else
        {
          this.isSelectMainOrChild = true;
          // Tells the popup to list plans; the same flag later steers setOnItemClick.
          this.mdlgAlertTypeList.setOldAlertDisplay(this.isSelectMainOrChild);
          // 80 is Gravity.BOTTOM, and the popup is offset upward by the settings block's top plus
          // 50 dp.
          this.mdlgAlertTypeList.showAtLocation(view, 80, 0, (int)this.alertAbleLl.getY() + DensityUtil.dip2px(this.context, 50.0F));
        }
      }
      else {
        return;
      }
      break;
    case R.id.txt_alert_plan_child: 
      // Unlike the plan popup, the model popup opens without checking that the list has items.
      this.isSelectMainOrChild = false;
      if (this.mdlgAlertTypeList == null)
      {
        L.e("mdlgAlertTypeList == null!");
      }
      else
      {
        this.mdlgAlertTypeList.setOldAlertDisplay(this.isSelectMainOrChild);
        this.mdlgAlertTypeList.showAtLocation(view, 80, 0, (int)this.alertAbleLl.getY() + DensityUtil.dip2px(this.context, 50.0F));
      }
      break;
    default: 
      break;
    }
  }
  
  protected void setInflate()
  {
    this.view = LayoutInflater.from(this.context).inflate(R.layout.activity_alert_view, this);
  }
  
  /**
   * true selects line drawing and false selects rectangle drawing, and the two toolbar icons are
   * swapped to mark the choice.
   */
  public void setLineOrRectangle(boolean isLine)
  {
    if (this.drawViewSurface == null) {
      L.e("drawViewSurface == null");
      return;
    }
    this.drawViewSurface.setType(isLine);
    if (isLine)
    {
      this.alertLineImg.setBackgroundResource(R.drawable.img_alert_line_selc);
      this.alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
    }
    else
    {
      this.alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
      this.alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle_selc);
    }
  }
  
  public void setLineOrRectangleAllNoSelect()
  {
    if (this.drawViewSurface == null)
    {
      L.e("drawViewSurface == null");
      return;
    }
    // Clears the drawn shape and shows both tools unselected; the drawing type itself is left
    // unchanged.
    this.drawViewSurface.clearCanvas();
    this.alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
    this.alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
  }
  
  /**
   * The tapped item's view id is used directly as a list index, for plans or for guard models
   * depending on isSelectMainOrChild. Picking the item that is already selected only closes the
   * popup.
   */
  public void setOnItemClick(View view)
  {
    if (!this.stopVideoSuc) {
      return;
    }
    if (this.mdlgAlertTypeList == null)
    {
      L.e("mdlgAlertTypeList == null!");
      return;
    }
    this.mdlgAlertTypeList.dismiss();
    if (this.isSelectMainOrChild) {
      if (view.getId() != this.currentSelectPlan)
      {
        this.currentSelectPlan = view.getId();
        this.alertPlanMainTxt.setText(this.mAlertPlanItemList.get(this.currentSelectPlan).getPlanDetail());
        // Exactly one plan ends up enabled in the shared list, which is what onClickSave sends
        // back.
        for (int i = 0; i < this.mAlertPlanItemList.size(); i++) {
          this.mAlertPlanItemList.get(i).setPlanEnable(0);
        }
        this.mAlertPlanItemList.get(this.currentSelectPlan).setPlanEnable(1);
        List<GuardModel> guardModels = this.mAlertPlanItemList.get(this.currentSelectPlan).getGuardModels();
        if ((guardModels != null) && (guardModels.size() > 0))
        {
          isShowChildPlanRl(true);
          this.alertPlanChildTxt.setEnabled(true);
          // A new plan always starts on its first model. For a plan with three models, model 0
          // gets enable 1 and models 1 and 2 get 0.
          this.currentSelectChildPlan = 0;
          this.alertPlanChildTxt.setText(guardModels.get(0).getModelDesc());
          guardModels.get(0).setModelEnable(1);
          for (int j = 1; j < guardModels.size(); j++) {
            guardModels.get(j).setModelEnable(0);
          }
          // Refreshes the popup's model entries for the newly selected plan.
          this.mdlgAlertTypeList.dynamicChildList(this.currentSelectPlan);
        }
        else
        {
          isShowChildPlanRl(false);
          this.alertPlanChildTxt.setEnabled(false);
        }
      }
    }
    else if (view.getId() != this.currentSelectChildPlan)
    {
      // The index is stored before the list is checked, so it changes even when the plan has no
      // models.
      this.currentSelectChildPlan = view.getId();
      // Needs currentSelectPlan to be a valid index; at -1 the get call throws.
      List<GuardModel> guardModels = this.mAlertPlanItemList.get(this.currentSelectPlan).getGuardModels();
      if ((guardModels == null) || (guardModels.size() <= 0))
      {
        L.e("guardModels == null || guardModels.size() < 0");
      }
      else
      {
        // Clears every model's flag and then sets the picked one, so exactly one model stays
        // enabled.
        for (int k = 0; k < guardModels.size(); k++) {
          guardModels.get(k).setModelEnable(0);
        }
        guardModels.get(this.currentSelectChildPlan).setModelEnable(1);
        this.alertPlanChildTxt.setText(guardModels.get(this.currentSelectChildPlan).getModelDesc());
      }
    }
  }
  
  public void setPresetEnable(boolean enable)
  {
    this.ptzRockerView.setPresettingState(enable);
  }
  
  public void setPresetting(boolean presetting)
  {
    // Presets are offered as the numbers 0 to 63.
    ArrayList list = new ArrayList();
    for (int i = 0; i < 64; i++) {
      list.add(Integer.valueOf(i));
    }
    int height = this.ll_video_view_bottom.getHeight();
    // Hiding before showing resets the presetting view so it reopens against the current surface
    // and bottom bar height.
    this.dlgVideoParamPresettingView.hiddenStreamView();
    this.dlgVideoParamPresettingView.showStreamView(this.surfaceView, height, -1, 0, 0, true, presetting);
    this.dlgVideoParamPresettingView.setDataList(list);
  }
  
  public void setAlertPlanMainTxt(String text)
  {
    this.alertPlanMainTxt.setText(text);
  }
  
  public void setAlterTypeNoEnable()
  {
    // Enters read-only mode: clicks other than back are ignored from now on, and touch drawing is
    // turned off.
    this.stopVideoSuc = false;
    this.isReadOnly = true;
    this.drawViewSurface.setOntouchEnable(false);
    View dialogView = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_alert_pause, null);
    this.alertdialog = new AlertDialog.Builder(this.context).create();
    // The window's content view is set after show(), which replaces the dialog's default layout
    // with the inflated one.
    this.alertdialog.show();
    this.alertdialog.getWindow().setContentView(dialogView);
    ((TextView)dialogView.findViewById(R.id.txt_alert_ok)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        MfrmAlertSetView.this.alertdialog.dismiss();
      }
    });
    // The dialog is four fifths of the screen wide, e.g. 864 px on a 1080 px screen, and 120 dp
    // tall.
    this.alertdialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this.context) * 4 / 5, DensityUtil.dip2px(this.context, 120.0F));
    // Both shape tools are shown unselected because drawing is now disabled.
    this.alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
    this.alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
  }
  
  /**
   * Rocker and presetting callbacks that this screen does not use do nothing here.
   */
  public void setCruise(boolean cruise) {}
  
  public void onClick3DPositional() {}
  
  public void onClickClose() {}
  
  public void onClickClosePtzChangeView() {}
  
  /**
   * Focus and zoom presses are all sent on through the one delegate call, keeping their command
   * and parameter.
   */
  public void onClickFocusDown(int ptzCmd, int ptzParam)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onMoveEventPTZ(ptzCmd, ptzParam);
    }
  }
  
  public void onClickFocusUp(int ptzCmd, int ptzParam)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onMoveEventPTZ(ptzCmd, ptzParam);
    }
  }
  
  public void onClickZoomDown(int ptzCmd, int ptzParam)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onMoveEventPTZ(ptzCmd, ptzParam);
    }
  }
  
  public void onClickZoomUp(int ptzCmd, int ptzParam)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onMoveEventPTZ(ptzCmd, ptzParam);
    }
  }
  
  public void onMoveRockerEventPTZ(int ptzCmd, int ptzParam)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onMoveEventPTZ(ptzCmd, ptzParam);
    }
    // Unlike the buttons, rocker moves also turn the PTZ overlay to show the command's direction.
    setPTZOritation(ptzCmd);
  }
  
  public void preSetting(int cmd, int value, int extra)
  {
    // The last argument tells the delegate which call this came from: true for preSetting, false
    // for requestPresetting.
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onPreSettingCruise(cmd, value, extra, true);
    }
  }
  
  public void requestPresetting(int cmd, int value, int extra)
  {
    if ((this.delegate instanceof MfrmAlertSetViewDelegate)) {
      ((MfrmAlertSetViewDelegate)this.delegate).onPreSettingCruise(cmd, value, extra, false);
    }
  }
  
  public void setFirstFrame(boolean isFirstFrame)
  {
    this.isFirstFrame = isFirstFrame;
  }
  
  /**
   * Shows or hides the loading ring; a missing ring is logged and nothing happens.
   */
  public void showOrHiddenCircle(boolean show)
  {
    if (this.circleProgressBarView == null) {
      L.e("circleProgressBarView == null");
      return;
    }
    if (show) {
      this.circleProgressBarView.showProgressBar();
    } else {
      this.circleProgressBarView.hideProgressBar();
    }
  }
  
  public void startCruise(int cmd, int value, int extra) {}
  
  public void stopCruise(int cmd, int value, int extra) {}
  
  /**
   * Callbacks the host supplies through the BaseView delegate; most are reached only after an
   * instanceof check, but isPlanOrPtz calls setPTZIsOpen directly.
   */
  public static abstract interface MfrmAlertSetViewDelegate
  {
    public abstract void onClickAlertEnable();
    
    public abstract void onClickAlertLine();
    
    public abstract void onClickAlertPlan();
    
    public abstract void onClickAlertPtz();
    
    public abstract void onClickAlertRectangle();
    
    public abstract void onClickBack();
    
    /**
     * Receives the same list object this view edits in place, with one enabled plan and at most
     * one enabled model.
     */
    public abstract void onClickSave(List<AlertPlanItem> alertPlanItemList);
    
    public abstract void onMoveEventPTZ(int ptzCmd, int ptzParam);
    
    /**
     * isPreSetting is true when the call came through preSetting and false when it came through
     * requestPresetting.
     */
    public abstract void onPreSettingCruise(int cmd, int value, int extra, boolean isPreSetting);
    
    /**
     * Told true when the PTZ panel opens and false when the plan panel replaces it.
     */
    public abstract void setPTZIsOpen(boolean isOpen);
  }
}
