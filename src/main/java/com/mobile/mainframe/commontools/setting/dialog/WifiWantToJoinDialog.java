/*
 * Asks whether to join a named Wi-Fi network, using the same layout and delegate callbacks as the
 * other join dialog. `setValue` builds the title from string resources around the network name. On
 * Android 8.0 (API 26) and higher it adds one more resource string. Clicks forward `type` to the
 * `deleget` and leave dismissing to it.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiWantToJoinDialog extends Dialog implements View.OnClickListener{
    private TextView mDialogTitleTxtWifi;//标题
    private TextView mCancleBtnDialog;//取消按钮
    private TextView mPostBtnDialog;//确定按钮
    private WifiSettingDeleget.WifiDialogDeleget deleget;

    public static int DIALOG_TYPE_NOWIFI  =  1;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI  =  3;
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI_  =  2;
    public static int DIALOG_TYPE_5G;

    private int type = -1;

    public WifiWantToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiWantToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiWantToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }
    /**
     * Set inside `initVie` on every constructor path; `setValue` needs it for resource lookups.
     */
    private Context context;

    public void setType(int type){
        this.type = type;
    }
    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget){
        this.deleget = deleget;
    }

    public void initVie(Context context){
        setContentView(R.layout.wifi_want_to_join_dlag);
        initView();
        this.context = context;
    }
    public void setValue (String wifiName){
        if(mDialogTitleTxtWifi == null ){
            return;
        }
        // The text is built as prefix + "“" + name + suffix. For example, for "Home" it is
        // `wifi_content_want` + "“Home" + `wifi_connect_want_how`.
        String wifi = context.getResources().getString(R.string.wifi_content_want)+"“"+ wifiName+ context.getResources().getString(R.string.wifi_connect_want_how);

        // On SDK 26 and higher, `wifi_set_android10_copy` is added to the end.
        if(Build.VERSION.SDK_INT >= 26) {
            wifi +=context.getString(R.string.wifi_set_android10_copy);

        }


        mDialogTitleTxtWifi.setText(wifi);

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
        // Clicks are dropped when no delegate is set.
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
