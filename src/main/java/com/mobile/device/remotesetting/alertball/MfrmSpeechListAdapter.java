/*
 * Shows one row per Speech with its name and two buttons, and passes button taps to a delegate by
 * row position. Each button carries its row position as a tag, so the adapter itself can serve as
 * the one listener for every row, while the delegate decides what recording or playing does. Taps
 * made before setDelegate are dropped.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.Speech;

import java.util.List;

/**
 * 音频列表的适配器：每行一个音频名称，带录音和试听两个按钮
 *
 */
public class MfrmSpeechListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Speech> list;
	private MfrmSpeechListAdapterDelegate delegate;

	public MfrmSpeechListAdapter(Context context, List<Speech> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged before the rows change.
	 */
	public void updataList(List<Speech> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null here, while getCount then reports no rows.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.speech_list_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_speech_name);
			holder.recorderImg = (ImageView) convertView.findViewById(R.id.img_speech_recorder);
			holder.playImg = (ImageView) convertView.findViewById(R.id.img_speech_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTxt.setText(list.get(position).getName());
		// The tags are rewritten on each bind because a reused row may now show a different
		// position.
		holder.recorderImg.setTag(position);
		holder.playImg.setTag(position);
		holder.recorderImg.setOnClickListener(this);
		holder.playImg.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (delegate == null) {
			return;
		}
		// The tag holds the position from the last bind, so it follows row reuse.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.img_speech_recorder) {
			delegate.onClickRecorder(position);
		} else if (v.getId() == R.id.img_speech_play) {
			delegate.onClickPlaySpeech(position);
		}
	}

	public void setDelegate(MfrmSpeechListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	private class ViewHolder {
		TextView nameTxt;
		ImageView recorderImg;
		ImageView playImg;
	}

	public interface MfrmSpeechListAdapterDelegate {
		/**录音**/
		void onClickRecorder(int position);
		/**试听**/
		void onClickPlaySpeech(int position);
	}
}
