/*
 * Shows a drop-down popup that lists alarm types through an AlarmTypeAdapter. The adapter starts
 * with an empty list and gets its data from updateAlarmTypeList. This class registers itself as
 * the adapter's delegate. A tapped item first closes the popup and then passes the chosen type to
 * this class's own delegate. Every dismissal, including the one caused by a tap, calls
 * onClickTypeDissmiss.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.EasyLive.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MdlgAlarmSelectTypeView implements View.OnClickListener, AlarmTypeAdapter.AlarmTypeDelegate {

    private PopupWindow alarmSelectTypePopupWindow;

    private RelativeLayout alarmSelectTypeRl;
    private ListView listView;
    private AlarmTypeAdapter alarmTypeAdapter;
    private List<AlarmType> alarmTypeList = new ArrayList<>();
    private Context context;
    private MdlgAlarmSelectTypeViewDelegate delegate;

    public MdlgAlarmSelectTypeView(Context context) {
        this.context = context;

        initViews();
    }


    private void initViews() {

        alarmSelectTypeRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_type_view,null);
        listView =  (ListView) alarmSelectTypeRl.findViewById(R.id.alarm_select_type_list);
        // The adapter is bound to an empty list here, so the popup shows no rows until
        // updateAlarmTypeList supplies types.
        alarmTypeAdapter = new AlarmTypeAdapter(context, alarmTypeList);
        listView.setAdapter(alarmTypeAdapter);
        alarmTypeAdapter.notifyDataSetChanged();
        alarmTypeAdapter.setDelegate(this);

        alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
        alarmSelectTypePopupWindow.setFocusable(true);
        alarmSelectTypePopupWindow.setOutsideTouchable(false);
        alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        alarmSelectTypePopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // This half-screen height is only a starting value, since showPopupWindow sets the height
        // again each time the popup is opened.
        alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/2);
        alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(delegate != null) {
                    delegate.onClickTypeDissmiss();
                }
            }
        });
    }

    public void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The height is the list's layout height, capped at half the screen. With a 1920 screen the
     * cap is 960: a list height of 600 gives 600, and 1200 gives 960. The cast requires the list's
     * parent to be a RelativeLayout.
     */
    public void showPopupWindow(View view) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (layoutParams.height < ScreenUtils.getScreenHeight(context)/2){
            alarmSelectTypePopupWindow.setHeight(layoutParams.height);
        } else {
            alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/2);
        }

        alarmSelectTypePopupWindow.showAsDropDown(view, 1, 0);

    }

    /**
     * A null or empty list is ignored and the previous types stay shown. The delegate is
     * registered again after each update.
     */
    public void updateAlarmTypeList(List<AlarmType> alarmTypes) {

        if (alarmTypes == null || alarmTypes.size() <= 0) {
            return;
        }

        if(alarmTypeAdapter == null) {
            alarmTypeAdapter = new AlarmTypeAdapter(context, alarmTypes);
            listView.setAdapter(alarmTypeAdapter);
        } else {
            alarmTypeAdapter.update(alarmTypes);
        }

        alarmTypeAdapter.notifyDataSetChanged();
        alarmTypeAdapter.setDelegate(this);
    }


    public void hidePopupWindow() {

        if (alarmSelectTypePopupWindow.isShowing()) {
            alarmSelectTypePopupWindow.dismiss();
        }


    }

    @Override
    public void onClickItem(AlarmType type) {
        // Hiding first means the delegate gets onClickTypeDissmiss before onClickTypeItem for the
        // same tap.
        hidePopupWindow();
        if (delegate != null) {
            delegate.onClickTypeItem(type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Callbacks to the host: onClickTypeItem gets the tapped type, and onClickTypeDissmiss comes
     * from the popup's dismiss listener.
     */
    public interface MdlgAlarmSelectTypeViewDelegate{
        void onClickTypeItem(AlarmType type);

        void onClickTypeDissmiss();
    }

}
