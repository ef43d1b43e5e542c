/*
 * Collects compile-time constants for the SDK: two integer server-type flags, a download origin, a
 * sort-order enum for host lists, integer result codes for web requests, and a long list of REST
 * endpoint paths. The paths fall into groups by how they start. Some are built from
 * P2P_SERVER_PATH or P2P_SERVER_PATH_PRO. Some spell a service root such as "/p2ppro/rest",
 * "/cse/rest", "/alarm/rest", "/livestream/rest" or "/relayweb/rest" out literally. The rest begin
 * directly at a resource such as "/device/" or "/user/". Only P2P_DL_DOMAIN is a full origin;
 * every other string is just the part that follows a host.
 */
package com.mobile.tddatasdk.sdk;

/**
 * The class has only static members, and every String field is set from a constant expression. The
 * Java compiler therefore inlines each value into every class that reads it, so changing a path
 * means recompiling those classes as well.
 */
public class TDDataConstants {

    /**
     * Server type flags are plain ints rather than an enum, so the type system does not limit
     * callers to these two values; OLD is 0 and NEW is 1.
     */
    public static final int P2P_SERVER_TYPE_OLD = 0;

    public static final int P2P_SERVER_TYPE_NEW = 1;


    /**
     * Unlike the paths below, this is a whole origin with scheme and port 7000 and no trailing
     * slash, so a path joined to it must begin with "/" to form a valid URL.
     */
    public static final String P2P_DL_DOMAIN = "http://download.example:7000";


    /**
     * Each constant pairs a key string with an int code. The codes 0, 1 and 2 match the ordinals,
     * but they live in a separate field that setValue can change.
     */
    public enum TDHostSortType {
        /**
         * For example, TDHostSortCreateTime.getName() returns "DT_TIME" and getValue() returns 0,
         * while the built-in name() still returns "TDHostSortCreateTime".
         */
        TDHostSortCreateTime("DT_TIME", 0),
        TDHostSortUseCount("I_USE_COUNT", 1),
        TDHostSortName("S_CAPTION", 2);
        /**
         * This field is separate from Enum.name(), which is final and returns the constant's
         * identifier. For TDHostSortName, name() gives "TDHostSortName" but getName() gives
         * "S_CAPTION" unless setName has replaced it.
         */
        private String name;

        public String getName() {
            return this.name;
        }

        /**
         * Enum constants are single process-wide instances, so setName changes the key every
         * caller of that constant sees, not a private copy.
         */
        public void setName(String name) {
            this.name = name;
        }

        private int value;

        public int getValue() {
            return this.value;
        }

        /**
         * Like setName, this rewrites the shared constant: after TDHostSortUseCount.setValue(5),
         * every later getValue() on it in that process returns 5.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Enum constructors are private by language rule and run once per constant, in declaration
         * order, when the enum class is initialised.
         */
        private TDHostSortType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Result codes: 0 marks success and negative values mark failure, with -1 as the general
     * error.
     */
    public static final int WEB_REQUEST_RESULT_ERROR = -1;
    public static final int WEB_REQUEST_RESULT_SUCCESS = 0;

    /**
     * Auto-login failure has its own code of -1000, so a caller comparing by equality can tell it
     * apart from the general -1.
     */
    public static final int WEB_REQUEST_RESULT_PRO_AUTO_LOGIN_ERROR = -1000;

    /**
     * Prefix for the older endpoint set; REGISTER_VISITOR, built from it, resolves to
     * "/wsp2p/rest/register/registerVisitor".
     */
    public static final String P2P_SERVER_PATH = "/wsp2p/rest";
    /**
     * Prefix for the pro endpoint set; URL_NEW_LOGIN resolves to "/p2ppro/rest" + "/user/login" =
     * "/p2ppro/rest/user/login". Several later constants write "/p2ppro/rest" out literally
     * instead of using this field, so changing this field does not move them.
     */
    public static final String P2P_SERVER_PATH_PRO = "/p2ppro/rest";

    /***** 用户注册，登录，加密等相关接口  *******************************************************************************/
    // 用户注册
    public static final String URL_USER_REGISTER = P2P_SERVER_PATH_PRO + "/user/registerUser";
    public static final String URL_NEW_LOGIN = P2P_SERVER_PATH_PRO + "/user/login";
    // 游客注册
    public static final String URL_VISITOR_REGISTER = P2P_SERVER_PATH_PRO + "/user/registerVisitor";
    //游客升级帐号
    public static final String URL_VISITOR_UPDATE = P2P_SERVER_PATH_PRO + "/user/visitorUpgrade";
    // 游客注册
    public static final String REGISTER_VISITOR = P2P_SERVER_PATH + "/register/registerVisitor";
    // 游客升级帐号
    public static final String GET_VISITOR_UPGRADE = P2P_SERVER_PATH + "/user/visitorUpgrade";
    // 删除注册游客
    public static final String UN_REGISTER_TD_USER = P2P_SERVER_PATH + "/register/unRegisterTDUser";
    // 获取验证码
    public static final String GET_USER_IMAGE_CODE = "/user/getImageCode";
    //该接口判断手机号或者邮箱和用户ID是否为绑定关系
    public static final String POST_CHECK_BIND_INFO = "/user/checkBindInfoAvailable";

    /**
     * WeChat login and the bind, bind-info and unbind paths below all hang off the pro prefix
     * under "/user/".
     */
    public static final String POST_WECHAT_LOGIN = P2P_SERVER_PATH_PRO + "/user/weChatLogin";

    public static final String POST_BIND_WECHAT = P2P_SERVER_PATH_PRO + "/user/bindWeChat";
    /**
     * TV扫码APP登录成功，APP向服务器发起的网络请求
     */
    public static final String URL_TV_SCAN_AUTH_QRCODE = "/p2ppro/rest/user/scanAuthQRCode";
    /**
     * TV通过APP授权后，服务器返回TV的网络请求
     */
    public static final String URL_TV_AUTH_LOGIN = "/p2ppro/rest/user/handleAuthQRCode";

    public static final String POST_GET_WECHAT_BIND_INFO = P2P_SERVER_PATH_PRO + "/user/getWeChatBindInfo";

    public static final String POST_UNBIND_WECHAT = P2P_SERVER_PATH_PRO + "/user/unbindWeChat";
    /***** 用户注册，登录，加密等结束  *******************************************************************************/


    /***** 视频授权，默认视频授权设置，修改视频授权的地址  *******************************************************************************/
    /**
     * 获取视频授权列表
     */
    public static final String URL_DEFAULT_AUTH_LIST = "/auth/getAuthList";
    /**
     * 获取默认视频授权
     */
    public static final String URL_DEFAULT_SHARE_AUTH = "/auth/getDefaultShareAuth";
    /**
     * 设置最新的默认视频授权
     */
    public static final String URL_SET_DEFAULT_SHARE_AUTH = "/auth/setDefaultShareAuth";
    /**
     * 设置最新的视频授权地址
     */
    public static final String URL_SET_SHARE_AUTH = "/auth/setShareAuth";

    /**
     * Batch counterpart of URL_SET_SHARE_AUTH; like the other "/auth/" paths, its value carries no
     * service root.
     */
    public static final String URL_BATCH_SET_SHARE_AUTH = "/auth/batchSetShareAuth";

    public static final String GET_SHARE_AUTH = "/auth/getShareAuth"; //所需权限

    public static final String DELETE_SHARE_AUTH = "/auth/deleteShareAuth";
    /***** 视频授权，默认视频授权设置，修改视频授权的地址结束  *******************************************************************************/


    /****** 获取广告信息 ******************************************************************************/
    public static final String GET_ADVERTISEMENT_URL = "/advertisement/getAdvertisement";
    //升级记录
    public static final String POST_ADD_DVE_CLOUD_UPGRADE = "/devCloudUpgrade/addDevCloudUpgradeInfo";
    //升级状态
    public static final String POST_UPDATE_DEV_CLOUD_UPGRADE = "/devCloudUpgrade/updateDevCloudUpgradeInfo";
    //app启动提示
    public static final String GET_MAINTENANCE_INFO = "/appstart_hint.html";

	/*****   系统接口  *******************************************************************************/
    /**
     * 获取隐私条款
     */
    public static final String GET_PRIVACY_URL = "/system/getPrivacyUrl";
    /**
     * 获取设备升级信息
     */
    public static final String GET_DEVICE_UPDATE_INFO = "/system/getDevUpdateInfo";


    /**
     * 提交意见反馈
     */
    public static final String URL_FEED_BACK = "/advice/feedback/";
    /**
     * 设备提交意见反馈
     */
    public static final String URL_GET_FEEDBACK_FOR_DEVICE = P2P_SERVER_PATH + "/advice/feedbackForDevice";

    /**
     * 上传文件
     */
    public static final String URL_UPLOAD_FILE = P2P_SERVER_PATH + "/advice/uploadFile";
    /**
     * 设备上传文件
     */
    public static final String URL_GET_UPLOAD_FILE_FOR_DEVICE = P2P_SERVER_PATH + "/advice/uploadFileForDevice";
    /**
     * 获取系统配置
     */
    public static final String GET_SYSTEM_CONFIG = "/system/getSystemConfig";
    /**
     * 获取系统相关信息
     */
    public static final String GET_SYSTEM_INFO_BY_ID = "/system/getInfoById";
    /**
     * 升级系统软件
     */
    public static final String UPDATE_SYSTEM_IFNO = "/system/getInfoById";

    /**
     * 获取介绍视频
     */
    public static final String GET_VIDEO_COURSE = "/videoCourse/getCourseUrl";

    /**
     * 获取产品地区信息 REST
     */
    public static final String GET_AREA_CONFIG_WITH_CODE = "/system/getAreaConfigList";

    // 通过序列号和设备名绑定设备
    public static final String URL_BIND_P2PPRO_DEVICE = "/p2ppro/rest/dev/bindHostBySNAndDN";

    /**
     * A relative "/user/" path without the pro prefix that URL_NEW_LOGIN carries, so its full
     * address depends on the base it is joined to.
     */
    public static final String GET_LOGIN_AUTH_URL = "/user/checkCanLogin";


    // 通过设备ID获取关联的所有用户
    public static final String URL_GET_OWNER_IDS_BY_DEVICE_ID = "/device/getOwnerIdsByDeviceId";


    /**
     * Includes the "/alarm/rest" root in its value, like the alarm switch paths further down,
     * while most "/device/" paths in this class do not.
     */
    public static final String POST_UPDATE_DEVICE_NAME = "/alarm/rest/device/updateName";

    public static final String POST_DEVICE_MODEL_INFO = "/device/getDeviceModelInfo";
	
	/* ****************************************************** P2P ****************************************************** */

    /**
     * get all groups
     */
    public static final String URL_GET_GROUP_LIST = "/group/getAllGroupsAndChannels/";
    /**
     * add group
     */
    public static final String URL_ADD_GROUP = "/group/addGroup/";
    /**
     * delete group
     */
    public static final String URL_DELETE_GROUP = "/group/deleteGroup/";
    /**
     * update group
     */
    public static final String URL_UPDATE_GROUP = "/group/updateGroupAndChannels/";
    /**
     * delete group channels
     */
    public static final String URL_DELETE_GROUP_CHANNELS = "/group/deleteGroupChannels";

    ///camera接口

    /**
     * 获取设备主人信息
     */
    public static final String GET_OWNER_INFO = "/device/getOwnerInfo";

    /**
     * 解绑阿里子设备
     */
    public static final String GET_UNBIND_ALI_SUB_DEVICE = "/device/unbindAliSubDev";

    public static final String GET_SMART_CAMERA_INFO = "/device/getSmartCameraHost";

    /**
     * GET_DEVICE_STATUS_WITH_AREACODE below is a separate endpoint next to this one, not a
     * parameter of it.
     */
    public static final String GET_DEVICE_STATUS = "/device/getDevStatus";

    //同上，带了设备类型返回
    public static final String GET_DEVICE_STATUS_WITH_AREACODE = "/device/getDevStatusWithAreaCode";

    /**
     * The "/cse/rest/record/" group, covering the alarm record list, the real path, the plain
     * record list, the month record and both record-switch paths, writes its service root out in
     * full.
     */
    public static final String POST_ALARM_RECORD_LIST = "/cse/rest/record/getAlarmRecordList";

    public static final String POST_RECORD_REAL_PATH = "/cse/rest/record/getRecordRealPath";

    // 解绑设备
    public static final String GET_DEVICE_UNBIND = "/device/unbindDevice";
    /**
     * Transfer and the Ali-device check share the "/device/" resource root with the unbind path
     * above.
     */
    public static final String DEVICE_TRANSFER_URL = "/device/deviceTransfer";
    public static final String CHECK_HOST_IS_ALIDEVICE = "/device/checkHostIsAliDevice";

    /**
     * Built from the older prefix, giving "/wsp2p/rest/user/getUserLoginDevices".
     * URL_GET_LOGIN_LIST is the separate "/p2ppro/rest/user/getLoginDevices" path, and
     * DELETE_LOGIN_DEVICE likewise has a pro counterpart, URL_DELETE_LOGIN_DEVICE.
     */
    public static final String GET_LOGIN_DEVICE_LIST = P2P_SERVER_PATH + "/user/getUserLoginDevices";

    public static final String DELETE_LOGIN_DEVICE = P2P_SERVER_PATH + "/user/deleteLoginDevice";

    // 获取推送信息列表
    public static final String URL_GET_PUSH_MESSAGE_LIST = "/system/getPushMessageList";

    // 更新推送消息的浏览时间
    public static final String URL_UPDATE_PUSH_MESSAGE_STATUS = "/system/updatePushMessageStatus";

    // 获取未读消息数量
    public static final String URL_GET_PUSH_MESSAGE_COUNT = "/system/getPushMessageCount";

    // 获取推送消息详细信息
    public static final String URL_GET_PUSH_MESSAGE_INFO = "/system/getPushMessageInfo";

    public static final String URL_SEND_JPUSH_MESSAGE = "/system/sendJPushMessage";

    // 获取设备验证码
    public static final String GET_DEVICE_IMAGE_CODE = "/device/restGetImageCode";

	/* ****************************************************** P2P ****************************************************** */

    // 手机号重置密码
    public static final String RESET_PWD_FOR_PHONE = "/resetPasswordForphone";

    /**
     * 获取报警信息的图片地址
     */
    public static final String URL_GET_ALARMPIC_URL = "/p2ppro/rest/alarm/getAlarmPicUrl";

    /**
     * 根据文件名获取报警信息的图片地址
     */
    public static final String URL_GET_ALARM_PIC_BY_FILEANEM = "/p2ppro/rest/alarm/getAlarmPicUrlByFileName";

    /**
     * 获取设备上传文件Url
     */
    public static final String URL_GET_UPLOAD_FILE_URL = "/p2ppro/rest/alarm/getUploadFileUrl";

    /**
     * 新增日志记录
     */
    public static final String URL_ADD_USER_LOGS = "/p2ppro/rest/userLog/addUserLogs";

    /**
     * 批量新增日志记录
     */
    public static final String URL_BATCH_ADD_USER_LOGS = "/p2ppro/rest/userLog/batchAddUserLogs";

    /**
     * 查询日志记录
     */
    public static final String URL_GET_USER_LOGS = "/p2ppro/rest/userLog/getUserLogs";

    /**
     * 删除日志记录
     */
    public static final String URL_DELETE_USER_LOGS = "/p2ppro/rest/userLog/deleteUserLogs";

	/* ****************************************************** P2P ****************************************************** */

    public static final String URL_SHARECANCEL = "/livestream/rest/share/cancel";
    /**
     * The "/livestream/rest/share/" paths cover cancelling, generating, querying, updating and
     * report-appeal for a share, each as its own endpoint.
     */
    public static final String URL_SETSHAREGENERATE = "/livestream/rest/share/generate";
    public static final String URL_GETSHAREINFO = "/livestream/rest/share/query";
    public static final String URL_SHAREUPDATE = "/livestream/rest/share/update";
    public static final String URL_SHAREREPORTAPPEAL = "/livestream/rest/share/reportAppeal";

    /**
     * Writes the "/p2ppro/rest/public/" root literally, while POST_GET_SHARE_ENABLE_AND_STATUS and
     * the other "/public/" paths further down leave that root out.
     */
    public static final String URL_UPDATEPLAYCOUNT = "/p2ppro/rest/public/updatePlayCount";


    public static final String URL_GET_VISION_LIST = "/p2ppro/rest/public/getVisionHostList";

    public static final String URL_GET_LOGIN_LIST = "/p2ppro/rest/user/getLoginDevices";
    //重置绑定信息
    public static final String POST_RESET_BIND_INFO = "/user/resetBindInfo";

    /**
     * Token refresh under the pro user root; because the value is fixed text, it does not follow
     * P2P_SERVER_PATH_PRO if that field changes.
     */
    public static final String URL_REFRESH_TOKEN = "/p2ppro/rest/user/refreshToken";

    //获取报警的类型
    public static final String URL_GET_ALARM_QUERY_TYPES = "/p2ppro/rest/alarm/getAlarmQueryTypes";

    public static final String URL_NEW_GET_HOST_LIST = "/p2ppro/rest/device/getHostListEx";

    public static final String URL_NEW_UPDATE_HOST_NAME = "/p2ppro/rest/device/modifyHostNameEx";

    /**
     * No service root, like the other relative resource paths in this class.
     */
    public static final String GET_SOUND_INFO_LIST_BY_FILTER = "/soundFileManage/getSoundInfoListByFilter";
    // P2Ppro 新增接口
    public static final String URL_UNREGISTER = "/p2ppro/rest/user/unRegisterUser";

    /**
     * The account actions here (password change, rename, logout, captcha login and check, setting
     * a password, email and phone captcha) all spell out "/p2ppro/rest/user/".
     */
    public static final String URL_CHANGE_PASSWORD = "/p2ppro/rest/user/changePassword";

    public static final String URL_MODIFY_USER_NAME = "/p2ppro/rest/user/modifyUserCaption";

    public static final String URL_NEW_LOGOUT = "/p2ppro/rest/user/logOut";

    public static final String URL_LOGIN_CAPTCHA = "/p2ppro/rest/user/loginWithCaptcha";

    public static final String URL_CHECK_CAPTION = "/p2ppro/rest/user/checkCaptcha";

    public static final String URL_SET_PASSWORD = "/p2ppro/rest/user/setPassword";

    public static final String URL_GET_CAPTION_EMAIL = "/p2ppro/rest/user/getCaptchaEmail";

    public static final String URL_NEW_DEL_DEV = "/p2ppro/rest/device/deleteDev";

    public static final String URL_DELETE_LOGIN_DEVICE = "/p2ppro/rest/user/deleteLoginDevice";

    public static final String URL_GET_CAPTION_PHONE = "/p2ppro/rest/user/getCaptchaPhone";


    /**
     * Upgrade package lookup and the upgrade record below form a pair under
     * "/p2ppro/rest/deviceUpgrade/".
     */
    public static final String URL_GET_UPGRADE_INFO = "/p2ppro/rest/deviceUpgrade/getDeviceUpgradePackageInfo";

    public static final String URL_ADD_UPGRADE_PACKAGERECORD = "/p2ppro/rest/deviceUpgrade/addUpgradePackageRecord";

    // 获取设备电池平均信息
    public static final String URL_ADD_DEVICEDATA_GETBATTERYAVGINFO = "/p2ppro/rest/deviceData/getBatteryAVGInfo";

    /**
     * Shares the "/cse/rest/record/" root with POST_ALARM_RECORD_LIST but returns a different list
     * endpoint.
     */
    public static final String POST_DEVICE_RECORD_LIST = "/cse/rest/record/getRecordList";

    /**
     * Built from the pro prefix, resolving to "/p2ppro/rest/dev/isDeviceActivation". Its resource
     * segment is "/dev/", not the "/device/" used by most device paths.
     */
    public static final String POST_CHECK_DEVICE_ACTIVATION = P2P_SERVER_PATH_PRO + "/dev/isDeviceActivation";

    // 更新设备报警开关
    public static final String POST_UPDATE_CONFIG = "/alarm/rest/device/updateConfig";
    //获取设备通知状态
    public static final String POST_GET_DEVICE_NOTIFY = "/alarm/rest/device/getNotifyStatus";

    /**
     * The "/alarm/rest/device/" group reads the notify status for one device or all devices,
     * uploads switch info and fetches the interval, alongside POST_UPDATE_CONFIG above.
     */
    public static final String POST_GET_ALL_DEVICE_NOTIFY_STATUS = "/alarm/rest/device/getAllNotifyStatus";

    public static final String POST_SYNC_DEVICE_SWITCH_INFO = "/alarm/rest/device/uploadSwitchInfo";

    public static final String POST_GET_INTERVAL = "/alarm/rest/device/getInterval";

    /**
     * The two bindRelation paths, refresh and change, share the "/alarm/rest/bindRelation/" root.
     */
    public static final String POST_REFRESH_BINDRELATION = "/alarm/rest/bindRelation/refresh";

    public static final String POST_CHANGE_BINDRELATION = "/alarm/rest/bindRelation/change";

    /**
     * 报警远程视频应答
     */
    public static final String POST_ALARM_REMOTE_VIDEO = P2P_SERVER_PATH_PRO + "/alarm/remoteVideoRsp";

    /**
     * The only path under "/relayweb/rest".
     */
    public static final String POST_GET_NETPERF = "/relayweb/rest/vision/netPerf";

    public static final String POST_GET_SHARE_ENABLE_AND_STATUS = "/public/getShareEnableAndStatus";

    public static final String POST_SHARE_HOST_TO_VISION = "/public/shareHostToVision";

    public static final String POST_DIS_SHARE_HOST_TO_VISION = "/public/disShareHostToVision";

    /**
     * The only path under "/api/", separate from every other service root in this class.
     */
    public static final String POST_PRODUCTWEB_GET_PRODUCTMANUAL_URL = "/api/appBusiness/getProductManualUrl";

    //query P2P support
    public static final String URL_P2P_ACTIVE_PRODUCT = "/cse/rest/commodity/getActiveProductTypeList";
    // query P2P notifications&Push
    public static final String URL_P2P_SUPPORT_SHARE_EXTENSION_ACTIVE_PRODUCT = "/cse/rest/streaming/commodity/getActiveProductTypeList";
    //start p2p recording
    public static final String URL_P2PPRO_SET_RECORD_SWITCH = "/cse/rest/record/setRecordSwitch";
    //query p2p recording list
    public static final String POST_MONTH_RECORD = "/cse/rest/record/getMonthRecord";
    //query p2p recording state
    public static final String URL_P2PPRO_GET_RECORD_SWITCH = "/cse/rest/record/getRecordSwitch";


    /**
     * Push-time schedule paths: add, delete, modify, list by user, and get and set the user's
     * enable flag. Each is relative, with no service root.
     */
    public static final String ADD_PUSH_TIME = "/PushTime/addPushTime";
    public static final String DELETE_PUSH_TIME = "/PushTime/deletePushTime";
    public static final String MODIFY_PUSH_TIME = "/PushTime/modifyPushTime";
    public static final String GET_PUSH_TIME_LIST = "/PushTime/getPushTimeListByUserId";
    public static final String GET_PUSH_TIME_ENABLE = "/PushTime/getPushTimeEnable";
    public static final String SET_PUSH_TIME_ENABLE = "/PushTime/setUserPushTimeEnable";


    /**
     * The last path, and the only order endpoint here, under "/cse/rest/order/".
     */
    public static final String POST_BATCH_CHECK_IF_NEED_CHANGE_EXPIRATION_DATE = "/cse/rest/order/batchCheckIfNeedChangeExpirationDate";


}
