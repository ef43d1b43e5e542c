/*
 * A two-button dialog on DialogViews whose heading starts hidden. Each button runs its own
 * listener if set and otherwise just dismisses. A set listener replaces the dismiss, so it gets
 * the dialog and must close it itself.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.mobile.commonlibrary.R;

/**
 * A message (setTitle) with a left (cancel) and a right (OK) button; an optional heading
 * (setTitleInfo, shown with isShowTitleInfo).
 */
public class CommomDialog extends Dialog {
    private final DialogViews views;
    private final Button negative;
    private final Button positive;
    private OnCloseListener listener;
    private OnLeftClickListener leftListener;

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
        views = new DialogViews(context);
        // The heading stays hidden until isShowTitleInfo(true).
        views.title.setVisibility(android.view.View.GONE);
        negative = views.addButton(context.getString(R.string.cl_cancel), 0xFF757575);
        positive = views.addButton(context.getString(R.string.cl_sure), 0xFF1976D2);
        // With a left listener set, the dialog stays open unless that listener dismisses it.
        negative.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(this);
            } else {
                dismiss();
            }
        });
        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
        setContentView(views.root);
    }

    /**
     * A String argument picks this overload and sets the message body; a CharSequence argument
     * would go to Dialog's own setTitle instead.
     */
    public void setTitle(String message) {
        views.content.setText(message);
    }

    /**
     * Only sets the text; visibility is left alone, so isShowTitleInfo is still needed to show it.
     */
    public void setTitleInfo(String title) {
        views.title.setText(title);
    }

    public void isShowTitleInfo(boolean show) {
        views.title.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * setTextSize(float) takes scaled pixels, so 15 here matches the default message size.
     */
    public void setTitleSize(int sp) {
        views.content.setTextSize(sp);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        this.leftListener = listener;
    }

    public void setPositiveButton(String text) {
        positive.setText(text);
    }

    public void setNegativeButton(String text) {
        negative.setText(text);
    }

    /**
     * With the left button gone, the right one's weight gives it the whole row.
     */
    public void setNegativeButtonShow(boolean show) {
        negative.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
