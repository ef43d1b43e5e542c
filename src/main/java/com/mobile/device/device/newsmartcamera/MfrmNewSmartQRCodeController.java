/*
 * Builds and shows the Wi-Fi provisioning QR code for a smart camera and hands the network details
 * to the next setup step. onCreateFunc sets half media volume, prepares the prompt sound and
 * raises brightness, then posts SHOW_QRCODE through MyHandler. getQRCodeString encodes the Wi-Fi
 * name, password, phone IP and a time-based uuid, sdkMakeQrcodePicture writes it as a bitmap, and
 * the view shows it while the sound plays. The ip and uuid fields are only set during that
 * generation and later forwarded by onClickNextStep.
 */
package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.Date;

@SuppressLint("HandlerLeak")
public class MfrmNewSmartQRCodeController extends BaseController implements MfrmNewSmartQRCodeView.MfrmNewSmartQRCodeViewDelegate {
    private int from;

    private MfrmNewSmartQRCodeView smartQRCodeCreate;

    private String TAG = MfrmNewSmartQRCodeController.class.getSimpleName();
    /**
     * These three start as empty strings, but getBundleData overwrites them with getString
     * results, which are null for any missing key.
     */
    private String wlanUser = "";//wifi账号
    private String wlanpassword = "";//wifi密码
    private String localMacAddress = "";//局域网mac ID

    private String ip;//smart ip
    private String uuid;

    private Handler handler = null;
    MediaPlayer mediaAudioPlayer = null;//提示音

    private static final int SHOW_QRCODE = 0x2;//显示二维码

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_smart_qrcode_create_controller);

        if(Build.VERSION.SDK_INT >=21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        smartQRCodeCreate = (MfrmNewSmartQRCodeView) this.findViewById(R.id.smartQRCodeCreateMfrm);
        smartQRCodeCreate.setDelegate(this);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This is integer half of the maximum, so a maximum of 15 gives 7; FLAG_PLAY_SOUND makes
        // the system play a feedback tone.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_PLAY_SOUND);

        // Releasing any earlier player before creating a new one keeps a single MediaPlayer alive.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.xiaotian);

        handler = new MyHandler(Looper.getMainLooper());
        // The worker thread only posts a message. Because the handler runs on the main looper,
        // setQRCodeImageSrc and the native QR calls run on the UI thread after onCreateFunc
        // returns.
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SHOW_QRCODE;
                handler.sendMessage(msg);
            }
        });
        thread2.start();

        // 195 of 255 gives a window brightness of about 0.76, applied only to this window.
        setWindowBrightness(195);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "bundle == null");
            return;
        }
        wlanUser = bundle.getString("wlanUser");
        wlanpassword = bundle.getString("wlanPassword");
        localMacAddress = bundle.getString("localMacAddress");

        from = bundle.getInt("from");
    }

    private String getQRCodeString() {
        WifiUtils wifiUtils = new WifiUtils(this);
        ip = wifiUtils.getIPString();
        // A missing password is encoded as an empty string, and that is also the value
        // onClickNextStep forwards.
        if (wlanpassword == null) {
            wlanpassword = "";
        }

        long mm = new Date().getTime();
        // The cast keeps only the low 32 bits of the millisecond time. A time of 4294967297 ms
        // becomes 1, giving uuid "1", and a negative int gives eight hex digits.
        uuid = Integer.toHexString((int) mm);
        String qrCodeString = BusinessController.getInstance().getQrCodeEx(wlanUser, wlanpassword, ip, uuid);
        // A null or empty result is turned into an empty string, which is still passed to the
        // picture call.
        if (qrCodeString == null || "".equals(qrCodeString)) {
            Log.e(TAG, "qrCodeString == null");
            return "";
        } else {
            return qrCodeString;
        }
    }

    private void setQRCodeImageSrc() {
        String code_path = AppMacro.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";

        String qrcodeString = getQRCodeString();
        int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrcodeString, code_path);
        // The code treats 0 as success; only then is the picture shown and the prompt sound
        // played.
        if (iRet == 0) {
            smartQRCodeCreate.setQRCodeImageSrc(code_path);
            playXiaotianSound();
        } else {
            Log.e(TAG, "iRet != 0");
        }
    }

    private void playXiaotianSound() {
        // Does nothing once onPause has released the player, and does not restart a sound that is
        // already playing.
        if (mediaAudioPlayer != null) {
            if (!mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.start();
            }
        }
    }

    @Override
    public void onClickNextStep() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmNewSmartConCloudSuccGuideController.class);
        intent.putExtra("wlanUser", wlanUser);
        intent.putExtra("wlanPassword", wlanpassword);
        intent.putExtra("localMacAddress", localMacAddress);
        // searchType 1 is sent with the Wi-Fi details, ip and uuid, and the connection step then
        // replaces this screen.
        intent.putExtra("searchType", 1);
        intent.putExtra("from", from);
        intent.putExtra("ip", ip);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickHelp() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmNewSmartFailedHtmlInfo.class);
        intent.putExtra("helpType", 1);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    private void releasePlayer() {
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    @Override
    public void onClickBack() {
        // Back asks for confirmation, and leaving happens only in the dialog's listener.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(15);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void activitySkipToMain(int from) {
        Intent intent = new Intent(this, MainActivity.class);
        // The static switch value is set before MainActivity starts: 1 when from is 1, and 10
        // otherwise, including the default 0.
        if (from == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public class MyHandler extends Handler {

        public MyHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_QRCODE: {
                    setQRCodeImageSrc();
                }
                break;
            }
        }
    }

    /**
     * 设置APP的屏幕亮度
     */
    private void setWindowBrightness(int brightInt) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //注意，这里要先除以255转换为float值0.0-1.0，否则出错
        float brightFloat = brightInt / 255.0F;
        lp.screenBrightness = brightFloat;
        window.setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause and is not recreated on resume, so the prompt
        // sound does not play again after the screen returns.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void MainNotifyFun(int fd, int event, String msg, int value, Object obj) {

    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {

    }
}
