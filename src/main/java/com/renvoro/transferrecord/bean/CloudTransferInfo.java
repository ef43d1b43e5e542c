/*
 * Holds one cloud storage record received from the transfer list request and serves as a row in an
 * expandable, multi-type list. The list adapter reads getItemType to choose a row layout, and
 * getLevel, which is fixed at 1. Most members are plain getters and setters for the response
 * fields, stored without parsing or checks. Whoever builds the list must call setPosition and
 * setTotalSubItem on each row so that isLastItem can tell whether the row closes its group.
 */
package com.renvoro.transferrecord.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CloudTransferInfo extends AbstractExpandableItem implements MultiItemEntity {

    /**
     * Item type values 2 and 3 for rows of this kind; nothing in this class checks itemType
     * against them, so setItemType accepts any int.
     */
    public static final int TRANSFER_CHILD_TYPE = 2;
    public static final int CHANGE_CHILD_TYPE = 3;
    /**
     * These fields take the values of the parsed response. Times are kept as the strings received,
     * and numeric fields stay 0 when never set.
     */
    private String aliOrderId;
    private int code;
    private int commodityType;
    private int copies;
    private String createTime;
    private String createUser;
    private int delFlg;
    private String dstId;
    private int enableDefaultPlan;
    private String endTime;
    private String errorMssage;
    private int eventRecordProlong;
    private String hostId;
    private int immediateUse;
    private String iotId;
    private long orderId;
    private int prerecordDuration;
    private int price;
    private int recordDuration;
    private int recordType;
    private String specification;
    private String startTime;
    private String updateTime;
    private String updateUser;
    private String userName;
    private String oldEndTime;
    private int listType;
    private int days;
    private int lifeCycle;
    private int itemType;
    private String commodityCode;
    private String manuType;
    /**
     * Index of this row within its group and the size of that group. Within this class they are
     * set only through setPosition and setTotalSubItem and compared only in isLastItem.
     */
    private int position;
    private int subItemSize;

    public String getManuType() {
        return manuType;
    }

    public void setManuType(String manuType) {
        this.manuType = manuType;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;

    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getOldEndTime() {
        return oldEndTime;
    }

    public void setOldEndTime(String oldEndTime) {
        this.oldEndTime = oldEndTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getSubItemSize() {
        return subItemSize;
    }

    public int getPosition() {
        return position;
    }

    public String getAliOrderId() {
        return aliOrderId;
    }

    public void setAliOrderId(String aliOrderId) {
        this.aliOrderId = aliOrderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(int delFlg) {
        this.delFlg = delFlg;
    }

    public String getDstId() {
        return dstId;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public int getEnableDefaultPlan() {
        return enableDefaultPlan;
    }

    public void setEnableDefaultPlan(int enableDefaultPlan) {
        this.enableDefaultPlan = enableDefaultPlan;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getErrorMssage() {
        return errorMssage;
    }

    public void setErrorMssage(String errorMssage) {
        this.errorMssage = errorMssage;
    }

    public int getEventRecordProlong() {
        return eventRecordProlong;
    }

    public void setEventRecordProlong(int eventRecordProlong) {
        this.eventRecordProlong = eventRecordProlong;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getImmediateUse() {
        return immediateUse;
    }

    public void setImmediateUse(int immediateUse) {
        this.immediateUse = immediateUse;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getPrerecordDuration() {
        return prerecordDuration;
    }

    public void setPrerecordDuration(int prerecordDuration) {
        this.prerecordDuration = prerecordDuration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Returns whatever setItemType stored, 0 by default; the multi-type adapter uses this value to
     * choose the row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Fixed at 1 for every instance, so each row reports the same expandable depth whatever its
     * data.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Must be a zero-based index for isLastItem to work, since the comparison is against
     * subItemSize - 1.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the group size in subItemSize; the setter's name differs from the field and the
     * getter, so search for setTotalSubItem when tracing who sets it.
     */
    public void setTotalSubItem(int subItemSize) {
        this.subItemSize = subItemSize;
    }

    /**
     * True when this row's index is the last one in its group: with subItemSize 4, position 3
     * gives 3 == 4 - 1 and returns true, while position 2 returns false. If neither setter was
     * called, both fields are 0, and 0 == -1 is false, so an unset row never counts as last.
     */
    public boolean isLastItem() {
        return position == subItemSize - 1;
    }
}
