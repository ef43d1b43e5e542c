/*
 * Shows a Wi-Fi prompt whose title and content come from string resource IDs, with cancel and
 * confirm buttons. A click passes the `type` chosen by the caller to the `deleget`. The dialog
 * does not dismiss itself, so closing it is left to the delegate's code.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiDialog extends Dialog   implements View.OnClickListener{
    private TextView mDialogTitleTxtWifi;//标题
    private TextView mDialogContentTxtWifi;//内容
    private TextView mCancleBtnDialog;//取消按钮
    private TextView mPostBtnDialog;//确定按钮
    private WifiSettingDeleget.WifiDialogDeleget deleget;

    public static int DIALOG_TYPE_NOWIFI  =  1;
    /**
     * Has no initializer, so it is 0; none of these constants is final.
     */
    public static int DIALOG_TYPE_5G;

    /**
     * Stays -1 unless `setType` is called; that value is what the delegate receives.
     */
    private int type = -1;

    public WifiDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }

    public void setType(int type){
        this.type = type;
    }
    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget){
        this.deleget = deleget;
    }

    public void initVie(Context context){
        setContentView(R.layout.wifi_dlag);
        initView();
    }
    /**
     * The arguments are string resource IDs, not literal text.
     */
    public void setValue (int titleInt,int contentInt){
        if(mDialogTitleTxtWifi == null || mDialogContentTxtWifi == null){
            return;
        }
        mDialogTitleTxtWifi.setText(titleInt);
        mDialogContentTxtWifi.setText(contentInt);


    }
    /**
     * Works only once the constructor has found the button through `initView`.
     */
    public void setCancleValue (int cancle){
        mCancleBtnDialog.setText(cancle);

    }
    public void setPostValue(int post){
        mPostBtnDialog.setText(post);
    }

    private void initView(){
        mDialogTitleTxtWifi = (TextView)findViewById(R.id.wifi_dialog_title_txt);
        mDialogContentTxtWifi = (TextView)findViewById(R.id.wifi_dialog_content_txt);
        mCancleBtnDialog = (TextView)findViewById(R.id.dialog_cancle_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog = (TextView)findViewById(R.id.dialog_post_btn);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no delegate, clicks do nothing and the dialog stays open.
        if(deleget == null){
            return;
        }
        switch (v.getId()){
            case R.id.dialog_cancle_btn:
                deleget.onClickCancle(type);
                break;
            case R.id.dialog_post_btn:
                deleget.onClickPost(type);
                break;
        }
    }
}
