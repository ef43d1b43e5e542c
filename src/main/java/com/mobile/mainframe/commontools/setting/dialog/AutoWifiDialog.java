/*
 * Builds a two-button confirm dialog on the `dialog_common` layout, with a title, an optional info
 * line, a confirm button and a cancel button separated by a line. Every constructor runs `initVie`
 * once its own fields are set, so `initView` can show a title passed in. Chained setters then
 * change the fields and the views together. A click on either button dismisses the dialog first
 * and then calls the matching listener, if one is set.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.LanguageUtil;

public class AutoWifiDialog extends Dialog implements View.OnClickListener {

    private       Context  mContext;
    private       TextView titleTxt, titleInfoTxt;//标题
    private       TextView contentTxt;//内容
    private       TextView submitTxt;//确认按钮
    private       TextView cancelTxt;//取消按钮
    private       View     lineView;
    private       EditText updateEdit;


    /**
     * Called after the confirm button is clicked.
     */
    private OnCloseListener     listener;
    /**
     * Called after the cancel button is clicked.
     */
    private OnLeftClickListener leftClickListener;
    private String positiveName;
    private String negativeName;
    private String title, titleInfo;
    private String content;


    public AutoWifiDialog(Context context) {
        super(context);
        mContext = context;
        initVie(context);
    }

    public AutoWifiDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initVie(context);
    }

    /**
     * The content must be assigned before `initVie`, because `initView` reads `title` when it
     * runs.
     */
    public AutoWifiDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        // The layout has no content view, so the content is shown through the title view.
        this.title = content;

        initVie(context);
    }

    /**
     * Fields are set before `initVie`, so `initView` puts this title into the title view.
     */
    public AutoWifiDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.listener = listener;

        initVie(context);
    }

    protected AutoWifiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initVie(context);
    }

    /**
     * These setters write to views directly, which works because every constructor has already run
     * `initView`.
     */
    public AutoWifiDialog setTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
        return this;
    }

    public AutoWifiDialog setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public AutoWifiDialog setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
        titleInfoTxt.setText(titleInfo);
        return this;
    }

    /**
     * Returns quietly if the layout had no info view, so callers need no check.
     */
    public void isShowTitleInfo(boolean show) {
        if (titleInfoTxt == null) {
            return;
        }
        if (show) {
            titleInfoTxt.setVisibility(View.VISIBLE);
        } else {
            titleInfoTxt.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(int size) {
        if (titleTxt == null) {
            return;
        }
        titleTxt.setTextSize(size);
    }

    public void setTitleThickening() {
        if (titleTxt == null) {
            return;
        }
        titleTxt.getPaint().setFakeBoldText(true);
    }

    public void updateTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
    }

    /**
     * With cancel hidden, confirm gets the bottom background that fills the whole button row, and
     * the divider is removed. With cancel shown, confirm gets the right-hand background and the
     * divider comes back.
     */
    public AutoWifiDialog setNegativeButtonShow(boolean isShow) {
        if (isShow) {
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        } else {
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);

        }
        return this;
    }


    public AutoWifiDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoWifiDialog setPositiveButton(String name) {
        this.positiveName = name;
        submitTxt.setText(positiveName);
        return this;
    }


    public AutoWifiDialog setNegativeButton(String name) {
        this.negativeName = name;
        cancelTxt.setText(negativeName);
        return this;
    }

    /**
     * `setContentView` must come before `initView`, since `findViewById` only finds views once the
     * layout is set.
     */
    public void initVie(Context context) {
        setContentView(R.layout.dialog_common);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        submitTxt = (TextView) findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        lineView = findViewById(R.id.bottom_min_line);
        titleInfoTxt = (TextView) findViewById(R.id.title_info);

        // When `LanguageUtil.isNeedTurn` is true, the corner backgrounds swap: confirm gets the
        // left one and cancel the right.
        if (LanguageUtil.isNeedTurn(getContext())) {
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
            cancelTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
        }
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // Only non-empty texts replace the labels and title from the layout; null or empty leaves
        // the layout text in place.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);

        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);

        }
        if (!TextUtils.isEmpty(title)) {

            titleTxt.setText(title);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses before the callback, so the callback sees the dialog already closed.
            case R.id.dialog_ok:
                dismiss();
                if (listener != null) {
                    listener.onClick(AutoWifiDialog.this);
                }
                break;
            // Calls `leftClickListener`, not `listener`.
            case R.id.cancel:
                dismiss();
                if (leftClickListener != null) {
                    leftClickListener.onClick(AutoWifiDialog.this);
                }
                break;
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }

}
