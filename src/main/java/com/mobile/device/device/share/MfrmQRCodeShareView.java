/*
 * Shows a share QR code, decoded from the file path passed to initData, both small and in a
 * full-size overlay. A tap on the small code hides the share content and shows the overlay, and a
 * tap on the overlay reverses this. These two toggles are handled here and never reach the
 * delegate. Back, share and save taps go to a MfrmQRCodeShareDelegate. Getters hand the progress
 * indicator and both swapped containers to the owner.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.UserManagementParam;

/**
 * Shows a device's share QR code (the image saved at the path given), the device user that the
 * code logs on with, and the share, save and back buttons; a tap on the code shows it large.
 */
public class MfrmQRCodeShareView extends BaseView {
    private ImageView backImg;
    private ImageView qrcodeImg;
    private ImageView bigQrcodeImg;
    private TextView shareTxt;
    private TextView saveTxt;
    private TextView normalUserTxt;
    private LinearLayout shareContentLl;
    private RelativeLayout showBigQRcodeRl;
    /**
     * Never shown or hidden here; getProgress hands it to the owner.
     */
    private CircleProgressBarView progress;

    public MfrmQRCodeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Attaching to this view makes the layout's views its children, so initViews finds them by
        // id.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_qrcode_share_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        qrcodeImg = (ImageView) findViewById(R.id.img_share_qrcode);
        bigQrcodeImg = (ImageView) findViewById(R.id.img_share_big_qrcode);
        shareTxt = (TextView) findViewById(R.id.txt_share_qrcode);
        saveTxt = (TextView) findViewById(R.id.txt_save_qrcode);
        normalUserTxt = (TextView) findViewById(R.id.txt_share_normal_user);
        shareContentLl = (LinearLayout) findViewById(R.id.ll_share_content);
        showBigQRcodeRl = (RelativeLayout) findViewById(R.id.rl_show_big_qrcode);
        progress = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        // The overlay itself takes the tap that closes it.
        showBigQRcodeRl.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
        saveTxt.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The two toggles are checked before the delegate test, so they work even with no delegate
        // set.
        if (id == R.id.img_share_qrcode) {
            showBigQRcodeRl.setVisibility(View.VISIBLE);
            shareContentLl.setVisibility(View.GONE);
            return;
        }
        if (id == R.id.rl_show_big_qrcode) {
            showBigQRcodeRl.setVisibility(View.GONE);
            shareContentLl.setVisibility(View.VISIBLE);
            return;
        }
        // A null or wrongly typed delegate drops the back, share and save taps.
        if (!(delegate instanceof MfrmQRCodeShareDelegate)) {
            return;
        }
        // Share always passes type 0 from this view; what a type means is up to the delegate.
        if (id == R.id.img_back) {
            ((MfrmQRCodeShareDelegate) delegate).onClickBack();
        } else if (id == R.id.txt_share_qrcode) {
            ((MfrmQRCodeShareDelegate) delegate).onClickShare(0);
        } else if (id == R.id.txt_save_qrcode) {
            ((MfrmQRCodeShareDelegate) delegate).onClickSaveQrcode();
        }
    }

    /** shows the QR code image saved at the path */
    @Override
    public void initData(Object... objects) {
        // Only a String in the first argument is used; anything else leaves both images as they
        // were.
        if (objects == null || objects.length == 0 || !(objects[0] instanceof String)) {
            return;
        }
        // decodeFile returns null for a missing or unreadable file, which clears both images; the
        // one bitmap is shared by the small and the large view.
        Bitmap bitmap = BitmapFactory.decodeFile((String) objects[0]);
        qrcodeImg.setImageBitmap(bitmap);
        bigQrcodeImg.setImageBitmap(bitmap);
    }

    /** the device user that the code logs on with, and its password */
    public void showNormalUserText(UserManagementParam param) {
        // The share_normal_user string gets the username and then the password as its two format
        // arguments; param must not be null.
        normalUserTxt.setText(context.getString(R.string.share_normal_user, param.getUsername(), param.password));
        normalUserTxt.setVisibility(View.VISIBLE);
    }

    public CircleProgressBarView getProgress() {
        return progress;
    }

    /**
     * With both containers handed out, the owner can swap them the same way the two taps do.
     */
    public RelativeLayout getShowBigQRcodeRl() {
        return showBigQRcodeRl;
    }

    public LinearLayout getShareContentLl() {
        return shareContentLl;
    }

    public interface MfrmQRCodeShareDelegate {
        void onClickShare(int type);

        void onClickBack();

        void onClickSaveQrcode();
    }
}
