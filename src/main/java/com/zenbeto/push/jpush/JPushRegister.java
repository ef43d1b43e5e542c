/*
 * Keeps the device's push tags in line with a given set of host ids. An empty set clears all tags;
 * a non-empty set first resumes stopped push and then sets the tags; deleteTags removes the given
 * tags. Before each call the matching TagAliasOperatorHelper callback flag is reset to false. Each
 * call carries a fixed sequence number, 1 for setting and 2 for clearing or deleting, which comes
 * back with the result passed to MyJPushMessageService.
 */
package com.zenbeto.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Set;

/* 
* @Description: 极光推送处理类
*/
public class JPushRegister {
    private static final String TAG = "JPush";
    
    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.DranonixLink.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    // tag操作的sequence
    public static final int REGISTER_SEQUENCE = 1;
    public static final int DELETE_SEQUENCE = 2;
    
    private Context con = null;

    public void setJPushHostsTags(Context context, Set<String> hostsSet){
        if (context == null){
            return;
        }

        con = context;

        // hostsSet must be non-null here. The clear reuses DELETE_SEQUENCE, so its result arrives
        // with the same sequence as a delete.
        if(hostsSet.size() == 0){
            JPushInterface.cleanTags(context, DELETE_SEQUENCE);
            return;
        }

        // Resuming push also removes every notification currently shown, before the new tags are
        // set.
        if (JPushInterface.isPushStopped(context)) { //判断当前Push是否已被停止
            JPushInterface.resumePush(context); //恢复 Push 功能
            JPushInterface.clearAllNotifications(context);
        }
        
        // The register-callback flag is reset before setTags, so the next result callback finds it
        // false.
        TagAliasOperatorHelper.setIsRegisterCallBack(false);
        JPushInterface.setTags(context, REGISTER_SEQUENCE, hostsSet);
    }

    public void deleteTags(Context context, Set<String> hostsSet){
        if (context == null){
            return;
        }

        con = context;

        // The delete flag is reset before the call in the same way; an empty or null set is passed
        // to deleteTags unchecked.
        TagAliasOperatorHelper.setIsDeleteCallBack(false);
        JPushInterface.deleteTags(context, DELETE_SEQUENCE, hostsSet);
    }

    /**
     * Only logs the message and extras of broadcasts carrying MESSAGE_RECEIVED_ACTION; other
     * actions are ignored.
     */
    public static class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);

                BCLLog.d(TAG, "KEY_MESSAGE: " + messge + " KEY_EXTRAS: " + extras);
            }
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as not connected.
        return (info != null && info.isConnected());
    }
}
