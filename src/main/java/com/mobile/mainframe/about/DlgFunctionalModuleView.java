/*
 * Shows a list of strings in a drop-down PopupWindow and reports the tapped entry to a delegate.
 * The constructor inflates the layout and wires the item listener, updatelist supplies the data,
 * showPopuwindow sizes the popup and shows it under an anchor view, and onItemClick passes the
 * chosen string on and closes the popup.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DlgFunctionalModuleView implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private PopupWindow popupWindow;
	private LinearLayout linearLayout;
	private FunctionalModuleAdapter adapter;
	private List<String> list = new ArrayList<String>();
	/**
	 * Receives the tapped string; setDelegate must be called before any item is clicked, because
	 * onItemClick calls it without a null check.
	 */
	private DlgFunctionalModuleViewDelegate delegate;

	public DlgFunctionalModuleView(Context context) {
		this.context = context;
		initViews();
		addListener();
	}

	private void initViews() {
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_fuctional_module_view, null);
		listView = (ListView) linearLayout.findViewById(R.id.lv_fuction_module);
		
		/*
		 * 创建popupWindow
		 */
		popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input such as back while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	private void addListener() {
		listView.setOnItemClickListener(this);
	}

	public void showPopuwindow(View view) {
		// Width is two thirds of the screen and height half the screen minus 30 pixels; on a
		// 1080x1920 screen that gives 720 by 930.
		popupWindow.setWidth(ScreenUtils.getScreenWidth(context) * 2 / 3);
		int heightInt = ScreenUtils.getScreenHeight(context);
		popupWindow.setHeight((heightInt / 2) - 30);

		// The popup is shifted right by a third of the anchor's width, unless
		// LanguageUtil.isNeedTurn returns true, in which case it lines up with the anchor's left
		// edge.
		int diff = view.getWidth() / 3;
		if (LanguageUtil.isNeedTurn(context)) {
			diff = 0;
		}
		popupWindow.showAsDropDown(view, diff, 0);

	}

	public void updatelist(List<String> hostlist) {
		if (hostlist == null) {
			L.e("hostlist == null");
			return;
		}
		// The reference is stored, not copied, so onItemClick indexes the same list the adapter
		// shows; the first call creates the adapter, later calls give it the new list and refresh.
		list = hostlist;
		if (adapter == null) {
			adapter = new FunctionalModuleAdapter(context, list);
			listView.setAdapter(adapter);
		} else {
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void dissPopupWindow() {
		if (null != this.popupWindow) {
			this.popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int poistion, long id) {
		// A position at or past the end of the list is logged and ignored instead of throwing.
		if (this.list == null || poistion >= this.list.size()) {
			L.e("list == null || poistion >= this.list.size()");
			return;
		}

		this.delegate.onClickItem(this.list.get(poistion));
		dissPopupWindow();
	}

	public interface DlgFunctionalModuleViewDelegate {
		public void onClickItem(String deviceid);
	}

	public void setDelegate(DlgFunctionalModuleViewDelegate delegate) {
		this.delegate = delegate;
	}

}
