package com.braleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.DMManagerDeviceFragment;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.braleria.sharecapacity.view.SMShareCapacityActivity;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.dradatro.PlaybackRecords;
import com.dradatro.newplayback.NewPlaybackTest;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.LogonStatus;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.device.device.DeviceListDeleteTest;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.torreZa.DeviceConfigMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Sharing a device with another account: the device share screen lists the account a camera's
 * channel is shared with; its rights and time span are changed and saved, on its screen and on
 * "my shares", which cancels the share, and refuses to cancel with nobody picked; a share extension
 * bought there stays unpaid; an ALI camera being shared is marked so on the device list; the channel
 * picking screen refuses to share no channel, reads the shares again when a pay result is left, and
 * shares the one picked; a share extension once paid shows on my shares and on the channel picking;
 * a recorder's channels shared by account close the channel picking, show on my shares of the
 * device's share page, mark the owner's row sharing and reach the friend's
 * lists, alone of the owner's devices and channels, marked shared from the owner, and its alarm opens the share
 * alarm editor. The friend's sign-in leaves the owner's recorder whole (its channels, unshared, its
 * records played) and binds none of the owner's devices to him. A two-lens camera (P2P-pro or ALI)
 * offers its lenses on the channel picking, its share page lists a lens's users under the lens's
 * name, and the friend gets that lens alone. An ALI camera's share page shows its model's icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    private static final String FRIEND = "friend@example.com";

    @Before
    public void world() throws Exception {
        // ARouter keeps the application of its first init; the screens here navigate on it
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // my shares' select-all ticks the rows on Schedulers.newThread(): run it in place, so that
        // its result is on the main looper when the test idles it, whatever the machine's load
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        DeviceWorld.get().register(FRIEND, "secret1");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "sm-ipc-1";
        h.caption = "Porch";
        h.connType = 3;
        h.devType = 0;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().share(h.channels.get(0).id, FRIEND, new java.util.HashMap<>(Collections.singletonMap("auth", "1")));
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void sharedUserListedRightsSavedAndShareCancelled() {
        Activity share = open(ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById("sm-ipc-1")));
        int limit = new SMShareDevicePresenter(share, null).getMaxShareChannelCount(false);
        assertEquals("Shared with(1/" + limit + ")", ((TextView) share.findViewById(R.id.tv_share_users1)).getText().toString());

        // the user's row opens the shared user's rights: playback is given and saved
        RecyclerView users = laidOut(share.findViewById(R.id.rv_share_user_list1));
        users.getChildAt(0).performClick();
        Activity user = started();
        assertEquals("Live view", ((TextView) user.findViewById(R.id.tv_share_permissions_play)).getText().toString());
        RecyclerView rights = laidOut(user.findViewById(R.id.recyclerView));
        ((CheckBox) rights.getChildAt(0)).performClick();
        // the live view's row sets the share's time span: seven days
        user.findViewById(R.id.cl_share_permissions_play).performClick();
        Intent toTime = shadowOf(user).getNextStartedActivity();
        Activity time = start(toTime);
        ((android.widget.RadioGroup) time.findViewById(R.id.rg_share_days)).check(R.id.rb_share_day_7);
        time.findViewById(R.id.tv_sure).performClick();
        shadowOf(user).receiveResult(toTime, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertTrue(((TextView) user.findViewById(R.id.tv_share_permissions_play_time)).getText().toString().startsWith(
                user.getString(R.string.sm_share_days, 7)));
        user.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        String channel = DeviceWorld.get().host("sm-ipc-1").channels.get(0).id;
        assertEquals("1,2", DeviceWorld.get().shares(channel).get(FRIEND).get("auth"));
        assertEquals(7, DeviceWorld.get().shares(channel).get(FRIEND).get("day"));

        // my shares: with nobody picked the cancel is refused, with all picked the share ends
        share.findViewById(R.id.tv_share_edit1).performClick();
        Activity mine = started();
        mine.findViewById(R.id.tv_cancel_share).performClick();
        press(mine.getString(R.string.sm_device_delete_dialog_sure));
        assertEquals(mine.getString(R.string.sm_share_cancelperson_not_select), toast());
        mine.findViewById(R.id.ll_select_all).performClick();
        ShadowLooper.idleMainLooper();
        // the picked shares' rights set from my shares: playback taken back
        CloudTestSupport.tap(mine.findViewById(R.id.tv_set_share_auth));
        Activity auth = started();
        ((CheckBox) laidOut(auth.findViewById(R.id.recyclerView)).getChildAt(0)).performClick();
        auth.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", DeviceWorld.get().shares(channel).get(FRIEND).get("auth"));
        assertEquals(7, DeviceWorld.get().shares(channel).get(FRIEND).get("day"));
        // my shares read the shares again (the channels stay ticked, their users not): all
        // unpicked, then all picked, the share ends
        mine.findViewById(R.id.ll_select_all).performClick();
        ShadowLooper.idleMainLooper();
        mine.findViewById(R.id.ll_select_all).performClick();
        ShadowLooper.idleMainLooper();
        mine.findViewById(R.id.tv_cancel_share).performClick();
        press(mine.getString(R.string.sm_device_delete_dialog_sure));
        assertEquals(mine.getString(R.string.sm_device_share_canceled), toast());
        assertTrue(DeviceWorld.get().shares(channel).isEmpty());
    }

    @Test
    public void sharedByAccountTypedOnTheShareScreen() {
        signInOwner();
        // the modules' home (its route), its device list's share entry of the camera
        FragmentActivity home = (FragmentActivity) open(ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home asks first (the notification permission)
        }
        deviceList(home.getSupportFragmentManager()).onClicShare("sm-ipc-1");
        Activity share = started();
        share.findViewById(R.id.ll_share_by_account).performClick();
        Activity pick = started();
        EditText account = pick.findViewById(R.id.edit_share_account);

        // an account that the platform does not know is refused
        account.setText("nobody@example.com");
        pick.findViewById(R.id.txt_share_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pick.getString(R.string.share_user_not_exist), ShadowToast.getTextOfLatestToast());

        // a known one is shown, confirmed, and gets the camera's channel
        shareTo(pick, "buddy@example.com");
        String channel = DeviceWorld.get().host("sm-ipc-1").channels.get(0).id;
        assertTrue(DeviceWorld.get().shares(channel).containsKey("buddy@example.com"));
    }

    @Test
    public void shareExtensionBoughtFromTheShareScreenStaysUnpaid() throws Exception {
        CloudTestSupport.signIn("13800000102", "CN");
        Activity share = open(ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById("sm-ipc-1")));
        View more = share.findViewById(R.id.tv_share_expansion1);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        SMShareCapacityActivity buy = (SMShareCapacityActivity) started();
        // the cloud's share extensions by their users (5 and 10); the first size's first duration picked
        ListView sizes = buy.findViewById(R.id.lv_capacity_type);
        CloudTestSupport.until(() -> sizes.getAdapter() != null && sizes.getAdapter().getCount() == 2);
        assertEquals(2, ((ListView) buy.findViewById(R.id.lv_open_time)).getAdapter().getCount());
        assertEquals(buy.getString(R.string.sm_rmb_symbol) + "10", ((TextView) buy.findViewById(R.id.tv_need_pay)).getText().toString());

        // paid by Alipay once the terms are agreed: the order is made, the pay SDK answers unpaid
        CloudTestSupport.click(buy.findViewById(R.id.ll_ali_pay));
        CloudTestSupport.agree(buy);
        CloudTestSupport.until(buy::isFinishing);
        Intent result = shadowOf(buy).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
    }

    @Test
    public void paidShareExtensionShowsOnMySharesAndOnTheChannelPicking() throws Exception {
        String token = CloudTestSupport.signIn("13800000103", "CN");
        DeviceWorld.WHost nvr = new DeviceWorld.WHost();
        nvr.id = "sm-nvr-ext";
        nvr.caption = "Depot";
        nvr.connType = 3;
        nvr.devType = 1;
        DeviceWorld.get().addHost(nvr, 2);
        String first = nvr.channels.get(0).id;
        DeviceWorld.get().share(first, FRIEND, new java.util.HashMap<>(Collections.singletonMap("auth", "1")));
        // the first channel's extension ordered, and paid (only a test can)
        CloudTestSupport.makeOrder(token, "sc-10-30", nvr.id, first);
        CloudTestSupport.pay(first);

        Activity share = open(ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(nvr.id)));
        share.findViewById(R.id.tv_share_edit1).performClick();
        Activity mine = started();
        CloudTestSupport.until(() -> "Extended".equals(capacity(mine.findViewById(R.id.rv), 0)));

        share.findViewById(R.id.ll_share_by_account).performClick();
        Activity pick = started();
        CloudTestSupport.until(() -> "Extended".equals(capacity(pick.findViewById(R.id.rv_share), 0)));
        assertEquals("Extend", capacity(pick.findViewById(R.id.rv_share), 1));
    }

    /** the extension state shown on a row of a channel list */
    private static String capacity(RecyclerView rv, int row) {
        return ((TextView) laidOut(rv).getChildAt(row).findViewById(R.id.tv_capacity)).getText().toString();
    }

    @Test
    public void aliCameraBeingSharedIsMarkedOnTheDeviceList() {
        signInOwner();
        DeviceWorld.WHost ali = new DeviceWorld.WHost();
        ali.id = "sm-ali-1";
        ali.caption = "Yard";
        ali.owner = "owner@example.com";
        ali.connType = com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
        ali.subConnType = com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue();
        DeviceWorld.get().addHost(ali, 1);
        DeviceWorld.get().share(ali.channels.get(0).id, FRIEND, new java.util.HashMap<>(Collections.singletonMap("auth", "1")));

        // the share module's saved sharing states hold none of it yet: the device's own state shows
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dm_device_sharing), shareState(ali.id));
    }

    @Test
    public void aliCameraSharePageShowsItsModelIcon() throws Exception {
        // an ALI camera with Wi-Fi, whose model the platform holds an icon of
        DeviceWorld.WHost ali = new DeviceWorld.WHost();
        ali.id = "sm-ali-2";
        ali.productId = ali.id;
        ali.caption = "Shed";
        ali.owner = "owner@example.com";
        ali.connType = com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
        ali.subConnType = com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue();
        DeviceWorld.get().addHost(ali, 1);
        DeviceWorld.get().putSetting(ali.id, "ability/netWifi", 1);
        java.io.File icon = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shed.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(icon)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceWorld.get().putSystem("modelIcon.sm-ali-2", icon.getPath());

        Activity share = open(ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(ali.id)));
        android.widget.ImageView shown = share.findViewById(R.id.iv_share_device_type);
        android.graphics.drawable.Drawable placeholder = shown.getDrawable();
        CloudTestSupport.until(() -> shown.getDrawable() != placeholder);
    }

    /** the share state that the modules' device list shows on the device's row */
    private static String shareState(String id) {
        RecyclerView rv = laidOut(DeviceListSortTest.openHome().get().findViewById(R.id.rv_device_list));
        java.util.List<com.mobile.tddatasdk.bean.Host> hosts = ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList();
        int row = 0;
        while (!id.equals(hosts.get(row).getStrId())) {
            row++;
        }
        // the other tests' devices may stand before it in the list
        rv.scrollToPosition(row);
        return ((TextView) laidOut(rv).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_dev_share)).getText().toString();
    }

    /** the device list among the fragments that the manager holds, or their children */
    private static DMManagerDeviceFragment deviceList(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            DMManagerDeviceFragment list = f instanceof DMManagerDeviceFragment ? (DMManagerDeviceFragment) f : deviceList(f.getChildFragmentManager());
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** the account that owns the devices, signed in on the app's login (the home it opens); the account shared with */
    private static Intent signInOwner() {
        Intent home = UserLoginTest.signIn("owner@example.com", "secret1");
        DeviceWorld.get().register("buddy@example.com", "secret1");
        return home;
    }

    private static DeviceWorld.WHost owned(String id, String caption, String owner, int devType, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = caption;
        h.owner = owner;
        h.connType = 3;
        // reached through the cloud, not on its own hotspot (AP)
        h.subConnType = com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue();
        h.devType = devType;
        return DeviceWorld.get().addHost(h, channels);
    }

    /** the home's logout, which closes it: its window leaves the screen, so no later layout reads its lists */
    private static void logOut(MainActivity main) {
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_logout).performClick();
        main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
    }

    @Test
    public void channelSharedByAccountReachesTheFriendAloneAsSharedWithItsShareAlarmEditor() throws Exception {
        Intent ownerHome = signInOwner();
        owned("sm-own-porch", "Porch", "owner@example.com", 0, 1);
        owned("sm-own-depot", "Depot", "owner@example.com", 1, 4);
        owned("sm-own-attic", "Attic", "owner@example.com", 0, 1);
        owned("sm-buddy-den", "Den", "buddy@example.com", 0, 1);
        // the owner shares Depot's first two channels by account from the device list, then logs out on the home's menu
        FragmentActivity home = (FragmentActivity) open(ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home asks first (the notification permission)
        }
        deviceList(home.getSupportFragmentManager()).onClicShare("sm-own-depot");
        Activity share = started();
        share.findViewById(R.id.ll_share_by_account).performClick();
        Activity pick = started();
        laidOut(pick.findViewById(R.id.rv_share)).getChildAt(0).performClick();
        laidOut(pick.findViewById(R.id.rv_share)).getChildAt(1).performClick();
        pick.findViewById(R.id.tv_share).performClick();
        shareTo(started(), "buddy@example.com");
        assertEquals(pick.getString(R.string.dm_device_sharing), shareState("sm-own-depot"));
        // the channel picking closed with the account screen: back on the share page, its shares list the account on both channels
        assertTrue(pick.isFinishing());
        assertFalse(share.isFinishing());
        share.findViewById(R.id.cl_my_share).performClick();
        RecyclerView mine = started().findViewById(R.id.rv);
        CloudTestSupport.until(() -> laidOut(mine).getChildCount() == 4);
        java.util.List<String> users = new java.util.ArrayList<>();
        for (int row = 0; row < 4; row++) {
            users.add(text(mine.getChildAt(row).findViewById(R.id.ll_share_users)));
        }
        assertEquals(java.util.Arrays.asList("buddy@example.com", "buddy@example.com", null, null), users);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ownerHome).setup().get();
        logOut(main);

        // the friend, signed in on the app's login: his own device and the shared one, marked so, with the shared channel alone, on both lists
        main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("buddy@example.com", "secret1")).setup().get();
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceListDeleteTest.listed(main, "sm-own-depot").isShare());
        java.util.List<com.mobile.common.vo.Channel> given = DeviceListDeleteTest.listed(main, "sm-own-depot").getChannels();
        assertEquals(2, given.size());
        assertEquals("Depot-1", given.get(0).getStrCaption());
        assertEquals("Depot-2", given.get(1).getStrCaption());
        assertFalse(DeviceListDeleteTest.listed(main, "sm-buddy-den").isShare());
        // his row of it names its owner
        ListView appList = main.findViewById(com.mobile.EasyLive.R.id.device_listview);
        com.mobile.device.device.DeviceManagerAdapter adapter = (com.mobile.device.device.DeviceManagerAdapter) ((android.widget.HeaderViewListAdapter) appList.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(adapter.getList().indexOf(DeviceListDeleteTest.listed(main, "sm-own-depot")), null, appList);
        assertEquals("From: owner@example.com (shared)", ((TextView) row.findViewById(com.mobile.EasyLive.R.id.txt_device_relation_state)).getText().toString());
        assertNull(DeviceListDeleteTest.listed(main, "sm-own-porch"));
        java.util.List<String> listed = new java.util.ArrayList<>();
        RecyclerView rv = laidOut(DeviceListSortTest.openHome().get().findViewById(R.id.rv_device_list));
        for (com.mobile.tddatasdk.bean.Host h : ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList()) {
            listed.add(h.getStrId() + (h.isShare() ? " shared " + h.getChannels().get(0).getStrCaption() + "/" + h.getChannels().size() : ""));
        }
        assertTrue(listed.toString(), listed.contains("sm-own-depot shared Depot-1/2") && listed.contains("sm-buddy-den"));
        assertFalse(listed.contains("sm-own-porch") || listed.contains("sm-own-attic"));

        // the shared recorder's settings: its channel's alarm opens the share alarm editor, the notice alone
        Activity menu = DeviceConfigMenuTest.openSettingsFromDeviceList("sm-own-depot");
        Activity alarms = DeviceConfigMenuTest.start(DeviceConfigMenuTest.clickRow(menu, "Depot-2"));
        RecyclerView rows = DeviceConfigMenuTest.alarmRows(alarms, com.LorsaLix.R.id.rv_ap_universal);
        Activity editor = DeviceConfigMenuTest.openEditor(alarms, rows.getChildAt(0));
        assertEquals(com.LorsaLix.alarmsetting.view.P2PV3DCMShareAlarmAndMessageSettingActivity.class, editor.getClass());
        assertEquals(View.GONE, editor.findViewById(com.LorsaLix.R.id.rl_alarm_enable).getVisibility());
    }

    @Test
    public void twoLensCamerasSharedALensByAccountTheFriendSeesThatLensAlone() throws Exception {
        signInOwner();
        for (int kind : new int[]{3, com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()}) {
            // a two-lens camera of that kind (P2P-pro, ALI), a lens a channel
            DeviceWorld.WHost camera = owned("sm-bino-" + kind, "Cam" + kind, "owner@example.com", 0, 2);
            camera.connType = kind;
            DeviceWorld.get().putSetting(camera.id, "ability/binocular", 1);
        }
        FragmentActivity home = (FragmentActivity) open(ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home asks first (the notification permission)
        }
        for (String id : new String[]{"sm-bino-3", "sm-bino-0"}) {
            // the channel picking offers the camera's two lenses under its row; the second is shared
            deviceList(home.getSupportFragmentManager()).onClicShare(id);
            started().findViewById(R.id.ll_share_by_account).performClick();
            Activity pick = started();
            assertEquals(View.VISIBLE, pick.findViewById(R.id.ll_host).getVisibility());
            assertEquals(2, laidOut(pick.findViewById(R.id.rv_share)).getChildCount());
            laidOut(pick.findViewById(R.id.rv_share)).getChildAt(1).performClick();
            pick.findViewById(R.id.tv_share).performClick();
            shareTo(started(), "buddy@example.com");
            // the share page lists the account under the second lens's name, none under the first
            deviceList(home.getSupportFragmentManager()).onClicShare(id);
            Activity share = started();
            assertEquals(View.VISIBLE, share.findViewById(R.id.rv_share_user_empty1).getVisibility());
            assertEquals(DeviceWorld.get().host(id).channels.get(1).caption, ((TextView) share.findViewById(R.id.tv_channel_name2)).getText().toString());
            assertTrue(((TextView) share.findViewById(R.id.tv_share_users2)).getText().toString().startsWith("Shared with(1"));
        }

        // the friend: each camera with the lens shared alone
        MainActivity main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("buddy@example.com", "secret1")).setup().get();
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        for (String id : new String[]{"sm-bino-3", "sm-bino-0"}) {
            java.util.List<com.mobile.common.vo.Channel> given = DeviceListDeleteTest.listed(main, id).getChannels();
            assertEquals(1, given.size());
            assertEquals(DeviceWorld.get().host(id).channels.get(1).caption, given.get(0).getStrCaption());
        }
    }

    @Test
    public void friendsSignInLeavesTheOwnersRecorderWholeAndUnboundToHim() throws Exception {
        // the owner's P2P recorder of three channels, with an address, its second shared with the friend, its third recording
        Intent ownerHome = signInOwner();
        DeviceWorld.WHost depot = owned("3000000000000000000052", "Depot", "owner@example.com", 1, 3);
        depot.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        depot.subConnType = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        depot.productId = depot.id;
        depot.user = "admin";
        depot.address = "192.168.1.52";
        DeviceWorld.get().share(depot.channels.get(1).id, "buddy@example.com", new java.util.HashMap<>(Collections.singletonMap("auth", "1")));
        java.util.Calendar record = PlaybackRecords.recordYesterday(depot.id, 3);
        // the owner's app logs it on and writes its copy back, then he logs out on the home's menu
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ownerHome).setup().get();
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        CloudTestSupport.until(() -> hostInfoRead(depot.id, null));
        logOut(main);

        // the friend signs in: his app logs on his share of it and writes that copy back; none of the owner's devices is bound to him
        LogonStatus owners = LogonController.getInstance().getLogonStatusById(depot.id);
        boolean[] named = {false};
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                named[0] |= intent.getIntExtra("type", 0) == 3 && depot.id.equals(intent.getStringExtra("hostID"));
            }
        }, new android.content.IntentFilter("com.mobile.device.device"));
        main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("buddy@example.com", "secret1")).setup().get();
        CloudTestSupport.until(() -> hostInfoRead(depot.id, owners) && named[0]);
        for (com.mobile.common.vo.Host h : BusinessController.getInstance().getAllHosts()) {
            assertFalse(h.getStrId(), "owner@example.com".equals(h.getStrOwnerId()) && h.getBindStatus() == 1);
        }
        // his app has named his channel from the device (the names' broadcast) and keeps its own name
        assertEquals("Depot-2", BusinessController.getInstance().getHostById(depot.id).getChannels().get(0).getStrCaption());
        logOut(main);

        // the owner again: his recorder has its three channels under their own names, is not shared to him, and plays the third one's record
        UserLoginTest.signIn("owner@example.com", "secret1");
        com.mobile.tddatasdk.bean.Host mine = TDDataSDK.getInstance().getHostById(depot.id);
        assertEquals(3, mine.getChannels().size());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.mobile.tddatasdk.bean.Channel c : mine.getChannels()) {
            names.add(c.getStrCaption());
        }
        assertEquals("[Depot-1, Depot-2, Depot-3]", names.toString());
        assertFalse(mine.isShare());
        PBMNewPlaybackActivity playback = NewPlaybackTest.openedFromTheRow(depot.id);
        View bar = playback.findViewById(com.dradatro.R.id.rv_timeline_channel_view);
        ((ViewGroup) ((ViewGroup) NewPlaybackTest.first(bar, ScrollView.class)).getChildAt(0)).getChildAt(2).performClick();
        int noFile = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
        CloudTestSupport.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == noFile);
        assertEquals(2, NewPlaybackTest.stateTenMinutesInto(playback, record));
    }

    /** whether the app, logged on to the host (a logon other than the one given), has read and written back its host info */
    private static boolean hostInfoRead(String id, LogonStatus other) {
        LogonStatus status = LogonController.getInstance().getLogonStatusById(id);
        return status != null && status != other && status.isGetHostInfoSucess();
    }

    /** the account typed on the share by account screen, found, confirmed and shared with */
    private static void shareTo(Activity pick, String account) {
        ((EditText) pick.findViewById(R.id.edit_share_account)).setText(account);
        pick.findViewById(R.id.txt_share_sure).performClick();
        ShadowLooper.idleMainLooper();
        // the confirmation (the home behind may show a dialog of its own meanwhile)
        android.app.Dialog sure = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.txt_sure) != null) {
                sure = shown;
            }
        }
        sure.findViewById(R.id.txt_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pick.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void noChannelPickedIsRefusedThePickedOneShared() throws Exception {
        signInOwner();
        DeviceWorld.WHost nvr = new DeviceWorld.WHost();
        nvr.id = "sm-nvr-1";
        nvr.caption = "Shop";
        nvr.connType = 2;
        nvr.devType = 1;
        DeviceWorld.get().addHost(nvr, 2);
        Activity share = open(ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById("sm-nvr-1")));
        share.findViewById(R.id.ll_share_by_account).performClick();
        Activity pick = started();
        assertEquals(2, laidOut(pick.findViewById(R.id.rv_share)).getChildCount());
        pick.findViewById(R.id.tv_share).performClick();
        assertEquals(pick.getString(R.string.sm_share_channel_not_select), toast());

        // a share made meanwhile shows once a pay result screen is left (it asks the share screens to read again)
        DeviceWorld.get().share(nvr.channels.get(0).id, FRIEND, new java.util.HashMap<>(Collections.singletonMap("auth", "1")));
        Activity result = Robolectric.buildActivity(VSMPayResultActivity.class).setup().get();
        result.findViewById(com.renvoro.R.id.ll_back).performClick();
        CloudTestSupport.until(() -> ((TextView) laidOut(pick.findViewById(R.id.rv_share)).getChildAt(0)
                .findViewById(R.id.tv_channel_users)).getText().toString().endsWith("(1)"));

        // the second channel picked: the account typed gets it, the first stays unshared
        laidOut(pick.findViewById(R.id.rv_share)).getChildAt(1).performClick();
        pick.findViewById(R.id.tv_share).performClick();
        shareTo(started(), "buddy@example.com");
        assertFalse(DeviceWorld.get().shares(nvr.channels.get(0).id).containsKey("buddy@example.com"));
        assertTrue(DeviceWorld.get().shares(nvr.channels.get(1).id).containsKey("buddy@example.com"));
    }

    private static Activity open(com.alibaba.android.arouter.facade.Postcard postcard) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        postcard.navigation(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(intent);
    }

    /** the screen that the last one started through ARouter (on the application's context) */
    private static Activity started() {
        ShadowLooper.idleMainLooper();
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /** the text of the last toast (ToastUtils puts it in the toast's view) */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return text(ShadowToast.getLatestToast().getView());
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** presses the button of that text on the dialog shown last */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button b = find(dialog.getWindow().getDecorView(), text);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
