/*
 * Checks under Robolectric that text typed on the search screen, opened from the home, lists the
 * devices whose names contain it, in the list's sort order, and that tapping a result starts the
 * live view for that device. Three devices are added, the sort type is saved, and the home is
 * opened before the search screen is built, so the search works on that data.
 */
package com.belrotor.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.search.view.DMDeviceSearchViewController;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search of the modules' home (its search button): the devices whose name holds the text
 * typed, in the list's sort; the one tapped opens its live view.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {

    @Test
    public void typedNameFindsDevicesAndOpensOne() {
        TDDataSDK.getInstance().addHost("1000000000000000000051", "Garden gate", 0, "", 0, "admin", "pass1234", 1);
        TDDataSDK.getInstance().addHost("1000000000000000000052", "Kitchen", 0, "", 0, "admin", "pass1234", 1);
        TDDataSDK.getInstance().addHost("1000000000000000000053", "Garage", 0, "", 0, "admin", "pass1234", 1);
        // With sort type 1 the test expects Garage before Garden gate, although Garden gate was
        // added first.
        AppUtils.setDevSortType(RuntimeEnvironment.getApplication(), 1);
        HMHomeActivity home = DeviceListSortTest.openHome().get();
        home.findViewById(R.id.btn_search_right).performClick();
        // The search screen is built from DeviceListSortTest.openedFromHome(), not from the intent
        // started by the click.
        DMDeviceSearchViewController search = Robolectric.buildActivity(DMDeviceSearchViewController.class,
                DeviceListSortTest.openedFromHome()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("GAR");
        RecyclerView result = search.findViewById(R.id.rv_search_result);
        // Without measure and layout the result rows have no view holders, and position 0 cannot
        // be read.
        result.measure(0, 0);
        result.layout(0, 0, 1080, 1920);
        // "GAR" matches "Garden gate" and "Garage" but not "Kitchen", even though the names are
        // mixed case, so two results are expected.
        assertEquals(2, result.getAdapter().getItemCount());
        // Each result row's itemView is itself the TextView that shows the name.
        TextView first = (TextView) result.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Garage", first.getText().toString());

        first.performClick();
        // The live view is started from the search screen, so that screen's shadow records the
        // intent.
        Intent live = shadowOf(search).getNextStartedActivity();
        assertEquals(RPMRealPlayActivity.class.getName(), live.getComponent().getClassName());
        // The "host" extra holds the Host that was tapped, and id …53 is the Garage added above.
        assertEquals("1000000000000000000053", ((Host) live.getSerializableExtra("host")).getStrId());
    }
}
