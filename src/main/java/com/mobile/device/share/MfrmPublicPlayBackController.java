/*
 * Plays recorded video from one shared channel and handles the screen around it. getBundleData
 * reads the share, the logon handle and the share name. onCreateFunc builds a Host and Channel
 * from them and calls onClickStartPlay, which asks the device for files in a four-hour window.
 * MessageNotify receives that list, draws the time shaft and calls startHardPlay; a one-second
 * timer then polls the play position. One PlayStatus holds the play, file-list and month-query
 * handles, and incoming callback ids are matched against them. Timer tasks post to a Handler on
 * the main thread; onPause stops playback and onResume restarts it one second later.
 */
package com.mobile.device.share;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered as the main notify listener in onCreateFunc. MainNotifyFun gets play-state notices
 * keyed by the play handle, and MessageNotify gets query results keyed by task id.
 */
public class MfrmPublicPlayBackController extends BaseController implements MfrmPublicPlayBackView.MfrmPublicPlayBackViewDelegate{

	//控件
	private MfrmPublicPlayBackView mfrmPublicPlayBackView;
	//消息
	private static final int MESS_UPDATE_PLAY_TIME = 0;//更新控制界面播放时间
	/**
	 * Sent by initDefaultHostChannelTimer; InnerHandler answers it by calling resetStarttPlayVideo
	 * with the stored decoderType.
	 */
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;//重置连接建立信息
	//播放类型
	private static final int PLAYBACK_TYPE_TIME = 1;//按时间回放
	/**
	 * Created in onCreateFunc. Timer tasks run on Timer threads, so they post here and all view
	 * updates run on the UI thread.
	 */
	private Handler handler;
	
	///標題和底部延時消失控制
	private Timer timer;
	/**
	 * One-shot five-second timer that hides the title and bottom bars. Each new schedule cancels
	 * the old one, and onConfigurationChanged and onTouchDown also cancel it.
	 */
	private Timer titleBottomTimer;
	/**
	 * Two seconds after an orientation is forced, this hands rotation back to the sensor if system
	 * auto-rotate is on.
	 */
	private Timer orientationTimer;
	/**
	 * Debounces time-shaft moves: each move cancels the pending seek and schedules a new one a
	 * second later.
	 */
	private Timer tmrOnMoveUpInterval;
	/**
	 * Delay in milliseconds before the restart that follows onResume.
	 */
	private static final int TIMER_SECOND = 1*1000;//重置連接
	/**
	 * Message codes for InnerHandler. They must differ from MESS_UPDATE_PLAY_TIME (0) and
	 * MESS_REST_CONNECT_HOST_CHANNEL (1), which share the same switch.
	 */
	private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 0x65;
	private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 0x67;//隐藏竖屏标题和底部
	
	//是否是横屏
	private boolean isLand = false;
	
	//播放信息类
	private Public newPublic = null;
	
	//播放播放信息类
	private PlayStatus playStatus = null;

	//录像播放界面
	private final int playVideo = 1;//播放视频界面
	private final int noVideo = 0;//不播放视频界面
	
	//记录当前播放在第几个通道
	private int index = 0;

	//活动通道 当前窗格 默认值与index相同
	private int curScreenIndex = 0;
	
	//按钮声音
	MediaPlayer mediaAudioPlayer = null;

	//前后台切换返回时判断
	private int FROM_WHERE_SWITCH = -1;//standBy  待命通知
	/**
	 * onPause stores this in FROM_WHERE_SWITCH. onResume sees it and schedules a restart, and the
	 * restart timer sets the field back to -1 when it fires.
	 */
	private static final int SWITCH_FROM_ONPAUSE = 5;//从onPause返回到onResume
	/**
	 * Passed to setStreamImg; true while streamType is 0 and false while it is 1.
	 */
	private boolean flag = false;
	
	private String pic_path;
	
	/**
	 * Taken from the bundle. At -1, file searches, month queries and startHardPlay all stop early.
	 */
	private int logonFd = -1;
	
	//解码方式(硬-》智能-》软)
	private int decoderType = 1;
	//主码流(0)和子码流(1)
    private int streamType;
    /**
     * Set in onClickStartPlay. getSelectMonthRecordStart does nothing while it is null.
     */
    private Channel queryRecordChannel;//正在播放的通道
    /**
     * Last month and year asked for. MessageNotify uses them to find the cache entry to clear when
     * a month query fails.
     */
    private int month = -1;
    private int year = -1;
    /**
     * Keys inside each recordDataMap entry. SERLECTING marks a month query still in flight;
     * SERLECTING_SUCCESS holds the returned day list.
     */
    private static final String SERLECTING = "SERLECTING";
    private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";
    /**
     * Outer key is host id, channel number, year, month and stream type joined as one string. The
     * inner map holds the marker or the result for that month.
     */
    private Map<String, Map<String, int[]>> recordDataMap = new HashMap<String, Map<String, int[]>>();
    /**
     * Thirty-two zeros, stored under SERLECTING only as an in-flight marker.
     */
    private int[] clearDayList = new int[32];
    
    /**
     * Read from the bundle; CatchPicture puts it in front of the capture time in the picture's
     * display name.
     */
    private String shareName = "";
	
    //从bundle中获取参数
	@Override
	protected void getBundleData() {
		// The extras must carry "newPublic", because onCreateFunc dereferences it, and "logonFd"
		// as an Integer. A missing "logonFd" returns null, and the unboxing cast then throws.
		Intent getIntent = getIntent();
		Bundle bundle = getIntent.getExtras();
		//获取bundle中的数据
        if (bundle != null && !"".equals(bundle)) {
			newPublic = (Public) bundle.getSerializable("newPublic");
			logonFd = (Integer) bundle.get("logonFd");
			shareName = bundle.getString("shareName");
		}
	}
	
	//创建Activity
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		//加载布局
		setContentView(R.layout.activity_public_playback_controller);
		
		//获取录像回放界面
		mfrmPublicPlayBackView = (MfrmPublicPlayBackView)findViewById(R.id.mfrmPublicPlayBackView);
		// Makes this controller receive the view's button, touch and time-shaft callbacks.
		mfrmPublicPlayBackView.setDelegate(this);
		
		//设置监听
		BusinessController.getInstance().setMainNotifyListener(this);
		
		//初始化定义标识
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		
		//初始化handler
		handler = new InnerHandler();
		
		//保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//设置时间轴刻度单位
		mfrmPublicPlayBackView.setTimeShaftScaleUnit(300);
		
		//设置方向为竖屏
		setDelayOrientationPort();
		
		//初始化标题和底部的显示时间
		setdelayTitleBottomPort();
		
		// The current time. onClickStartPlay moves it back one hour before the first file search.
		Calendar nowTime = Calendar.getInstance();
		//获取流类型
		streamType = 0;
		// The first playback always uses stream type 0, so the stream button is set to match.
		flag = true;
		mfrmPublicPlayBackView.setStreamImg(flag);
		
		// The Host and Channel are built only from the shared record's id, credentials and channel
		// number, and the search and playback calls reuse them.
		SurfaceView surface = mfrmPublicPlayBackView.getSurfaceView();
		Host host = new Host();
		host.setStrId(newPublic.getHostId());
		host.setUsername(newPublic.getUserName());
		host.setPassword(newPublic.getPassword());
		
		Channel channel = new Channel();
		channel.setiNum(newPublic.getChannelNum());
		
		// Must exist before onClickStartPlay, because searchPlaybackFileList writes the search
		// handle and play parameters into it.
		playStatus = new PlayStatus();

		// Starts the chain: stop any play, search files, and let MessageNotify start playback when
		// the list arrives.
		onClickStartPlay(index, host, channel, surface, 0, nowTime,streamType);
		
		// The observer starts in onResume, which follows onCreate, and stops in onPause.
		mRotationObserver = new RotationObserver(new Handler());
	}

	//暂停Activity
	@Override
	protected void onPause() {
		// Cancels a restart still pending from an earlier resume, so it cannot fire while the
		// activity is paused.
		if ( initHostTimer != null ){
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if(mRotationObserver != null){
			mRotationObserver.stopObserver();
		}
		// Tells onResume to reconnect; resetStoptPlayAllVideo then stops play but keeps the
		// position for that restart.
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
		resetStoptPlayAllVideo(false);
		super.onPause();
		MobclickAgent.onPageEnd("公共视界-回放");
		MobclickAgent.onPause(this);
	}

	//重启Activity
	@Override
	protected void onResume(){
		// The decoder type is read on every resume, so the next start uses the current setting.
		super.onResume();
		MobclickAgent.onPageStart("公共视界-回放");
		MobclickAgent.onResume(this);
		//获取解码方式
		decoderType = HwDecoderUtils.getCurrentDecoderType(this);

        // Refreshes the calendar marks for the selected month. It runs on the first resume too,
        // once onCreateFunc has set queryRecordChannel.
        getSelectMonthRecordStart();
		//重新建立连接，显示
		if ( FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE ){
			// Shows the reconnect text now; the actual restart comes from the handler one second
			// later.
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_is_reconnect));
			//重置连接建立信息
			initDefaultHostChannelTimer();
		}
		
		if(mRotationObserver != null){
			mRotationObserver.startObserver();
		}
	}
	
    /**
     * Marks which days of the selected month have recordings. It uses the cached day list when
     * there is one, returns if a query for that key is already in flight, and otherwise sends a
     * new query. MessageNotify fills the cache with the reply.
     */
    private void getSelectMonthRecordStart() {
        //查询当前月在具体哪一天有录像
        int selectMonth = mfrmPublicPlayBackView.getCurrentSelectMonth();
        int selectYear = mfrmPublicPlayBackView.getCureentSelectYear();
        month = selectMonth;
        year = selectYear;
        if (playStatus == null) {
            L.e("playStatus == null");
            mfrmPublicPlayBackView.clearSelectDayByRecord();
            return;
        }

        if (queryRecordChannel == null) {
            L.e("queryRecordChannel == null");
            mfrmPublicPlayBackView.clearSelectDayByRecord();
            return;
        }

        if (logonFd == -1) {
            return;
        }

        String devId = newPublic.getHostId();
        int channelNum = newPublic.getChannelNum();

        // Must be built the same way as the keys MessageNotify writes, or cached results are never
        // found.
        String key = devId + channelNum + selectYear + selectMonth + playStatus.getStreamType();
        Map<String, int[]> recordMap = null;
        // When the map is still empty, no marker is written and the query is sent straight away.
        if (recordDataMap != null && recordDataMap.size() > 0) {
            recordMap = recordDataMap.get(key);
            if (recordMap == null || recordMap.size() < 1) {
                mfrmPublicPlayBackView.clearSelectDayByRecord();
            } else {
                // A cached result is shown and no query is sent.
                if (recordMap.get(SERLECTING_SUCCESS) != null) {
                    mfrmPublicPlayBackView.setSelectedDayByRecord(recordMap.get(SERLECTING_SUCCESS));
                    return;
                } else {
                    mfrmPublicPlayBackView.clearSelectDayByRecord();
                    // A query for this key is already out, so a second one is not started.
                    if (recordMap.get(SERLECTING) != null) {
                        mfrmPublicPlayBackView.clearSelectDayByRecord();
                        return;
                    }
                    // Marks the key as in flight, so repeated month changes do not send duplicate
                    // queries until MessageNotify replaces or clears the entry.
                    recordMap.put(SERLECTING, clearDayList);
                }
            }
        }

        // Only one month query runs at a time; an earlier one is stopped before a new one starts.
        if (playStatus.getGetSelectMonthRecordfd() != -1) {
            //停止之前的工作
            BusinessController.getInstance().stopTask(playStatus.getGetSelectMonthRecordfd());
            playStatus.setGetSelectMonthRecordfd(-1);
        }
        // Asks for one month: a single RecordDaysInfo with the selected year and month, and a
        // 1-based channel number.
        RecordDaysConfig dc = new RecordDaysConfig();
        dc.chan_type = playStatus.getStreamType();
        dc.channel = queryRecordChannel.getiNum() + 1;
        dc.file_type = 1;
        dc.record_type = 0;
        dc.count = 1;
        dc.recordDaysInfos = new RecordDaysInfo[dc.count];
        dc.recordDaysInfos[0] = new RecordDaysInfo();
        dc.recordDaysInfos[0].year = selectYear;
        dc.recordDaysInfos[0].month = selectMonth;
        long id = BusinessController.getInstance().sdkGetConfigEx(logonFd, queryRecordChannel.getiNum(), 75, dc, messageCallBack);
        // Kept so MessageNotify can tell this reply from a file-list reply through
        // getSelectMonthRecordfd.
        playStatus.setGetSelectMonthRecordfd(id);
        if (playStatus.getGetSelectMonthRecordfd() == -1) {
            return;
        }
        if (BusinessController.getInstance().startTask(playStatus.getGetSelectMonthRecordfd()) != 0) {
            L.e("!startTask");
            return;
        }
    }

	/**
	 * 设置默认HostChannel延时
	 */
	private Timer initHostTimer;
	/**
	 * Schedules a one-shot restart one second later, replacing any pending one. The task runs on
	 * the Timer thread and only posts a message, so the restart itself runs on the UI thread.
	 */
	private void initDefaultHostChannelTimer(){
		if ( initHostTimer != null ){
			initHostTimer.cancel();
			initHostTimer = null;
		}
		initHostTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				Message message = new Message();
				message.what = MESS_REST_CONNECT_HOST_CHANNEL;
				handler.sendMessage(message);
				// Cleared once the restart is queued, so a later onResume without an onPause in
				// between does not restart again.
				FROM_WHERE_SWITCH = -1;
				
			}
		};
		initHostTimer.schedule(timerTask, TIMER_SECOND);
	}
	
	//停止回放并记录当前播放时间
	private void resetStoptPlayAllVideo(boolean isCancel){
		
		// Stops position polling first, so a tick after the stop cannot overwrite the stored time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		int playfd = playStatus.getPlayFd();
		// Nothing is playing, so the position the time shaft shows is kept for the restart.
		if (playfd == -1) {
			Calendar nowTime = Calendar.getInstance();
			nowTime = mfrmPublicPlayBackView.getCurTimeShaftTime();
			playStatus.setCurrentPlayTime(nowTime);
		} else {
			//重置view按钮状态
			resetViewBtnStatus(0, isCancel);
			// Closes sound, stops the player, then reads the last position from the handle just
			// stopped.
			sdkHardplayStop(playfd);
			mfrmPublicPlayBackView.setText("");
			
			int[] outValue = new int[1];
			// HARD_PLAYER_BY_TIME_PLAY_TIME_EX writes a seconds count into outValue[0]. A return
			// of -1 or a zero count falls back to the time shaft.
			int templePlayTime = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
			Calendar playCalendar = Calendar.getInstance();
			if (templePlayTime != -1 && outValue[0] != 0) {
				Date date = new Date();
				/// 时区处理
				int tempTimezoneShift = 
						(TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime())) / 1000;
				// Subtracts the default zone's offset from GMT in seconds. In a zone at UTC+8 the
				// shift is 28800, so a reading of 1000028800 becomes 1000000000 before it becomes
				// a Date.
				outValue[0] = outValue[0] - tempTimezoneShift;
				Date playTimeDate = new Date();
				playTimeDate.setTime(outValue[0] * 1000L);
				playCalendar.setTime(playTimeDate);
			}else{
				playCalendar = mfrmPublicPlayBackView.getCurTimeShaftTime();
			}
			// resetStarttPlayVideo resumes from here after the pause.
			playStatus.setCurrentPlayTime(playCalendar);
			//重置播放信息
			playStatus.setPlayFd(-1);
			// Marks the pane as not playing, so notices and button actions for the old handle are
			// ignored.
			playStatus.setPlay(false);
			playStatus.setStopPlay(0);
		}
	}
	
	/**
	 * 恢复播放状态（仍是之前播放时间）
	 */
	private void resetStarttPlayVideo(int decoderType){
		// Every field used to restart must already be set, which happens only after a file search
		// has been sent.
		if (playStatus == null || playStatus.getHost() == null 
				|| playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null || playStatus.getSurface() == null) {
			return;
		}
		// Playback restarts only if an earlier search range lies near the stored time; otherwise
		// the "no files" text is shown.
		boolean isFileQuery = judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList());
		if (!isFileQuery) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
		} else {
			boolean isStartHardPlay = startHardPlay(playStatus.getIndex(), 
					playStatus.getHost(), 
					playStatus.getChannel(),
					playStatus.getCurrentPlayTime(), 
					playStatus.getSurface(), 
					playStatus.getStreamType(),
					decoderType);
			if (isStartHardPlay) {
				//开始刷新进度条计时
				startUpdateProgressTimer();
			}
		}
	}
	
	/**
	 * Returns true when any searched range starts or ends within two hours of time, bounds
	 * included. For time 10:00, a range of 07:30–08:30 matches because 08:30 is at or after 08:00;
	 * a range of 05:00–07:00 does not.
	 */
	private boolean judgeTimes(Calendar time, List<SearchFileTime> list) {
		boolean isFileQuery = false;
		
		if (null != list && list.size() > 0) {
			
			Calendar befor = Calendar.getInstance();
			Calendar after = Calendar.getInstance();
			final long TwoHORTS = 2L * 60 * 60 * 1000;
			befor.setTimeInMillis(time.getTimeInMillis() - TwoHORTS);
			after.setTimeInMillis(time.getTimeInMillis() + TwoHORTS);
			
			for (int i = 0; i < list.size(); i++) {
				SearchFileTime t = list.get(i);
				// Null entries are skipped; any other entry must have non-null start and end
				// times.
				if (null == t) {
					continue;
				}
				if (
					   (t.getStartTime().getTimeInMillis() >= befor.getTimeInMillis()
					&& t.getStartTime().getTimeInMillis() <= after.getTimeInMillis())
					|| (t.getEndTime().getTimeInMillis() >= befor.getTimeInMillis()
					&& t.getEndTime().getTimeInMillis() <= after.getTimeInMillis())
				  ) {
					isFileQuery = true;
					break;
				}
			}
		}
		
		return isFileQuery;
	}
	
	/**
	 * 分屏和全屏下到设备或者双击选中通道播放
	 * @param index	activity位置序号
	 * @param curHost 当前设备
	 * @param channel 当前通道
	 * @param surface 当前surface
	 * @param startFlag 播放标志（未使用）
	 * @param curCalendar 当前播放时间
	 * @param streamType 流类型(主码流 ||子码流)
	 * 
	 */
	private void onClickStartPlay(int index, Host curHost,
			Channel channel, SurfaceView surface, int startFlag, Calendar curCalendar,int streamType) {
		
		// Analytics event, sent even if the null checks below return.
		MobclickAgent.onEvent(this, "android_play_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		
		//判断通道是否为空
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		
		//判断当前设备是否为空
		if (curHost == null) {
			L.e("host == null");
			return;
		}
		
		//判断界面是否为空
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		
		// Set before the checks that follow, so later month queries use this channel.
		queryRecordChannel = channel;

		//获取播放id(非-1表示正在播放 )
		getPlayFd();
		//关闭连接、断开、重置view 按钮状态
		onMoveUpDestroy(index, true);

		// Moves the caller's Calendar back one hour in place. For 15:20 the search is centred on
		// 14:20, covering 12:20–16:20, and playback starts at 14:20.
		curCalendar.setTimeInMillis(curCalendar.getTimeInMillis() - 1L * 60 * 60 * 1000);
		//开始查询录像文件进行按时间回放
		searchPlaybackFileList(index, curHost, channel, surface, curCalendar, streamType);
	}



	/**
	 * Asks the device for recording files from two hours before to two hours after curCalendar. It
	 * then stores the window and play parameters in playStatus, and MessageNotify uses them when
	 * the list arrives.
	 */
	private void searchPlaybackFileList(int index, Host host,
			Channel channel, SurfaceView surface, Calendar curCalendar,int streamType) {
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		
		Client_DVR_TIME start = new Client_DVR_TIME();
		Client_DVR_TIME stop = new Client_DVR_TIME();
		
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(curCalendar.getTimeInMillis() - 2L*60*60*1000);
		
		// Calendar.MONTH counts from 0, while Client_DVR_TIME counts from 1.
		start.day = startCalendar.get(Calendar.DAY_OF_MONTH);
		start.month = startCalendar.get(Calendar.MONTH)+1;
		start.year = startCalendar.get(Calendar.YEAR);
		start.hour = startCalendar.get(Calendar.HOUR_OF_DAY);
		start.minute = startCalendar.get(Calendar.MINUTE);
		start.second = startCalendar.get(Calendar.SECOND);
		
		Calendar finalCalendar = Calendar.getInstance();
		finalCalendar.setTimeInMillis(curCalendar.getTimeInMillis() + 2L*60*60*1000);
		stop.day = finalCalendar.get(Calendar.DAY_OF_MONTH);
		stop.month = finalCalendar.get(Calendar.MONTH)+1;
		stop.year = finalCalendar.get(Calendar.YEAR);
		stop.hour = finalCalendar.get(Calendar.HOUR_OF_DAY);
		stop.minute = finalCalendar.get(Calendar.MINUTE);
		stop.second = finalCalendar.get(Calendar.SECOND);
		
		mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_search_file));
		
		//获取录像列表
		long getHardPlayFileListfd = getPlaybackFileList(index, start, stop, host, channel, streamType);

		// If the search cannot start, the error text is shown and playStatus keeps its earlier
		// parameters.
		if (getHardPlayFileListfd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
			return;
		}
		
		if (playStatus == null) {
			playStatus = new PlayStatus();
		}
		
		// The window is kept so MessageNotify can add it to the searched ranges once files come
		// back.
		playStatus.setFileStartTimeTem(CommonUtil.calendarFromString(start.client_DVR_TIME_To_String()));
		playStatus.setFileEndTimeTem(CommonUtil.calendarFromString(stop.client_DVR_TIME_To_String()));
		// MessageNotify compares incoming task ids with this handle to route file-list replies.
		playStatus.setGetHardPlayFileListfd(getHardPlayFileListfd);
		playStatus.setHost(host);
		playStatus.setChannel(channel);
		playStatus.setIndex(index);
		playStatus.setSurface(surface);
		playStatus.setStreamType(streamType);
		// Stores the same Calendar object that was passed in, not a copy; later edits through
		// either reference affect both.
		playStatus.setCurrentPlayTime(curCalendar);
	}

	/**
	 * Stops any earlier file search, then creates and starts a new one. It returns the task
	 * handle, or -1 if there is no login, creation fails or the task does not start.
	 */
	private long getPlaybackFileList(int index, Client_DVR_TIME start,
			Client_DVR_TIME stop, Host host, Channel channel, int streamType) {
		
		if (host == null) {
			L.e("host == null");
			return -1;
		}
		
		//先停止之前的工作
		if (playStatus != null) {
			long fd = playStatus.getGetHardPlayFileListfd();
			if (fd !=  -1) {
				//停止之前的查找录像任务
				BusinessController.getInstance().stopTaskEx(fd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}

		if(logonFd == -1){
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return -1;
		}
		
		int channelNum = -1;
		// The device counts channels from 1. For stream type 1, bit 16 is set on the low 16 bits:
		// channel index 2 becomes 3 and then 0x10003.
		channelNum = channel.getiNum() + 1;
		if (streamType == 1) {
			channelNum = (channelNum & 0xffff) | 0x10000;
		}
		L.i("buss_sdk_find_file start_time="+start.client_DVR_TIME_To_String()+" stop_time="+stop.client_DVR_TIME_To_String());
		long getFileListfd = 
				BusinessController.getInstance().sdkFindFile(
						logonFd, 
				channelNum, 
				0, 
				null, start, 
				stop, 
				messageCallBack);
		
		if (getFileListfd == -1) {
			return -1;
		}
		
		// startTask returns 0 on success; anything else is reported as -1.
		long startTask = BusinessController.getInstance().startTask(getFileListfd);
		if ( startTask != 0 ) {
			L.e("startTask !"+" 0");
			return -1;
		}
		
		return getFileListfd;
	}
	
	/**
	 * Returns -1 when there is no status or nothing is playing; -1 is the "no play handle" value
	 * throughout.
	 */
	private int getPlayFd(){
		if (playStatus == null) {
			return -1;
		}
		return playStatus.getPlayFd();
	}
	
	/**
	 * 重置view按钮状态
	 */
	private void resetViewBtnStatus(int index, boolean isCancel){
		// Only sound is reset; it is closed when it was open.
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		
		// With isCancel true, onClickSound gives up early when the status is not playing, so sound
		// is then left as it is.
		if (playStatus.isOpenSound()) {
			onClickSound(false, index, isCancel);
		}
		
	}
	
	//-------------------视频播放停止后操作------------------------
	
	/**
	 * 停止播放销毁资源动作，停止播放、重置播放、关闭视频/音频开启
	 */
	
	public void onMoveUpDestroy(int index, boolean isCancel) {
		
		//重置view按钮状态
		resetViewBtnStatus(index, isCancel);
		
		// Stops an active play, clears the searched ranges so the next seek searches again, and
		// always empties the time shaft.
		int playFd = getPlayFd();
		//若已经连接，刷新界面、重置连接状态
		if (playFd != -1) {
			sdkHardplayStop(playFd);
			playStatus.setStopPlay(0);
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setSearchFileTimeList(new ArrayList<SearchFileTime>());
			mfrmPublicPlayBackView.setText("");
		}
		mfrmPublicPlayBackView.refreshTimeShaft(null, null);
	}

	/**
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Each orientation branch starts a new hide timer, so the old one is cancelled first.
		if ( titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		
		// The width > height test treats any wider-than-tall screen as landscape, whatever
		// orientation is reported.
		if(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
				|| newConfig.orientation == 11
				|| (ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this))){
			// Landscape: full screen, isLand set, and the landscape bars hide after five seconds.
			mfrmPublicPlayBackView.toLand();
			toggleFullscreen(true);
			isLand = true;
			setdelayTitleBottomLand();
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// Portrait leaves full screen and uses the portrait hide timer. Any other orientation
			// leaves isLand unchanged.
			mfrmPublicPlayBackView.toPort();
			toggleFullscreen(false);
			isLand = false;
			setdelayTitleBottomPort();
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	private void toggleFullscreen(boolean fullscreen) {
	    // Adds or clears only FLAG_FULLSCREEN and keeps the other window flags.
	    WindowManager.LayoutParams attrs = getWindow().getAttributes();
	    if (fullscreen) {
	      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    } else {
	      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    getWindow().setAttributes(attrs);
	}
	
	/**
	 * 竖屏标题和底部延时隐藏
	 */
	private void setdelayTitleBottomPort(){
		
		// Replaces any pending hide with a new five-second one for the portrait bars.
		if ( titleBottomTimer != null ){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		};
		titleBottomTimer.schedule(timerTask, 5 * 1000);
	}
	
	/**
	 * Runs on the main thread's looper. The hide timers, the progress poll and the restart timer
	 * all reach the view through this switch.
	 */
	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_HIDE_TITLEBOTTOM_LAND:
				//横屏
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
				break;
			case WHAT_HIDE_TITLEBOTTOM_PORT:
				//竖屏
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
				break;
			case MESS_UPDATE_PLAY_TIME:
				// The Calendar built by the progress timer task, already shifted for the time
				// zone.
				Calendar time = (Calendar)msg.obj;
				mfrmPublicPlayBackView.updatePlayTime(time);
				break;
			case MESS_REST_CONNECT_HOST_CHANNEL:
				resetStarttPlayVideo(decoderType);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Forces landscape at once, then two seconds later switches to sensor rotation if system
	 * auto-rotate is on; otherwise the screen stays locked in landscape.
	 */
	private void setDelayOrientationLand() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orientationTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// 移动设备是否开启了自动旋转的功能
				boolean isAutoRotate = ScreenUtils.isScreenAutoRotate(MfrmPublicPlayBackController.this.getApplicationContext());
				if (isAutoRotate) {
					MfrmPublicPlayBackController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		};
		orientationTimer.schedule(timerTask, 2 * 1000);
	}

	/**
	 * Portrait version of setDelayOrientationLand, with the same two-second hand-back to the
	 * sensor.
	 */
	private void setDelayOrientationPort() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientationTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// 移动设备是否开启了自动旋转的功能
				boolean isAutoRotate = ScreenUtils.isScreenAutoRotate(MfrmPublicPlayBackController.this.getApplicationContext());
				if (isAutoRotate) {
					MfrmPublicPlayBackController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		};
		orientationTimer.schedule(timerTask, 2 * 1000);
	}

	/**
	 * 横屏标题和底部延时隐藏
	 */
	private void setdelayTitleBottomLand(){
		
		//横屏设置
		if ( titleBottomTimer != null ){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		};
		titleBottomTimer.schedule(timerTask, 5 * 1000);
	}
	
	//-------------------删除数据------------------------
	//删除资源
	@Override
	protected void onDestroy() {		

		super.onDestroy();
		
		// Every timer is cancelled so no task posts to the view after destruction.
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
			
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		
		// isCancel false lets the sound-closing step go ahead even when the status no longer says
		// playing.
		onMoveUpDestroy(0, false);
		// A file search still running is stopped so its reply is not routed after destruction.
		if (playStatus != null) {
			//先停止之前的工作
			if (playStatus.getGetHardPlayFileListfd() != -1) {
				//停止查找录像任务  
				BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}
		
		if(mRotationObserver != null){
			mRotationObserver.stopObserver();
		}
		
		// Releases the capture sound player created in onCreateFunc.
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
		
	}
	
	//------------------接受全局信息回调-----------------------
	@Override
	public void MainNotifyFun(final int dwObjectID, final int dwNotifyType, String strNoti, final int nLevel, Object conn) {
		//根据dwObjectID(即playFd)获取播放信息
		switch (dwNotifyType) {
		// 回放连接成功
		case 41:
			{
				// Only notices for the current play handle change state; notices for stopped
				// handles return null and are ignored.
				PlayStatus status = getPlayStatus(dwObjectID);
				if (status != null) {
					status.setPlay(true);
					status.setStopPlay(1);
					mfrmPublicPlayBackView.setText("");
					// Sound is opened as soon as the connection succeeds; isCancel true is fine
					// because play was just set to true.
					onClickSound(true, 0, true);
					//设置抓图按钮点击动作
					mfrmPublicPlayBackView.setCapPicImage(true);
					//设置string外部控件可用
					mfrmPublicPlayBackView.setButtonsClickAble();
				}
			}
			break;
		// 回放连接失败
		case 14:
			{
				PlayStatus status = getPlayStatus(dwObjectID);
				if (status != null) {
					status.setPlay(false);
					mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_playback_failed));
				}
			}
			break;
		// 连接数已满
		case 30:
			T.showShort(this, R.string.device_remoteplay_connect_full);
			break;
		// 重新开始回放
		case 53:
		case 54:
			{
				// Restarts from the stored time, passing 1 as the decoder type rather than the
				// decoderType field.
				resetStarttPlayVideo(1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches a notice to the single pane. playStatus must be non-null here because it is
	 * dereferenced.
	 */
	private PlayStatus getPlayStatus(int dwObjectID) {
		if (dwObjectID ==  -1 ) {
			L.e("playFd == -1");
			return null;
		}
		return (dwObjectID == playStatus.getPlayFd()) ? playStatus : null;
	}
	
	@Override
	public void MessageNotify(long unid, String jsonMsg, int arg1, int arg2) {
		//根据unid(查询录像列表的任务id)获取播放信息
		try {
			// Empty replies are ignored for both kinds of query.
			if( jsonMsg == null || jsonMsg.equals("") ){
				return;
			}
			// A non-null result means the reply belongs to the current file search; otherwise it
			// is treated as a month query.
			PlayStatus tempPlayStatus = getPlayStatusByGetFileListFd(unid);
			//playstatus非空说明是这次搜寻的结果，不是由刷新界面调用方法产生的搜寻
			if (tempPlayStatus != null) {
				// An object reply carries only a ret code (-2 busy, -1 failed); a file list comes
				// as a JSON array.
				Object json = new JSONTokener(jsonMsg).nextValue();
				if(json instanceof JSONObject){
					JSONObject jobj = (JSONObject)json;
					int ret = jobj.getInt("ret");
					if (ret == -2) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_later));
					}
					if (ret == -1) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
					}
					return;
				} else {
					JSONArray jArray = new JSONArray(jsonMsg);
					if (jArray.length() ==0) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
						return;
					}
					// Parsed files are appended to the status's list of all files, not to a fresh
					// list.
					List<HardPlayFile> list = parseJsonToHardPlayFileList(jArray, tempPlayStatus);
					if (null == list || list.size() == 0) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
					} else {
						//设置录像文件时间
						if ( tempPlayStatus.getIndex() == curScreenIndex ) {
							// The time shaft is drawn only when the pane is the active one;
							// curScreenIndex and index both stay 0 here.
							L.i("refreshTimeShaft currentStartTime="+CommonUtil.CalendarToString(tempPlayStatus.getCurrentPlayTime()));
							mfrmPublicPlayBackView.refreshTimeShaft(list, tempPlayStatus.getCurrentPlayTime());
						}
						
						//重置此窗格的播放查询时间范围
						SearchFileTime time = new SearchFileTime();
						// The window just searched becomes a known range, so isHasSearchFile lets
						// later seeks inside it play without a new search.
						time.setStartTime(tempPlayStatus.getFileStartTimeTem());
						time.setEndTime(tempPlayStatus.getFileEndTimeTem());
						tempPlayStatus.getSearchFileTimeList().add(time);
						
						//开始录像回放
						if (tempPlayStatus.getPlayFd() != -1) {
							sdkHardplayStop(tempPlayStatus.getPlayFd());
						}
						
						boolean isStartHardPlay = startHardPlay(tempPlayStatus.getIndex(), 
								tempPlayStatus.getHost(), 
								tempPlayStatus.getChannel(), 
								tempPlayStatus.getCurrentPlayTime(),
								tempPlayStatus.getSurface(), 
								tempPlayStatus.getStreamType(),
								decoderType);
						if (isStartHardPlay) {
							//开始刷新进度条计时
							startUpdateProgressTimer();
						}
					}
				}
			} else {
				// 该消息为选择月份的某些天是否有录像文件
                PlayStatus selectMrPlayStatus = getSelectMonthRecordfd(unid);
                JSONObject jsonObject = new JSONObject(jsonMsg);
                // ret 0 means success; the day lists are in content.record_days_info.
                if (jsonObject.getInt("ret") == 0) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    RecordDaysConfig dc = new RecordDaysConfig();
                    dc.setCount(jsonContent.optInt("count"));
                    dc.setChan_type(jsonContent.optInt("chan_type"));
                    dc.setChannel(jsonContent.optInt("channel"));
                    dc.setFile_type(jsonContent.optInt("file_type"));
                    dc.setRecord_type(jsonContent.optInt("record_type"));
                    JSONArray record_days_info = jsonContent.optJSONArray("record_days_info");
                    List<RecordDaysInfo> recordDaysInfos = new ArrayList<RecordDaysInfo>();
                    int day_list[];
                    for (int i = 0; i < record_days_info.length(); i++) {
                        RecordDaysInfo rd = new RecordDaysInfo();
                        rd.setMonth(record_days_info.optJSONObject(i).optInt("month"));
                        rd.setYear(record_days_info.optJSONObject(i).optInt("year"));
                        JSONArray day_list_JsonArray = record_days_info.optJSONObject(i).optJSONArray("day_list");
                        // A cached entry for that month is reused and cleared, or a new one is
                        // made; any SERLECTING marker in it is dropped.
                        String key = newPublic.getHostId() + newPublic.getChannelNum() + rd.getYear() + rd.getMonth() + selectMrPlayStatus.getStreamType();
                        Map<String, int[]> recordDatas = recordDataMap.get(key);
                        if (recordDatas != null) {
                            recordDatas.clear();
                        } else {
                            recordDatas = new HashMap<String, int[]>();
                        }
                        day_list = new int[day_list_JsonArray.length()];
                        for (int j = 0; j < day_list_JsonArray.length(); j++) {
                            day_list[j] = day_list_JsonArray.optInt(j);
                        }
                        rd.setDayList(day_list);
                        recordDaysInfos.add(rd);
                        recordDatas.put(SERLECTING_SUCCESS, day_list);
                        // Stored under a key built from the reply's chan_type, which must match
                        // the stream type getSelectMonthRecordStart uses.
                        recordDataMap.put(newPublic.getHostId() + newPublic.getChannelNum() + rd.getYear() + rd.getMonth() + dc.getChan_type(), recordDatas);
                    }

                    // Only the month the picker shows now is marked, even if the reply covers
                    // more.
                    int _targetMonth = mfrmPublicPlayBackView.getCurrentSelectMonth();
                    for (int i = 0; i < recordDaysInfos.size(); i++) {
                        //当前需要设置的月份
                        if (recordDaysInfos.get(i).getMonth() == _targetMonth) {
                            mfrmPublicPlayBackView.setSelectedDayByRecord(recordDaysInfos.get(i).getDayList());
                            break;
                        }
                    }
                } else {
                    // A failed query empties the entry, marker included, so the next
                    // getSelectMonthRecordStart sends the query again.
                    String key = newPublic.getHostId() + newPublic.getChannelNum() + year + month + selectMrPlayStatus.getStreamType();
                    Map<String, int[]> recordDatas = recordDataMap.get(key);
                    if (recordDatas != null) {
                        recordDatas.clear();
                    }
                }

			}
		} catch (Exception e) {
			e.printStackTrace();
			// The failure text is shown only for file-list replies; month replies that fail to
			// parse leave the calendar as it is.
			PlayStatus tempPlayStatus = getPlayStatusByGetFileListFd(unid);
			if (tempPlayStatus != null) {
				mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
			}
		} 
	}
	
	/**
	 * Returns playStatus only when the id equals the current file-search handle. A -1 id never
	 * matches, since -1 means no search.
	 */
	private PlayStatus getPlayStatusByGetFileListFd(long getFileListId) {
		if (getFileListId == -1) {
			return null;
		}
		return (getFileListId == playStatus.getGetHardPlayFileListfd()) ? playStatus : null;
	}

    /**
     * Same as getPlayStatusByGetFileListFd, but for the month query's handle.
     */
    private PlayStatus getSelectMonthRecordfd(long getFileListId) {
        if (getFileListId == -1) {
            L.e("getHardPlayFileListfd == -1");
            return null;
        }
        return (getFileListId == playStatus.getGetSelectMonthRecordfd()) ? playStatus : null;
    }


	//组装文件列表
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray jArray, PlayStatus tempPlayStatus) {
		// Appends each valid file to the status's accumulated list and returns that same list,
		// sorted newest first. An exception partway through keeps the files already added.
		if (tempPlayStatus == null) {
			L.e("playStatus == null");
			return null;
		}
		List<HardPlayFile> list = tempPlayStatus.getAllHardPlayFiles();
		try {
			for(int j = 0; j < jArray.length(); j++){
				HardPlayFile phic = new HardPlayFile();
				JSONObject jo = jArray.optJSONObject(j);
				
				phic.setM_iSize(jo.getInt("size"));
				// When result_simple is 0, files under 51200 bytes (50*1024) are skipped.
				if ( jo.optInt("result_simple") == 0 ) {
					if (phic.getM_iSize() < 50*1024) {
						continue;
					}
				}
			
				phic.setM_strfilename(jo.getString("filename"));
				phic.setM_iType(jo.getInt("filetype"));
				phic.setM_iChannel(jo.getInt("ch"));
				
				String start = jo.getString("starttime").toString();
				// starttime and endtime must be "date time" separated by a space; a value with no
				// space throws, which ends the loop.
				String[] st = start.split("\\ ");
				
				phic.setM_strStartDate(st[0]);
				phic.setM_strStartTime(st[1]);
				
				String stop = jo.getString("endtime").toString();
				String[] sp = stop.split("\\ ");
				phic.setM_strStopDate(sp[0]);
				phic.setM_strStopTime(sp[1]);
				
				list.add(phic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//对list进行排序
		Collections.sort(tempPlayStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
			@Override
			public int compare(HardPlayFile create1, HardPlayFile create2) {
				String startTime1 = create1.m_strStartDate + " " + create1.m_strStartTime;
				String startTime2 = create2.m_strStartDate + " " + create2.m_strStartTime;
				// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss text, so the date and time
				// fields must come in that form.
				Timestamp da1 = Timestamp.valueOf(startTime1);
				Timestamp da2 = Timestamp.valueOf(startTime2);
				// Second compared to first gives descending order, latest start first.
				return da2.compareTo(da1);
			}
		});
		
		return list;
	}
	
	/**
	 * 未录像回放（未播放录像-》播放录像）
	 */
	private boolean startHardPlay(int index, Host curHost, Channel channel,
			Calendar curCalendar, SurfaceView surface, int streamType, int decoderType) {
				
		//判断设备是否为空
		if (curHost == null) {
			// Starts playback from curCalendar to four hours later and records the new handle and
			// parameters in playStatus. It returns false if any check or the start fails.
			L.e("host == null");
			return false;
		}
		//判断通道是否为空
		if (channel == null) {
			L.e("channel == null");
			return false;
		}
		if(logonFd == -1){
			L.e("logonFd == -1");
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return false;
		}
				
		Calendar endCalendar = Calendar.getInstance();
		// The play request always spans four hours from the chosen time.
		endCalendar.setTimeInMillis(curCalendar.getTimeInMillis() + 1L*4*60*60*1000);
		
		boolean isStart = false;
		int playfd = sdkHardplayStart(index, logonFd, channel, streamType, curCalendar, endCalendar, surface,decoderType);
		
		if (playfd ==  -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_start_playback_failed));
			isStart = false;
		} else {
			isStart = true;
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_loading));
		}
		
		// The handle is stored even when it is -1, so a failed start leaves the pane marked as not
		// playing.
		playStatus.setPlayFd(playfd);
		playStatus.setHost(curHost);
		playStatus.setChannel(channel);
		playStatus.setIndex(index);
		playStatus.setSurface(surface);
		
		return isStart;
	}
	
	/**
	 * 硬件播放开始(参数：当前activity位置序号，dvrlogonfd，通道，码流类型，开始时间，结束时间，surface控件，解码方式)
	 * 返回值：返回fd句柄，控制句柄发送命令（解锁、暂停等）
	 */
	private int sdkHardplayStart(int index, int dvrLogonFd, Channel channel, int streamType,
			Calendar startCalendar, Calendar endCalendar,
			SurfaceView surface, int decoderType){
		
		// Builds the play request and returns the handle from sdkHardplayStart, or -1 when the
		// surface or either time is missing.
		if (surface == null) {
			L.e("surface == null");
			return -1;
		}
		
		if (startCalendar == null) {
			Log.e("TAG", "startTime == null");
			return -1;
		}
		
		if (endCalendar == null) {
			Log.e("TAG", "endTime == null");
			return -1;
		}

		//设置视频显示view
		if (decoderType == 0) {
			// For decoder type 0 the surface goes to GONE and then to VISIBLE, and always ends up
			// visible.
			if (surface.getVisibility() != View.GONE) {
				surface.setVisibility(View.GONE);
			}
			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
		}
		
		HardPlayInfo info = new HardPlayInfo();
		info.filename = "";
		// The decoder type goes into both factory_index and m_iDecodeType.
		info.factory_index=decoderType;
		info.m_iChannel = channel.getiNum() + 1;
		info.m_iDecodeType = decoderType;
		
		// Both times are formatted with the default zone into the text form that the
		// Client_DVR_TIME constructor parses.
		final String PATTERN = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
		String startTime = sdf.format(startCalendar.getTime());
		String stopTime = sdf.format(endCalendar.getTime());
		Client_DVR_TIME starTimes = new Client_DVR_TIME(startTime);
		Client_DVR_TIME stopTimes = new Client_DVR_TIME(stopTime);
		
		info.m_iStarttime = starTimes;
		info.m_iStoptime = stopTimes;
		info.m_iType = 1;//0实时 1回放
		info.m_iAlarmType = 0;//0 前端录像 1 前段告警
		info.m_iVideoQuality = 0;
		info.m_iRetransmit = 0;//0:不转发 1：转发
		info.m_iStreamType = streamType;//0 主码流，1次码流
		
		
		//增加日志信息
		if (channel.getHost() != null && channel.getHost().getStrId() != null) {
			// The device id is taken from the Channel's own host, which may be unset, and an empty
			// string is sent in that case.
			info.deviceId = channel.getHost().getStrId();
		} else {
			info.deviceId = "";
		}
		
		L.i("starTime="+starTimes.client_DVR_TIME_To_String()+" stopTime="+stopTimes.client_DVR_TIME_To_String());
		
		int sdkHardplayStart = BusinessController.getInstance().sdkHardplayStart(dvrLogonFd, info, surface);
		return sdkHardplayStart;
	}

	/**
	 * 停止录像回放
	 */
	private void sdkHardplayStop(int playFd) {
		// Every stop in this class goes through here, passing the play handle to sdkRealplayStop.
		BusinessController.getInstance().sdkRealplayStop(playFd);
	}
	
	/**
	 * 开始刷新进度条
	 */
	private void startUpdateProgressTimer(){
		
		// Only one poll runs; a new start replaces the old timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
		
		//开启定时器
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				//取播放fd 窗格录像fd
				int playfd = getPlayFd();
				// Once play has stopped the handle is -1 and each tick returns early until the
				// timer is cancelled.
				if (playfd == -1) {
					L.e( "playfd == -1" );
					return;
				}
				//更新控制界面播放时间
				int[] outValue = new int[1];
				int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
				// An error or a zero position skips the tick and does not move the time shaft.
				if (ret == -1 || outValue[0] == 0) {
					L.e("error ret = "+ret + " outValue="+outValue[0]);
					return;
				}
				Date date = new Date();
				/// 时区处理
				int tempTimezone = 
						(TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime()))/ 1000;
				// Same zone shift as resetStoptPlayAllVideo: a zone at UTC+8 subtracts 28800
				// seconds.
				outValue[0] = outValue[0] - tempTimezone;
				Calendar curr = Calendar.getInstance();
				Date playTimeDate = new Date();
				playTimeDate.setTime(outValue[0] * 1000L);
				curr.setTime(playTimeDate);
				//更新控制界面播放时间
				Message message = new Message();
				message.what = MESS_UPDATE_PLAY_TIME;
				message.obj = curr;
				if (handler != null) {
					handler.sendMessage(message);
				}else{
					L.e("handler = null");
				}
			}
		};
		// First tick after one second, then one every second.
		timer.schedule(timerTask, 1 * 1000, 1 * 1000);	
	}
	
	//-------------------view回调-----------------------
	/**
	 * 实现时间轴滚动时事件接口
	 */
	@Override
	public void onMoveTimeShaftChange(final Calendar time, final int index) {
		// Analytics event for timeline moves.
		MobclickAgent.onEvent(this, "android_timeline_move", ViewMap.view(MfrmPublicPlayBackController.class));
		
		// A shaft move in landscape restarts the five-second hide for the bars.
		if ( isLand ) {
			setdelayTitleBottomLand();
		}
		
		if (time == null) {
			L.e("time == null");
			return;
		}
		
		if (timer != null) {
			// Position polling stops during a move only while something is playing.
			if (playStatus != null && playStatus.isPlay()) {
				timer.cancel();
				timer = null;
			}
		}
		
		// Only the last move within a second seeks. For moves at 0.0, 0.4 and 0.9 seconds, one
		// seek runs at about 1.9 seconds using the time from the move at 0.9.
		if ( tmrOnMoveUpInterval != null ) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		
		tmrOnMoveUpInterval = new Timer();
		//开启定时器
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The seek runs on the UI thread because it updates the view and starts playback.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (playStatus == null) {
							L.i( "playStatus == null" );
							return;
						}
						int playfd = getPlayFd();
						if (playfd != -1) {
							sdkHardplayStop(playfd);
							playStatus.setStopPlay(0);
							//设置当前窗格没有播放录像文件
							playStatus.setPlayFd(-1);
							playStatus.setPlay(false);
							mfrmPublicPlayBackView.setText("");
						}
						
						//设置当前时间
						playStatus.setCurrentPlayTime(time);

						//查询此段时间内录像文件
						checkTimeFileList(index, time);
					}
				});
			}
		};
		tmrOnMoveUpInterval.schedule(timerTask, 1 * 1000);	
		
	}
	
	/**
	 * 判断查找范围，已查询过则直接播放录像，否则重新查询录像文件
	 * @param index 
	 * @param time
	 * @return playStatus非空时返回true
	 */
	private boolean checkTimeFileList(int index, Calendar time) {
		
		// Plays straight away when time lies inside a range already searched; otherwise it sends a
		// new file search. It returns false only when there is no status.
		if (playStatus == null) {
			L.e( "playStatus == null" );
			return false;
		}
		
		boolean ifFileExist = true;
		
		///若要跳转的时间文件未搜索过，则先进行搜索文件列表
		ifFileExist = isHasSearchFile(time, playStatus.getSearchFileTimeList());
				
		if (!ifFileExist) {
			searchPlaybackFileList(playStatus.getIndex(), 
					playStatus.getHost(), 
					playStatus.getChannel(), 
					playStatus.getSurface(), 
					time, 
					playStatus.getStreamType());
		} else {
			boolean isStartHardPlay = startHardPlay(
					playStatus.getIndex(), 
					playStatus.getHost(), 
					playStatus.getChannel(), 
					time, 
					playStatus.getSurface(), 
					playStatus.getStreamType(),decoderType);
			if (isStartHardPlay) {
				//开始刷新进度条计时
				startUpdateProgressTimer();
			}
		}
		return true;
	}
	
	/**
	 * 判断是否查询了文件
	 * @param time
	 * @param list
	 * @return 时间在已查询范围内时返回true
	 */
	private boolean isHasSearchFile(Calendar time, List<SearchFileTime> list) {
		// Both ends are inclusive. With a searched range of 12:20–16:20, a seek to 16:20 plays at
		// once, while 16:21 triggers a new search.
		boolean ifFileExist = false;
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SearchFileTime t = list.get(i);
				if (t == null || t.getStartTime() == null || t.getEndTime() == null) {
					continue;
				}
				L.d("searchFileTime curTime"+ CommonUtil.CalendarToString(time) 
							+ " getStartTime="+CommonUtil.CalendarToString(t.getStartTime())
							+" getEndTime="+CommonUtil.CalendarToString(t.getEndTime()));
				if (time.getTimeInMillis() <= t.getEndTime().getTimeInMillis()
					&& time.getTimeInMillis() >= t.getStartTime().getTimeInMillis()) {
					ifFileExist = true;
					break;
				}
			}
		}
		
		return ifFileExist;
	}

	/**
	 * 选择时间后回放
	 */
	@Override
	public void onClickDatePickWheelView(final Calendar time, final int index) {
		
		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));

		// A picked date goes through the same debounced seek as a shaft move. The shaft is then
		// moved right away, without waiting for the seek.
		onMoveTimeShaftChange(time, index);
		//同步时间至时间轴
        mfrmPublicPlayBackView.updatePlayTime(time);
	}
	
	/**
	 * 打开或者关闭声音
	 */
	@Override
	public void onClickSound(boolean openSound, int index, boolean isCancel) {
		
		MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		
		//判断界面是否可用
		if(playStatus == null || (!playStatus.isPlay() && isCancel)){
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		int playFd = getPlayFd();
		//判断fd是否为-1
		if ( playFd ==  -1 ) {
			L.e("playFd == -1");
			return;
		}
		
		if (openSound) {
			if (playStatus != null) {
				// While playing, sound on the same handle is closed before it is opened again.
				if (playStatus.isPlay()) {
					BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
				}
			}
			
			//打开声音
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
			// The control call returns 0 on success. A failed open marks sound as off, and a
			// failed close leaves it marked as on.
			if (ret != 0) {
				L.e( "audio open failed" );
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			} else {
				mfrmPublicPlayBackView.setSoundImg(true);
				playStatus.setOpenSound(true);
			}	
		} else {
			//关闭声音
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
			if (ret != 0) {
				L.e( "audio close failed" );
				playStatus.setOpenSound(true);
			} else {
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			}
		}
		
	}
	
	/**
	 * 抓图
	 */
	@Override
	public void onClickCatchPicture(int index) {
		
		MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		
		//判断view可用性
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay()");
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}

		// The surface's view id is used to look up the SDK's record for that surface, which holds
		// the decode type in use.
		int surfaceId = playStatus.getSurface().getId();
		SurfaceViewEx exSurface = BusinessController.getInstance().getSurfaceViewEx(surfaceId);
		if (exSurface == null) {
			L.e("surfaceViewEx == null");
			return;
		}
		int decodeType = exSurface.getDecodeType();
		//硬解码，不支持抓图
		if (decodeType == 0) {
			T.showShort(this, R.string.tip_decode_hard_no_support);
			return;
		}
		
		//获取视频存储张数（执行张数）
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		// split_snap 1 takes one picture; any other value takes screenshots_number pictures. A
		// count of 0 takes none, but the sound and vibration still run.
		if (systemConfig.split_snap == 1) {
			CatchPicture(index);
		} else {
			int splitSpan = systemConfig.getScreenshots_number();
			for (int i = 0; i < splitSpan; i++) {
				CatchPicture(index);
			}
		}
		
		//播放声音
		playCatchPictureSound();
			
		//手机震动
		FileUtils.setVibrator(this);
		
	}
	
	private void playCatchPictureSound() {
		//播放照相声音
		AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);  
		int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (null != mediaAudioPlayer && streamVolume > 0 ) {
        	if (mediaAudioPlayer.isPlaying()) {
        		mediaAudioPlayer.seekTo(0);
        	} else {
        		mediaAudioPlayer.start();
        	}
        }
	}
	
	private Client_DVR_TIME getCurrentTime(){
		Client_DVR_TIME ct = new Client_DVR_TIME();
		
		TimeShow time = new TimeShow();
		
		ct.day = time.getDay();
		// One is added to the month, as with the 1-based months used for the search times.
		ct.month = time.getMonth() + 1;
		ct.year = time.getYear();
		
		ct.hour = time.getHour();
		ct.minute = time.getMinute();
		ct.second = time.getSecond();
		ct.millisecond = time.getMilliSecond();
		
		return ct;
	}

	/**
	 * Builds PICTURE_PATH + shareId + "-" + channelNum + "-" + a timestamp + "-h.jpg". The
	 * timestamp joins the year with two-digit month, day, hour, minute and second and then the
	 * milliseconds. For shareId "S" and channelNum "S-2" the name begins "S-S-2-".
	 */
	private String getPictureName(Client_DVR_TIME cdt, String shareId, String channelNum){
		String fileName = "";
		
		fileName += cdt.year;	
		fileName += intFormat(cdt.month);
		fileName += intFormat(cdt.day);
		fileName += intFormat(cdt.hour);
		fileName += intFormat(cdt.minute);
		fileName += intFormat(cdt.second);
		fileName += intFormat(cdt.millisecond);

		return AppMacro.PICTURE_PATH+shareId+"-"+channelNum+"-"+fileName+"-h.jpg";
	}
	
	/**
	 * Only values from 0 to 9 get a leading zero: 7 gives "07", 12 gives "12", and 123 stays
	 * "123", so the millisecond part is two or three digits.
	 */
	private String intFormat(int i){
		return (i>9?"":"0")+i;
	}
	
	/**
	 * 抓图
	 */
	public void CatchPicture(int index) {
		
		int playfd = getPlayFd();
		//判断fd是否为-1
		if ( playfd ==  -1 ) {
			L.e("playFd == -1");
			return;
		}

		Client_DVR_TIME cdt = getCurrentTime();
		
		String share_id = playStatus.getHost().getStrId();
						
		// Host id, dash and 0-based channel index. It is used both in the file name and as the
		// record's channel field.
		String channel_num = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum();
				
		// A second clock read, so the file name can differ slightly from the cdt time used for the
		// display name and the record.
		pic_path = getPictureName(getCurrentTime(), share_id, channel_num);
		//数据库显示“shareName(时间)”
		String displayName;
		if( pic_path.isEmpty() )
			return;
		
		displayName = shareName
				+"(" + intFormat(cdt.hour) 
				+ ":"+intFormat(cdt.minute) 
				+ ":"+intFormat(cdt.second) + ")";
		
		// Returns 0 on success. The file is then checked to exist and to be non-empty before it is
		// recorded.
		int screenSize = BusinessController.getInstance().sdkHardplayCapturePic(playfd, 0, pic_path);
		
		if (screenSize != 0) {
			T.showShort(this, R.string.device_video_catchpicture_fail);
			return;
		}
		
		if(!FileUtils.isFileExists(pic_path) ){
			L.e("!isFileExists(pic_path)");
			return;
		}
		
		int fileLength = FileUtils.getFileSize(pic_path);
		if(fileLength <= 0 ){
			return;
		}		
		
		// The capture time is passed as both start and end, with type 1.
		int addRecordFile = BusinessController.getInstance().addRecordFile(displayName, 
				pic_path, 
				cdt, 
				cdt, 
				fileLength, 
				channel_num, 
				1,
				pic_path);

		if(addRecordFile != 0 ){
			L.e("ret = "+addRecordFile);
		}
		mfrmPublicPlayBackView.showFlashViewAnimator();
		//生成抓图之后将图片加入图库
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(pic_path)));
		this.sendBroadcast(intent);
		
	}
	
	//返回
	@Override
	public void onClickBack() {
		finish();
	}
	
	/**
	 * 点击单击全屏
	 */
	@Override
	public void onClickFullScreen() {
		// Forces landscape now; onConfigurationChanged then switches the view and the full-screen
		// flag.
		setDelayOrientationLand();
		MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmPublicPlayBackController.class));
	}
	
	/**
	 * 点击单屏竖屏
	 */
	@Override
	public void onClickToPort() {
		setDelayOrientationPort();
		MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmPublicPlayBackController.class));
	}
	
	/**
	 * 点击时间选择
	 */
	@Override
	public void onClickTime() {
		// The picker is toggled only in landscape; in portrait the click only sends the analytics
		// event.
		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		//如果是横屏
		if (isLand) {
			//切换时间picker的显示状态
			if (mfrmPublicPlayBackView.getDatePickWheelVisibility()) {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(false);
			} else {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(true);
			}
		}
	}
	
	/**
	 * 普通动作（单击屏幕）
	 */
	@Override
	public void onClickScreen() {
		//横屏
		if (isLand) {
			//区分两种状态，判断标题和底部消失状态，消失则设置显示并设置延时，
			//否则直接设置隐藏
			if (mfrmPublicPlayBackView.isLandTitleBottomOnShow()) {
				// Showing the bars starts a new five-second hide; hiding them does not.
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}
		} else {
			//区分两种状态，判断标题和底部消失状态，消失则设置显示并设置延时，
			//否则直接设置隐藏
			if (mfrmPublicPlayBackView.isPortTitleBottomOnShow()) {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}
		}
		
	}
	
	/**
	 * 停止录像回放，切换主/子码流
	 * @param index
	 */
	@Override
	public void onClickSettingStream(int index, SurfaceView surface) {
		// The new stream type is the opposite of the one playing, so the two values always differ
		// below. playStatus is dereferenced here before the null check that follows.
		if (playStatus.getStreamType() == 0) {
			streamType = 1;
			flag = false;
		} else {
			streamType = 0;
			flag = true;
		}
		mfrmPublicPlayBackView.setStreamImg(flag);
		
		Host curHost = null;
		Channel channel = null;
		if (playStatus != null) {
			curHost = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		if (curHost == null || channel == null) {
			return;
		}
		if (streamType != playStatus.getStreamType()) {
			//关闭连接、断开、重置view 按钮状态
			onMoveUpDestroy(index, true);
			
			// If surface is null, play has already stopped and no new search starts.
			if (surface == null) {
				return;
			}
			
			//开始查询录像文件进行按时间回放
			searchPlaybackFileList(index, 
					curHost, 
					channel, 
					surface, 
					playStatus.getCurrentPlayTime(), 
					streamType);
		} else {
			return;
		}
	}
	
	/**
	 * 每次触摸移动时
	 */
	@Override
	public void onTouchDown() {
		// While a finger is down in landscape the bars stay visible; onTouchUp starts the hide
		// again.
		if (isLand) {
			if ( titleBottomTimer != null ) {
				titleBottomTimer.cancel();
				titleBottomTimer = null;
			}
		}
	}
	
	/**
	 * 每次触摸手抬起时
	 */
	@Override
	public void onTouchUp() {
		
		if (isLand) {
			setdelayTitleBottomLand();
		}

	}
	/**
	 * 每次触摸中断时
	 */
	@Override
	public void onTouchCancel() {
	}
	
	/**
	 * 选择日期更改
	 */
	@Override
	public void onChangedDate() {
		// A date change in landscape restarts the five-second hide, the same way
		// setdelayTitleBottomLand does.
		if (isLand) {
			if (titleBottomTimer != null) {
				titleBottomTimer.cancel();
				titleBottomTimer = null;
			}
			titleBottomTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
				}
			};
			titleBottomTimer.schedule(timerTask, 5*1000);
		}

        // Runs a cached or new month query for the newly selected month.
        getSelectMonthRecordStart();
	}
	
	private RotationObserver mRotationObserver;
	
	/**
	 * Follows the system auto-rotate setting while registered. Turning it on lets the sensor
	 * rotate the screen; turning it off fixes the current orientation with NOSENSOR.
	 */
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver;  
		
		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = MfrmPublicPlayBackController.this.getContentResolver();
		}
		
		@Override  
		public void onChange(boolean selfChange) {  
			super.onChange(selfChange);  
			boolean rotate = ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext());
			if (rotate) {
				// 如果开启了自动旋转就切换为传感器自动旋转
				MfrmPublicPlayBackController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				// 否则不再根据传感器旋转
				MfrmPublicPlayBackController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		public void startObserver() {
			// Watches only the ACCELEROMETER_ROTATION setting, without descendants; changes arrive
			// on the Handler given in onCreateFunc.
			mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
		}  

		public void stopObserver() {  
			mResolver.unregisterContentObserver(this);  
		}  
	}
}
