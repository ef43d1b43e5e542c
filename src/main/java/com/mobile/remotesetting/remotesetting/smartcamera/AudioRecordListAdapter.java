/*
 * Backs a list of RecordingAudioEx entries. Each row shows a select or normal icon, based on
 * isSelect(), next to the audio name, plus an audition area that is hidden on the first row. A tap
 * on that area sends the row position to the delegate set by setDelegate. Row views are reused
 * through a ViewHolder stored in the view tag.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * AudioRecordListAdapter : list adapter
 * 
 */
public class AudioRecordListAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * May be null; getCount then returns 0, so getView is never asked for a row.
	 */
	private List<RecordingAudioEx> recordingAudioList;
	private Context context;
	/**
	 * delegate : delegate for audition clicks
	 */
	private AudioRecordListAdapterDelegate delegate;

	public AudioRecordListAdapter(Context context,
			List<RecordingAudioEx> recordingAudioList) {
		this.context = context;
		this.recordingAudioList = recordingAudioList;
	}

	@Override
	public int getCount() {
		if (recordingAudioList == null) {
			return 0;
		}
		return recordingAudioList.size();
	}

	@Override
	public Object getItem(int position) {
		if (recordingAudioList == null) {
			return null;
		}
		return recordingAudioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (recordingAudioList == null) {
			return 0;
		}
		// The row position serves as its id, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged(), so the caller must do
	 * that to refresh the rows.
	 */
	public void updataList(List<RecordingAudioEx> recordingAudioList) {
		this.recordingAudioList = recordingAudioList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.audio_record_item, null);
			holder = new ViewHolder();
			holder.audioSelectstateImg = (ImageView) convertView
					.findViewById(R.id.img_audio_selectstate);
			holder.auditionRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_audition_sound);
			holder.audioNameTxt = (TextView) convertView
					.findViewById(R.id.txt_audio_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (recordingAudioList.get(position).isSelect()) {
			holder.audioSelectstateImg.setImageResource(R.drawable.img_select);
		} else {
			holder.audioSelectstateImg.setImageResource(R.drawable.img_normal);
		}
		holder.audioNameTxt.setText(recordingAudioList.get(position).getAudioName());
		// Visibility is set in both branches because a recycled view may come from row 0 or from
		// another row.
		if(position == 0){
			holder.auditionRl.setVisibility(View.GONE);
		}else{
			holder.auditionRl.setVisibility(View.VISIBLE);
		}
		// The listener and the boxed position tag are reset on every bind, so a recycled view
		// reports its current row; onClick unboxes that Integer.
		holder.auditionRl.setTag(position);
		holder.auditionRl.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// With no delegate set, audition taps are ignored.
		if (v.getId() == R.id.rl_audition_sound && delegate != null) {
			delegate.onClickAudition((Integer) v.getTag());
		}
	}

	private class ViewHolder {
		ImageView audioSelectstateImg;
		RelativeLayout auditionRl;
		TextView audioNameTxt;
	}

	public void setDelegate(AudioRecordListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface AudioRecordListAdapterDelegate {
		void onClickAudition(int position);
	}
}
