/*
 * Shows a list of recorded audio clips and lets the user select one, preview it, add one, rename
 * it or delete it, passing each action to a delegate that implements
 * MfrmSmartAudioManageViewDelegate. The list arrives through showUpdatelist and is kept in
 * recordingAudioList, which the click handlers read by position. The single selection is stored as
 * the isSelect flag on the list items. A long press opens a menu dialog whose rows lead to a
 * rename dialog or a delete confirmation, and all of these are routed through
 * DialogOnClickListener by view id. Until a list has been supplied, the list-dependent handlers do
 * nothing or only show a prompt.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.Iterator;
import java.util.List;

/**
 * Screen view that implements the list's click and long-click callbacks and the adapter's audition
 * callback itself, so every row event comes back to this class. Button clicks are registered with
 * this view and told apart in onClickListener.
 */
public class RsMfrmSmartAudioManageView extends BaseView implements AdapterView.OnItemClickListener,
        AudioRecordListAdapter.AudioRecordListAdapterDelegate, AdapterView.OnItemLongClickListener {

    /**
     * 录音列表
     */
    private List<RecordingAudioEx> recordingAudioList = null;

    /**
     * 返回
     */
    private ImageView backImg;

    /**
     * 录音列表
     */
    private ListView smartAudiolv;

    /**
     * 保存按钮
     */
    private Button saveBtn;

    /**
     * 添加录音
     */
    private ImageView addAudioImg;

    /**
     * Created on the first non-null showUpdatelist call and reused afterwards. It stays null until
     * then, so onItemClick depends on its list guard returning before the adapter is touched.
     */
    private AudioRecordListAdapter adapter;



    /**
     * 弹出菜单dialog
     */
    private AlertDialog alertMenuDialog = null;

    /**
     * 重命名dialog
     */
    private AlertDialog alertRenameDialog = null;

    /**
     * 删除dialog
     */
    private AlertDialog alertDeleteDialog = null;


    /**
     * Edit field of the most recently shown rename dialog. The confirm and clear handlers read it,
     * so showRenameDialog must have set it before those buttons can fire.
     */
    private EditText newNameEdit = null;

    /**
     * 进度条
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * Callbacks for the host that is set as delegate. Every call from this view first checks the
     * delegate with instanceof, so a delegate of another type receives nothing.
     */
    public interface MfrmSmartAudioManageViewDelegate{

        /**
         * 点击保存
         *
         * @param recordingAudioEx 录音对象
         * @param which            录音对象在列表中的位置
         */
        void onClickSave(RecordingAudioEx recordingAudioEx, int which);

        /**
         * 点击返回
         */
        void onClickBack();

        /**
         * 点击添加
         */
        void onClickAdd();

        /**
         * 点击录音列表条目下的试音按钮
         *
         * @param recordingAudioEx 录音对象
         */
        void onClickAudition(RecordingAudioEx recordingAudioEx);

        /**
         * 点击删除
         *
         * @param audioName 录音名字
         * @param which     录音对象在列表中的位置
         */
        void onClickDelete(String audioName,int which);

        /**
         * do rename
         *
         * @param recordingAudioEx 录音对象
         * @param which            录音对象在列表中的位置
         */
        void onClickConfirm(RecordingAudioEx recordingAudioEx, int which);

    }

    public RsMfrmSmartAudioManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout directly to it, which is why
        // the findViewById calls in initViews can find the child views.
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_smartaudio_manage_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        smartAudiolv = (ListView) findViewById(R.id.lv_smartaudio_list);
        saveBtn = (Button) findViewById(R.id.btn_save);
        addAudioImg = (ImageView) findViewById(R.id.img_audio_add);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        // All three buttons report to this view's click handling, where onClickListener tells them
        // apart by view id.
        backImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addAudioImg.setOnClickListener(this);
        smartAudiolv.setOnItemClickListener(this);
        smartAudiolv.setOnItemLongClickListener(this);

    }

    @Override
    public void initData(Object... object) {

    }

    @Override
    protected void onClickListener(View v) {
        RecordingAudioEx rAudioEx = null;
        int sign = -1;

        int id = v.getId();
        if (id == R.id.btn_save) {
            // Scans the whole list without stopping, so if several items are flagged the last
            // selected one wins; for example, flags on items 1 and 3 give sign 3. A null list
            // leaves sign at -1.
            for (int i = 0; recordingAudioList != null && i < recordingAudioList.size(); i++) {
                if (recordingAudioList.get(i).isSelect()) {
                    rAudioEx = recordingAudioList.get(i);
                    sign = i;
                }
            }

            // With no selection there is nothing to save, so the user is prompted and the delegate
            // is not called.
            if (sign == -1) {
                T.showShort(context, R.string.audioSelectToneRequest);
                return;
            }

            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickSave(rAudioEx, sign);
            }
        } else if (id == R.id.img_back) {
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_audio_add) {
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickAdd();
            }
        }
    }

    /**
     * Replaces the data being shown. A null argument is ignored and the previous list stays.
     */
    public void showUpdatelist(List<RecordingAudioEx> recordingAudioList) {
        if (recordingAudioList == null) {
            return;
        }

        this.recordingAudioList = recordingAudioList;

        // The adapter is built only once, with this view as its delegate so that audition taps
        // reach onClickAudition. Later lists are pushed into the existing adapter and the rows are
        // redrawn.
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
        // Ignores taps until a non-empty list is held.
        if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
            return;
        }

        RecordingAudioEx rAudioEx = recordingAudioList
                .get(position);
        if (rAudioEx == null) {
            return;
        }
        // Makes the tapped item the only selection. Once it is flagged, the test in the loop below
        // is true on every pass, so every other item is cleared. For example, with item 0
        // selected, tapping item 2 leaves only item 2 selected.
        if (!rAudioEx.isSelect()) {
            rAudioEx.setSelect(true);
        }

        for (int i = 0; i < recordingAudioList.size(); i++) {

            if (rAudioEx.isSelect() && i != position) {
                RecordingAudioEx ex = recordingAudioList.get(i);

                ex.setSelect(false);
            }

        }
        // Refreshes the adapter so the rows redraw with the new selection flags.
        adapter.updataList(recordingAudioList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Called by the adapter when a row's audition control is tapped. It only looks up the item and
     * forwards it to the delegate.
     */
    @Override
    public void onClickAudition(int position) {
        if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
            return;
        }

        RecordingAudioEx rAudioEx = recordingAudioList.get(position);
        if (rAudioEx == null) {
            return;
        }
        if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
            ((MfrmSmartAudioManageViewDelegate) delegate).onClickAudition(rAudioEx);
        }

    }

    /**
     * 长按弹出菜单
     *
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        showMenuDialog(position);

        // Returning true consumes the long press, so the list does not also deliver an item click
        // that would change the selection.
        return true;
    }

    private void showMenuDialog(int position) {
        int SCREEN_WIDTH = 320;
        View layout = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_rename_view, null);

        // show() is called before setContentView because the alert dialog installs its own content
        // when it is first shown, and that would otherwise replace the custom layout.
        alertMenuDialog = new AlertDialog.Builder(getContext()).create();
        alertMenuDialog.show();
        alertMenuDialog.getWindow().setContentView(layout);

        RelativeLayout deleteReLayout = (RelativeLayout) layout.findViewById(R.id.rl_delete);
        RelativeLayout renameReLayout = (RelativeLayout) layout.findViewById(R.id.rl_rename);


        // Both rows get a listener bound to the long-pressed position, and that listener chooses
        // delete or rename by the id of the clicked view.
        deleteReLayout.setOnClickListener(new DialogOnClickListener(position));
        renameReLayout.setOnClickListener(new DialogOnClickListener(position));

        // 设置dialog 属性
        int x = DensityUtil.dip2px(context, SCREEN_WIDTH);

        // The width is 320 dp converted to pixels. The -2 is WRAP_CONTENT, so the height follows
        // the layout.
        alertMenuDialog.getWindow().setLayout(x, -2);
        // Touching outside leaves the menu open; choosing either row dismisses it.
        alertMenuDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Builds the rename dialog prefilled with the current name. The new name is only checked and
     * sent when confirm is tapped.
     */
    private void showRenameDialog(int position, String audioName) {
        int RENAME_WIDTH = 286;
        int RENAME_HEIGHT = 200;
        View layout = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);

        alertRenameDialog = new AlertDialog.Builder(getContext()).create();
        alertRenameDialog.show();
        alertRenameDialog.getWindow().setContentView(layout);


        newNameEdit = (EditText) layout.findViewById(R.id.edit_recodeaudio_newname);
        // Returning an empty string drops the whole inserted chunk when CheckInput rejects it,
        // while returning null keeps the input unchanged. Pasting text that CheckInput rejects
        // therefore inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkInput(source.toString())) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit, 18));
        // setFilters replaces the field's filter array, so this filter becomes the only one on the
        // field.
        newNameEdit.setFilters(new InputFilter[]{inputFilter});

        // The prefilled name is set after the filter is installed, so it passes through the same
        // check.
        newNameEdit.setText(audioName);

        ImageView cleanAudioITitle = (ImageView) layout.findViewById(R.id.img_clean);
        TextView renameConfirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView renameCFancel = (TextView) layout.findViewById(R.id.tv_cancel);

        // The clear icon uses the no-argument constructor, so its position is 0. The guard in
        // onClick therefore still needs a non-empty list before the text is cleared.
        cleanAudioITitle.setOnClickListener(new DialogOnClickListener());
        renameConfirm.setOnClickListener(new DialogOnClickListener(position));
        renameCFancel.setOnClickListener(new DialogOnClickListener(position));

        // 设置dialog 属性
        int x = DensityUtil.dip2px(context, RENAME_WIDTH);
        int y = DensityUtil.dip2px(context, RENAME_HEIGHT);
        alertRenameDialog.getWindow().setLayout(x, y);
        // An alert dialog can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // appearing for the edit field. Clearing the flag lets the user type.
        alertRenameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }


    /**
     * Shared handler for the menu rows and the rename dialog buttons. Each instance carries the
     * list position it was created for and branches on the clicked view's id.
     */
    private class DialogOnClickListener implements OnClickListener {
        private int position;

        public DialogOnClickListener() {
        }

        public DialogOnClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            // Rechecks the position against the list currently held, since showUpdatelist can swap
            // the list while a dialog is open.
            if (recordingAudioList == null || recordingAudioList.size() < 1 || position >= recordingAudioList.size()) {
                return;
            }

            RecordingAudioEx rAudioEx = recordingAudioList
                    .get(position);
            if (rAudioEx == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.rl_delete) {
                alertMenuDialog.dismiss();
                // Items with recording type 0 cannot be deleted. The menu is dismissed first, so
                // only the toast remains on screen.
                if (rAudioEx.getRecordingType() == 0) {
                    T.showShort(context, R.string.audioCanNotDelete);
                    return;
                }
                showDeleteTipDialog(position,rAudioEx.getAudioName());
            } else if (id == R.id.rl_rename) {
                alertMenuDialog.dismiss();
                // The same type-0 rule blocks renaming.
                if (rAudioEx.getRecordingType() == 0) {
                    T.showShort(context, R.string.audioCanNotRename);
                    return;
                }
                showRenameDialog(position, rAudioEx.getAudioName());
            } else if (id == R.id.tv_confirm) {
                String newName = newNameEdit.getText().toString().trim();
                // Blank names are rejected, including names made only of spaces, which trim
                // removes.
                if ("".equals(newName)) {
                    T.showShort(context, R.string.audio_name_isempty);
                    return;
                }

                // The new name must differ from every name in the list, including the item's own
                // current name, so confirming an unchanged name is refused.
                Iterator<RecordingAudioEx> it = recordingAudioList.iterator();
                while (it.hasNext()) {
                    RecordingAudioEx previewRord = it.next();
                    if (newName.equals(previewRord.getAudioName())) {
                        T.showShort(context, R.string.audio_name_issame);
                        return;
                    }
                }

                // The item keeps its current name; only its new-name value is set before the item
                // and its position go to the delegate.
                rAudioEx.setNewName(newName);
                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickConfirm(rAudioEx, position);
                }

                // The dialog closes only after a name passes both checks. A rejected name leaves
                // it open for correction.
                alertRenameDialog.dismiss();
            } else if (id == R.id.tv_cancel) {
                alertRenameDialog.dismiss();
            } else if (id == R.id.img_clean) {
                newNameEdit.setText("");
            }
        }

    }

    /**
     * Shows a confirmation dialog. The item is looked up again by position when the user confirms,
     * and its name and position are passed to the delegate.
     */
    private void showDeleteTipDialog(final int position,String audioName) {
        CommomDialog dialog = new CommomDialog(context,R.style.dialog);

        dialog.show();
        dialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
        dialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                RecordingAudioEx ex = recordingAudioList.get(position);

                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickDelete(ex.getAudioName(),position);
                }

            }
        });

    }
}
