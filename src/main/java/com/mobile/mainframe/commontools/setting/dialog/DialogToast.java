/*
 * Shows a toast-like message, or a bare loading panel, in a centered inner dialog that fits its
 * content. `showToast` shows that dialog and starts a thread that runs `run()`. That thread sleeps
 * `mShowTime` milliseconds and then posts a message to `handler`, which dismisses the dialog.
 * Callers set the text and duration with `showTimeAndMessage` before `showToast`.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class DialogToast extends Dialog implements Runnable {
    /**
     * All showing and dismissing here goes through this inner dialog, not through the enclosing
     * `Dialog`.
     */
    private Dialog mDialog;
    private Context mContext;
    private int mShowTime;
    private LinearLayout ll_toast;
    private TextView tv_toast;

    private static final int SUCCESS = 0;
    /**
     * Created on the constructing thread's Looper, so the dismiss runs back on that thread rather
     * than on the sleeping one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == SUCCESS) {
                mDialog.dismiss();
            }
            return false;
        }
    }) {

    };

    public DialogToast(Context context) {
        super(context,R.style.ToastDialog);
        mContext = context;
        mDialog = new Dialog(mContext,R.style.ToastDialog);
        mDialog.setCancelable(false);

        initView();
        initViews();
        initData();
    }

    /**
     * Runs after the content is set; it centers the window and sizes it to its content.
     */
    private void initData() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        mDialog.setContentView(R.layout.dialog_toast);
    }

    private void initViews() {
        ll_toast = (LinearLayout) mDialog.findViewById(R.id.ll_toast);
        tv_toast = (TextView) mDialog.findViewById(R.id.tv_toast);

    }
    /**
     * Only stores the duration; if it is never called, `mShowTime` is 0 and `showToast` dismisses
     * at once.
     */
    public void showTimeAndMessage(CharSequence strMsg,int showTime) {
        ll_toast.setVisibility(View.VISIBLE);
        mShowTime = showTime;
        tv_toast.setText(strMsg);
    }
    public void showLoading(){
        ll_toast.setVisibility(View.GONE);
    }
    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(mShowTime);
                dialogCancel();
            } catch (Exception e) {
                e.printStackTrace();

            }
            break;
        }
    }

    public void showDialog() {
        mDialog.show();
    }

    /**
     * Checks `isShowing` first, so repeated calls are harmless.
     */
    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * Unlike `showDialog`, this starts the timed auto-dismiss.
     */
    public void showToast(){
        mDialog.show();
        new Thread(this).start();
    }
    public void dialogCancel() {
        Message message = Message.obtain();
        message.what = SUCCESS;
        handler.sendMessage(message);
    }
}
