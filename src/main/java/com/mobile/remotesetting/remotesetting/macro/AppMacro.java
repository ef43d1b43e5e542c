/*
 * Holds app-wide constants and a few mutable globals: server base URLs, REST path suffixes, local
 * storage paths, and small integer codes for device states, decoders, audio formats, sharing
 * targets, verification modes and logon-thread operations. The REST constants hold only the path,
 * starting with a slash, with no scheme or host. Fields such as WEB_SERVICE_URL, WEN_HTTPD_URL,
 * tokenId, COUNTRY_AREA_VERSION, FIRST_FLAG and the MAINACTIVY_MESSAGE_* codes are static but not
 * final, so any code can reassign them and every reader sees the change. Codes from different
 * groups reuse the same numbers, so compare a value only against its own group.
 */
package com.mobile.remotesetting.remotesetting.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

/**
 * AppMacro : the macro of app
 * 
 */
public class AppMacro {

	/** oem data */

	public static String WEB_SERVICE_URL = "http://10.30.50.201:7000";
	/**
	 * DATABASE_PATH_1 repeats this package name as its own literal instead of using this constant,
	 * so changing one does not change the other.
	 */
	public static final String DRANONIX_APP_PAK = "com.mobile.EasyLive";
	public static final String DRANONIX_APP_CAPTION = "Easy Cloud";
	/** package type */
	public static final int PACKAGE_TYPE_NULL = 0; // null
	public static final int PACKAGE_TYPE_BOX = 1; // box

	/** local storage paths */
	public static final String DATABASE_PATH = Environment
			.getDataDirectory().getAbsolutePath()
			+ "/data/com.mobile.remotesetting/";
	/**
	 * DATABASE_PATH already ends with a slash, so suffixes appended to it have no leading slash;
	 * with getDataDirectory() returning "/data" this resolves to
	 * "/data/data/com.mobile.remotesetting/RecordFile/".
	 */
	public static final String RECORDFILE_PATH = DATABASE_PATH + "RecordFile/";
	/**
	 * Points into the data directory of the package named by DRANONIX_APP_PAK, not this app's own.
	 * Since getDataDirectory() is "/data", this gives "/data/data/com.mobile.EasyLive/".
	 */
	public static final String DATABASE_PATH_1 = Environment
			.getDataDirectory().getAbsolutePath() + "/data/com.mobile.EasyLive/";
	/**
	 * Lives under this app's own DATABASE_PATH, not under DATABASE_PATH_1.
	 */
	public static final String CLOUD_CA_PATH = DATABASE_PATH + "ca-bundle.crt";
	/**
	 * Holds only a file name; no directory is joined to it here.
	 */
	public static final String DATABASE_FILENAME = "easycloud.db";

	// wen server
	public static String WEN_HTTPD_URL = "http://p2p.example:7090";

	/** login : identify code */
	public static final int GET_IDENTIFY_LANGUAGE_TYPE = 0; // Chinese
	public static final int GET_IDENTIFY_SOFT_TYPE = 9; // easycloud
	public static final String GET_IDENTIFY_LANGUAGE = "中国";
	public static final String GET_OEM_IDENTIFY_LANGUAGE = "英语";

	
	/** oem : get user information */
	public static final int USER_REGISTE_PHONE = 0;
	/**
	 * Registration kind: 0 for phone, 1 for email.
	 */
	public static final int USER_REGISTE_EMAIL = 1;

	public static final String COLLECT_LOG_FILE_NAME = "easylive.log";

	/** sessionId */
	public static String tokenId = "";

	/** ResponCode */
	public static final int RESPONCESUCCESS = 200;

	/**
	 * Connection states run 0 to 3 with no gaps.
	 */
	public static final int DEVICE_IS_CONNECT = 0;
	public static final int DEVICE_IS_ONLINE = 1;
	public static final int DEVICE_IS_OFFLINE = 2;
	public static final int DEVICE_IS_BUSY = 3;

	/**
	 * Path suffix only; it must be joined to a base URL such as WEB_SERVICE_URL before use.
	 */
	public static final String GET_LOGIN_AUTH_URL = "/wsp2p/rest/user/checkCanLogin";
	public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";

	// get login devce
	public static final String GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";
	// delete login device
	public static final String DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";

	/** public data */
	public static final String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";

	public static final String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";

	public static final String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";

	public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";

	public static final String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";

	/** alarm push */
	public static final String ALARM_REGISTER_PUSH_URL = "/wsp2p/rest/alarm/registerPush";
	public static final String GET_ALARM_PUSH_LIST_URL = "/wsp2p/rest/alarm/registerPushList";

	/** share channel */
	public static final String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";
	public static final String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";
	public static final String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";

	/** help about */
	public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

	/** device id */
	@SuppressLint("NewApi")
	public static final String APP_DEVICE_ID = Build.SERIAL;

	/** country area number */
	public static final int LANGUAGE_CH = 0;
	public static final int LANGUAGE_EN = 1;
	/**
	 * Not final and starts at 0, so it holds whatever value was last assigned at run time.
	 */
	public static int COUNTRY_AREA_VERSION = 0;

	public static int FIRST_FLAG = 0;

	/** back main about */
	// back to main
	public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
	/**
	 * Has no initializer, so it starts at the int default 0, while its siblings run from 1 to 6.
	 */
	public static int MAINACTIVY_MESSAGE_VERSION_YES;
	public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
	public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
	public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
	public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
	public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;

	/** decoder type */
	public static final int HARD_DECODER = 0;
	public static final int SOFT_DECODER = 1;

	/** file format */
	public static final String FILE_FORMAT_IMAGE = "image/*";
	public static final String FILE_FORMAT_VIDEO = "video/*";
	/** play occur event */
	public static final int CLIENT_EVENT_FILE_PLAY_END = 28;

	/** server maintain : 0:'not maintain' 1:'maintain' 2:'wait for upgrade' */
	public static final int SERVER_INFO_MAINTAIN = 1;
	/**
	 * Status value 0, meaning not in maintenance, has no constant of its own.
	 */
	public static final int SERVER_INFO_UPGRADE = 2;

	/** service server */
	public static final String WEB_SERVICE_URL_P2P = "http://p2p.example:7000";
	

	/** audio recording type */
	public static final int AUDIO_RECORDING_DEVICE = 0;
	public static final int AUDIO_RECORDING_USER = 1;
	/**
	 * Recording types skip 2 and 3. MANAGE_ADD_RECORDING and AUDIO_RECORD_TYPE_NULL are both 0, so
	 * a bare 0 cannot tell these groups apart.
	 */
	public static final int AUDIO_RECORDING_MODIFY = 4;
	public static final int MANAGE_ADD_RECORDING = 0;
	public static final int AUDIO_RECORD_TYPE_NULL = 0;
	public static final int AUDIO_RECORD_TYPE_AMR = 1;
	public static final int AUDIO_RECORD_TYPE_AAC = 2;
	public static final int AUDIO_RECORD_TYPE_G711 = 3;

	/** xiaomi */
	public static final String XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
	public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";

	/** push report type */
	public static final int PUSH_REGISTER = 1;
	public static final int PUSH_UNREGISTER = 2;

	/** share constant */
	public static final int SHARE_WECHAT = 0;
	public static final int SHARE_WECHAT_FRIEND = 1;
	public static final int SHARE_WECHAT_QQ = 2;
	public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";

	/** smart camera */
	public static final int SMART_DEV_SEARCH_COMMON = 0;
	public static final int SMART_DEV_SEARCH_QRCODE = 1;

	/** share constant */
	public static final String PACKAGE_WETCHAT = "com.tencent.mm";
	public static final String PACKAGE_QQ = "com.tencent.mobileqq";
	/**
	 * Fully qualified activity class names inside PACKAGE_WETCHAT and PACKAGE_QQ.
	 */
	public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
	/**
	 * Phone modes number register 0, find password 1, sync 2 and check 3.
	 */
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;

	/**
	 * Email modes use a different order from the phone modes: register is 1 here but 0 there, and
	 * sync is 0 here but 2 there, so the two sets cannot be swapped.
	 */
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;
	
	/**
	 * Logon-thread operations run 0 to 4, and 0 means no operation.
	 */
	public static final int LOGON_THREAD_NO_OPT = 0;
	public static final int LOGON_THREAD_UPDATE_HOST = 1;
	public static final int LOGON_THREAD_LOGON_HOST = 2;
	public static final int LOGON_THREAD_LOGOFF_HOST = 3;
	public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4;
	
}
