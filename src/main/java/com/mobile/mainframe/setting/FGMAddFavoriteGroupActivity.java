/*
 * Adds a favourite group with the typed name and no channels for the logged-in user through
 * TDDataSDK. The back image closes the page without saving. The save text validates the name,
 * sends it, and closes the page only when the SDK reports success.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;

/**
 * The device home's "add a group" page: a new favourite group of the typed name, saved through
 * the data SDK; the page closes once it is saved.
 */
@Route(path = ARouterInterface.FGM_ADD_FAVORITE_GROUP)
public class FGMAddFavoriteGroupActivity extends Activity implements View.OnClickListener {

    private EditText groupNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgm_add_favorite_group);
        groupNameEdit = (EditText) findViewById(R.id.edit_fgm_group_name);
        findViewById(R.id.img_fgm_add_group_back).setOnClickListener(this);
        findViewById(R.id.txt_fgm_add_group_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_fgm_add_group_back) {
            finish();
        } else if (v.getId() == R.id.txt_fgm_add_group_save) {
            saveGroup();
        }
    }

    private void saveGroup() {
        // The name is trimmed, so a name of only spaces counts as empty and brings up the toast.
        String groupName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(this, getString(R.string.device_input_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        User user = LoginUtils.getUserInfo(this);
        // When no user is saved or the user has logged out, nothing is sent and no message is
        // shown.
        if (user == null || user.isLogout()) {
            return;
        }
        GroupInfo info = new GroupInfo();
        info.setGroup_name(groupName);
        // A new group starts with an empty channel list.
        info.setGroup_channels(new ArrayList<>());
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), info, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }
}
