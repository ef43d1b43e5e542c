/*
 * Robolectric tests that open the modules' home, switch its bar to the mine page, tap one item,
 * and follow the started intents page by page. They check target classes, extras, toasts, views
 * and the values kept in the shared device world. Each test seeds the device world, preferences or
 * network state before building the pages that read them. The home helper drains the intents
 * started during creation and selects the mine tab. The click helper taps an item in the mine
 * fragment and returns the intent it started, taken from the home activity or else from the
 * application. Most tests destroy their controllers at the end.
 */
package com.bravobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.bravobex.album.view.MMAlbumActivity;
import com.bravobex.changeip.view.MMSameWifiActivity;
import com.bravobex.contactservice.view.MMContactServiceActivity;
import com.bravobex.mysharedevice.view.MMMyShareDeviceActivity;
import com.bravobex.protocol.LoadHtmlActivity;
import com.brirevio.visitorupgrade.presenter.VisitorUpgradePresenter;
import com.brirevio.visitorupgrade.view.VisitorUpgradeActivity;
import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.modifyname.view.UMModifyUserNameActivity;
import com.brirevio.usermanager.view.UMUserManagerActivity;
import com.brirevio.useroperationlog.view.UMUserOperationLogManagerActivity;
import com.bravobex.helpabout.view.MMHelpAboutActivity;
import com.bravobex.localchannellogo.view.MMChannelAndLogoActivity;
import com.bravobex.localconfig.view.MMLocalConfigActivity;
import com.bravobex.mine.view.MMMineFragment;
import com.bravobex.qrcode.MMRestPwdScanQRCodeActivity;
import com.bravobex.qrcode.MMWifiConfigScanQRCodeActivity;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.zalrevio.add.AddDeviceByQRCodeTest;
import com.zalrevio.add.AddDeviceBySerialNumberTest;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.mainframe.about.LoadHtmlController;
import com.mobile.mainframe.about.ManualActivity;
import com.mobile.mainframe.about.MfrmFeedBackController;
import com.mobile.mainframe.about.MfrmHelpController;
import com.mobile.mainframe.about.MfrmHelpFunctionIconActivity;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.mainframe.setting.MfrmLoginDeviceController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.pellarel.webview.CommonH5Activity;
import com.zalrevio.changeip.view.DMChangeDeviceIPInfoActivity;
import com.zalrevio.changeip.view.DMLanDeviceSearchActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

/**
 * The mine page of the modules' home (its bar) opens its items' pages through their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRouteTest {

    /**
     * Runs before each test. The router's context field is static and not public, so reflection
     * sets it with a null receiver to this test's application.
     */
    @Before
    public void appOfThisTest() throws Exception {
        // ARouter and the util library keep the application of their first init for the process
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Utils.init(app);
    }

    @Test
    public void versionCheckOfANewInstallOffersTheNewerVersion() throws Exception {
        // The stored latest version is 9.9.9 with a download path and notes, so the help page's
        // version check has a newer version to offer.
        DeviceWorld.get().putSystem("latestVersion.0", "{\"enable\":0,\"version\":\"9.9.9\",\"filePath\":\"http://127.0.0.1/app.apk\","
                + "\"param\":\"Faster live view\",\"mustUpdateVersion\":\"1.0.0\"}");
        ActivityController<HMHomeActivity> home = home();
        MMHelpAboutActivity page = Robolectric.buildActivity(MMHelpAboutActivity.class, click(home, R.id.ll_help)).setup().get();
        page.findViewById(com.mobile.EasyLive.R.id.relativelayout_helpabout_versioncheck).performClick();
        Intent[] offer = new Intent[1];
        // until repeats the lambda until it returns true. The lambda stores each started intent in
        // a one-slot array because a lambda can only capture effectively final locals, and the
        // array lets the intent be read after the loop.
        com.renvoro.CloudTestSupport.until(() -> (offer[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MfrmAppUpdateController.class.getName(), offer[0].getComponent().getClassName());
    }

    @Test
    public void helpItemOpensHelpAbout() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_help);
        assertEquals(MMHelpAboutActivity.class.getName(), opened.getComponent().getClassName());
        // The help-about page is built from the intent the item started, and each page below is
        // built from the intent its parent started, so the chain follows the real navigation.
        ActivityController<MMHelpAboutActivity> page = Robolectric.buildActivity(MMHelpAboutActivity.class, opened).setup();
        assertNotNull(page.get().findViewById(com.mobile.EasyLive.R.id.mainframe_helpabout_helpaboutview));
        // the help's live view page, and the user agreement and privacy statement: each shows its page
        page.get().findViewById(com.mobile.EasyLive.R.id.relativelayout_helpabout_help).performClick();
        MfrmHelpController help = Robolectric.buildActivity(MfrmHelpController.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        help.findViewById(com.mobile.EasyLive.R.id.relativelayout_help_videoplay).performClick();
        // The help page's video-play row opens the function-icon page, whose title must be the
        // live-preview string.
        MfrmHelpFunctionIconActivity live = Robolectric.buildActivity(MfrmHelpFunctionIconActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        assertEquals(live.getString(com.mobile.EasyLive.R.string.main_menu_live_preview),
                ((TextView) live.findViewById(com.mobile.EasyLive.R.id.activity_title_info)).getText().toString());
        assertPageShipped(live, (WebView) live.findViewById(com.mobile.EasyLive.R.id.activity_help_function_icon_view));
        // rows and titles are parallel arrays: the i-th row on the help-about page should open an
        // HTML page titled with the i-th string.
        int[] rows = {com.mobile.EasyLive.R.id.relativelayout_helpabout_useragreement_all, com.mobile.EasyLive.R.id.relativelayout_helpabout_privacystatement_all};
        int[] titles = {com.mobile.EasyLive.R.string.mine_about_user_agreement, com.mobile.EasyLive.R.string.mine_about_privacy_statement};
        for (int i = 0; i < rows.length; i++) {
            page.get().findViewById(rows[i]).performClick();
            LoadHtmlController html = Robolectric.buildActivity(LoadHtmlController.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
            assertEquals(html.getString(titles[i]), ((TextView) html.findViewById(com.mobile.EasyLive.R.id.txt_title)).getText().toString());
            assertPageShipped(html, (WebView) html.findViewById(com.mobile.EasyLive.R.id.webview));
        }
        // The manual row opens its own page, whose web view must also load a shipped asset.
        page.get().findViewById(com.mobile.EasyLive.R.id.rl_helpabout_manual).performClick();
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        assertPageShipped(manual, (WebView) manual.findViewById(com.mobile.EasyLive.R.id.webview_manual));
        // feedback: an empty one is refused, a typed one reaches the platform
        page.get().findViewById(com.mobile.EasyLive.R.id.relativelayout_helpabout_feedback_all).performClick();
        MfrmFeedBackController feedback = Robolectric.buildActivity(MfrmFeedBackController.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        EditText content = (EditText) feedback.findViewById(com.mobile.EasyLive.R.id.edt_feedback_content);
        // Submitting while the content is empty sets the empty-content error on the field itself
        // instead of a toast.
        feedback.findViewById(com.mobile.EasyLive.R.id.txt_feedback_submit).performClick();
        assertEquals(feedback.getString(com.mobile.EasyLive.R.string.feedback_content_empty), content.getError().toString());
        content.setText("Playback stops after a minute");
        feedback.findViewById(com.mobile.EasyLive.R.id.txt_feedback_submit).performClick();
        // After the typed submit, idling lets the submission finish. The page is then finishing
        // and the text appears among the device world's values under the feedback prefix.
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
        assertTrue(DeviceWorld.get().systemValues("feedback.").toString().contains("Playback stops after a minute"));
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** the page that the web view loaded is one of the app's assets */
    private static void assertPageShipped(Activity screen, WebView web) throws Exception {
        // The most recent load must use the asset scheme prefix, and the part after it is the
        // asset path.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // Opening the asset throws if no such file is packaged, which fails the test; the stream
        // is closed at once because only the file's existence is checked.
        screen.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void devicePasswordScanOpensTheRecoveryWithTheCode() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        // The password-recovery item opens the reset scan, and a decoded code is passed on
        // unchanged as the recovery page's result extra.
        Intent opened = click(home, R.id.ll_mm_device_findpwd);
        MMRestPwdScanQRCodeActivity scan = Robolectric.buildActivity(MMRestPwdScanQRCodeActivity.class, opened).setup().get();
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("owner@example.com:K7Q2-93XA"));
        ShadowLooper.idleMainLooper();
        // The recovery is started from the application, not from the scan activity, so its intent
        // is read from the application's shadow.
        Intent recovery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MfrmDeviceFindInfoController.class.getName(), recovery.getComponent().getClassName());
        assertEquals("owner@example.com:K7Q2-93XA", recovery.getStringExtra("result"));
        home.pause().stop().destroy();
    }

    @Test
    public void devicePasswordScanWorksAgainAfterComingBackFromTheRecovery() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_mm_device_findpwd);
        ActivityController<MMRestPwdScanQRCodeActivity> scan = Robolectric.buildActivity(MMRestPwdScanQRCodeActivity.class, opened).setup();
        scan.get().getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("owner@example.com:K7Q2-93XA"));
        ShadowLooper.idleMainLooper();
        // The first scan's intent is taken off the application's queue here so that the second
        // read below can only return the intent from the second scan.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the user comes back from the recovery and scans another device's code
        scan.pause().stop().restart().start().resume();
        // The looper is advanced one second before decoding again, as the Wi-Fi scan test also
        // does after its first toast.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        scan.get().getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("owner@example.com:M3P8-41ZC"));
        ShadowLooper.idleMainLooper();
        Intent recovery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("owner@example.com:M3P8-41ZC", recovery.getStringExtra("result"));
        home.pause().stop().destroy();
    }

    @Test
    public void devicePasswordScanOfAWeChatLinkWithAPlainCodeOpensTheRecovery() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_mm_device_findpwd);
        MMRestPwdScanQRCodeActivity scan = Robolectric.buildActivity(MMRestPwdScanQRCodeActivity.class, opened).setup().get();
        // The code is wrapped in a link with a pwreset query parameter, and only the value after
        // pwreset= is passed on as the result.
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("https://weixin.qq.com/r/find?pwreset=owner@example.com:K7Q-93X"));
        ShadowLooper.idleMainLooper();
        Intent recovery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("owner@example.com:K7Q-93X", recovery.getStringExtra("result"));
        home.pause().stop().destroy();
    }

    @Test
    public void wifiConfigScanHandsTheCamerasHotspotToTheReset() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_mm_wifi_config);
        MMWifiConfigScanQRCodeActivity scan = Robolectric.buildActivity(MMWifiConfigScanQRCodeActivity.class, opened).setup().get();
        // A 16-character code lacks the expected layout, so the scan shows the format-error toast.
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("ABCDEF0123456789"));
        assertEquals(scan.getString(R.string.mm_device_device_qrcode_image_format_error), AddDeviceBySerialNumberTest.toastText(ShadowToast.getLatestToast().getView()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the scan goes on a second later

        // barcode (17), random (5), device type, …, P2P ("01"), high quality ("001")
        String code = "A1B2C3D4E5F6G7H8J" + "12345" + "05" + "000000" + "01" + "001";
        // The code is 17+5+2+6+2+3 = 35 characters. The reset receives the whole code, the
        // 5-character random part, and an access point name made of a fixed prefix followed by the
        // 17-character barcode.
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode(code));
        Intent reset = null;
        // Polls up to 50 times with real 100 ms sleeps, idling the looper each time, so a start
        // that comes from work outside the looper is still seen. If nothing starts, reset stays
        // null and the next line fails.
        for (int i = 0; i < 50 && reset == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WifiResetController.class.getName(), reset.getComponent().getClassName());
        assertEquals("TAPA1B2C3D4E5F6G7H8J", reset.getStringExtra("strAPSSID"));
        assertEquals(code, reset.getStringExtra("qrcode"));
        assertEquals("12345", reset.getStringExtra("random"));
        // The scan page finishes once it has handed the code to the reset.
        assertTrue(scan.isFinishing());
        home.pause().stop().destroy();
    }

    @Test
    public void wifiConfigScanReadsCodesAgainAfterTheAppComesBack() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_mm_wifi_config);
        ActivityController<MMWifiConfigScanQRCodeActivity> scan = Robolectric.buildActivity(MMWifiConfigScanQRCodeActivity.class, opened).setup();
        // the user leaves the app and comes back to the scan
        scan.pause().stop().restart().start().resume();
        // After resuming and waiting a second, a malformed code must still produce the
        // format-error toast, which shows that the scan reads codes again.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        scan.get().getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("ABCDEF0123456789"));
        assertEquals(scan.get().getString(R.string.mm_device_device_qrcode_image_format_error), AddDeviceBySerialNumberTest.toastText(ShadowToast.getLatestToast().getView()));
        home.pause().stop().destroy();
    }

    @Test
    public void localConfigItemOpensLocalSettings() {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_local_config);
        // The item leads to the local settings page, and that page's own settings view must be
        // present.
        assertEquals(MMLocalConfigActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MMLocalConfigActivity> page = Robolectric.buildActivity(MMLocalConfigActivity.class, opened).setup();
        assertNotNull(page.get().findViewById(com.mobile.EasyLive.R.id.view_localsetting));
        // the channel name or the logo on the video: the logo until the name is chosen, which is kept
        page.get().findViewById(R.id.ll_mm_local_channel_logo).performClick();
        ShadowLooper.idleMainLooper();
        Intent logo = shadowOf(page.get()).getNextStartedActivity();
        MMChannelAndLogoActivity choice = Robolectric.buildActivity(MMChannelAndLogoActivity.class, logo).setup().get();
        // Status 2 is the starting choice, before any row is tapped.
        assertEquals(2, CommonUtil.getWaterMarkOrChannelCaptionStatus(choice));
        choice.findViewById(R.id.rl_show_channel_name).performClick();
        choice.findViewById(R.id.ll_back).performClick();
        assertTrue(choice.isFinishing());
        // A fresh page built from the same intent reads the stored status, so a value of 1 shows
        // the choice outlived the finished page.
        assertEquals(1, CommonUtil.getWaterMarkOrChannelCaptionStatus(Robolectric.buildActivity(MMChannelAndLogoActivity.class, logo).setup().get()));
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void accountItemOpensTheLoginWhenLoggedOut() {
        // Logging out first makes the account item open the login page, which at once starts the
        // login controller with a from value of 3.
        DeviceWorld.get().logout();
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_account_manage);
        assertEquals(UMUserLoginActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<UMUserLoginActivity> page = Robolectric.buildActivity(UMUserLoginActivity.class, opened).setup();
        Intent login = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(UserLoginController.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("from", 0));
        home.pause().stop().destroy();
    }

    @Test
    public void webRouteShowsTheTitledPage() {
        ActivityController<HMHomeActivity> home = home();
        // The route receives a title and an asset URL, and the page must show that title and load
        // exactly that URL.
        ARouter.getInstance().build(ARouterInterface.CW_ACTIVITY_H5).withString("webTitle", "Help")
                .withString("webUrl", "file:///android_asset/help.html").navigation(home.get());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<CommonH5Activity> page = Robolectric.buildActivity(CommonH5Activity.class, opened).setup();
        assertEquals("Help", ((TextView) page.get().findViewById(com.pellarel.R.id.txt_common_h5_title)).getText().toString());
        WebView web = (WebView) page.get().findViewById(com.pellarel.R.id.web_common_h5);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void accountItemOpensTheAccountPageAndItsScreens() {
        // Signing in first makes the account item open the account manager instead of the login
        // page.
        UserLoginTest.signIn("carol51@example.com", "Pass1234");
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_account_manage);
        assertEquals(UMUserManagerActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<UMUserManagerActivity> page = Robolectric.buildActivity(UMUserManagerActivity.class, opened).setup();
        // rows and screens are parallel arrays, so each row's tap should start the matching
        // screen; only the first one, the name change, must also carry the signed-in user name.
        int[] rows = {com.brirevio.login.R.id.ll_um_manager_modify_name, com.brirevio.login.R.id.ll_um_manager_operation_log,
                com.brirevio.login.R.id.ll_um_manager_login_devices};
        Class<?>[] screens = {UMModifyUserNameActivity.class, UMUserOperationLogManagerActivity.class, MfrmLoginDeviceController.class};
        for (int i = 0; i < rows.length; i++) {
            page.get().findViewById(rows[i]).performClick();
            Intent next = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals("carol51@example.com", next.getStringExtra("userName"));
            }
        }
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void lanToolsAskForTheDevicesWifiThenSearchAndChangeIp() {
        ActivityController<HMHomeActivity> home = home();
        Intent changeIp = click(home, R.id.ll_mm_change_ip);
        assertEquals(MMSameWifiActivity.class.getName(), changeIp.getComponent().getClassName());
        // Both items open the same-Wi-Fi page and differ only in this flag. With the flag, Next
        // leads to the activation search; without it, Next leads to the LAN search below.
        assertEquals(false, changeIp.getBooleanExtra("KEY_IS_BATCH_ACTIVATION", false));
        Intent opened = click(home, R.id.ll_mm_activation);
        assertTrue(opened.getBooleanExtra("KEY_IS_BATCH_ACTIVATION", false));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is not Wi-Fi, so Next shows the not-connected toast and
        // starts nothing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<MMSameWifiActivity> page = Robolectric.buildActivity(MMSameWifiActivity.class, opened).setup();
        page.get().findViewById(R.id.tv_mm_same_wifi_next).performClick();
        assertEquals(page.get().getString(R.string.mm_same_wifi_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page.get()).getNextStartedActivity());

        // Switching the active network to connected Wi-Fi lets the same tap through to the
        // activation search.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.get().findViewById(R.id.tv_mm_same_wifi_next).performClick();
        assertEquals(MfrmDevActivationAutoSearchController.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();

        // change IP: the search lists the LAN's device, its settings page writes a new address
        DeviceWorld.WHost cam = new DeviceWorld.WHost();
        cam.id = "mm-lan-51";
        cam.caption = "Gate";
        cam.address = "192.168.1.64";
        cam.port = 6001;
        // The camera is added before the search page is created, so the search can list it with
        // its caption and address.
        DeviceWorld.get().addHost(cam, 1);
        ActivityController<MMSameWifiActivity> wifi = Robolectric.buildActivity(MMSameWifiActivity.class, changeIp).setup();
        wifi.get().findViewById(R.id.tv_mm_same_wifi_next).performClick();
        ActivityController<DMLanDeviceSearchActivity> search = Robolectric.buildActivity(DMLanDeviceSearchActivity.class,
                shadowOf(wifi.get()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        android.widget.ListView devices = (android.widget.ListView) search.get().findViewById(com.zalrevio.R.id.lv_dm_lan_search);
        // The row is found by its text, which is the caption, two spaces and the address. If
        // nothing matches, row stays -1 and the click below selects no device.
        int row = -1;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (devices.getAdapter().getItem(i).toString().equals("Gate  192.168.1.64")) {
                row = i;
            }
        }
        // performItemClick with a null view is enough to make the search start the settings page
        // for that row.
        devices.performItemClick(null, row, row);
        ActivityController<DMChangeDeviceIPInfoActivity> info = Robolectric.buildActivity(DMChangeDeviceIPInfoActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup();
        EditText address = (EditText) info.get().findViewById(com.zalrevio.R.id.et_dm_change_ip_address);
        // The settings page is filled in with the camera's current address from the device world.
        assertEquals("192.168.1.64", address.getText().toString());
        address.setText("192.168.1.70");
        info.get().findViewById(com.zalrevio.R.id.tv_dm_change_ip_save).performClick();
        // Saving with only the address changed is refused with the address-error toast; after a
        // gateway is filled in, the same save succeeds.
        assertEquals(info.get().getString(com.zalrevio.R.string.dm_change_ip_address_error), ShadowToast.getTextOfLatestToast());
        ((EditText) info.get().findViewById(com.zalrevio.R.id.et_dm_change_ip_gateway)).setText("192.168.1.1");
        info.get().findViewById(com.zalrevio.R.id.tv_dm_change_ip_save).performClick();
        // The new address is read back from the device world's host, and the settings page
        // finishes.
        assertEquals("192.168.1.70", DeviceWorld.get().host("mm-lan-51").address);
        assertTrue(info.get().isFinishing());
        search.pause().stop().destroy();
        wifi.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void albumItemListsTheLiveViewsSnapshotAndOpensItsDetails() {
        // a snapshot taken in the modules' live view of a camera
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "mm-album-51";
        h.caption = "Yard";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.user = "admin";
        h.password = "secret";
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        h.subConnType = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The live view is reached by its route with the host read back from the data SDK. It is
        // then built from the started intent and made visible so its view can take a snapshot.
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(h.id)).navigation(from);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        ActivityController<com.garsavia.realply.view.RPMRealPlayActivity> live = Robolectric.buildActivity(
                com.garsavia.realply.view.RPMRealPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Media read permissions are granted before the snapshot button is pressed.
        shadowOf(live.get().getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        ((com.garsavia.realply.view.RPMRealPlayView) live.get().findViewById(com.garsavia.R.id.rpl_realplay_view)).mm_onClickCatchPicBtn();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        live.pause().stop().destroy();

        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_my_album);
        ActivityController<MMAlbumActivity> album = Robolectric.buildActivity(MMAlbumActivity.class, opened).setup();
        android.widget.ListView files = (android.widget.ListView) album.get().findViewById(R.id.lv_mm_album);
        // The album lists exactly the one snapshot, and its name begins with the host id followed
        // by a dash.
        assertEquals(1, files.getCount());
        assertTrue(files.getItemAtPosition(0).toString(), files.getItemAtPosition(0).toString().startsWith("mm-album-51-"));
        files.performItemClick(null, 0, 0);
        Intent details = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(MMImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity picture = Robolectric.buildActivity(MMImageDetailsActivity.class, details).setup().get();
        // The deletion happens on the details page, and the album shows the change only after it
        // resumes.
        picture.findViewById(R.id.txt_mm_image_details_delete).performClick();
        // back on the album, the deleted picture is gone
        album.pause().resume();
        // The same list view is read again after the resume, now empty, with the no-data view
        // shown.
        assertEquals(0, files.getCount());
        assertEquals(View.VISIBLE, album.get().findViewById(R.id.txt_mm_album_no_data).getVisibility());
        album.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void networkTipAndAgreementShowTheirPages() throws Exception {
        // no network: the device list of the modules' home shows its tip, which opens the help page
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which makes the device list show its network
        // tip.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The device-list home is opened here instead of the home helper because the tip is on the
        // list page, not on the mine page.
        ActivityController<HMHomeActivity> home = com.belrotor.manager.DeviceListSortTest.openHome();
        ShadowLooper.idleMainLooper();
        View tip = home.get().findViewById(com.belrotor.R.id.rl_network_tip);
        assertTrue(tip.isShown());
        tip.performClick();
        Intent opened = com.belrotor.manager.DeviceListSortTest.openedFromHome();
        assertEquals(LoadHtmlActivity.class.getName(), opened.getComponent().getClassName());
        LoadHtmlActivity page = Robolectric.buildActivity(LoadHtmlActivity.class, opened).setup().get();
        // The tip loads a fixed help page from the assets.
        assertEquals("file:///android_asset/guide/help_networkerror_tip_en.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // the user agreement, as the permission dialogs open it
        ARouter.getInstance().build(ARouterInterface.LM_ACTIVITY_PROTOCOL).withInt("tag", 2).navigation(page);
        LoadHtmlActivity agreement = Robolectric.buildActivity(LoadHtmlActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(agreement.getString(R.string.mine_about_user_agreement), ((TextView) agreement.findViewById(R.id.txt_title)).getText().toString());
        assertPageShipped(agreement, (WebView) agreement.findViewById(R.id.webview));
        home.pause().stop().destroy();
    }

    @Test
    public void myShareItemListsTheSharedChannelsAndCancelsThePicked() {
        // The friend's account is registered and the camera's first channel is shared to it, so
        // the share page lists one group holding one child.
        DeviceWorld.get().register("friend51@example.com", "secret1");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "mm-ipc-51";
        h.caption = "Porch";
        h.connType = 3;
        DeviceWorld.get().addHost(h, 1);
        String channel = h.channels.get(0).id;
        // The singleton map is copied into a HashMap, so the share call receives a mutable map
        // carrying one auth entry.
        DeviceWorld.get().share(channel, "friend51@example.com", new HashMap<>(Collections.singletonMap("auth", "1")));
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_my_share);
        assertEquals(MMMyShareDeviceActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MMMyShareDeviceActivity> page = Robolectric.buildActivity(MMMyShareDeviceActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        Activity shares = page.get();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) shares.findViewById(com.mobile.EasyLive.R.id.expandablelistview);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // The edit icon, the edit text and the cancel-share text are tapped in this order. After
        // that the channel has no shares in the device world and the page shows its no-data view.
        shares.findViewById(com.mobile.EasyLive.R.id.img_edit).performClick();
        shares.findViewById(com.mobile.EasyLive.R.id.text_edit).performClick();
        shares.findViewById(com.mobile.EasyLive.R.id.text_cancel_share).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceWorld.get().shares(channel).isEmpty());
        assertEquals(View.VISIBLE, shares.findViewById(com.mobile.EasyLive.R.id.txt_no_data).getVisibility());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void contactServiceItemShowsTheOnlineServiceAndOpensItsPage() throws Exception {
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.ll_contact_service);
        assertEquals(MMContactServiceActivity.class.getName(), opened.getComponent().getClassName());
        // none offered in the area: the page says so
        ActivityController<MMContactServiceActivity> none = Robolectric.buildActivity(MMContactServiceActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, none.get().findViewById(R.id.tv_mm_contact_no_data).getVisibility());
        // With no service stored, the online row is hidden and the no-data view is shown.
        assertEquals(View.GONE, none.get().findViewById(R.id.ll_mm_contact_online).getVisibility());
        none.pause().stop().destroy();

        // An enabled service entry is stored, and a new page is built from the same intent. The
        // online row then shows the stored hours, and tapping it loads the service URL into the
        // page's own web view.
        DeviceWorld.get().putSystem("contactService.CONTACT_US", new JSONObject().put("wechat", new JSONObject()
                .put("enable", 1).put("open_type", 1).put("url", "file:///android_asset/service.html").put("time", "9:00-18:00").toString()));
        ActivityController<MMContactServiceActivity> page = Robolectric.buildActivity(MMContactServiceActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("9:00-18:00", ((TextView) page.get().findViewById(R.id.tv_mm_contact_time)).getText().toString());
        page.get().findViewById(R.id.ll_mm_contact_online).performClick();
        WebView web = (WebView) page.get().findViewById(R.id.web_mm_contact_service);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("file:///android_asset/service.html", shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void visitorUpgradeItemTurnsTheVisitorIntoAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User visitor = new User();
        visitor.setStrId("visitor-51");
        visitor.setEmail("visitor-51@guest");
        // saved here: the app has no visitor login to sign the visitor in (README, paths with no screen)
        app.getSharedPreferences("LoginUser", 0).edit().putString("visitorUserInfo", com.alibaba.fastjson.JSON.toJSONString(visitor)).commit();
        // The visitor is saved both as the visitor record and as the current user info before the
        // home is built, so the mine page shows the visitor-upgrade item.
        LoginUtils.saveUserInfo(app, visitor);
        ActivityController<HMHomeActivity> home = home();
        Intent opened = click(home, R.id.rl_visitor_update);
        assertEquals(VisitorUpgradeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VisitorUpgradeActivity> page = Robolectric.buildActivity(VisitorUpgradeActivity.class, opened).setup();
        VisitorUpgradeActivity screen = page.get();
        EditText account = (EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_account);
        TextView accountError = (TextView) screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_account_error);
        // A text that is not an email address is refused before any code is requested, and the
        // email error appears under the field.
        account.setText("not-a-mail");
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_get_code).performClick();
        assertEquals(screen.getString(com.brirevio.login.R.string.um_login_error_email_error), accountError.getText().toString());

        account.setText("upgraded51@example.com");
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_get_code).performClick();
        ShadowLooper.idleMainLooper();
        // The verification code's id is kept in a private field of the presenter. Reflection reads
        // it so the test can fetch the code that the device world stored under the code. prefix
        // plus that id.
        Field presenter = VisitorUpgradeActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Field codeId = VisitorUpgradePresenter.class.getDeclaredField("valicateCodeId");
        codeId.setAccessible(true);
        String id = (String) codeId.get(presenter.get(screen));
        ((EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_code)).setText((String) DeviceWorld.get().system("code." + id));
        // the agreement starts unticked and the step is refused until it is ticked
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_next).performClick();
        assertEquals(screen.getString(com.brirevio.login.R.string.um_register_have_read_unselect), ShadowToast.getTextOfLatestToast());
        screen.findViewById(com.brirevio.login.R.id.img_um_visitor_agreement).performClick();
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_next).performClick();
        ShadowLooper.idleMainLooper();
        // With the agreement ticked, the code step passes and the password section becomes
        // visible.
        assertEquals(View.VISIBLE, screen.findViewById(com.brirevio.login.R.id.ll_um_visitor_password).getVisibility());

        ((EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_password)).setText("abc");
        ((EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_password_confirm)).setText("abc");
        // A three-letter password is refused with the password-rule error, while the
        // eight-character one of letters and digits below is accepted.
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_sure).performClick();
        assertEquals(screen.getString(com.brirevio.login.R.string.um_set_password_error),
                ((TextView) screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_password_error)).getText().toString());
        ((EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_password)).setText("Good1234");
        ((EditText) screen.findViewById(com.brirevio.login.R.id.et_um_visitor_password_confirm)).setText("Good1234");
        screen.findViewById(com.brirevio.login.R.id.tv_um_visitor_sure).performClick();
        ShadowLooper.idleMainLooper();
        // After the upgrade, the new email is the current user and the visitor record is cleared.
        // The new credentials log in with result 0, and the home is started again.
        assertEquals("upgraded51@example.com", LoginUtils.getUserInfo(app).getEmail());
        assertEquals(null, LoginUtils.getVisitorUserInfo(app));
        assertEquals(0, DeviceWorld.get().login("upgraded51@example.com", "Good1234"));
        assertEquals(HMHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** the modules' home, its bar switched to the mine page */
    private static ActivityController<HMHomeActivity> home() {
        // setup runs create, start and resume, and idling lets work queued during startup post its
        // intents before the drain below.
        ActivityController<HMHomeActivity> home = Robolectric.buildActivity(HMHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // the device list's request for the notification permission is left unanswered
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The mine tab is tapped only after the drain, so the first intent a test reads comes from
        // its own tap.
        home.get().findViewById(com.mobile.commonlibrary.R.id.tv_hm_home_mine).performClick();
        return home;
    }

    private static Intent click(ActivityController<HMHomeActivity> home, int item) {
        // Only the mine fragment's view is searched. If that fragment is not attached, no tap
        // happens and the helper returns whatever intent is queued next, possibly null.
        for (androidx.fragment.app.Fragment page : home.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MMMineFragment) {
                ShadowLooper.idleMainLooper();
                page.getView().findViewById(item).performClick();
            }
        }
        // The home activity's queue is read first, so an intent started from the home wins over
        // one started from the application.
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        // pages navigated to without a context start from the application
        return opened != null ? opened : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
