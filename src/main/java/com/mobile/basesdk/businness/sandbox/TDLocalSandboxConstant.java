/*
 * Holds the string constants that the rest of the SDK uses as key names, split into SP_ fields and
 * KEY_ fields, with no methods or state of its own. A value is matched only by its exact string.
 * SP_UUID and KEY_UUID both hold "UUID" and so reach one entry. SP_SELECT_AREA ("select_area") and
 * KEY_SELECT_AREA ("SELECT_AREA") differ only in case and so reach two. Readers and writers of one
 * value must therefore share one constant, or two constants whose strings are identical.
 * SP_VERSION_NAME and SP_INTERCOM_TYPE are set from KEY_ fields rather than from literals, so each
 * of those pairs always stays equal.
 */
package com.mobile.basesdk.businness.sandbox;

/**
 * Every field is a public static final String set from a literal or from another such field, which
 * makes it a compile-time constant. javac copies the value into each class that reads it, so a
 * changed value reaches a caller only after that caller is recompiled. Changing a value also means
 * a lookup through this constant no longer finds what was kept under the old string.
 */
public class TDLocalSandboxConstant {

    /**
     * "VERSION" and the "VersionName" of KEY_VERSION_NAME are different strings, so these two
     * fields address separate entries.
     */
    public static final String KEY_VERSION = "VERSION";
    /**
     * The stored name is "SELECT_COUNTRY", which does not follow from the field name. Code must go
     * through this constant instead of spelling a key from the identifier. It is also distinct
     * from KEY_SELECT_AREA ("SELECT_AREA").
     */
    public static final String KEY_COUNTRY_KEY = "SELECT_COUNTRY";
    /**
     * SP_VERSION_NAME is initialised from this field, so both always carry "VersionName".
     */
    public static final String KEY_VERSION_NAME = "VersionName";
    /**
     * Differs from SP_BIND_STATUS, which holds "BIND_STATUS". The two fields name separate entries
     * despite their matching meaning in the names.
     */
    public static final String KEY_BIND_STATUS = "bindStatus";
    public static final String KEY_LOGIN_TYPE = "loginType"; //登陆类型
    public static final String KEY_TOKEN_EXPIRE_TIME = "tokenExpireTime"; //token过期时间
    public static final String KEY_TOKEN_CREATE_TIME = "tokenCreateTime"; //token创建时间
    public static final String KEY_TIMES = "TIMES"; //语音设备同步倒计时
    /**
     * SP_INTERCOM_TYPE is defined as this field, so the SP_ and KEY_ spellings always resolve to
     * the same "intercomType" string.
     */
    public static final String KEY_INTERCOM_TYPE = "intercomType"; //对讲类型
    public static final String KEY_DEFAULT_TIME_ZONE_FROM_PHONE_TO_DEVICE = "defaultTimeZoneFromPhoneToDevice"; //第一次绑定时 时区是否完成手机到设备的转化
    /**
     * The leading hyphen is part of the value, so the string is "-CustomTimeZone" and not
     * "CustomTimeZone". It is also unrelated to SP_TIME_ZONE ("TimeZone"), and the two do not
     * reach the same entry.
     */
    public static final String KEY_CUSTOM_TIME_ZONE = "-CustomTimeZone";


    /**sp**/
    public static final String SP_NAME_DEFAULT = "spUtils";
    public final static String SP_TIME_ZONE = "TimeZone"; //时区

    public final static String SP_CHANNEL_STATE = "ChannelState"; //通道状态

    public final static String SP_VIDEO_BUFFER_FRAME_COUNT = "VideoBufferFrameCount";//视频播放速度
    public final static String SP_START_PICTURE = "START_PICTURE"; //开机图配置
    /**
     * The stream-related keys are all distinct strings, each its own entry: "VideoStream",
     * "VideoSelectStreamLevel", "VideoSelectDefinition", "video_streamflag" and
     * "is_default_video_stream_sd".
     */
    public final static String SP_VIDEO_STREAM = "VideoStream";

    /**
     * Holds the same string as KEY_VIDEO_COVER_TYPE, and SP_VIDEO_THUMBNAIL_TYPE matches
     * KEY_VIDEO_THUMBNAIL_TYPE in the same way.
     */
    public final static String SP_VIDEO_COVER_TYPE = "VideoCoverType";//视频封面

    public final static String SP_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";//图片封面

    public final static String SP_VIDEO_SELECT_STREAM_LEVEL = "VideoSelectStreamLevel";//选择视频码流
    /**
     * An alias, not a new key. It evaluates to KEY_VERSION_NAME's "VersionName".
     */
    public final static String SP_VERSION_NAME = KEY_VERSION_NAME;

    /**
     * The plain product key is followed by two feature-specific pairs, the share extension and the
     * video VIP service. In each pair one field ends in "_product_support" and the other in
     * "_product_sys_config", and only the prefix tells the pairs apart. For example,
     * "share_extension_product_support" and "video_vip_service_product_support".
     */
    public static final String SP_PRODUCT_SUPPORT = "product_support"; //产品支持项目-默认

    //产品支持项目
    public static final String SP_PRODUCT_SYS_CONFIG = "product_sys_config";

    //分享扩展产品支持默认读取的key
    public static final String SP_SHARE_EXTENSION_PRODUCT_SUPPORT = "share_extension_product_support";
    //分享扩展默认产品配置
    public static final String SP_SHARE_EXTENSION_PRODUCT_SYS_CONFIG = "share_extension_product_sys_config";

    //视频vip功能展示产品支持默认读取的key
    public static final String SP_VIDEO_VIP_SERVICE_PRODUCT_SUPPORT = "video_vip_service_product_support";
    //视频vip功能展示产品配置
    public static final String SP_VIDEO_VIP_SERVICE_PRODUCT_SYS_CONFIG = "video_vip_service_product_sys_config";

    /**
     * "DEVICE_UUID" is not the "deviceUUID" held by KEY_DEVICE_UUID. Likewise SP_DEVICE_SECRET
     * ("DEVICE_SECRET") is not KEY_DEVICE_SECRET ("deviceSecret"), so each pair addresses two
     * entries.
     */
    public static final String SP_DEVICE_UUID = "DEVICE_UUID";   //设备uuid
    public static final String SP_DEVICE_SECRET = "DEVICE_SECRET"; //设备秘钥
    /**
     * Same string as KEY_UUID. It is distinct from SP_DEVICE_UUID and from SP_TD_CUR_UUID
     * ("TD_CUR_UUID").
     */
    public static final String SP_UUID = "UUID";
    /**
     * Equals KEY_SYS_CONFIG_INFO. SP_SERVER_SYS_CONFIG and its "_RAW_JSON" variant are separate
     * strings.
     */
    public static final String SP_SYS_CONFIG_INFO = "SYS_CONFIG_INFO"; //系统配置信息（列表详情）
    public static final String SP_RESET_PASSWORD_URL = "reset_password_url";//密码重置链接

    /**
     * This flag and the two after it share their strings with KEY_CATON_LOG_ENABLE,
     * KEY_COLLECT_LOG_ENABLE and KEY_START_UP_COLLECT_LOG_ENABLE. KEY_COLLECT_LOG_ENABLE_TIME has
     * no SP_ counterpart.
     */
    public static final String SP_CATON_LOG_ENABLE = "catonLogEnable"; //卡顿日志开关
    public static final String SP_COLLECT_LOG_ENABLE = "collectLogEnable"; //收集日志开关（失败）
    public static final String SP_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";  //启动收集日志抓包开关

    public static final String SP_MARK_CHANNEL_CAPTION_STATE = "mark_channel_caption_state";  //标记通道分享、收藏状态
    /**
     * Same string as KEY_IS_SYNC_PLAYBACK. SP_MARK_CHANNEL_CAPTION_STATE above likewise equals
     * KEY_MARK_CHANNEL_CAPTION_STATE.
     */
    public static final String SP_IS_SYNC_PLAYBACK = "is_sync_playback"; //时光轴和语音对讲同步开关（同步回放开关(回放界面)）
    public static final String SP_VIDEO_SELECT_STREAM_DEFINITION = "VideoSelectDefinition";//视频选择码流清晰度
    public static final String SP_SORT_TYPE = "sortType";
    /**
     * Equals KEY_GESTURE_LOCK. It is not SP_PATTERN ("pattern"), which has its own KEY_PATTERN
     * twin.
     */
    public static final String SP_GESTURE_LOCK = "GestureLock";//手势密码
    public static final String SP_REFRESH_STATE = "refresh_state"; //刷新状态
    public final static String SP_SUPPORT_CHANNEL_LOGO = "support_channel_logo";//支持通道标示
    public static final String SP_VIDEO_SOUND_PLAY = "videoSoundPlay";//视频播放控制
    public static final String SP_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";//新手指引
    /**
     * No KEY_ field holds "VideoSupportAutoDefinition", so this SP_ name is the only constant for
     * that entry.
     */
    public static final String SP_VIDEO_SUPPORT_AUTO_DEFINITION = "VideoSupportAutoDefinition";//视频自动清晰度
    /**
     * The four barcode fields from here each match a KEY_ field with the same string:
     * KEY_REPLACE_BARCODE, KEY_REPLACE_QR_ERR_BARCODE, KEY_BAR_CODE_VERSION and
     * KEY_QR_ERR_BAR_CODE_VERSION.
     */
    public static final String SP_REPLACE_BARCODE = "replaceBarcode"; //替换二维码(配网/分享)版本
    public static final String SP_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";//替换的容错二维码版本
    public static final String SP_BAR_CODE_VERSION = "barCodeVersion";//二维码(配网/分享)版本
    public static final String SP_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion"; //容错二维码版本
    /**
     * 版本升级数据
     */
    public static final String SP_APP_VERSION = "app_version";

    /**
     * Holds "appInnerNet", while KEY_APP_INNER_NET_STATE holds "appInnerNet_state". The suffix
     * makes them separate keys.
     */
    public static final String SP_APP_INNER_NET = "appInnerNet";//app内部用网
    public static final String SP_APP_CLOUD_CONFIG = "appCloudConfig";//app云端配置
    /**
     * From here to SP_MANUAL_TIME_KEY, each field except SP_APP_CLOUD_CONFIG, SP_MANUAL_TIME_KEY
     * and SP_TIME_LINE_CHANNEL repeats the string of a KEY_ field. The matches are
     * KEY_DECODER_TYPE, KEY_TIME_LINE_SHOW_TYPE, KEY_PATTERN, KEY_VIDEO_VIP_SERVICE_VISIBLE and
     * KEY_NO_SUPPORT_LOGIN_ALI_AREA.
     */
    public static final String SP_DECODER_TYPE = "decoderType"; //解码方式
    public static final String SP_TIME_LINE_SHOW_TYPE = "timeLineShowType"; //时光轴查询数据排序展示方式
    public static final String SP_PATTERN = "pattern";
    public static final String SP_VIDEO_VIP_SERVICE_VISIBLE = "VideoVipServiceVisible"; //VIP 服务界面显示
    public static final String SP_NO_SUPPORT_LOGIN_ALI_AREA = "NO_SUPPORT_LOGIN_ALI_AREA"; //不能登录到阿里平台的区域信息
    public static final String SP_MANUAL_TIME_KEY = "MANUAL_TIME_KEY";
    public static final String SP_TIME_LINE_CHANNEL = "TimeLineChannel";

    //区域请求前缓存手机的区域信息
    public static final String SP_AREA_LOGOUT = "AREA_LOGOUT"; //登出后保存区域信息
    public static final String SP_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    /**
     * Holds "SUPPORT_GJPHONE", while KEY_SUPPORT_GJPHONE_AREA holds "SUPPORT_GJPHONE_AREA", so
     * they do not reach the same entry.
     */
    public static final String SP_SUPPORT_GJPHONE = "SUPPORT_GJPHONE";
    /**
     * Lower-case "select_area" differs from KEY_SELECT_AREA's "SELECT_AREA" and from
     * KEY_IS_SELECT_AREA's "is_select_area". Three distinct entries exist, and SP_AREA ("AREA") is
     * a fourth.
     */
    public static final String SP_SELECT_AREA = "select_area"; //state,region 选中区域信息
    public static final String SP_AREA = "AREA";
    /**
     * "BIND_STATUS" is not KEY_BIND_STATUS's "bindStatus".
     */
    public static final String SP_BIND_STATUS = "BIND_STATUS";
    public static final String SP_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA"; //支持游客登录区域信息
    /**
     * Aliased to KEY_INTERCOM_TYPE rather than given its own literal, so the two can never drift
     * apart.
     */
    public static final String SP_INTERCOM_TYPE = KEY_INTERCOM_TYPE; //对讲类型
    public static final String SP_LAST_RUN_APP_VERSION = "LastRunAppVersion"; //上次运行版本号

    public final static String SP_DEVICE_INFO = "device_info";    //设备信息
    public static final String SP_BATTERY_LEVEL_PROMPT = "BatteryLevelPrompt";

    //新推送消息页面
    public final static String SP_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";       //消息通知提示报警
    public final static String SP_SERVER_ALI_NEW_PK = "serverAliNewPK";       //阿里券包pk

    //新推送消息页面 结束
    public final static String SP_IS_CHECK_EMULATOR = "is_check_emulator";       //模拟器检测开关
    public final static String SP_IRAN_TIME_SWITCH = "IranTimeSwitch";  //伊朗时区适配开关

    //存放图片版本信息
    public final static String SP_PK_FILE_VERSION = "pkfileversion";        // 通讯录图片

    //推送消息页面
    public final static String SP_USER_GET_VERIFICATION_CODE = "user_get_verification_code"; // 获取验证码表
    //结束

    public static final String SP_AREA_TLS_ENABLE = "AREA_TLS_ENABLE";

    //推送消息页面
    public final static String SP_NAME_USER_VERIFY = "user_verify"; // 用户验证表

    /**
     * 阿里相关信息
     **/
    public static final String SP_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH"; // JPUSH支持类型

    public static final String SP_MSG_REMINDER_PLAN = "msg_reminder_plan";//消息提示开关控制值

    /**
     * "screen_plan" is distinct from SP_SCREEN_PLAN_AREA ("screen_plan_area") and from
     * KEY_REAL_PLAY_SCREEN_PLAN ("real_play_screen_plan").
     */
    public static final String SP_SCREEN_PLAN = "screen_plan";//播放界面的屏幕方案
    public static final String SP_SCREEN_PLAN_AREA = "screen_plan_area";//播放界面的屏幕方案(国家)
    /**
     * This field and the five after it each match a KEY_ field: KEY_MODEL_TYPE,
     * KEY_RN_SEARCH_TOOL, KEY_SHOW_SECURITY, KEY_ALARM_TYPE_VERSION_IS_UPDATE,
     * KEY_ALARM_TYPE_VERSION and KEY_DEVICE_NOTICE_PROMPT.
     */
    public static final String SP_MODEL_TYPE = "modelType";//手机型号
    public static final String SP_RN_SEARCH_TOOL = "rn_search_tool";//rn搜索配置
    public static final String SP_SHOW_SECURITY = "showSecurity";//安全性提示显示开关 短信和资源发送
    public static final String SP_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";//更新报警类型开关
    public static final String SP_ALARM_TYPE_VERSION = "alarm_type_version";//报警类型版本
    public static final String SP_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";//同一设备提示上传截图
    /**
     * Equals KEY_PLAY_BACK_STYLE_MODE. SP_PLAY_BACK_TYPE ("playbackType") has no KEY_ twin.
     */
    public static final String SP_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";  //回放模式
    public static final String SP_PLAY_BACK_TYPE = "playbackType"; // 回放类型
    public static final String SP_SAVE_PLAY_STATUS_INFO = "save_play_status_info"; //保存播放状态
    public static final String SP_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd"; //默认播放流sd
    /**
     * This field and the three after it match KEY_SYNS_ALI_DEVICE, KEY_TD_SERVER_ADDRESS,
     * KEY_TD_SIP_SERVER_LIST and KEY_TD_CUR_UUID string for string.
     */
    public static final String SP_SYNS_ALI_DEVICE = "SynsAliDevice"; //sp保存阿里转新设备标识
    public static final String SP_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS"; //sp保存平台地址
    public static final String SP_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST"; //sp保存sip服务
    public static final String SP_TD_CUR_UUID = "TD_CUR_UUID"; //上一次的uuid

    public static final String SP_AUTO_PLAY = "autoplay"; //自动播放
    public static final String SP_FINGER_PRINT_ENABLE = "fingerPrintEnable"; //指纹识别开关
    public static final String SP_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog"; //账号是否支持日志上传
    /**
     * Equals KEY_CHANNEL_NAME_VISIBLE, but KEY_IS_SHOW_CHANNEL_NAME holds "isShowChannelName", a
     * different entry.
     */
    public static final String SP_CHANNEL_NAME_VISIBLE = "ChannelNameVisible"; //通道名称是否可见
    public static final String SP_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";//日志上传状态信息
    /**
     * "advertisement" is not KEY_AD_PICTURE_INFO's "ad_picture_info", although both comments
     * mention ad information.
     */
    public static final String SP_ADVERTISEMENT = "advertisement"; //广告信息
    public static final String SP_COUNTRY_BEAN = "COUNTRY_BEAN";
    public static final String SP_AUTH_DATA = "auth_data"; // 用户认证信息
    /**
     * The five image-code fields from here match KEY_IMAGE_CODE_CONFIG,
     * KEY_IMAGE_CODE_CONFIG_VERSION, KEY_IMAGE_CODE_CONFIG_TIMES, KEY_IMAGE_CODE_CONFIG_DURATION
     * and KEY_IS_SUPPORT_IMAGE_CODE.
     */
    public final static String SP_IMAGE_CODE_CONFIG = "image_code_config"; //图形验证码配置信息
    public final static String SP_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version"; //图形验证码配置信息版本
    public final static String SP_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times"; //图形验证码配置信息限制次数
    public final static String SP_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration"; //图形验证码配置信息倒计时
    public final static String SP_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode"; //是否支持图形验证码
    /**
     * "themeColor" differs from KEY_THEME_COLOR_ID's "themeColorId".
     */
    public static final String SP_THEME_COLOR = "themeColor"; //主题颜色
    public static final String SP_H5_DEBUG_URL = "h5DebugUrl"; //h5测试链接
    public static final String SP_PAY_WHITE_LIST = "payWhiteList";// 获取支付白名单表
    /**
     * Equals KEY_POLICY_VERSION. KEY_POLICY_SDK_VERSION and KEY_SERVICE_AGREEMENT_VERSION are
     * separate version entries.
     */
    public static final String SP_POLICY_VERSION = "policy_version"; //隐私协议策略版本
    /**
     * KEY_NEED_REFRESH_FAVORITE_GROUP holds the identical "needRefreshFavoriteGroup".
     */
    public static final String SP_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    public static final String SP_DOWNLOAD_COMPLETE = "downloadcomplete";
    public static final String SP_LOCAL_SETTING_CHANNEL_STYLE = "local_setting_channel_style"; //获取指定设备风格id
    /**
     * "active_mode" is not KEY_ACTIVE_MODE_PARAM's "active_mode_param".
     */
    public static final String SP_NAME_ACTIVE_MODE = "active_mode";
    /**
     * Equals KEY_SERVER_SYS_CONFIG. The raw-JSON form uses the longer
     * "SERVER_SYS_CONFIG_RAW_JSON", so the two forms never overwrite each other.
     */
    public static final String SP_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG"; //阿里系统配置信息（列表详情）
    /**
     * "PlayBackModeGuide" differs from KEY_MODE_GUIDE's "ModeGuide" even though both carry the
     * same comment. They are two entries.
     */
    public static final String SP_PLAY_BACK_MODE_GUIDE = "PlayBackModeGuide"; //回放是否已显示引导界面
    /**
     * "storage_permission" differs from KEY_STORAGE_TAG's "storage_tag" despite the shared
     * comment.
     */
    public static final String SP_STORAGE_PERMISSION = "storage_permission"; //存储权限
    public static final String SP_VISITOR_UPGRADE = "VisitorUpgrade"; //访客升级
    public static final String SP_NOTICE_PERMISSION = "NoticePermission"; //通知
    /**
     * The value is matched exactly as spelled here. It is separate from KEY_SYSTEM_SETTING
     * ("system_setting").
     */
    public static final String SP_SYSTEM_SETTING_PERMISSIONN = "system_setting_permissionn"; //系统设置写权限
    public static final String SP_VIDEO_DEFINITION = "VIDEO_DEFINITION"; //文件下载清晰度

    /**
     * "user_login" is unrelated to KEY_IS_LOGIN ("isLogin").
     */
    public static final String SP_USER_LOGIN = "user_login";                // 用户登陆表
    public static final String SP_ENTRY_VERSION = "entryVersion";      // 进出门图片版本

    public static final String SP_PAY_LOGIN = "pay_login"; // 登录支付信息

    /**
     * This field and the next two match KEY_RELAY_WEB_SERVER_INFO, KEY_PRODUCT_WEB_INFO and
     * KEY_PRODUCT_WEB_INFO_VERSION.
     */
    public static final String SP_RELAY_WEB_SERVER_INFO = "relay_web_server_info";//内网IP和域名信息
    public static final String SP_PRODUCT_WEB_INFO = "product_web_info";//web版本域名信息
    public static final String SP_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";// web版本域名信息版本
    public static final String SP_SHARE_NAME_DEVICE_SORT = "SHARE_NAME_DEVICE_SORT"; //设备共享列表sp名称
    public static final String SP_SIP_ID = "sipId";      //sip分配到的用户id
    /**
     * Matches KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION. The package-type key without
     * "_version" has only a KEY_ form.
     */
    public static final String SP_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version"; //UI展示，云存储租用主机套餐类型侧边栏
    public static final String SP_TD_WEB_DOMAIN = "TD_WEB_DOMAIN"; //web端http域名
    /**
     * From here to the end of the SP_ fields, every entry has a KEY_ field with the same string,
     * except SP_MQTT_CONNECT_INFO, SP_NAME_AD_STATUS_KEY and SP_SEARCH_HISTORY.
     */
    public static final String SP_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";
    public static final String SP_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version";
    public static final String SP_CURR_SELF_AD_VERSION = "curr_self_ad_version";
    public static final String SP_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String SP_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    public static final String SP_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String SP_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String SP_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";
    public static final String SP_GET_DOMAIN_IP = "get_domain_ip";
    public static final String SP_LOCATION_GESTURE = "LocationGesture";
    /**
     * "mqtt_connect_info" differs from KEY_MQTT_INFO's "mqtt_info". The two are separate entries.
     */
    public static final String SP_MQTT_CONNECT_INFO = "mqtt_connect_info";
    public static final String SP_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";
    public static final String SP_NAME_AD_STATUS_KEY = "AD_STATUS_KEY";
    public static final String SP_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    public static final String SP_SEARCH_HISTORY = "search_history";
    public static final String SP_SELF_AD_VERSION = "self_ad_version";
    public static final String SP_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    public static final String SP_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String SP_WIFI_ADD_UPDATE_CONFIG_INFO = "wifi_add_update_config_info";
    public static final String SP_WIFI_ADD_UPDATE_VERSION = "wifi_add_update_version";

    /**
     * Same string as SP_UUID.
     */
    public static final String KEY_UUID = "UUID";
    public static final String KEY_ID = "id";

    public static final String KEY_MENU_BEANS = "menuBeans";          //设备首页底部菜单数据

    /**
     * "app_version_info" differs from SP_APP_VERSION's "app_version".
     */
    public static final String KEY_APP_VERSION_INFO ="app_version_info"; //版本升级数据

    public static final String KEY_TV_INSTALL_GUIDE = "tvInstallGuide"; //tv端安装指引

    /**
     * Pairs with KEY_PAY_ENABLE_SHARE. Both use the "pay_enable_" prefix and differ only in the
     * final word.
     */
    public static final String KEY_PAY_ENABLE_CLOUD = "pay_enable_cloud"; //支付开关:云存储
    public static final String KEY_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    /**
     * Not the same string as SP_PLAY_BACK_MODE_GUIDE.
     */
    public static final String KEY_MODE_GUIDE = "ModeGuide"; //回放是否已显示引导界面
    public static final String KEY_VIDEO_SOUND_PLAY = "videoSoundPlay";//视频播放控制
    public static final String KEY_STORAGE_TAG = "storage_tag";       //存储权限


    /** 微信 **/
    public static final String KEY_LAST_LOGIN_IS_WECHAT = "last_login_is_wechat"; //上次登录账号是否登录微信
    /** 阿里相关信息 **/

    public static final String KEY_REFERNECE = "refernece"; //ali token类型
    public static final String KEY_APP_TOKEN = "appToken"; //ali的apptoken
    public static final String KEY_TD_P2PPRO_ALARM_TYPE_LIST = "tdP2PProAlarmTypeList"; //报警类型接口返回内容
    public static final String KEY_ALI_CLOUD_STATE = "aliCloudState";                 // 阿里云服务器状态
    /**
     * "appInnerNet_state" is not SP_APP_INNER_NET's "appInnerNet".
     */
    public static final String KEY_APP_INNER_NET_STATE ="appInnerNet_state"; //app内部用网

    /**
     * The leading underscore belongs to the value, as in "_isNeedCheckDeviceShareStatus" below.
     * Use the constants rather than retyped strings.
     */
    public static final String KEY_ALI_SHARE_INFO_LIST = "_deviceShareInfo"; //ali接口返回设备分享列表信息
    public static final String KEY_ALI_TIME = "aliTime";                       // 阿里云服务器时间
    public static final String KEY_IS_NEED_CHECK_DEVICE_SHARE_STATUS = "_isNeedCheckDeviceShareStatus"; //是否需要检查本地某条设备共享状态

    /**
     * SP_NAME_BIND_ALI_FAIL_INFOS holds "BIND_ALI_FAIL_INFOS", a separate name for the failed
     * list.
     */
    public static final String SP_NAME_BIND_ALI_INFOS = "BIND_ALI_INFOS";          // 已绑定阿里云列表
    public static final String KEY_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH";                       // JPUSH支持类型
    /**
     * "isShowChannelName" is a different entry from the "ChannelNameVisible" of
     * KEY_CHANNEL_NAME_VISIBLE and SP_CHANNEL_NAME_VISIBLE.
     */
    public static final String KEY_IS_SHOW_CHANNEL_NAME = "isShowChannelName"; //是否显示通道名称
    public static final String SP_NAME_BIND_ALI_FAIL_INFOS = "BIND_ALI_FAIL_INFOS";  // 绑定阿里云失败列表
    public static final String KEY_INIT_ALI_AFTER_PRIVACY = "init_ali_after_privacy"; //初始化阿里sdk后是否需要再同意隐私政策后再初始化阿里SDK

    public static final String KEY_P2P_TIME = "p2pTime";                       // P2P服务器时间
    public static final String KEY_CLOUD_TEST_STATE = "cloudTestState";               // 阿里云检测状态
    public static final String KEY_CLOUD_TEST_HOST = "cloudTestHost";                 // 阿里云检测域名
    /**
     * Pay keys mix styles: "pay_h5ver", "pay_cdn", "pay_token" use underscores, while
     * "payChannelVersion" and "payAppVersion" use camel case. Use each constant as given.
     */
    public static final String KEY_PAY_H5VER = "pay_h5ver"; //支付配置 h5版本号
    public static final String KEY_PAY_CDN = "pay_cdn"; //支付配置cdn地址
    public static final String KEY_PAY_ENABLE_SHARE = "pay_enable_share"; //支付开关:分享
    /**
     * KEY_USER_TDAD_NOT_SHOW_TIME holds "userTDAdNotShowTime", a separate entry from this
     * "userAdNotShowTime".
     */
    public static final String KEY_USER_AD_NOT_SHOW_TIME = "userAdNotShowTime";// 新闻资讯界面 用户自运营不显示广告间隔

    /**
     * Equals SP_LOCATION_GESTURE. KEY_MOVE_GESTURE is a separate "MoveGesture" entry.
     */
    public final static String KEY_LOCATION_GESTURE = "LocationGesture";//定位局部手势
    public final static String KEY_MOVE_GESTURE = "MoveGesture"; //局部移动操作
    public final static String KEY_PUBLIC_VISION_LIMIT = "publicVisionLimit"; // 组播图片视频关注次数
    public static final String KEY_MSG_REMINDER_PLAN = "msg_reminder_plan";
    public static final String KEY_REAL_PLAY_SCREEN_PLAN = "real_play_screen_plan";

    /**
     * The value "vision_world" does not follow from the field name.
     */
    public static final String KEY_VISION_ENABLE = "vision_world";
    public static final String KEY_VISION_SYSTEMTYPE = "vision_systemType";
    public static final String KEY_VISITOR_USER_INFO = "visitor_user_info";
    public static final String KEY_MODEL_TYPE = "modelType";

    public static final String KEY_PUSH_TOKEN = "pushToken";

    public static final String KEY_DEVICE_ABILITY = "device_ability"; //设备能力
    public static final String KEY_AREA_TLS_ENABLE = "AREA_TLS_ENABLE"; //区域信息是否是tls
    public static final String KEY_AREA_LIST = "AREA_LIST"; //云端返回的区域列表
    public static final String KEY_SUPPORT_TYPE = "support_type"; //支持的显示类型(0，1，2)

    /**
     * mqtt相关
     **/
    public static final String KEY_MQTT_INFO = "mqtt_info"; //mqtt服务器信息
    public static final String KEY_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";

    //图片编码
    public static final String KEY_ENTRY_VERSION = "entryVersion";     // 进出门图片版本


//设备相关sp

    public static final String KEY_AD_PICTURE_INFO = "ad_picture_info"; //广告信息管理(ad_picture_info)

    public static final String KEY_SYS_CONFIG_INFO = "SYS_CONFIG_INFO"; //系统配置信息（列表详情
    public final static String KEY_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";       //消息通知提示报警

    /**
     * Country tables come in data/version pairs: SE here, VIP and CS further down. Data keys use
     * snake case ("support_secountry_data") and version keys use camel case
     * ("supportSECountryVersion").
     */
    public static final String KEY_SUPPORT_SECOUNTRY_DATA = "support_secountry_data";      // 支持SE平台的国家地区表
    public static final String KEY_SUPPORT_SECOUNTRY_VERSION = "supportSECountryVersion";      // 支持SE国家地区版本

    public static final String KEY_EXPAND = "expand";//扩展能力

    /** 直播 **/
    public static final String KEY_SHARE_WECHAT_ENABLE = "shareWechatEnable";   //微信分享开关  shareWechatEnable
    public static final String KEY_SHARE_WECHAT_LIVELIMIT = "liveLimit";        //分享直播间条件   liveLimit
    public static final String KEY_SUPPORT_VIP_COUNTRY_DATA = "support_vip_country_data";     // vip国家表数据
    public static final String KEY_SUPPORT_VIP_COUNTRY_VERSION = "supportVIPCountryVersion";    // vip国家表版本
    /**
     * The next-show-time keys are all separate strings: "selfSplashNextShowTime",
     * "otherSplashNextShowTime", "changeSplashNextShowTime", "deviceBannerNextShowTime",
     * "mineBannerNextShowTime" and "deviceNextShowTime".
     */
    public static final String KEY_SPLASH_CONFIG = "splashConfig";
    public static final String KEY_SELF_SPLASH_NEXT_SHOW_TIME = "selfSplashNextShowTime";    // 自运营开屏图下一次显示时间
    public static final String KEY_OTHER_SPLASH_NEXT_SHOW_TIME = "otherSplashNextShowTime";    // 其他开屏图下一次显示时间
    public static final String KEY_USER_TDAD_NOT_SHOW_TIME = "userTDAdNotShowTime";// new 新闻资讯界面 用户自运营不显示广告间隔
    public static final String KEY_VIDEO_VIP_SERVICE_VISIBLE = "VideoVipServiceVisible"; //VIP 服务界面显示
    /**
     * The stored value "alarm_push_enable_error" ends in "_error", which the field name does not
     * show.
     */
    public static final String KEY_DEVICE_ALARM_PUSH_ENABLE = "alarm_push_enable_error"; //设备报警推送开关
    public static final String KEY_VIDEO_DEFINITION = "VIDEO_DEFINITION"; //文件下载清晰度
    public static final String KEY_REPLACE_BARCODE = "replaceBarcode"; //替换二维码(配网/分享)版本
    public static final String KEY_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";//替换的容错二维码版本
    //UI展示

    public static final String KEY_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";//电商广告版本
    public static final String KEY_CURR_SELF_AD_VERSION = "curr_self_ad_version"; //当前自运营版本号
    public static final String KEY_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version"; //当前电商活动版本号
    /**
     * Server version keys have local twins formed by appending "_loc". For example,
     * "payChannelVersion" pairs with KEY_PAY_CHANNEL_VERSION_LOC "payChannelVersion_loc",
     * "internatFaqVersion" with "internatFaqVersion_loc", and "p2pV3Version" with
     * "p2pV3Version_loc".
     */
    public static final String KEY_PAY_CHANNEL_VERSION = "payChannelVersion"; //支付渠道版本号(点击支付后，找支付渠道)
    public static final String KEY_PAY_CHANNEL_DATA = "pay_channel_data"; //支付渠道数据
    public static final String KEY_INTERNAT_FAQ_VERSION = "internatFaqVersion"; //常见问题版本
    public static final String KEY_INTERNAT_FAQ_VERSION_LOC = "internatFaqVersion_loc"; //用户存储常见问题版本
    public static final String KEY_INTERNAT_FAQ_DATA = "internat_faq_data"; //常见问题数据
    public static final String KEY_SELF_AD_VERSION = "self_ad_version"; //自运营版本号
    public static final String KEY_DEVICE_BANNER_CONFIG = "deviceBannerConfig";
    public static final String KEY_MINE_BANNER_CONFIG = "mineBannerConfig";

    //新闻资讯页面 功能+
    public final static String KEY_DEVICE_LIST_AD_CONFIG = "deviceListADConfig";
    public final static String KEY_GROMORE_SPLASH_CONFIG = "GroMoreSplashConfig";
    public final static String KEY_DEVICE_NATIVE_CONFIG = "deviceNativeConfig";

    /**
     * From here to the end the fields are sorted by name, and many repeat SP_ strings, such as
     * KEY_AUTO_PLAY and SP_AUTO_PLAY, both "autoplay". A field added here keeps that order if it
     * is placed by name.
     */
    public static final String KEY_7DAY_QUERY_SUPPORTED = "7day_query_supported";
    public static final String KEY_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog";
    public static final String KEY_ACTIVE_MODE_PARAM = "active_mode_param";
    public static final String KEY_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";
    public static final String KEY_ALARM_TYPE_VERSION = "alarm_type_version";
    public static final String KEY_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";
    /**
     * Underscores at both ends are part of "_AlertAudioName_".
     */
    public static final String KEY_ALERT_AUDIO_NAME = "_AlertAudioName_";
    public static final String KEY_AUTH_HOME_TAG = "auth_home_tag";
    public static final String KEY_AUTH_TAG = "auth_tag";
    public static final String KEY_AUTO_PLAY = "autoplay";
    public static final String KEY_BAR_CODE_VERSION = "barCodeVersion";
    /**
     * The value "user_verify_interval" does not follow from the field name.
     */
    public static final String KEY_CANCEL_AUTH_INTERVAL = "user_verify_interval";
    public static final String KEY_CATON_LOG_ENABLE = "catonLogEnable";
    public static final String KEY_CHANGE_SPLASH_NEXT_SHOW_TIME = "changeSplashNextShowTime";
    public static final String KEY_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";
    public static final String KEY_CLOUD_DISCOUNT_ICON = "cloud_service_discount_icon";
    public static final String KEY_CLOUD_PROMOTIONAL_AD_DATA = "cloud_promotional_ad_data";
    public static final String KEY_CLOUD_PROMOTIONAL_AD_VERSION = "cloudPromotionalAdVersion";
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE = "cloud_storage_buy_host_package_type";
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version";
    public static final String KEY_COLLECT_LOG_ENABLE = "collectLogEnable";
    public static final String KEY_COLLECT_LOG_ENABLE_TIME = "collectLogEnableTime";
    public static final String KEY_CONFIGVER = "configVer";
    public static final String KEY_DECODER_TYPE = "decoderType";
    public static final String KEY_DEVICE_BANNER_NEXT_SHOW_TIME = "deviceBannerNextShowTime";
    public static final String KEY_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String KEY_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    public static final String KEY_DEVICE_NEXT_SHOW_TIME = "deviceNextShowTime";
    public static final String KEY_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";
    public static final String KEY_DEVICE_OFFLINE_HINT_COUNTRY = "device_offline_hint_country";
    /**
     * "tvAppHistoryHistoryVersion" differs from KEY_TV_APP_HISTORY_VERSION's
     * "tvAppHistoryVersion". They are separate entries.
     */
    public static final String KEY_DEVICE_OFFLINE_HINT_HISTORY_VERSION = "tvAppHistoryHistoryVersion";
    public static final String KEY_DEVICE_OFFLINE_HINT_VERSION = "device_offline_hint_version";
    public static final String KEY_DEVICE_PRODUCT_ID = "device_product_id";
    public static final String KEY_DEVICE_SECRET = "deviceSecret";
    /**
     * Only the version variant has an SP_ twin. This type variant has none.
     */
    public static final String KEY_DEVICE_TYPE_SUPPORT_DUAL_CHANNEL_OPERATION = "device_type_support_dual_channel_operation";
    public static final String KEY_DEVICE_UUID = "deviceUUID";
    public static final String KEY_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String KEY_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String KEY_DOWNPATH = "downpath";
    public static final String KEY_FINGER_PRINT_ENABLE = "fingerPrintEnable";
    /**
     * KEY_FISH_EYE_PLACE_BACK is the same string plus "_back", a separate entry.
     */
    public static final String KEY_FISH_EYE_PLACE = "Fish_Eye_Place";
    public static final String KEY_FISH_EYE_PLACE_BACK = "Fish_Eye_Place_back";
    public static final String KEY_GESTURE_LOCK = "GestureLock";
    public static final String KEY_GET_DOMAIN_IP = "get_domain_ip";
    public static final String KEY_GET_IDTNTIFY_ENCRYPT = "getIdtntifyEncrypt";
    public static final String KEY_H5_DEBUG_URL = "h5DebugUrl";
    public static final String KEY_IMAGE_CODE_CONFIG = "image_code_config";
    public static final String KEY_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration";
    public static final String KEY_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times";
    public static final String KEY_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version";
    public static final String KEY_IRAN_TIME_SWITCH = "IranTimeSwitch";
    public static final String KEY_IS_CHANNEL_FIRST_SHOW = "is_channel_first_show";
    public static final String KEY_IS_CHECK_EMULATOR = "is_check_emulator";
    public static final String KEY_IS_CLICK_NOT_PROMPT_AGAIN = "isClickNotPromptAgain";
    public static final String KEY_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd";
    public static final String KEY_IS_FIRST_SHOW = "isFirstShow";
    public static final String KEY_IS_LOGIN = "isLogin";
    /**
     * The trailing underscore is part of "isNTPNoReminder_".
     */
    public static final String KEY_IS_NTP_NO_REMINDER = "isNTPNoReminder_";
    public static final String KEY_IS_SELECT_AREA = "is_select_area";
    public static final String KEY_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";
    public static final String KEY_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode";
    public static final String KEY_IS_SYNC_PLAYBACK = "is_sync_playback";
    public static final String KEY_LAST_RUN_APP_VERSION = "LastRunAppVersion";
    public static final String KEY_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String KEY_LOGOUT = "LOGOUT";
    public static final String KEY_MARK_CHANNEL_CAPTION_STATE = "mark_channel_caption_state";
    public static final String KEY_MINE_BANNER_NEXT_SHOW_TIME = "mineBannerNextShowTime";
    public static final String KEY_NOTICE_PERMISSION = "NoticePermission";
    public static final String KEY_NO_SUPPORT_LOGIN_ALI_AREA = "NO_SUPPORT_LOGIN_ALI_AREA";
    /**
     * The p2pV3 keys use an upper-case V, except "p2pv3_share_limit_num", which uses a lower-case
     * v and matches SP_P2PV3_SHARE_LIMIT_NUM.
     */
    public static final String KEY_P2PV3_DOWN = "p2pV3Down";
    public static final String KEY_P2PV3_LIMIT = "p2pV3Limit";
    public static final String KEY_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    public static final String KEY_P2PV3_STATE = "p2pV3State";
    public static final String KEY_P2PV3_VERSION = "p2pV3Version";
    public static final String KEY_P2PV3_VERSION_LOC = "p2pV3Version_loc";
    public static final String KEY_PATTERN = "pattern";
    public static final String KEY_PAY_APP_VERSION = "payAppVersion";
    public static final String KEY_PAY_CHANNEL_VERSION_LOC = "payChannelVersion_loc";
    public static final String KEY_PAY_TOKEN = "pay_token";
    public static final String KEY_PAY_WHITE_LIST = "payWhiteList";
    public static final String KEY_PK_FILE_VERSION = "pkfileversion";
    public static final String KEY_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";
    public static final String KEY_POLICY_SDK_VERSION = "policy_sdk_version";
    public static final String KEY_POLICY_VERSION = "policy_version";
    /**
     * The leading underscore is part of "_presetnInfoList".
     */
    public static final String KEY_PRESETN_INFO_LIST = "_presetnInfoList";
    public static final String KEY_PRODUCT_WEB_INFO = "product_web_info";
    public static final String KEY_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";
    public static final String KEY_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion";
    public static final String KEY_REFRESH_STATE = "refresh_state";
    public static final String KEY_RELAY_WEB_SERVER_INFO = "relay_web_server_info";
    public static final String KEY_RESET_PASSWORD_URL = "reset_password_url";
    public static final String KEY_RN_SEARCH_TOOL = "rn_search_tool";
    /**
     * Upper-case "SELECT_AREA" is not SP_SELECT_AREA's "select_area".
     */
    public static final String KEY_SELECT_AREA = "SELECT_AREA";
    public static final String KEY_SERVER_ALI_NEW_PK = "serverAliNewPK";
    public static final String KEY_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG";
    public static final String KEY_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    public static final String KEY_SERVICE_AGREEMENT_VERSION = "service_agreement_version";
    public static final String KEY_SHOW_SECURITY = "showSecurity";
    public static final String KEY_SIM_LIMIT = "simLimit";
    public static final String KEY_SORT_TYPE = "sortType";
    /**
     * The value repeats the field name without its "KEY_" prefix, so the stored string begins with
     * "SP_KEY_".
     */
    public static final String KEY_SP_KEY_SAVE_WAITING_UPGRADE_TASK = "SP_KEY_SAVE_WAITING_UPGRADE_TASK";
    public static final String KEY_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";
    public static final String KEY_SUPPORT_CHANNEL_LOGO = "support_channel_logo";
    public static final String KEY_SUPPORT_CLOUD_APPS = "support_cloud_apps";
    public static final String KEY_SUPPORT_CSCOUNTRY_DATA = "support_cscountry_data";
    public static final String KEY_SUPPORT_CSCOUNTRY_VERSION = "supportCSCountryVersion";
    public static final String KEY_SUPPORT_GJPHONE_AREA = "SUPPORT_GJPHONE_AREA";
    public static final String KEY_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA";
    public static final String KEY_SYNS_ALI_DEVICE = "SynsAliDevice";
    /**
     * "system_setting" is a different entry from SP_SYSTEM_SETTING_PERMISSIONN.
     */
    public static final String KEY_SYSTEM_SETTING = "system_setting";
    public static final String KEY_TD_CUR_UUID = "TD_CUR_UUID";
    public static final String KEY_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS";
    public static final String KEY_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST";
    public static final String KEY_TD_WEB_DOMAIN = "TD_WEB_DOMAIN";
    public static final String KEY_THEME_COLOR_ID = "themeColorId";
    public static final String KEY_TIME_LINE_SHOW_TYPE = "timeLineShowType";
    /**
     * Pairs with KEY_TV_APP_VERSION ("tvAppVersion"). Each is its own entry.
     */
    public static final String KEY_TV_APP_HISTORY_VERSION = "tvAppHistoryVersion";
    public static final String KEY_TV_APP_VERSION = "tvAppVersion";
    public static final String KEY_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";
    public static final String KEY_USER_GET_VERIFICATION_CODE = "user_get_verification_code";
    /**
     * "user_info" is not KEY_VISITOR_USER_INFO's "visitor_user_info".
     */
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_VERIFY_TIME = "user_verify_time";
    public static final String KEY_VIDEO_COVER_TYPE = "VideoCoverType";
    public static final String KEY_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String KEY_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";
    public static final String KEY_VISITOR_UPGRADE = "VisitorUpgrade";
    public static final String KEY_WIFI_ADD_UPDATE_CONFIG_INFO = "wifi_add_update_config_info";
    public static final String KEY_WIFI_ADD_UPDATE_VERSION = "wifi_add_update_version";
    /**
     * "windowStyle" has no SP_ twin in this class.
     */
    public static final String KEY_WINDOW_STYLE = "windowStyle";
}
