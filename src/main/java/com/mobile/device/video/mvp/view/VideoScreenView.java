/*
 * Lays out up to sixteen video tiles in a square grid on an AbsoluteLayout, tracks which tile is
 * selected and turns touch gestures into layout changes and delegate calls. Each tile is a
 * VideoplayHolder whose SurfaceView the business layer gets through the surface getters;
 * setScreenViewLayout must supply the window size before setScreenNum can compute a useful grid.
 * onTouch feeds a GestureDetector (double tap switches between one tile and the previous grid,
 * long press allows dragging, single tap shows the floating button and page label, fling asks to
 * change screens) and, with one playing tile, a ScaleGestureDetector for zoom. Dragging runs
 * through moveView, and on release exchangeView swaps holders so array slots follow screen
 * positions. Opening PTZ forces one tile, and closedPtz restores the count saved in iPTZBeforeNum.
 * Timers hide the floating button and page label later by posting back through the Activity's UI
 * thread.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.device.video.PTZControlView;
import com.mobile.device.video.PTZRockerControlView;
import com.mobile.device.video.SplashView;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives callbacks from the PTZ panel, rocker panel, splash animation and 3D view, and sends
 * most user actions on to the VideoScreenViewDelegate set through setDelegate.
 */
public class VideoScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener,PTZControlView.PTZControlViewDelegate, SplashView.MdlgSplashViewDelegate,PTZRockerControlView.PTZRockerControlViewDelegate, Device3DView.Mfrm3DViewDelegate{

    /**
     * A double tap less than 800 ms after the last accepted one is ignored; onDoubleTapTime moves
     * forward only when a double tap passes the same-tile and PTZ checks.
     */
    private static final long onDoubleTapInterval = 800L;

    /**
     * View id given to the floating full-screen image so that onClick can tell its clicks apart;
     * onClick also flips hardware decoding when the clicked view's id is HARDWARE_DECODE.
     */
    private final int FULL_SCREEN = 100;
    private final int HARDWARE_DECODE = 104;

    /**
     * iScreenNum is the number of tiles shown now; iBeforeNum keeps the last count above one, so a
     * double tap from single-tile mode returns to that grid.
     */
    protected int iScreenNum = 4;
    protected int iBeforeNum = 4;
    /**
     * Position of the last tile touched while several tiles were shown; onDoubleTap copies it into
     * poistionxy when going back from one tile to the grid.
     */
    protected int iBeforePoistionx = 1;
    protected int iBeforePoistiony = 1;

    /**
     * Origin (x, y) of the tile being dragged, taken before it moves; exchangeView places a
     * swapped partner here or snaps the tile back to it.
     */
    private int[] poistionxy = new int[2];

    /**
     * Finger offset inside the tile, set on ACTION_DOWN or long press; moveView subtracts it so
     * the tile keeps the same point under the finger.
     */
    private int xDownPosition = 0;
    private int yDownPosition = 0;
    /**
     * Raw screen coordinates of the touch at ACTION_DOWN; moveView measures against them for its 3
     * dp follow threshold and 10 dp highlight threshold.
     */
    private int xRawPosition;// 记录触摸时的坐标
    private int yRawPosition;
    /**
     * Screen location of the tile container, refreshed on every global layout; moveView subtracts
     * it to turn raw screen coordinates into container coordinates.
     */
    private int[] videoPlayPosition = new int[2];

    /**
     * Size of the video window set by setScreenViewLayout; the grid, the PTZ overlay, the 3D view
     * and the page label are all sized from it.
     */
    private int iScreenWidth;
    private int iScreenHight;
    /**
     * Slot index of the selected tile in videoplayScreens; most getters, delegate calls and the
     * PTZ and zoom logic act on this slot.
     */
    private int iIndexNum;
    protected View view;
    /**
     * Holds one floating full-screen button, so every index taken from getShowLevitation must be
     * 0.
     */
    private ImageView[] videoplaylevitationIV = new ImageView[1];
    /**
     * One holder per tile slot, created once in initVideoPlayWindow; exchangeView swaps whole
     * holders between slots, so slot i is always the tile shown at grid position i.
     */
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
    private AbsoluteLayout videoWindownAL;

    private Context context;
    private AttributeSet attr;

    private PTZControlView ptzControlView;
    /**
     * Delay in ms before the floating button hides (DELAY_GONE) and before the page label hides
     * (PAGE_GONE).
     */
    private final int DELAY_GONE = 3000;
    private final int PAGE_GONE = 5000;
    private boolean isOpenPTZ = false;

    /**
     * isDoubleFinger is set on the second pointer going down and cleared on release; while it is
     * set, ACTION_MOVE does not drag the tile.
     */
    private boolean isDoubleFinger = false;
    /**
     * isOpenZoom is true after a pinch ends above window size; it blocks drags and long press and
     * sends scrolls to ZoomMove.
     */
    private boolean isOpenZoom = false;
    private boolean isHardWare;
    /**
     * isDoubleClick is set by onDoubleTap so that onTouch swallows the moves and the release of
     * that gesture instead of treating them as a drag.
     */
    private boolean isDoubleClick = false;
    /**
     * isLongPress is set by onLongPress; in single-tile mode onTouch lets events reach the drag
     * logic only while it is true.
     */
    private boolean isLongPress = false;
    /**
     * isClickSameView is true when the current touch landed on the same tile as the previous one;
     * onDoubleTap requires it.
     */
    private boolean isClickSameView;
    private View doubleClickView = null;

    private Vibrator vibrator = null;

    /**
     * Timer that hides the floating button after DELAY_GONE; it is cancelled and replaced whenever
     * the button is shown again.
     */
    private Timer levitationBtnTimer;
    /**
     * While true, onTouch does not feed the pinch detector, so colour enhancement and zoom never
     * run together.
     */
    private boolean isLandColorAdjust = false;

    /**
     * Tile count saved when PTZ opens; closedPtz lays the grid back out with it.
     */
    protected int iPTZBeforeNum = 4;

    /**
     * Last page label text; showPageView falls back to it when given null, and taps reshow it.
     */
    private String pageText = "";
    /**
     * Slot of the tile being dragged, set in moveView once the drag passes 10 dp and reset to -1
     * on release.
     */
    private int moveIndex = -1;
    private boolean isShow3DView = false;
    /**
     * When true, onFling ignores horizontal swipes.
     */
    private boolean isHorTianTack;
    private Device3DView device3DView;
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, so dispatchTouchEvent
     * knows whether to restore it after a multi-finger event.
     */
    private boolean mIsDisallowIntercept = false;

    protected VideoPlayContract.Views.VideoScreenViewDelegate delegate;

    /**
     * Keeps the context and attributes because the PTZ views are built from the same attribute set
     * in initViews.
     */
    public VideoScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        this.attr = attrs;
        setFocusable(true);
        initViews();
    }

    /**
     * 初始化窗口布局
     */
    private void initViews() {
        // Inflating with this as root attaches the layout; tiles are added to the container before
        // the floating button, so the button starts as the last child.
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
        videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
        initVideoPlayWindow(videoWindownAL.getLayoutParams());

        creatLevitationIV();
        ptzControlView = new PTZControlView(context, attr);
        ptzControlView.setDelegate(this);
        doubleTouchGD = new GestureDetector(context,new OnGestureListener());
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        // Refreshing the container's screen position on every layout pass keeps drag arithmetic
        // right after rotation or resizing.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoWindownAL.getLocationOnScreen(videoPlayPosition);
                    }
                });
        ptzRockerControlView = new PTZRockerControlView(context,attr);
        ptzRockerControlView.setDelegate(this);

        pageTV = new TextView(context);
    }

    /**
     * Toggles the 3D view: when it is open, removes it and shows the floating button; otherwise
     * creates one covering the video window, adds it to the container and hides the button. The
     * delegate hears the new state after every call, so it must already be set.
     */
    public void showDevice3DView(){

        if(isShow3DView){
            close3DView();
            showLevitation();
        }else{
            isShow3DView = true;
            device3DView = new Device3DView(context, videoWindownAL.getLeft(),videoWindownAL.getTop(),iScreenWidth,iScreenHight);
            videoWindownAL.addView(device3DView);

            device3DView.setDelegate(this);
            // The params are read after addView because adding a child to a ViewGroup gives it
            // default layout params, so they are not null here.
            ViewGroup.LayoutParams mParams = device3DView.getLayoutParams();
            mParams.width = iScreenWidth;
            mParams.height =  iScreenHight;
            device3DView.setLayoutParams(mParams);
            device3DView.setVisibility(View.VISIBLE);
            hideLevitation();
        }
        delegate.isOpen3DView(isShow3DView);
    }
    public boolean getIsPTZOpen(){
        return  isOpenPTZ;
    }
    /**
     * Stores the window size and resizes the container. With PTZ open, only the PTZ overlay is
     * resized and the single-tile layout is left alone; otherwise the saved tile count from
     * AppVersionInfoUtils is reloaded and the grid is recomputed for the new size.
     */
    public void setScreenViewLayout(int iScreenWidth,int iScreenHight){
        ViewGroup.LayoutParams params = null;
        this.iScreenWidth = iScreenWidth;
        this.iScreenHight = iScreenHight;

        if (this.videoWindownAL.getLayoutParams() != null) {
            params = this.videoWindownAL.getLayoutParams();
            params.width = this.iScreenWidth;
            params.height = this.iScreenHight;

        } else {
            params = new ViewGroup.LayoutParams(this.iScreenWidth,
                    this.iScreenHight);
        }
        this.videoWindownAL.setLayoutParams(params);

        if (isOpenPTZ && ptzControlView != null) {
            ViewGroup.LayoutParams ptzParams = ptzControlView.getLayoutParams();
            if(ptzParams != null){
                ptzParams.width = this.iScreenWidth;
                ptzParams.height = this.iScreenHight;
                ptzControlView.setLayoutParams(ptzParams);
            }

        }
        if(!isOpenPTZ){
            iScreenNum = AppVersionInfoUtils.getScreenNum(context);
            setScreenNum(iScreenNum);
        }
    }

    /**
     * 创建视频全屏入口悬浮标
     */
    private void creatLevitationIV(){
        videoplaylevitationIV[0] = new ImageView(context);
        videoplaylevitationIV[0].setVisibility(View.GONE);
        videoWindownAL.addView(videoplaylevitationIV[0]);
        ViewGroup.LayoutParams layoutParams = videoplaylevitationIV[0].getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(context,24f);
        layoutParams.height = DensityUtil.dip2px(context,24f);
        videoplaylevitationIV[0].setLayoutParams(layoutParams);
        videoplaylevitationIV[0].setId(FULL_SCREEN);
        videoplaylevitationIV[0].setOnClickListener(this);
        videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
    }

    /**
     * Passes the orientation on to both the PTZ panel and the rocker panel so they match.
     */
    public void setOritation(int oritation){
        ptzRockerControlView.setOritation(oritation);
        ptzControlView.setOritation(oritation);
    }
    public void isHorTianTalkView(boolean isHorTianTack){
        this.isHorTianTack = isHorTianTack;
    }
    /**
     * 显示聚焦动画
     * @param index
     */
    public void showAnimation(int index) {
        if(index < 0 || index >= 16){
            return;
        }

        if(videoplayScreens[index].mdlgSplashView != null){
            videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
            videoplayScreens[index].mdlgSplashView = null;
        }

        videoplayScreens[index].mdlgSplashView = new SplashView(context);
        videoplayScreens[index].mdlgSplashView.setDelegate(this);
        videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
        videoplayScreens[index].mdlgSplashView.showAnimation(index);
    }

    /**
     * 初始化窗口相关组件
     */
    @SuppressLint({ "NewApi", "ResourceType" })
    private void initVideoPlayWindow(ViewGroup.LayoutParams mparams) {

        for (int i = 0; i < 16; i++) {
            videoplayScreens[i] = new VideoplayHolder();
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);

            int padding = DensityUtil.dip2px(context,1f);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding,padding,padding,padding);

            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
            videoplayScreens[i].channelTV = new TextView(context);

            // 创建二级容器
            videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);

            videoplayScreens[i].textGroupTV = new TextView(context);

            videoplayScreens[i].linearLayoutGroup = new LinearLayout(context);
            videoplayScreens[i].linearLayoutGroup.setOrientation(LinearLayout.VERTICAL);
            videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);

            videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
            videoplayScreens[i].recordGroupImg = new ImageView(context);
            videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
            videoplayScreens[i].replayImg = new ImageView(context);
            videoplayScreens[i].replayImg.setVisibility(View.GONE);
            videoplayScreens[i].videoEncrypt = new ImageView(context);
            videoplayScreens[i].videoEncrypt.setVisibility(View.GONE);
            // The surface id 200 + i stays with the SurfaceView through holder swaps and
            // updateSurface, and BusinessController.getSurfaceViewEx looks up the zoomable surface
            // by this id.
            videoplayScreens[i].videoplayGroupSV.setId(i + 200);
            videoplayScreens[i].flowTV = new TextView(context);

            if (LanguageUtil.isNeedTurn(getContext())) {// 文字右对齐
                videoplayScreens[i].flowTV.setTextDirection(View.TEXT_DIRECTION_RTL);
                videoplayScreens[i].flowTV.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            }

            pageTV = new TextView(context);

            videoplayScreens[i].typeVideoplayOnline = 0;
            iIndexNum = 0;
            // The listener sits on the outer tile, so onTouch receives that tile as v, and
            // exchangeView and showMoveView compare against it.
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
            videoplayScreens[i].relativeLayoutGroup
                    .addView(videoplayScreens[i].videoplayGroupSV);
            videoplayScreens[i].relativeLayoutGroup
                    .addView(videoplayScreens[i].recordGroupImg);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);

            // 填充
            RelativeLayout.LayoutParams channelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            channelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            RelativeLayout.LayoutParams childRelativeParams = new RelativeLayout.
                    LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            videoplayScreens[i].videoPlayRelativeLayout.addView(
                    videoplayScreens[i].relativeLayoutGroup, childRelativeParams);
            videoplayScreens[i].videoPlayRelativeLayout.addView(
                    videoplayScreens[i].channelTextRelativeLayout, channelParams);

            videoplayScreens[i].relativeLayoutGroup
                    .addView(videoplayScreens[i].linearLayoutGroup);
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.addRule(RelativeLayout.ALIGN_TOP,DensityUtil.dip2px(context,10f));
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg);
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].videoEncrypt);
            videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context,10f), 0, 0);
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV, textParams);

        }

    }

    /**
     * 返回显示窗口的surfaceview用于业务层，播放数据
     * @return
     */
    public SurfaceView[] getShowScreenSurfaceView(){
        SurfaceView[] surfaceViews = new SurfaceView[iScreenNum];
        if(iScreenNum == 1){
            surfaceViews[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
        }else{
            for(int i = 0; i < iScreenNum; i++){
                surfaceViews[i] = videoplayScreens[i].videoplayGroupSV;
            }
        }
        return surfaceViews;
    }

    /**
     * 返回所有窗口的surfaceview用于业务层
     * @return
     */
    public SurfaceView[] getAllScreenSurfaceView(){
        SurfaceView[] surfaceViews = new SurfaceView[iBeforeNum];
        for(int i = 0; i < iBeforeNum; i++){
            surfaceViews[i] = videoplayScreens[i].videoplayGroupSV;
        }
        return surfaceViews;
    }

    /**
     * 返回窗口的SV
     * @param index
     * @return
     */
    public SurfaceView getScreenSurfaceView(int index) {
        if(index < 0 || index > 16){
            L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return null;
        }
        return videoplayScreens[index].videoplayGroupSV;
    }

    /**
     *  返回当前选择的surfaceview，用于业务层
     * @return
     */
    public SurfaceView getCurSurfaceView(){
        return videoplayScreens[iIndexNum].videoplayGroupSV;
    }

    /**
     *  返回当前选择的通道播放的状态
     * @return
     */
    public int getVideoplayOnline() {
        return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }


    /**
     * 返回当前选择的通道播放的状态用于业务层
     * @return
     */
    public int getVideoplayOnline(int num) {
        return videoplayScreens[num].typeVideoplayOnline;
    }

    public int getCurSelectScreenNum(){
        return iIndexNum;
    }

    /**
     * true gives the 24 dp full-screen icon; false gives the 30 dp enter-full-screen icon.
     */
    public void changeFullScreenImg(boolean isFullScreen){

        if(isFullScreen){
            ViewGroup.LayoutParams layoutParams = videoplaylevitationIV[0].getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context,24f);
            layoutParams.height = DensityUtil.dip2px(context,24f);
            videoplaylevitationIV[0].setLayoutParams(layoutParams);
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
        }else{
            ViewGroup.LayoutParams layoutParams = videoplaylevitationIV[0].getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context,30f);
            layoutParams.height = DensityUtil.dip2px(context,30f);
            videoplaylevitationIV[0].setLayoutParams(layoutParams);
            videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
        }
    }
    /**
     * Showing cancels any pending auto-hide, so the button stays until hidden explicitly. It sits
     * 10 px from the top and at x = width - 30 dp - 10 px, for example 1080 - 90 - 10 = 980 at
     * density 3; right-to-left layouts put it 10 dp from the left.
     */
    public void changeFullScreenLevitation(boolean isShow){
        if(isShow){
            if(levitationBtnTimer != null){
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
            int x = iScreenWidth - DensityUtil.dip2px(context,30f) - 10;
            if (LanguageUtil.isNeedTurn(context)) {
                x = DensityUtil.dip2px(context, 10f);
            }
            videoplaylevitationIV[0].setX(x);
            videoplaylevitationIV[0].setY(10);
            videoplaylevitationIV[0].bringToFront();

        }else{
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    /**
     * 是否开启了彩色增亮，开启后不能放大
     * @param isLandColorAdjust
     */
    public void setColorAdjustStatus(boolean isLandColorAdjust){
        this.isLandColorAdjust = isLandColorAdjust;
    }
    /**
     * 设置窗口数量
     * @param iScreenNum
     */
    public void setScreenNum(int iScreenNum) {
        if(iScreenNum <= 0 || iScreenNum > 16){
            return;
        }

        clearSurfViewColor();
        AppVersionInfoUtils.saveScreenNum(context,iScreenNum);
        // The selected slot is captured before it may be reset, so its new top-left corner can be
        // written to poistionxy below.
        int index = iIndexNum;
        int startIndex = 0;
        // Only counts above one become iBeforeNum, so passing through single-tile mode keeps the
        // grid to return to.
        if(this.iScreenNum != 1){
            iBeforeNum = this.iScreenNum;
        }
        this.iScreenNum = iScreenNum;


        if(iScreenNum != 1){
            // A selection outside the new grid falls back to slot 0; for example slot 7 selected
            // when switching to 4 tiles.
            if(iScreenNum <= iIndexNum){
                iIndexNum = 0;
            }
            for(int i = iScreenNum; i < 16; i++){
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(SurfaceView.GONE);
            }
        }else{
            // With one tile the layout loop starts at the selected slot and runs once, so the
            // selected tile keeps its slot and fills the window.
            startIndex = iIndexNum;
            for(int i = 0; i < 16; i++){
                if(startIndex != i){
                    videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                    videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[i].videoplayGroupSV.setVisibility(SurfaceView.GONE);
                }
            }
        }
        // closedPtz clears isOpenPTZ before its own setScreenNum call, so that nested call does
        // not reach this branch again.
        if(isOpenPTZ){
            closedPtz();
        }
        // For example, a 1080x810 window with 9 tiles gives side 3 and cells of 360x270; tile t =
        // 4 goes to x = (4 % 3) * 360 + 1 = 361, y = (4 / 3) * 270 + 1 = 271, sized 358x268,
        // leaving a 1 px gap around each tile.
        int wlength = (int) (Math.sqrt(iScreenNum));
        int clength = iScreenWidth / wlength;
        int hlength = iScreenHight / wlength;
        int i = 0;

        for (i = startIndex; i < iScreenNum + startIndex; i++) {
            int t = i - startIndex;
            float x = (t % wlength) * clength + 1;
            float y = (t / wlength) * hlength + 1;
            videoplayScreens[i].videoPlayRelativeLayout
                    .setVisibility(RelativeLayout.VISIBLE);
            // Records where the previously selected tile now sits, so a later drag can snap it
            // back there.
            if(i == index){
                poistionxy[0] = (int) x;
                poistionxy[1] = (int) y;
            }
            ViewGroup.LayoutParams params = videoplayScreens[i].videoPlayRelativeLayout
                    .getLayoutParams();
            params.width = clength - 2;
            params.height = hlength - 2;
            videoplayScreens[i].videoPlayRelativeLayout.setX(x);
            videoplayScreens[i].videoPlayRelativeLayout.setY(y);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(params);

            ViewGroup.LayoutParams multiScreenParamsR = videoplayScreens[i].relativeLayoutGroup
                    .getLayoutParams();
            multiScreenParamsR.width = LayoutParams.MATCH_PARENT;
            multiScreenParamsR.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].relativeLayoutGroup
                    .setLayoutParams(multiScreenParamsR);

            ViewGroup.LayoutParams multiScreenParamsRtxt = videoplayScreens[i].linearLayoutGroup
                    .getLayoutParams();
            multiScreenParamsRtxt.width = LayoutParams.MATCH_PARENT;
            multiScreenParamsRtxt.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].linearLayoutGroup
                    .setLayoutParams(multiScreenParamsRtxt);

            //设置通道号颜色
            ViewGroup.LayoutParams channelParams = videoplayScreens[i].channelTextRelativeLayout
                    .getLayoutParams();
            channelParams.width = LayoutParams.MATCH_PARENT;
            channelParams.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(channelParams);
            videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
            videoplayScreens[i].channelTV.setTextSize(13);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].channelTV.setGravity(Gravity.END);
            videoplayScreens[i].channelTV.setSingleLine(true);
            videoplayScreens[i].channelTV.setLines(1);
            videoplayScreens[i].channelTV.setEllipsize(TextUtils.TruncateAt.END);


            videoplayScreens[i].videoplayGroupSV.setVisibility(SurfaceView.VISIBLE);
            ViewGroup.LayoutParams multiScreenParamsSV = videoplayScreens[i].videoplayGroupSV
                    .getLayoutParams();
            multiScreenParamsSV.width = LayoutParams.MATCH_PARENT;
            multiScreenParamsSV.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].videoplayGroupSV
                    .setLayoutParams(multiScreenParamsSV);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            // A new pinch detector is bound to the single tile's slot; in grid mode the old
            // detector stays, but onTouch feeds it only when one tile is shown.
            if (this.iScreenNum == 1) {
                mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
            }

            ViewGroup.LayoutParams params1 = videoplayScreens[i].textGroupTV
                    .getLayoutParams();
            params1.width = LayoutParams.WRAP_CONTENT;
            params1.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].textGroupTV
                    .setLayoutParams(params1);
            if (this.iScreenNum == 1) {
                videoplayScreens[i].textGroupTV.setTextSize(16);
            } else {
                videoplayScreens[i].textGroupTV.setTextSize(10);
            }
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);

            ViewGroup.LayoutParams params2 = videoplayScreens[i].flowTV
                    .getLayoutParams();
            params2.width = LayoutParams.MATCH_PARENT;
            params2.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].flowTV
                    .setLayoutParams(params2);

            videoplayScreens[i].flowTV.setGravity(Gravity.END | Gravity.BOTTOM);
            videoplayScreens[i].flowTV.setPadding(0, 0, 0,
                    DensityUtil.dip2px(context,10f));
            videoplayScreens[i].flowTV
                    .setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));

            videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);

            // Per-count styling: status text padding, flow text size and alarm overlay size. The
            // continue skips the icon sizing below for this tile when the play-status map says the
            // selected slot is not playing.
            if(this.iScreenNum == 1){
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context,10f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);

                changeXTAlarmView(i,this.iScreenNum,videoplayScreens[i].smartCameraAlarmView);

                Map<Integer, PlayStatus> map = VideoPlayViewController.getInstance().getPlayStatus();
                if(map != null && map.get(iIndexNum) != null && !map.get(iIndexNum).isPlay()){
                    continue;
                }
            }else if(this.iScreenNum == 4){
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context,10f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);

                changeXTAlarmView(i,this.iScreenNum,videoplayScreens[i].smartCameraAlarmView);

                Map<Integer, PlayStatus> map = VideoPlayViewController.getInstance().getPlayStatus();
                if(map != null && map.get(iIndexNum) != null && !map.get(iIndexNum).isPlay()){
                    continue;
                }
            }else if(this.iScreenNum == 9){
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context,10f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(12);

                changeXTAlarmView(i,this.iScreenNum,videoplayScreens[i].smartCameraAlarmView);

                Map<Integer, PlayStatus> map = VideoPlayViewController.getInstance().getPlayStatus();
                if(map != null && map.get(iIndexNum) != null && !map.get(iIndexNum).isPlay()){
                    continue;
                }
            } else if(this.iScreenNum == 16){
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context,0f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(10);
                changeXTAlarmView(i,this.iScreenNum,videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> map = VideoPlayViewController.getInstance().getPlayStatus();
                if(map != null && map.get(iIndexNum) != null && !map.get(iIndexNum).isPlay()){
                    continue;
                }
            }else{
                // For counts other than 1, 4, 9 and 16, a portrait screen sets the flow text size
                // to 200.
                if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)){
                    videoplayScreens[i].flowTV.setTextSize(200);
                }
            }


            // Record icon is 15 dp; the replay icon is 30 dp, and the encrypt icon reuses that
            // same params object, so both stay the same size.
            ViewGroup.LayoutParams recordParams = videoplayScreens[i].recordGroupImg.getLayoutParams();
            recordParams.width = recordParams.height = DensityUtil.dip2px(context, 15f);
            videoplayScreens[i].recordGroupImg.setLayoutParams(recordParams);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

            ViewGroup.LayoutParams replayParams = videoplayScreens[i].replayImg.getLayoutParams();
            replayParams.width = DensityUtil.dip2px(context,30);
            replayParams.height = DensityUtil.dip2px(context,30);
            videoplayScreens[i].replayImg.setLayoutParams(replayParams);
            videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);

            videoplayScreens[i].videoEncrypt.setLayoutParams(replayParams);
            videoplayScreens[i].videoEncrypt.setImageResource(R.drawable.video_encrpty);

            if(i >= 16){
                return;
            }
        }
        // The selected tile gets the highlighted frame; in portrait the floating button is shown
        // again with its auto-hide timer and raised above the tiles.
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            hideLevitation();
            showLevitationBtn();
            topLevitation();
        }
    }

    /**
     * 返回当前显示窗口的个数
     * @return
     */
   public int getScreenCount(){
        return iScreenNum;
    }

    /**
     * Sets the selection directly without changing any tile frame; onClickNumSreccn also updates
     * the frames.
     */
    public void setIndextNum(int index){
        iIndexNum = index;
    }

    /**
     * 设置当前选中窗口的背景
     * @param num
     */
    public void onClickNumSreccn(int num) {
        if(num < 0 || num >= iScreenNum){
            return;
        }

        for (int i = 0; i < iScreenNum; i++) {
            if (i != num) {
                videoplayScreens[i].videoPlayRelativeLayout
                        .setBackgroundResource(R.drawable.videoplay_shape_normal);
            } else {
                 videoplayScreens[i].videoPlayRelativeLayout
                        .setBackgroundResource(R.drawable.videoplay_shape_move);
                 iIndexNum = i;
            }
        }
    }

    /**
     * 设置播放状态
     * @param index 窗口数
     * @param status 播放状态
     * @param errorTxt 错误提示文字
     */
    public void setPlayStatus(int index, int status, String errorTxt){

        if(index == -1){
            T.showLong(context,getResources().getString(R.string.device_videoplay_stop_play_failed));
            return;
        }
        // 停止状态不记录；密码出错状态不被无播放或正在连接状态覆盖
        if(status != 5 &&
                ((status != 0 && status != 1)
                        || videoplayScreens[index].typeVideoplayOnline != 7)) {
            videoplayScreens[index].typeVideoplayOnline = status;
        }

        videoplayScreens[index].textGroupTV.setText(errorTxt);
    }

    /**
     * Unlike setPlayStatus, stores any status, including 5 and overwriting 7.
     */
    public void setPlayStatusForOnMoveUp(int index, int status, String errorTxt) {
        videoplayScreens[index].typeVideoplayOnline = status;
        videoplayScreens[index].textGroupTV.setText(errorTxt);
    }

    /**
     * Sets the channel name in the tile's bottom bar.
     */
    public void setChannelText(int index,String text){
        videoplayScreens[index].channelTV.setText(text);
    }

    /**
     * 显示流量值
     * @param flow
     */
    public void showFlow(int index,String flow){
        if(index < 0 || index > 16){
            return;
        }
        if((videoplayScreens[index].typeVideoplayOnline == 2)
                || (videoplayScreens[index].typeVideoplayOnline == 1)){
            videoplayScreens[index].flowTV.setText(flow);
        }else{
            videoplayScreens[index].flowTV.setText("");
        }
    }
    /**
     * Page label shared by all tiles; it is removed from and re-added to the container each time
     * it is shown.
     */
    public TextView pageTV;
    /**
     * Showing restarts the PAGE_GONE countdown. The timer runs on its own thread, so the hide is
     * posted through the Activity's UI thread, which requires the context to be an Activity.
     */
    public void showPageVisiable(boolean visiable,String page){
        if(visiable){
            if(pageShowTimer != null){
                pageShowTimer.cancel();
                pageShowTimer = null;
            }
            showPageView(page);
            pageShowTimer = new Timer();
            pageShowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //更新UI
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           hiddenPageView();
                            if(pageShowTimer != null){
                                pageShowTimer.cancel();
                                pageShowTimer = null;
                            }
                        }
                    });
                }
            }, PAGE_GONE);
        }else{
            hiddenPageView();
        }
    }
    private Timer pageShowTimer;

    /**
     * The first call creates the alarm overlay and attaches it through changeXTAlarmView; later
     * calls only make it visible and raise it above the tile's other children.
     */
    public void showXTAlarmView(int index,int iScreenNum){
        if(videoplayScreens[index].smartCameraAlarmView != null){
            videoplayScreens[index].smartCameraAlarmView.setVisibility(VISIBLE);
            videoplayScreens[index].smartCameraAlarmView.bringToFront();
        }else{
            videoplayScreens[index].smartCameraAlarmView = new SmartCameraAlarmView(context);
            changeXTAlarmView(index,iScreenNum,videoplayScreens[index].smartCameraAlarmView);
        }
    }
    /**
     * Uses INVISIBLE, so the overlay keeps its place in the tile layout.
     */
    public void hideXTAlarmView(int index){
        if(videoplayScreens[index].smartCameraAlarmView != null){
            videoplayScreens[index].smartCameraAlarmView.setVisibility(INVISIBLE);
        }
    }
    /**
     * No overlay exists until showXTAlarmView has run, so earlier time updates are dropped.
     */
    public void updateXTAlarmTime(int index, int time) {
        if(videoplayScreens[index].smartCameraAlarmView != null){
            videoplayScreens[index].smartCameraAlarmView.setSecondsTxt(time + "");
        }
    }
    /**
     * Sizes the alarm overlay for the tile count: 1 and 4 get 12 sp text, a 14 dp icon, a 92x26 dp
     * box and 24 or 20 dp top padding; 9 and 16 get 8 sp, 12 dp, 64x18 dp and 12 dp. Other counts
     * keep the previous sizes. A null overlay is ignored.
     */
    public void changeXTAlarmView(int index,int iScreenNum, SmartCameraAlarmView smartCameraAlarmView) {
        if(smartCameraAlarmView == null){
            return;
        }
        if(smartCameraAlarmView.getLayoutParams() == null){
            smartCameraAlarmView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        smartCameraAlarmView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if(iScreenNum == 1){
            smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12);
            smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams alarmImgLp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
            // Existing params are changed in place without setLayoutParams; the removeView and
            // addView at the end re-attach the overlay.
            if(alarmImgLp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,14f), DensityUtil.dip2px(context,14f));
                smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(params);
            }else{
                alarmImgLp.width = DensityUtil.dip2px(context,14f);
                alarmImgLp.height = DensityUtil.dip2px(context,14f);
            }
            ViewGroup.LayoutParams lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
            if(lp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,92f), DensityUtil.dip2px(context,26f));
                smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(params);
            }else{
                lp.width = DensityUtil.dip2px(context,92f);
                lp.height = DensityUtil.dip2px(context,26f);
            }
            smartCameraAlarmView. setPadding(0,DensityUtil.dip2px(context,24f),0,0);
        }else if(iScreenNum == 4){
            smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12);
            smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams alarmImgLp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,14f), DensityUtil.dip2px(context,14f));
                smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(params);
            }else{
                alarmImgLp.width = DensityUtil.dip2px(context,14f);
                alarmImgLp.height = DensityUtil.dip2px(context,14f);
            }
            ViewGroup.LayoutParams lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
            if(lp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,92f), DensityUtil.dip2px(context,26f));
                smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(params);
            } else{
                lp.width = DensityUtil.dip2px(context,92f);
                lp.height = DensityUtil.dip2px(context,26f);
            }
            smartCameraAlarmView. setPadding(0,DensityUtil.dip2px(context,20f),0,0);
        }else if(iScreenNum == 9){
            smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8);
            smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams  alarmImgLp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,12f), DensityUtil.dip2px(context,12f));
                smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(params);
            }else{
                alarmImgLp.width = DensityUtil.dip2px(context,12f);
                alarmImgLp.height = DensityUtil.dip2px(context,12f);
            }

            ViewGroup.LayoutParams lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
            if(lp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,64f), DensityUtil.dip2px(context,18f));
                smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(params);
            }else{
                lp.width = DensityUtil.dip2px(context,64f);
                lp.height = DensityUtil.dip2px(context,18f);
            }
            smartCameraAlarmView. setPadding(0,DensityUtil.dip2px(context,12f),0,0);
        }else if(iScreenNum == 16){
            smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8);
            smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams alarmImgLp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();

            if(alarmImgLp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,12f), DensityUtil.dip2px(context,12f));
                smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(params);
            }else{
                alarmImgLp.width = DensityUtil.dip2px(context,12f);
                alarmImgLp.height = DensityUtil.dip2px(context,12f);
            }
            ViewGroup.LayoutParams lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
            if(lp == null){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,64f), DensityUtil.dip2px(context,18f));
                smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(params);
            }else{
                lp.width = DensityUtil.dip2px(context,64f);
                lp.height = DensityUtil.dip2px(context,18f);
            }
            smartCameraAlarmView. setPadding(0,DensityUtil.dip2px(context,12f),0,0);

        }
        // Removing before adding keeps one copy in the tile and makes the overlay its last,
        // topmost child.
        videoplayScreens[index].videoPlayRelativeLayout.removeView(smartCameraAlarmView);
        videoplayScreens[index].videoPlayRelativeLayout.addView(smartCameraAlarmView);
    }
    /**
     * Null text reuses the previous label. The label is re-added last so it draws above the tiles.
     * In portrait it sits at 6/7 of the window height minus 4 dp, for example 600 - 8 = 592 for a
     * 700 px window at density 2, and near the horizontal centre; right-to-left layouts mirror x
     * as -x + 15. In landscape it sits 70 dp above the bottom.
     */
    private void showPageView(String text){
        if(videoWindownAL == null || pageTV == null){
            L.e("videoWindownAL == null || pageTV == null");
            return;
        }
        if(text == null){
            text = pageText;
        }
        pageText = text;
        videoWindownAL.removeView(pageTV);
        videoWindownAL.addView(pageTV);
        int padding = DensityUtil.dip2px(context,4f);

        ViewGroup.LayoutParams setLayoutParams = pageTV.getLayoutParams();
        setLayoutParams.width = iScreenWidth;
        setLayoutParams.height = iScreenHight;
        int x = 0;
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            pageTV.setY((iScreenHight*6)/7 - padding);
            if(iBeforeNum == 16){
                x = iScreenWidth/2 - 30;
            }else if(iBeforeNum == 9){
                x = iScreenWidth/2 - 15;
            }else if(iBeforeNum == 4){
                x = iScreenWidth/2 - 15;
            }else{
                x = iScreenWidth/2 - 15;
            }

            if (LanguageUtil.isNeedTurn(context)) {
                x = -x + 15;
            }
            pageTV.setX(x);

        }else{
            x = DensityUtil.dip2px(context, 70f);
            pageTV.setY(iScreenHight - x);
            pageTV.setX(iScreenWidth/2 - 30);
        }
        pageTV.setVisibility(VISIBLE);
        pageTV.setText(text);
        pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
        pageTV.setTextSize(15);
    }

    /**
     * Hides and detaches the label; a later showPageView adds it back.
     */
    public void hiddenPageView(){
        if(videoWindownAL == null || pageTV == null){
            L.e("videoWindownAL == null || pageTV == null");
            return;
        }
        pageTV.setVisibility(GONE);
        videoWindownAL.removeView(pageTV);
    }

    public int getBeforeScreenNum(){
        return iBeforeNum;
    }

    /**
     * 设置录像状态
     * @param isRecord
     */
    public void setRecordStatus(Boolean isRecord,int index){
        if(isRecord == null){
            return;
        }
        if(isRecord){
            videoplayScreens[index].recordGroupImg.setVisibility(View.VISIBLE);
        }else{
            videoplayScreens[index].recordGroupImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case FULL_SCREEN:
                delegate.onClickFullScreen();
                hideLevitation();
                if(isLandColorAdjust){
                    isLandColorAdjust =  !isLandColorAdjust;
                }
                closedPtz();
                setScreenNum(iScreenNum);
                return;
            case HARDWARE_DECODE:
                if (isHardWare) {
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                } else {
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                }
                break;
            default:
                return;
        }

    }

    /**
     * Same steps as a click on the full-screen button, for callers without a view.
     */
    public void setFullScreenState(){
        delegate.onClickFullScreen();
        hideLevitation();
        if(isLandColorAdjust){
            isLandColorAdjust =  !isLandColorAdjust;
        }
        closedPtz();
        setScreenNum(iScreenNum);
    }
    /**
     * 打开或关闭ptz云镜控制
     */
    public void PTZControl(){
        if(videoplayScreens[iIndexNum].typeVideoplayOnline != 2){
            return;
        }

        if(!delegate.getPTZAuth(iIndexNum)){
            return;
        }

        if(!isOpenPTZ){
            iPTZBeforeNum = iScreenNum;
        }
        if(iScreenNum != 1){
            setScreenNum(1);
            delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
        }

        if(!isOpenPTZ){
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
                delegate.showPtzView();
                videoWindownAL.removeView(ptzControlView);
                videoWindownAL.addView(ptzControlView);

                ViewGroup.LayoutParams ptzParams = ptzControlView.getLayoutParams();
                ptzParams.width = iScreenWidth;
                ptzParams.height = iScreenHight;
                ptzControlView.setLayoutParams(ptzParams);
                ptzControlView.setVisibility(View.VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                hideLevitation();
                delegate.setPTZIsOpen(true);
            }else{
                videoWindownAL.removeView(ptzControlView);
                // In landscape the overlay goes in before the last two children, so those two stay
                // drawn above it.
                videoWindownAL.addView(ptzControlView,videoWindownAL.getChildCount() - 2);//放到子视图的倒数第二位置上
                ViewGroup.LayoutParams ptzParams = ptzControlView.getLayoutParams();
                ptzParams.width = iScreenWidth;
                ptzParams.height = iScreenHight;
                ptzControlView.setLayoutParams(ptzParams);
                ptzControlView.setVisibility(View.VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                delegate.setPTZIsOpen(true);
            }
        }else{
            closedPtz();
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }

    }

    /**
     * Removes the 3D view and drops its reference, so the next showDevice3DView call creates a new
     * one.
     */
    private void close3DView(){
        isShow3DView = false;
        if(device3DView != null){
            videoWindownAL.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }
    /**
     * Does nothing when PTZ is closed. Also closes the 3D view and removes both PTZ panels.
     * isOpenPTZ is cleared before setScreenNum, which itself calls closedPtz while PTZ is open.
     * The saved count is restored and sent to the delegate; the page label is hidden unless that
     * count is 1.
     */
    public void closedPtz(){
        if(!isOpenPTZ){
            return;
        }
        close3DView();

        ptzControlView.hidePTZControlView();
        ptzControlView.setVisibility(GONE);
        videoWindownAL.removeView(ptzControlView);
        ptzRockerControlView.hidePTZControlView();
        ptzRockerControlView.setVisibility(GONE);
        videoWindownAL.removeView(ptzRockerControlView);

        isOpenPTZ = false;
        delegate.setPTZIsOpen(false);
        delegate.hidePtzView();
        hideLevitation();
        setScreenNum(iPTZBeforeNum);
        delegate.onDoubleClickScreenView(iPTZBeforeNum,getCurSelectScreenNum(),true);
        if(iPTZBeforeNum != 1){
            hiddenPageView();
        }
    }

    /**
     * Time of the last accepted double tap, compared with onDoubleTapInterval.
     */
    private long onDoubleTapTime = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        isDoubleClick(v);
        if(mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust){
            mScaleGestureDetector.onTouchEvent(event);
        }

        if(iScreenNum != 1){
            iBeforePoistionx = (int)v.getX();
            iBeforePoistiony = (int)v.getY();
        }

        if (doubleTouchGD.onTouchEvent(event)){//双击
            return true;
        }

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        final int sx = videoPlayPosition[0];
        final int sy = videoPlayPosition[1];

        // In single-tile mode nothing reaches the drag logic until a long press; the next
        // ACTION_DOWN still passes once and clears isLongPress.
        if((!isLongPress) && iScreenNum == 1){//长按才允许移动
            isDoubleClick = false;
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Selecting on ACTION_DOWN makes the pressed tile the selection and raises it
                // before it can be dragged; its origin and both offsets are recorded here.
                showMoveView(v);
                poistionxy[0] = (int) v.getX();
                poistionxy[1] = (int) v.getY();
                xRawPosition = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                yRawPosition = (int) event.getRawY();
                xDownPosition = x;
                yDownPosition = y;
                isLongPress = false;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:// 多点触控事件
                isDoubleFinger = true;
                break;
            // Moves right after a double tap are swallowed, and no dragging happens while zoomed
            // or while two fingers are down.
            case MotionEvent.ACTION_MOVE:
                if (isDoubleClick) {
                    return true;
                }

                if (!isOpenZoom && !isDoubleFinger) {
                    moveView(v, event, sx, sy);
                }
                break;
            // Release ends the drag: the tile is selected again, exchangeView swaps or snaps it
            // back, and moveIndex is cleared for the next drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDoubleClick) {
                    isDoubleClick = false;
                    return true;
                }
                isDoubleFinger = false;
                showMoveView(v);
                exchangeView(v);
                moveIndex = -1;
                return true;
        }
        return true;
    }

    /**
     * Compares with the last touched tile. The flag stays true for repeated touches on that tile
     * until onDoubleTap clears it; a different tile becomes the new reference.
     */
    private void isDoubleClick(View v){
        if(v.equals(doubleClickView)){
            isClickSameView = true;
        }else{
            isClickSameView = false;
            doubleClickView = v;
        }
    }

    /**
     * Zoomable surface of the single tile, fetched by surface id in onScaleBegin and closeZoomBig
     * and used by onScale and ZoomMove.
     */
    private SurfaceViewEx surfaceViewEx ;
    /**
     * 双指缩放移动画面
     * @param xLength
     * @param yLength
     */
    private void ZoomMove(int xLength,int yLength){
        if(surfaceViewEx == null || videoWindownAL == null){
            return;
        }

        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        int max = sw_videoPlayerByOpenGL != null ? sw_videoPlayerByOpenGL.getOpenGLMaxSize() : Integer.MAX_VALUE;

        int maxxlength = videoWindownAL.getLayoutParams().width  - (surfaceViewEx.getWidth() > max ? max : surfaceViewEx.getWidth()) ;
        int maxylength = videoWindownAL.getLayoutParams().height - (surfaceViewEx.getHeight() > max ? max: surfaceViewEx.getHeight());

        int x = surfaceViewEx.getX();
        int y = surfaceViewEx.getY();

        x = xLength + x;
        y = y - yLength;

        if(x >= 0 ){
            x = 0;
        }
        if(y >= 0){
            y = 0;
        }

        if(x <= maxxlength){
            x = maxxlength;
        }
        if(y <= maxylength){
            y = maxylength;
        }

        surfaceViewEx.setX(x);
        surfaceViewEx.setY(y);
        if (sw_videoPlayerByOpenGL != null) {
            sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(),x,y);
        }
    }

    /**
     * 显示悬浮按钮
     */
    public void showLivitationNoClose(){
        showLevitationBtn();
        if(levitationBtnTimer != null){
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        topLevitation();
    }

    /**
     * Places each listed button near the bottom-right corner: x = width - dp(24 + 24 * index) -
     * 20, for example 1080 - 72 - 20 = 988 at density 3 and index 0; right-to-left layouts put
     * button 0 4 dp from the left. Then it schedules a hide after DELAY_GONE on the UI thread.
     */
    private void showLevitationBtn() {
        if(levitationBtnTimer != null){
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        if(VideoPlayViewController.getInstance() == null){
            return;
        }

        List<Integer> showIndexBtn = getShowLevitation();
        if(showIndexBtn == null) {
            return;
        }

        for(int index = 0; index < showIndexBtn.size(); index++){
            videoplaylevitationIV[showIndexBtn.get(index)].setVisibility(View.VISIBLE);
            videoplaylevitationIV[showIndexBtn.get(index)].bringToFront();
            int x = iScreenWidth - DensityUtil.dip2px(context,24f + (24f*index)) - 20;

            if (showIndexBtn.get(index) == 0 && LanguageUtil.isNeedTurn(context)) {
                x = DensityUtil.dip2px(context,4f);
            }
            videoplaylevitationIV[showIndexBtn.get(index)].setX(x);
            videoplaylevitationIV[showIndexBtn.get(index)].setY(iScreenHight -DensityUtil.dip2px(context,24f +(24f*index)) - 20);
        }

        levitationBtnTimer = new Timer();
        levitationBtnTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //更新UI
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLevitation();
                        if(levitationBtnTimer != null){
                            levitationBtnTimer.cancel();
                            levitationBtnTimer = null;
                        }
                    }
                });
            }
        }, DELAY_GONE);
    }

    /**
     * The visibility is changed only when it differs, which avoids needless layout requests.
     */
    public void hideLevitation(){
        if(videoplaylevitationIV[0].getVisibility() != View.GONE){
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    public void showLevitation(){
        if(videoplaylevitationIV[0].getVisibility() !=  View.VISIBLE){
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raises the first listed floating button above the tiles; with the controller present, an
     * empty list or an index outside the array is skipped.
     */
    public void topLevitation(){
        if(VideoPlayViewController.getInstance() != null){
            List<Integer> showLevitation = getShowLevitation();
            if(showLevitation == null || showLevitation.size() == 0){
                return;
            }
            if(videoplaylevitationIV.length > showLevitation.get(0)){
                videoplaylevitationIV[showLevitation.get(0)].bringToFront();
            }
        }else{
            List<Integer> showLevitation = getShowLevitation();
            videoplaylevitationIV[showLevitation.get(0)].bringToFront();
        }
    }

    /**
     * 返回需要显示的悬浮按钮下标list
     * @return
     */
    public List<Integer> getShowLevitation(){
        List<Integer> show = new ArrayList<>();
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            show.add(0);
        }else {
            if(videoplaylevitationIV[0].getVisibility() == View.VISIBLE){
                show.add(0);
            }
        }
        return show;
    }

    /**
     * 返回摇杆模式下需要显示的悬浮按钮下标list
     * @return
     */
    public List<Integer> getRockerShowLevitation(){
        List<Integer> show = new ArrayList<>();
        if (iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2){
            show.add(0);
            if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())){
                show.add(1);
            }
        }
        return show;
    }
    /**
     * 交换窗口
     * @param moveView
     */
    public void exchangeView(View moveView) {

        int moveViewEX = (int) moveView.getX() + moveView.getWidth() / 2;
        int moveViewEY = (int) moveView.getY() + moveView.getHeight() / 2;
        int fullScreenH = 0;
        boolean isMove = true;
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
            fullScreenH = DensityUtil.dip2px(context,20f);
        }

        int moveIndex = -1;
        //select move
        for (int i = 0; i < iScreenNum + 0; i++) {
            if (moveView.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                videoplayScreens[i].videoPlayRelativeLayout
                        .setBackgroundResource(R.drawable.videoplay_shape_move);
                moveIndex = i;
            }
        }

        //check if exchange
        for(int i = 0; i < iScreenNum; i++){
            if( getIsInView(moveView,moveViewEX,moveViewEY,i)){
                if(moveViewEY<=fullScreenH){//拖动到顶部区域
                    break;
                }
                // When the dragged view is not among the visible slots, slot 0 is selected through
                // showMoveView(0), the delegate gets code 2 for the current selection, and no swap
                // happens.
                if(moveIndex == -1){
                    showMoveView(0);
                    delegate.onMoveUpDestroy(2,iIndexNum);
                    isMove = false;
                    break;
                }
                moveView.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
                moveView.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
                videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
                videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);

                //交换窗口
                VideoplayHolder temp;
                if (moveIndex != -1) {
                    temp = new VideoplayHolder();
                    temp = videoplayScreens[moveIndex];
                    videoplayScreens[moveIndex] = videoplayScreens[i];
                    videoplayScreens[i] = temp;
                    if(delegate != null){
                        delegate.onMoveChangeScreenView(iIndexNum,i);
                    }
                    iIndexNum = i;
                }
                isMove = false;
            }
        }
        // No drop target: the tile snaps back to where it started.
        if(isMove){
            moveView.setX(poistionxy[0]);
            moveView.setY(poistionxy[1]);
        }

        //判断当前view是否可删除或者添加
        if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0){
            if(moveViewEY<=fullScreenH){//拖动到顶部区域
                delegate.onMoveUpDestroy(3,iIndexNum);
            }else{
                delegate.onMoveUpDestroy(2,iIndexNum);
            }
        }
        //清除所有sureview 背影色
        clearSurfViewColor();
    }

    /**
     * 清除视频播放的背影色
     */
    private void clearSurfViewColor(){
        for(int i = 0; i < videoplayScreens.length; i++){
            videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
        }
    }
    /**
     * Past 3 dp the tile follows the finger: x = rawX - downX - containerX, for example 300 - 50 -
     * 0 = 250; in single-tile mode only y changes. Past 10 dp the tile under the centre gets the
     * drop frame and a non-empty dragged tile is reported with code 1 in the top band or 0
     * elsewhere. The centre is taken before this event's move.
     */
    public void moveView(View moveView, MotionEvent event, int sx, int sy) {
        // 移动
        int xMove = (int) event.getRawX();
        int yMove = (int) event.getRawY();
        int moveViewEX = (int) moveView.getX() + moveView.getWidth() / 2;
        int moveViewEY = (int) moveView.getY() + moveView.getHeight() / 2;

        if (Math.abs(xMove - xRawPosition) > DensityUtil.dip2px(context,3f)
                || Math.abs(yMove - yRawPosition) > DensityUtil.dip2px(context,3f)) {
            if(iScreenNum != 1){
                moveView.setX(xMove-xDownPosition - sx);
            }
            moveView.setY(yMove-yDownPosition - sy);
        }

        if (Math.abs(xMove - xRawPosition) > DensityUtil.dip2px(context,10f)
                || Math.abs(yMove - yRawPosition) > DensityUtil.dip2px(context,10f)) {
            for (int i = 0; i < 16; i++) {
                if (getIsInView(moveView, moveViewEX, moveViewEY, i)){
                    videoplayScreens[i].videoPlayRelativeLayout
                            .setBackgroundResource(R.drawable.videoplay_shape_d);
                }else if (!moveView.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    videoplayScreens[i].videoPlayRelativeLayout
                            .setBackgroundResource(R.drawable.videoplay_shape_normal);
                }

                if (moveView.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    moveIndex = i;
                }
            }

            if(videoplayScreens[moveIndex].typeVideoplayOnline != 0){
                int fullScreenH = 0;
                if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
                    fullScreenH = DensityUtil.dip2px(context,20f);
                }

                if(moveViewEY<=fullScreenH && moveIndex != -1){//拖动到顶部区域
                    delegate.onMoveUpDestroy(1,moveIndex);
                }
                if(moveViewEY>fullScreenH && moveIndex != -1){
                    delegate.onMoveUpDestroy(0,moveIndex);
                }
            }
        }

        // Keeps the selected surface as a media overlay so it draws above the other tiles'
        // surfaces during the drag.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
    }

    /**
     * Selects a slot by index, records its position as the drag origin, then runs exchangeView so
     * it snaps to that origin and the delegate gets the status report.
     */
    public void showMoveView(int index){
        View moveView = videoplayScreens[index].videoPlayRelativeLayout;
        showMoveView(moveView);
        poistionxy[0] = (int) moveView.getX();
        poistionxy[1] = (int) moveView.getY();
        exchangeView(moveView);
    }

    /**
     * 显示移动的窗口边框
     *
     * @param moveView
     */
    public void showMoveView(View moveView) {
        for (int i = 0; i < 16; i++) {
            if (!moveView.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                videoplayScreens[i].videoPlayRelativeLayout
                        .setBackgroundResource(R.drawable.videoplay_shape_normal);
            } else {
                int  plyTyp = videoplayScreens[i].typeVideoplayOnline;
                if(plyTyp != 2
                            && plyTyp != 7
                        && iScreenNum != 1){
                    videoplayScreens[i].videoPlayRelativeLayout
                            .setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
                    videoplayScreens[i].videoplayGroupSV
                            .setBackgroundResource(R.color.empty);
                }else{
                    videoplayScreens[i].videoPlayRelativeLayout
                            .setBackgroundResource(R.drawable.videoplay_shape_move);
                }
                iIndexNum = i;
            }
        }
        moveView.bringToFront();
        topLevitation();
        delegate.onClickScreenView(iIndexNum);
    }

    /**
     * 移动的位置是否在指定的容器中
     * @param moveView
     * @param moveViewEX
     * @param moveViewEY
     * @param i
     * @return
     */
    public boolean getIsInView(View moveView, int moveViewEX, int moveViewEY, int i) {
        if(moveView == null){
            return false;
        }
        boolean isInview = !moveView
                                    .equals(videoplayScreens[i].videoPlayRelativeLayout)
                                    &
								    (moveViewEX > videoplayScreens[i].videoPlayRelativeLayout.getX())
                                    & (moveViewEX < videoplayScreens[i].videoPlayRelativeLayout.getX() + videoplayScreens[i].videoPlayRelativeLayout.getWidth())
                                    & (moveViewEY > videoplayScreens[i].videoPlayRelativeLayout.getY())
                                    &
								    (moveViewEY < videoplayScreens[i].videoPlayRelativeLayout.getY() + videoplayScreens[i].videoPlayRelativeLayout.getHeight());
        return isInview;
    }

    @Override
    public void onClickSet3DPoint(int type,LocationPoint[] locationPoints) {

        delegate.onClickSet3DPoint(type,locationPoints);
    }

    /**
     * Showing the replay icon hides the encrypt icon, so onSingleTapConfirmed sees at most one of
     * them from this call.
     */
    public void setReplayStatus(boolean replay, int index) {
        if(replay){
            videoplayScreens[index].replayImg.setVisibility(View.VISIBLE);
            videoplayScreens[index].videoEncrypt.setVisibility(View.GONE);
        }else{
            videoplayScreens[index].replayImg.setVisibility(View.GONE);
        }
    }

    /**
     * Encryption hides the replay icon, flow text and channel name; clearing it shows the flow
     * text and channel name again but leaves the replay icon as it is.
     */
    public void setVideoEncrptyStatus(boolean isEncrption, int index) {
        if(isEncrption){
            videoplayScreens[index].videoEncrypt.setVisibility(View.VISIBLE);
            videoplayScreens[index].replayImg.setVisibility(View.GONE);
            videoplayScreens[index].flowTV.setVisibility(View.GONE);
            videoplayScreens[index].channelTV.setVisibility(View.GONE);
        }else{
            videoplayScreens[index].videoEncrypt.setVisibility(View.GONE);
            videoplayScreens[index].flowTV.setVisibility(View.VISIBLE);
            videoplayScreens[index].channelTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before touch input or PTZ use, since many paths call the delegate without a
     * null check.
     */
    public void setDelegate(VideoPlayContract.Views.VideoScreenViewDelegate videoScreenViewDelegate){
        this.delegate = videoScreenViewDelegate;
    }


    /**
     * ptz控制产生的弹出消息
     */
    @Override
    public void onTouchPTZShowLevitationBtn() {
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            topLevitation();
        }else{
            if(isOpenPTZ) {
                topLevitation();
            }
            delegate.onClickChangeLevitationView();
        }
    }

    private PTZRockerControlView ptzRockerControlView;

    @Override
    public void onMoveEventPTZ(int oritation, int postion) {
        if(delegate != null){
            delegate.onMoveEventPTZ(iIndexNum,oritation,postion);
        }
    }

    private GestureDetector doubleTouchGD;
    /**
     * Counts scale events while the surface is still at the origin; the first two keep it pinned
     * at (0,0), and closeZoomBig resets the count.
     */
    private int zoomFlag = 0;
    /**
     * 双击关闭放大
     */
    public boolean closeZoomBig(){
        zoomFlag = 0;
        if(isOpenZoom){
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
            if(surfaceViewEx == null){
                return false;
            }
            isOpenZoom = false;
            int w = videoWindownAL.getLayoutParams().width;
            int h = videoWindownAL.getLayoutParams().height;
            surfaceViewEx.setX(0);
            surfaceViewEx.setY(0);
            surfaceViewEx.setWidth(w);
            surfaceViewEx.setHeight(h);
            surfaceViewEx.setOpenZoom(isOpenZoom);
            SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (sw_videoPlayerByOpenGL != null) {
                sw_videoPlayerByOpenGL.updateSurfaceChange(w, h, 0, 0);
            }
            return true;
        }
        return true;
    }
    /**
     * Hides all sixteen surfaces; setScreenNum makes the surfaces of laid-out tiles visible again.
     */
    public void closeViedoScreen(){
        for(int i = 0; i < videoplayScreens.length; i++){
            videoplayScreens[i].videoplayGroupSV.setVisibility(SurfaceView.GONE);
        }
    }

    @Override
    public void onSetAnimationEnd(int index) {
        if(index >= 0 && index < 16 && videoplayScreens[index].mdlgSplashView != null){
            videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
            videoplayScreens[index].mdlgSplashView = null;
        }
    }

    /**
     * 重新创建窗口的surfaceview，保留原id
     * @param index
     */
    public void updateSurface(int index){
        SurfaceView oldSurfaceView = videoplayScreens[index].videoplayGroupSV;
        videoplayScreens[index].relativeLayoutGroup.removeView(videoplayScreens[index].videoplayGroupSV);
        videoplayScreens[index].videoplayGroupSV = new SurfaceView(context);
        videoplayScreens[index].videoplayGroupSV.setId(oldSurfaceView.getId());
        videoplayScreens[index].relativeLayoutGroup.addView(videoplayScreens[index].videoplayGroupSV);
        videoplayScreens[index].linearLayoutGroup.bringToFront();
        videoplayScreens[index].recordGroupImg.bringToFront();
        videoplayScreens[index].replayImg.bringToFront();
        videoplayScreens[index].flowTV.bringToFront();
        videoplayScreens[index].textGroupTV.bringToFront();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean mIsDisallowIntercept) {
        this.mIsDisallowIntercept = mIsDisallowIntercept;
        super.requestDisallowInterceptTouchEvent(mIsDisallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 多指触控时临时允许父容器拦截事件
        if(event.getPointerCount() > 1 && mIsDisallowIntercept){
            getParent().requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            getParent().requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 双击监听处理事件
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {//双击全屏

            long nextDoubleTapTime = Calendar.getInstance().getTimeInMillis();
            long interval = nextDoubleTapTime - onDoubleTapTime;
            if ( interval< onDoubleTapInterval) {
                return false;
            }

            if(!isClickSameView || isOpenPTZ){
                return false;
            }
            onDoubleTapTime = nextDoubleTapTime;
            if(isOpenZoom){
                closeZoomBig();
                return false;
            }
            isClickSameView = false;
            if(iScreenNum == 1){
                poistionxy[0] = iBeforePoistionx;
                poistionxy[1] = iBeforePoistiony;
                isDoubleClick = true;
                int num = iBeforeNum;

                setScreenNum(iBeforeNum);
                delegate.onDoubleClickScreenView(num,getCurSelectScreenNum(),true);
            }else{
                isDoubleClick = true;
                poistionxy[0] = 1;
                poistionxy[1] = 1;
                setScreenNum(1);
                delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if(isOpenZoom){
                return;
            }

            if(iScreenNum == 1 && !isDoubleClick){
                vibrator.vibrate(300);
                poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
                poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
            }
            xDownPosition = (int) e.getX();
            yDownPosition = (int) e.getY();
            isLongPress = true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (iScreenNum != 1) {
                return false;
            }
            if (isHorTianTack){
                return false;
            }

            int length = (int) (e2.getX() - e1.getX());
            if (!isOpenZoom) {
                if((Math.abs(length)) > 20 && (Math.abs(velocityX)) > (Math.abs(velocityY))) {
                    if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                        if (isOpenPTZ){
                            return false;
                        }
                        if (delegate.isHorRightIsShow()){
                            return false;
                        }
                        delegate.onClickFullScreen();
                    }
                    if (velocityX > 0) {
                        delegate.onMoveToLeftOrRightScreen(0);
                    } else {
                        delegate.onMoveToLeftOrRightScreen(1);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(videoplayScreens[iIndexNum].replayImg.getVisibility() == View.VISIBLE){
                delegate.onClickReplay(iIndexNum);
                return super.onSingleTapConfirmed(e);
            }
            if(videoplayScreens[iIndexNum].videoEncrypt.getVisibility() == View.VISIBLE){
                delegate.onClickDecrypt(iIndexNum);
                return super.onSingleTapConfirmed(e);
            }

            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
                if(!isOpenPTZ){
                    showLevitationBtn();
                    if(iScreenNum == 1){
                        showPageVisiable(true,pageText);
                    }
                }
            }else{
                delegate.onClickChangeLevitationView();
                if(iScreenNum == 1){
                    showPageVisiable(true,pageText);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(!isDoubleFinger && isOpenZoom){
                ZoomMove(-(int)distanceX,-(int)distanceY);
            }
            return false;
        }
    }



    //===================================
    // 双击 移动 放大 监听器

    @SuppressLint("NewApi")
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        int index = -1;
        public ScaleGestureListener(int index){
            this.index = index;
        }

        /**
         * Runs only after onScaleBegin returned true, so surfaceViewEx is set. Returning false
         * keeps ScaleGestureDetector accumulating, so the factor is the ratio since the gesture
         * began, applied to the size committed at the last onScaleEnd. Below 2x the window the
         * full factor applies; from 2x to 4x half of it (1.2 becomes 1.1); from 4x on, growth
         * stops.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(isOpenPTZ)
                return false;
            if(!surfaceViewEx.isOpenZoom()){
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
            }

            float scale = detector.getScaleFactor();
            int x = (int)detector.getFocusX();
            int y = (int)detector.getFocusY();

            int sx = Math.abs(surfaceViewEx.getX());
            int sy = Math.abs(surfaceViewEx.getY());
            if (scaleWidth< videoWindownAL.getLayoutParams().width * 2) {
                scale = detector.getScaleFactor();
            }else if (videoWindownAL.getLayoutParams().width * 2<= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4) {
                scale =(detector.getScaleFactor() - 1.0f)/2 + 1.0f;
            }else if(scale > 1.0f){
                scale = 1.0f;
            }
            boolean openZoom = true;
            int zoomWidth = (int) (scaleWidth * scale);
            int zoomHight = (int) (scaleHight * scale);

            // A result within 10 px of the window snaps back to window size and marks zoom off;
            // the size is capped at four times the window.
            if(zoomWidth < videoWindownAL.getLayoutParams().width + 10){
                zoomWidth = videoWindownAL.getLayoutParams().width;
                zoomHight = videoWindownAL.getLayoutParams().height;
                openZoom = false;
            }else if(zoomWidth > videoWindownAL.getLayoutParams().width * 4){
                zoomWidth = videoWindownAL.getLayoutParams().width * 4;
                zoomHight = videoWindownAL.getLayoutParams().height * 4;
            }

            // Keeps the pinch focus over the same video point. Example: a 1000 px surface at x 0
            // with focus 500 and size 1500 gives fraction 0.5, 750, so moveX = -250.
            float scaleX = (float)((x + sx)*1.0/surfaceViewEx.getWidth());
            float scaleY = (float)((y + sy)*1.0/surfaceViewEx.getHeight());
            int zoomMoveX = (int)(zoomWidth*scaleX);
            int zoomMoveY = (int)(zoomHight *scaleY);
            int moveX = x - zoomMoveX;
            int moveY = y - zoomMoveY;

                // The first two events with the surface still at the origin stay pinned there, so
                // small initial movements don't shift the picture.
                if(sx == 0 && sy == 0){
                    if(zoomFlag < 2){
                        surfaceViewEx.setX(0);
                        surfaceViewEx.setY(0);
                        zoomFlag ++;
                        moveX = 0;
                        moveY = 0;
                    }else{
                        surfaceViewEx.setX(moveX);
                        surfaceViewEx.setY(moveY);
                    }

                }else{
                    surfaceViewEx.setX(moveX);
                    surfaceViewEx.setY(moveY);
                }
            surfaceViewEx.setWidth(zoomWidth);
            surfaceViewEx.setHeight(zoomHight);
            surfaceViewEx.setOpenZoom(openZoom);

            SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (sw_videoPlayerByOpenGL != null) {
                sw_videoPlayerByOpenGL.updateSurfaceChange(zoomWidth, zoomHight,moveX,moveY);
            }

            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
            if(surfaceViewEx == null){
                return false;
            }
            if (surfaceViewEx.getDecodeType() == 0) {
                isOpenZoom = false;
                return false;
            } else {
                return true;
            }

        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            if (scaleWidth< videoWindownAL.getLayoutParams().width * 2) {
                scale = detector.getScaleFactor();
            }else if (videoWindownAL.getLayoutParams().width * 2<= scaleWidth && scaleWidth <= videoWindownAL.getLayoutParams().width * 4) {
                scale =(detector.getScaleFactor() - 1.0f)/2 + 1.0f;
            }else if(scale > 1.0f){
                scale = 1.0f;
            }
            scaleWidth = (int) (scaleWidth * scale);
            scaleHight = (int) (scaleHight * scale);

            if(scaleWidth < videoWindownAL.getLayoutParams().width + 10){
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
                SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
                if(sw_videoPlayerByOpenGL != null){
                    sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth,scaleHight,0,0);
                }
                isOpenZoom = false;
            }else if(scaleWidth > videoWindownAL.getLayoutParams().width * 4){
                scaleWidth = videoWindownAL.getLayoutParams().width * 4;
                scaleHight = videoWindownAL.getLayoutParams().height * 4;
                isOpenZoom = true;
            }else{
                isOpenZoom = true;
            }
        }

    }
    /**
     * Committed zoomed size, written by onScale when not zoomed and by onScaleEnd; the next pinch
     * scales from it.
     */
    private int scaleWidth = 0;
    private int scaleHight = 0;
    /**
     * Pinch detector for the single tile, replaced each time setScreenNum lays out one tile.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Everything belonging to one tile, kept together so exchangeView can move a tile between
     * slots by swapping a single reference.
     */
    public class VideoplayHolder {
        /**
         * 录像状态
         */
        public ImageView recordGroupImg;
        /**
         * 多窗口下的播放画面
         */
        public SurfaceView videoplayGroupSV;
        /**
         * 多窗口下的显示信息
         */
        public TextView textGroupTV;
        /**
         * 多窗口下的显示信息的流量
         */
        public TextView flowTV;
        /**
         * 多窗口下SurfaceView 父容器
         */
        public RelativeLayout relativeLayoutGroup;
        /**
         * 多窗口下提示图片和文字的layout
         */
        public LinearLayout linearLayoutGroup;

        /**
         * 播放窗口容器
         */
        public RelativeLayout videoPlayRelativeLayout;
        /**
         * 通道名称layout
         */
        public RelativeLayout channelTextRelativeLayout;
        /**
         * 通道名称
         */
        public TextView channelTV;

        /**
         * Tap targets checked by onSingleTapConfirmed: a visible replay icon requests replay, a
         * visible encrypt icon requests decryption.
         */
        public ImageView replayImg;
        public ImageView videoEncrypt;

        /**
         * 播放画面类型 0 无播放，1 正在连接 ，2 正在播放，3设备异常或者无法播放 显示文字为灰色 4 网络出现异常。5 停止播放， 7 设备密码出错，
         */
        public int typeVideoplayOnline;

        /**
         *图片聚焦动画
         */
        public SplashView mdlgSplashView;
        /**
         * 智能设备告警视图
         */
        public SmartCameraAlarmView smartCameraAlarmView;
    }
}
