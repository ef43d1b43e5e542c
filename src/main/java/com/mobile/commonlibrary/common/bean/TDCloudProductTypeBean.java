package com.mobile.commonlibrary.common.bean;

/**
 * A product type that cloud storage serves, and the commodity sold for it.
 */
public class TDCloudProductTypeBean {
    public int productType;
    public String commodityTypeId;
}
