/*
 * Shows a host's historical power readings for the last seven days as a line chart on a 0–100%
 * scale. The host id comes from the launching intent's extras. loadData asks the presenter for the
 * seven-day range, and the presenter answers through updateHistoricalLinePower or
 * getDeviceHistoricalPowerFailed. A successful answer first configures the axes, marker and
 * selection listener from the time labels, then builds the data set from the entries. With fewer
 * than two entries the chart is hidden behind the empty view.
 */
package com.LorsaLix.ipcconfig.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMHistoricalPowerContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMHistoricalPowerPresenter;
import com.LorsaLix.ipcconfig.widget.BubbleMarker;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 历史功耗界面
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_HISTORICAL_POWER)
public class P2PV3DCMHistoricalPowerActivity extends BaseActivity implements P2PV3DCMHistoricalPowerContract.HistoricalPowerView, View.OnClickListener {

    /**
     * Starts at 0 so the first getWeekData call passes its guard; after that it holds
     * SELECTED_DAY_7, which blocks repeat loads.
     */
    private int currentSelected = 0;
    private static final int SELECTED_DAY_7 = 1;
    private RelativeLayout mBtnTbLeft;
    private LineChart lineChart;
    private String hostId;
    /**
     * Rebuilt on each setupLineChart call; the selection listener refreshes it with the chosen
     * entry.
     */
    private BubbleMarker bubbleMarker;
    private View emptyView;
    private P2PV3DCMHistoricalPowerPresenter presenter;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        // Read under the key "hostId"; the early returns above leave it null when the intent or
        // its extras are missing.
        hostId = bundle.getString("hostId");
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMHistoricalPowerPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_historical_power;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        TextView tvTbTitle = findViewById(R.id.tv_tb_title);
        tvTbTitle.setText(R.string.p2pv3_dcm_historical_electricity);

        lineChart = findViewById(R.id.lineChart);
        // Left blank because the separate emptyView carries the no-data state.
        lineChart.setNoDataText("");
        emptyView = findViewById(R.id.layoutEmpty);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left){
            finish();
        }
    }

    @Override
    protected void loadData() {
        getWeekData();
    }

    private void getWeekData(){
        // Repeat calls do nothing once the seven-day range is selected.
        if (currentSelected == SELECTED_DAY_7) return;
        currentSelected = SELECTED_DAY_7;
        // Clears zoom, highlight and viewport so state from an earlier view does not carry over
        // into the new range.
        if (lineChart!=null){
            lineChart.resetZoom();
            lineChart.highlightValue(null);
            lineChart.fitScreen();
        }
        Calendar calendar = Calendar.getInstance();
        Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The range spans seven calendar days in the default time zone: today ends at 23:59:59,
        // and after stepping back six days the start is that day at 00:00:00, so for today D the
        // request covers D-6 00:00:00 through D 23:59:59.
        String endTime = sdf.format(calendar.getTime()) + " 23:59:59";
        calendar.add(Calendar.DAY_OF_YEAR, -6);
        String startTime = sdf.format(calendar.getTime()) + " 00:00:00";
        if (presenter!=null){
            presenter.getDeviceHistoricalPower(hostId, startTime, endTime);
        }
    }

    @Override
    public void updateHistoricalLinePower(String[] dateArray, String[] timeArray, ArrayList<Entry> entries) {
        // One point cannot form a line, so a single entry is treated like no data; the chart is
        // still configured and filled below while it is hidden.
        if (entries==null||entries.isEmpty()||entries.size()==1){
            lineChart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            lineChart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        setupLineChart(lineChart, timeArray, entries);
        updateLineChart(lineChart, entries);
    }

    @Override
    public void getDeviceHistoricalPowerFailed() {
        // Only switches visibility, so any earlier chart data stays in place, hidden.
        if (lineChart!=null){
            lineChart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToastMsg(String string) {
        if (!TextUtils.isEmpty(string)){
            ToastUtils.showShort(string);
        }
    }

    @Override
    protected void onDetach() {
        if (presenter!=null){
            presenter.onDetach();
        }
    }

    private void setupLineChart(LineChart lineChart, String[] timeArray, ArrayList<Entry> entries) {
        // timeArray is required because both the marker labels and the X-axis formatter index into
        // it.
        if (lineChart == null || timeArray == null) {
            BCLLog.e("lineChart == null || xLabels == null");
            return;
        }
        lineChart.resetZoom();

        lineChart.setDrawGridBackground(false);

        lineChart.getDescription().setEnabled(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setTouchEnabled(true);

        lineChart.setPinchZoom(true);

        lineChart.getAxisRight().setEnabled(false);

        lineChart.setDragEnabled(true);

        lineChart.setScaleEnabled(false);

        lineChart.setDoubleTapToZoomEnabled(false);

        // A new marker is created on each call and replaces the previous one on the chart.
        bubbleMarker = new BubbleMarker(this, R.layout.p2pv3_dcm_bubble_background);
        bubbleMarker.setLabels(timeArray);
        bubbleMarker.setChartView(lineChart);
        lineChart.setMarker(bubbleMarker);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps X labels on whole indices, one per position in timeArray.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        int labelCount = 7;
        if (timeArray!=null&&timeArray.length>0&&entries != null && !entries.isEmpty()){
            // Entry X values are indices into timeArray, so the first and last entries must point
            // inside it; their labels use the "MM.dd HH:mm" pattern, which has no year.
            String startTime = timeArray[(int) entries.get(0).getX()];
            String endTime = timeArray[(int) entries.get(entries.size() - 1).getX()];
            Date startDate = TimeUtils.string2Date(startTime, "MM.dd HH:mm");
            Date endDate = TimeUtils.string2Date(endTime, "MM.dd HH:mm");
            // Without a year both labels parse into the same year, so a range crossing New Year
            // makes the end earlier; adding a year restores the order, turning a late-December
            // start and an early-January end into a span of a few days.
            if (endDate.before(startDate)) {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                endCalendar.add(Calendar.YEAR, 1);
                endDate = endCalendar.getTime();
            }
            long totalTime = endDate.getTime() - startDate.getTime();
            // 按天数计算标签数量
            labelCount = (int) Math.ceil(totalTime / 8.64E7);
        }
        // With force set, exactly labelCount labels are spread evenly from axis minimum to
        // maximum, so they can fall between entry indices.
        xAxis.setLabelCount(labelCount, true);
        xAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineWidth(0.3f);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                if (timeArray == null || timeArray.length == 0) return "";
                // Clamps the axis value into 0..length-1 so a label beyond the data still maps to
                // a time; only the MM.dd part is shown.
                int index = Math.min((int) value, timeArray.length - 1);
                index = Math.max(0, index);
                String time = timeArray[index];
                Date date = TimeUtils.string2Date(time, "MM.dd HH:mm");
                return TimeUtils.date2String(date, "MM.dd");
            }
        });
        YAxis leftAxis = lineChart.getAxisLeft();
        // A fixed range of 0 to 100 with six forced labels gives ticks at 0, 20, 40, 60, 80 and
        // 100, each printed as a whole-number percent.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setGranularity(20f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));


        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.p2pv3_dcm_line_ccc));
        // Grid lines are dashed 10 on and 5 off.
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0.5f));
        leftAxis.setAxisLineWidth(1.0f);

        //y轴数值显示
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "%";
            }
        });

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Refreshes the marker text for the tapped entry and keeps that point highlighted.
                if (bubbleMarker != null) {
                    bubbleMarker.refreshContent(e, h);
                }
                if (lineChart != null) {
                    lineChart.highlightValue(h);
                }
            }

            @Override
            public void onNothingSelected() {
                // Tapping empty space clears the highlight, which also hides the marker.
                if (lineChart != null) {
                    lineChart.highlightValue(null);
                }
            }
        });
    }

    private void updateLineChart(LineChart lineChart, List<Entry> entries) {
        if (lineChart == null || entries == null) {
            BCLLog.e("lineChart == null || entries == null");
            return;
        }

        // The label does not appear on screen because setupLineChart disables the legend.
        LineDataSet dataSet = new LineDataSet(entries, BCLStringUtils.getString(R.string.p2pv3_dcm_electricity_trend));
        dataSet.setColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
        dataSet.setCircleColor(Color.TRANSPARENT);

        // Draws a bare smoothed line with no point circles or value texts, so only the marker
        // shows individual readings.
        dataSet.setDrawCircles(false);

        dataSet.setLineWidth(1.0f);

        dataSet.setCircleRadius(0f);

        dataSet.setDrawValues(false);

        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawFilled(true);  //启用区域阴影
        dataSet.setDrawHorizontalHighlightIndicator(false); // 不绘制水平高亮指示线
        int drawableColor = ThemeUtils.getThemeColor(this,R.attr.Style_Color);
        // The fill runs from alpha 25 (10%) at the bottom to alpha 153 (60%) at the top, in the
        // same theme colour as the line.
        int alpha1 = (int) (0.1 * 255);
        int startColor = Color.argb(alpha1, Color.red(drawableColor),Color.green(drawableColor),Color.blue(drawableColor));
        int alpha2 = (int) (0.6 * 255);
        int endColor = Color.argb(alpha2,Color.red(drawableColor),Color.green(drawableColor),Color.blue(drawableColor));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor});
        dataSet.setFillDrawable(gradientDrawable);

        // An empty list only sets the no-data text and leaves any previous data on the chart;
        // updateHistoricalLinePower has already hidden the chart in that case.
        if (entries.isEmpty()) {
            lineChart.setNoDataText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_data));
            lineChart.setNoDataTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_title));
        } else {
            lineChart.setData(new LineData(dataSet));
        }
        // Redraws so the new data and axis settings take effect.
        lineChart.invalidate();
    }
}
