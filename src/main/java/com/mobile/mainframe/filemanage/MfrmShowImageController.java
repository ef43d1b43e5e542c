/*
 * Shows one record of the shared MainActivity.list, chosen by the "index" extra. The record's name
 * is the title, with its picture or a default image below; for any type but 1, a time shaft is
 * placed at the record's start. Delete removes the record through BusinessController, then its
 * files on the phone and its list entry. It returns RESULT_OK so the caller can refresh.
 */
package com.mobile.mainframe.filemanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 查看文件: shows one saved file of MainActivity.list (its "index"): a snapshot as a picture, a
 * recording as its preview on the local time shaft. The file can be deleted here.
 */
public class MfrmShowImageController extends BaseController implements View.OnClickListener,
		LocalPlayTimeShaftView.LocalPlayTimeShaftViewDelegate {

	private int index;
	/**
	 * The record on show, set by showFile; delete does nothing while this is null.
	 */
	private RecodeFile file;
	private TextView titleTxt;
	private ImageView imageView;
	private LocalPlayTimeShaftView timeShaftView;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing bundle leaves index at 0, the first record.
			index = bundle.getInt("index");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filemanage_show_image);
		titleTxt = (TextView) findViewById(R.id.txt_show_image_title);
		imageView = (ImageView) findViewById(R.id.img_show_image);
		timeShaftView = (LocalPlayTimeShaftView) findViewById(R.id.local_play_timeshaft);
		timeShaftView.setDelegate(this);
		findViewById(R.id.img_show_image_back).setOnClickListener(this);
		findViewById(R.id.img_show_image_delete).setOnClickListener(this);
		// With no list, or an index outside it, the screen closes at once instead of throwing.
		if (MainActivity.list == null || index < 0 || index >= MainActivity.list.size()) {
			L.e("no file at " + index);
			finish();
			return;
		}
		showFile(MainActivity.list.get(index));
	}

	private void showFile(RecodeFile recodeFile) {
		file = recodeFile;
		titleTxt.setText(file.getStrFileName());
		String picture = file.getStrImage();
		// A missing or unreadable image file gives a null bitmap, and the default picture is
		// shown.
		Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.mipmap.img_channel_default);
		}
		// 1 图片, otherwise a recording, laid on the time shaft from its start
		if (file.getiFileType() == 1) {
			timeShaftView.setVisibility(View.GONE);
			return;
		}
		timeShaftView.setVisibility(View.VISIBLE);
		Calendar start = CommonUtil.calendarFromString(file.getStrStartTime());
		if (start == null) {
			// An unparsable start time falls back to the current time.
			start = Calendar.getInstance();
		}
		HardPlayFile playFile = new HardPlayFile();
		String startStr = CommonUtil.CalendarToString(start);
		// The string is cut by position: the first ten characters are the date and everything from
		// the twelfth on is the time. Start and stop are set the same, so the shaft marks a single
		// instant.
		playFile.setM_strStartDate(startStr.substring(0, 10));
		playFile.setM_strStartTime(startStr.substring(11));
		playFile.setM_strStopDate(startStr.substring(0, 10));
		playFile.setM_strStopTime(startStr.substring(11));
		List<HardPlayFile> files = new ArrayList<HardPlayFile>();
		files.add(playFile);
		timeShaftView.refreshTimeShaft(files, start);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_show_image_back) {
			finish();
		} else if (id == R.id.img_show_image_delete) {
			deleteFile();
		}
	}

	/** 删除文件: the record and the file on the phone */
	private void deleteFile() {
		if (file == null) {
			return;
		}
		// A non-zero result leaves the files and the list untouched; the id must be numeric text.
		if (BusinessController.getInstance().deleteRecordFile(Integer.parseInt(file.getStrId())) != 0) {
			T.showShort(this, R.string.filemanage_delete_failed);
			return;
		}
		if (file.getStrSavePath() != null) {
			FileUtils.deleteFiles(file.getStrSavePath());
		}
		// When the picture path is the same as the saved file, that file was already deleted just
		// above and is not deleted again.
		if (file.getStrImage() != null && !file.getStrImage().equals(file.getStrSavePath())) {
			FileUtils.deleteFiles(file.getStrImage());
		}
		// This is the same object that showFile took from the list, so it is removed from the
		// caller's list as well.
		MainActivity.list.remove(file);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onMoveTimeShaftChange(Calendar calendar) {

	}

	@Override
	public void onMoveTimeShaftChangeUp(Calendar calendar) {

	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

	}
}
