package com.brirevio.usermanager.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.login.R;
import com.brirevio.modifyname.view.UMModifyUserNameActivity;
import com.brirevio.modifypwd.view.UMModifyPassWordActivity;
import com.brirevio.useroperationlog.view.UMUserOperationLogManagerActivity;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.setting.MfrmLoginDeviceController;

/**
 * The account management page that the mine page opens for a logged-in user: the user's name and
 * account, and the ways to change the name, the password and the bound phone or e-mail, to read the operation log and to see the phones
 * logged in to the account.
 */
@Route(path = ARouterInterface.UM_USERMANAGER)
public class UMUserManagerActivity extends Activity implements View.OnClickListener {

    private TextView userNameTxt;
    private TextView accountTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um_user_manager_activity);
        userNameTxt = (TextView) findViewById(R.id.txt_um_manager_user_name);
        accountTxt = (TextView) findViewById(R.id.txt_um_manager_account);
        findViewById(R.id.img_um_manager_back).setOnClickListener(this);
        findViewById(R.id.ll_um_manager_modify_name).setOnClickListener(this);
        findViewById(R.id.ll_um_manager_modify_password).setOnClickListener(this);
        findViewById(R.id.ll_um_manager_change_bind).setOnClickListener(this);
        findViewById(R.id.ll_um_manager_operation_log).setOnClickListener(this);
        findViewById(R.id.ll_um_manager_login_devices).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        userNameTxt.setText(user.getUserName());
        accountTxt.setText(TextUtils.isEmpty(user.getPhoneNum()) ? user.getEmail() : user.getPhoneNum());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_um_manager_back) {
            finish();
        } else if (id == R.id.ll_um_manager_modify_name) {
            startActivity(new Intent(this, UMModifyUserNameActivity.class).putExtra("userName", userNameTxt.getText().toString()));
        } else if (id == R.id.ll_um_manager_modify_password) {
            startActivity(new Intent(this, UMModifyPassWordActivity.class));
        } else if (id == R.id.ll_um_manager_change_bind) {
            // the holder is verified by a code sent to the account, then binds the new one
            ARouter.getInstance().build(ARouterInterface.UM_USERVERIFY).withInt("type", 9)
                    .withString("account", accountTxt.getText().toString()).navigation(this);
        } else if (id == R.id.ll_um_manager_operation_log) {
            startActivity(new Intent(this, UMUserOperationLogManagerActivity.class));
        } else if (id == R.id.ll_um_manager_login_devices) {
            startActivity(new Intent(this, MfrmLoginDeviceController.class));
        }
    }
}
