/*
 * Reacts to connectivity broadcasts by comparing the new APN type with the last one stored in
 * UIMacro.PHONE_NET_STATE, and ignores repeats. On a change it pauses playback and logs off hosts,
 * then logs SIP servers off, and back on when a network is available. It tells MainActivity's
 * handler which network is now in use and stores the new type.
 */
package com.mobile.common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;

public class NetStateChangeReceiver extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		 String action = intent.getAction();
         Message message = Message.obtain(); 
	        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	        	Log.e("ttt", "onReceive:1111 ");
	            int apnType = NetUtils.getAPNType(context);            
	            // The stored type is updated only at the end of this method, so an unchanged type
	            // stops here and no session is torn down twice.
	            if(UIMacro.PHONE_NET_STATE == apnType)
	            {
	            	return;
	            }
	            
	            // Taken when NetUtils reports Wi-Fi or the type is 1; hosts are logged off first,
	            // then SIP servers are cycled off and on.
	            if(NetUtils.isWifiConn(context) || apnType == 1)
	            {//网络重连的处理
	            	LogonController.getInstance().wifiChange = true;
					//调用设备接口 实现重连
					MfrmRemotePlayController.getInstance().pauseAllPlayer();
					LogonController.getInstance().logoffAllHost();
					//调用中心接口实现重连
					LogonController.getInstance().logoffAllSipServer();
					LogonController.getInstance().logonAllSipServer();	
					//将一次循环载入改为2次循环
					LogonController.getInstance().setThreadLoopType(2);
					Log.e("ttt", "onReceive:4444 ");
	            }
	            else if(apnType==0){
	            	// Type 0 only tears sessions down; nothing is logged back on in this branch.
	            	Log.e("ttt", "onReceive:22222 ");
	            	LogonController.getInstance().wifiChange = true;
					
					//调用设备接口 断开连接
					MfrmRemotePlayController.getInstance().pauseAllPlayer();
					LogonController.getInstance().logoffAllHost();
					
					//调用中心接口 断开连接
					LogonController.getInstance().logoffAllSipServer();
	            }
	            else if (apnType == UIMacro.PHONE_NET_STATE)
	            {
	            	LogonController.getInstance().wifiChange = false;
	            	Log.e("ttt", "onReceive:333 ");
					return;
	            }
	            
	            
	            
	            // Type 1 posts the mobile-network message, 2 the Wi-Fi one and 0 the broken one;
	            // any other type posts nothing. Each message is dropped when MainActivity or its
	            // handler is absent, but the new type is still stored below.
	            switch (apnType) {
				case 1:
					T.show(context,context.getResources().getString(R.string.current_use_net_ios), 1);
					//通知底部和首页固定地址进行网络切换
					message.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE;
					if(MainActivity.getInstanceActivity()!=null && MainActivity.getInstanceActivity().getMaictivyHandler() !=null )
					{
						MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);				
					}
					
					break;
				case 2:
					T.show(context,context.getResources().getString(R.string.net_state_to_wifi), 1);
					message.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI;
					//通知底部和首页固定地址进行网络切换
					if(MainActivity.getInstanceActivity()!=null && MainActivity.getInstanceActivity().getMaictivyHandler() !=null )
					{
						MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);				
					}
					break;
				case 0:
					T.show(context,context.getResources().getString(R.string.net_fail), 1);
					//通知底部和首页固定网络布告栏显示
					message.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN;
					if(MainActivity.getInstanceActivity()!=null && MainActivity.getInstanceActivity().getMaictivyHandler() !=null )
					{
						MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);
					}
					break;
				default:
					T.show(context,context.getResources().getString(R.string.net_state_to_unknown), 1);
					break;
				}
	            // Saved last so the next broadcast can compare against it.
	            UIMacro.PHONE_NET_STATE = apnType;
	        }
	 

		}


}
