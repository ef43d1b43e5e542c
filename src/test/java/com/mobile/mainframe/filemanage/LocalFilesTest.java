package com.mobile.mainframe.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The home's menu opens the local files: a snapshot the app saved is listed with the pictures,
 * and a tap shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    @Test
    public void menuListsASavedSnapshotAndShowsIt() throws Exception {
        String path = AppMacro.PICTURE_PATH + "yard-1-20260301101500.jpg";
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Client_DVR_TIME at = new Client_DVR_TIME("2026-03-01 10:15:00");
        BusinessController.getInstance().addRecordFile("Yard-1 2026-03-01 10:15:00", path, at, at,
                (int) new File(path).length(), "yard_1", 1, path);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_filemanage).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MainActivity.contentFragment instanceof MfrmFileManageController);
        // the files are read on a timer's thread and shown on the main thread
        ExpandableListView pictures = null;
        for (int i = 0; i < 50 && (pictures == null || pictures.getExpandableListAdapter() == null
                || pictures.getExpandableListAdapter().getGroupCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            pictures = main.findViewById(R.id.elv_filemanage_files);
        }
        assertNotNull(pictures);
        assertEquals(1, pictures.getExpandableListAdapter().getChildrenCount(0));

        pictures.performItemClick(pictures.getChildAt(1), 1, pictures.getItemIdAtPosition(1));
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmShowImageController.class.getName(), shown.getComponent().getClassName());
        MfrmShowImageController image = Robolectric.buildActivity(MfrmShowImageController.class, shown).setup().get();
        assertEquals(path, ((TextView) image.findViewById(R.id.txt_show_image_title)).getText().toString());
    }
}
