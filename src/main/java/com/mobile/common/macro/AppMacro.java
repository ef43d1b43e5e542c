/*
 * Holds the app's shared constants. The fields are set once, when the class loads, and none of
 * them needs an instance. A build flag, BuildConfig.app_version_type, picks between two values for
 * several of them: the value 7 takes the second branch of each conditional and every other value
 * takes the first. Storage folders hang off the application's external files directory, so the
 * class can only load after InitApplication.getInstance() returns an application whose
 * getExternalFilesDir(null) is non-null. A few fields are not final, such as WEB_SERVICE_URL,
 * WEN_HTTPD_URL, tokenId and COUNTRY_AREA_VERSION, so they act as process-wide state that any
 * class can overwrite.
 */
package com.mobile.common.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.init.InitApplication;

/**
 * Static fields initialize from top to bottom, so a field built from another field must stay below
 * the one it reads. Here that means the paths built from DRANONIX_APP_PAK, DATABASE_PATH and
 * APP_PATH.
 */
public class AppMacro {
    /* 小米推送AppID */
    public static final String XIAOMI_PUSH_APP_ID = (BuildConfig.app_version_type != 7) ? "YOUR_XIAOMI_PUSH_APP_ID_EASYLIVE" : "YOUR_XIAOMI_PUSH_APP_ID_EASYMOBILE";
    /* 小米推送AppKey */
    public static final String XIAOMI_PUSH_APP_KEY = (BuildConfig.app_version_type != 7) ? "YOUR_XIAOMI_PUSH_APP_KEY_EASYLIVE" : "YOUR_XIAOMI_PUSH_APP_KEY_EASYMOBILE";

    /* 收集日志的文件名字 */
    public static final String COLLECT_LOG_FILE_NAME = (BuildConfig.app_version_type != 7) ? "easylive.txt" : "easymobile.txt";

    /* 获取区域版本号的软件类型 */
    public static final int GET_IDENTIFY_SOFT_TYPE = (BuildConfig.app_version_type != 7) ? 9 : 11;

    /* Android应用包名 */
    public static final String DRANONIX_APP_PAK = (BuildConfig.app_version_type != 7) ? "com.mobile.EasyLive" : "com.dranonix.EasyMobile";
    /* Android OEM应用标题 名称 */
    public static final String DRANONIX_APP_CAPTION = "Easy Cloud";

    /* 用户登陆信息配置文件名 */
    public static final String DATABASE_FILENAME = "easycloud.db";
    /**
     * Joins the data directory with the DRANONIX_APP_PAK package folder and ends in a slash so file
     * names can be appended directly. If the data directory is "/data" and the package is
     * com.dranonix.EasyMobile, this gives "/data/data/com.dranonix.EasyMobile/".
     */
    public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/" + DRANONIX_APP_PAK + "/";
    /**
     * Sits inside the package data folder. For example, with a data directory of "/data" and the
     * first package branch, it gives "/data/data/com.mobile.EasyLive/ca-bundle.crt". It relies on
     * DATABASE_PATH already ending in a slash.
     */
    public static final String CLOUD_CA_PATH = DATABASE_PATH + "ca-bundle.crt";

    /* APP根目录 */
    public static final String APP_PATH = InitApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
    /* 录像文件的存放路径 */
    public static final String RECORDFILE_PATH = APP_PATH + "RecordFile/";
    /* 抓拍图片的存放路径 */
    public static final String PICTURE_PATH = APP_PATH + "Picture/";
    /* 通道图片的存放路径 */
    public static final String IMAGE_PATH = APP_PATH + "Image/";
    /* 人脸图片的存放路径 */
    public static final String FACE_PATH = APP_PATH + "Face/";
    /* QRCode图片的存放路径 */
    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";
    /* Log文件的存放路径 */
    public static final String LOG_MESSAGE_PATH = APP_PATH + "LogMeaasge/";
    /* HTTP 和 RTSP 的 cache 路径 */
    public static final String APP_CACAHE_DIRNAME = APP_PATH + "CacheDirPath/";

    /* 广告页图片保存的路径 */
    public static final String ADVERTISING_PATH = APP_PATH + "Advertising/";
    /* 程序崩溃日志的存放路径 */
    public static final String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    /* 分享路径 */
    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";
    /* 自定义通道图片存放路径 */
    public static final String CHANNEL_IMAGE_PATH = APP_PATH + "ChannelImage/";
    /* 启动图片的存放路径 */
    public static final String START_IMAGE_PATH = APP_PATH + "StartPicture/";

    /* 程序JNI崩溃文件 和 Java崩溃文件 不同子文件夹 */
    public static final String CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";
    /**
     * These native crash folders, like BusinessJNI, are direct children of APP_PATH and not of
     * CRASH_MESSAGE_PATH. So the three JNI folders sit beside the Java crash folder rather than
     * inside it.
     */
    public static final String CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";
    public static final String CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";

    /* 启动图片图片 */
    public static final String START_PICTURE = "startPicture-";
    /* 中文启动图片 */
    public static final String START_PICTURE_END_CN = "-cn";
    /* 英文启动图片 */
    public static final String START_PICTURE_END_EN = "-en";
    /* jpg 格式的图片 */
    public static final String START_PICTURE_END_JPG = ".jpg";
    /* gif 格式的图片 */
    public static final String START_PICTURE_END_GIF = ".gif";

    /**
     * These fixed names pair a normal or full layout with the same "-cn" and "-en" endings as
     * START_PICTURE_END_CN and START_PICTURE_END_EN. They carry no extension and no START_PICTURE
     * prefix, so appending START_PICTURE_END_JPG gives, for example, "ios-full-en.jpg".
     */
    public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";
    public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
    public static final String START_PICTURE_FULL_CN = "ios-full-cn";
    public static final String START_PICTURE_FULL_EN = "ios-full-en";

    /**
     * This field is not final, so code can point it at another server at runtime, and later
     * readers see the new value. It ends without a slash, so the REST paths below, which begin
     * with "/wsp2p", join it by plain concatenation with exactly one separator.
     */
    public static String WEB_SERVICE_URL = "http://10.30.50.201:7000";
    /* 注册信息配置 等 公共服务器 */
    public static final String WEB_SERVICE_URL_P2P = "http://p2p.vendor.example:7000";
    /* 公共服务器 */
    public static String WEN_HTTPD_URL = "http://p2p.vendor.example:7090";
    /**
     * Not final and starts as an empty string; whatever code assigns it shares that value with
     * every other reader of AppMacro.
     */
    public static String tokenId = "";
    /**
     * Like the other "/wsp2p/rest" paths, this is relative and only becomes a full address when
     * prefixed with a base such as WEB_SERVICE_URL.
     */
    public static final String LOGIN_WITH_CAPTCHA = "/wsp2p/rest/visit/loginWithCaptcha";
    /**
     * These two values are Chinese words, not codes, so any comparison against them must use the
     * exact same text.
     */
    public static final String GET_OEM_IDENTIFY_LANGUAGE = "英语";
    public static final String GET_IDENTIFY_LANGUAGE = "中国";
    /**
     * The value 0 here equals LANGUAGE_CH.
     */
    public static final int GET_IDENTIFY_LANGUAGE_TYPE = 0;
    /* 邮箱注册验证码 */
    public static final int USER_REGISTE_EMAIL = 1;
    /* 手机注册验证码 */
    public static final int USER_REGISTE_PHONE = 0;
    /* 手机绑定 */
    public static final int PUSH_REGISTER = 1;
    /* 手机解绑 */
    public static final int PUSH_UNREGISTER = 2;
    /* 关于帮助文档 */
    public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

    /** 开启软件解码的类型 1：在主界面再播放一次预览 2：到微信分享页面 */
    public static final int SOFT_DECODER = 1;
    /** 暂停软件解码的类型 1：在主界面再播放一次预览显示成功，快速暂停软解，因为主界面再预览一次是快速的 2：到微信分享页面，分享时候，因为不知道什么时候且不会通知，所以预览成不成功，必须开启软解暂停 */
    public static final int HARD_DECODER = 0;

    /** 手机相机采集音频 */
    public static final int AUDIO_RECORDING_DEVICE = 0;
    /** 由客户端采集音频 */
    public static final int AUDIO_RECORDING_USER = 1;
    /** 由外接USB等方式MIC采集音频 */
    public static final int AUDIO_RECORDING_MODIFY = 4;

    /** 没有音频 */
    public static final int AUDIO_RECORD_TYPE_NULL = 0;
    /** 采集出来音频都是AMR格式 */
    public static final int AUDIO_RECORD_TYPE_AMR = 1;
    /** 采集出来音频都是AAC格式 */
    public static final int AUDIO_RECORD_TYPE_AAC = 2;
    /** 采集出来音频都是G711格式 */
    public static final int AUDIO_RECORD_TYPE_G711 = 3;

    /** 对应 JNI 层的 NET_DVR_DEVICEINFO_V30 结构体 */
    public static int DEV_IPCAMERA = 1;
    /** 对应 JNI 层的 NET_DEV_VIDEO 结构体 */
    public static int DEV_NETVIDEOSERVER = 2;
    /** 对应 JNI 层的 NET_DVR_NEW_DEV_INFO 结构体 */
    public static int DEV_SMARTCAMERA = 3;
    /** 设备IPC，设置Wi-Fi 请求时候的参数枚举 */
    public static int SET_WIFIIPC_WIFI_PARAM = 0x5c;

    /**
     * Marks where the camera Wi-Fi setup was started from: 1 from the common tools screen and 0
     * from adding a device.
     */
    public static int SET_WIF_CAMA_FROM_COMMON_TOOLS = 1;
    public static int SET_WIF_CAMA_FROM_ADD_DEVICE = 0;

    /** 设备IPC，设置Wi-Fi 工作模式的 请求 */
    public static int SET_WIFIIPC_WIFIWORKMODE = 0x5d;

    /** 获取配置文件里面的数据 */
    public static int GET_DEVICE_FACTORYID = 0x60;

    /** 获取系统时间和夏时令数据 */
    public static int GET_DEVICE_SYS_CONFIG = 0x5e;
    /** 设置系统时间和夏时令数据 */
    public static int SET_DEVICE_SYS_CONFIG = 0x5f;

    public static final int MANAGE_ADD_RECORDING = 0;

    /**
     * Request code 3. It only needs to differ from the other request codes that the same screen
     * uses, so that its result can be told apart.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 0x3;
    /* 第一次进入应用 */
    public static int FIRST_FLAG = 0;
    /* 有新版本 */
    public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
    /* 需要升级 */
    public static int MAINACTIVY_MESSAGE_VERSION_YES = 0;
    /* 网络已断开 */
    public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
    /* 目前的网络是 3/4G 网络 */
    public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
    /* 目前网络是 WiFi 网络 */
    public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
    /* 更新 Menu 数据源 */
    public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
    /* 打开Menu菜单 */
    public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;
    /* 上传启动图片成功 */
    public static int MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC = 7;
    /* 安装应用 */
    public static int MAINACTIVY_MESSAGE_INSTALLAPP = 8;

    public static final int WELCOME_HAND_TO_MAIN = 2;
    /* 获取本机Serial */
    @SuppressLint("NewApi")
    public static final String APP_DEVICE_ID = Build.SERIAL;
    public static int REQUEST_APP_RESOURCE = 0;

    /* 获取区域版本 */
    public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";
    /* 获取区域版本 */
    public static int COUNTRY_AREA_VERSION = 0;

    /**
     * Package type 0 means none and 1 means box.
     */
    public static final int PACKAGE_TYPE_NULL = 0;
    public static final int PACKAGE_TYPE_BOX = 1;

    /**
     * Language index: 0 for Chinese and 1 for English.
     */
    public static final int LANGUAGE_CH = 0;
    public static final int LANGUAGE_EN = 1;

    /* 忘记密码主域名 */
    public static final String DEVICE_FIND_PWD = "/wsp2p/rest/resetPasswordForphone";
    /**
     * Connection type 7. Unlike most of the code values nearby, this field is not final and can be
     * changed at runtime.
     */
    public static int CONNECT_TYPE_DDNS_SUPERUSER = 7;
    /* 获取登陆认证 查询用户权限 */
    public static final String GET_LOGIN_AUTH_URL = "/wsp2p/rest/user/checkCanLogin";

    /* 获取登陆设备列表 用户权限 */
    public static final String GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";
    /* 删除登陆设备 */
    public static final String DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";

    /* 连接中 */
    public static final int DEVICE_IS_CONNECT = 0;
    /* 在线 */
    public static final int DEVICE_IS_ONLINE = 1;
    /* 离线 */
    public static final int DEVICE_IS_OFFLINE = 2;
    /* 忙 */
    public static final int DEVICE_IS_BUSY = 3;

    /* 服务器提示为维护 */
    public static final int SERVER_INFO_MAINTAIN = 1;
    /* 服务器提示升级 */
    public static final int SERVER_INFO_UPGRADE = 2;

    /* 分享页面 */
    public static final String CHANNEL_SHARE_IAMGE_URL = "/wsp2p/rest/public/shareChannelForPt";
    /* 获取网页链接,提供打开网页 */
    public static final String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";
    /* Push Alarm文件列表 */
    public static final String GET_ALARM_PUSH_LIST_URL = "/wsp2p/rest/alarm/registerPushList";
    /* 注册Push Alarm */
    public static final String ALARM_REGISTER_PUSH_URL = "/wsp2p/rest/alarm/registerPush";
    /**
     * These share endpoints are relative paths as well. They cover reading share status for a list
     * of hosts, creating, modifying, re-passwording and cancelling a share, and listing shared
     * hosts and share types.
     */
    public static final String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";
    public static final String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";
    public static final String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";
    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";
    public static final String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";
    public static final String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";
    public static final String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";
    /**
     * A fixed owner id string that marks a host as added through a share rather than by its owner.
     * Since it is a String, it has to be compared with equals.
     */
    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";
    /**
     * Share targets, numbered 0 to 2.
     */
    public static final int SHARE_WECHAT = 0x0000;
    public static final int SHARE_WECHAT_FRIEND = 0x0001;
    public static final int SHARE_WECHAT_QQ = 0x0002;
    /**
     * These are package names of other installed apps. Each ACTIVITY_NAME value starts with one of
     * these package strings: the first two pair with PACKAGE_WETCHAT and the last pairs with
     * PACKAGE_QQ.
     */
    public static final String PACKAGE_WETCHAT = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";

    /* 状态码 200 为成功 */
    public static final int RESPONCESUCCESS = 200;

    /** 管理，主机绑定的设备集合 */
    public static final int SMART_DEV_SEARCH_COMMON = 0;
    /** 通过二维码查找到的设备 */
    public static final int SMART_DEV_SEARCH_QRCODE = 1;

    /** 没有登陆成功，不需要对errorId进行判断操作 */
    public static final int LOGON_THREAD_NO_OPT = 0;
    /** 在线程池登陆成功后，需进行本地数据库及其它操作 */
    public static final int LOGON_THREAD_UPDATE_HOST = 1;
    /** 通道页面点击事件，设备登录 */
    public static final int LOGON_THREAD_LOGON_HOST = 2;
    /** 在线程池退出登陆成功，关闭该界面 */
    public static final int LOGON_THREAD_LOGOFF_HOST = 3;
    /** 在线程池检测登陆成功，进行获取Pm或者实时播放 操作 */
    public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4;

    /**
     * Phone-code modes. The phone numbering does not match the email numbering below: register is
     * 0 here but 1 for email, and sync is 2 here but 0 for email. So a mode value from one group
     * must not be passed where the other is expected.
     */
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;

    /**
     * Email-code modes. Only CHECK_IDENTIFY has the same value, 3, in both the phone and email
     * groups.
     */
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;

    public static final int CLIENT_EVENT_FILE_PLAY_END = 28;

    public static final int FACE_ALARM_COMPARE_ALARM = 0x150002;

    public static final String FILE_FORMAT_FILE = "*/*";
    public static final String FILE_FORMAT_VIDEO = "video/*";
    public static final String FILE_FORMAT_IMAGE = "image/*";
}
