/*
 * Lists one favourite group's channels and lets the user mark some of them for deletion.
 * refreshList copies the group's channels into the shared channels list, and the inner adapter
 * reads that list for its rows. isEdit is flipped by the edit text through setBtnView, and it
 * decides whether rows show check boxes and whether taps toggle a channel's select flag. The
 * selection is kept on the Channel objects themselves, so the delete click hands the delegate the
 * whole list with those flags set. Clicks reach the delegate only when it implements
 * MfrmEditFGChannelViewDelegate.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of one favourite group. Editing shows a check box on each channel and the delete
 * and cancel buttons in place of the add button.
 */
public class MfrmEditFGChannelView extends BaseView implements AdapterView.OnItemClickListener {

	private ImageView backImg;
	private TextView titleTxt;
	private TextView editTxt;
	private ListView channelListView;
	private TextView addBtn;
	private View editBtnsLl;
	private TextView deleteBtn;
	private TextView cancelBtn;
	// set in initViews: BaseView's constructor calls it before field initializers run
	private List<Channel> channels;
	/**
	 * Edit mode starts false, as a Java default, and every getView and item tap reads it.
	 */
	private boolean isEdit;
	private ChannelAdapter channelAdapter;

	public MfrmEditFGChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_edit_fg_channel_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_fg_channel_back);
		titleTxt = (TextView) findViewById(R.id.txt_fg_channel_title);
		editTxt = (TextView) findViewById(R.id.txt_fg_channel_edit);
		channelListView = (ListView) findViewById(R.id.lv_fg_channel);
		addBtn = (TextView) findViewById(R.id.txt_fg_channel_add);
		editBtnsLl = findViewById(R.id.ll_fg_channel_edit_btns);
		deleteBtn = (TextView) findViewById(R.id.txt_fg_channel_delete);
		cancelBtn = (TextView) findViewById(R.id.txt_fg_channel_cancel);
		channels = new ArrayList<Channel>();
		// The adapter reads channels directly, so later changes to that list show after
		// notifyDataSetChanged.
		channelAdapter = new ChannelAdapter();
		channelListView.setAdapter(channelAdapter);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		editTxt.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		channelListView.setOnItemClickListener(this);
	}

	/** data[0]: the FavouriteGroup shown. */
	@Override
	public void initData(Object... data) {
		// A call with no arguments, or whose first argument is not a FavouriteGroup, leaves the
		// title and list untouched.
		if (data == null || data.length == 0 || !(data[0] instanceof FavouriteGroup)) {
			return;
		}
		refreshList((FavouriteGroup) data[0]);
	}

	/** Shows the group's channels; null keeps what is shown. */
	public void refreshList(FavouriteGroup favouriteGroup) {
		if (favouriteGroup == null) {
			channelAdapter.notifyDataSetChanged();
			return;
		}
		titleTxt.setText(favouriteGroup.getGroupName());
		// Clearing first drops the previous group's channels, and a group whose channel list is
		// null leaves the list empty.
		channels.clear();
		if (favouriteGroup.getChannels() != null) {
			// addAll copies references, so these are the same Channel objects the group holds, and
			// select flags set here land on them.
			channels.addAll(favouriteGroup.getChannels());
		}
		channelAdapter.notifyDataSetChanged();
	}

	public void setBtnView(boolean isEdit) {
		this.isEdit = isEdit;
		// Every selection is cleared both on entering and on leaving edit mode, so each edit
		// starts with nothing checked.
		for (Channel channel : channels) {
			channel.setSelect(false);
		}
		// The add button and the delete/cancel bar swap, so exactly one of them is visible.
		addBtn.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		editBtnsLl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		channelAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickListener(View v) {
		// With a missing delegate or one of another type, every click is ignored, including the
		// local edit toggle.
		if (!(delegate instanceof MfrmEditFGChannelViewDelegate)) {
			return;
		}
		MfrmEditFGChannelViewDelegate fgDelegate = (MfrmEditFGChannelViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.img_fg_channel_back) {
			fgDelegate.onClickBack();
		} else if (id == R.id.txt_fg_channel_edit) {
			// Edit toggles here without telling the delegate, whereas cancel goes to the delegate
			// and does not leave edit mode itself.
			setBtnView(!isEdit);
		} else if (id == R.id.txt_fg_channel_add) {
			fgDelegate.onClickAddBtn();
		} else if (id == R.id.txt_fg_channel_delete) {
			// This passes the live list, not a copy, with unselected channels included.
			fgDelegate.onClickDeleteBtn(channels);
		} else if (id == R.id.txt_fg_channel_cancel) {
			fgDelegate.onClickCancel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Outside edit mode, taps on a row do nothing.
		if (!isEdit) {
			return;
		}
		// The position indexes channels directly, because the adapter maps rows one to one onto
		// that list.
		Channel channel = channels.get(position);
		channel.setSelect(!channel.isSelect());
		channelAdapter.notifyDataSetChanged();
	}

	public interface MfrmEditFGChannelViewDelegate {
		void onClickBack();

		void onClickAddBtn();

		void onClickDeleteBtn(List<Channel> channelDetails);

		void onClickCancel();
	}

	private class ChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply the row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused. Each call sets its name, check box visibility and checked
			// state, so nothing carries over from the channel it showed before.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_fg_channel, parent, false);
			}
			Channel channel = channels.get(position);
			((TextView) convertView.findViewById(R.id.txt_fg_channel_name)).setText(channel.getStrCaption());
			CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.cb_fg_channel_select);
			selectBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			selectBox.setChecked(channel.isSelect());
			return convertView;
		}
	}
}
