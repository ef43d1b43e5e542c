/*
 * Answers whether the network is usable. The SDK client's own check is trusted when it reports
 * online. Only when it reports offline is an HTTP probe to a fixed URL made to confirm. The
 * listener form runs that probe on an IO thread and reports through the listener, while the
 * boolean form probes on the calling thread.
 */
package com.mobile.tddatasdk.business;

import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description : 其他管理类
 **/
public class TDDataSDKOtherManager {
    private String DEFAULT_URL = "http://connectivity-check.example:7000";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TDDataSDKOtherManager instance = null;

    private TDDataSDKOtherManager() {
    }


    public static TDDataSDKOtherManager getInstance() {
        if (instance == null) {
            synchronized (TDDataSDKOtherManager.class) {
                if (instance == null) {
                    instance = new TDDataSDKOtherManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步检查网络状态
     */
    public void isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener listener) {
        // Delegates unchanged; the listener variant calls back immediately when the SDK reports
        // online and goes to an IO thread only when a probe is needed.
        isNetWorkOnLine(listener);
    }

    /**
     * 检查网络状态，SDK判断为离线时再请求服务器确认
     */
    public void isNetWorkOnLine(TDDataSDKLisenter.NetWorkAvailableListener listener) {
        boolean netOnLine = TDAPIClientBase.getInstance().isNetWorkOnLine();
        if (!netOnLine) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    return isNetOnLine();
                }

                @Override
                public void onSuccess(Boolean available) {
                    if (listener != null)
                        listener.isAvailable(available);
                }
            });
        } else {
            if (listener != null)
                listener.isAvailable(netOnLine);
        }
    }

    /**
     * Any status other than 200, or any exception such as a timeout, gives false. With both
     * timeouts set to 3000 ms, one call can block for several seconds.
     */
    private boolean isNetOnLine() {
        boolean onLine = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(DEFAULT_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() == 200) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return onLine;
    }

    public boolean isNetWorkOnLine() {
        boolean netOnLine = TDAPIClientBase.getInstance().isNetWorkOnLine();
        if (!netOnLine) {
            // Runs the blocking probe on the caller's thread.
            netOnLine = isNetOnLine();
        }
        return netOnLine;
    }
}
