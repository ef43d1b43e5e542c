/*
 * Shows recorded pictures and videos on two tab pages, a TabLayout bound to a paging ViewPager,
 * with a text search, an advanced time-and-host search and an edit mode for selecting and deleting
 * records. Record lists arrive flat: updateListData and upDateList split them by file type, so
 * pictures go to fragment 0 and everything else to fragment 1, and reloadData rewrites each
 * record's name from host and channel captions. The search fields, isADVSearch and
 * selectPagePosition are shared state read by the click handlers, the post-delete refresh and the
 * page-change callback. showData must run before anything that indexes fragments. Deletion runs on
 * a Timer thread and refreshes on the UI thread.
 */
package com.mobile.mainframe.filemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件管理
 */
public class MfrmFileManageView extends BaseView
		implements com.mobile.mainframe.filemanage.MdlgSeniorSearch.MdlgSeniorSearchDelegate, com.mobile.mainframe.filemanage.TabFileManagerFragment.TabFileManagerFragmentDelegate, ViewPager.OnPageChangeListener {
	/**
	 * Text search input; the watcher added in checkInput sends a search to the delegate after
	 * every edit.
	 */
	private EditText searchEdt;
	private ImageView selectAllImg, seletcInvertImg, deleteSelectedImg;
	protected ImageView showAllFileImg;

	/**
	 * Shown while deleteItems runs and hidden again on the UI thread once the deletes finish.
	 */
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout filemanageRL, bottomEditRl, seniotSearchRL, relativeRL, rlTitleMenu;
	private LinearLayout bottomfileSelectAllLl;
	/** 高级搜索 **/
	protected ImageView seniotSearchImg;
	/** 再次清除搜索输入内容 **/
	private ImageView clearAllImg, bottomfileSelectAllImg, bottomfileSelectDeleteImg;
	/** 高级搜索弹窗 **/
	private MdlgSeniorSearch dlgSeniorSearch;

	/**
	 * searchStr holds the trimmed search text; the time range comes from the advanced search.
	 * upDateList treats an empty searchStartTime as meaning no advanced search is active.
	 */
	private String searchStr, searchStartTime, searchEndTime;
	/**
	 * Host ids chosen in the advanced search, cleared to null by resetSearchStatus.
	 */
	private String[] searchHosts;
	/**
	 * recodeFiles is the last full or searched list; files and videos are the picture and
	 * non-picture subsets last given to pages 0 and 1.
	 */
	private ArrayList<RecodeFile> recodeFiles, files, videos;
	/**
	 * Created on first use in setInputInfo, so it posts to the looper of the thread that first
	 * calls that method.
	 */
	private Handler mHandler;
	/**
	 * Index of the shown tab page, used to pick the fragment in fragments; 0 is the picture page,
	 * any other value the video page.
	 */
	private int selectPagePosition;

	/**
	 * File type value for pictures; records of any other type are put on the video page.
	 */
	private final int PIC = 1;
	private List<TabFileManagerFragment> fragments;
	private List<Host> listHost;

	/**
	 * While false, each text search also clears the stored time range.
	 */
	private boolean isADVSearch;
	private ScrollViewPager viewPager;
	private FragmentFileManagerAdapter fragmentAdapter;
	private TabLayout tablayout;

	public MfrmFileManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isADVSearch = false;
	}

	@Override
	protected void setInflate() {
		// Inflates the layout into this view, so the findViewById calls in initViews search this
		// view's own children.
		view = LayoutInflater.from(context).inflate(R.layout.fragment_filemanage, this);
	}

	@Override
	protected void initViews() {
		filemanageRL = (RelativeLayout) this.findViewById(R.id.relative_filemanage_layout);
		searchEdt = (EditText) this.findViewById(R.id.edt_filemanage_search_input);
		selectAllImg = (ImageView) this.findViewById(R.id.img_filemanage_selected_all);
		seletcInvertImg = (ImageView) this.findViewById(R.id.img_filemanage_selected_invert);
		showAllFileImg = (ImageView) this.findViewById(R.id.img_filemanage_show_all);
		deleteSelectedImg = (ImageView) this.findViewById(R.id.img_filemanage_delete_file);
		seniotSearchImg = (ImageView) this.findViewById(R.id.img_filemanage_up_seach);
		seniotSearchRL = (RelativeLayout) findViewById(R.id.rl_filemanage_up_seach);
		relativeRL = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
		clearAllImg = (ImageView) this.findViewById(R.id.img_filemanage_search_delete);
		// The advanced search dialog reports back to this view through its delegate callbacks,
		// such as onClickSeniorSearch.
		dlgSeniorSearch = new MdlgSeniorSearch(context);
		dlgSeniorSearch.setDelegate(this);
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
		bottomEditRl = (RelativeLayout) this.findViewById(R.id.rl_bottom_edit);
		bottomfileSelectAllImg = (ImageView) this.findViewById(R.id.img_file_select_all);
		bottomfileSelectAllLl = (LinearLayout) this.findViewById(R.id.ll_file_select_all);
		bottomfileSelectDeleteImg = (ImageView) this.findViewById(R.id.img_file_select_del);

		rlTitleMenu = (RelativeLayout) findViewById(R.id.rl_title_menu);
		tablayout = (TabLayout) this.findViewById(R.id.filemanager_tablayout);
		viewPager = (ScrollViewPager) findViewById(R.id.filemanager_viewpager);
		viewPager.addOnPageChangeListener(this);
		// With two pages, a limit of 2 keeps both fragments attached while the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		// Runs after searchEdt is found, because the watcher is attached to that field.
		checkInput();
	}

	/**
	 * Expects at least two fragments: indexes 0 and 1 get this view as delegate, and later calls
	 * index them by page. The adapter uses the main activity's fragment manager.
	 */
	public void showData(List<TabFileManagerFragment> fragments, List<ShareType> adapter) {
		this.fragments = fragments;
		fragmentAdapter = new FragmentFileManagerAdapter(context, MainActivity.getInstanceActivity().getSupportFragmentManager(), fragments, adapter);
		viewPager.setAdapter(fragmentAdapter);
		tablayout.setupWithViewPager(viewPager);
		fragments.get(0).setDelegate(this);
		fragments.get(1).setDelegate(this);
		// Puts a 35 dp margin on each side of every tab.
		setUpIndicatorWidth(tablayout,35,35);

	}

	/**
	 * Reads the TabLayout's private tab strip through reflection and gives each tab equal width
	 * plus start and end margins, so the indicator under a tab is narrower than the tab slot.
	 */
	private void setUpIndicatorWidth(TabLayout tabLayout,int start,int end) {
		Class<?> tabLayoutClass = tabLayout.getClass();
		Field tabStrip = null;
		try {
			// the support library served (28.0.0) names the tab strip slidingTabIndicator
			tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
			tabStrip.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		LinearLayout mTabStrip = null;
		try {
			if (tabStrip != null) {
				mTabStrip = (LinearLayout) tabStrip.get(tabLayout);
			}

			// Each child of the strip is the view for one tab.
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				View tabView = mTabStrip.getChildAt(i);

				tabView.setPadding(0, 0, 0, 0);

				//设置tab宽度
				LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				// setMarginStart and setMarginEnd exist only from API 17, so on older systems the
				// tabs keep no side margins.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					params.setMarginStart(DensityUtil.dip2px(context,start));
					params.setMarginEnd(DensityUtil.dip2px(context,end));
				}
				tabView.setLayoutParams(params);
				tabView.invalidate();
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/** 更新设备通道名 */
	public void reloadData(ArrayList<RecodeFile> recordFiles) {
		// Renames each record to host caption, "-", channel caption, then the start time in
		// brackets, using the first channel whose id equals the record's channel id. For example,
		// host Door with channel Cam1 and start time S gives "Door-Cam1(S)". Records with no
		// matching channel keep their name. Null entries are skipped.
		if (recordFiles == null)
			return;

		// This local list comes straight from LogonController and hides the field set by
		// initHostData.
		List<Host> listHost = LogonController.getInstance().getAllHostList();
		for (RecodeFile recordFile : recordFiles) {
			if (recordFile == null)
				continue;
			for (Host host : listHost) {
				if (host == null)
					continue;

				// Once a matching channel is found, this flag also stops the search across the
				// remaining hosts.
				boolean isFind = false;
				for (Channel channel : host.getChannels()) {
					if (channel == null)
						continue;

					if (recordFile.getStrChannelId().equals(channel.getStrId())) {
						recordFile.setStrFileName(host.getStrCaption() + "-" + channel.getStrCaption() + "(" + recordFile.getStrStartTime() + ")");
						isFind = true;
						break;
					}
				}

				if (isFind)
					break;
			}
		}
	}

	/**
	 * Keeps the picture list in files, which onClickEdit and getRecodesFiles read. It then toggles
	 * page 0's no-data view and refreshes its list. It returns early if showData has not run or
	 * the page's adapter or list view does not exist yet.
	 */
	public void initFileAdapter(ArrayList<RecodeFile> recodeFiles) {
		this.files = recodeFiles;
		if (fragments == null || fragments.size() == 0) {
			return;
		}
		if (recodeFiles != null && recodeFiles.size() > 0) {
			fragments.get(0).setNoDataView(false);
		} else {
			fragments.get(0).setNoDataView(true);
		}

		if (fragments.get(0).getListViewAdapter() == null) {
			return;
		}

		if (fragments.get(0).getExPandListView() == null) {
			return;
		}

		fragments.get(0).getListViewAdapter().update(recodeFiles);
		// Sets the updated adapter on the list view again, then calls openGroup on that list.
		fragments.get(0).getExPandListView().setAdapter(fragments.get(0).getListViewAdapter());
		fragments.get(0).getListViewAdapter().openGroup(fragments.get(0).getExPandListView());
	}

	public void initVideoAdapter(ArrayList<RecodeFile> recordFiles) {
		// Does the same for page 1, but it has no check for fragments or the list view, so
		// showData must already have run.
		this.videos = recordFiles;

		if (recordFiles != null && recordFiles.size() > 0) {
			fragments.get(1).setNoDataView(false);
		} else {
			fragments.get(1).setNoDataView(true);
		}

		if (fragments.get(1).getListViewAdapter() == null) {
			return;
		}

		fragments.get(1).getListViewAdapter().update(recordFiles);
		fragments.get(1).getExPandListView().setAdapter(fragments.get(1).getListViewAdapter());
		fragments.get(1).getListViewAdapter().openGroup(fragments.get(1).getExPandListView());
	}

	/** 设置搜索重置搜索对话框输入信息显示 **/
	private void setInputInfo() {
		if (mHandler == null)
			mHandler = new Handler();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The sleep runs off the UI thread so the delay does not block the screen.
					Thread.sleep(300);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Page 0 gets the picture hint; any other page gets the video hint.
							if (selectPagePosition == 0){
								searchEdt.setHint(getResources().getString(R.string.filemanage_search_picture_hint));
							}else{
								searchEdt.setHint(getResources().getString(R.string.filemanage_search_video_hint));
							}
							// Switching pages therefore drops any text or advanced search and
							// reloads the full record list.
							resetSearchStatus();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 检测输入信息 */
	private void checkInput() {
		// afterTextChanged also fires for the setText("") calls in resetSearchStatus,
		// clearNormalSearch and the clear button, so each of these sends an empty-text search to
		// the delegate.
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 0) {
					searchStr = searchEdt.getText().toString().trim();
					// Empty trimmed text shows the clean icon; any other text shows the delete
					// icon.
					if (searchStr.equals("")) {
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
					} else {
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchdelete);
					}
					OnChanageSearchFiles(searchStr);
				}

			}
		});
	}

	/**
	 * Keeps the host list that the advanced search click passes to the delegate. A null list is
	 * logged and the previous list stays.
	 */
	public void initHostData(List<Host> listHost) {
		if (listHost == null) {
			L.e("hosts == null");
			return;
		}
		this.listHost = listHost;
	}

	/** 根据名称搜索单个文件 */
	private void OnChanageSearchFiles(String seachFile) {
		// Lowercases the text before passing it to the delegate. Outside advanced mode it also
		// clears the time range, so upDateList later takes the text-only branch.
		seachFile = seachFile.toLowerCase();
		if (!isADVSearch) {
			searchStartTime = "";
			searchEndTime = "";
		}
		if (seachFile == null)
			return;

		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(seachFile);
		}
	}

	/** 关闭软键盘 */
	public void closeSoftKeyBoard() {
		// Hides the keyboard using the search field's window token.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
	}

	@Override
	protected void addListener() {
		selectAllImg.setOnClickListener(this);
		seletcInvertImg.setOnClickListener(this);
		deleteSelectedImg.setOnClickListener(this);
		seniotSearchImg.setOnClickListener(this);
		seniotSearchRL.setOnClickListener(this);
		clearAllImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		showAllFileImg.setOnClickListener(this);
		bottomfileSelectAllLl.setOnClickListener(this);
		bottomfileSelectDeleteImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_file_select_del:
				deleteFileManage();
				break;
			case R.id.img_filemanage_delete_file:
				onClickEdit();
				break;
			case R.id.img_filemanage_search_delete:
				// The watcher then sends an empty search and resets the clear icon.
				searchEdt.setText("");
				break;

			case R.id.img_filemanage_selected_invert:
				closeSoftKeyBoard();
				selectInvertView();
				break;

			case R.id.img_filemanage_show_all:
				// Leaves advanced mode, tells the delegate, and shows the full list again through
				// resetSearchStatus.
				isADVSearch = false;
				if (delegate instanceof MfrmFileManageViewDelegate) {
					((MfrmFileManageViewDelegate) delegate).setSeniorSearchStatus(isADVSearch);
				}
				resetSearchStatus();
				break;

			case R.id.img_filemanage_up_seach:
			case R.id.rl_filemanage_up_seach:
				closeSoftKeyBoard();
				// Clears the text search before the delegate opens the advanced search with the
				// stored host list.
				clearNormalSearch();
				if (delegate instanceof MfrmFileManageViewDelegate) {
					((MfrmFileManageViewDelegate) delegate).onClickAdvSearch(listHost);
				}
				break;

			case R.id.ll_file_select_all:
				closeSoftKeyBoard();
				// Works as a toggle: if the current page's adapter reports everything selected, it
				// clears the selection and dims the delete icon; otherwise it selects all and
				// highlights the icon.
				if (fragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()) {
					selectCancelAll();
					onClickChangeDeleteStatus(false);
				} else {
					selectAllView();
					onClickChangeDeleteStatus(true);
				}
				break;
			case R.id.relative_filemanage_layout:
				closeSoftKeyBoard();
				break;
		}
	}

	/** 点击编辑图片 */
	private void onClickEdit() {
		// Toggles edit mode on the current page. It first reloads the full record list and renames
		// it.
		closeSoftKeyBoard();

		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		reloadData(recodeFiles);
		// Leaving edit mode: clears the selection, resets both bottom icons, shows the tabs and
		// allows paging again.
		if (fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			closeEditStatus();
		} else {
			// Hiding the tabs and locking paging keeps edit mode on one page, so
			// selectPagePosition keeps pointing at the fragment being edited.
			tablayout.setVisibility(View.INVISIBLE);
			viewPager.setNoScroll(true);
			if (selectPagePosition == 0){
				// An empty picture list cannot be edited. A toast appears, the tabs and paging are
				// restored, and edit mode is not entered.
				if (files == null || files.size() == 0){
					T.showShort(context,R.string.file_manage_can_not_edit);
					viewPager.removeOnPageChangeListener(this);
					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
				}
			}else{
				// The same check applies to the video page using videos.
				if (videos == null || videos.size() == 0){
					T.showShort(context,R.string.file_manage_can_not_edit);
					viewPager.removeOnPageChangeListener(this);
					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
				}
			}
			openEditStatus();
		}
	}

	/**
	 * Lets the owner turn advanced mode on or off, which changes how text searches and upDateList
	 * behave.
	 */
	public void setADVSearch(boolean isADVSearch) {
		this.isADVSearch = isADVSearch;
	}

	/** 清空普通搜索 */
	public void clearNormalSearch() {
		// The null guard allows this to be called before initViews has found the field.
		if (searchEdt != null) {
			searchEdt.setText("");
		}
	}

	/** 重置搜索状态 */
	private void resetSearchStatus() {
		// Clears the text and every advanced search field, hides the show-all button, then reloads
		// all records and splits them across both pages.
		searchEdt.setText("");
		clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
		searchStartTime = "";
		searchEndTime = "";
		searchHosts = null;
		setCannelUpSearch(false);
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		updateListData(recodeFiles);
		reloadData(recodeFiles);
	}

	/** 清除所有选中项 */
	private void selectCancelAll() {
		// Clears the selection on the current page and redraws it.
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice_no);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/** 关闭编辑状态 */
	private void closeEditStatus() {
		// Acts only while the current adapter is in edit mode. It hides the bottom bar, shows the
		// title and search bars again, and switches the adapter out of edit mode.
		if (fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			bottomEditRl.setVisibility(View.GONE);
			rlTitleMenu.setVisibility(View.VISIBLE);
			relativeRL.setVisibility(View.VISIBLE);
			deleteSelectedImg.setImageResource(R.drawable.device_list_edit_delete);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}

	/** 删除本地文件 */
	private void deleteFileManage() {
		// Does nothing with an empty selection. Otherwise it asks for confirmation before
		// deleting.
		if (fragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() > 0) {
			final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.filemanage_delete_file_issure));
			dialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					// The selection is read again when the user confirms, from the page that was
					// current at that moment.
					deleteItems(fragments.get(selectPagePosition).getListViewAdapter().getSelectList());
					onClickChangeDeleteStatus(false);
				}
			});
		}
	}

	/**
	 * 删除选中的文件
	 * @param selectList
	 */
	protected void deleteItems(final List<RecodeFile> selectList) {
		// Logs an analytics event, shows the progress bar, and runs the deletes on a Timer thread
		// with zero delay.
		MobclickAgent.onEvent(context, "android_delete_btn_click", ViewMap.view(MfrmFileManageController.class));

		circleProgressBarView.showProgressBar();

		final Timer timer = new Timer();
		// The context must be an Activity so the refresh can go back through runOnUiThread; any
		// other context fails at this cast.
		final Activity activity = (Activity) context;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling the timer inside its own task lets the timer thread end after this
				// single run.
				timer.cancel();
				for (int i = 0; i < selectList.size(); i++) {
					// A return value of 0 counts as success. On any other value the failure is
					// logged and the files on the phone are kept. Each record id must parse as a
					// decimal int.
					if (0 != BusinessController.getInstance().deleteRecordFile(Integer.parseInt(selectList.get(i).getStrId()))) {
						L.e("delete" + selectList.get(i).getStrFileName() + "fail");
					} else {
						// the file on the phone (and its picture) goes with its entry, as on the picture screen
						FileUtils.deleteFiles(selectList.get(i).getStrSavePath());
						FileUtils.deleteFiles(selectList.get(i).getStrImage());
					}
				}
				// Hides the progress bar and rebuilds the lists on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						circleProgressBarView.hideProgressBar();
						upDateList();
					}
				});
			}
		}, 0);
	}

	/** 删除后更新列表 */
	public void upDateList() {
		// Rebuilds the lists after a delete according to the current search, in three cases. With
		// start time t1 and empty text, it takes the advanced branch and asks the delegate to
		// rerun the advanced search. With no start time and text "cam", it reruns the text search.
		// With both empty, it reloads all records. Only the last branch reloads recodeFiles here;
		// the split below uses the field as it stands.
		if (searchStartTime != null
				&& !"".equals(searchStartTime) &&
				(searchStr == null ||
						searchStr.equals("") || isADVSearch)) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();
			setCannelUpSearch(false);
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onClickSeniorSearch(searchStartTime, searchEndTime, searchHosts);
			}

			// In advanced mode, any search text is applied again after the advanced search.
			if (searchStr != null && !"".equals(searchStr)) {
				((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(searchStr);
			}
		} else if (searchStr != null && !searchStr.equals("") && (searchStartTime == null || searchStartTime.equals(""))) {
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onChanageSearchFiles(searchStr);
			}
		} else {
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			reloadData(recodeFiles);

		}
		// An empty result takes the page out of edit mode.
		if (recodeFiles == null || recodeFiles.size() == 0) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();
		}
		ArrayList<RecodeFile> picfiles = new ArrayList<>();
		ArrayList<RecodeFile> videoList = new ArrayList<>();
		if (recodeFiles != null) {
			for (RecodeFile recodeFile : recodeFiles) {

				if (recodeFile.getiFileType() == PIC) {
					picfiles.add(recodeFile);
				} else {
					videoList.add(recodeFile);
				}
			}
		}

		// If either page now has no records, paging and the tabs are restored and edit mode is
		// closed.
		if (picfiles.size() == 0 || videoList.size() == 0){
			viewPager.removeOnPageChangeListener(this);
			viewPager.addOnPageChangeListener(this);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			closeEditStatus();
		}

		// Gives both pages their lists and reports the split to the delegate.
		initFileAdapter(picfiles);
		initVideoAdapter(videoList);
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).updateDate(picfiles, videoList);
		}
	}

	/** 全部选中事件 */
	private void selectAllView() {
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/** 反选 */
	private void selectInvertView() {
		// Inverts the current page's selection in its adapter, then redraws.
		fragments.get(selectPagePosition).getListViewAdapter().selectInvert();
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/** 高级搜索搜索更新数据 */
	public void updateListData(ArrayList<RecodeFile> recodeFiles) {
		// Entry point for search results. It renames the records, stores the list, splits it by
		// file type and refreshes both pages. A null list gives two empty pages.
		reloadData(recodeFiles);
		this.recodeFiles = recodeFiles;
		ArrayList<RecodeFile> picfiles = new ArrayList<>();
		ArrayList<RecodeFile> videoList = new ArrayList<>();
		if (recodeFiles != null) {
			for (RecodeFile recodeFile : recodeFiles) {

				if (recodeFile.getiFileType() == PIC) {
					picfiles.add(recodeFile);
				} else {
					videoList.add(recodeFile);
				}
			}

		}
		initFileAdapter(picfiles);
		initVideoAdapter(videoList);
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).updateDate(picfiles, videoList);
		}
	}

	/**
	 * Returns the list last given to the current page.
	 */
	public ArrayList<RecodeFile> getRecodesFiles() {
		if (selectPagePosition == 0){
			return files;
		}else{
			return videos;
		}
	}

	/** 检查是否要取消高级搜索 */
	private void checkCannelUpSearch(ArrayList<RecodeFile> recodeFiles) {
		// Shows the show-all button when the given list's size differs from the full record count;
		// otherwise it hides the button.
		if (BusinessController.getInstance().getAllRecordFiles().size() != recodeFiles.size()) {
			showAllFileImg.setVisibility(View.VISIBLE);
		} else {
			showAllFileImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the show-all button when true and hides it when false.
	 */
	public void setCannelUpSearch(boolean isCancelSearch) {
		if (isCancelSearch) {
			showAllFileImg.setVisibility(View.VISIBLE);
		} else {
			showAllFileImg.setVisibility(View.GONE);
		}
	}

	/** 点击查看图片资源文件 */
	@Override
	public void onClickRecodeFileDetails(int position) {
		// Passes the tapped position to the delegate together with the current page, so the
		// delegate knows which list the position refers to.
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onClickShowPic(position,selectPagePosition);
		}
	}

	/** 长按进入编辑 */
	@Override
	public void onLongClickRecodeFile() {
		// A long press enters edit mode only if the page is not already in it.
		if (!fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			onClickEdit();
		}
	}

	@Override
	public void onClickChangeSelectStatus(boolean isClickAll) {
		// Sets the select-all icon to checked or unchecked.
		if (isClickAll) {
			bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice);
		} else {
			bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice_no);
		}
	}

	@Override
	public void onClickChangeDeleteStatus(boolean isClickAll) {
		// Sets the delete icon to its active or normal image.
		if (isClickAll) {
			bottomfileSelectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
		} else {
			bottomfileSelectDeleteImg.setImageResource(R.drawable.device_list_select_delete_normal);
		}
	}

	/** 打开编辑状态，显示底部tab */
	private void openEditStatus() {
		// Mirrors closeEditStatus: it shows the bottom bar, hides the title and search bars, and
		// switches the adapter into edit mode.
		if (!fragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
			bottomEditRl.setVisibility(View.VISIBLE);
			rlTitleMenu.setVisibility(View.GONE);
			relativeRL.setVisibility(View.GONE);
			deleteSelectedImg.setImageResource(R.drawable.device_list_delete_select_cancel);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] hostIds) {
		// Stores the range and host ids so upDateList can repeat the search after a delete.
		// Clearing searchStr makes upDateList take the advanced branch.
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = hostIds;
		searchStr = "";
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).onClickSeniorSearch(startTime, endTime, hostIds);
		}
	}

	/**
	 * Stores the advanced search values without starting a search.
	 */
	public void setOnClickSearchTime(String startTime, String endTime, String[] hostIds) {
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = hostIds;
	}

	public void dissPopUpWindow() {
		dlgSeniorSearch.dissPopupWindow();
	}

	/**
	 * Callbacks that the owning controller implements; each search and refresh request leaves this
	 * view through them.
	 */
	public interface MfrmFileManageViewDelegate {
		/**
		 * 普通搜索
		 * @param str
		 */
		void onChanageSearchFiles(String str);

		/**
		 * 高级搜索
		 */
		void onClickAdvSearch(List<Host> listHost);

		/**
		 * 高级搜索
		 * @param startTime
		 * @param endTime
		 * @param hostIds
		 */
		void onClickSeniorSearch(String startTime, String endTime, String[] hostIds);

		/**
		 * 点击查看图片
		 * @param position
		 */
		void onClickShowPic(int position,int pagePosition);

		/**
		 * 设置高级搜索状态
		 * @param isSeniorSearch
		 */
		void setSeniorSearchStatus(boolean isSeniorSearch);

		/**
		 * 更新数据
		 */
		void update(ArrayList<RecodeFile> recodeFiles);

		/**
		 * Receives the picture and video lists after every split in updateListData and upDateList.
		 */
		void updateDate(ArrayList<RecodeFile> picfiles, ArrayList<RecodeFile> videoList);
	}

	@Override
	public void onPageSelected(int position) {
		// Stores the new page, schedules the delayed search reset and reports advanced search as
		// off to the delegate. The isADVSearch field itself is not changed here.
		selectPagePosition = position;
		setInputInfo();
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate) delegate).setSeniorSearchStatus(false);
		}

	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * Nothing is loaded here; data arrives through showData, initHostData and updateListData.
	 */
	@Override
	public void initData(Object... datas) {

	}
}
