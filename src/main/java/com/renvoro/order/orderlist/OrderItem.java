/*
 * Holds one order record as plain mutable fields, each with a getter and setter, plus a nested
 * bean for host and device ids. Equality compares most fields by value and reaches into the nested
 * bean through its own equals. Hashing uses a subset of those same fields, so equal items always
 * share a hash. Nothing is checked or defaulted: unset references stay null and unset numbers stay
 * zero.
 */
package com.renvoro.order.orderlist;

import java.util.Objects;

/**
 * The class is mutable, so an item stored as a key in a hash map or set must not have its hashed
 * fields changed while there, or lookups will miss it.
 */
public class OrderItem {

    /**
     * videoVipMonths, windowCount and copys, like delFlg, take no part in equals or hashCode, so
     * two items that differ only in these compare equal.
     */
    private int videoVipMonths;
    private int windowCount;
    private int copys;
    private String orderId;
    private String client;
    private String params;
    private String endTime;
    /**
     * Both prices are floats, and equals compares them with ==, so they match only when the float
     * values are exactly the same.
     */
    private float price;
    private float priceSale;
    private int delFlg;
    private String updateTime;
    private String createTime;
    private String channelOrderId;
    private String channel;
    private String pkuId;
    private String customerId;
    private int status;
    private String updateUser;
    private String createUser;
    private String imgUrl;
    private int saveCycle;
    private int serviceCycle;
    private int videoType;
    private String name;
    /**
     * May be null. Equals treats two null beans as equal through Objects.equals and otherwise
     * delegates to ExtendedFieldsBean.equals. A null bean adds 0 as its element in Objects.hash.
     */
    private ExtendedFieldsBean extendedFields;
    private String pkuType;
    private int maxUser;
    private int quota;
    private int months;

    public int getVideoVipMonths() {
        return videoVipMonths;
    }

    public void setVideoVipMonths(int videoVipMonths) {
        this.videoVipMonths = videoVipMonths;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getCopys() {
        return copys;
    }

    public void setCopys(int copys) {
        this.copys = copys;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPriceSale() {
        return priceSale;
    }

    public void setPriceSale(float priceSale) {
        this.priceSale = priceSale;
    }

    public int getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(int delFlg) {
        this.delFlg = delFlg;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPkuId() {
        return pkuId;
    }

    public void setPkuId(String pkuId) {
        this.pkuId = pkuId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSaveCycle() {
        return saveCycle;
    }

    public void setSaveCycle(int saveCycle) {
        this.saveCycle = saveCycle;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkuType() {
        return pkuType;
    }

    public void setPkuType(String pkuType) {
        this.pkuType = pkuType;
    }

    public int getMaxUser() {
        return maxUser;
    }

    public void setMaxUser(int maxUser) {
        this.maxUser = maxUser;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public ExtendedFieldsBean getExtendedFields() {
        return extendedFields;
    }

    public void setExtendedFields(ExtendedFieldsBean extendedFields) {
        this.extendedFields = extendedFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderItem)) return false;
        OrderItem orderItem = (OrderItem) o;
        // The first six checks are on primitives, so a mismatch there ends the chain before any
        // string is compared. Every field that hashCode uses appears somewhere in this chain, so
        // any two items this returns true for also get the same hash.
        return getPrice() == orderItem.getPrice() &&
                getPriceSale() == orderItem.getPriceSale() &&
                getStatus() == orderItem.getStatus() &&
                getSaveCycle() == orderItem.getSaveCycle() &&
                getServiceCycle() == orderItem.getServiceCycle() &&
                getVideoType() == orderItem.getVideoType() &&
                Objects.equals(getOrderId(), orderItem.getOrderId()) &&
                Objects.equals(getClient(), orderItem.getClient()) &&
                Objects.equals(getParams(), orderItem.getParams()) &&
                Objects.equals(getEndTime(), orderItem.getEndTime()) &&
                Objects.equals(getUpdateTime(), orderItem.getUpdateTime()) &&
                Objects.equals(getCreateTime(), orderItem.getCreateTime()) &&
                Objects.equals(getChannelOrderId(), orderItem.getChannelOrderId()) &&
                Objects.equals(getChannel(), orderItem.getChannel()) &&
                Objects.equals(getPkuId(), orderItem.getPkuId()) &&
                Objects.equals(getCustomerId(), orderItem.getCustomerId()) &&
                Objects.equals(getUpdateUser(), orderItem.getUpdateUser()) &&
                Objects.equals(getCreateUser(), orderItem.getCreateUser()) &&
                Objects.equals(getImgUrl(), orderItem.getImgUrl()) &&
                Objects.equals(getName(), orderItem.getName()) &&
                Objects.equals(getPkuType(), orderItem.getPkuType()) &&
                getMaxUser() == orderItem.getMaxUser() &&
                getQuota() == orderItem.getQuota() &&
                getMonths() == orderItem.getMonths() &&
                Objects.equals(getExtendedFields(), orderItem.getExtendedFields());
    }

    /**
     * The hash covers the order id, the text fields, the prices, status, the cycles, the video
     * type and extendedFields. It leaves out videoVipMonths, windowCount, copys, delFlg, maxUser,
     * quota and months, so items that differ only in those share a hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes each value into an array and passes it to Arrays.hashCode, so the
        // argument order fixes the result. Reordering the arguments changes every hash even though
        // equality stays the same.
        return Objects.hash(getOrderId(), getClient(), getParams(), getPrice(), getEndTime(), getPriceSale(), getUpdateTime(), getCreateTime(), getChannelOrderId(), getChannel(), getPkuId(), getCustomerId(), getStatus(), getUpdateUser(), getCreateUser(), getImgUrl(), getSaveCycle(), getServiceCycle(), getVideoType(), getName(), getPkuType(), getExtendedFields());
    }

    /**
     * A static nested class, so it can be created without an OrderItem. Both ids are plain strings
     * and may be null.
     */
    public static class ExtendedFieldsBean {

        private String hostId;
        private String deviceId;

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ExtendedFieldsBean)) return false;
            ExtendedFieldsBean that = (ExtendedFieldsBean) o;
            // Two beans are equal when both ids match, with null matching null, so any two beans
            // whose ids are both null are equal.
            return Objects.equals(getHostId(), that.getHostId()) &&
                    Objects.equals(getDeviceId(), that.getDeviceId());
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two fields that equals compares, so equal beans share a hash. For
            // example, two beans with hostId "h1" and a null deviceId get the same value.
            return Objects.hash(getHostId(), getDeviceId());
        }
    }
}
