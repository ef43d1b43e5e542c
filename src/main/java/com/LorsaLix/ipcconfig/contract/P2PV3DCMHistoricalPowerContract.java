/*
 * Declares the MVP contract for the historical power screen. The presenter is asked for power
 * history by type and a begin and end time. The view gets chart data or a failure callback.
 */
package com.LorsaLix.ipcconfig.contract;

import com.github.mikephil.charting.data.Entry;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * 文件描述：历史电量
 */
public interface P2PV3DCMHistoricalPowerContract {

    interface HistoricalPowerView extends ImpBaseView {

        public void showToastMsg(String s);

        /**
         * Receives x-axis labels, value strings and MPAndroidChart Entry points for drawing the
         * power line chart.
         */
        public void updateHistoricalLinePower(String[] xLabel, String[] valueArray, ArrayList<Entry> yValue);

        public void getDeviceHistoricalPowerFailed();

    }


    interface HistoricalPowerPresenter extends ImpBasePresenter {

        public void getDeviceHistoricalPower(String type, String beginTime, String endTime);

    }


    interface HistoricalPowerModel {

    }

}
