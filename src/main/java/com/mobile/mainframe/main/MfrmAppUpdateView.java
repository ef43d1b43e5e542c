/*
 * Shows an app update prompt. It inflates its layout into itself, fills a version line and the
 * update notes from an AppVersionInfo, and passes ignore, confirm and cancel taps to a delegate
 * that implements MfrmAppUpdateViewDelegate. A bottom area, rlBottom, is shown only while the
 * notes are taller than the scroll view around them. Scroll callbacks from SmartScrollView hide it
 * at the bottom and show it again at the top. initViews reads the view field set by setInflate, so
 * setInflate has to run first.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.notify.SmartScrollView;
import com.mobile.mainframe.version.AppVersionInfo;

/**
 * 更新界面View
 * 
 */
public class MfrmAppUpdateView extends BaseView implements SmartScrollView.ISmartScrollChangedListener {

    private TextView newVersionContent, ignoreTxt, lastVersionTxt;
    private LinearLayout yesLL, bottomLl;
    private ImageView cancelImg;
    private RelativeLayout updateViewRl;
    private SmartScrollView scrollView;
    /**
     * Shown only while there is more text below; see setPullView and the two scroll callbacks.
     */
    private RelativeLayout rlBottom;

    public MfrmAppUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.app_update_view, this);

    }

    @Override
    protected void initViews() {
        newVersionContent = (TextView) findViewById(R.id.txt_app_update_params);
        ignoreTxt = (TextView) findViewById(R.id.txt_app_update_ignore);
        lastVersionTxt = (TextView) view.findViewById(R.id.txt_app_max_version);
        yesLL = (LinearLayout) view.findViewById(R.id.ll_app_update_yes);
        cancelImg = (ImageView) view.findViewById(R.id.img_cancel);
        bottomLl = (LinearLayout) view.findViewById(R.id.ll_bottom);
        updateViewRl = (RelativeLayout) view.findViewById(R.id.rl_update_view);
        // Lets the notes text view scroll its own content as well as sitting inside the scroll
        // view.
        newVersionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    }
    
    /**
     * Compares measured heights, which are 0 before the first layout pass, so calling this too
     * early gives 0 <= 0 and hides the area. For example, a 400 px scroll view holding 600 px of
     * notes makes the area visible, while 300 px of notes keeps it invisible.
     */
    public void setPullView() {
    	int scrollViewheigt = scrollView.getHeight();
    	int contentHeight = newVersionContent.getHeight();
    	if (contentHeight <= scrollViewheigt) {
    		rlBottom.setVisibility(View.INVISIBLE);
    	} else {
    		rlBottom.setVisibility(View.VISIBLE);
		}
	}

    /**
     * @Function:setView
     * @Description:根据isUpdate 来控制显示忽略按钮和底部按钮
     * @param isUpdate
     * @param appVersionInfo
     */

    public void setView(int isUpdate, AppVersionInfo appVersionInfo) {
        // With no version info, the texts and visibilities already on screen are left as they are.
        if (appVersionInfo == null)
            return;
        lastVersionTxt.setText(getResources().getString(R.string.update_app_last_version)
                + appVersionInfo.getNewVersion());
        newVersionContent.setText(appVersionInfo.getUpdateContent());
        // With 0, both the ignore link and the bottom buttons are shown. With 1, both are hidden.
        // Any other value, for example 2, hides only the ignore link and keeps the bottom buttons.
        if (isUpdate == 0) {
            ignoreTxt.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        } else if (isUpdate == 1) {
            ignoreTxt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
        } else {
            ignoreTxt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        ignoreTxt.setOnClickListener(this);
        yesLL.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        scrollView.setScanScrollChangedListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each case acts only when the delegate implements MfrmAppUpdateViewDelegate; with any
        // other delegate or none, the tap does nothing.
        switch (v.getId()) {
        case R.id.txt_app_update_ignore:
            if (delegate instanceof MfrmAppUpdateViewDelegate) {
                ((MfrmAppUpdateViewDelegate) delegate).onClickIngore();
            }
            break;
        case R.id.ll_app_update_yes:
            if (delegate instanceof MfrmAppUpdateViewDelegate) {
                ((MfrmAppUpdateViewDelegate) delegate).onClickConfirm();
            }
            break;
        case R.id.img_cancel:
            if (delegate instanceof MfrmAppUpdateViewDelegate) {
                ((MfrmAppUpdateViewDelegate) delegate).onClickCancel();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void initData(Object... params) {
    }

    public interface MfrmAppUpdateViewDelegate {
        public void onClickCancel();

        public void onClickIngore();

        public void onClickConfirm();

    }

    @Override
    public void onScrolledToBottom() {
        // Reaching the bottom hides the area whatever the content height is.
        rlBottom.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrolledToTop() {
        // Uses the same height test as setPullView, so notes that fit never bring the area back.
        if (newVersionContent.getHeight() > scrollView.getHeight()) {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }
}
