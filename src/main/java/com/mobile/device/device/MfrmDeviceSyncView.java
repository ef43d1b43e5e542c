/*
 * Provides the sync form: two text fields, a back image, a sync button and a progress bar. Clicks
 * are sent to a delegate that implements MfrmDeviceSyncViewDelegate. The sync click first trims
 * both fields and refuses empty input with a toast, so the delegate only ever receives non-empty
 * values. The controller drives the spinner through showLoadingView and the keyboard through
 * closeSoftKB.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;

/**
 * 描述：同步EasyCloud帐号视图
 *
 */
public class MfrmDeviceSyncView extends BaseView {

    private EditText numEdit;
    private EditText passwordEdit;
    private ImageView backImg;
    private Button syncBtn;
    private CircleProgressBarView circleProgressBarView;

    public MfrmDeviceSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.activity_device_sync_view, this);
    }

    @Override
    protected void initViews() {
        // The ids must exist in activity_device_sync_view, which setInflate inflates into this
        // view.
        numEdit = (EditText) this.findViewById(R.id.edit_device_number);
        passwordEdit = (EditText) this.findViewById(R.id.edit_device_password);
        backImg = (ImageView) this.findViewById(R.id.img_device_back);
        syncBtn = (Button) this.findViewById(R.id.btn_sync);
        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView_device_sync);
    }

    @Override
    protected void addListener() {
        // The view is the listener for both controls; onClickListener below picks the action by
        // view id.
        backImg.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_device_back:
                // The instanceof check means a null delegate, or one of another type, makes the
                // click do nothing.
                if (this.delegate instanceof MfrmDeviceSyncViewDelegate) {
                    ((MfrmDeviceSyncViewDelegate) this.delegate).onClickBack();
                }
                break;
            case R.id.btn_sync:
                if (this.delegate instanceof MfrmDeviceSyncViewDelegate) {
                    // Trimming makes input of only spaces count as empty. For example, "  "
                    // becomes "", so a toast is shown and the delegate is not called.
                    String number = numEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    if ("".equals(number) || "".equals(password)) {
                        T.showShort(context, R.string.device_input_can_not_be_empty);
                        return;
                    }
                    ((MfrmDeviceSyncViewDelegate) this.delegate).onClickSync(number, password);
                }
                break;
        }
    }

    @Override
    public void initData(Object... args) {

    }

    /**
     * 展示加载控件
     *
     * @param show
     */
    public void showLoadingView(boolean show) {
        // true shows the circular progress bar and false hides it. The sync controller hides it
        // when any reply for its task arrives.
        if (show) {
            circleProgressBarView.showProgressBar();
        } else {
            circleProgressBarView.hideProgressBar();
        }
    }


    /**
     * 关闭键盘
     */
    public void closeSoftKB() {
        // Both fields' window tokens are passed, so the keyboard closes whichever field had focus.
        // The flag 0 requests no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(numEdit.getWindowToken(), 0); //隐藏键盘
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    /**
     * Implemented by the hosting controller to receive the back and sync actions.
     */
    public interface MfrmDeviceSyncViewDelegate {
        void onClickBack();

        void onClickSync(String number, String password);
    }


}
