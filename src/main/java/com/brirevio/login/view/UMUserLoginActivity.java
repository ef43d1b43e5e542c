package com.brirevio.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.userLogin.UserLoginController;

/**
 * The user module's login page: it hands its extras ("from" …) on to the app's login screen,
 * which takes the same ones, and closes.
 */
@Route(path = ARouterInterface.UM_LOGIN_ACTIVITY)
public class UMUserLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent login = new Intent(this, UserLoginController.class);
        if (getIntent().getExtras() != null) {
            login.putExtras(getIntent().getExtras());
        }
        startActivity(login);
        finish();
    }
}
