/*
 * Restarts the app. When started with a non-null intent, it posts a task that schedules the
 * package's launch activity through AlarmManager 50 ms ahead and then ends the process with
 * System.exit, so the alarm relaunches the app in a fresh process.
 */
package com.mobile.common.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class killSelfService extends Service {
    private Handler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, skips the restart.
        if (intent != null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    // 50毫秒后重新启动应用，然后退出程序
                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // RTC does not wake the device, so a sleeping device relaunches the app only
                    // once it wakes.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50,
                            restartIntent);

                    System.exit(0);
                }
            }, 0);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
