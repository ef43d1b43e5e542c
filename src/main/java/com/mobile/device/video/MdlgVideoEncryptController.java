/*
 * Shows a password-entry dialog whose confirm and cancel buttons pass either the typed text or a
 * cancel to a delegate. onCreate builds the view with a transparent window background, then
 * initViews and addListener route clicks on the eye icon and both buttons to onClick. The eye icon
 * switches the field between masked and plain text. Button clicks, outside touches and the first
 * back press never close the dialog, so any dismissal happens outside this class.
 * setDecryptDelegate must be called before either button is tapped, because onClick calls the
 * delegate directly.
 */
package com.mobile.device.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener {

    /**
     * Flipped on each tap of the eye icon; it is true after a tap that switched the field to plain
     * text.
     */
    private boolean showPassWord;
    
    private Button sureBtn;
    private Button cancelBtn;
    
    private EditText encrpyPsdEdtText;
    private ImageView encrpyPsdImgView;
    private TextView remainTextView;
    private RelativeLayout encrpyPsdRL;
    private LinearLayout oldPsdLL;
    private LinearLayout newPsdLL;
    private ImageView oldPsdImgBtn;
    private ImageView newPsdImgBtn;
    
    
    private int type;


    private MdlgVideoDecryptDelegate decryDelegate;
    public interface MdlgVideoDecryptDelegate {
        void onClickDialogConfirm(String psd);

        void onClickDialogCancel();
    }

    public void setDecryptDelegate(MdlgVideoDecryptDelegate delegate) {
        this.decryDelegate = delegate;
    }


    /**
     * 构造函数
     * @param context Context
     */
    public MdlgVideoEncryptController(Context context) {
        super(context);
    }
    
    /**
     * 构造函数
     * @param context Context
     * @param theme int
     */
    public MdlgVideoEncryptController(Context context, int theme) {
        super(context, theme);
    }
    
    /**
     * 创建在调用, 初始化dialog, 赋值id.
     * @param savedInstanceState Bundle
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default dialog background, so only the content drawn by the layout is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_smart_password_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
        addListener();
    }
    
    /**
     * 获取id
     */
    private void initViews() {
        
        sureBtn = (Button) findViewById(R.id.sureBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
        encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);
        encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);
        
        encrpyPsdImgView.setOnClickListener(this);
        // The eye icon is visible only while the password field has focus.
        encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus){
                   encrpyPsdImgView.setVisibility(View.VISIBLE);
               }else{
                   encrpyPsdImgView.setVisibility(View.INVISIBLE);
               }
            }
        });
    }
    
    /**
     * 添加监听器
     */
    public void addListener() {
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    
    /**
     * 显示dialog.
     */
    public void showDialog() {
        // After showing, this runs the current thread's message loop inside the call. showDialog
        // therefore does not return until a RuntimeException escapes that loop; the exception is
        // caught and logged.
        super.show();
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
            Log.d("----rename----", "over");
        }
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_password:
                // Example: on the first tap showPassWord is false, so the field switches to
                // HideReturnsTransformationMethod, which shows the characters, and the icon
                // becomes device_pwd_hide; the next tap masks the text again.
                if (showPassWord){
                    encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    
                    encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassWord = true;
                    encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.cancelBtn:
                decryDelegate.onClickDialogCancel();
            break;
            
            case R.id.sureBtn:
                // The text is passed exactly as typed, possibly empty, with no trimming or length
                // check here.
                String ciperText = encrpyPsdEdtText.getText().toString();
                decryDelegate.onClickDialogConfirm(ciperText);
            break;
            default:
            break;
        }
    }
    
    /**
     * 监听返回键
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    // 不消失
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the first back press away from Dialog's own
        // key handling. Repeated key-down events still reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
