/*
 * Custom view for the QR-code setup screen. It inflates its layout, shows an animated scan hint,
 * displays the generated QR image at normal and enlarged size, and forwards back, help and
 * next-step taps to its delegate. The overridden setInflate, initViews and addListener hooks build
 * the layout, look up the children and register this view as click listener for six views.
 * onClickListener then dispatches by view id, and tapping either QR image swaps between the normal
 * content and the enlarged code.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.ImageLoader;

/**
 * Smart 二维码
 */

public class MfrmNewSmartQRCodeView extends BaseView{

    private RelativeLayout backRL;//返回键
    private ImageView qrcodeImg;//二维码图片
    /**
     * Enlarged copy loaded from the same file as qrcodeImg; tapping it hides the enlarged layer.
     */
    private ImageView showBigQrcodeImg;
    private ImageView qrcodeHint;
    private TextView helpTextView;//帮助

    private TextView nextStepTxt;//点击扫描二维码连接成功
    private String TAG = "MfrmSmartQRCodeCreate";

    private RelativeLayout showQrcodeRl;
    private RelativeLayout contentRl;

    public MfrmNewSmartQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // With a non-null root, the inflated layout is attached to this view and the call returns
        // this view, so view is this object itself.
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_new_smart_qrcode_create, this);
    }

    @Override
    protected void initViews() {
        this.helpTextView = (TextView)this.view.findViewById(R.id.txt_new_smart_qrcode_not_hear);
        this.nextStepTxt = (TextView)this.view.findViewById(R.id.txt_next_step);
        this.qrcodeImg = (ImageView)this.view.findViewById(R.id.img_qrcode);
        this.backRL = (RelativeLayout)this.view.findViewById(R.id.rl_title_back);
        this.showQrcodeRl = (RelativeLayout)this.view.findViewById(R.id.rl_show_qrcode);
        this.showBigQrcodeImg = (ImageView)this.findViewById(R.id.img_show_big_qrcode);
        this.qrcodeHint = (ImageView)this.view.findViewById(R.id.img_qrcode_hint);
        this.contentRl = (RelativeLayout)this.view.findViewById(R.id.rl_normal);
        // Loads the scan hint as an animated GIF and shows the static drawable until it is ready;
        // SOURCE caches the original GIF data on disk.
        Glide.with(this.context).load(Integer.valueOf(R.mipmap.scan_qrcode)).asGif()
                .placeholder(R.drawable.scan_qrcode_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(qrcodeHint);
    }

    public void setQRCodeImageSrc(String path) {
        // Only qrcodeImg is checked, and the same file path is passed to both image views.
        if (qrcodeImg != null) {
            ImageLoader.getInstance().loadImage(path, this.context, R.drawable.defaut, this.qrcodeImg);
            ImageLoader.getInstance().loadImage(path, this.context, R.drawable.defaut, this.showBigQrcodeImg);
        } else {
            Log.e(TAG, "qrcodeImg == null");
        }
    }

    @Override
    protected void addListener() {
        this.backRL.setOnClickListener(this);
        this.nextStepTxt.setOnClickListener(this);
        this.helpTextView.setOnClickListener(this);
        this.showQrcodeRl.setOnClickListener(this);
        this.qrcodeImg.setOnClickListener(this);
        this.showBigQrcodeImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // instanceof also rejects a null delegate, so taps are dropped until a delegate
                // implementing this interface is set.
                if(this.delegate instanceof MfrmNewSmartQRCodeViewDelegate){
                    ((MfrmNewSmartQRCodeViewDelegate)this.delegate).onClickBack();
                }
                break;
            case R.id.txt_new_smart_qrcode_not_hear:
                if(this.delegate instanceof MfrmNewSmartQRCodeViewDelegate){
                    ((MfrmNewSmartQRCodeViewDelegate)this.delegate).onClickHelp();
                }
                break;
            case R.id.txt_next_step:
                if(this.delegate instanceof MfrmNewSmartQRCodeViewDelegate){
                    ((MfrmNewSmartQRCodeViewDelegate)this.delegate).onClickNextStep();
                }
                break;
            case R.id.img_qrcode:
                // Either QR image toggles the two layers: when the enlarged layer is visible it is
                // hidden and the normal content shown, otherwise the reverse. INVISIBLE keeps the
                // hidden layer's space in the layout.
                if (showQrcodeRl.getVisibility() == View.VISIBLE){
                    showQrcodeRl.setVisibility(INVISIBLE);
                    contentRl.setVisibility(VISIBLE);
                } else {
                    showQrcodeRl.setVisibility(VISIBLE);
                    contentRl.setVisibility(INVISIBLE);
                }
                break;
            case R.id.img_show_big_qrcode:
                if (showQrcodeRl.getVisibility() == View.VISIBLE){
                    showQrcodeRl.setVisibility(INVISIBLE);
                    contentRl.setVisibility(VISIBLE);
                } else {
                    showQrcodeRl.setVisibility(VISIBLE);
                    contentRl.setVisibility(INVISIBLE);
                }
                break;

            // Taps on the enlarged layer's container itself land here and change nothing.
            default:
                break;
        }
    }

    @Override
    public void initData(Object... args) {

    }

    /**
     * Implemented by the owning controller; each method matches one of the three tappable
     * controls.
     */
    public interface MfrmNewSmartQRCodeViewDelegate{
        void onClickBack();
        void onClickHelp();
        void onClickNextStep();
    }
}
