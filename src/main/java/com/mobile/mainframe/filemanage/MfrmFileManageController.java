/*
 * Fragment controller for the file-manager screen, which shows a picture tab and a video tab and
 * runs keyword and time-range searches. onCreateViewFunc builds the two tabs and then schedules a
 * one-shot timer task. That task fetches hosts and recorded files from BusinessController on a
 * background thread and posts initData and initHostData to the UI thread. Keyword search filters
 * either the last senior-search result or a freshly fetched full list, depending on
 * isFromSeniorSearch. Senior search queries by time range, then keeps only the files whose host
 * caption was selected. The advanced-search screen is started for a result, and its returned
 * values are fed back into the same senior-search path.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmFileManageController extends BaseFragmentController implements
		MfrmFileManageView.MfrmFileManageViewDelegate{
	
	private MfrmFileManageView fileManageView;
	private ArrayList<RecodeFile> recodeFiles;
	private ArrayList<RecodeFile> videos;
	private ArrayList<RecodeFile> files;
	private List<Host> listHost;

	private List<ShareType> shareTypes;
	private List<TabFileManagerFragment> mFragments;

	private Timer timer;
	/**
	 * Request codes that onActivityResult uses to tell the image viewer's return apart from the
	 * advanced-search return.
	 */
	private final int PIC=0x1;
	private final int INTENT_TO_SEARCH = 2;
	/**
	 * Set true after a senior search gets past the empty-result checks, and changed by the view
	 * through setSeniorSearchStatus; it picks the source list for keyword search.
	 */
	private boolean isFromSeniorSearch;
	/**
	 * Last senior-search result after host filtering, which keyword search narrows while
	 * isFromSeniorSearch is true.
	 */
	private ArrayList<RecodeFile> chanageSearchFiles;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filemanage_controller, null);
		fileManageView = (MfrmFileManageView) view
				.findViewById(R.id.mainframe_filemanage_filemanageview);
		fileManageView.setDelegate(this);

		mFragments = new ArrayList<TabFileManagerFragment>();
		shareTypes = new ArrayList<ShareType>();
		
		for (int i = 0; i < 2; i++) {
			if(mFragments.size()==2)
			{
				break;
			}
			ShareType t = new ShareType();
			t.setOid(String.valueOf(i));
			t.setSelect(false);
			if (i == 0) {
				t.setName(getResources().getString(R.string.filemanage_picture));
			} else {
				t.setName(getResources().getString(R.string.filemanage_video));
			}
			shareTypes.add(t);

			TabFileManagerFragment f = TabFileManagerFragment
					.newInstance(shareTypes.get(i).getOid(), recodeFiles);
			mFragments.add(f);
		}
		fileManageView.showData(mFragments, shareTypes);

		// Cancelling any earlier timer keeps a recreated view from leaving an older load task
		// scheduled.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's background thread, so the BusinessController fetches stay
				// off the UI thread.
				listHost = BusinessController.getInstance().getAllHosts();
				final ArrayList<RecodeFile> loadedFiles = BusinessController.getInstance()
						.getAllRecordFiles();

				// The fragment may be detached by the time the load finishes, and the results are
				// then dropped.
				if (getActivity() == null) {
					L.e("getActivity() == null");
					return;
				}
				// View updates must run on the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initData(loadedFiles);
						fileManageView.initHostData(listHost);
					}
				});
			}
		};
		// A delay of zero with no period runs the load once, straight away.
		timer.schedule(task, 0);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Splits files by type: type 1 goes to the picture list and every other type goes to videos,
	 * so types 1, 2, 1 give two pictures and one video. Null input is ignored, and nothing changes
	 * while the view is absent.
	 */
	private void initData(ArrayList<RecodeFile> recodeFiles) {
		if (recodeFiles == null) {
			return;
		}
		if (fileManageView != null) {

			fileManageView.reloadData(recodeFiles);
			files = new ArrayList<RecodeFile>();
			videos = new ArrayList<RecodeFile>();
			this.recodeFiles = recodeFiles;
			for (RecodeFile file : recodeFiles) {
				if (file.getiFileType() == 1) {
					files.add(file);
				} else {
					videos.add(file);
				}
			}
			fileManageView.initFileAdapter(files);
			fileManageView.initVideoAdapter(videos);
		}
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onSliding() {
		super.onSliding();
		//解决左右滑动遗留的软键盘
		if(fileManageView != null)
		{
			fileManageView.closeSoftKeyBoard();
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart ("文件管理");
        //统计时长
        MobclickAgent.onResume(context);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd ("文件管理");
        //统计时长
        MobclickAgent.onPause(context);
    }

	@Override
	public void onClickShowPic(int position,int index) {
		// Index 0 is the picture tab; the chosen list is handed to the viewer through the static
		// MainActivity.list, and the viewer opens at the given position.
		if(index==0)//图片
		{
			MainActivity.list =files;
		}else{
			MainActivity.list=videos;
		}
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("index", position);
		b.putInt("tag", 1);
        intent.putExtras(b);
        intent.setClass(context, MfrmShowImageController.class);
        startActivityForResult(intent, PIC);
		
	}

	/**
	 * Matches by case-insensitive substring of the file name; an empty key matches every file
	 * because every string contains the empty string.
	 */
	@Override
	public void onChanageSearchFiles(String info) {
		MobclickAgent.onEvent(context, "android_search_btn_click", ViewMap.view(MfrmFileManageController.class));
		ArrayList<RecodeFile> chanageRecords = fileManageView.getRecodesFiles();
		ArrayList<RecodeFile> arrayList = new ArrayList<>();
		if (chanageRecords == null) {
			L.e("recodeFiles == null");
			return;
		}
		String key = info.toLowerCase();
		// In senior mode the search stays inside the last senior result; otherwise the full list
		// is fetched again and loaded into the view before filtering.
		if (isFromSeniorSearch) {
			if ("".equals(key)) {
				fileManageView.updateListData(chanageSearchFiles);
			}
			for (RecodeFile file : chanageSearchFiles) {
				if (file.getStrFileName().toLowerCase().contains(key)) {
					arrayList.add(file);
				}
			}
		}else {
			ArrayList<RecodeFile> allRecordFiles = BusinessController.getInstance()
					.getAllRecordFiles();
			fileManageView.reloadData(allRecordFiles);
			for (RecodeFile file : allRecordFiles) {
				if (file.getStrFileName().toLowerCase().contains(key)) {
					arrayList.add(file);
				}
			}
		}


		// The filtered list is both loaded and displayed, so the view's stored records become the
		// narrowed set.
		fileManageView.reloadData(arrayList);
		fileManageView.updateListData(arrayList);
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] deviceInfo) {
		MobclickAgent.onEvent(context, "android_search_custom_click", ViewMap.view(MfrmFileManageController.class));
		fileManageView.closeSoftKeyBoard();
		fileManageView.setOnClickSearchTime(startTime,endTime,deviceInfo);
		fileManageView.setADVSearch(true);
		if (isStartLaterThanEnd(startTime,endTime)) {
			//比较
			T.showShort(context, getResources().getString(R.string.filemanage_time_error));
			return;
		}
		if (deviceInfo == null || deviceInfo.length == 0) {
			T.showShort(context, getResources().getString(R.string.filemanage_select_device_please));
			return;
		}

		// The query is not limited by device; device filtering happens below by comparing host
		// captions.
		String[] searchInfo = {"_"};
        recodeFiles = BusinessController.getInstance().
                getSeniorSearch(startTime, endTime, searchInfo);
			fileManageView.dissPopUpWindow();
			fileManageView.setCannelUpSearch(true);
			if (recodeFiles == null) {
                L.e("recodeFiles == null");
                return;
            }
			if (recodeFiles.size() == 0) {
				T.showShort(context, getResources().getString(R.string.device_file_manage_no_data));
				fileManageView.updateListData(recodeFiles);
				return;
			}
			fileManageView.reloadData(recodeFiles);
			ArrayList<RecodeFile> aList = new ArrayList<RecodeFile>();
			// Each file is mapped to its host through the channel id; files with no known host are
			// dropped, and the break adds a file only once even if several captions match.
			for (RecodeFile file : recodeFiles) {
				Host host = LogonController.getInstance().getHostByChannelId(file.getStrChannelId());
				if (host == null) {
					continue;
				}
				for (String s : deviceInfo) {
					if (host.getStrCaption().equals(s)) {
						aList.add(file);
						break;
					}
				}
			}
			recodeFiles = aList;
			this.chanageSearchFiles = recodeFiles;
			fileManageView.updateListData(recodeFiles);
			// This is reached only when the query returned at least one file, so a null or empty
			// result leaves the previous mode unchanged.
			isFromSeniorSearch = true;

	}

	@Override
	public void onClickAdvSearch(List<Host> listHost) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The host list travels under the key listHost, and the result comes back under
		// INTENT_TO_SEARCH.
		b.putSerializable("listHost", (Serializable)listHost);
		intent.putExtras(b);
		intent.setClass(context, MfrmAdvSearchController.class);
		startActivityForResult(intent, INTENT_TO_SEARCH);
	}

	@Override
	public void updateDate(ArrayList<RecodeFile> files,
			ArrayList<RecodeFile> videos) {
		this.files = files;
		this.videos = videos;
	}

	@Override
	public void setSeniorSearchStatus(boolean status){
		this.isFromSeniorSearch = status;

	}

	@Override
	public void update(ArrayList<RecodeFile> alarms){

	}
	/**
	 * <判断开始时间是否晚于结束时间>
	 * 
	 */
	private boolean isStartLaterThanEnd(String startTime,String endTime)
	{
		// The pattern matches the strings built by the search view, a date followed by HH:mm:ss.
		// Only a strictly later start returns true, so equal times pass. Any unparsable input also
		// returns false, which lets the search go ahead.
		SimpleDateFormat formateDate = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
		try {
			Date sDate = formateDate.parse(startTime);//开始时间
			Date eDate = formateDate.parse(endTime);//结束时间
			if(sDate.getTime() > eDate.getTime()){
				return true;
			}
	
			return false;
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return false;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PIC) {
			if(fileManageView != null)
			{
				fileManageView.upDateList();
			}
		}

		// Result code 2 carries startTime, endTime and hostInfo, which are replayed through
		// onClickSeniorSearch so both search paths share the same checks.
		if (requestCode == INTENT_TO_SEARCH && resultCode == 2) {
			Bundle b = data.getExtras();
			String startTime = b.getString("startTime");
			String endTime = b.getString("endTime");
			String[] hostInfo = (String[]) b.getSerializable("hostInfo");
			onClickSeniorSearch(startTime, endTime, hostInfo);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps a pending load from running after the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
