/*
 * A dialog anchored to the bottom edge at full width that offers four share targets for one file.
 * setShareFilePath sets the file path and its MIME type. Each tap passes them to TDShareManager,
 * either with a target code of 0, 1 or 2 or through its system share sheet, and then hides the
 * dialog. onCreate runs when the dialog is first shown, and initView reads imgFormat only at that
 * point. setShareFilePath must therefore come before the first show for the friend-circle entry's
 * visibility to match the type. Later calls change only what is shared.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.EasyLive.R;
import com.mobile.common.util.TDShareManager;

/** 分享图片或视频到其他应用的对话框，配合TDShareManager使用 */
public class MDlgShareToOtherApplicationView extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout wechatLL;
    private LinearLayout wechatFriendLL;
    private LinearLayout qqLL;
    private LinearLayout otherLL;
    private TDShareManager tdShareManager;
    private String mImgPath;
    /**
     * Defaults to images, so a dialog shown without setShareFilePath shares with an image type and
     * a null path.
     */
    private String imgFormat="image/*";

    public MDlgShareToOtherApplicationView(Context context) {
        super(context, R.style.shareDialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.dlg_share_to_other);
        // Bottom gravity combined with the MATCH_PARENT width below makes the dialog sit as a
        // sheet along the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        initView();
        addListener();
        // The manager is created only after the views are wired; onClick rebuilds it if it is
        // still null.
        tdShareManager = new TDShareManager(context);
    }

    private void initView() {
        wechatLL = (LinearLayout) findViewById(R.id.ll_share_wechat);
        wechatFriendLL = (LinearLayout) findViewById(R.id.ll_share_wechat_friend);
        qqLL = (LinearLayout) findViewById(R.id.ll_share_qq);
        otherLL = (LinearLayout) findViewById(R.id.ll_share_other);

        // 只有分享图片时显示朋友圈入口
        if(imgFormat.equals("image/*")) {
            wechatFriendLL.setVisibility(View.VISIBLE);
        }else{
            wechatFriendLL.setVisibility(View.GONE);
        }
    }

    private void addListener() {
        wechatLL.setOnClickListener(this);
        wechatFriendLL.setOnClickListener(this);
        qqLL.setOnClickListener(this);
        otherLL.setOnClickListener(this);
    }

    public void setShareFilePath(String filePath,boolean isShareVideo) {
        mImgPath = filePath;
        if(isShareVideo){
            imgFormat="video/*";
        }else{
            imgFormat="image/*";
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (tdShareManager == null) {
            tdShareManager = new TDShareManager(context);
        }
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                tdShareManager.shareImage(0, mImgPath,imgFormat);
                break;
            case R.id.ll_share_wechat_friend:
                tdShareManager.shareImage(1, mImgPath,imgFormat);
                break;
            case R.id.ll_share_qq:
                tdShareManager.shareImage(2, mImgPath,imgFormat);
                break;
            case R.id.ll_share_other:
                tdShareManager.showSystemShareBord(mImgPath,imgFormat);
                break;
        }
        // hide keeps the dialog created, so showing it again does not rerun onCreate or initView.
        hide();
    }
}
