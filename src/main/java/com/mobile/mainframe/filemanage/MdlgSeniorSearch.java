package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 高级搜索弹窗: the pop-up that hands a time span and devices to the file manager's search.
 */
public class MdlgSeniorSearch {

	private final PopupWindow popupWindow;
	private MdlgSeniorSearchDelegate delegate;

	public MdlgSeniorSearch(Context context) {
		popupWindow = new PopupWindow(context);
	}

	public void setDelegate(MdlgSeniorSearchDelegate delegate) {
		this.delegate = delegate;
	}

	public void dissPopupWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public interface MdlgSeniorSearchDelegate {
		void onClickSeniorSearch(String startTime, String endTime, String[] hostIds);
	}
}
