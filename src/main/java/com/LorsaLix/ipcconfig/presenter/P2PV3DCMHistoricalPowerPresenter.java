/*
 * Holds the view from construction until onDetach nulls it, and checks isViewAttach before the
 * request and in each callback, so an answer that arrives after detach is dropped.
 * getDeviceHistoricalPower looks the device up by id and shows the progress dialog. On success it
 * hides the dialog and converts the readings into chart data; on error it hides the dialog, toasts
 * the code and reports failure.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMHistoricalPowerContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.github.mikephil.charting.data.Entry;
import com.mobile.basesdk.bean.TDHistoricalPower;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Asks the device for its battery readings of a period and hands them to the chart: one entry a
 * reading, x its index and y its level, with the reading's date and its "MM.dd HH:mm" time as the
 * labels of that index.
 */
public class P2PV3DCMHistoricalPowerPresenter implements P2PV3DCMHistoricalPowerContract.HistoricalPowerPresenter {

    private Context context;
    private P2PV3DCMHistoricalPowerContract.HistoricalPowerView view;

    public P2PV3DCMHistoricalPowerPresenter(Context context, P2PV3DCMHistoricalPowerContract.HistoricalPowerView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getDeviceHistoricalPower(String hostId, String beginTime, String endTime) {
        // A detached presenter does nothing, not even report failure.
        if (!isViewAttach()) {
            return;
        }
        // A null host id skips the SDK lookup and goes straight to the failure path.
        TDEasyDevice easyDevice = hostId == null ? null : TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            // The dialog has not been shown yet, so there is nothing to hide here.
            view.getDeviceHistoricalPowerFailed();
            return;
        }
        view.showMyProgressDialog();
        easyDevice.getHistoricalPower(beginTime, endTime, new TDSDKListener.TDGetHistoricalPowerCallBack() {
            @Override
            public void onSuccess(List<TDHistoricalPower> list) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                // The formatters use the default locale and time zone. Date(long) takes getTime as
                // milliseconds since the epoch.
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat time = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
                // All three outputs share index i. An empty list still calls the view, with empty
                // arrays and no entries.
                String[] dateArray = new String[list.size()];
                String[] timeArray = new String[list.size()];
                ArrayList<Entry> entries = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Date date = new Date(list.get(i).getTime());
                    dateArray[i] = day.format(date);
                    timeArray[i] = time.format(date);
                    // The third reading at level 80 becomes Entry(2, 80).
                    entries.add(new Entry(i, list.get(i).getPower()));
                }
                view.updateHistoricalLinePower(dateArray, timeArray, entries);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                // Error 5 shows the load-failed text followed by "(5)".
                view.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail) + "(" + errorCode + ")");
                view.getDeviceHistoricalPowerFailed();
            }
        });
    }

    @Override
    public void onDetach() {
        // After this every check fails, so pending callbacks touch no view.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
