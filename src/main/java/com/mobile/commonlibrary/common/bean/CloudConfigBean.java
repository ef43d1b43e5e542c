/*
 * Holds cloud configuration flags, version numbers and a list of supported product types, and
 * answers lookups against that list. Most setters return this so calls can be chained;
 * setLocPromotionalAdVersion and setP2PSupportProducts return void. setP2PSupportProducts fills
 * the product list from a JSON array. isSupportProduct and both getCommodityType overloads scan
 * that list and treat a null list as nothing supported.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class CloudConfigBean {
    /**
     * Unset fields keep Java defaults: both flags false, every version 0 and p2pSupportProducts
     * null.
     */
    public boolean isP2PProSupport;//p2pPro协议是否支持 默认不支持
    public boolean isAliSupport;//是否支持阿里内容安全服务 default is false
    public int p2pSupportVersionNum;//支持P2P版本
    public int payChannelVersionNum;//支付渠道版本
    public int internatFaqVersion;//国际FAQ版本
    public int payAppVersion;//支付app版本
    public int supportCSCountryVersion;//支持内容安全服务配置信息国家
    public int promotionalAdVersion;//促销广告码配置版本
    public ArrayList<TDCloudProductTypeBean> p2pSupportProducts;//支持的商品类型数据
    /**
     * Each version above has a loc counterpart here; this class only stores both and never
     * compares them.
     */
    public int locPayChannelVersionNum;//本地支付渠道版本号
    public int locInternatFaqVersion;//本地国际版本
    public int locPayAppVersion;//本地支付版本
    public int locP2pSupportVersionNum;//本地p2p是否支持版本号
    public int locSupportCSCountryVersion;//本地国内性配置信息国家版本
    public int locPromotionalAdVersion;//本地促销广告码配置版本


    public CloudConfigBean setAliSupport(boolean support) {
        isAliSupport = support;
        return this;
    }

    public CloudConfigBean setP2PProSupport(boolean support) {
        isP2PProSupport = support;
        return this;
    }

    public CloudConfigBean setP2pSupportVersionNum(int p2pSupportVersionNum) {
        this.p2pSupportVersionNum = p2pSupportVersionNum;
        return this;
    }

    public CloudConfigBean setLocP2PSupportVersionNumber(int locP2pSupportVersionNum) {
        this.locP2pSupportVersionNum = locP2pSupportVersionNum;
        return this;
    }

    public CloudConfigBean setPayChannelVersionNum(int payChannelVersionNum) {
        this.payChannelVersionNum = payChannelVersionNum;
        return this;
    }

    public CloudConfigBean setInternatFaqVersion(int internatFaqVersion) {
        this.internatFaqVersion = internatFaqVersion;
        return this;
    }

    public CloudConfigBean setPayAppVersion(int payAppVersion) {
        this.payAppVersion = payAppVersion;
        return this;
    }

    public CloudConfigBean setLocPayChannelVersionNum(int locPayChannelVersionNum) {
        this.locPayChannelVersionNum = locPayChannelVersionNum;
        return this;
    }

    public CloudConfigBean setLocInternatFaqVersion(int locInternatFaqVersion) {
        this.locInternatFaqVersion = locInternatFaqVersion;
        return this;
    }

    public CloudConfigBean setLocPayAppVersion(int locPayAppVersion) {
        this.locPayAppVersion = locPayAppVersion;
        return this;
    }

    public CloudConfigBean setSupportCSCountryVersion(int supportCSCountryVersion) {
        this.supportCSCountryVersion = supportCSCountryVersion;
        return this;
    }

    public CloudConfigBean setLocSupportCSCountryVersion(int locSupportCSCountryVersion) {
        this.locSupportCSCountryVersion = locSupportCSCountryVersion;
        return this;
    }

    public CloudConfigBean setPromotionalAdVersion(int promotionalAdVersion) {
        this.promotionalAdVersion = promotionalAdVersion;
        return this;
    }


    public void setLocPromotionalAdVersion(int locPromotionalAdVersion) {
        this.locPromotionalAdVersion = locPromotionalAdVersion;
    }

    /**
     * A null or empty string is logged and ignored, so any list set earlier is kept; otherwise the
     * parsed list replaces the old one entirely.
     */
    public void setP2PSupportProducts(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return;
        }
        p2pSupportProducts = GsonUtils.fromJson(jsonStr, new TypeToken<ArrayList<TDCloudProductTypeBean>>() {
        }.getType());
    }


    /**
     * 是否支持该产品类型
     */
    public boolean isSupportProduct(int productType) {
        // A null list logs and returns false, while an empty list returns false without logging.
        // Example: with entries of productType 1 and 3, an argument of 3 returns true and 2
        // returns false.
        if (p2pSupportProducts == null) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return false;
        }
        for (TDCloudProductTypeBean type : p2pSupportProducts) {
            if (type.productType == productType) {
                return true;
            }
        }
        return false;
    }

    public String getCommodityType(Host host) {
        // A null host gives null before any lookup; otherwise its product type goes to the int
        // overload.
        if (host == null) return null;
        return getCommodityType(host.getProductType());
    }

    public String getCommodityType(int type) {
        // Unlike isSupportProduct, a null list returns null here without logging.
        if (p2pSupportProducts == null) {
            return null;
        }
        // The first entry whose productType matches wins, so with duplicates the earlier
        // commodityTypeId is returned, and no match gives null. Example: entries (2, "A") and (2,
        // "B") with type 2 yield "A".
        for (TDCloudProductTypeBean productTypeBean : p2pSupportProducts) {
            if (productTypeBean.productType == type) {
                return productTypeBean.commodityTypeId;
            }
        }
        return null;
    }
}
