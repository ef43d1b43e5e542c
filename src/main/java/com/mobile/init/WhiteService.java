/*
 * Runs as a foreground service with an ongoing notification and keeps itself alive in three ways:
 * a Timer that re-posts the foreground notification every 10 s, a repeating wake-up alarm that
 * broadcasts WakeReceiver.GRAY_WAKE_ACTION roughly every 20 s, and a restart issued from
 * onDestroy. onCreate sets up the notification channel on Android 8.0 and later, and
 * onStartCommand either starts this machinery or tears it down when the isCloseSaveAlive extra is
 * true. The isClose flag written by onStartCommand decides whether onDestroy restarts the service,
 * so stopping it for good has to go through an intent carrying that extra.
 */
package com.mobile.init;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.mainframe.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: WhiteService 
 * @Description: 灰色保活service 
 *  
 */  
public class WhiteService extends Service {
	
	/** 
     * 前台通知的Id
     */  
    public static final int FOREGROUND_ID = 1001;
    /** 
     * 日志标记 
     */  
    private static final String TAG = "WhiteService";  
    /** 
     * 上下文对象 
     */  
    private Context context = null;  
    /** 
     * 定时器 
     */  
    private Timer timer;  
    /**
     * Handler
     */
    private Handler handler;
    /**
     * 通知 manager
     */
    private NotificationManager notificationManager;
    
    /**
     * Request code shared by the alarm's PendingIntent in the start path and the cancel path; the
     * two must match for AlarmManager.cancel to find the alarm.
     */
    private static final int WAKE_REQUEST_CODE = 6666;
    /**
     * Alarm period of 20,000 ms; setInexactRepeating lets the system shift the actual firing
     * times.
     */
    private static final int ALARM_INTERVAL = 20 * 1000;
    
   
    
    /**
     * Builder used below Android 8.0; the timer task reuses it, and on that path it is assigned
     * before the timer is scheduled.
     */
    private NotificationCompat.Builder builder;
    
    /**
     * 是否是销毁
     */
    private boolean isClose = false;
      
	@Override  
    public void onCreate() {  
        super.onCreate();  
        context = this;  
        // Notification channels exist only from API 26; notificationManager is assigned only here,
        // so it stays null on older versions and is used only in API 26+ branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    	notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			//适配 Android 8.0 状态栏通知
			NotificationChannel mChannel;
			// app_version_type 7 selects a different channel id; the notifications built in
			// onStartCommand and in the timer task choose their id by the same test, so they post
			// on the channel created here.
			if (BuildConfig.app_version_type != 7) {
				mChannel = new NotificationChannel("com.mobile.EasyLive", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			} else {
				mChannel = new NotificationChannel("com.dranonix.EasyMobile", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			}
			// Low importance with sound and vibration off keeps the frequent re-posting of the
			// foreground notification silent.
			mChannel.setSound(null, null);
			mChannel.enableVibration(false);
			notificationManager.createNotificationChannel(mChannel);
		}
    }  
  
    /** 
     * 启动前台保活，或在要求关闭时停止服务
     */  
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	// A missing extra counts as false, so a plain start intent turns keep-alive on; the value
    	// also stays in isClose for onDestroy.
    	isClose = intent.getBooleanExtra("isCloseSaveAlive", false);
    	if (isClose) {
    		if(timer != null){  
                timer.cancel();  
                timer = null;  
            }
    		// The Intent gets the same action and the PendingIntent the same request code as in
    		// the start path, because AlarmManager matches pending intents by these; a different
    		// action or code would leave the alarm running.
    		Intent wake = new Intent();
    		wake.setAction(WakeReceiver.GRAY_WAKE_ACTION);
    		((AlarmManager)getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, wake, PendingIntent.FLAG_UPDATE_CURRENT));
    		stopForeground(true);
    		stopSelf();
    		// By now the service is stopping, and isClose being true keeps onDestroy from starting
    		// it again.
    		return Service.START_REDELIVER_INTENT;
    	}
    	
    	//设置service为前台服务
        Intent bgIntent = new Intent(this, MainActivity.class);
		// Tapping the ongoing notification opens MainActivity; FLAG_UPDATE_CURRENT updates any
		// existing PendingIntent with request code 1 instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, bgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification notification;
			if (BuildConfig.app_version_type != 7) {
				notification = new Notification.Builder(getApplicationContext(), "com.mobile.EasyLive")
	            	.setSmallIcon(R.drawable.ic_launcher)
	            	.setContentTitle(getString(R.string.app_name))
	    			.setContentText(getString(R.string.app_name_save_alive))
	    			.setWhen(System.currentTimeMillis())
	            	.setContentIntent(contentIntent)
	            	.build();
			} else {
				notification = new Notification.Builder(getApplicationContext(), "com.dranonix.EasyMobile")
		            	.setSmallIcon(R.drawable.ic_launcher)
		            	.setContentTitle(getString(R.string.app_name))
		    			.setContentText(getString(R.string.app_name_save_alive))
		    			.setWhen(System.currentTimeMillis())
		            	.setContentIntent(contentIntent)
		            	.build();
			}


			startForeground(FOREGROUND_ID, notification);
			// Posting through NotificationManager with the same id updates the foreground
			// notification in place rather than adding a second one.
			notificationManager.notify(FOREGROUND_ID, notification);
		} else {
			builder = new android.support.v7.app.NotificationCompat.Builder(this);
			builder.setContentIntent(contentIntent);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(getString(R.string.app_name));
			builder.setContentText(getString(R.string.app_name_save_alive));
			builder.setWhen(System.currentTimeMillis());
			startForeground(FOREGROUND_ID, builder.build());
		}

        handler = new MyHandler();  
          
        //如果定时器已存在，则先取消再重新创建
        if(timer != null){  
            // Cancelling the old Timer before creating a new one keeps repeated start commands
            // from stacking several 10 s tasks in one service instance.
            timer.cancel();  
            timer = null;  
            timer = new Timer();
        }  
        else{  
            timer = new Timer();  
        }  
        TimerTask task = new TimerTask(){  
            @Override  
            public void run() {
            	// Runs on the Timer's own thread, first after 1 s and then every 10 s; each run
            	// calls startForeground again, on API 26+ with a new notification that has only
            	// title and text, below that with the shared builder.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            		Notification notification;
					if (BuildConfig.app_version_type != 7) {
						notification = new Notification.Builder(getApplicationContext(), "com.mobile.EasyLive")
			            	.setContentTitle(getString(R.string.app_name))
			    			.setContentText(getString(R.string.app_name_save_alive))
			            	.build();
					} else {
						notification = new Notification.Builder(getApplicationContext(), "com.dranonix.EasyMobile")
			            	.setContentTitle(getString(R.string.app_name))
			    			.setContentText(getString(R.string.app_name_save_alive))
			            	.build();
					}
            		
                    startForeground(FOREGROUND_ID, notification);
				} else {
					builder.setContentTitle(getString(R.string.app_name));
					builder.setContentText(getString(R.string.app_name_save_alive));
					startForeground(FOREGROUND_ID, builder.build());
				}
				handler.sendEmptyMessage(0);  
            }  
        };
        //创建子线程去发出通知   
        timer.schedule(task, 1000, 10 * 1000);  
        
        /*
         * 双保险开启闹钟唤醒
         */
		AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent wake = new Intent();
		wake.setAction(WakeReceiver.GRAY_WAKE_ACTION);

		PendingIntent operation = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, wake, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP with the first trigger at the current time fires at once and then roughly
		// every ALARM_INTERVAL, waking the device; with FLAG_UPDATE_CURRENT and the fixed request
		// code, a repeated start replaces this alarm instead of adding another.
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), ALARM_INTERVAL, operation);
        // Asks the system to recreate the service and redeliver the last intent if the process is
        // killed, so the isCloseSaveAlive value seen on restart is the one last sent.
        return START_REDELIVER_INTENT;  
    } 
      
    @Nullable  
    @Override  
    public IBinder onBind(Intent intent) {   
        // Binding is not supported; callers only start and stop this service.
        return null;  
    }  
  
    @SuppressLint("WrongConstant")  
   	@TargetApi(Build.VERSION_CODES.N)
    @Override  
    public void onDestroy() {  
    	// When the destroy did not come from an isCloseSaveAlive request, a new start goes through
    	// the application context; on API 26+ startForegroundService requires the new instance to
    	// call startForeground, which onStartCommand does.
    	if (!isClose) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    			InitApplication.getInstance().startForegroundService(new Intent(this, WhiteService.class));
            } else {
            	InitApplication.getInstance().startService(new Intent(this, WhiteService.class));
            }
		}
        super.onDestroy();  
        // Only the timer is stopped here; the wake-up alarm is cancelled only in the
        // isCloseSaveAlive path of onStartCommand.
        if(timer != null){  
            timer.cancel();  
            timer = null;  
        }  
        stopForeground(true);  
    }  
      
    /** 
     * 自定义一个Handler类 
     */  
    private class MyHandler extends android.os.Handler{  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
        }  
    }  
}
