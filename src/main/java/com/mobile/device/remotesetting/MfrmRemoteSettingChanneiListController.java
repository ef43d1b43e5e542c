/*
 * Lists the captions of a host's channels. Tapping a row opens the channel configuration screen
 * with the Host and the row position. When that screen returns result -1 with a position and a new
 * caption, the local Host copy is updated and the adapter is refilled from captions(). The same
 * intent is then set as this screen's result, so the menu that opened this screen also learns of
 * the change.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道列表：点击一个通道打开它的通道配置；名称改过后刷新列表，并把结果交回远程配置菜单。
 */
public class MfrmRemoteSettingChanneiListController extends BaseController implements AdapterView.OnItemClickListener {
	/**
	 * Equal to Activity.RESULT_OK; it must match the value the channel configuration screen sets
	 * after a successful save.
	 */
	private static final int RESULT_CAPTION_CHANGED = -1;

	private Host host;
	private ListView channelListView;
	private ArrayAdapter<String> adapter;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_channel_list);
		channelListView = (ListView) findViewById(R.id.lv_remote_setting_channel_list);
		ImageView backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_list_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.remote_setting_channel_list_item, R.id.txt_remote_setting_channel_name, captions());
		channelListView.setAdapter(adapter);
		channelListView.setOnItemClickListener(this);
	}

	/**
	 * Empty when no Host or no channel list was passed, so the list then shows no rows.
	 */
	private List<String> captions() {
		List<String> names = new ArrayList<String>();
		if (host != null && host.getChannels() != null) {
			for (Channel channel : host.getChannels()) {
				names.add(channel.getStrCaption());
			}
		}
		return names;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MfrmRemoteSettingChannelConfigurationController.class);
		Bundle bd = new Bundle();
		bd.putSerializable("Host", host);
		bd.putInt("position", position);
		intent.putExtras(bd);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without this code, such as one from the back button, leaves the list unchanged.
		if (data == null || resultCode != RESULT_CAPTION_CHANGED || host == null) {
			return;
		}
		int position = data.getIntExtra("position", -1);
		String strCaption = data.getStringExtra("strCaption");
		// The position comes from the returned intent and defaults to -1 when it is missing, so it
		// is checked against the list size before use.
		if (position >= 0 && position < host.getChannels().size()) {
			host.getChannels().get(position).setStrCaption(strCaption);
			adapter.clear();
			adapter.addAll(captions());
			adapter.notifyDataSetChanged();
		}
		// Set even when the position was out of range, so the caller still gets the returned data.
		setResult(RESULT_CAPTION_CHANGED, data);
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}
}
