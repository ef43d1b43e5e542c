/*
 * Custom LinearLayout that lets the user name a newly found smart camera. Nine preset name chips
 * fill the name field, the field also accepts typed names, and a save action passes the final name
 * to the delegate. Picking a chip stores its string in hostName, highlights that chip and writes
 * the string into the field. The text watcher clears every highlight once the text no longer
 * matches hostName. Input is filtered by an emoji check and capped at 32 UTF-16 chars. The host
 * must call setDelegate before a save click.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;

public class MfrmNewSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView selectName1Txt;
    private TextView selectName2Txt;
    private TextView selectName3Txt;
    private TextView selectName4Txt;
    private TextView selectName5Txt;
    private TextView selectName6Txt;
    private TextView selectName7Txt;
    private TextView selectName8Txt;
    private TextView selectName9Txt;
    private TextView saveTxt;
    private EditText inputNameEdit;
    private TextView succTxt;
    private CircleProgressBarView circleProgressBarView;
    /**
     * Name of the last picked chip. It stays null until a chip is tapped, so typing before any
     * pick never triggers clearSelect from the watcher.
     */
    private String hostName;
    private MfrmSmartFindDevGuideDelegate delegate;
    private ImageView imgHostCaption;

    /**
     * Inflating with this as root attaches the layout's views as children, so the findViewById
     * calls in initVaraible find them there. initVaraible must run before addListener, because the
     * listeners are set on the fields it fills.
     */
    public MfrmNewSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_new_smart_finddev_guid, this);

        initVaraible();
        addListener();
    }

    private void initVaraible() {
        selectName1Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name1);
        selectName2Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name2);
        selectName3Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name3);
        selectName4Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name4);
        selectName5Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name5);
        selectName6Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name6);
        selectName7Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name7);
        selectName8Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name8);
        selectName9Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name9);
        saveTxt = (TextView) findViewById(R.id.txt_save);
        inputNameEdit = (EditText) findViewById(R.id.edit_smart_camera_name);
        succTxt = (TextView) this.findViewById(R.id.txt_reset_successed);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.findDevCircleProgressBarView);
        imgHostCaption = (ImageView) this.findViewById(R.id.img_edit_camera_name);
        // Filters run in array order: the emoji check sees the raw inserted text first and can
        // drop it whole, then the length filter trims what remains.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                               int dend) {
                        // Returning "" discards the whole insertion, not only the offending
                        // characters; returning null accepts source unchanged.
                        if (CheckInput.LimitInputemojiFilter(source.toString())) {
                            return "";
                        }
                        return null;
                    }
                }, new LimitCharLengthFilter(32)
        };
        inputNameEdit.setFilters(filters);

        inputNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in onClick also fires this watcher, but hostName already holds the same
                // string, so the fresh highlight survives. Only later edits that change the text
                // clear it, and typing the chip's name back in does not restore it.
                if (hostName != null) {
                    if (!hostName.equals(s.toString())) {
                        clearSelect();
                    }
                }
            }
        });
        // Raises the success text above its siblings in drawing order, so overlapping views in the
        // layout do not cover it.
        succTxt.bringToFront();
    }

    public void showCircleProgress() {
        // The null check covers a layout without that view id, where findViewById returns null.
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    private void addListener() {
        selectName1Txt.setOnClickListener(this);
        selectName2Txt.setOnClickListener(this);
        selectName3Txt.setOnClickListener(this);
        selectName4Txt.setOnClickListener(this);
        selectName5Txt.setOnClickListener(this);
        selectName6Txt.setOnClickListener(this);
        selectName7Txt.setOnClickListener(this);
        selectName8Txt.setOnClickListener(this);
        selectName9Txt.setOnClickListener(this);
        saveTxt.setOnClickListener(this);
        imgHostCaption.setOnClickListener(this);
    }

    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_camera_placeholder_name1:
                // Each chip case keeps the same order: clear all highlights, highlight the tapped
                // chip, store its string in hostName, then write it into the field with the cursor
                // at its end. hostName must be assigned before setText, or the watcher would
                // compare against the previous name and clear the new highlight.
                clearSelect();
                selectName1Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name1);
                inputNameEdit.setText(hostName);
                // The cursor index comes from hostName, not from the filtered text. Each preset
                // string therefore has to pass both filters intact and stay within 32 chars for
                // the index to stay inside the text.
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name2:
                clearSelect();
                selectName2Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name2);
                inputNameEdit.setText(context.getResources().getString(R.string.new_smart_camera_placeholder_name2));
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name3:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name3);
                selectName3Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(context.getResources().getString(R.string.new_smart_camera_placeholder_name3));
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name4:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name4);
                selectName4Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(context.getResources().getString(R.string.new_smart_camera_placeholder_name4));
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name5:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name5);
                selectName5Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(hostName);
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name6:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name6);
                selectName6Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(hostName);
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name7:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name7);
                selectName7Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(hostName);
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name8:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name8);
                selectName8Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(hostName);
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.txt_camera_placeholder_name9:
                clearSelect();
                hostName = context.getResources().getString(R.string.new_smart_camera_placeholder_name9);
                selectName9Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
                inputNameEdit.setText(hostName);
                inputNameEdit.setSelection(hostName.length());
                break;
            case R.id.img_edit_camera_name:
                // Only opens the soft keyboard for the field; hostName and the highlights are left
                // as they are.
                KeyBoardUtils.openKeybord(inputNameEdit, context);
                break;
            case R.id.txt_save:
            case R.id.rl_smart_find_device:
                // The trimmed text is used when it is not empty. An empty or all-blank text sends
                // the trimmed hint instead, e.g. "  " with hint "Camera" passes "Camera". delegate
                // must be set before this runs.
                String name = inputNameEdit.getText().toString().trim();
                if ("".equals(name)) {
                    name = inputNameEdit.getHint().toString().trim();
                }
                delegate.onClickConnectionCamera(name);
                break;
            case R.id.cancelImgBtn:
                delegate.onClickCancle();
                break;
            case R.id.connectionBtn:
                // Same fallback to the trimmed hint as the save case.
                name = inputNameEdit.getText().toString().trim();
                if ("".equals(name)) {
                    name = inputNameEdit.getHint().toString().trim();
                }
                delegate.onClickConnectionCamera(name);
                break;
            default:
                break;

        }
    }

    /**
     * Resets all nine chips to the unpressed background. It runs before every highlight, so at
     * most one chip looks pressed.
     */
    private void clearSelect() {
        selectName1Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName2Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName3Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName4Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName5Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName6Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName7Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName8Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName9Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
    }

    /**
     * Caps the field at mMax UTF-16 chars. It trims an insertion rather than rejecting it whole,
     * and it never splits a surrogate pair.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. Example: max 32, dest 30
            // chars, nothing replaced (dstart == dend) gives 32 - 30 = 2. For source "abcd" (start
            // 0, end 4), 2 < 4, so "ab" is returned. With dest at 32 chars keep is 0 and the
            // insertion is dropped.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // If the last kept char is the first half of a surrogate pair, the cut moves one
                // char earlier so the pair stays whole. When that leaves nothing, the insertion is
                // dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Implemented by the hosting screen: onClickConnectionCamera receives the chosen name, and
     * onClickCancle is called for the cancel button id.
     */
    public interface MfrmSmartFindDevGuideDelegate {
        public void onClickCancle();

        public void onClickConnectionCamera(String name);
    }
}
