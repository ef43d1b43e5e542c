/*
 * Checks that two ARouter paths resolve as the route tables loaded at start set them up. The
 * welcome path starts the welcome activity. The add-device path yields the provider that stores
 * device icons. The main looper is idled before the started intent is read, so any start posted to
 * it has already run.
 */
package com.mobile.commonlibrary.common.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.addDeviceModule.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.mainframe.main.MfrmWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The routes that ARouter loads at the app's start lead each path of the code to its class.
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterPathTest {

    @Test
    public void welcomePathOpensTheWelcomeScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating with the activity as context makes the start appear on that activity's
        // shadow.
        ARouter.getInstance().build(ARouterInterface.LM_ACTIVITY_WELCOME).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MfrmWelcome.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void addDevicePathGivesTheServiceThatKeepsDeviceIcons() {
        // navigation() without a context returns the provider instance for this path, cast here to
        // its interface.
        AddDeviceProvider provider = (AddDeviceProvider) ARouter.getInstance().build(IProviderPath.PATH_ADD_DEVICE).navigation();
        // The icon is saved under internalBarCode ABC123, which is a prefix of the serial passed
        // in.
        provider.analysisAndSaveDeviceIcon("ABC123XYZ", "{\"ret\":0,\"content\":{\"internalBarCode\":\"ABC123\","
                + "\"specImgInfos\":[{\"path\":\"/icons/abc.png\",\"type\":1}]}}");
        // A different serial that shares the ABC123 prefix still matches, so icon lookup goes by
        // the barcode prefix rather than the full serial.
        assertTrue(provider.containsSNDeviceIcon("ABC123999"));
    }
}
