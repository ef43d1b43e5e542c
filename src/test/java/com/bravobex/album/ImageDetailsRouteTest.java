/*
 * Robolectric test that writes a small JPEG into the snapshot folder, registers it as a record
 * through the data SDK, and opens the image details screen by its ARouter path with a one-item
 * RecodeFile list, flagged as a capture. The route only records a start on a plain host activity;
 * that intent is then used to build the real screen. The test clicks share and reads the shared
 * URI back through the content resolver. It then clicks delete and checks that the file is gone,
 * that no local-file record has its path, and that the screen is finishing.
 */
package com.bravobex.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * A snapshot just taken, opened through the album's details route as the live view opens it,
 * shared as a content link that the app's file provider opens, and deleted there: its record and its
 * file are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsRouteTest {

    @Test
    public void snapshotOpenedSharedAndDeleted() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // where the live view keeps its snapshots
        File pic = new File(AppMacro.PICTURE_PATH, "Gate-1-20261218101010-h.jpg");
        // mkdirs creates the snapshot folder if it is missing; without it the FileOutputStream
        // below would fail.
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // Compressing an 8x8 bitmap to JPEG gives a real image file, and its byte length
            // serves as the record size and as the expected length of the provider read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Client_DVR_TIME t = new Client_DVR_TIME();
        t.year = 2026;
        t.month = 12;
        t.day = 18;
        t.hour = 10;
        t.minute = 10;
        t.second = 10;
        // The same time is passed as start and end, so a record whose path is this file exists
        // before the screen's delete runs.
        TDDataSDK.getInstance().addRecordFile("Gate(10:10:10)", pic.getPath(), t, t, (int) pic.length(), "ch-1", 1, pic.getPath());

        ArrayList<RecodeFile> files = new ArrayList<>();
        RecodeFile capture = new RecodeFile();
        capture.setStrImage(pic.getPath());
        capture.setiFileType(1);
        capture.setStrFileName("Gate(10:10:10)");
        capture.setStrStartDate("2026-12-18");
        capture.setStrStartTime("10:10:10");
        files.add(capture);
        // isFromCatch true, the list under RecordFiles and index 0 select the only capture; the
        // title check below expects the file name set on it.
        ARouter.getInstance().build(ARouterInterface.MM_ACTIVITY_IMAGE_DETAIL).withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", files).withInt("index", 0).withInt("tag", 0).navigation(from);
        // Under Robolectric the navigation is recorded on the host rather than run, so the next
        // started intent names the activity the route resolved to.
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(pick(started), started).setup().get();

        assertEquals("Gate(10:10:10)", ((TextView) screen.findViewById(R.id.txt_mm_image_details_title)).getText().toString());
        screen.findViewById(R.id.txt_mm_image_details_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share starts a chooser; the send intent sits in its EXTRA_INTENT, and that intent's
        // EXTRA_STREAM holds the file's URI.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // read through the provider, left open: Robolectric's close of its descriptor needs java.io opened to it
        assertEquals(pic.length(), screen.getContentResolver().openInputStream(shared).readAllBytes().length);
        screen.findViewById(R.id.txt_mm_image_details_delete).performClick();

        assertFalse(pic.exists());
        // The local-file records are matched by path, so deletion holds only if none still carries
        // the snapshot's path.
        for (Map<String, Object> f : DeviceWorld.get().localFiles()) {
            assertFalse(pic.getPath().equals(f.get("path")));
        }
        assertTrue(screen.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pick(Intent started) throws ClassNotFoundException {
        // Loads the class named by the intent's component so that exact screen can be built; the
        // cast assumes the route resolves to an Activity.
        return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
    }
}
