/*
 * Lays out up to 16 video surfaces in a square grid inside an absolute layout. It turns touches on
 * them into selection, drag-to-swap, double-tap switching between one window and the grid, pinch
 * zoom, pan and fling callbacks. Each window is a VideoplayHolder kept in a fixed 16-slot array
 * whose order is the grid order, so exchangeView swaps entries when one window is dropped on
 * another. iScreenNum, iIndexNum and iBeforeNum are shared by nearly every method: setScreenNum
 * rebuilds the grid from them, and the gesture handlers change them and report through
 * VideoScreenViewDelegate. setScreenViewLayout must supply the pixel size before the grid has
 * visible cells, and delegate must be set before touches arrive, since most paths call it without
 * a null check.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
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
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回放和视频播放界面view
 */
public class VideoScreenView extends LinearLayout
        implements View.OnTouchListener, View.OnClickListener, PTZControlView.PTZControlViewDelegate, SplashView.MdlgSplashViewDelegate, PTZRockerControlView.PTZRockerControlViewDelegate, Device3DView.Mfrm3DViewDelegate
{
    //硬解码按钮标记
    private final int HARDWARE_DECODE = 104;

    /**
     * The context is cast to Activity when timers post back to the UI thread, so this view must be
     * created with an Activity context.
     */
    private Context context;
    /**
     * Kept so the PTZ views built in initViews get the same attribute set as this view.
     */
    private AttributeSet attr;
    public TextView pageTV;
    //手势相关
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Counts scale events handled while the zoomed surface sits at the origin; the first two keep
     * it pinned at 0,0, and closeZoomBig resets the count to 0.
     */
    private int zoomFlag;
    private GestureDetector doubleTouchGD;
    private SurfaceViewEx surfaceViewEx;
    /**
     * Base size of the zoomed surface as of the last finished pinch. onScale multiplies it by the
     * gesture factor and onScaleEnd stores the result; while zoom is off it is re-read from the
     * container.
     */
    private int scaleWidth,scaleHight;
    /**
     * Last value passed to this view's requestDisallowInterceptTouchEvent, read by
     * dispatchTouchEvent for multi-finger events.
     */
    private boolean mIsDisallowIntercept;
    protected View view;
    // 3D
    private Device3DView device3DView;
    /**
     * True while device3DView is attached; showDevice3DView toggles on it and close3DView clears
     * it.
     */
    private boolean isShow3DView;
    //视频窗口主播放类
    private AbsoluteLayout videoWindownAL;
    //PTZ控制相关
    private PTZControlView ptzControlView;
    private PTZRockerControlView ptzRockerControlView;
    //按钮悬浮相关
    private ImageView[] videoplaylevitationIV;
    //回调
    protected VideoScreenViewDelegate delegate;
    //记录视频播放窗口组
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
    //显示的窗口数/适配
    protected int iScreenNum = 4;
    //上一次显示的窗口数
    protected int iBeforeNum = 4;
    //上一次窗口的x位置
    protected int iBeforePoistionx = 1;
    //上一次窗口的y位置
    protected int iBeforePoistiony = 1;
    //窗口的当前位置
    private int[] poistionxy = new int[2];
    //触摸手势锁定标记和坐标
    private int xDownPosition = 0;
    /**
     * Touch point inside the window at down or long press, subtracted in moveView so the window
     * keeps the same grip point under the finger.
     */
    private int yDownPosition = 0;
    /**
     * Raw screen point at down, used to measure the 3 dp and 10 dp drag thresholds in moveView.
     */
    private int xRawPosition;
    private int yRawPosition;
    //当前选择的窗口编号
    private int iIndexNum;
    //屏幕的宽度和高度
    private int iScreenWidth;
    private int iScreenHight;
    //是否点击同一窗口
    private boolean isClickSameView;
    //是否使用硬解
    private boolean isHardWare;
    /**
     * Screen position of videoWindownAL, refreshed on every global layout; moveView subtracts it
     * to turn raw screen coordinates into container coordinates.
     */
    private int[] videoPlayPosition = new int[2];
    //是否横竖分割屏
    private boolean isHorTianTack;
    //窗口标记
    private final int FULL_SCREEN = 100;
    //延时消失
    private final int DELAY_GONE = 3000;
    /**
     * Delay in ms before the page label hides; DELAY_GONE is the floating button's delay.
     */
    private final int PAGE_GONE = 5000;
    //每个窗口的属性
    public class VideoplayHolder
    {
        /**
         * Views of one window. exchangeView swaps whole holders between slots, so all these
         * references move together with the window.
         */
        public SurfaceView videoplayGroupSV;
        public RelativeLayout videoPlayRelativeLayout;
        public RelativeLayout relativeLayoutGroup;
        public TextView flowTV;
        public RelativeLayout channelTextRelativeLayout;
        public TextView channelTV;
        public TextView textGroupTV;
        /**
         * Status code stored by setPlayStatus, starting at 0. Several methods branch on its
         * values; for example PTZ, pinch zoom and the rocker buttons all need 2.
         */
        public int typeVideoplayOnline;
        public ImageView recordGroupImg;
        public ImageView replayImg;
        public LinearLayout linearLayoutGroup;
        /**
         * Present only while a splash animation runs in this window.
         */
        public SplashView mdlgSplashView;
        /**
         * Created by the first showXTAlarmView for this window and reused afterwards.
         */
        public SmartCameraAlarmView smartCameraAlarmView;
    }
    //PTZ控制参数
    private boolean isOpenPTZ = false;


    //双指手势是否触发
    private boolean isDoubleFinger = false;
    //是否处于放大状态
    private boolean isOpenZoom = false;
    //图标出现时间
    private Timer levitationBtnTimer;
    //页码显示定时器
    private Timer pageShowTimer;
    //双击全屏标记，变量
    private boolean isDoubleClick = false;
    /**
     * Set by onLongPress. In single-window mode onTouch ignores move and up events until it is
     * true, and ACTION_DOWN clears it.
     */
    private boolean isLongPress = false;
    /**
     * Window touched most recently, compared by isDoubleClick so a double tap only counts when
     * both taps land on the same window.
     */
    private View doubleClickView = null;
    //长按震动
    private Vibrator vibrator = null;
    /**
     * While true, touches are not fed to the pinch detector; a full-screen click resets it to
     * false.
     */
    private boolean isLandColorAdjust = false;

    /**
     * Window count to restore when PTZ closes; PTZControl saves it before forcing a single window.
     */
    protected int iPTZBeforeNum = 4;
    /**
     * Last page text shown, reused when showPageView gets null or a single tap re-shows the page
     * label.
     */
    private String pageText = "";
    /**
     * Array index of the window being dragged. moveView finds it once the drag passes 10 dp, and
     * it is reset to -1 on release.
     */
    private int moveIndex = -1;

    /**
     * Inflates the layout and builds all 16 windows at once; their sizes stay zero until
     * setScreenViewLayout supplies the screen size.
     */
    public VideoScreenView(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
        this.attr = attr;
        setFocusable(true);
        initViews();
    }

    /**
     * Order matters here: the container must be found before the windows and the floating button
     * are added to it. The button is added after the 16 windows, so it starts above them in
     * drawing order.
     */
    private void initViews()
    {
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
        videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
        initVideoPlayWindow(videoWindownAL.getLayoutParams());
        //添加悬浮按钮
        creatLevitationIV();
        //加载ptz方向控制
        ptzControlView = new PTZControlView(context, attr);
        ptzControlView.setDelegate(this);
        //加载双击放大
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        //为振动器实例化对象
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Keeps videoPlayPosition current after every layout pass, because drags in moveView need
        // the container's on-screen origin.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            { videoWindownAL.getLocationOnScreen(videoPlayPosition); }
        });
        ptzRockerControlView = new PTZRockerControlView(context, attr);
        ptzRockerControlView.setDelegate(this);
        pageTV = new TextView(context);
    }

    /**
     * Toggles the 3D overlay. When it is shown, this closes it and brings the floating button
     * back; otherwise it adds a Device3DView covering the whole container and hides the button.
     * Either way the delegate is told the new state.
     */
    public void showDevice3DView()
    {
        if(isShow3DView == true)
        {
            close3DView();
            showLevitation();
        }
        else
        {
            isShow3DView = true;
            device3DView
                    = new Device3DView(context, videoWindownAL.getLeft(), videoWindownAL.getTop(), iScreenWidth, iScreenHight);
            videoWindownAL.addView(device3DView);
            device3DView.setDelegate(this);
            // addView attaches default params, which are then stretched to the stored screen size.
            ViewGroup.LayoutParams videoplayLP = device3DView.getLayoutParams();
            videoplayLP.width = iScreenWidth;
            videoplayLP.height = iScreenHight;
            device3DView.setLayoutParams(videoplayLP);
            device3DView.setVisibility(VISIBLE);
            hideLevitation();
        }
        delegate.isOpen3DView(isShow3DView);
    }

    public boolean getIsPTZOpen()
    {
        return isOpenPTZ;
    }

    //重新布局设置大小
    public void setScreenViewLayout(int screenWidth, int screenHeight)
    {
        // Stores the pixel size that every later layout step divides; until this runs, grid cells
        // are computed from zero.
        iScreenWidth = screenWidth;
        iScreenHight = screenHeight;
        ViewGroup.LayoutParams videowindownLP = null;
        // Params are created only when the container has none, so an existing params object keeps
        // its type.
        if(videoWindownAL.getLayoutParams() != null)
        {
            videowindownLP = videoWindownAL.getLayoutParams();
            videowindownLP.width = iScreenWidth;
            videowindownLP.height = iScreenHight;
        }
        else
        {
            videowindownLP = new ViewGroup.LayoutParams(iScreenWidth, iScreenHight);
        }
        videoWindownAL.setLayoutParams(videowindownLP);
        // An open PTZ overlay is resized to cover the new area, and the grid is left alone while
        // PTZ holds the single-window layout.
        if(isOpenPTZ == true && ptzControlView != null)
        {
            ViewGroup.LayoutParams ptzLayoutParams = ptzControlView.getLayoutParams();
            if(ptzLayoutParams != null)
            {
                ptzLayoutParams.width = iScreenWidth;
                ptzLayoutParams.height = iScreenHight;
                ptzControlView.setLayoutParams(ptzLayoutParams);
            }
        }
        // With PTZ closed, the saved window count is read back and the grid is rebuilt at the new
        // size. For example, 4 windows at 1080x720 become 540x360 cells drawn at 538x358.
        if(isOpenPTZ == false)
        {
            iScreenNum = AppVersionInfoUtils.getScreenNum(context);
            setScreenNum(iScreenNum);
        }
    }

    //悬浮变量
    private void creatLevitationIV()
    {
        // Only one floating button exists. Index 0 is its only slot, getShowLevitation returns
        // indexes into this array, and the id FULL_SCREEN routes its clicks to the full-screen
        // branch of onClick.
        videoplaylevitationIV = new ImageView[1];
        videoplaylevitationIV[0] = new ImageView(context);
        videoplaylevitationIV[0].setVisibility(View.GONE);
        videoWindownAL.addView(videoplaylevitationIV[0]);
        ViewGroup.LayoutParams videoplaylevJoyLP = videoplaylevitationIV[0].getLayoutParams();
        // Starts at 24 dp; changeFullScreenImg switches between 24 dp and 30 dp along with the
        // matching image.
        videoplaylevJoyLP.width = DensityUtil.dip2px(context, 24);
        videoplaylevJoyLP.height = DensityUtil.dip2px(context, 24);
        videoplaylevitationIV[0].setLayoutParams(videoplaylevJoyLP);
        videoplaylevitationIV[0].setId(FULL_SCREEN);
        videoplaylevitationIV[0].setOnClickListener(this);
        videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
    }

    public void setOritation(int iOritation)
    {
        ptzRockerControlView.setOritation(iOritation);
        ptzControlView.setOritation(iOritation);
    }

    public void isHorTianTalkView(boolean isHorTianTack)
    {
        this.isHorTianTack = isHorTianTack;
    }

    public void showAnimation(int iIndex)
    {
        // Indexes outside 0 to 15 are ignored. Any splash left in the window is removed first so
        // only one runs per window, and the index given to SplashView comes back in
        // onSetAnimationEnd so it can be removed.
        if(iIndex < 0 || iIndex >= 16)
        {
            return;
        }
        if(videoplayScreens[iIndex].mdlgSplashView != null)
        {
            videoplayScreens[iIndex].videoPlayRelativeLayout.removeView(videoplayScreens[iIndex].mdlgSplashView);
            videoplayScreens[iIndex].mdlgSplashView = null;
        }
        videoplayScreens[iIndex].mdlgSplashView = new SplashView(context);
        videoplayScreens[iIndex].mdlgSplashView.setDelegate(this);
        videoplayScreens[iIndex].videoPlayRelativeLayout.addView(videoplayScreens[iIndex].mdlgSplashView);
        videoplayScreens[iIndex].mdlgSplashView.showAnimation(iIndex);
    }

    //创建窗口组件
    @SuppressLint({"NewApi", "ResourceType"})
    private void initVideoPlayWindow(ViewGroup.LayoutParams videowindownLP)
    {
        // Builds each of the 16 windows once. videoPlayRelativeLayout holds relativeLayoutGroup
        // (surface, record icon, flow text, and a centred vertical group with the replay icon and
        // message text) plus a channel label strip pinned to the bottom. setScreenNum later sizes
        // and shows these views.
        for(int i = 0; i < 16; i++)
        {
            videoplayScreens[i] = new VideoplayHolder();
            //背景
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
            // The 1 dp padding leaves a strip around the content where the window's background
            // drawable shows as its frame.
            int iLandBorderSize = DensityUtil.dip2px(context, 1);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(iLandBorderSize, iLandBorderSize, iLandBorderSize, iLandBorderSize);
            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
            videoplayScreens[i].channelTV = new TextView(context);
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
            // Surface ids are 200 plus the slot number. BusinessController looks up the zoomable
            // surface by this id, and the id stays with the holder when exchangeView swaps slots
            // or updateSurface replaces the surface.
            videoplayScreens[i].videoplayGroupSV.setId(i + 200);
            videoplayScreens[i].flowTV = new TextView(context);
            pageTV = new TextView(context);
            videoplayScreens[i].typeVideoplayOnline = 0;
            iIndexNum = 0;
            // All windows share this view's onTouch, which tells them apart by the View passed in.
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
            //子控件在字布局中的位置
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
            //窗口和背景中的大小和位置
            RelativeLayout.LayoutParams comptChannelTextRL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                                              LayoutParams.WRAP_CONTENT);
            comptChannelTextRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams comptRelativeLayoutLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                                                LayoutParams.MATCH_PARENT);
            // Added in this order, the channel strip is drawn above the video group.
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,
                                                                comptRelativeLayoutLp);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,
                                                                comptChannelTextRL);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].linearLayoutGroup);
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            //LinearLayoutRL
            RelativeLayout.LayoutParams comptTextLL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                                      LayoutParams.MATCH_PARENT);
            comptTextLL.addRule(RelativeLayout.ALIGN_TOP, DensityUtil.dip2px(context, 10));
            //replay得用
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg);
            //视频回放页面的文本位置
            videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV, comptTextLL);
        }
    }

    /***
     * 主界面点击建，此方法sdk内调用，请勿改动
     */
    public SurfaceView[] getShowScreenSurfaceView()
    {
        // Returns one surface per visible window. In single mode this is only the selected
        // window's surface; otherwise it is slots 0 to iScreenNum-1 in grid order, e.g. slots 0..8
        // for 9 windows.
        int iScreenNum = this.iScreenNum;
        SurfaceView[] screenSV = new SurfaceView[iScreenNum];
        if(iScreenNum == 1)
        {
            screenSV[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
            return screenSV;
        }
        for(int i = 0; i < this.iScreenNum; i++)
        {
            screenSV[i] = videoplayScreens[i].videoplayGroupSV;
        }
        return screenSV;
    }

    public SurfaceView[] getAllScreenSurfaceView()
    {
        // Sized by iBeforeNum, the count saved before the last switch, so after a double tap into
        // one window it still returns every surface of the previous grid.
        int iScreenNum = iBeforeNum;
        SurfaceView[] screenSV = new SurfaceView[iScreenNum];
        for(int i = 0; i < iBeforeNum; i++)
        {
            screenSV[i] = videoplayScreens[i].videoplayGroupSV;
        }
        return screenSV;
    }

    public SurfaceView getScreenSurfaceView(int iIndex)
    {
        if(iIndex < 0 || iIndex > 16)
        {
            L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return null;
        }
        return videoplayScreens[iIndex].videoplayGroupSV;
    }

    /***
     * 当前显示界面
     */
    public SurfaceView getCurSurfaceView()
    {
        return videoplayScreens[iIndexNum].videoplayGroupSV;
    }

    /***
     * 当前显示界面的播放状态
     */
    public int getVideoplayOnline()
    {
        return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }

    /**
     * No range check here, so the index must be 0 to 15.
     */
    public int getVideoplayOnline(int iIndex)
    {
        return videoplayScreens[iIndex].typeVideoplayOnline;
    }

    /***
     * 当前显示界面的编号
     */
    public int getCurSelectScreenNum()
    {
        return iIndexNum;
    }

    /***
     * 改变全屏scrren播放状态
     *
     * @param isFullFlag 当前是否是全屏或小窗口
     */
    public void changeFullScreenImg(boolean isFullFlag)
    {

        // true sets the 24 dp full-screen image and false the 30 dp enter image; only size and
        // drawable change, not visibility.
        if(isFullFlag == true)
        {
            ViewGroup.LayoutParams videoplaylevJoyLP = videoplaylevitationIV[0].getLayoutParams();
            videoplaylevJoyLP.width = DensityUtil.dip2px(context, 24);
            videoplaylevJoyLP.height = DensityUtil.dip2px(context, 24);
            videoplaylevitationIV[0].setLayoutParams(videoplaylevJoyLP);
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
        }
        else
        {
            ViewGroup.LayoutParams videoplaylevJoyLP = videoplaylevitationIV[0].getLayoutParams();
            videoplaylevJoyLP.width = DensityUtil.dip2px(context, 30);
            videoplaylevJoyLP.height = DensityUtil.dip2px(context, 30);
            videoplaylevitationIV[0].setLayoutParams(videoplaylevJoyLP);
            videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
        }
    }

    /***
     * 该方法被调用后，全屏悬浮按钮常驻显示
     */
    public void changeFullScreenLevitation(boolean isFullFlag)
    {
        // Cancelling the auto-hide timer keeps the button up. It is placed top right, 30 dp plus
        // 10 px in from the right edge, e.g. x = 1080 - 90 - 10 = 980 at 3x density.
        if(isFullFlag == true)
        {
            if(levitationBtnTimer != null)
            {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
            videoplaylevitationIV[0].setX(iScreenWidth - DensityUtil.dip2px(context, 30) - 10);
            videoplaylevitationIV[0].setY(10);
            videoplaylevitationIV[0].bringToFront();
        }
        else
        {
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    /**
     * 设置横屏色彩调节状态
     *
     * @param isLandColoAdjust
     */
    public void setColorAdjustStatus(boolean isLandColoAdjust)
    {
        this.isLandColorAdjust = isLandColoAdjust;
    }

    /***
     * 显示窗口设置
     *
     * @param iNum 需要显示窗口数
     */
    public void setScreenNum(int iNum)
    {
        // 由于显示数量是分横竖输入的，所以需要检查合法性
        if(iNum <= 0 || iNum > 16)
        {
            return;
        }
        // Clears backgrounds left on surfaces by dragging, then persists the count so
        // setScreenViewLayout can restore it later.
        clearSurfViewColor();
        AppVersionInfoUtils.saveScreenNum(context, iNum);
        // Selection from before any reset; the window in this slot supplies the position saved
        // into poistionxy.
        int beforeIndexNum = iIndexNum;
        //单个视频隐藏
        if(iScreenNum != 1)
        {
            // iBeforeNum only follows multi-window counts, so leaving single mode can return to
            // the last grid; e.g. going from 9 to 1 keeps 9, and a later double tap restores 9.
            iBeforeNum = iScreenNum;
        }
        //窗口的数量设置
        iScreenNum = iNum;
        // x is the first slot laid out: the selected slot in single mode, otherwise 0.
        int x = 0;
        // In single mode every other window is hidden and moved back to 0,0, and the loop below
        // lays out only slot x.
        if(iNum == 1)
        {
            x = iIndexNum;
            for(int i = 0; i < 16; i++)
            {
                if(x != i)
                {
                    videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                    videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            //双击放大隐藏
            if(iNum <= iIndexNum)
            {
                // If the selected slot falls outside a smaller grid, selection returns to slot 0;
                // e.g. slot 6 is reset when switching from 9 windows to 4.
                iIndexNum = 0;
            }
            //清楚其他选择框窗口
            for(int i = iNum; i < 16; i++)
            {
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
            }
        }
        //适配PTZ全屏
        if(isOpenPTZ == true)
        {
            // closedPtz clears isOpenPTZ first and then calls setScreenNum with the count saved
            // when PTZ opened; after that, this call continues with iNum.
            closedPtz();
        }
        //开根
        int root = (int)Math.sqrt(iNum);
        //根据窗口的数量调整大小，进行布局
        int windownWidth = iScreenWidth / root;
        // Cells come from the square root of the count, e.g. 4 windows on 1080x720 give root 2 and
        // 540x360 cells.
        int windownHeight = iScreenHight / root;
        // Each slot goes to column index % root and row index / root, offset by 1 px and drawn 2
        // px smaller than its cell. E.g. slot 5 of 9 on 1080x720 is column 2, row 1, placed at
        // (721, 241) with size 358x238.
        for(int i = x; i < iNum + x; i++)
        {
            int iIndex = i - x;
            int iPositionX = iIndex % root;
            int iPositionY = iIndex / root;
            float fX = (iPositionX * windownWidth) + 1;
            float fY = (iPositionY * windownHeight) + 1;
            //单个视频放大
            videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
            // Saves the previously selected window's new position as the drag origin for the next
            // exchangeView.
            if(i == beforeIndexNum)
            {
                //选择框的位置
                poistionxy[0] = (int)fX;
                poistionxy[1] = (int)fY;
            }
            //窗口的位置
            ViewGroup.LayoutParams comptVideoPlayRL = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
            comptVideoPlayRL.width = windownWidth - 2;
            comptVideoPlayRL.height = windownHeight - 2;
            videoplayScreens[i].videoPlayRelativeLayout.setX(fX);
            videoplayScreens[i].videoPlayRelativeLayout.setY(fY);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(comptVideoPlayRL);
            //绑定添加控件
            ViewGroup.LayoutParams comptRelativeLayoutLp1 = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
            comptRelativeLayoutLp1.width = LayoutParams.MATCH_PARENT;
            comptRelativeLayoutLp1.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].relativeLayoutGroup.setLayoutParams(comptRelativeLayoutLp1);
            //channelTV
            ViewGroup.LayoutParams comptLinearLayoutGroupLP = videoplayScreens[i].linearLayoutGroup.getLayoutParams();
            comptLinearLayoutGroupLP.width = LayoutParams.MATCH_PARENT;
            comptLinearLayoutGroupLP.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].linearLayoutGroup.setLayoutParams(comptLinearLayoutGroupLP);
            //ChannelText
            ViewGroup.LayoutParams comptChannelTextLP = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
            comptChannelTextLP.width = LayoutParams.MATCH_PARENT;
            comptChannelTextLP.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(comptChannelTextLP);
            videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
            //窗口上的text
            int iChannelTextSize = DensityUtil.dip2px(context, 4);
            videoplayScreens[i].channelTV.setTextSize(iChannelTextSize);
            videoplayScreens[i].channelTV.setX(0);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].channelTV.setY(0);
            videoplayScreens[i].channelTV.setSingleLine(true);
            //窗口显示画面显示的视频
            videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams videoplayLP = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
            videoplayLP.width = LayoutParams.MATCH_PARENT;
            videoplayLP.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].videoplayGroupSV.setLayoutParams(videoplayLP);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            //显示模式下，窗口数量为1手势识别
            if(this.iScreenNum == 1)
            {
                // A new pinch detector is bound to the single visible slot each time single mode
                // is laid out; onTouch only uses it while iScreenNum is 1.
                mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(),
                                                                 new ScaleGestureListener(i));
            }
            ViewGroup.LayoutParams textGroupTVLP = videoplayScreens[i].textGroupTV.getLayoutParams();
            textGroupTVLP.width = LayoutParams.WRAP_CONTENT;
            textGroupTVLP.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].textGroupTV.setLayoutParams(textGroupTVLP);
            int iFailTextSize = DensityUtil.dip2px(context, 4);
            videoplayScreens[i].textGroupTV.setTextSize(iFailTextSize);
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams flowTVLP = videoplayScreens[i].flowTV.getLayoutParams();
            flowTVLP.width = LayoutParams.MATCH_PARENT;
            flowTVLP.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].flowTV.setLayoutParams(flowTVLP);
            videoplayScreens[i].flowTV.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            videoplayScreens[i].flowTV.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
            videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            // 背景
            videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            // For each grid size the flow text shrinks (15, 15, 12, 10) and the alarm overlay is
            // resized. When the controller's play status for the selected slot says it is not
            // playing, the rest of the iteration is skipped, including the record and replay icon
            // setup.
            if(iScreenNum == 1)
            {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                //单个摄像机，未播放时不显示
                Map<Integer, PlayStatus> mapPlayStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if(mapPlayStatus != null)
                {
                    if(mapPlayStatus.get(iIndexNum) != null)
                    {
                        boolean isPlay = mapPlayStatus.get(iIndexNum).isPlay();
                        if(!isPlay)
                        {
                            continue;
                        }
                    }
                }
            }
            else if(iScreenNum == 4)
            {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> mapPlayStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if(mapPlayStatus != null)
                {
                    if(mapPlayStatus.get(iIndexNum) != null)
                    {
                        boolean isPlay = mapPlayStatus.get(iIndexNum).isPlay();
                        if(!isPlay)
                        {
                            continue;
                        }
                    }
                }
            }
            else if(iScreenNum == 9)
            {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(12);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> mapPlayStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if(mapPlayStatus != null)
                {
                    if(mapPlayStatus.get(iIndexNum) != null)
                    {
                        boolean isPlay = mapPlayStatus.get(iIndexNum).isPlay();
                        if(!isPlay)
                        {
                            continue;
                        }
                    }
                }
            }
            else if(iScreenNum == 16)
            {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(10);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> mapPlayStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if(mapPlayStatus != null)
                {
                    if(mapPlayStatus.get(iIndexNum) != null)
                    {
                        boolean isPlay = mapPlayStatus.get(iIndexNum).isPlay();
                        if(!isPlay)
                        {
                            continue;
                        }
                    }
                }
            }
            else if(ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context))
            {
                videoplayScreens[i].flowTV.setTextSize(200);
            }
            // The record icon is 15 dp square and the replay icon 30 dp; both keep the visibility
            // set by setRecordStatus and setReplayStatus.
            ViewGroup.LayoutParams recordGroupImgLP = videoplayScreens[i].recordGroupImg.getLayoutParams();
            recordGroupImgLP.width = recordGroupImgLP.height = DensityUtil.dip2px(context, 15);
            videoplayScreens[i].recordGroupImg.setLayoutParams(recordGroupImgLP);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
            ViewGroup.LayoutParams replayImgLP = videoplayScreens[i].replayImg.getLayoutParams();
            replayImgLP.width = DensityUtil.dip2px(context, 30);
            replayImgLP.height = DensityUtil.dip2px(context, 30);
            videoplayScreens[i].replayImg.setLayoutParams(replayImgLP);
            videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);
        }
        // 显示当前选择
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
        //重置悬浮按钮层级
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
        {
            // In portrait the floating button is shown again with a fresh auto-hide timer and
            // raised above the windows just laid out.
            hideLevitation();
            showLevitationBtn();
            topLevitation();
        }
    }

    /**
     * 获取当前显示窗口数
     *
     * @return 当前显示窗口数
     */
    public int getScreenCount()
    {
        return iScreenNum;
    }

    /**
     * 设置当前选择的窗口编号
     *
     * @param iNum
     */
    public void setIndextNum(int iNum)
    {
        // Does no range check and no highlight change; onClickNumSreccn both selects and redraws
        // the highlight.
        iIndexNum = iNum;
    }

    /***
     * 设置选中的窗口
     *
     * @param iNum 选中的窗口编号
     */
    public void onClickNumSreccn(int iNum)
    {
        // Only indexes of visible windows are accepted. Each visible window gets the normal or
        // selected background, and iIndexNum follows the chosen one.
        if(iNum < 0 || iNum >= iScreenNum)
        {
            return;
        }
        // 高亮选中
        for(int i = 0; i < this.iScreenNum; i++)
        {
            if(i != iNum)
            { videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal); }
            else
            {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                iIndexNum = i;
            }
        }
    }

    /**
     * 视频播放类设置界面状态
     *
     * @param iScreenNum
     * @param iStatus
     */
    public void setPlayStatus(int iScreenNum, int iStatus, String errorMsg)
    {
        // -1 reports a failed stop with a long toast and changes nothing else.
        if(iScreenNum == -1)
        {
            T.showLong(context,
                       getResources().getString(R.string.device_videoplay_stop_play_failed));
            return;
        }
        // Status 5 is never stored, and 0 or 1 do not overwrite a window already at 7; any other
        // value is stored. E.g. current 7 with new 1 keeps 7, while current 2 with new 1 stores 1.
        // The message text is set in every case.
        if(iStatus != 5
                && ((iStatus != 0 && iStatus != 1)
                || videoplayScreens[iScreenNum].typeVideoplayOnline != 7))
        {
            videoplayScreens[iScreenNum].typeVideoplayOnline = iStatus;
        }
        videoplayScreens[iScreenNum].textGroupTV.setText(errorMsg);
    }

    /***
     * 视频拖动移动重置状态
     */
    public void setPlayStatusForOnMoveUp(int iScreenNum, int iStatus, String errorMsg)
    {
        // Unlike setPlayStatus, this stores any status without conditions.
        videoplayScreens[iScreenNum].typeVideoplayOnline = iStatus;
        videoplayScreens[iScreenNum].textGroupTV.setText(errorMsg);
    }

    /***
     * 设置窗口channel名字
     *
     * @param iScreenNum
     * @param text
     */
    public void setChannelText(int iScreenNum, String text)
    {
        videoplayScreens[iScreenNum].channelTV.setText(text);
    }

    /***
     * 流量
     *
     * @param iScreenNum
     * @param flow
     */
    public void showFlow(int iScreenNum, String flow)
    {
        // Only windows at status 1 or 2 show the text.
        if(iScreenNum < 0 || iScreenNum > 16)
        { return; }
        if(videoplayScreens[iScreenNum].typeVideoplayOnline == 2
                || videoplayScreens[iScreenNum].typeVideoplayOnline == 1)
        { videoplayScreens[iScreenNum].flowTV.setText(flow); }
        //停止播放后，显示为空
        else
        { videoplayScreens[iScreenNum].flowTV.setText(""); }
    }

    /**
     * 显示页码
     *
     * @param showPage 是否要出现
     * @param page     传入数据
     */
    public void showPageVisiable(final boolean showPage, final String page)
    {
        // A new request cancels the pending hide, so the label stays 5000 ms after the latest
        // call. The timer thread posts the hide to the UI thread through the Activity.
        if(showPage == true)
        {
            final int iDelayGone = PAGE_GONE;
            if(pageShowTimer != null)
            {
                pageShowTimer.cancel();
                pageShowTimer = null;
            }
            showPageView(page);
            pageShowTimer = new Timer();
            pageShowTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    ((Activity)context).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hiddenPageView();
                            if(pageShowTimer != null)
                            {
                                pageShowTimer.cancel();
                                pageShowTimer = null;
                            }
                        }
                    });
                }
            }, iDelayGone);
        }
        else
        { hiddenPageView(); }
    }

    /**
     * 显示xt的预警状态
     */
    public void showXTAlarmView(int iScreenNum, int iScreenSize)
    {
        // Reuses an existing alarm view by showing and raising it. The first call creates one and
        // passes it to changeXTAlarmView, which sizes it for iScreenSize and adds it to the
        // window.
        if(videoplayScreens[iScreenNum].smartCameraAlarmView != null)
        {
            videoplayScreens[iScreenNum].smartCameraAlarmView.setVisibility(View.VISIBLE);
            videoplayScreens[iScreenNum].smartCameraAlarmView.bringToFront();
        }
        else
        {
            videoplayScreens[iScreenNum].smartCameraAlarmView = new SmartCameraAlarmView(context);
            changeXTAlarmView(iScreenNum, iScreenSize, videoplayScreens[iScreenNum].smartCameraAlarmView);
        }
    }

    /**
     * Uses INVISIBLE, so the view keeps its place in the window's layout.
     */
    public void hideXTAlarmView(int iScreenNum)
    {
        if(videoplayScreens[iScreenNum].smartCameraAlarmView != null)
        { videoplayScreens[iScreenNum].smartCameraAlarmView.setVisibility(INVISIBLE); }
    }

    public void updateXTAlarmTime(int iScreenNum, int iSecond)
    {
        if(videoplayScreens[iScreenNum].smartCameraAlarmView != null)
        { videoplayScreens[iScreenNum].smartCameraAlarmView.setSecondsTxt("" + iSecond); }
    }

    /**
     * @param index    窗口编号
     * @param iIndex   当前显示界面数
     * @param alarmLly 显示图片和文本的文本控件
     */
    public void changeXTAlarmView(int index, int iIndex, SmartCameraAlarmView alarmLly)
    {
        // Returns at once for windows that never showed an alarm, which lets setScreenNum call
        // this for every slot.
        if(alarmLly == null)
        { return; }
        // Params are created only once; later calls edit the existing objects in place.
        if(alarmLly.getLayoutParams() == null)
        { alarmLly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                 LayoutParams.WRAP_CONTENT)); }
        alarmLly.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Sizes depend on the grid count. 1 and 4 use 12 sp text, a 14 dp icon and a 92x26 dp box,
        // with 24 or 20 dp top padding. 9 and 16 use 8 sp text, a 12 dp icon, a 64x18 dp box and
        // 12 dp padding. Other counts keep the previous sizes.
        if(iIndex == 1)
        {
            alarmLly.getSmartCameraAlarmTxt().setTextSize(12);
            alarmLly.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams alarmImgLLP = alarmLly.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLLP == null)
            {
                alarmImgLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 14),
                        DensityUtil.dip2px(context, 14));
                alarmLly.getSmartCameraAlarmImg().setLayoutParams(alarmImgLLP);
            }
            else
            {
                alarmImgLLP.width = DensityUtil.dip2px(context, 14);
                alarmImgLLP.height = DensityUtil.dip2px(context, 14);
            }
            ViewGroup.LayoutParams alarmLayoutLLP = alarmLly.getSmartCameraAlarmRL().getLayoutParams();
            if(alarmLayoutLLP == null)
            {
                alarmLayoutLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 92),
                        DensityUtil.dip2px(context, 26));
                alarmLly.getSmartCameraAlarmRL().setLayoutParams(alarmLayoutLLP);
            }
            else
            {
                alarmLayoutLLP.width = DensityUtil.dip2px(context, 92);
                alarmLayoutLLP.height = DensityUtil.dip2px(context, 26);
            }
            alarmLly.setPadding(0, DensityUtil.dip2px(context, 24), 0, 0);
        }
        else if(iIndex == 4)
        {
            alarmLly.getSmartCameraAlarmTxt().setTextSize(12);
            alarmLly.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams alarmImgLLP = alarmLly.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLLP == null)
            {
                alarmImgLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 14),
                        DensityUtil.dip2px(context, 14));
                alarmLly.getSmartCameraAlarmImg().setLayoutParams(alarmImgLLP);
            }
            else
            {
                alarmImgLLP.width = DensityUtil.dip2px(context, 14);
                alarmImgLLP.height = DensityUtil.dip2px(context, 14);
            }
            ViewGroup.LayoutParams alarmLayoutLLP = alarmLly.getSmartCameraAlarmRL().getLayoutParams();
            if(alarmLayoutLLP == null)
            {
                alarmLayoutLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 92),
                        DensityUtil.dip2px(context, 26));
                alarmLly.getSmartCameraAlarmRL().setLayoutParams(alarmLayoutLLP);
            }
            else
            {
                alarmLayoutLLP.width = DensityUtil.dip2px(context, 92);
                alarmLayoutLLP.height = DensityUtil.dip2px(context, 26);
            }
            alarmLly.setPadding(0, DensityUtil.dip2px(context, 20), 0, 0);
        }
        else if(iIndex == 9)
        {
            alarmLly.getSmartCameraAlarmTxt().setTextSize(8);
            alarmLly.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams alarmImgLLP = alarmLly.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLLP == null)
            {
                alarmImgLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 12),
                        DensityUtil.dip2px(context, 12));
                alarmLly.getSmartCameraAlarmImg().setLayoutParams(alarmImgLLP);
            }
            else
            {
                alarmImgLLP.width = DensityUtil.dip2px(context, 12);
                alarmImgLLP.height = DensityUtil.dip2px(context, 12);
            }
            ViewGroup.LayoutParams alarmLayoutLLP = alarmLly.getSmartCameraAlarmRL().getLayoutParams();
            if(alarmLayoutLLP == null)
            {
                alarmLayoutLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 64),
                        DensityUtil.dip2px(context, 18));
                alarmLly.getSmartCameraAlarmRL().setLayoutParams(alarmLayoutLLP);
            }
            else
            {
                alarmLayoutLLP.width = DensityUtil.dip2px(context, 64);
                alarmLayoutLLP.height = DensityUtil.dip2px(context, 18);
            }
            alarmLly.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
        }
        else if(iIndex == 16)
        {
            alarmLly.getSmartCameraAlarmTxt().setTextSize(8);
            alarmLly.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams alarmImgLLP = alarmLly.getSmartCameraAlarmImg().getLayoutParams();
            if(alarmImgLLP == null)
            {
                alarmImgLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 12),
                        DensityUtil.dip2px(context, 12));
                alarmLly.getSmartCameraAlarmImg().setLayoutParams(alarmImgLLP);
            }
            else
            {
                alarmImgLLP.width = DensityUtil.dip2px(context, 12);
                alarmImgLLP.height = DensityUtil.dip2px(context, 12);
            }
            ViewGroup.LayoutParams alarmLayoutLLP = alarmLly.getSmartCameraAlarmRL().getLayoutParams();
            if(alarmLayoutLLP == null)
            {
                alarmLayoutLLP = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 64),
                        DensityUtil.dip2px(context, 18));
                alarmLly.getSmartCameraAlarmRL().setLayoutParams(alarmLayoutLLP);
            }
            else
            {
                alarmLayoutLLP.width = DensityUtil.dip2px(context, 64);
                alarmLayoutLLP.height = DensityUtil.dip2px(context, 18);
            }
            alarmLly.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
        }
        // Removing before adding means repeated calls keep one copy in this window and leave it as
        // the last child, drawn above the video.
        videoplayScreens[index].videoPlayRelativeLayout.removeView(alarmLly);
        videoplayScreens[index].videoPlayRelativeLayout.addView(alarmLly);
    }

    /**
     * 显示页码
     *
     * @param page
     */
    private void showPageView(String page)
    {
        // Re-adding pageTV each time makes it the container's last child, so it draws above the
        // windows; hiddenPageView removes it again.
        if(videoWindownAL == null || pageTV == null)
        {
            L.e("videoWindownAL == null || pageTV == null");
            return;
        }
        // A null page reuses pageText, and the text used is remembered for the next null call.
        page = page == null ? pageText : page;
        pageText = page;
        videoWindownAL.removeView(pageTV);
        videoWindownAL.addView(pageTV);
        int margin = DensityUtil.dip2px(context, 4);
        ViewGroup.LayoutParams pageLP = pageTV.getLayoutParams();
        pageLP.width = iScreenWidth;
        pageLP.height = iScreenHight;
        // Portrait puts the label at six sevenths of the height less 4 dp, e.g. y = 600 - 12 = 588
        // for 700 px at 3x density. It shifts left of centre by 30 px when the last grid had 16
        // windows, otherwise by 15 px. Landscape puts it 70 dp above the bottom and 30 px left of
        // centre.
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
        {
            pageTV.setY(iScreenHight * 6 / 7 - margin);
            if(iBeforeNum == 16)
            {
                pageTV.setX(iScreenWidth / 2 - 30);
            }
            else
            {
                pageTV.setX(iScreenWidth / 2 - 15);
            }
        }
        else
        {
            int margin1 = DensityUtil.dip2px(context, 70);
            pageTV.setY(iScreenHight - margin1);
            pageTV.setX(iScreenWidth / 2 - 30);
        }
        pageTV.setVisibility(View.VISIBLE);
        pageTV.setText(page);
        pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
        pageTV.setTextSize(15);
    }

    public void hiddenPageView()
    {
        if(videoWindownAL == null || pageTV == null)
        {
            L.e("videoWindownAL == null || pageTV == null");
            return;
        }
        pageTV.setVisibility(View.GONE);
        videoWindownAL.removeView(pageTV);
    }

    public int getBeforeScreenNum()
    {
        return iBeforeNum;
    }

    /***
     * 设置播放录制状态
     */
    public void setRecordStatus(Boolean isRecord, int iScreenNum)
    {

        // null leaves the icon as it is.
        if(isRecord == null)
        { return; }
        if(isRecord == true)
        { videoplayScreens[iScreenNum].recordGroupImg.setVisibility(View.VISIBLE); }
        else
        { videoplayScreens[iScreenNum].recordGroupImg.setVisibility(View.GONE); }
    }

    /***
     * 监听
     */
    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch(viewId)
        {
            // Full-screen: the delegate switches first, then the button is hidden, colour adjust
            // is cleared, PTZ is closed and the grid is redrawn with the current count.
            case FULL_SCREEN:
                delegate.onClickFullScreen();
                hideLevitation();
                if(isLandColorAdjust == true)
                { isLandColorAdjust = !isLandColorAdjust; }
                closedPtz();
                setScreenNum(iScreenNum);
                break;
            //播放解码列表
            case HARDWARE_DECODE:
                // Both branches flip isHardWare and report the new value.
                if(isHardWare == true)
                {
                    isHardWare = !isHardWare;
                    //派除当前触发点击悬浮按钮的接口
                    delegate.onClickHardwareDecode(isHardWare);
                }
                else
                {
                    //派除当前触发点击悬浮按钮的接口
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                }
                break;
            default:
                break;
        }
    }

    //全屏
    public void setFullScreenState()
    {
        //派除当前触发点击悬浮按钮的接口
        delegate.onClickFullScreen();
        // Same steps as the full-screen button in onClick, for callers that have no click.
        hideLevitation();
        if(isLandColorAdjust == true)
        { isLandColorAdjust = !isLandColorAdjust; }
        closedPtz();
        setScreenNum(iScreenNum);
    }

    public void PTZControl()
    {
        // PTZ only opens on a window at status 2 whose index the delegate authorises; otherwise
        // the call does nothing.
        if(videoplayScreens[iIndexNum].typeVideoplayOnline != 2)
        { return; }
        //检查是否有控制PTZ权限
        if(!delegate.getPTZAuth(iIndexNum))
        { return; }
        // The count is saved only when opening, so closedPtz returns to the grid shown before PTZ.
        if(isOpenPTZ == false)
        { iPTZBeforeNum = iScreenNum; }
        // Switches to single mode on the selected window first, then reports the new count to the
        // delegate.
        if(iScreenNum != 1)
        {
            setScreenNum(1);
            delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(), true);
        }
        if(isOpenPTZ == false)
        {
            //垂直方向打开PTZ
            if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
            {
                // Portrait adds the PTZ view as the last child, above everything, and hides the
                // floating button.
                delegate.showPtzView();
                videoWindownAL.removeView(ptzControlView);
                videoWindownAL.addView(ptzControlView);
                ViewGroup.LayoutParams comptPTZLP = ptzControlView.getLayoutParams();
                comptPTZLP.width = iScreenWidth;
                comptPTZLP.height = iScreenHight;
                ptzControlView.setLayoutParams(comptPTZLP);
                ptzControlView.setVisibility(VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                hideLevitation();
                delegate.setPTZIsOpen(isOpenPTZ);
            }
            else
            {
                videoWindownAL.removeView(ptzControlView);
                // Landscape inserts the view two places before the end, so the last two children
                // in the container stay above the PTZ view.
                videoWindownAL.addView(ptzControlView, videoWindownAL.getChildCount() - 2);
                ViewGroup.LayoutParams comptPTZLP = ptzControlView.getLayoutParams();
                comptPTZLP.width = iScreenWidth;
                comptPTZLP.height = iScreenHight;
                ptzControlView.setLayoutParams(comptPTZLP);
                ptzControlView.setVisibility(VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                delegate.setPTZIsOpen(isOpenPTZ);
            }
        }
        else
        {
            // A second call closes PTZ and also tells the controller to close the rocker view.
            closedPtz();
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }
    }

    private void close3DView()
    {
        // The flag is cleared before the null check, so the state is reset even when no view was
        // ever created.
        isShow3DView = false;
        if(device3DView != null)
        {
            videoWindownAL.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    public void closedPtz()
    {
        // Does nothing unless PTZ is open. Otherwise the overlays are removed, the closed state is
        // reported, and the saved count is restored and reported. The page label is then hidden
        // unless the restored layout is a single window.
        if(!isOpenPTZ)
        { return; }
        close3DView();
        ptzControlView.hidePTZControlView();
        ptzControlView.setVisibility(View.GONE);
        videoWindownAL.removeView(ptzControlView);
        ptzRockerControlView.hidePTZControlView();
        ptzRockerControlView.setVisibility(View.GONE);
        videoWindownAL.removeView(ptzRockerControlView);
        isOpenPTZ = false;
        delegate.setPTZIsOpen(isOpenPTZ);
        delegate.hidePtzView();
        hideLevitation();
        setScreenNum(iPTZBeforeNum);
        delegate.onDoubleClickScreenView(iPTZBeforeNum, getCurSelectScreenNum(), true);
        if(iPTZBeforeNum != 1)
        { hiddenPageView(); }
    }

    public void setPTZScreenNum()
    {
        // Lets callers change which count closedPtz will restore.
        iPTZBeforeNum = iScreenNum;
    }

    /***
     * 监听触摸
     */
    @Override
    public boolean onTouch(View touchView, MotionEvent event)
    {
        // isFly is never changed, so every up event resets isDoubleFinger to false.
        boolean isFly = false;
        //A.请求父viewgroup不要拦截事件；
        getParent().requestDisallowInterceptTouchEvent(true);
        //isDoubleClick
        isDoubleClick(touchView);
        // Pinch input is fed only in single mode, on a status-2 window, with colour adjust off;
        // the detector stays null until the first single-window layout.
        if(mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && isLandColorAdjust == false)
        { mScaleGestureDetector.onTouchEvent(event); }
        // In grid mode the touched window's position is kept, so a later double tap in single mode
        // can use it as the drag origin.
        if(iScreenNum != 1)
        {
            //移动点
            iBeforePoistionx = (int)touchView.getX();
            iBeforePoistiony = (int)touchView.getY();
        }
        // A handled double tap ends processing here; single taps and long presses return false and
        // fall through.
        if(doubleTouchGD.onTouchEvent(event))
        { return true; }
        int action = event.getAction(), xSurWindow, ySurWindow, xSurScreen, ySurScreen;
        xSurWindow = (int)event.getX();
        ySurWindow = (int)event.getY();
        xSurScreen = videoPlayPosition[0];
        ySurScreen = videoPlayPosition[1];
        // In single mode nothing moves until onLongPress sets isLongPress, so plain taps and
        // swipes stop here, and isDoubleClick is cleared as well.
        if(isLongPress == false && iScreenNum == 1)
        {
            isDoubleClick = false;
            return true;
        }
        switch(action)
        {
            // 第一个点落在屏幕上
            case MotionEvent.ACTION_DOWN:
                // Selects and raises the window, then stores its position and the raw and local
                // touch points as the drag origin.
                showMoveView(touchView);
                poistionxy[0] = (int)touchView.getX();
                poistionxy[1] = (int)touchView.getY();
                xRawPosition = (int)event.getRawX();
                yRawPosition = (int)event.getRawY();
                xDownPosition = xSurWindow;
                yDownPosition = ySurWindow;
                isLongPress = false;
                break;
            // 其他点离开屏幕
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up event after a double tap is swallowed, so the layout switch is not
                // followed by a swap.
                if(isDoubleClick == true)
                {
                    isDoubleClick = false;
                    return true;
                }
                isDoubleFinger = isFly;
                showMoveView(touchView);
                // Drops the dragged window: it swaps with the window under its centre or snaps
                // back.
                exchangeView(touchView);
                moveIndex = -1;
                break;
            // 手指屏幕上移动
            case MotionEvent.ACTION_MOVE:
                if(isDoubleClick == true)
                { break; }
                else
                {
                    // Dragging is off while zoomed or after a second finger has gone down.
                    if(isOpenZoom == false && isDoubleFinger == false)
                    {
                        moveView(touchView, event, xSurScreen, ySurScreen);
                    }
                }
                break;
            // 第二个手指按在屏幕
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // Set when a second finger lands; it stays true until the next up or cancel.
                isDoubleFinger = true;
                break;
        }
        return true;
    }

    /**
     * 双击后，相同view不处理
     *
     * @param touchView 双击view
     */
    private void isDoubleClick(View touchView)
    {
        // Records whether this touch hit the same window as the previous one; onDoubleTap only
        // acts when it did.
        if(touchView.equals(doubleClickView))
        {
            isClickSameView = true;
        }
        else
        {
            isClickSameView = false;
            doubleClickView = touchView;
        }
    }

    /**
     * 放大状态下移动画面，位置限制在窗口范围内
     *
     * @param changeX x增量
     * @param changeY y增量
     */
    private void ZoomMove(int changeX, int changeY)
    {
        // Needs a surface from an earlier pinch or closeZoomBig.
        if(surfaceViewEx == null || videoWindownAL == null)
        { return; }
        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        // Without an OpenGL player there is no size cap.
        int openGLMaxSize = sw_videoPlayerByOpenGL != null ? sw_videoPlayerByOpenGL.getOpenGLMaxSize() : Integer.MAX_VALUE;
        // right and bottom are the most negative offsets that still keep the surface covering the
        // container, using the surface size capped by the OpenGL maximum. E.g. a container 1000
        // wide with a surface 3000 wide gives right = -2000.
        int right = videoWindownAL.getLayoutParams().width - (surfaceViewEx.getWidth() > openGLMaxSize ? openGLMaxSize : surfaceViewEx.getWidth());
        int bottom = videoWindownAL.getLayoutParams().height - (surfaceViewEx.getHeight() > openGLMaxSize ? openGLMaxSize : surfaceViewEx.getHeight());
        int upX = surfaceViewEx.getX();
        int upY = surfaceViewEx.getY();
        int curX = changeX + upX;
        int curY = upY - changeY;
        // Offsets are clamped to right..0 on x and bottom..0 on y; with the numbers above, curX
        // 150 becomes 0 and -2500 becomes -2000.
        if(curX >= 0)//左侧                  增量     位置+增量 《---
        {
            curX = 0;
        }
        if(curY >= 0)
        {
            curY = 0;
        }
        if(curX <= right)//右侧         不能继续左移
        {
            curX = right;
        }
        if(curY <= bottom)
        {
            curY = bottom;
        }
        surfaceViewEx.setX(curX);
        surfaceViewEx.setY(curY);
        // The player gets the same size and the new offset, so the rendered picture follows the
        // moved surface.
        if(sw_videoPlayerByOpenGL != null)
        { sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), curX, curY); }
    }

    public void showLivitationNoClose()
    {
        // Shows the button, then cancels the auto-hide timer that showLevitationBtn just started,
        // so the button stays on screen.
        showLevitationBtn();
        if(levitationBtnTimer != null)
        {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        topLevitation();
    }

    /***
     * 显示悬浮按钮
     */
    private void showLevitationBtn()
    {
        // Any earlier timer is cancelled, so only one hide is pending at a time.
        if(levitationBtnTimer != null)
        {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        // Nothing is shown while no controller instance exists.
        if(VideoPlayViewController.getInstance() == null)
        {
            return;
        }
        //滑动点击事件
        List<Integer> videoplaylevitationIVNum = getShowLevitation();
        if(videoplaylevitationIVNum == null)
        { return; }
        // Button n goes (n+1)*24 dp plus 20 px in from the right and bottom edges, e.g. the first
        // one on 1080x1920 at 3x density sits at (988, 1828).
        for(int i = 0; i < videoplaylevitationIVNum.size(); i++)
        {
            videoplaylevitationIV[videoplaylevitationIVNum.get(i)].setVisibility(View.VISIBLE);
            videoplaylevitationIV[videoplaylevitationIVNum.get(i)].bringToFront();
            videoplaylevitationIV[videoplaylevitationIVNum.get(i)].setX(iScreenWidth - DensityUtil.dip2px(context,
                                                                                                          (i + 1)
                                                                                                                  * 24) - 20);
            videoplaylevitationIV[videoplaylevitationIVNum.get(i)].setY(iScreenHight - DensityUtil.dip2px(context,
                                                                                                          (i + 1)
                                                                                                                  * 24) - 20);
        }
        // Hides the buttons after DELAY_GONE, 3000 ms, posting the hide to the UI thread through
        // the Activity context.
        levitationBtnTimer = new Timer();
        levitationBtnTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                ((Activity)context).runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        hideLevitation();
                        if(levitationBtnTimer != null)
                        {
                            levitationBtnTimer.cancel();
                            levitationBtnTimer = null;
                        }
                    }
                });
            }
        }, DELAY_GONE);
    }

    /***
     * 隐藏悬浮按钮
     */
    public void hideLevitation()
    {
        if(videoplaylevitationIV[0].getVisibility() != View.GONE)
        { videoplaylevitationIV[0].setVisibility(View.GONE); }
    }

    /***
     * 显示悬浮按钮
     */
    public void showLevitation()
    {
        if(videoplaylevitationIV[0].getVisibility() != View.VISIBLE)
        { videoplaylevitationIV[0].setVisibility(View.VISIBLE); }
    }

    public void topLevitation()
    {
        // Raises the first listed button above its sibling views.
        if(VideoPlayViewController.getInstance() == null)
        {
            List<Integer> videoplaylevitationIVNum = getShowLevitation();
            videoplaylevitationIV[videoplaylevitationIVNum.get(0)].bringToFront();
            return;
        }
        List<Integer> videoplaylevitationIVNum = getShowLevitation();
        if(videoplaylevitationIVNum == null || videoplaylevitationIVNum.size() == 0)
        { return; }
        // Checks the array bound before raising.
        if (videoplaylevitationIV.length > videoplaylevitationIVNum.get(0)) {
            videoplaylevitationIV[videoplaylevitationIVNum.get(0)].bringToFront();
        }
    }

    /***
     * 当前界面有多少按钮要显示
     */
    public List<Integer> getShowLevitation()
    {
        List<Integer> levitationList = new ArrayList<>();
        // Index 0 is listed in portrait even while the button is hidden, which is how
        // showLevitationBtn makes it visible; in landscape it is listed only if already visible.
        boolean isVertical = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
        if((isVertical || videoplaylevitationIV[0].getVisibility() == View.VISIBLE))
        {
            levitationList.add(0);
        }
        return levitationList;
    }

    public List<Integer> getRockerShowLevitation()
    {
        // Empty unless in single mode on a status-2 window; then the list is [0], or [0, 1] in
        // landscape.
        List<Integer> levitationList = new ArrayList<>();
        //清晰度按钮  0
        if(iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2)
        {
            levitationList.add(0);
            //云台摇杆    1
            if(ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext()))
            {
                levitationList.add(1);
            }
        }
        return levitationList;
    }

    /**
     * 交换view为初始位置
     *
     * @param moveView
     */
    public void exchangeView(View moveView)
    {

        // 移动view的中点
        int xCenter = (int)moveView.getX() + moveView.getWidth() / 2;
        // The drop target is decided from the dragged window's centre, not the finger position.
        int yCenter = (int)moveView.getY() + moveView.getHeight() / 2;
        int top = 0;
        int judgeHight = DensityUtil.dip2px(context, 20);
        int iGetDistance = 0;
        // In landscape the top 20 dp of the container is the drop-out zone; in portrait top stays
        // 0, so only a centre at or above the container's top edge counts.
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
        { top = judgeHight; }
        // Stays -1 when the dragged view is not one of the visible windows.
        int iMoveIndex = -1;
        //选择点击的view
        for(int i = 0; i < iScreenNum + iGetDistance; i++)
        {
            if(moveView.equals(videoplayScreens[i].videoPlayRelativeLayout))
            {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                iMoveIndex = i;
            }
        }
        boolean isOnMove = true;
        // For each visible window whose bounds hold the centre, other than the dragged one: stop
        // in the top zone; otherwise swap positions, with the target taking the dragged window's
        // start point from poistionxy.
        for(int i = 0; i < iScreenNum; i++)
        {
            if(getIsInView(moveView, xCenter, yCenter, i))
            {
                //如果在上部，应该是摄像机列表
                if(yCenter <= top)
                {
                    break;
                }
                if(iMoveIndex == -1)
                {
                    showMoveView(0);
                    delegate.onMoveUpDestroy(2, iIndexNum);
                    isOnMove = false;
                    break;
                }
                //view交换位置保持一致
                moveView.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
                moveView.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
                // 当前view停留在初始view处
                videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
                videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
                // 交换数据结构，iMoveIndex初始所在位置，i当前停留的view所在位置
                if(iMoveIndex != -1)
                {
                    // Swapping the array entries keeps slot order equal to grid order. E.g. with 4
                    // windows, dropping slot 0 on slot 3 moves both windows, swaps entries 0 and
                    // 3, reports (0, 3) and selects slot 3.
                    VideoplayHolder temp = new VideoplayHolder();
                    temp = videoplayScreens[iMoveIndex];
                    videoplayScreens[iMoveIndex] = videoplayScreens[i];
                    videoplayScreens[i] = temp;
                    //触发交换事件
                    if(delegate != null)
                    { delegate.onMoveChangeScreenView(iIndexNum, i); }
                    iIndexNum = i;
                }
                isOnMove = false;
            }
        }
        //未发生交换，回到初始位置
        if(isOnMove)
        {
            moveView.setX(poistionxy[0]);
            moveView.setY(poistionxy[1]);
        }
        //如果拖动点位移到列表区
        if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0)
        {
            // Any window whose status is not 0 reports the drop: 3 when the centre ended in the
            // top zone, 2 otherwise.
            if(yCenter <= top)
            {
                delegate.onMoveUpDestroy(3, iIndexNum);
            }
            else
            {
                delegate.onMoveUpDestroy(2, iIndexNum);
            }
        }
        // Also clears the empty background that showMoveView puts on the dragged window's surface.
        clearSurfViewColor();
    }

    //清除窗口背景色
    private void clearSurfViewColor()
    {
        // Walks all 16 slots, visible or not.
        for(int i = 0; i < videoplayScreens.length; i++)
        {
            videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
        }
    }

    /**
     * 视图view移动
     *
     * @param view  移动的view
     * @param event 触摸事件
     * @param x     窗口在屏幕上的x坐标
     * @param y     窗口在屏幕上的y坐标
     */
    public void moveView(View view, MotionEvent event, int x, int y)
    {
        // startX stays 0, so the view's position comes only from the raw point, the touch offset
        // inside the window and the container's origin.
        int xRawMove, yRawMove, xCenter, yCenter, startX = 0;
        //绝对坐标方向
        xRawMove = (int)event.getRawX();
        yRawMove = (int)event.getRawY();
        // 当前view中点 + 根滑动事件方向滑动
        xCenter = (int)view.getX() + view.getWidth() / 2;
        // The centre is read before this event moves the view, so target checks use the previous
        // position.
        yCenter = (int)view.getY() + view.getHeight() / 2;
        // Movement starts once the finger is more than 3 dp from the down point on either axis.
        // The new top-left is raw point minus touch offset minus container origin, e.g. raw y 900,
        // offset 100 and origin 300 put the window at y 500. In single mode only y changes.
        if(Math.abs(xRawMove - xRawPosition) > DensityUtil.dip2px(context, 3)
                || Math.abs(yRawMove - yRawPosition) > DensityUtil.dip2px(context, 3))
        {
            //x轴移动
            if(iScreenNum != 1)
            {
                view.setX((xRawMove - xDownPosition - x) - startX);
            }
            //y轴移动
            view.setY((yRawMove - yDownPosition - y));
        }
        // Past 10 dp, windows under the centre get the drop-target background, the others get the
        // normal one, and moveIndex is found.
        if(Math.abs(xRawMove - xRawPosition) > DensityUtil.dip2px(context, 10)
                || Math.abs(yRawMove - yRawPosition) > DensityUtil.dip2px(context, 10))
        {
            for(int i = 0; i < 16; i++)
            {
                boolean isBackground = getIsInView(view, xCenter, yCenter, i);
                if(isBackground)
                { videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d); }
                else
                {
                    if(!(view.equals(videoplayScreens[i].videoPlayRelativeLayout)))
                    { videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal); }
                }
                //重置当前移动view
                if(view.equals(videoplayScreens[i].videoPlayRelativeLayout))
                {
                    moveIndex = i;
                }
            }
            // For windows whose status is not 0, every move event reports 1 while the centre is in
            // the top zone and 0 otherwise.
            if(videoplayScreens[moveIndex].typeVideoplayOnline != 0)
            {
                int judegHight = 0;
                if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
                {
                    judegHight = DensityUtil.dip2px(context, 20);
                }
                //中点移到顶部区域时视为拖出当前页面
                if(yCenter <= judegHight && moveIndex != -1)
                {
                    delegate.onMoveUpDestroy(1, moveIndex);
                }
                if(yCenter > judegHight && moveIndex != -1)
                {
                    delegate.onMoveUpDestroy(0, moveIndex);
                }
            }
        }
        // Puts the selected surface in the media overlay layer, above the other windows' plain
        // surfaces.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
    }

    /**
     * 显示移动view
     *
     * @param iIndex
     */
    public void showMoveView(int iIndex)
    {
        // Selects a window by slot and runs exchangeView on it at its own position. getIsInView
        // skips the window itself, so it swaps only if it overlaps another window, and it may
        // report status 2 to the delegate.
        View moveView = videoplayScreens[iIndex].videoPlayRelativeLayout;
        showMoveView(moveView);
        poistionxy[0] = (int)moveView.getX();
        poistionxy[1] = (int)moveView.getY();

        exchangeView(moveView);
    }

    /**
     * 显示移动的view，不移动。处理样式
     */
    public void showMoveView(View showMoveView)
    {
        // Resets every other slot's background, highlights the touched window and sets iIndexNum
        // to it; if the view is not a window, iIndexNum is left as it was. The window is then
        // raised, the floating button raised above it, and the delegate told of the selection.
        for(int i = 0; i < 16; i++)
        {
            if(!showMoveView.equals(videoplayScreens[i].videoPlayRelativeLayout))
            {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            }
            else
            {
                //未播放画面时，绘制背景
                if(videoplayScreens[i].typeVideoplayOnline != 2
                        && videoplayScreens[i].typeVideoplayOnline != 7
                        && iScreenNum != 1)
                {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
                    videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
                }
                else
                {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                }
                iIndexNum = i;
            }
        }
        showMoveView.bringToFront();
        topLevitation();
        delegate.onClickScreenView(iIndexNum);
    }

    /**
     * 点击坐标是否在view中
     *
     * @param view
     * @param x
     * @param y
     * @param iScreenSum
     * @return
     */
    public boolean getIsInView(View view, int x, int y, int iScreenSum)
    {
        boolean isDimension;
        if(view == null)
        {
            return false;
        }
        // Always false for the window itself, so a dragged window never counts as its own target.
        // Bounds are exclusive, so a centre exactly on an edge counts as outside.
        isDimension = !view.equals(videoplayScreens[iScreenSum].videoPlayRelativeLayout);
        isDimension &= x > videoplayScreens[iScreenSum].videoPlayRelativeLayout.getX();
        isDimension &= x < (videoplayScreens[iScreenSum].videoPlayRelativeLayout.getX() + videoplayScreens[iScreenSum].videoPlayRelativeLayout.getWidth());
        isDimension &= y > videoplayScreens[iScreenSum].videoPlayRelativeLayout.getY();
        isDimension &= y < (videoplayScreens[iScreenSum].videoPlayRelativeLayout.getY() + videoplayScreens[iScreenSum].videoPlayRelativeLayout.getHeight());
        return isDimension;
    }

    @Override
    public void onClickSet3DPoint(int iScreenIndex, LocationPoint[] lpArrays)
    {
        delegate.onClickSet3DPoint(iScreenIndex, lpArrays);
    }

    public void setReplayStatus(boolean isReplay, int iScreenNum)
    {
        // A visible replay icon also changes what a single tap does: onSingleTapConfirmed then
        // asks for a replay instead of toggling the controls.
        if(isReplay == true)
        { videoplayScreens[iScreenNum].replayImg.setVisibility(View.VISIBLE); }
        else
        { videoplayScreens[iScreenNum].replayImg.setVisibility(View.GONE); }
    }

    public void setDelegate(VideoScreenViewDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * 云台摇杆显示切换
     */
    @Override
    public void onTouchPTZShowLevitationBtn()
    {
        // True when the screen is taller than wide. Portrait only raises the button; landscape
        // also asks the delegate to toggle its controls.
        boolean isMobileHor = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
        if(isMobileHor)
        {
            topLevitation();
        }
        else
        {
            if(isOpenPTZ)
            { topLevitation(); }
            delegate.onClickChangeLevitationView();
        }
    }

    @Override
    public void onMoveEventPTZ(int iXLength, int iYLength)
    {
        if(delegate != null)
        {
            // Adds the selected index, so the delegate knows which window the rocker steers.
            delegate.onMoveEventPTZ(iIndexNum, iXLength, iYLength);
        }
    }

    @SuppressLint("NewApi") public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        /**
         * Slot whose surface this detector controls, fixed when setScreenNum creates the detector.
         */
        int index;

        public ScaleGestureListener(int index)
        {
            super();
            this.index = index;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Pinch is ignored while PTZ is open.
            if(isOpenPTZ == true) return false;
            // When zoom is off the base size is reset to the container size, so each new zoom
            // starts at 1x.
            if(surfaceViewEx.isOpenZoom() == false)
            {
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
            }
            // Damping: below 2x the factor is used as is. From 2x up to 4x only half the change
            // applies, e.g. 1.2 becomes 1.1. At 4x or more the factor is capped at 1, which stops
            // growth but still allows shrinking.
            float x1 = detector.getScaleFactor();
            //手指动作的焦点
            int x = (int)detector.getFocusX();
            int y = (int)detector.getFocusY();
            int x_f = Math.abs(surfaceViewEx.getX());
            int y_f = Math.abs(surfaceViewEx.getY());
            //前两倍是1：1 ，到4倍时系数为0.5
            if(scaleWidth < videoWindownAL.getLayoutParams().width * 2)
            { x1 = detector.getScaleFactor(); }
            else if(videoWindownAL.getLayoutParams().width * 2 <= scaleWidth
                    && scaleWidth < videoWindownAL.getLayoutParams().width * 4)
            {
                //考虑方向
                x1 = 1 + (detector.getScaleFactor() - 1) / 2;
            }
            else if(x1 > 1)
            { x1 = 1; }
            boolean zoomSwich = true;
            //考虑双指开合, x1在此时为系数
            int width_f = (int)(scaleWidth * x1);
            // The new size is the base size times the gesture's factor so far.
            int height_f = (int)(scaleHight * x1);
            //width_f防抖动
            if(width_f < videoWindownAL.getLayoutParams().width + 10)
            {
                // Anything less than 10 px wider than the container snaps back to 1x and turns
                // zoom off; anything past 4x is held at 4x.
                width_f = videoWindownAL.getLayoutParams().width;
                height_f = videoWindownAL.getLayoutParams().height;
                //恢复原始大小，关闭放大
                zoomSwich = false;
            }
            else if(width_f > videoWindownAL.getLayoutParams().width * 4)
            {
                width_f = videoWindownAL.getLayoutParams().width * 4;
                height_f = videoWindownAL.getLayoutParams().height * 4;
            }
            //焦点在当前surface中所占比例
            float rateX = (float)((x + x_f) * 1.0 / surfaceViewEx.getWidth());
            float rateY = (float)((y + y_f) * 1.0 / surfaceViewEx.getHeight());
            int x_point = x - (int)(width_f * rateX);
            int y_point = y - (int)(height_f * rateY);
            // Just after zooming starts from the origin, the first two events keep the surface at
            // 0,0; zoomFlag counts them until closeZoomBig resets it.
            if(x_f == 0 && y_f == 0)
            {
                if(zoomFlag < 2)
                {
                    surfaceViewEx.setX(0);
                    surfaceViewEx.setY(0);
                    zoomFlag++;
                    x_point = 0;
                    y_point = 0;
                }
                else
                {
                    surfaceViewEx.setX(x_point);
                    surfaceViewEx.setY(y_point);
                }
            }
            else
            {
                surfaceViewEx.setX(x_point);
                surfaceViewEx.setY(y_point);
            }
            surfaceViewEx.setWidth(width_f);
            surfaceViewEx.setHeight(height_f);
            surfaceViewEx.setOpenZoom(zoomSwich);
            SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if(sw_videoPlayerByOpenGL != null)
            { sw_videoPlayerByOpenGL.updateSurfaceChange(width_f, height_f, x_point, y_point); }
            // Returning false means the event is never treated as handled, so getScaleFactor keeps
            // measuring from the gesture's start. That is why the size is computed from the base
            // fixed at onScaleEnd.
            return false;
        }

        /**
         * 手势开始,取到相对应的surface
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            //取到当前view的theSurfaceEx
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(
                    videoplayScreens[index].videoplayGroupSV.getId());
            // The surface is looked up by the SurfaceView id. With no surface, or with decode type
            // 0, the gesture is declined and onScale is not called.
            if(surfaceViewEx == null) return false;
            if(surfaceViewEx.getDecodeType() == 0)
            {
                isOpenZoom = false;
                return false;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            // Applies the gesture's final factor to the base size with the same damping, except
            // that exactly 4x falls in the halved band here. The result is stored as the base for
            // the next pinch.
            float x1 = detector.getScaleFactor();
            if(scaleWidth < videoWindownAL.getLayoutParams().width * 2)
            { x1 = detector.getScaleFactor(); }
            else if(videoWindownAL.getLayoutParams().width * 2 <= scaleWidth
                    && scaleWidth <= videoWindownAL.getLayoutParams().width * 4)
            {
                //考虑方向
                x1 = 1 + (detector.getScaleFactor() - 1) / 2;
            }
            else if(x1 > 1)
            { x1 = 1; }
            scaleWidth = (int)(scaleWidth * x1);
            scaleHight = (int)(scaleHight * x1);
            //最终效果防抖动，处理
            if(scaleWidth < videoWindownAL.getLayoutParams().width + 10)
            {
                // Near 1x, the base and the player are reset to the container size at offset 0,0
                // and zoom is marked off; otherwise zoom stays on, held at 4x at most.
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
                SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
                if(sw_videoPlayerByOpenGL != null)
                {
                    sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
                }
                isOpenZoom = false;
            }
            else if(scaleWidth > videoWindownAL.getLayoutParams().width * 4)//等纵横比最大
            {
                scaleWidth = videoWindownAL.getLayoutParams().width * 4;
                scaleHight = videoWindownAL.getLayoutParams().height * 4;
                isOpenZoom = true;
            }
            else
            {
                isOpenZoom = true;
            }
        }
    }

    public boolean closeZoomBig()
    {
        // Returns true when already unzoomed or after a reset; returns false only when no surface
        // is registered for the selected window's id.
        zoomFlag = 0;
        if(isOpenZoom == false)
        { return true; }
        surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(
                videoplayScreens[iIndexNum].videoplayGroupSV.getId());
        if(surfaceViewEx == null) return false;
        isOpenZoom = false;
        int width = videoWindownAL.getLayoutParams().width;
        int height = videoWindownAL.getLayoutParams().height;
        // Puts the surface back to the container size at the origin and tells the player.
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(width);
        surfaceViewEx.setHeight(height);
        surfaceViewEx.setOpenZoom(isOpenZoom);
        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if(sw_videoPlayerByOpenGL != null)
        { sw_videoPlayerByOpenGL.updateSurfaceChange(width, height, 0, 0); }
        return true;
    }

    public void closeViedoScreen()
    {
        // Only hides the surfaces; the next setScreenNum makes the laid-out ones visible again.
        for(int i = 0; i < videoplayScreens.length; i++)
        {
            videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetAnimationEnd(int iIndex)
    {
        // Uses the same bounds as showAnimation. Removing and nulling the splash lets the next
        // showAnimation start clean.
        if(iIndex < 0 || iIndex >= 16)
        {
            return;
        }
        if(videoplayScreens[iIndex].mdlgSplashView != null)
        {
            videoplayScreens[iIndex].videoPlayRelativeLayout.removeView(videoplayScreens[iIndex].mdlgSplashView);
            videoplayScreens[iIndex].mdlgSplashView = null;
        }
    }

    public void updateSurface(int iScreenNum)
    {
        // Swaps in a fresh SurfaceView with the old id, so BusinessController lookups by id still
        // match, and the getters return the new surface from then on.
        SurfaceView comptVideoplayGroup = videoplayScreens[iScreenNum].videoplayGroupSV;
        videoplayScreens[iScreenNum].relativeLayoutGroup.removeView(videoplayScreens[iScreenNum].videoplayGroupSV);
        videoplayScreens[iScreenNum].videoplayGroupSV = new SurfaceView(context);
        videoplayScreens[iScreenNum].videoplayGroupSV.setId(comptVideoplayGroup.getId());
        videoplayScreens[iScreenNum].relativeLayoutGroup.addView(videoplayScreens[iScreenNum].videoplayGroupSV);
        // The new surface is added last, so the overlays are raised again to stay above it.
        videoplayScreens[iScreenNum].linearLayoutGroup.bringToFront();
        videoplayScreens[iScreenNum].recordGroupImg.bringToFront();
        videoplayScreens[iScreenNum].replayImg.bringToFront();
        videoplayScreens[iScreenNum].flowTV.bringToFront();
        videoplayScreens[iScreenNum].textGroupTV.bringToFront();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // Remembers the flag before passing it on, so dispatchTouchEvent knows whether a child
        // asked to block interception.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // With two or more fingers and a standing block, the parents may intercept while this
        // event is dispatched, and the block is restored afterwards; single-finger events pass
        // straight through.
        if(event.getPointerCount() > 1)
        {
            if(mIsDisallowIntercept)
            {
                getParent().requestDisallowInterceptTouchEvent(false);
                boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
                getParent().requestDisallowInterceptTouchEvent(true);
                return dispatchTouchEvent;
            }
            else
            {
                return super.dispatchTouchEvent(event);
            }
        }
        else
        {
            return super.dispatchTouchEvent(event);
        }
    }

    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            // Acts only on a second tap on the same window, with no zoom and PTZ closed.
            // isDoubleClick makes onTouch swallow the up event that follows.
            if(isClickSameView && !isOpenZoom && !isOpenPTZ)
            {
                isClickSameView = false;
                //双击触发
                if(iScreenNum == 1)
                {
                    // Back to the grid: the window position saved by onTouch in grid mode becomes
                    // the drag origin, and the restored count is what gets reported.
                    poistionxy[0] = iBeforePoistionx;
                    poistionxy[1] = iBeforePoistiony;
                    isDoubleClick = true;
                    int iBeforeScreen = iBeforeNum;
                    setScreenNum(iBeforeNum);
                    delegate.onDoubleClickScreenView(iBeforeScreen, getCurSelectScreenNum(),
                                                     true);
                }
                else
                {
                    isDoubleClick = true;
                    // Into single mode: the window will sit at 1,1, matching the 1 px offset that
                    // setScreenNum gives the first cell.
                    poistionxy[0] = 1;
                    poistionxy[1] = 1;
                    setScreenNum(1);
                    delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(),
                                                     true);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            // No long press while zoomed, since one-finger moves then pan the picture.
            if(isOpenZoom)
            { return; }
            // In single mode the press vibrates for 300 ms and records the window position so a
            // drag can snap back. In every mode the press point becomes the drag offset, and
            // isLongPress unlocks dragging in onTouch.
            if(iScreenNum == 1 && isDoubleClick == false)
            {
                //震动milliseconds毫秒
                vibrator.vibrate(300);
                poistionxy[0] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
                poistionxy[1] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
            }
            xDownPosition = (int)e.getX();
            yDownPosition = (int)e.getY();
            isLongPress = true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Flings only act in single mode while isHorTianTack is false.
            if(iScreenNum != 1)
            { return false; }
            if(isHorTianTack == true)
            { return false; }
            float m = e2.getX() - e1.getX();
            // Needs no zoom, more than 20 px of horizontal travel and more horizontal than
            // vertical speed. In landscape it also requires PTZ closed and the right panel hidden,
            // then calls onClickFullScreen. A positive velocity reports 0 and any other reports 1.
            if(!isOpenZoom && Math.abs((int)m) > 20 && Math.abs(velocityX) > Math.abs(velocityY))
            {
                if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
                {
                    if(isOpenPTZ == false && delegate.isHorRightIsShow() == false)
                    {
                        delegate.onClickFullScreen();
                    }
                    else
                    { return false; }
                }

                if(velocityX > 0)
                {
                    delegate.onMoveToLeftOrRightScreen(0);
                }
                else
                {
                    delegate.onMoveToLeftOrRightScreen(1);
                }
            }
            // Always returns false, so a fling never ends processing in onTouch.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            //如果是replay，点击refresh
            if(videoplayScreens[iIndexNum].replayImg.getVisibility() == View.VISIBLE)
            {
                delegate.onClickReplay(iIndexNum);
            }
            else
            {
                // Portrait shows the floating button unless PTZ is open; landscape asks the
                // delegate to toggle its control view. In single mode both paths re-show the page
                // label for 5000 ms.
                if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
                {
                    if(!isOpenPTZ)
                    {
                        showLevitationBtn();
                        if(iScreenNum == 1)
                        { showPageVisiable(true, pageText); }
                    }
                }
                else
                {
                    delegate.onClickChangeLevitationView();
                    if(iScreenNum == 1)
                    { showPageVisiable(true, pageText); }
                }
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // A one-finger scroll pans the zoomed picture, with the distances negated before
            // ZoomMove.
            if(isDoubleFinger == false)
            {
                if(isOpenZoom)
                {
                    //改为进图样式
                    int movex = (int)distanceX;
                    int movey = (int)distanceY;
                    ZoomMove(movex * -1, movey * -1);
                    return false;
                }
            }
            return false;
        }
    }


    //回调接口
    public interface VideoScreenViewDelegate
    {
        /**
         * Called by the full-screen button, by setFullScreenState, and by landscape flings.
         */
        public void onClickFullScreen();


        /**
         * Called on landscape single taps and on landscape PTZ touches.
         */
        public void onClickChangeLevitationView();


        /***
         * 监听window单击事件
         */
        public void onClickScreenView(int screenIndex);


        /***
         * 是否有控制PTZ权限
         */
        public boolean getPTZAuth(int screenIndex);


        /***
         * 监听window双击击事件
         */
        public void onDoubleClickScreenView(int screenNum, int selectIndex, boolean isDoubleClick);


        /***
         * 监听window移动事件
         */
        public void onMoveChangeScreenView(int nFromIndex, int nToIndex);

        /**
         * Status values used here: 0 and 1 while dragging (centre below or inside the top zone),
         * and 2 and 3 on drop (below or inside the top zone).
         */
        public void onMoveUpDestroy(int status, int index);

        /**
         * Called when PTZ opens in portrait.
         */
        public void showPtzView();

        /**
         * Called each time PTZ closes.
         */
        public void hidePtzView();

        /**
         * Receives the hardware-decode flag after it has been flipped.
         */
        public void onClickHardwareDecode(boolean isHardWare);

        /**
         * 是否隐藏ptz
         *
         * @param isOpen 打开状态
         */
        public void setPTZIsOpen(boolean isOpen);

        /**
         * 设置3D定位点
         *
         * @param screenIndex 窗口号码
         * @param lpArrays    点坐标数组
         */
        public void onClickSet3DPoint(int screenIndex, LocationPoint[] lpArrays);


        /**
         * 水平方向是否显示云台摇杆
         */
        public boolean isHorRightIsShow();


        /**
         * 显示横屏ptz摇杆
         */
        public void showHorPtzView();


        /**
         * 3d
         */
        public void isOpen3DView(boolean isOpen);


        /**
         * 监听云台摇杆移动
         *
         * @param iXLength X轴移动距离
         * @param iYLength Y轴移动距离
         */
        public void onMoveEventPTZ(int iScreenIndex, int iXLength, int iYLength);


        /**
         * @param direction 0:left ; 1:right
         */
        public void onMoveToLeftOrRightScreen(int direction);


        /**
         * 横屏重播
         *
         * @param iScreenIndex 当前screen
         */
        public void onClickReplay(int iScreenIndex);


        /**
         * 进入视频参数
         */
        public void onClickVideoParamSetting();
    }
}
