/*
 * Puts two fragments in one container once and switches them by hide and show, so neither is
 * recreated on a switch. currentFragment names the visible one, and the bar's two tabs are kept
 * selected to match it. A push is read once, in loadData, from the intent that started the
 * activity. As the list's delegate, the activity records whether the list is at its top and hides
 * or restores the bottom bar. It also passes login and alarm push calls on to TDDataSDK and
 * PushUtil. A static reference to the live instance is set in initVariables and cleared in
 * onDetach.
 */
package com.zenbeto.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.view.DMManagerDeviceFragment;
import com.belrotor.manager.view.DMManagerDeviceHomeFragment;
import com.mobile.common.util.PushUtil;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.sdk.TDDataSDK;

/**
 * The modules' home: the device list (DMManagerDeviceHomeFragment, whose list reports to this
 * activity as its delegate) and the mine page (ARouterInterface.MM_FRAGMENT_MINE), switched by the
 * bottom bar. Opened by a tapped push (openType 32, with the alarm's fields), it opens what the
 * push names: a device's call, or the alarm.
 */
@Route(path = ARouterInterface.HM_HOMEACTIVITY)
public class HMHomeActivity extends BaseActivity implements View.OnClickListener, DMManagerDeviceFragment.DMManagerDeviceFragmentDelegate {
    /**
     * Other code reaches the home through getInstanceActivity; it is null until initVariables
     * runs.
     */
    private static HMHomeActivity instanceActivity;

    private DMManagerDeviceHomeFragment deviceHomeFragment;    //设备列表
    private Fragment mineFragment;                             //我的
    /**
     * Starts as the device list and changes only in showFragment; onClick, onBackPressed and
     * isSelectDeviceList all compare against it.
     */
    private Fragment currentFragment;
    private View llBar;
    private View tvDevice;
    private View tvMine;
    /**
     * 设备列表是否在顶部（DMManagerDeviceFragment经setDeviceScroll告知）
     */
    private boolean isDeviceScrollTop = true;

    public static HMHomeActivity getInstanceActivity() {
        return instanceActivity;
    }

    @Override
    public int getLayout() {
        return R.layout.hm_activity_home;
    }

    @Override
    protected void initVariables() {
        instanceActivity = this;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBar = findViewById(R.id.ll_hm_home_bar);
        tvDevice = findViewById(R.id.tv_hm_home_device);
        tvMine = findViewById(R.id.tv_hm_home_mine);
        deviceHomeFragment = new DMManagerDeviceHomeFragment();
        // the delegate is set before the device list is created
        deviceHomeFragment.deviceListDelegate(this);
        // navigation returns Object, so the routed mine page is cast to Fragment.
        mineFragment = (Fragment) ARouter.getInstance().build(ARouterInterface.MM_FRAGMENT_MINE).navigation();
        // commitNow applies both adds at once, so both fragments are attached when initView
        // returns; mineFragment is hidden at once so the device list shows first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_hm_home_content, deviceHomeFragment)
                .add(R.id.fl_hm_home_content, mineFragment)
                .hide(mineFragment)
                .commitNow();
        currentFragment = deviceHomeFragment;
        tvDevice.setSelected(true);
    }

    @Override
    protected void addListener() {
        tvDevice.setOnClickListener(this);
        tvMine.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        openPushMessage(getIntent());
    }

    /**
     * 点击推送打开主页（openType 32）：设备呼叫打开呼叫界面，报警打开报警详情；设备列表的通知（10002~10004）停在设备列表
     */
    private void openPushMessage(Intent intent) {
        // A normal launch has no openType, which reads as 0, so nothing opens.
        if (intent.getIntExtra("openType", 0) != 32) {
            return;
        }
        int alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        String alarmId = intent.getStringExtra("alarmId");
        String hostId = intent.getStringExtra("hostId");
        // 10021 is the device call, which goes to the call screen with its host and channel.
        if (alarmTypeId == 10021) {
            // 呼叫超过30秒不再打开
            if (System.currentTimeMillis() / 1000 - intent.getLongExtra("callTime", 0) / 1000 > 30) {
                return;
            }
            ARouter.getInstance().build(ARouterInterface.QCM_DEVICE_CALL_MODEL)
                    .withString("hostId", hostId)
                    .withInt("channelNo", intent.getIntExtra("channelNo", 0))
                    .navigation(this);
        } else if (alarmTypeId != 10002 && alarmTypeId != 10003 && alarmTypeId != 10004 && !TextUtils.isEmpty(alarmId)) {
            // Missing numeric extras are sent as 0; fromType is fixed at 2, and isFaceAlarm is
            // true only for types 15 and 7.
            ARouter.getInstance().build(ARouterInterface.AM_ALARMDETAIL_LIST)
                    .withString("id", alarmId)
                    .withString("hostId", hostId)
                    .withLong("alarmUtcTime", intent.getLongExtra("alarmUtcTime", 0))
                    .withInt("beforeAlarm", intent.getIntExtra("beforeAlarm", 0))
                    .withInt("afterAlarm", intent.getIntExtra("afterAlarm", 0))
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("alarmSubTypeId", intent.getIntExtra("alarmSubTypeId", 0))
                    .withInt("fromType", 2)
                    .withBoolean("isFaceAlarm", alarmTypeId == 15 || alarmTypeId == 7)
                    .navigation(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvDevice) {
            // 已在设备列表时再点，回到列表顶部
            if (currentFragment == deviceHomeFragment && !isDeviceScrollTop) {
                deviceHomeFragment.scrollToTop();
            }
            // When the list is already shown, showFragment returns early, so a second tap only
            // scrolls.
            showFragment(deviceHomeFragment);
        } else if (v == tvMine) {
            showFragment(mineFragment);
        }
    }

    private void showFragment(Fragment fragment) {
        // Showing the current fragment again changes nothing: the tabs and the orientation
        // listener stay as they are.
        if (fragment == currentFragment) {
            return;
        }
        // commitNow applies the switch before currentFragment and the tabs are updated.
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commitNow();
        currentFragment = fragment;
        tvDevice.setSelected(fragment == deviceHomeFragment);
        tvMine.setSelected(fragment == mineFragment);
        // The device list's orientation listener is on only while the list is the fragment shown.
        deviceHomeFragment.setOrientationListenerEnable(fragment == deviceHomeFragment);
    }

    /**
     * A row's full screen locks landscape; the device list's orientation sensor turns it back. It is
     * turned on when the window has focus (after the first layout, once the list is built); the list
     * turns it off itself when paused or hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            deviceHomeFragment.setOrientationListenerEnable(currentFragment == deviceHomeFragment);
        }
    }

    /**
     * 当前显示的是否是设备列表
     */
    public boolean isSelectDeviceList() {
        // Both must hold: the home shows the device fragment, and that fragment reports its own
        // list as selected.
        return currentFragment == deviceHomeFragment && deviceHomeFragment.isSelectDeviceList();
    }

    @Override
    public void setDeviceScroll(boolean isDeviceScroll) {
        // The value is stored as "at top"; onClick reads it to decide whether a tap on the device
        // tab scrolls up.
        isDeviceScrollTop = isDeviceScroll;
    }

    @Override
    public boolean isLogin() {
        return TDDataSDK.getInstance().isLogin();
    }

    @Override
    public void hideMore() {
        // Restores the bar that showMore hid.
        llBar.setVisibility(View.VISIBLE);
    }

    /**
     * 视频更多界面（top）或横屏时隐藏底部栏；更多界面由设备列表滑上来
     */
    @Override
    public void showMore(boolean top) {
        llBar.setVisibility(View.GONE);
        if (top) {
            // Only the top more view animates the list; landscape just hides the bar.
            deviceHomeFragment.doAnimation();
        }
    }

    @Override
    public void hintUpdateDialog() {
        // 本主页不弹升级对话框（应用升级在MainActivity）
    }

    @Override
    public int getNetworkTipHeight() {
        return deviceHomeFragment.getNetworkTipHeight();
    }

    @Override
    public void checkAlarmPush() {
        PushUtil.checkAlarmPush();
    }

    @Override
    public void unRegistAlarmPush() {
        PushUtil.unRegistAlarmPush();
    }

    @Override
    public void onBackPressed() {
        // 横屏播放时先退回竖屏
        if (currentFragment == deviceHomeFragment && deviceHomeFragment.isFullScreen()) {
            // onClickMoreBack takes the back press, so the activity is not finished while in full
            // screen.
            deviceHomeFragment.onClickMoreBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDetach() {
        // Cleared only when the static still points to this activity, so a newer home that has
        // already set itself is kept.
        if (instanceActivity == this) {
            instanceActivity = null;
        }
    }
}
