/*
 * Shows a Wi-Fi join prompt on the `wifi_want_to_join_dlag` layout. The title text is set as
 * given, and there are cancel and confirm buttons. Clicks pass `type` to the `deleget` without
 * dismissing the dialog.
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

public class WifiNeedToJoinDialog extends Dialog implements View.OnClickListener{
    private TextView mDialogTitleTxtWifi;//标题
    private TextView mCancleBtnDialog;//取消按钮
    private TextView mPostBtnDialog;//确定按钮
    private WifiSettingDeleget.WifiDialogDeleget deleget;

    /**
     * The type values are 1, 2 and 3; `DIALOG_TYPE_5G` is 0 by default. They are passed back
     * unchanged through `setType` and the delegate.
     */
    public static int DIALOG_TYPE_NOWIFI  =  1;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI  =  3;
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI  =  2;
    public static int DIALOG_TYPE_5G;

    private int type = -1;

    public WifiNeedToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiNeedToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiNeedToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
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
        setContentView(R.layout.wifi_want_to_join_dlag);
        initView();
    }
    /**
     * Shows the name exactly as given, with no surrounding text.
     */
    public void setValue (String wifiName){
        if(mDialogTitleTxtWifi == null ){
            return;
        }
        mDialogTitleTxtWifi.setText(wifiName);

    }


    private void initView(){
        mDialogTitleTxtWifi = (TextView)findViewById(R.id.wifi_dialog_title_txt);
        mCancleBtnDialog = (TextView)findViewById(R.id.dialog_cancle_btn);
        mPostBtnDialog = (TextView)findViewById(R.id.dialog_post_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a delegate, button clicks are ignored and the dialog stays open.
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
