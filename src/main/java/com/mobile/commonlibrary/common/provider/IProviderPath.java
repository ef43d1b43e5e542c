/*
 * Collects public string constants that serve as route paths for service implementations. Each
 * value starts with a slash and is made of several slash-separated segments. The class is final
 * and holds only static values, so callers read the constants directly and never create an
 * instance.
 */
package com.mobile.commonlibrary.common.provider;

/**
 * Three alarm entries, PATH_GET_ALARM_ENABLE_SERVICE, PATH_GET_SUPPORT_ONE_ALARM_SERVICE and
 * PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE, all end in AlarmEnableProviderImpl and differ only in
 * their leading segments, so they are told apart only by the full path. VSM_SERVICE and
 * VSM_THIRD_PAYMENT_SERVICE lack the PATH_ prefix the other constants use, so a search for PATH_
 * misses them.
 */
public final class IProviderPath {
    /**
     * 欢迎页Manager
     */
    public static final String PATH_WELCOME_MANAGER = "/launchmodule/service/WelcomeImpl";


    /**
     * 授权Manager
     */
    public static final String PATH_AUTH_MANAGER = "/authmodule/service/AuMAuthServiceImpl";

    /**
     * 预览播放service
     */
    public static final String PATH_REAL_PLAY_SERVICE = "/garsavia/service/RealPlayServiceImpl";
    /**
     * 回放唤醒设备service
     */
    public static final String PATH_PLAYBACK_WAKE_SERVICE = "/dradatro/service/WakeDeviceProviderImpl";

    /**
     * 窗口分割方式
     */
    public static final String PATH_WINDOW_STYLE_SERVICE = "/garsavia/service/WindowStyleServiceImpl";

    /**
     * 首页导航
     */
    public static final String PATH_HOME_SERVICE = "/homemodule/homeservice";
    /**
     * 个人信息导航
     */
    public static final String PATH_USER_SERVICE = "/usermodule/userservice";

    /**
     * 设备分享
     */
    public static final String PATH_SHARE_DEVICE = "/sharemodule/sharedevice/ShareDeviceProviderImpl";

    /**
     * 检查sd卡格式化提供事件
     */
    public static final String PATH_CHECK_SD_FORMAT_SERVICE = "/torreza/checksd/provider/CheckSDFormatProviderImpl";
    /**
     * 检查设备更新
     */
    public static final String PATH_CHECK_UPDATE_SERVICE = "/branevio/checkupdate/provider/CheckUpdateProviderImpl";
    /**
     * 布撤防service
     */
    public static final String PATH_GET_ALARM_ENABLE_SERVICE = "/torreza/alarmsetting/service/AlarmEnableProviderImpl";

    /**
     * 获取布防信息
     */
    public static final String PATH_GET_SUPPORT_ONE_ALARM_SERVICE = "/torreza/ipcconfig/service/AlarmEnableProviderImpl";

    /**
     * 获取p2pv3 布防信息
     */
    public static final String PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE = "/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl";

    /**
     * 可视世界service
     */
    public static final String PATH_VISION_FOR_WORLD = "/elsazo/service/VisionDeviceProviderImpl";


    /**
     * P2P绑定阿里service
     */
    public static final String PATH_P2P_BIND_ALI_SERVICE = "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl";

    /**
     * 收藏列表 service
     */
    public static final String PATH_FAVORITE_LIST = "/favoritegroupmodel/list/FGMFavoriteListProviderImpl";

    /**
     * 其它模块调用添加设备的添加接口
     */
    public static final String PATH_ADD_DEVICE = "/zalrevio/service/provider/AddDeviceProviderImpl";

    /**
     * 指纹service
     */
    public static final String PATH_FINGERPRINT_SERVICE = "/fingerprintmodule/service/provider/FingerPrintImpl";

    /**
     * 开关云套餐service
     */
    public static final String VSM_SERVICE = "/renvoro/manager/provider/VSMServiceProviderImpl";

    /**
     * 第三方支付开通云service
     */
    public static final String VSM_THIRD_PAYMENT_SERVICE = "/renvoro/manager/provider/VSMThirdPaymentProviderImpl";

    /**
     * Path for the video download service, under its own /downloadvideomodule segment. Any code
     * that reads this constant gets the new text if it is edited, so its value and the registered
     * path have to change together.
     */
    public static final String PATH_DOWNLOAD_MANAGER = "/downloadvideomodule/service/DownloadVideoServiceImpl";

    /**
     * 主动查询时间轴
     */
    public static final String PATH_MANUAL_TIME_SERVICE = "/garsavia/service/ManualTimeServiceImpl";

    /**
     * 视频通话的service
     */
    public static final String PATH_DEVICECALL_SERVICE = "/sytatix/service/provider/DeviceCallProviderImpl";

    /**
     * 广告业务的service
     */
    public static final String PATH_AD_SERVICE = "/admodule/service/AdServiceImpl";
}
