package com.mobile.commonlibrary.common.common;

import android.content.Context;

import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

/**
 * Addresses and codes of the cloud-storage (paid services) web pages and requests. The host is
 * the selected area's cloud domain.
 */
public class PayConstant {
    /** A free share count that means "no limit". */
    public static final int NOT_LIMIT_SHARE_COUNT = -1;
    /** Status code of a successful payment answer. */
    public static final String SUCCESS_CODE = "200";
    public static final String WEIXIN_APP_KEY = "";
    public static final String WEIXIN_APP_SECRET = "";
    public static final String ALI_APP_KEY = "";

    /**
     * The cloud web host as a whole address (such as http://127.0.0.1:7000), set where the cloud
     * is reached at another address than the area's domain; empty: the area's domain over https.
     */
    private static String cloudHostUrl = "";

    public static String URL_PAY_RESULT = getCloudHost() + "/cloud/app/order/payResult/";
    public static String ORDER_DETAIL = getCloudHost() + "/cloud/app/order/detail/";
    public static String CLOUD_TRANSFER_LIST = getCloudHost() + "/cloud/app/transfer/list";

    public enum PAY_TYPE {
        ALI("alipay"),
        WX("wxpay");

        private final String value;

        PAY_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The cloud web host: the area's domain, reached over https, unless setCloudHost named another. */
    public static String getCloudHost() {
        if (cloudHostUrl != null && !cloudHostUrl.isEmpty()) {
            return cloudHostUrl;
        }
        return "https://" + PayParamUtils.getP2pWebDomain();
    }

    /** Points the cloud requests at another address (empty: the area's domain again). */
    public static void setCloudHost(String url) {
        cloudHostUrl = url == null ? "" : url;
        URL_PAY_RESULT = getCloudHost() + "/cloud/app/order/payResult/";
        ORDER_DETAIL = getCloudHost() + "/cloud/app/order/detail/";
        CLOUD_TRANSFER_LIST = getCloudHost() + "/cloud/app/transfer/list";
    }

    private static String page(Context context, String path) {
        return getCloudHost() + path + "?lang=" + AreaUtil.getCurAppLuaType();
    }

    public static String getCloudFaqUrl(Context context) {
        return page(context, "/cloud/app/faq.html");
    }

    public static String getCloudProvisionUrl(Context context) {
        return page(context, "/cloud/app/provision.html");
    }

    public static String getCloudPromotionalAdUrl(Context context) {
        return page(context, "/cloud/app/promotion.html");
    }

    public static String getExtendServeExplainExUrl(Context context) {
        return page(context, "/share/app/explain.html");
    }

    public static String getExtendServeUseRuleUrl(Context context) {
        return page(context, "/share/app/rule.html");
    }

    public static String getVideoVipRuleUrl(Context context) {
        return page(context, "/videovip/app/rule.html");
    }

    public static String getVideoVipTermsUrl(Context context) {
        return page(context, "/videovip/app/terms.html");
    }
}
