/*
 * Shows the push-enable rows in a list with an empty-state text and a progress circle, and
 * forwards taps to the delegate. The owner supplies rows through `showUpdatelist`, which creates
 * the adapter on the first call and only refreshes it afterwards. Switch taps from the adapter
 * come back with their row position and go on to the delegate, as does the back icon.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class MfrmAlarmPushEnableView extends BaseView implements AlarmPushEnableAdapter.AlarmPushEnableAdapterDelegate {
    
    public interface MfrmAlarmPushEnableViewDelegate{
        void onClickBack();
        void onClickAlarmPushSwitch(int position);
    }
    
    private ImageView backImg;
    
    private ListView hostLv;
    private AlarmPushEnableAdapter alarmPushEnableAdapter;
    
    private TextView noDataTxt;
    
    private List<PushEnableInfo> list;
    /**
     * Public so the owner can show and hide it around its requests.
     */
    public CircleProgressBarView circleProgressBarView;
    
    public MfrmAlarmPushEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarmpushenable_view, this);
    }
    
    @Override
    public void initData(Object... param) {
        
    }
    
    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        hostLv = (ListView) findViewById(R.id.lv_host);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if(delegate instanceof MfrmAlarmPushEnableViewDelegate){
                    ((MfrmAlarmPushEnableViewDelegate)delegate).onClickBack();
                }
                break;
        
            default:
                break;
        }
    }
    
    /**
     * A null list changes nothing. An empty list shows the no-data text, and any other list hides
     * it.
     */
    public void setTxt(List<PushEnableInfo> list) {
		if (list == null) {
			return;
		}
		if (list.size() <= 0) {
			noDataTxt.setVisibility(View.VISIBLE);
		} else {
			noDataTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first non-null call creates the adapter and registers this view as its delegate. Later
	 * calls pass the list to the existing adapter and notify it.
	 */
	public void showUpdatelist(List<PushEnableInfo> list) {
		if(list == null){
            return;
        }
        this.list = list;
        setTxt(list);
		if (alarmPushEnableAdapter == null) {
		    alarmPushEnableAdapter = new AlarmPushEnableAdapter(context,list);
            hostLv.setAdapter(alarmPushEnableAdapter);
            alarmPushEnableAdapter.setDelegate(this);
		} else {
		    alarmPushEnableAdapter.updataList(list);
			alarmPushEnableAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter's position is passed on unchanged, so it indexes the same list the controller
	 * gave to `showUpdatelist`.
	 */
	@Override
	public void onClickAlarmPushSwitch(int position) {
		if(delegate instanceof MfrmAlarmPushEnableViewDelegate){
            ((MfrmAlarmPushEnableViewDelegate)delegate).onClickAlarmPushSwitch(position);
        }
	}
}
