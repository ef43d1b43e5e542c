/*
 * Builds two parallel lists in one loop: channels holds the pickable Channel objects and names
 * holds their "host - channel" labels. Because of this, row i of the multiple-choice list is
 * always channels[i]. On confirm, the checked positions are mapped back through that index.
 */
package com.mobile.mainframe.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks channels of the hosts to add to a favourite group. The channels already in the group are
 * left out; the picked ones go back through MfrmEditFGChannelController.setDevicesForEasyLive.
 */
public class MfrmHostChannelControler extends BaseController implements View.OnClickListener {

	private FavouriteGroup favourite;
	private ListView channelListView;
	private final List<Channel> channels = new ArrayList<Channel>();

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, favourite stays null and no channel is excluded.
			favourite = (FavouriteGroup) bundle.getSerializable("FAVOURITE");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_host_channel_controler);
		channelListView = (ListView) findViewById(R.id.lv_host_channel);
		ImageView backImg = (ImageView) findViewById(R.id.img_host_channel_back);
		TextView sureTxt = (TextView) findViewById(R.id.txt_host_channel_sure);
		backImg.setOnClickListener(this);
		sureTxt.setOnClickListener(this);

		// Group membership is tested by string id. For example, with a group holding id "A" and a
		// host with channels "A" and "B", only "B" is listed.
		List<String> groupChannelIds = new ArrayList<String>();
		if (favourite != null && favourite.getChannels() != null) {
			for (Channel channel : favourite.getChannels()) {
				groupChannelIds.add(channel.getStrId());
			}
		}
		List<String> names = new ArrayList<String>();
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hosts != null) {
			for (Host host : hosts) {
				// A host with a null channel list adds no rows.
				if (host.getChannels() == null) {
					continue;
				}
				for (Channel channel : host.getChannels()) {
					if (!groupChannelIds.contains(channel.getStrId())) {
						channels.add(channel);
						names.add(host.getStrCaption() + " - " + channel.getStrCaption());
					}
				}
			}
		}
		// The list view keeps the checked state of each row, and isItemChecked reads it back on
		// confirm.
		channelListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		channelListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_host_channel_sure) {
			List<Channel> selected = new ArrayList<Channel>();
			// Positions run over channels, which has the same length and order as the adapter's
			// names.
			for (int i = 0; i < channels.size(); i++) {
				if (channelListView.isItemChecked(i)) {
					selected.add(channels.get(i));
				}
			}
			MfrmEditFGChannelController.setDevicesForEasyLive(selected);
			setResult(RESULT_OK);
		}
		// Both the back icon and sure close the screen, but only sure sets RESULT_OK, so a back
		// press leaves the caller with the default cancelled result.
		finish();
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
