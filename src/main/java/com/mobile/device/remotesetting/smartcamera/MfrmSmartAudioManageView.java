/*
 * Shows a list of recorded audio tones and lets the user pick one, preview it, add one, or rename
 * or delete one through long-press dialogs. The activity behind `delegate` does the real work:
 * each user action is passed to it through `MfrmSmartAudioManageViewDelegate`, and is silently
 * dropped if the delegate does not implement that interface. The list is handed in through
 * `showUpdatelist`, and this view changes only the selection flags and the pending new name on its
 * items. Any dialog click is checked again against the current list before it acts.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.util.List;

/**
 * Serves as its own click, item-click, long-click and adapter-callback listener, so all input on
 * the screen passes through this one class.
 */
public class MfrmSmartAudioManageView extends BaseView implements AdapterView.OnItemClickListener, AudioRecordListAdapter.AudioRecordListAdapterDelegate, AdapterView.OnItemLongClickListener {

	private ImageView backImg;
	private ImageView addAudioImg;
	private Button saveBtn;

	public interface MfrmSmartAudioManageViewDelegate {
		void onClickBack();

		void onClickSave(RecordingAudioEx audioRecord, int position);

		void onClickAdd();

		void onClickConfirm(RecordingAudioEx audioRecord, int position);

		void onClickDelete(final String audioName, int position);

		void onClickAudition(RecordingAudioEx audioRecord);
	}

	/**
	 * Holds the list passed to `showUpdatelist`, not a copy, so selection flags set here are
	 * visible to whoever supplied it; stays null until the first non-null list arrives.
	 */
	private List<RecordingAudioEx> recordingAudioList = null;

	private ListView smartAudiolv;
	private AudioRecordListAdapter adapter;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Each show method replaces its field, so the dialog click handlers always dismiss the most
	 * recently created dialog of that kind.
	 */
	private AlertDialog alertMenuDialog = null;
	private AlertDialog alertRenameDialog = null;
	private AlertDialog alertDeleteDialog = null;
	/**
	 * Shared between the rename dialog and its click handlers: it is read on confirm and cleared
	 * by the clean icon.
	 */
	private EditText newNameEdit = null;

	public MfrmSmartAudioManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smartaudio_manage_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		smartAudiolv = (ListView) findViewById(R.id.lv_smartaudio_list);
		saveBtn = (Button) findViewById(R.id.btn_save);
		addAudioImg = (ImageView) findViewById(R.id.img_audio_add);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		addAudioImg.setOnClickListener(this);
		smartAudiolv.setOnItemClickListener(this);
		smartAudiolv.setOnItemLongClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
					((MfrmSmartAudioManageViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.btn_save:
				// If more than one item were flagged, the loop keeps the last one; `onItemClick`
				// normally leaves at most one flagged.
				RecordingAudioEx selectAudio = null;
				int selectPos = -1;
				for (int i = 0; recordingAudioList != null && i < recordingAudioList.size(); i++) {
					if (recordingAudioList.get(i).isSelect()) {
						selectAudio = recordingAudioList.get(i);
						selectPos = i;
					}
				}

				// Nothing is flagged, or the list is null, so the user is prompted and the
				// delegate is not called.
				if (selectPos == -1) {
					T.showShort(context, R.string.audioSelectToneRequest);
					return;
				}
				if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
					((MfrmSmartAudioManageViewDelegate) delegate).onClickSave(selectAudio, selectPos);
				}
				break;
			case R.id.img_audio_add:
				if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
					((MfrmSmartAudioManageViewDelegate) delegate).onClickAdd();
				}
				break;
		}
	}

	/**
	 * A null list is ignored and the previous contents stay on screen. The first call creates and
	 * binds the adapter; later calls push the new list into it and refresh.
	 */
	public void showUpdatelist(List<RecordingAudioEx> recordingAudioList) {
		if (recordingAudioList == null) {
			return;
		}
		this.recordingAudioList = recordingAudioList;
		if (adapter == null) {
			adapter = new AudioRecordListAdapter(context, this.recordingAudioList);
			smartAudiolv.setAdapter(adapter);
			adapter.setDelegate(this);
		} else {
			adapter.updataList(recordingAudioList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps when there is no list or it is empty, and ignores positions beyond the list
		// size.
		if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
			return;
		}
		RecordingAudioEx recordingAudioSelect = recordingAudioList.get(position);
		if (recordingAudioSelect == null) {
			return;
		}
		// Selects the tapped row, then clears every other row. Example: with row 1 selected,
		// tapping row 2 leaves only row 2 flagged; tapping row 1 again keeps it selected.
		if (!recordingAudioSelect.isSelect()) {
			recordingAudioSelect.setSelect(true);
		}
		for (int i = 0; i < recordingAudioList.size(); i++) {
			if (recordingAudioSelect.isSelect() && i != position) {
				recordingAudioList.get(i).setSelect(false);
			}
		}
		adapter.updataList(recordingAudioList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClickAudition(int position) {
		if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
			return;
		}
		RecordingAudioEx recordingAudio = recordingAudioList.get(position);
		if (recordingAudio == null) {
			return;
		}
		if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
			((MfrmSmartAudioManageViewDelegate) delegate).onClickAudition(recordingAudio);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		showMenuDialog(position);
		// Returning true consumes the long press, so the same gesture does not also run
		// `onItemClick` and change the selection.
		return true;
	}

	/**
	 * The long-press menu offers delete and rename for the pressed position; both rows share one
	 * listener type that switches on the clicked view's id.
	 */
	private void showMenuDialog(int position) {
		View inflaterView = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_rename_view, null);
		alertMenuDialog = new AlertDialog.Builder(getContext()).create();
		// `show()` runs before the content and size are set, because the window of a dialog built
		// with no content is filled in after it is shown.
		alertMenuDialog.show();
		Window window = alertMenuDialog.getWindow();
		window.setContentView(inflaterView);
		RelativeLayout deleteLayout = (RelativeLayout) inflaterView.findViewById(R.id.rl_delete);
		RelativeLayout renameLayout = (RelativeLayout) inflaterView.findViewById(R.id.rl_rename);
		deleteLayout.setOnClickListener(new DialogOnClickListener(position));
		renameLayout.setOnClickListener(new DialogOnClickListener(position));
		// 320 dp is converted to pixels for the current screen density; the height wraps the menu
		// content.
		int popupWidth = DensityUtil.dip2px(context, 320f);
		window.setLayout(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		alertMenuDialog.setCanceledOnTouchOutside(false);
	}

	private void showRenameDialog(int position, String audioname) {
		View inflaterView = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);
		alertRenameDialog = new AlertDialog.Builder(getContext()).create();
		alertRenameDialog.show();
		Window window = alertRenameDialog.getWindow();
		window.setContentView(inflaterView);
		newNameEdit = (EditText) inflaterView.findViewById(R.id.edit_recodeaudio_newname);
		// Rejects a whole inserted chunk (typed or pasted) when `CheckInput` fails by returning an
		// empty replacement; returning null accepts it as is.
		InputFilter bfilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!CheckInput.checkInput(source.toString())) {
					return "";
				}
				return null;
			}
		};
		newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit, 18));
		// Filters are set before `setText`, so the current name is also run through the filter,
		// and a name that fails the check starts out empty.
		newNameEdit.setFilters(new InputFilter[]{bfilter});
		newNameEdit.setText(audioname);
		ImageView cleanNameimg = (ImageView) inflaterView.findViewById(R.id.img_clean);
		TextView confirmTv = (TextView) inflaterView.findViewById(R.id.tv_confirm);
		TextView cancelTv = (TextView) inflaterView.findViewById(R.id.tv_cancel);
		// No position is given, so it stays 0: the clean icon still passes the list guard in
		// `onClick` only when the list has at least one item.
		cleanNameimg.setOnClickListener(new DialogOnClickListener());
		confirmTv.setOnClickListener(new DialogOnClickListener(position));
		cancelTv.setOnClickListener(new DialogOnClickListener(position));
		int popupWidth = DensityUtil.dip2px(context, 286f);
		int popupHeight = DensityUtil.dip2px(context, 200f);
		window.setLayout(popupWidth, popupHeight);
		// An AlertDialog built without an input field keeps the soft keyboard away; clearing this
		// flag lets the keyboard open for the name field.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	private void showDeleteTipDialog(int position, String audioName) {
		View inflaterView = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_view, null);
		alertDeleteDialog = new AlertDialog.Builder(getContext()).create();
		alertDeleteDialog.show();
		Window window = alertDeleteDialog.getWindow();
		window.setContentView(inflaterView);
		TextView confirmTv = (TextView) inflaterView.findViewById(R.id.tv_delete_confirm);
		TextView cancelTv = (TextView) inflaterView.findViewById(R.id.tv_delete_cancel);
		confirmTv.setOnClickListener(new DialogOnClickListener(position));
		cancelTv.setOnClickListener(new DialogOnClickListener(position));
		int popupWidth = DensityUtil.dip2px(context, 230f);
		int popupHeight = DensityUtil.dip2px(context, 120f);
		window.setLayout(popupWidth, popupHeight);
	}

	private class DialogOnClickListener implements View.OnClickListener {
		private int position;

		public DialogOnClickListener() {
		}

		public DialogOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Re-checks the position on every click because the list may have been replaced while
			// the dialog was open.
			if (recordingAudioList == null || recordingAudioList.size() < 1 || position >= recordingAudioList.size()) {
				return;
			}
			RecordingAudioEx recordingAudio = recordingAudioList.get(position);
			if (recordingAudio == null) {
				return;
			}
			switch (view.getId()) {
				case R.id.img_clean:
					newNameEdit.setText("");
					break;
				case R.id.rl_delete:
					alertMenuDialog.dismiss();
					// Items with recording type 0 cannot be deleted or renamed; the menu is
					// dismissed before this check, so the user sees only the toast.
					if (recordingAudio.getRecordingType() == 0) {
						T.showShort(context, R.string.audioCanNotDelete);
						return;
					}
					showDeleteTipDialog(position, recordingAudio.getAudioName());
					break;
				case R.id.rl_rename:
					alertMenuDialog.dismiss();
					if (recordingAudio.getRecordingType() == 0) {
						T.showShort(context, R.string.audioCanNotRename);
						return;
					}
					showRenameDialog(position, recordingAudio.getAudioName());
					break;
				case R.id.tv_confirm:
					// The trimmed text is compared with every item's name, including the item
					// being renamed, so keeping the same name is rejected as a duplicate.
					String newTime = newNameEdit.getText().toString().trim();
					if (newTime == null || "".equals(newTime)) {
						T.showShort(context, R.string.audio_name_isempty);
						return;
					}
					for (RecordingAudioEx audioRecord : recordingAudioList) {
						if (newTime.equals(audioRecord.getAudioName())) {
							T.showShort(context, R.string.audio_name_issame);
							return;
						}
					}
					// The new name is stored on the item before the delegate is called, so
					// `onClickConfirm` reads it from the record; the dialog closes only after the
					// delegate returns.
					recordingAudio.setNewName(newTime);
					if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
						((MfrmSmartAudioManageViewDelegate) delegate).onClickConfirm(recordingAudio, position);
					}
					alertRenameDialog.dismiss();
					break;
				case R.id.tv_cancel:
					alertRenameDialog.dismiss();
					break;
				case R.id.tv_delete_confirm:
					if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
						((MfrmSmartAudioManageViewDelegate) delegate).onClickDelete(recordingAudio.getAudioName(), position);
					}
					alertDeleteDialog.dismiss();
					break;
				case R.id.tv_delete_cancel:
					alertDeleteDialog.dismiss();
					break;
				default:
					break;
			}
		}
	}
}
