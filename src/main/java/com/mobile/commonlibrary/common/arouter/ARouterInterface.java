/*
 * Holds the route path strings used with the ARouter library, so that the code that navigates and
 * the destination that registers a path can share one value. Each value has the form
 * "/group/.../Name", and ARouter takes the first segment after the leading slash as the group by
 * default, loading a group's route table only when a path in it is first resolved. The class has
 * no methods and no mutable state. Every field is a literal, so referencing classes copy the
 * string in at compile time, and changing a value here only takes effect in callers that are
 * recompiled.
 */
package com.mobile.commonlibrary.common.arouter;

/**
 * Declared final, with only public static final String fields. Each field is a compile-time
 * constant, so it can also serve as an annotation value. Lookup matches the whole path string
 * exactly, so a value here must equal the destination's registered path character for character.
 */
public final class ARouterInterface {

    /**
     * This is a provider path, not a screen path. It shares the "homemodule" group with
     * HM_HOMEACTIVITY and HM_SERVER_NOTIFY, so resolving any of the three goes through the same
     * group table.
     */
    public static final String HOME_PAGE_INSTANCE_PROVIDER = "/homemodule/HomeClassProvider";
    /**
     * Only the first segment, "homemodule", sets the group. The rest of the path,
     * "homemodule/main/HMHomeActivity", is simply part of the key that must match the
     * registration.
     */
    public static final String HM_HOMEACTIVITY = "/homemodule/homemodule/main/HMHomeActivity";
    public static final String HM_SERVER_NOTIFY = "/homemodule/MfrmServerNotifyController";
    /**
     * The group is "commonwiget", spelled as written. AD_ACTIVITY_H5 further down uses "admodule",
     * so the two web pages are looked up in different groups.
     */
    public static final String CW_ACTIVITY_H5 = "/commonwiget/webview/CommonH5Activity";

    //video
    public static final String AM_ACTIVITY_VIDEO_PLAY = "/amarmmodule/videoplay/PlaybackActivity";
    /**
     * Listed under video, but the first segment puts this path in the "ixmedex" group.
     */
    public static final String AM_ACTIVITY_REMOTE_PLAY = "/ixmedex/alarmdetail/view/MfrmAlarmRemotePlayController";


    //start
    public static final String LM_ACTIVITY_AD = "/lunchmodule/ad/LMAdvertisementActivity";
    /**
     * The launch routes from LM_ACTIVITY_AD to LM_ACTIVITY_GESTURE all use the group
     * "lunchmodule". WELCOME_PAGE_INSTANCE_PROVIDER uses "launchmodule", which is a separate
     * group, so moving a path between the two spellings changes which table resolves it.
     */
    public static final String LM_ACTIVITY_WELCOME = "/lunchmodule/welcome/LMWelcomeActivity";
    public static final String LM_ACTIVITY_PROTOCOL = "/lunchmodule/protocol/LoadHtmlActivity";
    public static final String LM_ACTIVITY_GUIDE = "/lunchmodule/guide/LMGuideActivity";
    /**
     * LM_ACTIVITY_FINGERPRINT and LM_ACTIVITY_GESTURE are distinct paths from
     * FPM_FINGERPRINT_LOGIN and FPM_GESTURE_LOGIN, which use "fingerprintmodule". None of them
     * aliases another.
     */
    public static final String LM_ACTIVITY_FINGERPRINT = "/lunchmodule/fingerprint/LMFingerprintActivity";
    public static final String LM_ACTIVITY_GESTURE = "/lunchmodule/gesture/LMGestureActivity";

    /**
     * The UM_ routes use "usermodule". MM_ACTIVITY_UN_REGISTER_SUCCESS,
     * UM_USER_BIND_WECHAT_ACTIVITY and the two visitor routes at the end also resolve through this
     * group.
     */
    public static final String UM_LOGIN_ACTIVITY = "/usermodule/login/UMUserLoginActivity";
    public static final String UM_AUTH = "/usermodule/auth/AuthActivity";
    /**
     * The DM_ prefix does not decide routing. The first segment places this path in the
     * "zalrevio" group.
     */
    public static final String DM_UNBIND_DEVICE = "/zalrevio/ADMUNBindDeviceActivity";
    public static final String UM_USERVERIFY = "/usermodule/userdevicemanager/UMUserVerifyActivity";
    public static final String UM_USERMANAGER = "/usermodule/mine/UMUserManagerActivity";
    /**
     * DUM_DEVICEUPDATE, DUM_DEVICES_UPDATE and DUM_DEVICE_UPADATE_DIALOG all sit in the
     * "branevio" group. The constant name spellings, including UPADATE, must be kept as
     * they are wherever they are referenced.
     */
    public static final String DUM_DEVICEUPDATE = "/branevio/DUMDeviceUpdate";
    public static final String DUM_DEVICES_UPDATE = "/branevio/DUMDevicesUpdateActivity";
    public static final String DUM_DEVICE_UPADATE_DIALOG = "/branevio/MfrmDeviceUpdateDialogController";


    //add device
    public static final String ADD_EASY_DDNS_DEVICE = "/zalrevio/add/DMAddEasyDDNSDeviceActivity";
    /**
     * Most add-device routes share the group "zalrevio". Middle segments such as "add" and
     * "wificonnect" are only part of the string key and do not create groups of their own.
     */
    public static final String WIFI_QRCODE_RESET = "/zalrevio/wificonnect/setting/WifiResetController";
    public static final String WIFI_DEVICE_RESERT = "/zalrevio/wificonnect/WifiResetNextController";
    public static final String WIFI_DEVICE_AP_CONNECT = "/zalrevio/wificonnect/WifiConnectDeviceByAPController";
    public static final String WIFI_DEVICE_WIRED_CONNECT = "/zalrevio/wificonnect/WifiConnectDeviceByWiredController";
    public static final String ADM_ADD_DEVICE = "/zalrevio/ADMAddDeviceActivity";
    public static final String ADD_NEW_WIFI_DEVICE_GUIDE = "/zalrevio/add/DMNewWifiIPCAddTypeSelectController";
    /**
     * The first segment here is "add", so this route is in the group "add", not in "zalrevio" like
     * ADD_EASY_DDNS_DEVICE, whose "add" is only a middle segment. Its destination must register
     * exactly this two-segment path.
     */
    public static final String ADD_DEVICE_SERIALNUMCODE = "/add/DMSerialnumberAddDevice";
    public static final String ADM_ACTIVITY_QRCODE_HELP = "/zalrevio/ADMQRCodeHelpActivity";


    //alarm
    public static final String AM_ACTIVITY_ALARM_ARMED_TIME = "/ixmedex/AMAlarmArmedTimeActivity";
    /**
     * This path has the same last segment as DCM_ACTIVITY_VIDEO_SHIELD_TIME,
     * "AMAlarmTimeSettingActivity", but that one sits under "torreza". The full strings differ, so
     * they are two independent routes.
     */
    public static final String AM_ACTIVITY_ALARM_TIME_SETTING = "/ixmedex/AMAlarmTimeSettingActivity";
    public static final String AM_ACTIVITY_ALARM_DEFENSE_AREA = "/ixmedex/AMAlarmDefenseAreaController";
    /**
     * This path differs from AM_ACTIVITY_ALARM_DEFENSE_AREA only by the trailing "Old". Each is
     * its own key, so changing or removing one leaves the other unaffected.
     */
    public static final String AM_ACTIVITY_ALARM_DEFENSE_AREA_OLD = "/ixmedex/AMAlarmDefenseAreaControllerOld";
    public static final String AM_ACTIVITY_ALARM_MOTION_DEFENSE_AREA = "/ixmedex/AMAlarmMotionDefenseAreaController";
    public static final String AM_ALARMDETAIL_LIST = "/ixmedex/alarmdetail/view/AMAlarmDetailListActivity";
    public static final String AM_FRAGMENT_ALARM_LIST = "/ixmedex/alarmlist/view/AMAlarmManagerFragment";
    public static final String AM_ACTIVITY_PUSH_FACEALARM = "/ixmedex/facealarmdetail/view/AMFaceAlarmDetailActivity";
    public static final String AM_ACTIVITY_SETTING = "/ixmedex/alarmsetting/AMAlarmSettingActivity";
    public static final String AM_ACTIVITY_ALARM_SMART_MUTE = "/ixmedex/AMAlarmSmartMuteViewActivity";
    /**
     * Declared among the alarm constants, but routed through the "torreza" group. Its
     * P2PV3 counterpart is P2PV3DCM_ACTIVITY_VIDEO_SHIELD_SETTING.
     */
    public static final String AM_ACTIVITY_VIDEO_SHIELD_SETTING = "/torreza/DCMVideoTimeSettingActivity";
    public static final String AM_MSG_PROTECT_SETTING = "/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity";
    /**
     * The three ALARMPUSH routes share the middle segment "push" inside "ixmedex". Only the last
     * segments tell the face, port and port-set pages apart.
     */
    public static final String AM_ACTIVITY_ALARMPUSH_FACEALARM = "/ixmedex/push/AMAPPostFaceAlarmActivity";
    public static final String AM_ACTIVITY_ALARMPUSH_PORTALARM = "/ixmedex/push/AMAPPortAlarmActivity";
    public static final String AM_ACTIVITY_ALARMPUSH_PORTALARMSET = "/ixmedex/push/AMAPPortAlarmSetActivity";

    /*************************DeviceConfiguration********************/
    public static final String DCMDEVICE_ADVANCED_CONFIG = "/torreza/DCMAdvancedConfigActivity";
    public static final String DCMDEVICE_CONFIG_RECORD_CONFIG = "/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController";
    public static final String DCMDEVICE_CONDITION_LIST = "/torreza/DCMTriggerConditionListActivity";
    public static final String DCMDEVICE_ACTIVITY_FILLLIGHT = "/torreza/DCMFillLightExpertConfigActivity";
    public static final String DCMDEVICE_ACTIVE_STRATEGY = "/torreza/DCMActiveStrategyActivity";
    /**
     * The constant name is in mixed case, while its P2PV3 counterpart,
     * P2PV3DCMDEVICE_EDIT_SPEECH_NAME, is all upper case. Java identifiers are case-sensitive, so
     * callers must use each spelling exactly.
     */
    public static final String DCMDEVICE_Edit_Speech_Name = "/torreza/DCMEditSpeechNameActivity";
    public static final String DCMDEVICE_NETWORK_CHECK = "/torreza/DCMDeviceNetCheckController";
    /**
     * This detail page uses the group "devicenetcheckdetail", not "torreza" like
     * DCMDEVICE_NETWORK_CHECK. A change to one path does not carry over to the other.
     */
    public static final String DCMDEVICE_NETWORK_CHECK_DETAIL = "/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity";
    public static final String DCMDEVICE_SPEECH_LIST = "/torreza/DCMSpeechListActivity";
    public static final String DCMDEVICE_TRANSFER_VERIFICATION = "/torreza/DCMDeviceTransferVerificationActivity";
    public static final String DCMDEVICE_TRANSFER_ACCOUNT = "/torreza/DCMDeviceTransferAccountActivity";
    public static final String DCMDEVICE_PLAYBACK_TIMEZONE = "/torreza/DCMPlayBackTimeZoneActivity";


    //IPC list
    public static final String DCMWIFIAPCONFIG = "/torreza/DCMWIFIAPConfig";
    /**
     * The IPC list paths end in names without an Activity or Controller suffix. ARouter treats the
     * suffix as ordinary text, so it has no effect on lookup.
     */
    public static final String DCMIPCCONFIG = "/torreza/DCMIPCConfig";
    /**
     * DCMPROIPCCONFIG has no counterpart in the P2PV3 IPC list below. That list has WIFIAP, IPC,
     * NVR, Offline, SmartCamera and SystemConfiguration entries, but no Pro one.
     */
    public static final String DCMPROIPCCONFIG = "/torreza/DCMProIPCConfig";
    public static final String DCMNVRCONFIG = "/torreza/DCMNVRConfig";
    public static final String DCMOFFLINECONFIG = "/torreza/DCMOfflineConfig";
    public static final String DCMSMARTCAMERACONFIG = "/torreza/DCMSmartCameraConfig";
    /**
     * The copy and week-select routes share the "torreza/remotesetting" prefix with
     * DCMDEVICE_CONFIG_RECORD_CONFIG.
     */
    public static final String DEVICE_CONFIG_COPPY = "/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationCopyToSelect";
    public static final String DEVICE_CONFIG_WEEK_SELECT = "/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationWeekSelect";
    public static final String DCMSYSTEMCONFIGURATION = "/torreza/DCMSystemConfiguration";

    /**
     * IPC Add more controller
     **/
    public static final String DM_ACTIVITY_ACTIVATION_SEARCH = "/zalrevio/activation/DMDeviceActivationSearchActivity";
    /**
     * The LAN search and DM_ACTIVITY_CHANGE_DEVICEIP_INFO both sit under "zalrevio/changeip". They
     * are DM_ routes, yet they do not use the "devicemodule" group that the favourites and sort
     * routes use.
     */
    public static final String DM_ACTIVITY_CHANGEIP_LAN_SEARCH = "/zalrevio/changeip/DMLanDeviceSearchActivity";

    /**
     * The P2PV3 counterpart is named P2PV3_DCM_CONFIG_DEVICE_INFO, with an underscore after P2PV3
     * that the other P2PV3DCM constants lack.
     */
    public static final String DCM_CONFIG_DEVICE_INFO = "/torreza/DCMConfigDeviceInfo";

    /***************************** message push *******************************/
    public static final String DCM_ACTIVITY_VIDEO_SHIELD_TIME = "/torreza/AMAlarmTimeSettingActivity";
    /**
     * This is the only route in this message-push block with a middle segment, "ipcconfig".
     * P2PV3DCM_ACTIVITY_VIDEO_ENCRYPTION_SETTING keeps the same middle segment under its own
     * group.
     */
    public static final String DCM_ACTIVITY_VIDEO_ENCRYPTION_SETTING = "/torreza/ipcconfig/DCMVideoEncryptionSettingActivity";
    public static final String DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING = "/torreza/DCMMotionAlarmAndMessageSettingActivity";
    public static final String DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING = "/torreza/DCMSmartAlarmAndMessageSettingActivity";
    public static final String DCM_ACTIVITY_OTHERALARM_AND_MESSAGESETTING = "/torreza/DCMOtherAlarmAndMessageSettingActivity";
    public static final String DCM_ACTIVITY_MESSAGEINTERVALSETTING = "/torreza/DCMMessageIntervalSettingActivity";
    public static final String DCM_ACTIVITY_MESSAGEREMINDERPLAN = "/torreza/DCMMessageReminderPlanActivity";
    public static final String DCM_ACTIVITY_MESSAGEREMINDERPLAN_SELECTTIME = "/torreza/DCMMessageReminderPlanSelectTimeActivity";
    public static final String DCM_ACTIVITY_SHAREALARM_AND_MESSAGESETTING = "/torreza/DCMShareAlarmAndMessageSettingActivity";
    public static final String DCM_ACTIVITY_SPEECH_SETTING = "/torreza/DCMAlarmSettingSpeechListActivity";
    public static final String DCM_ACTIVITY_SCHEDULEVIDEO = "/torreza/DCMScheduleVideoActivity";
    public static final String DCM_ACTIVITY_SCHEDULEVIDEO_SETTING = "/torreza/DCMScheduleVideoSettingActivity";

    /*************************************Alarm and Message****************************************/
    public static final String DCM_IPC_ALARM_AND_MESSAGE_SET = "/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity";
    /**
     * DCM_IPC_ALARM_AND_MESSAGE_SET and the four routes that follow it each use their own group,
     * such as "ipcalarmandmessage" or "channelalarmandmessage", rather than "torreza". The P2PV3
     * versions reuse these words only as middle segments.
     */
    public static final String DCM_CHANNEL_ALARM_AND_MESSAGE_SET = "/channelalarmandmessage/DCMChannelAlarmAndMessageSettingActivity";
    public static final String DCM_HOST_ALARM_AND_MESSAGE_SET = "/hostalarmandmessage/DCMHostAlarmAndMessageSettingActivity";
    public static final String DCM_NVR_SHARE_ALARM_AND_MESSAGE_SET = "/nvrsharemessage/DCMNVRShareMessageSettingActivity";
    public static final String DCM_NVR_ALARM_AND_MESSAGE_SET = "/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity";
    //network detection
    public static final String DCM_NETWORK_DETECTION = "/networkdetection/DCMNetWorkDetectionActivity";
    /**
     * DCM_NETWORK_DETECTION uses the group "networkdetection", while this route uses
     * "devicedetection". The two are looked up in different tables.
     */
    public static final String DCM_DEVICE_NETWORK_DETECTION = "/devicedetection/DCMDeviceNetWorkDetectionActivity";

    /**
     * Group is "summertime". P2PV3DCM_SUMMER_TIME uses "lorsalix" with a different
     * last segment.
     */
    public static final String DCM_SUMMER_TIME = "/summertime/DCMSummerTimeViewActivity";

    // wifi会话 AP模式修改
    public static final String DCM_WIFI_INFO = "/torreza/wifiinfo/DCMDeviceWifiInfoActivity";

    //我的
    public static final String MM_FRAGMENT_MINE = "/minemodule/mine/MMMineFragment";
    /**
     * The MM_ routes mostly use "minemodule". The exceptions are MM_ACTIVITY_UN_REGISTER_SUCCESS
     * ("usermodule"), the payment and order routes ("renvoro"), and the theme-colour and
     * channel-logo routes, which use their own groups.
     */
    public static final String MM_ACTIVITY_WEB = "/minemodule/web/MMWebActivity";
    public static final String MM_ACTIVITY_UN_REGISTER_SUCCESS = "/usermodule/mine/UMAccountLogoutSuccessActivity";
    public static final String MM_ACTIVITY_COUNTRY_CODE_SELECT = "/minemodule/codeselection/MMCountryCodeSelectionActivity";
    public static final String MM_ACTIVITY_CONTACT_SERVICE = "/minemodule/contactservice/MMContactServiceActivity";
    public static final String MM_ACTIVITY_MY_SHARE_DEVICE = "/minemodule/mysharedevice/MMMyShareDeviceActivity";
    /**
     * The last segment starts with "DM", but the group is "minemodule". Only that first segment
     * decides where the route is resolved.
     */
    public static final String MM_ACTIVITY_SHOW_ACCOUNT_QRCODE = "/minemodule/mine/DMShowAccountQRCodeController";

    //收藏分组
    public static final String FGM_Fragment_GroupList = "/favoritegroupmodel/view/FGMGroupListViewFragment";
    /**
     * FGM_ADD_FAVORITE_GROUP and FGM_Fragment_GroupList share the group "favoritegroupmodel" and
     * the middle segment "view".
     */
    public static final String FGM_ADD_FAVORITE_GROUP = "/favoritegroupmodel/view/FGMAddFavoriteGroupActivity";

    //分享
    public static final String SM_ACTIVITY_REQUEST_SHARE_DEVICE = "/sharemodule/sharedevice/SMRequestShareDeviceController";
    /**
     * The share routes use "sharemodule" with the subfolders "sharedevice", "share" and "myshare".
     * SM_ACTIVITY_SCAN_QRCODE has no subfolder.
     */
    public static final String SM_ACTIVITY_DEAL_SHARE_DEVICE_REQUEST = "/sharemodule/sharedevice/SMDealShareRequestController";
    public static final String SM_ACTIVITY_SHARE_DEVICE = "/sharemodule/sharedevice/SMShareDeviceController";
    public static final String SM_ACTIVITY_SHOW_SHARE_DEVICE_QRCODE = "/sharemodule/sharedevice/SMShowShareDeviceQRCodeController";
    public static final String SM_ACTIVITY_SHARE_USER = "/sharemodule/share/SMSharedUserViewController";
    public static final String SM_ACTIVITY_SHARE_TIME_SET = "/sharemodule/share/SMShareTimeSetViewActivity";
    public static final String SM_ACTIVITY_SHARE_AUTH_SET = "/sharemodule/share/SMShareAuthSetViewActivity";
    public static final String SM_ACTIVITY_SHARE_WECHAT = "/sharemodule/share/SMShareWeChatActivity";
    public static final String SM_ACTIVITY_SHARE_CAPACITY = "/sharemodule/share/SMShareCapacityActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_SET_AUTH_TEMPLATE = "/sharemodule/sharedevice/SMAuthSetTemplateController";
    public static final String SM_ACTIVITY_SHARE_DEVICE_PHONE = "/sharemodule/share/SMShareDevicePhoneActivity";
    public static final String SM_ACTIVITY_MY_SHARE = "/sharemodule/myshare/SMMyShareActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_ALI_AND_PRO = "/sharemodule/share/SMsharedeviceAliAndProActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_TD_LOGINED = "/sharemodule/share/SMShareDeviceTdLoginedActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_ALI_LOGINED = "/sharemodule/share/SMShareDeviceAliLoginedActivity";
    public static final String SM_ACTIVITY_SCAN_QRCODE = "/sharemodule/SMScanQRCodeActivity";
    /**
     * This is the only SM_ route whose group is "sharewechat". It resolves from a different table
     * than every other share route.
     */
    public static final String SM_ACTIVITY_SHARE_DEVICE_UNLOGINED = "/sharewechat/share/SMShareDeviceUnLoginedActivity";

    //启动页
    public static final String WELCOME_PAGE_INSTANCE_PROVIDER = "/launchmodule/WelcomeClassProvider";

    //回放模块
    public static final String PM_ACTIVITY_PLAYBACK = "/dradatro/playback/view/PlaybackActivity";
    /**
     * The PM_ routes use "dradatro". PM_ACTIVITY_PLAYBACK ends in "PlaybackActivity", like
     * AM_ACTIVITY_VIDEO_PLAY, but the group ("amarmmodule" there) and the middle segment differ,
     * so they are distinct routes.
     */
    public static final String PM_ACTIVITY_NEW_PLAYBACK = "/dradatro/newplayback/view/PBMNewPlaybackActivity";

    /**
     * The group is "elsazo", and "view" is only a middle segment.
     */
    public static final String VFW_FRAGMENT_VISION_LIST = "/elsazo/view/VFWVisionForWorldFragment";


    /**
     * QCM_ and RPM_ routes use the groups "sytatix" and "garsavia".
     */
    public static final String QCM_DEVICE_CALL_MODEL = "/sytatix/QCMDeviceCallActivity";
    public static final String RPM_FISHEYE_REALPLAY_MODEL = "/garsavia/RPMFishEyeRealPlayActivity";
    public static final String RPM_REALPLAY_OTHER_MODEL = "/garsavia/RPMRealPlayActivity";

    //clound
    public static final String VSM_ACTIVITY_SCAN_QR_CODE = "/renvoro/VSMScanQRCodeActivity";
    /**
     * The cloud routes use "renvoro". MM_ACTIVITY_PAYMENT and the order constants also resolve
     * there, despite their MM_ prefix.
     */
    public static final String MM_ACTIVITY_PAYMENT = "/renvoro/payment/PaymentActivity";
    public static final String MM_ACTIVITY_ORDERLIST = "/renvoro/order/VSMOrderListActivity";
    public static final String MM_ACTIVITY_ORDERDETAIL = "/renvoro/order/VSMOrderDetailActivity";
    public static final String MM_ACTIVITY_ORDERDETAIL_SERVICE = "/renvoro/order/OrderDetailService";
    public static final String VSM_BUY_PAY_RESULT = "/renvoro/buy/VSMPayResultActivity";
    public static final String VSM_BUY_SELECT_PACKAGE = "/renvoro/buy/VSMSelectPackageActivity";
    public static final String VSM_CLOUD_RECHARGE_CARD_ACTIVATION = "/renvoro/buy/VSMCloudRechargeCardActivation";
    public static final String VSM_MANAGER_CLOUD_STORAGE = "/renvoro/manager/CloudStorageActivity";
    public static final String VSM_CLOUD_SET = "/renvoro/cloud/VSMCloudSetActivity";
    public static final String VSM_INVOICE_REQUEST = "/renvoro/invoice/VSMRequestInvoiceActivity";
    public static final String VSM_INVOICE_SELECT = "/renvoro/invoice/VSMInvoiceActivity";

    /**
     * The transfer routes carry deeper middle segments, "transfer/view" and "transferrecord". They
     * still use the same "renvoro" group as the purchase routes.
     */
    public static final String VSM_TRANSFER = "/renvoro/transfer/view/VSMTransferActivity";
    public static final String VSM_TRANSFER_CLOUD_LIST = "/renvoro/transferrecord/VSMCloudStorageTransferListActivity";

    public static final String MM_ACTIVITY_COMMONTOOLS = "/minemodule/commontools/MfrmCommonToolsActivity";

    public static final String AD_ACTIVITY_H5 = "/admodule/webview/AdH5DetailActivity";

    /**************************搜索界面**********************************************/
    public static final String MM_ACTIVITY_SAME_WIFI = "/minemodule/changeip/MMSameWifiActivity";

    /**
     * The DM_ prefix stands, but the path is routed through "zalrevio", the same group as
     * DM_ACTIVITY_CHANGEIP_LAN_SEARCH.
     */
    public static final String DM_ACTIVITY_CHANGE_DEVICEIP_INFO = "/zalrevio/changeip/DMChangeDeviceIPInfoActivity";

    /**
     * The group is "rnmodule", and no other constant here uses it.
     */
    public static final String RNM_SEARCH_TOOL = "/rnmodule/tool/SearchToolActivity";

    /**************************收藏**********************************************/
    public static final String DM_ACTIVITY_SEARCH_DEVICE_FAVORITES = "/devicemodule/search/DMDeviceSearchViewController";

    /**************************自定义排序**********************************************/
    public static final String DM_ACTIVITY_SELF_SORT = "/devicemodule/manager/DMDeviceManagerViewActivity";
    /**
     * DM_ACTIVITY_SELF_SORT, DM_ACTIVITY_MODEL_SELECT and DM_ACTIVITY_SEARCH_DEVICE_FAVORITES use
     * the group "devicemodule". Most other DM_ routes use "zalrevio".
     */
    public static final String DM_ACTIVITY_MODEL_SELECT = "/devicemodule/manager/DMModelSelectViewController";

    //手势密码
    public static final String FPM_GESTURE_LOGIN = "/fingerprintmodule/FPMGestureLoginActivity";
    /**
     * The FPM_ routes share "fingerprintmodule" and have no middle segment.
     */
    public static final String FPM_FINGERPRINT_LOGIN = "/fingerprintmodule/FPMFingerprintLoginActivity";
    public static final String FPM_GESTURE_SETTING = "/fingerprintmodule/FPMGestureSettingActivity";
    public static final String FPM_GESTURE_RESET = "/fingerprintmodule/FPMGestureResetActivity";
    public static final String MM_ACTIVITY_LOCALCONFIG = "/minemodule/localconfig/MMLocalConfigActivity";
    /**
     * MM_ACTIVITY_LOCALCONFIG_GESTURE_SETTING and MM_ACTIVITY_LOCALCONFIG_GESTURE_RESET parallel
     * FPM_GESTURE_SETTING and FPM_GESTURE_RESET, but they sit under "minemodule/localconfig". They
     * are separate paths, each registered on its own.
     */
    public static final String MM_ACTIVITY_LOCALCONFIG_GESTURE_SETTING = "/minemodule/localconfig/MMGestureSettingActivity";
    public static final String MM_ACTIVITY_LOCALCONFIG_GESTURE_RESET = "/minemodule/localconfig/MMGestureResetActivity";
    /**
     * Area selection uses the middle segment "areaselection", while country code selection uses
     * "codeselection". Both sit in "minemodule".
     */
    public static final String MM_ACTIVITY_LOCALCONFIG_AREA_SELECT = "/minemodule/areaselection/MMAreaSelectionActivity";

    //第三方
    public static final String PIM_ACTIVITY_COMMON_CORDOVA_ACTIVITY = "/pluginmodule/PIMCommonCordovaActivity";

    /**
     * The QR scan routes sit directly under "minemodule" with no middle segment.
     */
    public static final String MM_ACTIVITY_RESTPWD_QRCODE = "/minemodule/MMRestPwdScanQRCodeActivity";
    public static final String MM_ACTIVITY_WIFICONFIG_QRCODE = "/minemodule/MMWifiConfigScanQRCodeActivity";
    public static final String MM_ACTIVITY_ADVERTISE_MANAGE = "/minemodule/advertise/MMAdControlActivity";
    //findpwd
    public static final String MM_ACTIVITY_DEVICE_FIND_PWD = "/minemodule/devicefindpwd/MMDeviceFindPwdActivity";
    /**
     * This path has the same last segment as MM_ACTIVITY_DEVICE_FIND_PWD and differs only in its
     * middle segment, "devicefindpwdsuccess". Lookup uses the full path, so the two resolve
     * separately.
     */
    public static final String MM_ACTIVITY_DEVICE_FIND_PWD_SUCCESS = "/minemodule/devicefindpwdsuccess/MMDeviceFindPwdActivity";

    /**********************************Download************************************/
    public static final String TIM_ACTIVITY_DOWNLOAD_LIST = "/ixrovex/downloadinfo/view/TIMDownloadListActivity";
    /**
     * The download routes use the group "ixrovex", and each has a two-level middle such as
     * "downselect/view".
     */
    public static final String TIM_ACTIVITY_DOWNLOAD_SELECT = "/ixrovex/downselect/view/TIMDownloadSelectActivity";
    public static final String TIM_ACTIVITY_DOWNLOAD_DISK_VIDEO = "/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity";


    /**********************************Help About page************************************/
    public static final String MM_ACTIVITY_HELP_ABOUT = "/minemodule/helpabout/MMHelpAboutActivity";
    public static final String MM_ACTIVITY_HELP_ABOUT_FEEDBACK = "/minemodule/helpabout/MMHAFeedbackActivity";

    /**********************************Scan model************************************/
    public static final String DM_ACTIVITY_NEW_QR_CODE = "/zalrevio/ADMScanQRCodeActivity";

    /**********************************Album************************************/
    public static final String MM_ACTIVITY_ALBUM = "/minemodule/album/MMAlbumActivity";
    /**
     * The album search paths have two middle segments, "album/search", and the image details path
     * has "album/img". All stay in "minemodule".
     */
    public static final String MM_ACTIVITY_ALBUM_SEARCH = "/minemodule/album/search/MMSearchActivity";
    public static final String MM_ACTIVITY_ALBUM_ADV_SEARCH = "/minemodule/album/search/MMAdvSearchActivity";
    public static final String MM_ACTIVITY_IMAGE_DETAIL = "/minemodule/album/img/MMImageDetailsActivity";


    /**********************************Channel Name************************************/
    public static final String P2PV3DCM_ACTIVITY_CHANNELNAME = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceChannelNameActivity";


    /**********************************Setting the theme color************************************/
    public static final String MM_ACTIVITY_LOCAL_THEME_COLOR_SET = "/localthemecolor/MMThemeColorSetActivity";
    //Channel to Logo
    public static final String MM_ACTIVITY_LOCAL_CHANNEL_LOGO_SET = "/localchannellogo/MMChannelAndLogoActivity";
    /*************************P2PV3DCMDeviceConfiguration********************/
    public static final String P2PV3_DCM_CONFIG_DEVICE_INFO = "/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo";
    /**
     * From here on, the P2PV3 device routes use the group "p2pv3deviceconfigmodule", including
     * P2PV3DCM_POWER_MODE_MANAGER and P2PV3DCM_WIFI_INFO, whose last segments lack the P2PV3
     * prefix. The exception is P2PV3DCM_ACTIVITY_AP_OSD_OPERATE, which uses "osd".
     */
    public static final String P2PV3DCMDEVICE_ADVANCED_CONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity";
    public static final String P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController";
    public static final String P2PV3DCMDEVICE_CONDITION_LIST = "/p2pv3deviceconfigmodule/P2PV3DCMTriggerConditionListActivity";
    public static final String P2PV3DCMDEVICE_ACTIVITY_FILLLIGHT = "/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity";
    /**
     * The gunball fill-light route has no counterpart under "torreza". Only the plain fill-light
     * page exists in both sets.
     */
    public static final String P2PV3DCMDEVICE_ACTIVITY_GUNBALL_FILLLIGHT = "/p2pv3deviceconfigmodule/P2PV3DCMGunballFillLightExpertConfigActivity";
    public static final String P2PV3DCMDEVICE_EDIT_SPEECH_NAME = "/p2pv3deviceconfigmodule/P2PV3DCMEditSpeechNameActivity";
    public static final String P2PV3DCMDEVICE_ACTIVE_STRATEGY = "/p2pv3deviceconfigmodule/P2PV3DCMActiveStrategyActivity";
    public static final String P2PV3DCMDEVICE_SPEECH_LIST = "/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity";
    public static final String P2PV3DCMDEVICE_TRANSFER_VERIFICATION = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferVerificationActivity";
    public static final String P2PV3DCMDEVICE_TRANSFER_ACCOUNT = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity";
    public static final String P2PV3DCM_ACTIVITY_HISTORICAL_POWER = "/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMHistoricalPowerActivity";
    public static final String P2PV3DCM_ACTIVITY_SIMMANAGE = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity";
    /**
     * The last segment has no P2PV3 prefix, but the group is still "lorsalix". It
     * must not be confused with a "torreza" path.
     */
    public static final String P2PV3DCM_POWER_MODE_MANAGER = "/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity";
    /**
     * The MTU route sits under the middle segment "networkdetection". It shares the group with
     * P2PV3DCM_NETWORK_DETECTION, not with DCM_NETWORK_DETECTION.
     */
    public static final String P2PV3DCM_NETWORK_MTU_MODIFY = "/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkMTUModifyActivity";
    public static final String P2PV3DCMDEVICE_PLAYBACK_TIMEZONE = "/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity";

    //IPC list
    public static final String P2PV3DCMWIFIAPCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig";
    /**
     * This list mirrors the "torreza" IPC list with P2PV3-prefixed last segments. Keep both lists
     * in step by hand when a configuration page is added.
     */
    public static final String P2PV3DCMIPCCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig";
    public static final String P2PV3DCMNVRCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig";
    public static final String P2PV3DCMOFFLINECONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig";
    public static final String P2PV3DCMSMARTCAMERACONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMSmartCameraConfig";
    public static final String P2PV3DCMSYSTEMCONFIGURATION = "/p2pv3deviceconfigmodule/P2PV3DCMSystemConfiguration";
    public static final String P2PV3DCMDEVICE_CONFIG_COPPY = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect";
    public static final String P2PV3DCMDEVICE_CONFIG_WEEK_SELECT = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect";
    /**
     * Unlike the "torreza" pair, this detail route and P2PV3DCMDEVICE_NETWORK_CHECK share one
     * group. Here "devicenetcheckdetail" is only a middle segment.
     */
    public static final String P2PV3DCMDEVICE_NETWORK_CHECK_DETAIL = "/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity";
    public static final String P2PV3DCMDEVICE_NETWORK_CHECK = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceNetCheckController";
    //生物存活检测
    public static final String P2PV3DCM_ACTIVITY_DYNAMICINSPECTIONTALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity";

    /***************************** message push *******************************/
    public static final String P2PV3DCM_ACTIVITY_VIDEO_SHIELD_TIME = "/p2pv3deviceconfigmodule/P2PV3DCMAlarmTimeSettingActivity";
    /**
     * The counterpart under "torreza" is AM_ACTIVITY_VIDEO_SHIELD_SETTING, which is declared among
     * the alarm constants.
     */
    public static final String P2PV3DCM_ACTIVITY_VIDEO_SHIELD_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMVideoTimeSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_VIDEO_ENCRYPTION_SETTING = "/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_OTHERALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_MESSAGEINTERVALSETTING = "/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_MESSAGEREMINDERPLAN = "/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity";
    public static final String P2PV3DCM_ACTIVITY_MESSAGEREMINDERPLAN_SELECTTIME = "/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanSelectTimeActivity";
    public static final String P2PV3DCM_ACTIVITY_SHAREALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_ACTIVITY_SPEECH_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity";
    public static final String P2PV3DCM_ACTIVITY_SCHEDULEVIDEO = "/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoActivity";
    public static final String P2PV3DCM_ACTIVITY_SCHEDULEVIDEO_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoSettingActivity";

    /*******************************Alarm and Message********************************/
    public static final String P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity";
    /**
     * The cry-detection route has no counterpart under "torreza". It exists only in the P2PV3 set.
     */
    public static final String P2PV3DCM_ACTIVITY_CRYDETECTIONALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_CHANNEL_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_HOST_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/hostalarmandmessage/P2PV3DCMHostAlarmAndMessageSettingActivity";
    public static final String P2PV3DCM_NVR_SHARE_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/nvrsharemessage/P2PV3DCMNVRShareMessageSettingActivity";
    public static final String P2PV3DCM_NVR_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity";

    /**
     * DCM_SUMMER_TIME uses "summertime" as its group, while this route uses it only as a middle
     * segment inside "p2pv3deviceconfigmodule". The two resolve from different tables.
     */
    public static final String P2PV3DCM_SUMMER_TIME = "/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity";

    // AP OSD
    public static final String P2PV3DCM_ACTIVITY_AP_OSD_OPERATE = "/osd/P2PV3DCMAPOSDOperateActivity";

    /**
     * Same last-segment pattern as the networkdetection route above, but under
     * "lorsalix". The two constants resolve to different registrations.
     */
    public static final String P2PV3DCM_NETWORK_DETECTION = "/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity";
    /**
     * The group is "p2pv3deviceconfigmodule" with "devicedetection" as a middle segment. In
     * DCM_DEVICE_NETWORK_DETECTION, that same word is the group.
     */
    public static final String P2PV3DCM_DEVICE_NETWORK_DETECTION = "/p2pv3deviceconfigmodule/devicedetection/P2PV3DCMDeviceNetWorkDetectionActivity";

    // wifi会话 AP模式修改
    public static final String P2PV3DCM_WIFI_INFO = "/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity";

    /****************************第三方登录***************************/

    public static final String UM_USER_BIND_WECHAT_ACTIVITY = "/usermodule/login/UMUserBindWeChatActivity";
    /**
     * The visitor routes use "usermodule" with the middle segments "html" and "visitorupgrade".
     * They resolve in the same group as the login routes.
     */
    public static final String UM_VISITOR_ACTIVITY = "/usermodule/html/VisitorDetailActivity";
    public static final String UM_VISITOR_UPGRADE = "/usermodule/visitorupgrade/VisitorUpgradeActivity";
}
