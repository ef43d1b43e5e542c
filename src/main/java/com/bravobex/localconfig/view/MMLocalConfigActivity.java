package com.bravobex.localconfig.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.mine.MineController;

/**
 * The local settings page that the mine page opens: it shows the app's local settings fragment,
 * and the way to the choice of the channel name or the logo on the video.
 */
@Route(path = "/minemodule/localconfig/MMLocalConfigActivity")
public class MMLocalConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_activity_local_config);
        findViewById(R.id.ll_mm_local_channel_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(ARouterInterface.MM_ACTIVITY_LOCAL_CHANNEL_LOGO_SET).navigation(MMLocalConfigActivity.this);
            }
        });
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fl_mm_local_config, new MineController()).commit();
        }
    }
}
