/*
 * Shows a picture just taken as a small popup at a given spot over a parent view. The popup and
 * its image view are built once in the constructor and reused for each picture. showCaptureView
 * decodes the file and either moves the open popup or opens it, while setCaptureSize only moves a
 * popup that is already open. A tap hides the popup first and only then tells the delegate, so the
 * preview is gone before the pictures open.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mobile.EasyLive.R;

/**
 * A small preview of the picture just taken, shown over the play window; a tap on it asks the
 * delegate to open the pictures.
 */
public class MdlgShowCaptureView implements View.OnClickListener {

    private final PopupWindow popupWindow;
    private final ImageView captureImg;
    private MdlgShowPictureViewDelegate delegate;

    public MdlgShowCaptureView(Context context) {
        // The layout is inflated with no parent, so its root's own size parameters are dropped and
        // the popup's wrap-content size is used.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_liveview_app, null);
        captureImg = (ImageView) view.findViewById(R.id.img_show_capture);
        captureImg.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the picture at path at x, y over parent. */
    public void showCaptureView(String path, View parent, int x, int y) {
        // decodeFile gives null when the file is missing or cannot be decoded, and the placeholder
        // picture is shown in that case.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            captureImg.setImageBitmap(bitmap);
        } else {
            captureImg.setImageResource(R.drawable.videoplay_capture_placeholder_liveview_app);
        }
        if (popupWindow.isShowing()) {
            // Width and height of -1 keep the popup's current size, so a repeat call only moves it
            // to the new x, y.
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        }
    }

    /** Moves the shown preview, after the screen turned. */
    public void setCaptureSize(View parent, int x, int y) {
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        }
    }

    public void hidePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no delegate set, a tap only hides the preview.
        hidePopupWindow();
        if (delegate != null) {
            delegate.onClickToShowImageView();
        }
    }

    public interface MdlgShowPictureViewDelegate {
        void onClickToShowImageView();
    }
}
