/*
 * Reads a device's disk list through the SDK, shows it in RsMfrmSmartDiskView and formats a chosen
 * disk. onCreateFunc starts getTFCardInformation, whose asynchronous reply reaches MessageNotify;
 * there detailDiskInfo rebuilds diskInfos and each disk's formatstate decides whether getDiskTimer
 * keeps polling every five seconds. Formatting goes from onClickFormat's confirm dialog to
 * formatDisk. On DDNS connections the format result comes through MainNotifyFun codes 49 and 50
 * with a 30 second timeout timer; on other connections it comes through MessageNotify. The two
 * task handles (-1 when idle), diskInfos and curPosition are shared by all these paths.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RsMfrmSmartDiskController extends BaseController implements RsMfrmSmartDiskView.MfrmTfCardViewDelegate {
	/**
	 * Milliseconds; used as the polling period and as the one-shot delay before refreshing after a
	 * DDNS format succeeds.
	 */
	private static final int CHECK_DISK_STATUS_INTERVAL = 5 * 1000;
	private RsMfrmSmartDiskView mfrmSmartDiskView;
	private Host host = null;

	/**
	 * Handle of the pending disk-info request; MessageNotify compares incoming fds against it to
	 * route replies.
	 */
	private long getSmartDiskInfoFd = -1;
	/**
	 * Handle of the pending format request, compared in MessageNotify the same way as
	 * getSmartDiskInfoFd.
	 */
	private long formatDiskFd = -1;

	/**
	 * Contents are replaced by detailDiskInfo, and format paths change single entries in place
	 * before reloading the view.
	 */
	private ArrayList<DiskInfo> diskInfos = new ArrayList<DiskInfo>();
	/**
	 * Index into diskInfos of the disk being formatted, read by diskFormatFailed and
	 * diskFormatSuccess.
	 */
	private int curPosition;

	// 定时刷新磁盘信息的定时器
	private Timer getDiskTimer;

	private TimerTask getDiskTimeTask;

	/**
	 * Makes only the first load show the progress bar; it is cleared inside the UI runnable, and
	 * only when the bar exists.
	 */
	private boolean isFirst;

	/**
	 * One-shot 30 second timeout for a DDNS format, cancelled when notify code 50 arrives.
	 */
	private Timer ddnsFormatDiskTimer;
	private TimerTask ddnsFormatDiskTimerTask;

	/**
	 * One-shot refresh scheduled after a DDNS format reports success.
	 */
	private Timer ddnsGetFormatDiskStatusTimer;
	private TimerTask ddnsGetFormatDiskStatusTimerTask;

	@Override
	protected void getBundleData() {
		// With no extras, host stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_tf_format_controller);
		// Registers for the main notifications that MainNotifyFun handles (codes 49 and 50).
		BusinessController.getInstance().setMainNotifyListener(this);
		mfrmSmartDiskView = (RsMfrmSmartDiskView) findViewById(R.id.rs_tf_card_format);
		// The adapter gets 0 for a SmartCamera host and 1 for any other type; this must be set
		// before the first reloadListData, which creates the adapter.
		mfrmSmartDiskView
				.setFromType((host.getiDevTypeId() == DevType.SmartCamera
						.getValue()) ? 0 : 1);
		mfrmSmartDiskView.setDelegate(this);
		isFirst = true;
		getTFCardInformation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("存储卡");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("存储卡");
		MobclickAgent.onPause(this);
	}

	/**
	 * Called from onCreateFunc, from the poll timer thread and, through runOnUiThread, from the
	 * DDNS status timer, so all UI work here is posted to the UI thread. The result arrives later
	 * in MessageNotify.
	 */
	private void getTFCardInformation() {

		// 调用sdk去获取数据
		int fd = ((ARouterInterface) ARouter.getInstance()
				.build("/app/ARouterInterfaceManager")
				.navigation()).getLogonFdByConnType(host.getStrId(),
				host.getiConnType());
		// -1 from the router-provided interface means no logon handle for this host, so nothing is
		// requested.
		if (fd == -1) {
			RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
				public void run() {
					T.showShort(getApplicationContext(), getResources()
							.getText(R.string.cannot_set));
				}
			});
			return;
		}
		if (isFirst) {
			RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
				public void run() {
					if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
						mfrmSmartDiskView.rsCircleProgressBarView
								.showProgressBar();
						isFirst = false;
					}
				}
			});
		}

		// Stops the previous request so only one is outstanding and MessageNotify matches only the
		// newest handle.
		if (getSmartDiskInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
			getSmartDiskInfoFd = -1;
		}

		DiskConfig diskConfig = new DiskConfig();
		getSmartDiskInfoFd = BusinessController.getInstance().sdkGetConfigEx(
				fd, 0, 58, diskConfig, messageCallBack);
		if (getSmartDiskInfoFd == -1) {
			RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
				public void run() {
					if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
						mfrmSmartDiskView.rsCircleProgressBarView
								.hideProgressBar();
					}
					T.showShort(getApplicationContext(),
							R.string.get_disk_config_failed);
				}
			});
			return;
		}
		long waitRet = BusinessController.getInstance().startTask(
				getSmartDiskInfoFd);

		// A nonzero return from startTask is a failure; the handle is still kept.
		if (waitRet != 0) {
			RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
				public void run() {
					if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
						mfrmSmartDiskView.rsCircleProgressBarView
								.hideProgressBar();
					}
					T.showShort(getApplicationContext(),
							R.string.get_disk_config_failed);
				}
			});
			L.e("!startTask");
		}

	}

	// 初始化定时刷新磁盘信息的定时器
	private void initTimer() {
		cancelTimer();
		getDiskTimer = new Timer();
		getDiskTimeTask = new TimerTask() {
			@Override
			public void run() {
				getTFCardInformation();
			}
		};
		getDiskTimer.schedule(getDiskTimeTask, 1000, CHECK_DISK_STATUS_INTERVAL);
	}

	// 取消刷新磁盘信息的定时器
	private void cancelTimer() {
		if (getDiskTimer != null) {
			getDiskTimer.cancel();
			getDiskTimer = null;
			getDiskTimeTask = null;
		}
	}

	private void cancelDDNSTimer() {
		if (ddnsFormatDiskTimer != null) {
			ddnsFormatDiskTimer.cancel();
			ddnsFormatDiskTimer = null;
			ddnsFormatDiskTimerTask = null;
		}
	}

	private void cancelDDNSGetStatusTimer() {
		if (ddnsGetFormatDiskStatusTimer != null) {
			ddnsGetFormatDiskStatusTimer.cancel();
			ddnsGetFormatDiskStatusTimer = null;
			ddnsGetFormatDiskStatusTimerTask = null;
		}
	}

	/**
	 * Schedules one refresh 5 s after a DDNS format succeeds.
	 */
	private void startDDNSGetStatusTimer() {
		cancelDDNSGetStatusTimer();
		ddnsGetFormatDiskStatusTimer = new Timer();
		ddnsGetFormatDiskStatusTimerTask = new TimerTask() {
			public void run() {
				RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
					public void run() {
						getTFCardInformation();
					}
				});
			}
		};
		ddnsGetFormatDiskStatusTimer.schedule(ddnsGetFormatDiskStatusTimerTask,
				CHECK_DISK_STATUS_INTERVAL);
	}

	/**
	 * 格式化相关
	 */

	private void formatDisk(DiskInfo diskInfo, int position) {
		curPosition = position;
		int fd = ((ARouterInterface) ARouter.getInstance()
				.build("/app/ARouterInterfaceManager")
				.navigation()).getLogonFdByConnType(host.getStrId(),
				host.getiConnType());
		if (fd == -1) {

			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			return;
		}
		T.showShort(this, R.string.format_disk_start);
		diskInfo.setFormatstate(4);
		// position must be a valid index into diskInfos.
		diskInfos.set(position, diskInfo);
		mfrmSmartDiskView.reloadListData(diskInfos);

		if (formatDiskFd != -1) {
			BusinessController.getInstance().stopTaskEx(formatDiskFd);
			formatDiskFd = -1;
		}

		FormatDiskConfig config = new FormatDiskConfig();
		config.setDiskno(diskInfo.getDisk_id());
		config.setDiskType(diskInfo.getDisk_type());
		formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0,
				57, config, messageCallBack);
		if (formatDiskFd == -1) {
			diskFormatFailed();
			return;
		}
		long waitRet = BusinessController.getInstance().startTask(formatDiskFd);

		if (waitRet != 0) {
			diskFormatFailed();
			L.e("!startTask");
			return;
		}
		// On DDNS, polling stops while formatting, and diskFormatFailed runs on the UI thread
		// after 30000 ms unless code 50 cancels the timer first.
		if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
			cancelDDNSTimer();
			cancelTimer();
			ddnsFormatDiskTimer = new Timer();
			ddnsFormatDiskTimerTask = new TimerTask() {
				public void run() {
					RsMfrmSmartDiskController.this
							.runOnUiThread(new Runnable() {
								public void run() {
									diskFormatFailed();
								}
							});
				}
			};
			ddnsFormatDiskTimer.schedule(ddnsFormatDiskTimerTask, 30000);
		}
	}

	/**
	 * Shared by every failure path; it resets the entry at curPosition to 0 and shows a toast.
	 */
	private void diskFormatFailed() {
		diskInfos.get(curPosition).setFormatstate(0);
		mfrmSmartDiskView.reloadListData(diskInfos);
		T.showShort(this, R.string.format_disk_failed);
	}

	private void diskFormatSuccess() {
		diskInfos.get(curPosition).setFormatstate(1);
		mfrmSmartDiskView.reloadListData(diskInfos);
	}

	@Override
	public void MainNotifyFun(int nSvrType, int nNotifyCode, String jsonResult,
			int lParam, Object userData) {
		// Neither case checks the connection type, so any code 49 or 50 changes the entry at
		// curPosition.
		switch (nNotifyCode) {
		case 49:
			if (jsonResult != null && !"".equals(jsonResult)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.getInt("ret");
						// For code 49, only a negative ret fails; a missing ret or ret >= 0 leaves
						// the format pending.
						if (ret < 0) {
							diskFormatFailed();
						}
					}
				} catch (JSONException e) {
					diskFormatFailed();
					e.printStackTrace();
				}
			} else {
				diskFormatFailed();
			}
			break;
		case 50:
			// Any code 50 ends the 30 s timeout, whatever its content.
			cancelDDNSTimer();
			if (jsonResult != null && !"".equals(jsonResult)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.getInt("ret");
						if (ret >= 0) {
							int prgress = jsonObject.optInt("progress");
							// Success needs ret >= 0 and progress exactly 101; for example,
							// {"ret":0,"progress":100} counts as failure.
							if (prgress == 101) {
								diskFormatSuccess();
								startDDNSGetStatusTimer();
							} else {
								diskFormatFailed();
							}
						} else {
							diskFormatFailed();
						}
					} else {
						diskFormatFailed();
					}
				} catch (JSONException e) {
					diskFormatFailed();
					e.printStackTrace();
				}
			} else {
				diskFormatFailed();
			}

			break;
		default:
			break;
		}
	}

	// *********************************SDK回调事件解析****************************************//
	@Override
	public void MessageNotify(final long fd, String msg, int arg1, int arg2) {
		// Replies are routed by handle; a fd that matches neither field is ignored.
		if (fd == getSmartDiskInfoFd) {
			if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
				mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
			}
			if (msg == null || "".equals(msg)) {
				cancelTimer();
				T.showShort(getApplication(), R.string.get_disk_config_failed);
				return;
			}
			detailDiskInfo(msg);
			// Each disk can start or stop polling, so the last decisive disk wins. For states [0,
			// 4], disk 0 cancels the timer and disk 4 restarts it; for [4, 0] polling ends
			// stopped. If detailDiskInfo failed, this walks the list left over from before.
			for (int i = 0; i < diskInfos.size(); i++) {
				DiskInfo diskInfo = diskInfos.get(i);

				if (diskInfo.getFormatstate() == 3
						|| diskInfo.getFormatstate() == 0
						|| diskInfo.getFormatstate() == -1) {
					if (getDiskTimer != null
							&& diskInfo.getFormatstate() == -1) {
						T.showShort(this, R.string.format_disk_failed);
					}

					cancelTimer();
					cancelDDNSGetStatusTimer();
				} else {
					// For non-SmartCamera hosts, state 1 or 2 stops polling and shows the dialog
					// that closes the screen; return skips the remaining disks.
					if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
						if (diskInfo.getFormatstate() == 1
								|| diskInfo.getFormatstate() == 2) {
							cancelTimer();
							showDiakSureDialog();
							return;
						}

					}
					if (getDiskTimer == null) {
						initTimer();
					}

				}
			}
		} else if (fd == formatDiskFd) {
			// DDNS format results are handled by MainNotifyFun instead.
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
				return;
			}
			if (msg == null || "".equals(msg)) {
				cancelTimer();
				T.showShort(this, R.string.format_disk_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(msg);
				// ret 0 only means the command was accepted; polling then watches formatstate
				// until the branch above stops it.
				if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
					if (getDiskTimer == null) {
						initTimer();
					}

				} else {
					diskInfos.get(curPosition).setFormatstate(0);
					cancelTimer();
					mfrmSmartDiskView.reloadListData(diskInfos);
					// The SDK's last error code is appended in parentheses after the failure text.
					int errorCode = BusinessController.getInstance()
							.getLastErrorCode();
					T.showShort(
							this,
							getResources().getString(
									R.string.format_disk_failed)
									+ "("
									+ errorCode + ")");
				}
			} catch (JSONException e) {
				if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
					mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
				}
				cancelTimer();
				T.showShort(this, R.string.format_disk_failed);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog has only a confirm button, and closing it finishes the activity.
	 */
	private void showDiakSureDialog() {
		final CommomDialog diakSureDialog = new CommomDialog(this, R.style.dialog);
		diakSureDialog.show();
		diakSureDialog.setTitle(getResources().getString(
				R.string.disk_format_success_record_reset));
		diakSureDialog.setNegativeButtonShow(false);
		diakSureDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				finish();
			}
		});
	}

	/**
	 * Expects {"ret":0,"content":{"diskcnt":n,"disk_info":[...]}}. Rows come from the array
	 * length, not from diskcnt. diskcnt 0 only shows the no-disk view and leaves diskInfos
	 * unchanged.
	 */
	private void detailDiskInfo(String msg) {
		try {
			JSONObject jsonobject = new JSONObject(msg);
			if (jsonobject.has("ret") && jsonobject.getInt("ret") == 0) {
				JSONObject jsonContenetObject = jsonobject
						.getJSONObject("content");
				if (jsonContenetObject == null) {
					cancelTimer();
					T.showShort(getApplication(),
							R.string.get_disk_config_failed);
					return;
				}

				DiskConfig diskConfig = new DiskConfig();
				diskConfig.setDiskcnt(jsonContenetObject.getInt("diskcnt"));

				if (jsonContenetObject.getInt("diskcnt") > 0) {
					JSONArray diskInfoArr = jsonContenetObject
							.optJSONArray("disk_info");
					DiskInfo diskInfo;
					// Cleared before parsing, so a JSONException partway through leaves only the
					// rows parsed so far.
					diskInfos.clear();
					for (int i = 0; i < diskInfoArr.length(); i++) {
						diskInfo = new DiskInfo();
						diskInfo.setDisk_id(diskInfoArr.getJSONObject(i)
								.getInt("disk_id"));
						// disk_type is optional (optInt gives 0); every other field is required
						// and a missing one throws, which stops polling.
						diskInfo.setDisk_type(diskInfoArr.getJSONObject(i)
								.optInt("disk_type"));
						diskInfo.setDiskfree(diskInfoArr.getJSONObject(i)
								.getInt("disk_free"));
						diskInfo.setDiskname(diskInfoArr.getJSONObject(i)
								.getString("diskname"));
						diskInfo.setDiskused(diskInfoArr.getJSONObject(i)
								.getInt("disk_used"));
						diskInfo.setDisksize(diskInfoArr.getJSONObject(i)
								.getInt("disk_size"));
						diskInfo.setSubareacnt(diskInfoArr.getJSONObject(i)
								.getInt("subareacnt"));
						diskInfo.setUseforbackup(diskInfoArr
								.getJSONObject(i).getInt("useforbackup"));
						diskInfo.setFormatstate(diskInfoArr
								.getJSONObject(i).getInt("formatstate"));
						diskInfo.setSleepstate(diskInfoArr.getJSONObject(i)
								.getInt("sleepstate"));
						diskInfos.add(diskInfo);
					}
					mfrmSmartDiskView.setNoDiskVIew(false);
					mfrmSmartDiskView.reloadListData(diskInfos);
				} else {
					mfrmSmartDiskView.setNoDiskVIew(true);
				}
			} else {
				cancelTimer();
				T.showShort(getApplication(),
						R.string.get_disk_config_failed);
			}
		} catch (JSONException e) {
			cancelTimer();
			T.showShort(getApplication(), R.string.get_disk_config_failed);
			e.printStackTrace();
		}
	}

	/**
	 * view回调事件
	 */
	@Override
	public void onClickBack() {
		if (host.getiCurConntype() == ConnType.DDNS.getValue()) {// DDNS可能在查询，也可能在格式化，并且这边没有循环查询，状态不准
			if (diskInfos == null || diskInfos.size() == 0) {

			} else {
				if (diskInfos.size() > 0) {
					if ((diskInfos.get(0).getFormatstate() != 3)
							&& (diskInfos.get(0).getFormatstate() != 0)
							&& (diskInfos.get(0).getFormatstate() != 2)) {
						T.showShort(RsMfrmSmartDiskController.this,
								R.string.has_disk_formatting);
						return;
					}

				}
			}
			this.finish();
			return;
		}
		if (getSmartDiskInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
			getSmartDiskInfoFd = -1;
		}

		if (formatDiskFd != -1) {
			BusinessController.getInstance().stopTaskEx(formatDiskFd);
			formatDiskFd = -1;
		}
		cancelTimer();
		this.finish();
	}

	@Override
	public void onClickFormat(final DiskInfo diskInfo, final int position) {
		MobclickAgent.onEvent(this, "android_remote_card_format",ViewMap.view(RsMfrmSmartDiskController.class));
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		dialog.show();
		if (diskInfo.getFormatstate() == 1) {
			dialog.setTitle(getResources().getString(
					R.string.format_again_disk_notice));
		} else if (diskInfo.getFormatstate() == 0) {
			dialog.setTitle(getResources().getString(
					R.string.format_again_disk_notice));
		} else {
			dialog.setTitle(getResources().getString(
					R.string.format_disk_notice));
		}
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				formatDisk(diskInfo, position);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键判断是否有磁盘正在格式化
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {// DDNS可能在查询，也可能在格式化，并且这边没有循环查询，状态不准
				if (diskInfos == null || diskInfos.size() == 0) {

				} else {
					if (diskInfos.size() > 0) {
						if ((diskInfos.get(0).getFormatstate() != 3)
								&& (diskInfos.get(0).getFormatstate() != 0)
								&& (diskInfos.get(0).getFormatstate() != 2)) {
							T.showShort(RsMfrmSmartDiskController.this,
									R.string.has_disk_formatting);
							return false;
						}

					}
				}
				this.finish();
				return true;
			}
			if (getSmartDiskInfoFd != -1) {
				BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
				getSmartDiskInfoFd = -1;
			}

			if (formatDiskFd != -1) {
				BusinessController.getInstance().stopTaskEx(formatDiskFd);
				formatDiskFd = -1;
			}
			cancelTimer();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (getSmartDiskInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
			getSmartDiskInfoFd = -1;
		}
		if (formatDiskFd != -1) {
			BusinessController.getInstance().stopTaskEx(formatDiskFd);
			formatDiskFd = -1;
		}
		cancelTimer();
		cancelDDNSTimer();
		cancelDDNSGetStatusTimer();
	}

}
