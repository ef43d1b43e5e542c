/*
 * Sets a new password for a host. onCreate reads "from" and the host from the extras. The confirm
 * tap checks that both trimmed fields are filled and equal. It then stores the changed host
 * through BusinessController and refreshes the logon host list; without a host nothing is saved.
 * Back and a successful confirm both end in skipToMain, which returns to MainActivity.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/**
 * The smart camera's new password, asked for when it was added with its default one: the password
 * typed twice is kept as the host's login ("host"), and the guide returns to the home.
 */
public class MfrmNewSmarModifyPwdViewController extends Activity implements View.OnClickListener {

    /**
     * Read from the "from" extra and 0 when absent; skipToMain maps it onto MainActivity's switch
     * flag.
     */
    private int from;
    private Host host;
    private EditText editNewPwd;
    private EditText editNewPwdConfim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_new_smart_modify_pwd_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from");
            host = (Host) bundle.getSerializable("host");
        }
        editNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editNewPwdConfim = (EditText) findViewById(R.id.edit_new_pwd_confim);
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_modify_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                skipToMain();
                break;
            case R.id.txt_modify_pwd: {
                // Both fields are trimmed, so spaces alone count as empty and leading or trailing
                // spaces are never saved.
                String pwd = editNewPwd.getText().toString().trim();
                String confirm = editNewPwdConfim.getText().toString().trim();
                if (pwd.isEmpty() || confirm.isEmpty()) {
                    T.showShort(this, R.string.wifiipc_pwd_cant_empty);
                    return;
                }
                // E.g. "abc1" and "abc1 " match after trimming, while "abc1" and "abc2" do not and
                // keep the screen open.
                if (!pwd.equals(confirm)) {
                    T.showShort(this, R.string.wifiipc_pwd_not_same);
                    return;
                }
                if (host != null) {
                    // The host object takes the new password before the store call and keeps it
                    // even when that call fails.
                    host.setPassword(pwd);
                    // A non-zero return means the store failed, so the user stays on this screen
                    // and can try again.
                    if (BusinessController.getInstance().modifyLocalP2PHostEx(host) != 0) {
                        T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_fail);
                        return;
                    }
                    LogonController.getInstance().updateHostList();
                }
                skipToMain();
            }
            break;
            default:
                break;
        }
    }

    private void skipToMain() {
        // A "from" of 1 sets the flag to 1; any other value, including the 0 of a missing extra,
        // sets it to 10.
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = from == 1 ? 1 : 10;
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and closes the screens above it;
        // finish also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
