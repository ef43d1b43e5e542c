/*
 * Demo screen hosting TestView. It takes hostId from the intent, shows the form prefilled with
 * fixed values and acts as the view's delegate. Back, from either the button or the key, calls
 * logoffHost and finishes, while the confirm button calls connectCloud. MainNotifyFun turns param0
 * into short toasts, and MessageNotify toasts whether the reply to the task in bussFd reported ret
 * 0.
 */
package com.mobile.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.EasyLive.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TestViewController extends BaseController implements TestView.TestViewDelegate{
    private static final String TAG = "TestViewController";
    private final int FINISH_TIME = 2000;
    private TestView testView;
    private int loginfd = -1;
    /**
     * Used when the intent carries no extras; a bundle without a hostId key sets this to null.
     */
    private String hostId = "9876543210987654321033";
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_testview_controller);
        testView = (TestView) findViewById(R.id.testView);
        testView.setDelegate(this);
        testView.initData("test","1111");
        loginHost();
    }
    
    @Override
    protected void getBundleData() {
    	Bundle bundle = getIntent().getExtras();
    	if(null == bundle){
    		Log.e(TAG, "bundle == null");
    		return;
    	}
    	hostId = bundle.getString("hostId");
    }

    /**
     * Closes the screen FINISH_TIME (2000) milliseconds after the call, from the Timer's own
     * thread.
     */
    void finishTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TestViewController.this.finish();
            }
        }, FINISH_TIME);
    }

    private void loginHost() {
    }
    
    private void logoffHost() {
    }

    private void connectCloud() {
    }

    @Override
    public void MainNotifyFun(int eventType, int param0, String param1, int param2, Object obj) {
        // Only param0 is read: 3, 4 and 5 show the logon success, failure and disconnect toasts,
        // and other values do nothing.
        switch (param0) {
            case 3:
                Toast.makeText(TestViewController.this, "logon sucess", Toast.LENGTH_SHORT).show();
                break;
            
            case 4:
                Toast.makeText(TestViewController.this, "login_failed", Toast.LENGTH_SHORT).show();
                break;
                
            case 5:
                Toast.makeText(TestViewController.this, "login_disconnect", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType,
                              int msgType) {
        JSONObject obj = null;
        try {
            if (jsonMsg == null || jsonMsg.equals("")) {
                Log.e(TAG, "MessageNotify buf == null");
                return;
            }
            // Replies from other tasks are ignored. For the bussFd reply, {"ret":0} shows the
            // success toast and any other ret shows the failure toast.
            if (bussFd == msgFd) {
                obj = new JSONObject(jsonMsg);
            	if(0 == obj.getInt("ret")){
                    Toast.makeText(TestViewController.this, "连接平台sucess！",
                            Toast.LENGTH_SHORT).show();
            	}else{
                    Toast.makeText(TestViewController.this, "连接平台失败！",
                            Toast.LENGTH_SHORT).show();
            	}
            }
        } catch (Exception e) {
            // A parse error or a missing ret key also ends in the failure toast.
            Toast.makeText(TestViewController.this, "连接平台失败！", Toast.LENGTH_SHORT)
                 .show();
            return;
        }
    }
    
    @Override
    public void onClick_Back(){
    	logoffHost();
    	finish();
    }
    
    @Override
    public void onClick_Sure(){
    	connectCloud();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from holding the key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	logoffHost();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
