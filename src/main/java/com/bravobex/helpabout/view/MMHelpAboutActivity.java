package com.bravobex.helpabout.view;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.mainframe.about.MfrmHelpAboutController;

/**
 * The help and about page that the mine page opens: it shows the app's help and about fragment.
 */
@Route(path = "/minemodule/helpabout/MMHelpAboutActivity")
public class MMHelpAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MfrmHelpAboutController()).commit();
        }
    }
}
