/*
 * These Robolectric tests drive the file manager from the home screen. Each test writes files into
 * the folders the app uses for snapshots or recordings and registers them through
 * BusinessController.addRecordFile. It then calls openLocalFiles, which opens the menu's local
 * files and waits until a page lists the file. The helpers page and listed find a
 * TabFileManagerFragment by its "oid" argument and turn its expandable adapter into the file names
 * of each RecodeFile's save path. Files must be saved before openLocalFiles, because its wait
 * looks for a saved name.
 */
package com.mobile.mainframe.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.PlaybackRecords;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home's menu opens the local files: a snapshot the app saved is listed with the pictures,
 * and a tap shows it; the advanced search lists the files of the days and hosts chosen; a file
 * selected in edit mode is deleted with its entry; a recording opens on the local time shaft.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    @Test
    public void menuListsASavedSnapshotAndShowsIt() throws Exception {
        // The name goes into the picture folder, so the file is listed as a snapshot; its parent
        // folders may not exist yet in a fresh run, which is why mkdirs follows.
        String path = AppMacro.PICTURE_PATH + "yard-1-20260301101500.jpg";
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Unlike save, which writes only the name's bytes, this writes a real 16 by 9 JPEG at
            // quality 90, because this file is later shown by the image viewer.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Client_DVR_TIME at = new Client_DVR_TIME("2026-03-01 10:15:00");
        // Start and end are the same moment, the size is the file's byte length cast to int, type
        // 1 marks a snapshot, and the path is passed again as the last argument.
        BusinessController.getInstance().addRecordFile("Yard-1 2026-03-01 10:15:00", path, at, at,
                (int) new File(path).length(), "yard_1", 1, path);
        MainActivity main = openLocalFiles(new File(path).getName());
        ExpandableListView pictures = main.findViewById(R.id.elv_filemanage_files);
        // Group 0 of the pictures page must hold exactly one child, the snapshot saved above.
        assertEquals(1, pictures.getExpandableListAdapter().getChildrenCount(0));

        // In an expanded expandable list, flat position 0 is the group header and position 1 its
        // first child, so this taps the snapshot.
        pictures.performItemClick(pictures.getChildAt(1), 1, pictures.getItemIdAtPosition(1));
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmShowImageController.class.getName(), shown.getComponent().getClassName());
        // The viewer is built from the intent the home started, so it gets the same extras; its
        // title is expected to be the full path.
        MfrmShowImageController image = Robolectric.buildActivity(MfrmShowImageController.class, shown).setup().get();
        assertEquals(path, ((TextView) image.findViewById(R.id.txt_show_image_title)).getText().toString());
    }

    /** the home, its menu's local files open, once the files are listed (the file saved among them) */
    private static MainActivity openLocalFiles(String saved) throws InterruptedException {
        // The logon controller gets the application context before the home is created.
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_filemanage).performClick();
        // Posted work runs for up to a second, so the fragment switch is done before
        // contentFragment, a static field of MainActivity, is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MainActivity.contentFragment instanceof MfrmFileManageController);
        // the files are read on a timer's thread and shown on the main thread
        CloudTestSupport.until(() -> (page(main, 0) != null && listed(main, 0).contains(saved))
                || (page(main, 1) != null && listed(main, 1).contains(saved)));
        // Either page satisfies the wait, so a snapshot or a recording name works; page returns
        // null until its fragment exists, and the lambda checks for that before calling listed.
        return main;
    }

    /** a file saved by the app on a day, of a channel, of a kind (1 snapshot, 0 recording) */
    private static String save(String name, String day, String channelId, int type) throws Exception {
        // Type 1 picks the picture folder and any other value the recording folder; the name is
        // appended as is, so it must be a bare file name.
        String path = (type == 1 ? AppMacro.PICTURE_PATH : AppMacro.RECORDFILE_PATH) + name;
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(name.getBytes());
        }
        Client_DVR_TIME at = new Client_DVR_TIME(day + " 10:15:00");
        // Start and end are 10:15:00 of the given day and the size is always 1; channelId starts
        // with the host id, as in adv-yard_0 for host adv-yard.
        BusinessController.getInstance().addRecordFile(name, path, at, at, 1, channelId, type, path);
        return path;
    }

    /** the list of a page of the file manager: 0 the pictures, 1 the recordings */
    private static ExpandableListView page(MainActivity main, int page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by the "oid" argument, which holds the page index as text: "0"
            // for pictures, "1" for recordings.
            if (f instanceof TabFileManagerFragment && String.valueOf(page).equals(f.getArguments().getString("oid"))) {
                return ((TabFileManagerFragment) f).getExPandListView();
            }
        }
        // No attached fragment has that index yet.
        return null;
    }

    /** the names of the files that a page lists */
    private static List<String> listed(MainActivity main, int page) {
        List<String> names = new ArrayList<>();
        // This dereferences page's result directly, so callers use it only once the page exists.
        ExpandableListAdapter a = page(main, page).getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Only the last part of each save path is kept, so the names compare with those
                // passed to save; every child is cast to RecodeFile.
                names.add(new File(((RecodeFile) a.getChild(g, c)).getStrSavePath()).getName());
            }
        }
        return names;
    }

    @Test
    public void advancedSearchByDateAndHostListsTheirFiles() throws Exception {
        // Two hosts, Yard and Gate, are placed in the device world, so the search's device list
        // offers both.
        PlaybackRecords.hostWithRecordYesterday("adv-yard", "Yard");
        PlaybackRecords.hostWithRecordYesterday("adv-gate", "Gate");
        // Two snapshots share a day but not a host, and a third is the yard's on a later day;
        // filtering by both day and host should leave one.
        save("yard-0401.jpg", "2026-04-01", "adv-yard_0", 1);
        save("gate-0401.jpg", "2026-04-01", "adv-gate_0", 1);
        save("yard-0405.jpg", "2026-04-05", "adv-yard_0", 1);
        // The host list is read again so the logon controller knows the two new hosts before the
        // home opens.
        LogonController.getInstance().updateHostList();
        MainActivity main = openLocalFiles("yard-0405.jpg");
        assertTrue(listed(main, 0).containsAll(Arrays.asList("yard-0401.jpg", "gate-0401.jpg", "yard-0405.jpg")));

        main.findViewById(R.id.rl_filemanage_up_seach).performClick();
        // The search is started for a result; its intent is kept so receiveResult can answer that
        // same request.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        MfrmAdvSearchController search = Robolectric.buildActivity(MfrmAdvSearchController.class, asked).setup().get();
        // the days as the time selector writes them, and the yard chosen in the device list
        ((TextView) search.findViewById(R.id.tv_sdv_search_startTime)).setText("2026-04-01");
        ((TextView) search.findViewById(R.id.tv_sdv_search_endTime)).setText("2026-04-01");
        ListView hosts = search.findViewById(R.id.adv_search_listview);
        // The list has no window, so it is measured and laid out by hand; without this it has no
        // row views for getChildAt to return.
        hosts.measure(0, 0);
        hosts.layout(0, 0, 1000, 2000);
        for (int i = 0; i < hosts.getChildCount(); i++) {
            TextView name = hosts.getChildAt(i).findViewById(R.id.txt_advsearch_host_name);
            // Only the row named Yard is clicked, so Gate stays unchosen.
            if ("Yard".contentEquals(name.getText())) {
                hosts.getChildAt(i).performClick();
            }
        }
        search.findViewById(R.id.filemanager_adv_search).performClick();
        assertTrue(search.isFinishing());

        // The search's result code and intent go back to the home as if the search had returned,
        // then the looper runs the filtering.
        shadowOf(main).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The gate file fails the host filter and the later yard file fails the day filter,
        // leaving the yard's file of the chosen day.
        assertEquals(Collections.singletonList("yard-0401.jpg"), listed(main, 0));
    }

    @Test
    public void aFileSelectedInEditModeIsDeleted() throws Exception {
        save("porch-0302.jpg", "2026-03-02", "del_0", 1);
        MainActivity main = openLocalFiles("porch-0302.jpg");
        // Counts before the delete: every local file entry in the device world, then the names on
        // the pictures page.
        int saved = DeviceWorld.get().localFiles().size();
        int files = listed(main, 0).size();
        assertTrue(listed(main, 0).contains("porch-0302.jpg"));

        // The delete icon turns the pictures page into edit mode.
        main.findViewById(R.id.img_filemanage_delete_file).performClick();
        // the list is laid out again in edit mode
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ExpandableListView pictures = page(main, 0);
        // In edit mode a tap on the first child selects it; the path read next is of that same
        // child, group 0 child 0.
        pictures.performItemClick(pictures.getChildAt(1), 1, pictures.getItemIdAtPosition(1));
        String path = ((RecodeFile) pictures.getExpandableListAdapter().getChild(0, 0)).getStrSavePath();
        assertTrue(new File(path).exists());
        // Deleting the selection first asks for confirmation, and the dialog's OK button carries
        // it out.
        main.findViewById(R.id.img_file_select_del).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.dialog_ok).performClick();
        // the files are deleted on a timer's thread, and the list read again on the main thread
        CloudTestSupport.until(() -> listed(main, 0).size() != files);
        // Exactly one entry goes, both from the stored records and from the page.
        assertEquals(saved - 1, DeviceWorld.get().localFiles().size());
        assertEquals(files - 1, listed(main, 0).size());
        // the file on the phone goes with its entry
        assertFalse(new File(path).exists());
    }

    @Test
    public void aRecordingOpensOnTheLocalTimeShaft() throws Exception {
        // Type 0 puts the file in the recording folder.
        String path = save("gate-0304.sdv", "2026-03-04", "rec_0", 0);
        MainActivity main = openLocalFiles("gate-0304.sdv");
        ViewPager pager = main.findViewById(R.id.filemanager_viewpager);
        // The recordings are page 1 of the pager; idling the looper lets the switch and its list
        // finish.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(listed(main, 1).contains("gate-0304.sdv"));

        ExpandableListView videos = page(main, 1);
        // As with pictures, flat position 1 is the first recording under the expanded first group.
        videos.performItemClick(videos.getChildAt(1), 1, videos.getItemIdAtPosition(1));
        Intent shown = shadowOf(main).getNextStartedActivity();
        // Recordings open in the same MfrmShowImageController, also titled with the path.
        MfrmShowImageController player = Robolectric.buildActivity(MfrmShowImageController.class, shown).setup().get();
        assertEquals(path, ((TextView) player.findViewById(R.id.txt_show_image_title)).getText().toString());
        LocalPlayTimeShaftView shaft = player.findViewById(R.id.local_play_timeshaft);
        // isShown is true only if the shaft and all its ancestors are visible.
        assertTrue(shaft.isShown());
    }
}
