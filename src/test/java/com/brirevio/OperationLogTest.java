/*
 * Signs in and records one failed-login action through the log manager. It then opens the
 * operation log screen and counts the items in its list adapter once the main looper has run.
 */
package com.brirevio;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.brirevio.login.R;
import com.brirevio.useroperationlog.view.UMUserOperationLogManagerActivity;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.mainframe.userLogin.UserLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * An account action the app logs shows on the operation log screen, under its day.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationLogTest {

    @Test
    public void loggedActionIsListedUnderItsDay() {
        UserLoginTest.signIn("oplog@example.com", "Pass1234");
        // The action is logged before the screen is built, so the screen's first load can already
        // find it.
        TDLogManager.getInstance().uploadAuthActionLog(RuntimeEnvironment.getApplication(), false, "login has failed",
                "oplog@example.com", 2, AppMacro.OPERATION_LOG_TITLE);

        ActivityController<UMUserOperationLogManagerActivity> controller = Robolectric.buildActivity(UMUserOperationLogManagerActivity.class).setup();
        UMUserOperationLogManagerActivity screen = controller.get();
        // Draining the main looper lets the screen's loading deliver its rows to the adapter
        // before they are counted.
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.rv_operation_log);
        // One logged action gives a count of 2, which fits the class comment's entry listed under
        // a row for its day.
        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
