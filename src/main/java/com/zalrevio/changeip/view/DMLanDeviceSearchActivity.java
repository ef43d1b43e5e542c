/*
 * Lists the devices that answer a LAN search through NetAdminController and opens the network
 * settings of the one tapped. Two lists run in step: devices holds each answer's six fields and
 * rows its shown text, so row i of the list view is devices[i]. Both lists change only on the main
 * thread. The search runs from onResume to onPause: each resume clears both lists and starts the
 * search again, and each pause stops it and drops the delegate.
 */
package com.zalrevio.changeip.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.wiget.business.NetAdminController;
import com.zalrevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Change IP, its search: the devices that answer on the LAN, each with its address; a tap opens
 * the device's network settings (DM_ACTIVITY_CHANGE_DEVICEIP_INFO). The search runs again on each
 * return, so a changed address shows.
 */
@Route(path = ARouterInterface.DM_ACTIVITY_CHANGEIP_LAN_SEARCH)
public class DMLanDeviceSearchActivity extends Activity implements NetAdminController.NetAdminControllerDelegate, AdapterView.OnItemClickListener {

    /** per device found: id, name, address, mask, gateway, DNS */
    private final List<String[]> devices = new ArrayList<>();
    /**
     * The adapter's backing list; change it only together with devices, then call
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;
    private View noDataTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_lan_device_search);
        noDataTxt = findViewById(R.id.tv_dm_lan_search_no_data);
        ListView list = (ListView) findViewById(R.id.lv_dm_lan_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.img_dm_lan_search_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both lists together keeps their indexes in step.
        devices.clear();
        rows.clear();
        adapter.notifyDataSetChanged();
        // The delegate is set before the search starts, so answers from this search reach
        // FindServerNotifyFun; the calls then go in order: startup, search mode, notify, seek.
        NetAdminController.GetInstance().setDelegate(this);
        NetAdminController.GetInstance().NetAdminStartup();
        NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
        NetAdminController.GetInstance().NetAdminSetNotify();
        NetAdminController.GetInstance().NetAdminSeekServers();
        // The lists were just cleared, so the empty text shows; the first answer posted later
        // hides it.
        handler.post(() -> noDataTxt.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the search and drops the delegate, so no answer reaches a paused screen.
        NetAdminController.GetInstance().NetAdminCloseup();
        NetAdminController.GetInstance().setDelegate(null);
    }

    @Override
    public void FindServerNotifyFun(String IpAddr, String NewNetMask, String NewGateAddr, String NewDNS, String MacAddr, int VideoInputCount,
                                    int AlarmOutputCount, int AlarmInputCount, int HttpPort, int TcpPort, int UdpPort, String DeviceId,
                                    String DeviceNane, String DeviceType) {
        // the native side calls from its own thread
        handler.post(() -> {
            // A device that answers more than once is listed once, matched by its DeviceId.
            for (String[] device : devices) {
                if (device[0].equals(DeviceId)) {
                    return;
                }
            }
            devices.add(new String[]{DeviceId, DeviceNane, IpAddr, NewNetMask, NewGateAddr, NewDNS});
            rows.add(DeviceNane + "  " + IpAddr);
            adapter.notifyDataSetChanged();
            noDataTxt.setVisibility(View.GONE);
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes devices because rows was filled in the same order.
        String[] device = devices.get(position);
        ARouter.getInstance().build(ARouterInterface.DM_ACTIVITY_CHANGE_DEVICEIP_INFO)
                .withString("deviceId", device[0]).withString("deviceName", device[1]).withString("ip", device[2])
                .withString("mask", device[3]).withString("gateway", device[4]).withString("dns", device[5])
                .navigation(this);
    }
}
