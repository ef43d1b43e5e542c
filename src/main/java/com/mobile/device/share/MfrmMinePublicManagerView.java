/*
 * Custom view for managing a user's own shared channels, grouped by host in an ExpandableListView,
 * with a browse mode and a multi-select mode chosen by the longClick flag. In select mode, group
 * and child clicks toggle selection flags on the PublicHost and PublicChannel objects themselves,
 * keep each host flag in step with its channels, refresh the select-all label and push the list
 * back through the adapter. In browse mode a child click opens a rename dialog that loads share
 * types from stored JSON, preselects the channel's current type, and on confirm hands the trimmed
 * name, the chosen type oid and the channel to the delegate. Toolbar clicks are forwarded to the
 * delegate only when it implements MfrmMyShareViewDelegate.
 */
package com.mobile.device.share;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;
import com.mobile.mainframe.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class MfrmMinePublicManagerView extends BaseView implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener {
	// VARIABLES
	private boolean longClick = false;

	/**
	 * The list object the caller passed to showPublicDevices, so selection flags changed here are
	 * seen by that caller too; null until a non-null list arrives.
	 */
	private List<PublicHost> publicHosts = null;
	private PublicDevicesAdapter adapter;

	/**
	 * Adapter of the share-type grid in the rename dialog, rebuilt each time the dialog opens and
	 * refreshed when a type is picked.
	 */
	private DialogShareTypeGridViewAdapter modifyAdapter;

	// VIEWS
	private ImageView backImg;
	private RelativeLayout backRL;
	private ExpandableListView expandablelistview;
	private TextView cancelShareText;
	private RelativeLayout cannelRl, selectAllstatusRl;
	private TextView cannelTxt;
	private ImageView editMyShareImg;
	private TextView selectAllstatustv;
	private LinearLayout noDataLl;
	private TextView noDataTxt;

	/**
	 * Name field of the most recently opened rename dialog, read by the confirm branch of
	 * onClickListener.
	 */
	private EditText editText;
	/**
	 * Most recently opened rename dialog, dismissed after a confirm reaches the delegate.
	 */
	private AlertDialog alertDialog;

	public CircleProgressBarView circleProgressBarView;

	// 分享类型列表
	private GridView gridview;

	/**
	 * Share types of the current dialog; shareTypePosition indexes into it to get the oid sent to
	 * the delegate.
	 */
	private ArrayList<ShareType> data;
	/**
	 * Index of the selected type in data, set when the dialog opens and on each grid click; it
	 * keeps its earlier value if no type matches the channel.
	 */
	private int shareTypePosition;
	/**
	 * Channel being renamed, handed back to the delegate on confirm.
	 */
	private PublicChannel publicChannel;

	public MfrmMinePublicManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout as its children, so the
		// findViewById calls in initViews resolve against it.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_my_share_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
		cancelShareText = (TextView) findViewById(R.id.text_mine_cancel_share);
		selectAllstatusRl = (RelativeLayout) findViewById(R.id.rl_select_state);
		selectAllstatustv = (TextView) findViewById(R.id.txt_select_state);
		cannelRl = (RelativeLayout) findViewById(R.id.rl_cannel);
		cannelTxt = (TextView) findViewById(R.id.txt_cannel);
		noDataLl = (LinearLayout) findViewById(R.id.ll_public_no_data);
		noDataTxt = (TextView) findViewById(R.id.txt_no_data);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		editMyShareImg = (ImageView) findViewById(R.id.img_edit_myshare_select);

		backRL = (RelativeLayout) findViewById(R.id.rl_back);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		expandablelistview.setOnChildClickListener(this);
		expandablelistview.setOnGroupClickListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		expandablelistview.setOnChildClickListener(this);
		cancelShareText.setOnClickListener(this);
		selectAllstatustv.setOnClickListener(this);
		selectAllstatusRl.setOnClickListener(this);
		cannelRl.setOnClickListener(this);
		cannelTxt.setOnClickListener(this);
		editMyShareImg.setOnClickListener(this);
		backRL.setOnClickListener(this);
	}

	@Override
	public void initData(Object... params) {
	}

	/**
	 * 没有数据
	 * 
	 * @param s
	 */
	public void setNoDataText(String s) {
		// Shows the empty-state panel with the given message and dims and disables the edit
		// button, since there is nothing to select.
		noDataLl.setVisibility(View.VISIBLE);
		noDataTxt.setText(s);
		editMyShareImg.setAlpha(0.3f);
		editMyShareImg.setClickable(false);
	}

	/**
	 * 显示按钮
	 * 
	 * @param isNormal
	 */
	public void isShowBtn(boolean isNormal) {
		// true shows the selection toolbar (cancel share, cancel, select all) and hides back and
		// edit; false does the exact opposite.
		if (isNormal) {
			cancelShareText.setVisibility(View.VISIBLE);
			cannelRl.setVisibility(View.VISIBLE);
			selectAllstatusRl.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
			editMyShareImg.setVisibility(View.GONE);
		} else {
			cancelShareText.setVisibility(View.GONE);
			cannelRl.setVisibility(View.GONE);
			selectAllstatusRl.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			editMyShareImg.setVisibility(View.VISIBLE);
		}
	}

	public void setText(boolean isChecknone) {
		// true means everything is selected, so the label offers to clear the selection; false
		// offers select all.
		if (isChecknone) {
			selectAllstatustv.setText(R.string.alert_channel_checknone);
		} else {
			selectAllstatustv.setText(R.string.alert_channel_checkall);
		}
	}

	public void showPublicDevices(List<PublicHost> mPublicHosts,
			boolean longClick) {
		// A null list is ignored, keeping the previous data and mode.
		if (mPublicHosts == null) {
			return;
		}
		this.publicHosts = mPublicHosts;
		this.longClick = longClick;
		// Only the first call creates the adapter and expands each group; later calls just hand
		// the new list and mode to the existing adapter.
		if (adapter == null) {
			adapter = new PublicDevicesAdapter(context, this.publicHosts,
					this.longClick);
			expandablelistview.setAdapter(adapter);
			for (int i = 0; i < this.publicHosts.size(); i++) {
				expandablelistview.expandGroup(i);
			}
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Callbacks the controller implements to receive this view's actions; each dispatch checks the
	 * delegate type first, so with any other delegate these clicks do nothing.
	 */
	public interface MfrmMyShareViewDelegate {
		public void onItemEditClick();

		public void onClickCannelShare();

		public void onClickBack();

		public void onClickSelectAll();

		public void onClickSelectCannel();

		public void onClickModifyName(final String channelName,
				String typeId, PublicChannel publicChannel);
	}

	@Override
	protected void onClickListener(View v) {
		// Dispatches by view id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.dlg_text_share_sure:
			// editText stays null until a rename dialog has been opened, so a confirm before that
			// does nothing.
			if (editText != null) {// 点击更改共享项
				// A name of only spaces trims to length 0 and just shows a prompt, leaving the
				// dialog open.
				if (editText.getText().toString().trim().length() < 1) {
					T.showShort(context, R.string.input_share_name);
				} else {
					// The type oid is read from data at shareTypePosition; the dialog closes only
					// when the delegate has this interface.
					if (delegate instanceof MfrmMyShareViewDelegate) {
						((MfrmMyShareViewDelegate) delegate).onClickModifyName(
								editText.getText().toString().trim(), data.get(shareTypePosition).getOid(), publicChannel);
						alertDialog.dismiss();
					}
				}
			}
			break;

		case R.id.img_back:
		case R.id.rl_back:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickBack();
			}
			break;

		case R.id.img_edit_myshare_select:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onItemEditClick();
			}
			break;
		case R.id.rl_cannel:
		case R.id.txt_cannel:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectCannel();
			}
			break;

		case R.id.rl_select_state:
		case R.id.txt_select_state:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectAll();
			}
			break;

		case R.id.text_mine_cancel_share:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickCannelShare();
			}
			break;
		}
	}

	/**
	 * Pushes the current list and mode into the adapter before redrawing; does nothing before
	 * showPublicDevices has created the adapter.
	 */
	private void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.updataList(publicHosts, longClick);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选中数等于总数时显示"全不选"，否则显示"全选"
	 * 
	 * @param hostPublics
	 * @param size
	 */
	public void updateText(int hostPublics, int size) {
		// Called with the count of fully selected hosts and the host total, e.g. 3 of 3 gives the
		// clear-selection label, 2 of 3 the select-all label.
		if (hostPublics == size) {
			setText(true);
		} else {
			setText(false);
		}
	}

	/**
	 * Counts hosts whose isHostPublic flag is set, which the click handlers keep as meaning every
	 * channel of that host is selected; publicHosts must be non-null.
	 */
	public int getSelectGroupItemCount() {
		int result = 0;
		for (PublicHost selectedPublicHost : publicHosts) {
			if (selectedPublicHost.isHostPublic()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Counts selected channels of one host; the list must be non-null and hold no null entries.
	 */
	private int getSelectChildItemCount(List<PublicChannel> publicChannels) {
		int result = 0;
		for (PublicChannel publicChannel : publicChannels) {
			if (publicChannel.isChannelSelect()) {
				result++;
			}
		}
		return result;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// In select mode a child click toggles that channel and recomputes its host flag,
		// returning true so the list does no further handling.
		if (longClick) {
			if (publicHosts == null || publicHosts.size() < groupPosition) {
				return true;
			}
			PublicHost publicHost = publicHosts.get(groupPosition);
			if (publicHost == null) {
				return true;
			}
			List<PublicChannel> publicChannels = publicHost.getPublicChannels();
			if (publicChannels == null || publicChannels.size() < childPosition) {
				return true;
			}
			PublicChannel publicChannel = publicChannels.get(childPosition);
			if (publicChannel == null) {
				return true;
			}
			if (publicChannel.isChannelSelect()) {
				publicChannel.setChannelSelect(false);
			} else {
				publicChannel.setChannelSelect(true);
			}
			// The host counts as selected only when all its channels are, e.g. 2 of 3 clears the
			// flag and 3 of 3 sets it.
			if (getSelectChildItemCount(publicChannels) == publicChannels
					.size()) {
				publicHost.setHostPublic(true);
			} else {
				publicHost.setHostPublic(false);
			}
			updateText(getSelectGroupItemCount(), publicHosts.size());
			notifyDataSetChanged();
			return true;
		} else {
			// Browse mode opens the rename dialog for the clicked channel, then returns false so
			// the list applies its default child-click handling.
			showModifyDialog(publicHosts.get(groupPosition).getPublicChannels()
					.get(childPosition));
		}
		return false;
	}

	/**
	 * Filter that drops an insertion containing any character in the listed Unicode ranges:
	 * returning an empty string discards the inserted text and shows a notice, returning null
	 * keeps it as typed.
	 */
	private class LimitInputemojiFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Pattern pattern = Pattern
					.compile(
							"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(source);
			if (matcher.find()) {
				T.showShort(context,
						R.string.share_name_not_support_emoticons);
				return "";
			}
			return null;
		}
	}

	/**
	 * 修改分享名
	 * 
	 * @param publicChannel
	 */
	private void showModifyDialog(PublicChannel publicChannel) {
		// No dialog opens for a null channel.
		if (publicChannel == null) {
			return;
		}
		this.publicChannel = publicChannel;
		// Types come from JSON text in shared preferences; each element supplies oid, nameCN and
		// name, and every type starts unselected.
		String shareTypeStr = ShareSaveUtil.getShareTypeDataForSharedPreferences(context, "ShareTypeData", "shareType");
		ArrayList<ShareType> types = new ArrayList<ShareType>();
		// data points at the new list before parsing, so a parse failure leaves it with the types
		// read so far, possibly none, rather than the previous dialog's list.
		data = types;
		try {
			JSONArray jsonArrayType = new JSONArray(shareTypeStr);
			for (int i = 0; i < jsonArrayType.length(); i++) {
				ShareType type = new ShareType();
				type.setOid(jsonArrayType.optJSONObject(i).optString("oid"));
				type.setNameCN(jsonArrayType.optJSONObject(i).optString("nameCN"));
				type.setName(jsonArrayType.optJSONObject(i).optString("name"));
				type.setSelect(false);
				types.add(type);
			}
			data = types;
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(context, getResources().getString(R.string.get_share_type_failed));
		}

		final View view = LayoutInflater.from(context).inflate(R.layout.dlg_share2public, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The window is configured after show(); clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
		// in this custom content view bring up the soft keyboard.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		// Fixed width of 286 dp converted to pixels; height follows the content.
		int width = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		this.alertDialog = alertDialog;
		GridView public_type = (GridView) view.findViewById(R.id.public_type);
		// 加载国内版的分享样式
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			public_type.setNumColumns(3);
		} else {
			public_type.setNumColumns(2);
		}

		gridview = public_type;
		// The click listener and the grid adapter share the types list, so selection flags set by
		// clicks show after the adapter refresh.
		public_type.setOnItemClickListener(new OnItemTypeClick(types));
		setGridviewAdapter(types);

		TextView titleTxt;
		titleTxt = (TextView) view.findViewById(R.id.share_title);
		titleTxt.setText(R.string.modify_public);

		ImageView clearShareName = null;
		final EditText editText = (EditText) view.findViewById(R.id.dlg_shareName);
		// Preselects the type whose oid equals the channel's type id and prefills the name only if
		// the channel address passes the channel-name check; with no match nothing is preselected
		// and the field stays empty.
		for (int i = 0; i < types.size(); i++) {
			if (publicChannel.getTypeId().equals(types.get(i).getOid())) {
				types.get(i).setSelect(true);
				if (CheckInput.checkInputChannelName(publicChannel.getChannelAddress())) {
					editText.setText(publicChannel.getChannelAddress());
				}
				break;
			}
		}

		// The cursor stays hidden until the field is tapped.
		editText.setCursorVisible(false);
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setCursorVisible(true);
			}
		});
		MfrmMinePublicManagerView.this.editText = editText;
		// Replaces any filters from the layout: for CN locale an insertion failing the
		// channel-name check is dropped, and in every locale one flagged by the emoji check is
		// dropped; null keeps the insertion.
		editText.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// 国内版过滤不符合通道名规则的输入
				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					if (!CheckInput.checkInputChannelName(source.toString())) {
						return "";
					}
				}

				// 输入不能支持emoji表情
				if (CheckInput.LimitInputemojiFilter(source.toString())) {
					return "";
				}
				return null;
			}
		} });
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));

		clearShareName = (ImageView) view.findViewById(R.id.dlg_share_clear);
		clearShareName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		TextView btn = null;
		// Confirm goes to onClickListener, which validates the name and calls the delegate.
		btn = (TextView) view.findViewById(R.id.dlg_text_share_sure);
		btn.setOnClickListener(this);
		btn = (TextView) view.findViewById(R.id.dlg_text_share_cancel);
		// Cancel hides the keyboard first, then dismisses this dialog instance.
		btn.setOnClickListener(new OnClickListener() { // 取消按钮
					@Override
					public void onClick(View v) {
						closeSoftKeyBoard(editText);
						alertDialog.dismiss();
					}
				});
		// Touches outside the dialog do not dismiss it.
		alertDialog.setCanceledOnTouchOutside(false);
		// Points shareTypePosition at the preselected type; without a match it keeps its value
		// from earlier use.
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).isSelect()) {
				shareTypePosition = i;
				break;
			}
		}
	}

	/***
	 * 关闭键盘
	 */
	public void closeSoftKeyBoard(EditText editText) {
		// Gets the input method service through the MainActivity instance, which must exist, and
		// hides the keyboard for the field's window.
		InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏
	}

	/***
	 * 设置分享类型列表的适配器
	 * 
	 * @param publics
	 */
	public void setGridviewAdapter(ArrayList<ShareType> publics) {
		// Needs gridview already set; builds a fresh grid adapter over the given list and also
		// refreshes the channel list adapter, which must exist.
		if (publics == null || publics.size() < 0) {
			L.e("publics == null");
			return;
		}
		modifyAdapter = new DialogShareTypeGridViewAdapter(context,
				publics);
		gridview.setAdapter(modifyAdapter);
		adapter.notifyDataSetChanged();
	}

	/***
	 * 分享类型GridView的Item监听，记录选中的类型位置
	 */
	private class OnItemTypeClick implements AdapterView.OnItemClickListener {
		/**
		 * Same list instance the grid adapter shows.
		 */
		private ArrayList<ShareType> list;

		public OnItemTypeClick(ArrayList<ShareType> publics) {
			this.list = publics;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks on an empty list are ignored.
			if (list.size() < 1) {
				return;
			}
			// Single choice: mark the clicked type, record its index for the confirm handler, then
			// clear every other type.
			list.get(position).setSelect(true);
			shareTypePosition = position;
			for (int i = 0; i < list.size(); i++) {
				if (i != position) {
					list.get(i).setSelect(false);
				}
			}
			modifyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// In select mode a group click toggles the host and sets its channels to match; always
		// returning true stops the list from expanding or collapsing groups on click.
		if (longClick) {
			if (publicHosts == null || publicHosts.size() < groupPosition) {
				return true;
			}
			PublicHost publicHost = publicHosts.get(groupPosition);
			if (publicHost == null) {
				return true;
			}
			List<PublicChannel> publicChannels = publicHost.getPublicChannels();
			// When deselecting, a null channel ends the handler at once, without refreshing the
			// label or the list.
			if (publicHost.isHostPublic()) {
				publicHost.setHostPublic(false);
				if (publicChannels == null || publicChannels.size() < 0) {
					return true;
				}
				for (PublicChannel publicChannel : publicChannels) {
					if (publicChannel == null) {
						return true;
					}
					publicChannel.setChannelSelect(false);
				}
			} else {
				// Selecting sets every channel of the host; the channel list must be non-null on
				// this path.
				publicHost.setHostPublic(true);
				for (PublicChannel publicChannel : publicChannels) {
					publicChannel.setChannelSelect(true);
				}
			}
			// Refresh the select-all label from the host count, then redraw.
			updateText(getSelectGroupItemCount(), publicHosts.size());
			notifyDataSetChanged();
		}
		return true;
	}
}
