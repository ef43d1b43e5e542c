/*
 * Builds the side menu from fragment_main_menu, wires every entry to onClick, and forwards choices
 * to the host MainActivity set through setListener. Most entries swap the main content through
 * switchContent and then close the pane. The login entry for a signed-out user, local settings and
 * logout open an activity or act in place and leave the pane open. Update dots can be set before
 * the view exists, because the flags are kept in fields and reapplied in onCreateView. Logout
 * signs out through BusinessControllerEx, clears the saved password and marks the user logged out
 * before the user line is redrawn.
 */
package com.mobile.mainframe.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.T;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.share.MfrmPublicManagerController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.filemanage.MfrmFileManageController;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.setting.MfrmLocalSettingGeneralController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;

/**
 * 主界面侧滑菜单：当前用户，以及切换主界面内容的各项（实时预览、远程回放、设备管理、报警、公共视界、我的、本地设置）。
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Until this is set, every click is ignored.
     */
    private MainActivity listener;
    private TextView userNameTxt, logoutTxt;
    private LinearLayout userLl;
    private View videoPlayTxt, remotePlayTxt, deviceManageTxt, fileManageTxt, alarmTxt, publicTxt, mineTxt, localSettingTxt;
    private View appUpdateDot, devUpdateDot;
    private boolean isAppUpdate;
    private boolean isDevUpdate;

    public void setListener(MainActivity listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        userLl = (LinearLayout) view.findViewById(R.id.ll_menu_user);
        userNameTxt = (TextView) view.findViewById(R.id.txt_menu_user_name);
        videoPlayTxt = view.findViewById(R.id.txt_menu_videoplay);
        remotePlayTxt = view.findViewById(R.id.txt_menu_remoteplay);
        deviceManageTxt = view.findViewById(R.id.txt_menu_devicemanage);
        fileManageTxt = view.findViewById(R.id.txt_menu_filemanage);
        alarmTxt = view.findViewById(R.id.txt_menu_alarm);
        publicTxt = view.findViewById(R.id.txt_menu_public);
        mineTxt = view.findViewById(R.id.txt_menu_mine);
        localSettingTxt = view.findViewById(R.id.txt_menu_localsetting);
        logoutTxt = (TextView) view.findViewById(R.id.txt_menu_logout);
        appUpdateDot = view.findViewById(R.id.img_menu_app_update);
        devUpdateDot = view.findViewById(R.id.img_menu_dev_update);
        userLl.setOnClickListener(this);
        videoPlayTxt.setOnClickListener(this);
        remotePlayTxt.setOnClickListener(this);
        deviceManageTxt.setOnClickListener(this);
        fileManageTxt.setOnClickListener(this);
        alarmTxt.setOnClickListener(this);
        publicTxt.setOnClickListener(this);
        mineTxt.setOnClickListener(this);
        localSettingTxt.setOnClickListener(this);
        logoutTxt.setOnClickListener(this);
        // Reapplies flags that may have been set before the view existed.
        setAppUpdateFlag(isAppUpdate);
        setDevUpdateFlag(isDevUpdate);
        updateUserInfo();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_menu_user) {
            if (isLogin()) {
                switchFragment(new MineController(), getString(R.string.menu_mine));
            } else {
                Intent intent = new Intent(listener, UserLoginController.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                return;
            }
        } else if (id == R.id.txt_menu_videoplay) {
            // Video play and remote play reuse their getInstance objects, while the other entries
            // build a new fragment on every tap.
            switchFragment(VideoPlayViewController.getInstance(), getString(R.string.menu_videoplay));
        } else if (id == R.id.txt_menu_remoteplay) {
            switchFragment(MfrmRemotePlayController.getInstance(), getString(R.string.menu_remoteplay));
        } else if (id == R.id.txt_menu_devicemanage) {
            switchFragment(new MfrmDeviceManageController(), getString(R.string.menu_devicemanage));
        } else if (id == R.id.txt_menu_filemanage) {
            switchFragment(new MfrmFileManageController(), getString(R.string.menu_filemanage));
        } else if (id == R.id.txt_menu_alarm) {
            switchFragment(new MfrmAlarmManageController(), getString(R.string.menu_alarm));
        } else if (id == R.id.txt_menu_public) {
            switchFragment(new MfrmPublicManagerController(), getString(R.string.public_title));
        } else if (id == R.id.txt_menu_mine) {
            switchFragment(new MineController(), getString(R.string.menu_mine));
        } else if (id == R.id.txt_menu_localsetting) {
            startActivity(new Intent(listener, MfrmLocalSettingGeneralController.class));
            return;
        } else if (id == R.id.txt_menu_logout) {
            logout();
            return;
        }
        // Reached only by the entries that switched content.
        closeMenu();
    }

    /**
     * 切换主界面内容
     */
    public void switchFragment(Fragment fragment, String title) {
        // A null fragment or a missing host is ignored.
        if (listener == null || fragment == null) {
            return;
        }
        listener.switchContent(fragment);
    }

    public void closeMenu() {
        if (listener != null && listener.getSlidingPaneLayout() != null) {
            listener.getSlidingPaneLayout().closePane();
        }
    }

    /**
     * Hides the menu's entry for public shares.
     */
    public void isHidePublic() {
        if (publicTxt != null) {
            publicTxt.setVisibility(View.GONE);
        }
    }

    public void setAppUpdateFlag(boolean isAppUpdate) {
        this.isAppUpdate = isAppUpdate;
        // Before onCreateView the dot is null, so only the flag is kept, for onCreateView to
        // apply.
        if (appUpdateDot != null) {
            appUpdateDot.setVisibility(isAppUpdate ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isAppUpdate() {
        return isAppUpdate;
    }

    public void setDevUpdateFlag(boolean isDevUpdate) {
        this.isDevUpdate = isDevUpdate;
        if (devUpdateDot != null) {
            devUpdateDot.setVisibility(isDevUpdate ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isLogin() {
        if (getActivity() == null) {
            return false;
        }
        User user = LoginUtils.getUserInfo(getActivity());
        // Logged in means a saved user that is not flagged as logged out and has a non-empty id.
        return user != null && !user.isLogout() && !TextUtils.isEmpty(user.getStrId());
    }

    /**
     * 刷新菜单中的用户信息
     */
    public void updateUserInfo() {
        if (userNameTxt == null || getActivity() == null) {
            return;
        }
        if (isLogin()) {
            User user = LoginUtils.getUserInfo(getActivity());
            // The phone number is shown when present, and the email otherwise.
            userNameTxt.setText(TextUtils.isEmpty(user.getPhoneNum()) ? user.getEmail() : user.getPhoneNum());
            logoutTxt.setVisibility(View.VISIBLE);
        } else {
            userNameTxt.setText(R.string.menu_not_login);
            logoutTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 退出当前账号
     */
    private void logout() {
        // -1 means the sign-out failed, and the saved user is then left untouched.
        if (BusinessControllerEx.getInstance().logoutEx() == -1) {
            T.showShort(getActivity(), R.string.menu_logout_fail);
            return;
        }
        User user = LoginUtils.getUserInfo(getActivity());
        if (user != null) {
            // With the password cleared and the logout flag set, isLogin turns false, so
            // updateUserInfo below shows the signed-out line and hides this entry.
            user.setPassword("");
            user.setLogout(true);
            LoginUtils.saveUserInfo(getActivity(), user);
        }
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        PushUtil.unRegistAlarmPush();
        updateUserInfo();
    }
}
