/*
 * Shows up to 16 video tiles as a square grid inside an AbsoluteLayout and lets the user pick,
 * drag, swap, enlarge and pinch-zoom them. setScreenNum places the tiles; the touch path runs from
 * onTouch through a GestureDetector and a ScaleGestureDetector into showMoveView, moveView and
 * exchangeView. The selected slot (iIndexNum), the tile count (iScreenNum), the saved origin
 * (poistionxy) and the zoom flags are shared by these handlers. setScreenViewLayout must give a
 * size before the grid has non-zero cells. Events go out through a delegate, and a floating
 * full-screen button hides itself on a Timer.
 */
package com.mobile.device.remoteplay;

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
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.SplashView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance acts as the touch listener of every tile, the click listener of the floating button
 * and the delegate of each SplashView, so all three kinds of callback share the fields below.
 */
@SuppressLint("NewApi")
public class PlaybackScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, SplashView.MdlgSplashViewDelegate {
    /**
     * The floating buttons get ids FULL_SCREEN + i, so the single button (i = 0) has id 100 and
     * reaches the FULL_SCREEN case in onClick.
     */
    private final int FULL_SCREEN = 100;
    private final int HARDWARE_DECODE = 104;
    protected View view;
    private Context context;
    private AbsoluteLayout videoWindownAL;
   
    private int iScreenWidth;
    private int iScreenHight;
    
    /**
     * Array index is the grid slot, not the tile's identity: exchangeView swaps holders so that
     * slot i always holds the tile drawn at grid position i. Each holder keeps its SurfaceView id
     * (300 + creation index) through swaps.
     */
    private VideoplayHolder videoplayScreens[] = new VideoplayHolder[16];
    private SplashView mdlgSplashViews[] = new SplashView[16];
    
    /**
     * Number of visible tiles; the layout takes its integer square root as the grid side.
     */
    protected int iScreenNum = 1;
    private int iIndexNum; //当前选中的屏号 1，4，9，16画面都是这个
    
   
    protected int iBeforeNum = 4;   //单画面切换前的画面数
    protected int iBeforePoistionx = 1;   //用于单画面存储原始位置
    protected int iBeforePoistiony = 1;
    
    /**
     * Origin of the tile being touched or selected, in container coordinates. exchangeView moves
     * the drop target here and snaps an undropped tile back here.
     */
    private int poistionxy[] = new int[2];

    /**
     * Finger offset inside the tile at ACTION_DOWN or long press; moveView subtracts it so the
     * tile keeps the same point under the finger.
     */
    private int xDownPosition = 0;
    private int yDownPosition = 0;
    
    private int videoPlayPosition[] = new int[2]; //  视频播放窗口位置坐标
    /**
     * A one-element array; the element index is also the offset added to FULL_SCREEN for the view
     * id.
     */
    private ImageView videoplaylevitationIV[] = new ImageView[1]; 
    /**
     * Pending auto-hide of the floating button. It is cancelled and replaced whenever the button
     * is shown again, so only the newest schedule hides it.
     */
    private Timer levitationBtnTimer;
    /**
     * Milliseconds before the floating button hides itself.
     */
    private final int DELAY_GONE = 3000;
    
    /**
     * Set when a second pointer goes down and cleared on up or cancel; while set, moveView
     * dragging and zoom panning are skipped.
     */
    private boolean isDoubleFinger = false;
    private boolean isDoubleClick = false;    //判断是否双击进入单画面
    private boolean isHideSteam;
    
    /**
     * Last SurfaceViewEx fetched from BusinessController by SurfaceView id; the scale listener,
     * ZoomMove and closeZoomBig all read and overwrite it.
     */
    private SurfaceViewEx surfaceViewEx;
    
    /**
     * Set only by onScaleEnd and closeZoomBig; while true, double tap just closes the zoom, long
     * press is ignored and scrolling pans the zoomed image.
     */
    private boolean isOpenZoom = false;   //是否开启了数字放大
    private ScaleGestureDetector mScaleGestureDetector; //缩放控制器
    private boolean isLongPress = false;     //是否长按移动视图
    private boolean isPtVersion;
    private View doubleClickView = null;    //双击的View
    private boolean isClickSameView;   //双击是否是同一个屏幕
    private Vibrator vibrator = null;
    
    private GestureDetector doubleTouchGD;
    
    /**
     * Counts onScale calls that start with the surface at the origin; the first two keep it pinned
     * at (0,0). closeZoomBig resets it.
     */
    private int zoomFlag = 0; //开启数字放大标记
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, for use in
     * dispatchTouchEvent.
     */
    private boolean mIsDisallowIntercept = false;
    
    public int getiScreenNum() {
		return iScreenNum;
	}

	/**
	 * Builds all 16 tiles and the floating button at construction; sizes and positions are
	 * assigned later by setScreenViewLayout and setScreenNum.
	 */
	public PlaybackScreenView(Context context , AttributeSet attrs) {
        super(context , attrs);
        this.context = context;
        this.setFocusable(true);
        initViews();
    }
    
    public int getiIndexNum() {
		return iIndexNum;
	}
    
    /**
     * Tiles are added to the container before the floating button, so the button is the last child
     * and starts above them.
     */
    private void initViews() {
        LayoutInflater vi = LayoutInflater.from(context);
        view = vi.inflate(R.layout.include_videoplay_videoscreen_view, this);

        videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);  //获取绝对布局容器
        // The position read here is read again on every touch in onTouch before moveView uses it.
        videoWindownAL.getLocationOnScreen(videoPlayPosition);
        
        initVideoPlayWindow();
        creatLevitationIV();
        
        // Fed from onTouch; OnGestureListener turns the raw events into tap, double tap, long
        // press and scroll actions.
        doubleTouchGD = new GestureDetector(context, new OnGestureListener() );
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    /**
     * Stores the new size and re-runs setScreenNum with the current count, so the grid is
     * recomputed. For example, 1080x720 with 4 tiles gives cells of 540x360.
     */
    public void setScreenViewLayout(int iScreenWidth,int iScreenHight) {
    	this.iScreenWidth = iScreenWidth;
    	this.iScreenHight = iScreenHight;
    	
    	LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(this.iScreenWidth , this.iScreenHight);
    	videoWindownAL.setLayoutParams(layoutParam);
    	setScreenNum(this.iScreenNum);
    }
    /**
     * Width is always 24dp. Height is set to 24dp only in portrait (screen width smaller than
     * height); in landscape it keeps the default height from addView.
     */
    private void creatLevitationIV() {
    	for (int i = 0; i < videoplaylevitationIV.length; i++) {
    		videoplaylevitationIV[i] = new ImageView(context);
    		videoplaylevitationIV[i].setVisibility(GONE);
    		videoWindownAL.addView(videoplaylevitationIV[i]);
    		ViewGroup.LayoutParams layoutParams = videoplaylevitationIV[i].getLayoutParams();
    		layoutParams.width = DensityUtil.dip2px(context, 24);
    		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
                layoutParams.height = DensityUtil.dip2px(context, 24);
    		}
    		videoplaylevitationIV[i].setLayoutParams(layoutParams);
    		videoplaylevitationIV[i].setId(FULL_SCREEN+i);
    		videoplaylevitationIV[i].setOnClickListener(this);
    	}
    	videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
    
	}
    @SuppressWarnings("deprecation")
	private void initVideoPlayWindow(){
    	for (int i = 0 ; i<videoplayScreens.length; i++) {
    		
    		videoplayScreens[i] = new VideoplayHolder();
    		videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
    		
    		int padding = DensityUtil.dip2px(context, 1);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding , padding , padding , padding);
 
            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context); //创建通道名称RelativeLayout
            videoplayScreens[i].channelTV = new TextView(context);

            videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
            videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
            videoplayScreens[i].textGroupTV = new TextView(context);
            videoplayScreens[i].recordGroupImg = new ImageView(context);
            videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
        	
            // This id is the key BusinessController.getSurfaceViewEx uses to find the zoomable
            // surface, so it must stay unique across the 16 tiles.
            videoplayScreens[i].videoplayGroupSV.setId(300+i);  //给SurfaceView设置id 准备网络播放回调
            videoplayScreens[i].typeVideoplayOnline = 0;
    		
            //设置 点击视图事件
            iIndexNum = 0;
    		videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
    		
    		videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
    		videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
    		videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
    		
    		videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
    		
    		RelativeLayout.LayoutParams channelTextRelativeLayoutlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置通道名称标题layout宽高
            // -1 is the value of RelativeLayout.TRUE, which turns the bottom-alignment rule on.
            channelTextRelativeLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout , channelTextRelativeLayoutlp);
        	
            videoplayScreens[i].channelTextRelativeLayout.setId(1000+i);  //给通道RelativeLayout设置ID
           
            android.widget.RelativeLayout.LayoutParams relativeLayoutlp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);// 设置relativeLayoutGroup宽高
    		// The ABOVE rule refers to the strip's id, so the id must be set (as above) before
    		// this rule is built.
    		relativeLayoutlp.addRule(RelativeLayout.ABOVE,videoplayScreens[i].channelTextRelativeLayout.getId());
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup , relativeLayoutlp);
            
  
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            
            mdlgSplashViews[i] = new SplashView(context);
    	} 

    }
    
    /**
     * Returns the visible SurfaceViews in slot order. In single view the visible one is the
     * selected slot iIndexNum, not slot 0; otherwise it is slots 0 to iScreenNum-1.
     */
    public SurfaceView[] getShowScreenSurfaceView(){
    	SurfaceView views[] = new SurfaceView[iScreenNum];
    	if (iScreenNum == 1) {
    		views[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		}
    	else {
    		for (int i = 0; i < iScreenNum; i++) {
    			views[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
    	return views;
    }
    
    public SurfaceView getCurSurfaceView(){
    	return videoplayScreens[iIndexNum].videoplayGroupSV;
    }
    
	/**
	 * The parameter shadows the field, so this reads the given slot, not the selected one.
	 */
	public SurfaceView getCurSurfaceView(int iIndexNum){
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
    
    /**
     * Status code of the selected tile. The code treats 0 as no channel shown and needs 2 before
     * pinch zoom and the plain selection border apply.
     */
    public int getVideoplayOnline(){
    	return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }
    
    public int getCurSelectScreenNum(){
    	return iIndexNum;
    }
    
    /**
     * 修改全屏浮标图标
     * @param isFullScreen 是否全屏
     */
    public void changeFullScreenLevitation(boolean isFullScreen){

        // Right-edge x is the area width minus 30dp minus 10px; for example 1080 - 90 - 10 = 980
        // at density 3. Showing the button cancels any pending auto-hide, so it stays until hidden
        // explicitly. When LanguageUtil.isNeedTurn is true, the button goes 10dp from the left
        // edge instead.
        int levitationBtnX = iScreenWidth - DensityUtil.dip2px(context, 30 ) -10;
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){//横屏
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
        }else{
            videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_exitfs);
        }
        if (isFullScreen == true) {
            if (levitationBtnTimer != null){
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            videoplaylevitationIV[0].setVisibility(VISIBLE);
            if (LanguageUtil.isNeedTurn(context)) {
                int videoplaylevitationX = DensityUtil.dip2px(context, 10);
                videoplaylevitationIV[0].setX(videoplaylevitationX);
            } else {
                videoplaylevitationIV[0].setX(levitationBtnX);
            }
            videoplaylevitationIV[0].setY(DensityUtil.dip2px(context, 10));
            
            
		}else {
            videoplaylevitationIV[0].setVisibility(GONE);
        }
    }
    
    /**
     * 设置屏数 根据屏数不同去修改布局
     */
    @SuppressWarnings("deprecation")
    public void setScreenNum(int screenNum){
    	
    	// In single view every tile except the selected slot is hidden, and the loop lays out only
    	// that slot at full size. In grid view a selection outside the first screenNum slots is
    	// reset to 0, slots screenNum to 15 are hidden, slots 0 to screenNum-1 are laid out row by
    	// row, and zoom is closed.
    	iScreenNum = screenNum ;
    	
    	if (screenNum < 0||screenNum > 16) {
			return;
		}

    	// Removes the translucent SurfaceView backgrounds that showMoveView puts on empty selected
    	// tiles.
    	clearSurfViewColor();
    	//切换前选中的屏号
    	int beforeIndexNum = iIndexNum;
    	int tempScreenNum = iIndexNum ;
    	if (screenNum == 1) 
    	{
    		// The loop below starts at this slot and runs screenNum (1) times, so only the
    		// selected tile is resized.
    		tempScreenNum = iIndexNum ;
    		for (int i = 0; i < 16; i++) 
    		{
    			if (tempScreenNum != i) {
    				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
    				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
    				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
    				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
				}
			}
    		
    		// The delegate is told about every count change, before the tiles are resized.
    		if (delegate != null) {
				delegate.setOneFourScreen(1);
			}
			
		}
    	else 
    	{
    		tempScreenNum = 0;
    		if (screenNum <=iIndexNum) {
				iIndexNum = 0;
			}
    		
    		for (int i = screenNum; i < 16; i++) 
    		{
    			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
    			videoplayScreens[i].videoPlayRelativeLayout.setX(0);
    			videoplayScreens[i].videoPlayRelativeLayout.setY(0);
    			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
    		}
    		
    		if (delegate != null) {
				delegate.setOneFourScreen(screenNum);
			}
			// Leaving single view resets any digital zoom on the selected tile.
			closeZoomBig();
			
		}	
		//将所得的值取整
		int viewSize = (int) Math.sqrt(screenNum);
		//将画面宽高平分
		int width = iScreenWidth/ viewSize;
        int height = iScreenHight / viewSize;
        //每个通道的位置
        float x = 0, y = 0;

        // 设置每个videoPlayRelativeLayout的布局大小 为1/4 1/9 1/16 ...=1*1
        for (int index = tempScreenNum , videoTag = 0; index < tempScreenNum + screenNum; index++ , videoTag++) 
        {
        	// Row-major placement with a 1px margin. With 4 tiles in 1080x720, tag 3 gives x =
        	// 1*540+1 = 541 and y = 1*360+1 = 361, and the tile is 538x358, leaving a 2px gap
        	// between cells.
        	x = videoTag%viewSize * width + 1;
            y = videoTag/viewSize * height + 1;

            videoplayScreens[index].videoPlayRelativeLayout.setVisibility(View.VISIBLE);

            //记录单画面切换前的画面画面位置
            if (index == beforeIndexNum) 
            {
            	// Records where the previously selected tile now sits, so a later drop can move a
            	// swapped tile into this slot.
            	poistionxy[0] = (int)x;
            	poistionxy[1] = (int)y;
            	
			}
            ViewGroup.LayoutParams videoPlayRLLP = videoplayScreens[index].videoPlayRelativeLayout.getLayoutParams();
            videoPlayRLLP.width = width-2;
            videoPlayRLLP.height = height-2;
            videoplayScreens[index].videoPlayRelativeLayout.setX(x);
            videoplayScreens[index].videoPlayRelativeLayout.setY(y);
            videoplayScreens[index].videoPlayRelativeLayout.setLayoutParams(videoPlayRLLP);
            
            ViewGroup.LayoutParams relativeLayoutgGroupLP = videoplayScreens[index].relativeLayoutGroup.getLayoutParams();
            relativeLayoutgGroupLP.width = LayoutParams.MATCH_PARENT;
            relativeLayoutgGroupLP.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[index].relativeLayoutGroup.setLayoutParams(relativeLayoutgGroupLP);
            
            ViewGroup.LayoutParams channelTextRelativeLayoutLP = videoplayScreens[index].channelTextRelativeLayout.getLayoutParams();
            channelTextRelativeLayoutLP.width = LayoutParams.MATCH_PARENT;
            channelTextRelativeLayoutLP.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[index].channelTextRelativeLayout.setLayoutParams(channelTextRelativeLayoutLP);
            videoplayScreens[index].channelTextRelativeLayout.setBackgroundResource(R.color.black);
            videoplayScreens[index].channelTV.setTextSize(13);
            videoplayScreens[index].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[index].channelTV.setSingleLine(true);
            videoplayScreens[index].channelTV.setGravity(Gravity.END);
            videoplayScreens[index].channelTV.setLines(1);
            videoplayScreens[index].channelTV.setEllipsize(TextUtils.TruncateAt.END);

            videoplayScreens[index].videoplayGroupSV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams videoplayGS =  videoplayScreens[index].videoplayGroupSV.getLayoutParams();
            videoplayGS.width = LayoutParams.MATCH_PARENT;
            videoplayGS.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[index].videoplayGroupSV.setLayoutParams(videoplayGS);
            videoplayScreens[index].videoplayGroupSV.setX(0);
            videoplayScreens[index].videoplayGroupSV.setY(0);
            
            // Only single view gets a new detector bound to this slot. In grid view the old
            // detector is kept, but onTouch feeds it only when one tile is shown.
            if (iScreenNum == 1) {
            	mScaleGestureDetector  = new ScaleGestureDetector(videoplayScreens[index].videoplayGroupSV.getContext(),new ScaleGestureListener(index));
			}
            
            ViewGroup.LayoutParams textGroupLP =  videoplayScreens[index].textGroupTV.getLayoutParams();
            textGroupLP.width = LayoutParams.MATCH_PARENT;
            textGroupLP.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[index].textGroupTV.setLayoutParams(textGroupLP);
            
            // Status text is larger when one tile fills the area.
            if (iScreenNum == 1) {
            	videoplayScreens[index].textGroupTV.setTextSize(16);
			}
            else {
            	videoplayScreens[index].textGroupTV.setTextSize(10);
			}
            videoplayScreens[index].textGroupTV.setX(0);
            videoplayScreens[index].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[index].textGroupTV.setY(0);
            videoplayScreens[index].textGroupTV.setGravity(Gravity.CENTER);
            
            ViewGroup.LayoutParams recordImgLP = videoplayScreens[index].recordGroupImg.getLayoutParams();
            recordImgLP.height = recordImgLP.width = DensityUtil.dip2px(context, 15);
            videoplayScreens[index].recordGroupImg.setLayoutParams(recordImgLP);
            videoplayScreens[index].recordGroupImg.setY(0);
            videoplayScreens[index].recordGroupImg.setY(0);
            videoplayScreens[index].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
            
            // Every laid-out tile gets the normal border here; the selected slot is switched to
            // the selection border after the loop.
            videoplayScreens[index].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            if (index >= 16) {
            	return;
            }
		}
        
        
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
        //将浮标显示到最上层 
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
    }
    
    public int getScreenCount(){
    	return iScreenNum;
    }
    
    /**
     * The status code drives zoom availability, the selection border and which drag callbacks the
     * delegate gets.
     */
    public void setPlayStatus(int iIndex,int typeVideoplayOnline,String text){
    	videoplayScreens[iIndex].typeVideoplayOnline = typeVideoplayOnline;
		videoplayScreens[iIndex].textGroupTV.setText(text);
    }
    
    public void setPlayChannelText(int iIndex,String text){
    	videoplayScreens[iIndex].channelTV.setText(text);
    }
    
    public int getPlayStatus(int iIndex){
    	return videoplayScreens[iIndex].typeVideoplayOnline;
    }
    
    /**
     * A null Boolean is ignored; otherwise the record icon is shown or hidden.
     */
    public void setRecordStatus(Boolean isRecord,int iIndex)
    {
    	if (null == isRecord) {
			return ;
		}
    	if (isRecord) {
			videoplayScreens[iIndex].recordGroupImg.setVisibility(View.VISIBLE);
		}
    	else {
			videoplayScreens[iIndex].recordGroupImg.setVisibility(View.GONE);
		}
    }
    
	/**
	 * The full-screen button calls the delegate and hides itself; the delegate must be set before
	 * clicks arrive.
	 */
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();      //切换全屏
			hideLevitation();
			break;
		case HARDWARE_DECODE:
			delegate.onClickHardwareDecode();
			
		default:
			break;
		}
 		
	}

	/**
	 * Handles every touch on a tile. It first claims the gesture from the parent, notes whether
	 * the same tile was touched again, refreshes the container's screen position and feeds the
	 * scale detector (single view with status 2 only). If the gesture detector consumes the event,
	 * it returns at once. After that, DOWN selects and records the start, MOVE drags, and UP or
	 * CANCEL resolves the drop.
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// Stops a scrolling parent from stealing the drag; dispatchTouchEvent lifts this again for
		// multi-finger events.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		isDoubleClick(v);
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		//单画面播放中才响应缩放手势
		if (mScaleGestureDetector != null && iScreenNum == 1 
				&& videoplayScreens[iIndexNum].typeVideoplayOnline == 2) {
			mScaleGestureDetector.onTouchEvent(event);
		}
		
		// In grid view the tile's origin is saved so that double tap can restore it into
		// poistionxy when leaving single view.
		if (iScreenNum != 1) {
			iBeforePoistionx = (int)v.getX();
			iBeforePoistiony = (int)v.getY();
		}
		if (doubleTouchGD.onTouchEvent(event)) {
			return true;
		}
		int action = event.getAction();
		//获取触摸位置 当前位置
        int xPosition = (int)event.getX();  
        int yPosition = (int)event.getY(); 
        
		//视频播放窗口在屏幕上的位置
		int xImgPosition ;  
        int yImgPosition ;  
        
        // When the container's top is 0 on screen, both offsets are treated as 0, even if its x is
        // not.
        if(videoPlayPosition[1] != 0)
        {
        	xImgPosition = videoPlayPosition[0];
        	yImgPosition = videoPlayPosition[1];
        }
        else {
        	xImgPosition = 0;
        	yImgPosition = 0;
        }
        
        // In single view a tile can only be dragged after a long press. isDoubleClick is cleared
        // here because the UP branch that would clear it is not reached.
        if (isLongPress == false && iScreenNum == 1) {
        	isDoubleClick = false;
			return true;
		}

        switch (action) {
        //两个手指同时按下
        case MotionEvent.ACTION_POINTER_2_DOWN:
            isDoubleFinger = true;  
			break;
			
		case MotionEvent.ACTION_DOWN:
		    // Selecting first makes iIndexNum the touched slot; the origin saved right after is
		    // where an undropped tile snaps back to.
		    showMoveView(v);
		    poistionxy[0] = (int)v.getX();
			poistionxy[1] = (int)v.getY();

			//记录手指按下去的坐标
			xRawPosition = (int)event.getRawX();
			yRawPosition = (int)event.getRawY();

			//记录相对于videoPlayRL的触摸坐标
			xDownPosition = xPosition;
			yDownPosition = yPosition;
			isLongPress = false;
			
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The double tap has already changed the layout, so this release must not run
			// exchangeView and move the tile.
			if (isDoubleClick) {
				isDoubleClick = false;
				return true;
			}
			
			isDoubleFinger = false;
			
			// Re-selects the released tile so iIndexNum is its slot before exchangeView uses it as
			// the old index.
			showMoveView(v);
            exchangeView(v);

			return true;

		case MotionEvent.ACTION_MOVE:
			if (isDoubleClick) {
				return true;
			}
			if (!isDoubleFinger) {
				moveView(v, event, xImgPosition, yImgPosition);
			}
			break;
        }
       
        return true;
    }
	
	/**
	 * Any splash already on the tile is removed first so two do not stack. The new one gets this
	 * view as its delegate and the slot index, and onSetAnimationEnd removes it with that index.
	 * Indexes outside 0 to 15 are ignored.
	 */
	public void showAnimation(int iIndex){
		// 视图中已有动画视图，进行移除， 否则叠在一起
		if(iIndex >=0 && iIndex < 16){
			if(null != videoplayScreens[iIndex].mdlgSplashView) {
				videoplayScreens[iIndex].videoPlayRelativeLayout.removeView(videoplayScreens[iIndex].mdlgSplashView);
				videoplayScreens[iIndex].mdlgSplashView = null;
			}
			videoplayScreens[iIndex].mdlgSplashView = new SplashView(context);
			videoplayScreens[iIndex].mdlgSplashView.setDelegate(this);
			// 通过delegate调用代理方法  传索引 用于不同屏的动画切换
			videoplayScreens[iIndex].videoPlayRelativeLayout.addView(videoplayScreens[iIndex].mdlgSplashView);
			videoplayScreens[iIndex].mdlgSplashView.showAnimation(iIndex);
		}
	}
	
	public void setIsPtVersion(boolean isPtVersion) {
		this.isPtVersion = isPtVersion;
	}
	
	/**
	 * 动画结束后移除动画视图
	 * */
	@Override
	public void onSetAnimationEnd(int screenIndex) {
		// Removes the finished splash only if it is still attached to that slot; a splash already
		// replaced by showAnimation has left the holder.
		if(screenIndex >= 0 && screenIndex < 16 && null != videoplayScreens[screenIndex].mdlgSplashView){
			videoplayScreens[screenIndex].videoPlayRelativeLayout.removeView(videoplayScreens[screenIndex].mdlgSplashView);
            videoplayScreens[screenIndex].mdlgSplashView = null;
		}
	}
	
	/**
	 * Raw screen position of the finger at ACTION_DOWN, the reference point for the drag
	 * thresholds in moveView.
	 */
	private int xRawPosition;
	private int yRawPosition;
	
	/**
	 * Cancels any pending hide, shows each listed button and lays them out from the bottom-right
	 * corner. Each entry goes 24dp further left and up, and button 0 moves to the left edge when
	 * isNeedTurn is true. It then schedules a hide after DELAY_GONE ms. With width 1080 at density
	 * 3, entry 0 lands at x = 1080 - 72 - 20 = 988.
	 */
	private void showLevitationBtn(){
		if (levitationBtnTimer != null) { // 如果timer 存在 则将它执行 以后的隐藏浮标操作停止
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}

		List<Integer> list = getShowLevitation();
		if (list == null) {
			return;
		}
		
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
       }
		int levitationBtnX;
		for (int i = 0; i < list.size(); i++) {
			videoplaylevitationIV[list.get(i)].setVisibility(VISIBLE);
			videoplaylevitationIV[list.get(i)].bringToFront(); 
			levitationBtnX = iScreenWidth - DensityUtil.dip2px(context, 24 * (i + 1)) -20;
			if (list.get(i) == 0 && LanguageUtil.isNeedTurn(context)) {
				levitationBtnX = DensityUtil.dip2px(context, 4);
			}
			videoplaylevitationIV[list.get(i)].setX(levitationBtnX);
			videoplaylevitationIV[list.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, 24 * (i + 1)) -20);
		}
		
		levitationBtnTimer = new Timer();
		levitationBtnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() { // 使用runOnUiThread 在主线程中运行
							@Override
							public void run() {
								hideLevitation();
								// Dropping the reference lets the next showLevitationBtn start
								// from no timer.
								if (levitationBtnTimer != null) {
									levitationBtnTimer.cancel();
								}
								levitationBtnTimer = null;
							}
						});
			}
		}, DELAY_GONE);
	}
	
	/**
	 * 隐藏浮标按钮
	 */
	public void hideLevitation(){
		// Hides the buttons without cancelling a pending timer; a later timer run just hides them
		// again.
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			if (videoplaylevitationIV[i].getVisibility() == VISIBLE) {
				videoplaylevitationIV[i].setVisibility(GONE);
			}
		}
	}
	
	/**
	 * Needed after any tile is brought to the front, which would otherwise cover the floating
	 * buttons.
	 */
	public void topLevitation(){
		List<Integer> list = getShowLevitation();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			videoplaylevitationIV[list.get(i)].bringToFront(); 
		}
	}
	
	/**
	 * 获取需要显示的按钮
	 */
	public List<Integer> getShowLevitation(){
		// Returns [0] when in portrait or when button 0 is currently visible, and an empty list
		// otherwise.
		List<Integer> list = new ArrayList<Integer>();

		boolean isFullScreen = false;
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
			isFullScreen = true;
		}
		
		if (isFullScreen || videoplaylevitationIV[0].getVisibility() == VISIBLE) {
			list.add(0);
		}

		return list;
	}
	
	/**
	 * 
	 * 交换两个控件位置
	 * */
	public void exchangeView(View view) {
		// 未点击之前动态计算位置
		int xPosition = (int)view.getX()+view.getWidth()/2;
		int yPosition = (int)view.getY()+view.getHeight()/2;

		//是否移动过
		boolean isMove = true ;
		
		int iIndex ;
		//是否处于横屏控制条隐藏状态
		int yImgPosition = 0;
		
		
		// In landscape a 20dp band at the top counts as the title area; in portrait the band is 0,
		// so no centre can fall in it.
		if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
		{
			yImgPosition += DensityUtil.dip2px(context, 20);
		}
		
		for (iIndex = 0; iIndex < 0+iScreenNum;iIndex++) {
        	if (view.equals(videoplayScreens[iIndex].videoPlayRelativeLayout)) 
            {
        		videoplayScreens[iIndex].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
        		break;
			}
        }
		// The loop ran through all visible slots without a match, so the dragged view is not one
		// of them.
		if (iIndex == iScreenNum) {
			iIndex = -1;
		}
		
		for (int i = 0; i < iScreenNum; i++) {
			
			// 判断触摸位置是否在 ViewGroup 的区域之内
            if (getIsInView(view,xPosition,yPosition,i))
            {
            	//当前移动手指位置 小于 标题栏  不进行控件位置交换
            	if (yPosition <= yImgPosition) {
					break;
				}
            	
            	//查找选中视图找不到 则隐藏视频通道控件 并执行 屏切换
            	if (iIndex == -1) {
            		showMoveView(videoplayScreens[0].videoPlayRelativeLayout);
            		if (videoplayScreens[iIndexNum].typeVideoplayOnline == 0) {
            			delegate.onMoveUpDestroy(2,iIndexNum);
            		}
                	isMove = false;
                	break;
				}
            	
	        	view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
	        	view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
	            videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
	            videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
	            //切换位置
	            if (iIndex != -1) {
	            	// Swapping the holders keeps the array in grid order, so slot i again means
	            	// the tile drawn at position i.
	            	VideoplayHolder mTempHolder = new VideoplayHolder();
	            	mTempHolder = videoplayScreens[iIndex];
	            	videoplayScreens[iIndex] = videoplayScreens[i];
	            	videoplayScreens[i] = mTempHolder;
	            	
		        	if (delegate != null) {
		        		// iIndexNum still holds the dragged tile's old slot (set by showMoveView
		        		// on release), so the delegate gets old and new slot.
		        		delegate.onMoveChangeScreenView(iIndexNum, i);
					}
		        	iIndexNum = i;
				}
	            
	        	isMove = false;
            }
        }
		
		// No target contained the centre, so the tile returns to where it started.
		if (isMove) {
			view.setX(poistionxy[0]);
			view.setY(poistionxy[1]);
		}
		
		// A dropped tile with content reports flag 3 when its centre ended in the top band and 2
		// otherwise, pairing with flags 1 and 0 sent during moveView.
		if (videoplayScreens[iIndexNum].typeVideoplayOnline!=0) {
			if (yPosition <= yImgPosition) {
				delegate.onMoveUpDestroy(3,iIndexNum);
			}
			else {
				delegate.onMoveUpDestroy(2,iIndexNum);
			}
		}
		
		clearSurfViewColor();
	}
	
	/**
	 * Clears the background of all 16 SurfaceViews, visible or not.
	 */
	private void clearSurfViewColor(){
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * 
	 * 移动控件位置
	 * */
	public void moveView(View view,MotionEvent event, int xImgPosition,int yImgPosition) {
		// 未点击之前动态计算位置
		int xRawPosition2 = (int)event.getRawX();
		// Past 3dp from the down point the tile follows the finger: x = rawX - grip offset -
		// container screen x. For example, 600 - 100 - 0 = 500. Single view moves only vertically.
		// Past 10dp the tiles under the centre are highlighted and the dragged slot is found. If
		// it has content, flag 1 (centre in the top band) or flag 0 goes to the delegate.
		int yRawPosition2 = (int)event.getRawY();
		
		//相对容器的中心点位置 事件响应的位置是以手指点击控件的位置 而移动的固定中心点是控件的中心点
		int xPosition = (int)view.getX()+view.getWidth()/2;
		// The centre is taken before this event's move, so highlighting follows the previous
		// position.
		int yPosition = (int)view.getY()+view.getHeight()/2;
		
        //当移动位置与按下位置的距离为一定值 3  才开始移动View位置
        if(Math.abs(xRawPosition2 - xRawPosition) > DensityUtil.dip2px(context, 3) 
        		|| Math.abs(yRawPosition2 - yRawPosition) > DensityUtil.dip2px(context, 3))
        {
        	//单画面暂不支持横向移动视图
        	if (iScreenNum != 1) {
        		view.setX(xRawPosition2 - xDownPosition - xImgPosition);
			}
        	view.setY(yRawPosition2 - yDownPosition - yImgPosition);
        }
        
        if(Math.abs(xRawPosition2 - xRawPosition) >  DensityUtil.dip2px(context, 10) 
        		|| Math.abs(yRawPosition2 - yRawPosition) > DensityUtil.dip2px(context, 10))
        {
        	 // Stays -1 if the view is not any of the 16 tiles.
        	 int xindex = -1;
        	 for (int i = 0; i < 16; i++) {
                 // 判断触摸位置是否在 ViewGroup 的区域之内
                 if (getIsInView(view,xPosition,yPosition,i))
                 {
                 	 videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
                 }
                 else
                 {
                	 if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) 
                     {
                 		videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                 	}
                 }
                 
            	 if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) 
                 {
            		 xindex = i;
                 }
            	 
            	 
				}
        	 
             //视图中存在通道信息
             if (videoplayScreens[xindex].typeVideoplayOnline!=0) {
            	 //横屏时标题栏位置
            	 int yTitlePosition = 0;
            	 if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            		 yTitlePosition = DensityUtil.dip2px(context, 20);
            	 }
            	 if (xindex != -1 && yPosition <= yTitlePosition) {
					 delegate.onMoveUpDestroy(1,xindex);
           	 	}
                 
            	 if (xindex != -1 && yPosition > yTitlePosition) {
            		 delegate.onMoveUpDestroy(0,xindex);
				 }
			}
		}
		

	}
	
	/**
	 * 
	 * 选中控件 取消其他控件选中
	 * */
	public void showMoveView(View view) {
		// Every other tile gets the normal border. The given tile gets the selection border when
		// in single view or status 2, otherwise a no-video border and a translucent SurfaceView
		// background, and iIndexNum becomes its slot. A view that is not a tile leaves iIndexNum
		// unchanged. The delegate is notified without a null check.
		for (int i = 0; i < 16; i++) 
        {
			//不是当前移动视图
        	if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) 
            {
            	videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
        	}
        	else {
        		if (iScreenNum == 1 || videoplayScreens[i].typeVideoplayOnline == 2) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}
        		else {//无视图半透明覆盖
        			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
        			videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}
        		
        		iIndexNum = i;
			}
        }
        
        // Raising the tile covers the floating buttons, so they are raised again right after.
        view.bringToFront();   //将控件移动到最上层显示
        topLevitation();
        
        delegate.onClickScreenView(iIndexNum);
	} 
	
	
	/**
	 * True only when the slot is not the given view and (x, y) lies strictly inside its rectangle
	 * in container coordinates. A slot at x 541 with width 538 accepts x from 542 to 1078. The
	 * single & still gives a plain boolean AND.
	 */
	public boolean getIsInView(View view,int x, int y,int iIndex) {  
		if (view == null) 
		{
			return  false;
		}
		
		boolean rectIsEmpty = false;
		
		//触摸点在该视图区域内 并且移动操作者不为自己
		if (!view.equals(videoplayScreens[iIndex].videoPlayRelativeLayout) && 
				(x>videoplayScreens[iIndex].videoPlayRelativeLayout.getX() & x < videoplayScreens[iIndex].videoPlayRelativeLayout.getX()+videoplayScreens[iIndex].videoPlayRelativeLayout.getWidth()) &
				(y>videoplayScreens[iIndex].videoPlayRelativeLayout.getY() & y < videoplayScreens[iIndex].videoPlayRelativeLayout.getY()+videoplayScreens[iIndex].videoPlayRelativeLayout.getHeight()))
        {
        	rectIsEmpty = true;
        }     

		return rectIsEmpty;
		
	}  
	
	/** 缩放 **/
	
	private int scaleWidth;//放大过程中的宽度和高度
	private int scaleHight; 
	
	/**
	 * Pinch zoom for one slot. Each callback looks up that slot's SurfaceViewEx by SurfaceView id
	 * and drives its OpenGL renderer through updateSurfaceChange.
	 */
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Slot the detector was created for in setScreenNum.
		 */
		int index;
		public ScaleGestureListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Growth is damped by size: below 2x the container width the factor is used as is,
			// from 2x to 4x growth is halved (1.2 becomes 1.1), and at 4x it cannot grow. The
			// result is clamped between 1x (zoom off) and 4x. The origin is chosen so the point
			// under the fingers stays put. For example, width 1000 at origin with focus 500 and
			// factor 1.2 gives 1200 wide and origin 500 - 1200*0.5 = -100.
			float scaleF = 1;
			
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx == null) {
				return false;
			}
			
			// When the surface is not zoomed, the base size restarts from the container width and
			// its height minus the channel strip.
			if (!surfaceViewEx.isOpenZoom()) {
				scaleWidth=videoWindownAL.getLayoutParams().width;
				scaleHight=videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
			}
			
			scaleF = detector.getScaleFactor();	
			int xScalePosition = (int)detector.getFocusX();
			int yScalePosition = (int)detector.getFocusY();

			//获取手势原点
			int x=Math.abs(surfaceViewEx.getX());
			int y=Math.abs(surfaceViewEx.getY());
			
			if (scaleWidth < videoWindownAL.getLayoutParams().width*2) {
                scaleF = detector.getScaleFactor();  
            }
			else if(((videoWindownAL.getLayoutParams().width*2 <= scaleWidth) && (scaleWidth < videoWindownAL.getLayoutParams().width*4)))
			{
				scaleF = ((detector.getScaleFactor()-1)/2) + 1;
			}
			else{
    		   if (scaleF>1) {
    			   scaleF=1 ;
    		   }
    	   }
			
    	   //放大操作
    	   int tempScaleWidth = (int)(scaleWidth*scaleF);
		   int tempScaleHight =(int)(scaleHight*scaleF);
		   
		   boolean isOpenZoom = true;
		   if(tempScaleWidth < videoWindownAL.getLayoutParams().width) {
			   tempScaleWidth =  videoWindownAL.getLayoutParams().width;
			   tempScaleHight = videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
			   isOpenZoom = false;//默认关闭数字放大
		   }
		   else if (tempScaleWidth > videoWindownAL.getLayoutParams().width*4) {
			   tempScaleWidth =  videoWindownAL.getLayoutParams().width*4;
			   tempScaleHight = (videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight())*4;
		   }
		    
		   //计算触摸缩放后手势位置
		   float tempXScalePosition = (float) ((xScalePosition + x) *1.0/ surfaceViewEx.getWidth());
			float tempYScalePosition = (float) ((yScalePosition + y) *1.0/ surfaceViewEx.getHeight()); 

			//计算放大后 原点位置
			int tempxScalePosition = (xScalePosition) - (int)((tempScaleWidth)*tempXScalePosition);
			int tempyScalePosition = (yScalePosition) - (int)((tempScaleHight)*tempYScalePosition);
		   
			// From an unpanned origin the first two calls after a reset keep the image pinned at
			// (0,0); later calls use the focus-anchored origin.
			if (x==0&& y==0) {
				if (zoomFlag < 2) {
					surfaceViewEx.setX(0);
					surfaceViewEx.setY(0);
					
					zoomFlag ++;
				}
				else {
					surfaceViewEx.setX(tempxScalePosition);
					surfaceViewEx.setY(tempyScalePosition);
				}
				
			}
			else {
				surfaceViewEx.setX(tempxScalePosition);
				surfaceViewEx.setY(tempyScalePosition);
			}
			
			surfaceViewEx.setWidth(tempScaleWidth);
			surfaceViewEx.setHeight(tempScaleHight);
			surfaceViewEx.setOpenZoom(isOpenZoom);
			
			SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if (sw_videoPlayerByOpenGL != null) {
				sw_videoPlayerByOpenGL.updateSurfaceChange(tempScaleWidth, tempScaleHight,tempxScalePosition,tempyScalePosition);
			}
			
			// Returning false keeps the detector measuring the factor from the start of the
			// gesture, so each call applies the total factor to the unchanged scaleWidth;
			// onScaleEnd commits it.
			return false;
		}

		/**
		 * Rejects the gesture when the surface is unknown or its decode type is 0; a rejected
		 * gesture gets no onScale or onScaleEnd calls.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx == null) {
				return false;
			}
			
			//软解码不支持缩放
			if (surfaceViewEx.getDecodeType() == 0) {
				isOpenZoom=false;
				return false;
			}
			
			return true;
		}

		//视图放大关闭操作 此处暂时为 缩放至小于1倍时重置大小
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float scaleF = detector.getScaleFactor();
			
			if (scaleWidth < videoWindownAL.getLayoutParams().width*2) {
                scaleF = detector.getScaleFactor();
            }
			else if(((videoWindownAL.getLayoutParams().width*2<=scaleWidth) && (scaleWidth<=videoWindownAL.getLayoutParams().width*4))){
        	   scaleF = ((detector.getScaleFactor()-1)/2) +1;
        	   
			}
        	else{
    		   if (scaleF>1) {
    			   scaleF=1 ;
    		   }
    	    }
    	   
			scaleWidth=(int) (scaleWidth*scaleF);
			scaleHight=(int) (scaleHight*scaleF);
			 SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL ;
			 if (scaleWidth < videoWindownAL.getLayoutParams().width + 10) {
				scaleWidth= videoWindownAL.getLayoutParams().width;
				scaleHight= videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				
				sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
				if (sw_videoPlayerByOpenGL != null) {
					sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
				}
				
				isOpenZoom = false;//默认关闭数字放大
			}
			 else if (scaleWidth > videoWindownAL.getLayoutParams().width*4) {
				 scaleWidth= videoWindownAL.getLayoutParams().width*4;
				 scaleHight=(videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight())*4;
				 isOpenZoom = true;
			}
			else {
				isOpenZoom = true;
			}
		}
		
	}
	
	//放大缩放点移动
	private void ZoomMove(int distanceX,int distanceY ) {
		// Pans the zoomed surface and clamps the origin between 0 and (container size - surface
		// size), with the surface size capped at the renderer's maximum. For a container of 1000
		// and a surface of 2000, x stays within -1000 to 0. x adds distanceX while y subtracts
		// distanceY.
		if (surfaceViewEx == null || videoWindownAL == null) {
			return;
		}
		
		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
		
		//获取背景最大边界
		int openGLMaxSize = sw_videoPlayerByOpenGL != null ? sw_videoPlayerByOpenGL.getOpenGLMaxSize() : Integer.MAX_VALUE;
		int xSize = videoWindownAL.getLayoutParams().width - (surfaceViewEx.getWidth() > openGLMaxSize ? openGLMaxSize:surfaceViewEx.getWidth());
		int ySize = videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight() 
				- (surfaceViewEx.getHeight() > openGLMaxSize ? openGLMaxSize:surfaceViewEx.getHeight());
		
		//获取小窗口当前位置
		int xPosition = surfaceViewEx.getX();
		int yPosition = surfaceViewEx.getY();
		
		xPosition += distanceX;
		yPosition -= distanceY;
		
		if (xPosition >= 0) {
			xPosition = 0;
		}
		if (yPosition >= 0) {
			yPosition = 0;
		}
		
		if (xPosition <= xSize) {
			xPosition = xSize;
		}
		
		if (yPosition <= ySize) {
			yPosition = ySize;
		}
		
		surfaceViewEx.setX(xPosition);
		surfaceViewEx.setY(yPosition);
		if (sw_videoPlayerByOpenGL != null) {
			sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), xPosition, yPosition);
		}
		
	}
	
	/**
	 * Receives the events passed to doubleTouchGD in onTouch; the outer handler returns early
	 * whenever one of these consumes an event.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		/**
		 * In portrait a confirmed tap re-shows the floating button and restarts its hide timer; in
		 * landscape the delegate handles it.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
	              showLevitationBtn();
	       }else{
	           delegate.onClickChangeLevitationView();   //改变浮标图标
	       }
			return super.onSingleTapConfirmed(e);
		}
	
		/**
		 * Acts only when the previous touch was on the same tile. While zoomed it just closes the
		 * zoom. Otherwise it toggles between single view and the earlier count in iBeforeNum, and
		 * sets isDoubleClick so the following release does not move the tile.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (!isClickSameView) {
				return false;
			}
			
			if (isOpenZoom) {
				closeZoomBig();
				return false;
			}
			
			// Cleared so a following tap on the same tile needs a new pair of touches to toggle
			// again.
			isClickSameView = false;
			if (iScreenNum == 1) {
				poistionxy[0] = iBeforePoistionx;
                poistionxy[1] = iBeforePoistiony; 
                isDoubleClick = true;   //不允许切换画面时改变画面位置
				delegate.onDoubleClickScreenView(iBeforeNum,getCurSelectScreenNum());
				setScreenNum(iBeforeNum);
			}
			else {
				poistionxy[0] = 1;
                poistionxy[1] = 1; 
                
                // The grid count is remembered so the next double tap in single view returns to
                // it.
                iBeforeNum= iScreenNum;
				delegate.onDoubleClickScreenView(1,getCurSelectScreenNum());
				setScreenNum(1);
				
				isDoubleClick = true;   //不允许切换画面时改变画面位置
				
			}
			return true;
		}
		
		/**
		 * Ignored while zoomed. In single view it vibrates for 300ms and saves the tile's origin
		 * for snap-back. It records the grip offset and sets isLongPress, which lets onTouch drag
		 * the tile in single view until the next ACTION_DOWN clears it.
		 */
		@Override
		public void onLongPress(MotionEvent e) {        //长按 单画面下移动视图监听器
			if (isOpenZoom) 
				return;
			if (iScreenNum == 1 && isDoubleClick == false){
				vibrator.vibrate(300);    //设置震动的持续时间，单位是毫秒
				poistionxy[0] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY(); 
			}
			xDownPosition = (int)e.getX();
			yDownPosition = (int)e.getY();
			
			isLongPress  = true;
		}
		
		/**
		 * Scrolling pans only while zoomed with one finger; the distances are negated before
		 * ZoomMove, and it returns false either way.
		 */
		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2,
				float distanceX, float distanceY) {
			if (!isDoubleFinger && isOpenZoom) {
				ZoomMove(((int)distanceX) * (-1), ((int)distanceY) * (-1));
				return false;
			}
			return false;
		}
		
	}
	
	//记录手指点击的是否为同一个屏幕
	private void isDoubleClick(View v) {
		// Compares with the tile touched on the previous event: same tile sets isClickSameView, a
		// different tile is remembered and clears it.
		if (v.equals(doubleClickView)) {
			isClickSameView =  true;
		}
		else {
			isClickSameView  = false;
			doubleClickView = v;
		}
	}
	//关闭缩放功能 视频体现为关闭缩放功能
	public boolean closeZoomBig() {
		// Resets zoomFlag. It returns true at once when zoom is off. If the selected slot's
		// surface cannot be found, it returns false and zoom stays on. Otherwise it restores
		// container size at the origin and updates the renderer; onScale later re-seeds scaleWidth
		// because the surface is no longer zoomed.
		zoomFlag = 0;
		
		if (!isOpenZoom) {
			return true;
		}
		else {
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
			if (surfaceViewEx == null) {
				return false;
			}
		}
		
		isOpenZoom = false;

			int tempScaleWidth = videoWindownAL.getLayoutParams().width;
			int tempScaleHight = videoWindownAL.getLayoutParams().height - videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
			
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(tempScaleWidth);
			surfaceViewEx.setHeight(tempScaleHight);
			surfaceViewEx.setOpenZoom(isOpenZoom);
			SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if (sw_videoPlayerByOpenGL != null) {
				sw_videoPlayerByOpenGL.updateSurfaceChange(tempScaleWidth, tempScaleHight, 0, 0);
			}
			
		return true;
	}
	
	/**
	 * Must be set before touches or clicks arrive: onClick, showMoveView, exchangeView, moveView
	 * and onSingleTapConfirmed call it without a null check.
	 */
	protected PlaybackScreenViewDelegate delegate;
	public void setDelegate(PlaybackScreenViewDelegate delegate) {
    	this.delegate= delegate;
    }
    /**
     * onMoveUpDestroy gets flag 0 or 1 while dragging (below or inside the top band) and 2 or 3 on
     * drop; onMoveChangeScreenView gets the old and new slot of a swap.
     */
    public interface PlaybackScreenViewDelegate{
    	void onClickFullScreen();
    	void onClickScreenView(int iIndexNum);
    	void onClickHardwareDecode();
    	void setOneFourScreen( int iScreenNum);
    	void onMoveUpDestroy(int onMoveUpFlag,int iIndex);
    	void onMoveChangeScreenView(int iOldIndex,int iIndex);
    	void onDoubleClickScreenView(int iScreenNum, int iIndexNum);
    	void onClickChangeLevitationView();
    }
    
    /**
     * One tile's views and state; exchangeView moves the whole holder between slots, so all of
     * them travel together.
     */
    public class VideoplayHolder{
    	public int typeVideoplayOnline;      //播放状态
    	public RelativeLayout videoPlayRelativeLayout;
    	public RelativeLayout channelTextRelativeLayout;
    	public TextView channelTV;
    	public SurfaceView videoplayGroupSV;
    	public RelativeLayout relativeLayoutGroup;
    	public TextView textGroupTV;
        public ImageView recordGroupImg;  
        
        /**
         * Splash currently attached to this tile, or null when none.
         */
        public SplashView mdlgSplashView;
    }
    
	public void setIsHideSteam(boolean isHideSteam) {
		this.isHideSteam = isHideSteam;
	}

	/**
	 * Records the flag before passing it on, so dispatchTouchEvent knows whether the parent is
	 * blocked.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept){
		mIsDisallowIntercept = disallowIntercept;
		
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	/**
	 * With two or more fingers while interception is blocked, the parent is allowed to intercept
	 * during this dispatch and blocked again afterward; single-finger events pass straight
	 * through.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(ev.getPointerCount() > 1 && mIsDisallowIntercept){
			getParent().requestDisallowInterceptTouchEvent(false);
			boolean isOK = super.dispatchTouchEvent(ev);
			getParent().requestDisallowInterceptTouchEvent(true);
			return isOK;
		}

		return super.dispatchTouchEvent(ev);
	}
	
}
