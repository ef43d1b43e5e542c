package com.bravobex.localconfig.view;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.mainframe.mine.MineController;

/**
 * The local settings page that the mine page opens: it shows the app's local settings fragment.
 */
@Route(path = "/minemodule/localconfig/MMLocalConfigActivity")
public class MMLocalConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MineController()).commit();
        }
    }
}
