package com.garsavia.menu.midmenu;

import android.content.Context;

import com.garsavia.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Shown in landscape while the 3D gesture is on: a hint and a button back to the PTZ panel.
 */
public class RPMMoreView extends BasePopupView {

    private MoreViewDelegate delegate;

    public RPMMoreView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rpm_more_view_liveview;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.rpm_more_close).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.rm_onClickCloseMore();
            }
        });
    }

    public void setMoreViewDelegate(MoreViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MoreViewDelegate {
        void rm_onClickCloseMore();
    }
}
