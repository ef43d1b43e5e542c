/*
 * Data holder for an order's details in five parts: orderInfo with the order and the device it
 * names, invoiceInfo, and three recharge card slots, one per kind of product. Every class here has
 * only fields with getters and setters and no logic. A field never set keeps Java's default: null
 * for text and nested beans, 0 for numbers. A nested bean must therefore be checked for null
 * before reading into it.
 */
package com.renvoro.order.orderdetail;

/**
 * The cloud's answer of an order's details: the order (its id, product, kind (pkuType), price and
 * sale price, state, how it is paid (client, channel), its times and what the product gives) and
 * the device it was bought for (params).
 */
public class OrderDetail {
    /**
     * Holds the order itself; the device it was bought for hangs below it in params.
     */
    private OrderInfoBean orderInfo;
    /**
     * Invoice data sits beside the order, not inside orderInfo.
     */
    private InvoiceInfoBean invoiceInfo;
    /** the recharge card that paid a cloud storage, share extension or video VIP order */
    private CardBean cloudDiskInfo;
    /**
     * The share extension card. It is a CardBean like cloudDiskInfo and videoVip, so the slot, not
     * the type, says which product a card paid.
     */
    private CardBean shareChannel;
    private CardBean videoVip;

    public InvoiceInfoBean getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfoBean invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public CardBean getCloudDiskInfo() {
        return cloudDiskInfo;
    }

    public void setCloudDiskInfo(CardBean cloudDiskInfo) {
        this.cloudDiskInfo = cloudDiskInfo;
    }

    public CardBean getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(CardBean shareChannel) {
        this.shareChannel = shareChannel;
    }

    public CardBean getVideoVip() {
        return videoVip;
    }

    public void setVideoVip(CardBean videoVip) {
        this.videoVip = videoVip;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Static, so it can be built without an enclosing OrderDetail.
     */
    public static class OrderInfoBean {
        private String orderId;
        private String name;
        private String pkuType;
        private int videoType;
        /**
         * Amounts are floats and carry float rounding. PriceUtils.getRealPrice rounds such a float
         * to two decimals and drops trailing zeros, so 19.9f gives "19.9".
         */
        private float price;
        private float priceSale;
        /**
         * A bare int; no constants here name its values, so its codes come only from the cloud's
         * answer.
         */
        private int status;
        private String client;
        private String channel;
        /**
         * Times stay as text; nothing here parses or checks them.
         */
        private String createTime;
        private String endTime;
        /**
         * Kept as a string; nothing here checks that it is a well-formed URL.
         */
        private String imgUrl;
        /**
         * These counts are plain ints with no units or ranges kept here, and each is 0 when unset.
         */
        private int months;
        private int copys;
        private int maxUser;
        private int quota;
        private int videoVipMonths;
        private int windowCount;
        private int serviceCycle;
        private int saveCycle;
        /**
         * Null until set; hostId and deviceId inside it may each be null too.
         */
        private ParamBean params;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public int getCopys() {
            return copys;
        }

        public void setCopys(int copys) {
            this.copys = copys;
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

        public int getServiceCycle() {
            return serviceCycle;
        }

        public void setServiceCycle(int serviceCycle) {
            this.serviceCycle = serviceCycle;
        }

        public int getSaveCycle() {
            return saveCycle;
        }

        public void setSaveCycle(int saveCycle) {
            this.saveCycle = saveCycle;
        }

        public ParamBean getParams() {
            return params;
        }

        public void setParams(ParamBean params) {
            // Stores the bean given, so later changes to it show through getParams.
            this.params = params;
        }
    }

    /** the device an order was bought for */
    public static class ParamBean {
        /**
         * Both ids are text, kept as strings with no format checked.
         */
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
    }

    /** the invoice asked for an order: its header, whether for a company and its tax number, and why it failed when it did */
    public static class InvoiceInfoBean {
        private String header;
        private String errorMsg;
        /**
         * An int, not a boolean, so any value can be stored; no constant here says which value
         * means a company.
         */
        private int iscompany;
        /**
         * Kept as text, so leading zeros and letters survive.
         */
        private String taxNo;

        public int getIscompany() {
            return iscompany;
        }

        public void setIscompany(int iscompany) {
            this.iscompany = iscompany;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /** a recharge card that paid an order */
    public static class CardBean {
        /**
         * The only field, so a CardBean says which card paid but nothing about its value or term.
         */
        private String cardSN;

        public String getCardSN() {
            return cardSN;
        }

        public void setCardSN(String cardSN) {
            this.cardSN = cardSN;
        }
    }
}
