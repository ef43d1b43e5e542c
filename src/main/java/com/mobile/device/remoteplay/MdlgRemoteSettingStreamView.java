/*
 * Shows a drop-down popup with two stream-quality choices and reports the chosen one to a delegate
 * as an int. The popup content is inflated once in the constructor and reused for every showStream
 * call. A tap on either choice notifies the delegate, highlights that choice and dismisses the
 * popup. Code 0 means the super-definition text and 1 the middle-definition text, in both
 * onClickSettingStream and setTextHighlighting.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class MdlgRemoteSettingStreamView implements View.OnClickListener {

    private PopupWindow popupWindow;

    private MfrmRemoteSettingStreamViewDelegate delegate;

    private Context context;

    private LinearLayout linearLayoutSetStream;

    private TextView txtMiddleDefinition, txtSuperDefinition;

    public MdlgRemoteSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        linearLayoutSetStream = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_remoteplay_settingstream_view, null);
        txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);
        txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);
        txtMiddleDefinition.setOnClickListener(this);
        txtSuperDefinition.setOnClickListener(this);
        // The PopupWindow is built with its content only; its size is set anew on each showStream
        // call.
        popupWindow = new PopupWindow(linearLayoutSetStream);
    }

    /**
     * height and width are in pixels, and xoff and yoff shift the popup from its position below
     * parent.
     */
    public void showStream(View parent, int height,
                           int width, int xoff, int yoff) {
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        // Focus and background are set before showAsDropDown so that they apply to this showing.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }

    @Override
    public void onClick(View view) {
        // The delegate is used without a null check, so setDelegate must be called before the
        // first tap. The delegate is notified before the highlight changes and the popup closes.
        switch (view.getId()) {
            case R.id.txt_super_definition:
                delegate.onClickSettingStream(0);
                setTextHighlighting(0);
                dissMissStream();
                break;
            case R.id.txt_middle_definition:
                delegate.onClickSettingStream(1);
                setTextHighlighting(1);
                dissMissStream();
                break;

            default:
                break;
        }

    }

    public void dissMissStream() {
        popupWindow.dismiss();
    }

    /**
     * 设置文字高亮
     *
     * @param state 0是高清；1是标清
     */
    public void setTextHighlighting(int state) {
        // Any state other than 0 or 1 leaves both text colors unchanged.
        switch (state) {
            case 0:
                txtSuperDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                txtMiddleDefinition.setTextColor(Color.BLACK);
                break;

            case 1:
                txtSuperDefinition.setTextColor(Color.BLACK);
                txtMiddleDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                break;
        }
    }

    public void setDelegate(MfrmRemoteSettingStreamViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MfrmRemoteSettingStreamViewDelegate {
        public void onClickSettingStream(int state);
    }

}
