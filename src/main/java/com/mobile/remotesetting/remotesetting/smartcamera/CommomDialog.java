/*
 * Shows a confirmation dialog with a title, an optional info line, and a positive and a negative
 * button. Views are looked up only in onCreate through initView. Setters that touch views without
 * a null check (setTitle, setTitleInfo, updateTitle, setNegativeButtonShow, setPositiveButton,
 * setNegativeButton) therefore need show() to have run first. Button names and the title stored
 * before creation are applied in initView. Each button dismisses the dialog and then calls its own
 * listener.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.remotesetting.R;

/**
 * CommomDialog : common dialog
 * 
 */
public class CommomDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private TextView submitTxt;
	private TextView cancelTxt;
	private TextView titleTxt;
	private OnCloseListener listener;
	private String positiveName;
	private String negativeName;
	private String title;
	private String titleInfo;
	private TextView contentTxt;
	private String content;
	private OnLeftClickListener leftClickListener;
	private TextView titleInfoTxt;
	private View lineView;
	private EditText updateEdit;

	public CommomDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public CommomDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	public CommomDialog(Context context, int theme, String content) {
		super(context, theme);
		this.mContext = context;
		this.content = content;
		// As in the four-argument constructor, the content is shown through the title view.
		this.title = content;
	}

	/**
	 * The content string goes into title, so it appears in the title view, and listener handles
	 * the positive button.
	 */
	public CommomDialog(Context context, int themeResId, String content,
			OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		this.title = content;
		this.listener = listener;
	}

	protected CommomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	/**
	 * Needs the views from initView; returns this so calls can be chained.
	 */
	public CommomDialog setTitle(String title) {
		this.title = title;
		titleTxt.setText(title);
		return this;
	}

	public CommomDialog setOnLeftClickListener(
			OnLeftClickListener onLeftClickListener) {
		leftClickListener = onLeftClickListener;
		return this;
	}

	public CommomDialog setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
		titleInfoTxt.setText(titleInfo);
		return this;
	}

	/**
	 * Does nothing if called before the views exist.
	 */
	public void isShowTitleInfo(boolean isShow) {
		if (titleInfoTxt == null) {
			return;
		}
		if (isShow) {
			titleInfoTxt.setVisibility(View.VISIBLE);
		} else {
			titleInfoTxt.setVisibility(View.GONE);
		}
	}
    
	/**
	 * The size is passed to setTextSize, which treats it as scaled pixels.
	 */
	public void setTitleSize(int titleSize){
		if(titleTxt ==null){
			return;
		}
		titleTxt.setTextSize(titleSize);
	}
	
	public void setTitleThickening(){
		if(titleTxt == null){
			return;
		}
		titleTxt.getPaint().setFakeBoldText(true);
	}
	
	/**
	 * Same effect as setTitle, but returns nothing and so cannot be chained.
	 */
	public void updateTitle(String title) {
		this.title = title;
		titleTxt.setText(title);
	}

	/**
	 * Hiding the negative button gives the positive one the bottom-corner background and hides the
	 * divider. This replaces any background set for right-to-left layouts in initView.
	 */
	public CommomDialog setNegativeButtonShow(boolean isShow) {
		if (isShow) {
			cancelTxt.setVisibility(View.VISIBLE);
			submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
			lineView.setVisibility(View.VISIBLE);
		} else {
			cancelTxt.setVisibility(View.GONE);
			submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
			lineView.setVisibility(View.GONE);
		}
		return this;
	}

	public CommomDialog setListener(OnCloseListener listener) {
		this.listener = listener;
		return this;
	}

	public CommomDialog setPositiveButton(String name) {
		this.positiveName = name;
		submitTxt.setText(positiveName);
		return this;
	}

	public CommomDialog setNegativeButton(String negativeName) {
		this.negativeName = negativeName;
		cancelTxt.setText(negativeName);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		// Only touches outside the dialog are stopped from dismissing it; cancelable is left at
		// its default.
		this.setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		titleTxt = (TextView) findViewById(R.id.title);
		submitTxt = (TextView) findViewById(R.id.dialog_ok);
		cancelTxt = (TextView) findViewById(R.id.cancel);
		lineView = findViewById(R.id.bottom_min_line);
		titleInfoTxt =(TextView)findViewById(R.id.title_info);
	  //This language can be read from right to left
		if(getContext().getResources().getConfiguration().locale.getCountry().equals("IR")
				||getContext().getResources().getConfiguration().locale.getCountry().equals("AE")
				||getContext().getResources().getConfiguration().locale.getCountry().equals("IL")){
			submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
			cancelTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
		}
		submitTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);

		// TextUtils.isEmpty treats both null and "" as empty, so the text from the layout is kept
		// unless a name was stored.
		if (!TextUtils.isEmpty(positiveName)) {
			submitTxt.setText(positiveName);
		}

		if (!TextUtils.isEmpty(negativeName)) {
			cancelTxt.setText(negativeName);
		}

		if (!TextUtils.isEmpty(title)) {
			titleTxt.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs, and the callback gets this dialog as
		// its argument.
		int i = v.getId();
		if (i == R.id.cancel) {
			dismiss();
			if(leftClickListener!=null){
				leftClickListener.onClick(this);
			}
		} else if (i == R.id.dialog_ok) {
			dismiss();
			if (listener != null) {
				listener.onClick(this);
			}
		}

	}

	/**
	 * Despite its name, this is called only for the positive button, not for every close.
	 */
	public interface OnCloseListener {
		void onClick(Dialog dialog);
	}
	
	public interface OnLeftClickListener{
		void onClick(Dialog dialog);
	}
}
