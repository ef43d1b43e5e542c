/*
 * Holds one ImageView as the popup's whole content, fills it from a file when shown and places it
 * on the activity's window at given coordinates. The snapshot's paths, address and channel name
 * are captured at construction and handed to the delegate when the picture is tapped.
 */
package com.pellarel.captureview;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The small picture of a snapshot just taken, floating over the screen; a tap opens it.
 */
public class ShowCapturePopupWindow extends PopupWindow {
    private final ImageView imageView;
    private ShowPictureViewDelegate delegate;

    public interface ShowPictureViewDelegate {
        void onClickToShowImageView(String thumbPath, String filePath, String addressIp, String channelName);
    }

    public ShowCapturePopupWindow(Context context, int width, int height, String thumbPath, String filePath, String addressIp, String channelName) {
        // The ImageView given to the superclass becomes the content view, which the next line
        // reads back into the field.
        super(new ImageView(context), width, height);
        imageView = (ImageView) getContentView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onClickToShowImageView(thumbPath, filePath, addressIp, channelName);
            }
        });
        setOutsideTouchable(true);
    }

    public void setDelegate(ShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the picture at a place of the screen. */
    public void showCaptureView(String imagePath, int x, int y) {
        // BitmapFactory.decodeFile gives null for a file it cannot decode, which leaves only the
        // black background showing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // Without an Activity there is no window to anchor on, so the popup stays hidden even
        // though its picture was already set.
        if (!(imageView.getContext() instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) imageView.getContext()).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }
}
