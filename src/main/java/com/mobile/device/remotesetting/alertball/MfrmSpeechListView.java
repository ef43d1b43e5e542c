/*
 * Screen body for the audio clip list: it holds the list, a back button and a progress spinner,
 * and turns user actions into calls on the delegate. Row actions from the adapter and the back
 * button both pass through here, and each is forwarded only when the delegate implements
 * MfrmSpeechListViewDelegate.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Speech;

import java.util.List;

/**
 * 音频列表
 *
 */
public class MfrmSpeechListView extends BaseView implements MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate{


	private MfrmSpeechListAdapter mfrmSpeechListAdapter;
	/**
	 * Public so that the controller can show and hide it around its SDK tasks; callers check it
	 * for null before use.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ListView speechListView;
	private ImageView imgBtn;

	public MfrmSpeechListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... args) {
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alertball_speechlist_view, this);
	}

	/**
	 * The adapter is created on the first call, with this view as its delegate; later calls swap
	 * in the new list on the same adapter and redraw.
	 */
	public void showUpdatelist(List<Speech> list) {
		if (mfrmSpeechListAdapter == null) {
			mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, list);
			speechListView.setAdapter(mfrmSpeechListAdapter);
			mfrmSpeechListAdapter.setDelegate(this);
		} else {
			mfrmSpeechListAdapter.updataList(list);
			mfrmSpeechListAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void initViews() {
		speechListView = (ListView) findViewById(R.id.lv_remotesetting_speech_list);
		imgBtn = (ImageView) findViewById(R.id.img_remotesetting_top_return);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		imgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		if(v.getId() == R.id.img_remotesetting_top_return){
			if(delegate instanceof MfrmSpeechListViewDelegate){
				((MfrmSpeechListViewDelegate)delegate).onClickBack();
			}
		}
	}
	
	/**
	 * Implemented by the screen's controller; positions are row indexes into the list last passed
	 * to showUpdatelist.
	 */
	public interface MfrmSpeechListViewDelegate{
		/**录音**/
		void onClickRecorder(int position);
		/**试听**/
		void onClickPlaySpeech(int position);
		/** 返回事件 */
		void onClickBack();
	}

	/**
	 * Row clicks from the adapter are relayed with their position unchanged.
	 */
	@Override
	public void onClickRecorder(int position) {
		if(delegate instanceof MfrmSpeechListViewDelegate){
			((MfrmSpeechListViewDelegate)delegate).onClickRecorder(position);
		}
	}

	@Override
	public void onClickPlaySpeech(int position) {
		if(delegate instanceof MfrmSpeechListViewDelegate){
			((MfrmSpeechListViewDelegate)delegate).onClickPlaySpeech(position);
		}
	}
}
