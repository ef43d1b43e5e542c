/*
 * Holds one alarm message record, filled either by Gson from JSON (the SerializedName annotations
 * accept alternate keys) or through its setters. Most setters only store a value, but setStrParam
 * parses a JSON string of bitmasks into the two lists of linked snapshot and video indexes. The
 * record-time setters look up the device through TDDataSDK to choose a default, so setStrHostId
 * must run before them. Helper methods work out whether the alarm counts as smart and which
 * connection type dataType names. equals and hashCode compare the same set of fields.
 */
package com.mobile.commonlibrary.business.ixmeDex.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alarm implements Serializable {

    /**
     * A declared serialVersionUID keeps Java serialization from computing one from the class
     * shape, so adding or removing members does not on its own make earlier serialized alarms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts at -1 until setImageLoadfd is called, and it is compared in equals and hashCode, so
     * two alarms that differ only here are not equal.
     */
    private int imageLoadfd = -1;
    /**
     * A plain int flag with no range check, and unlike imageLoadfd it is not part of equals or
     * hashCode.
     */
    private int isSelect = 0;


    /**
     * Gson reads this from the key sid, or from id when sid is absent, and writes it back under
     * sid.
     */
    @SerializedName(alternate = "id", value = "sid")
    private String strId;// 报警ID
    private String strHostId;// 设备ID
    private int iAlarmStatus;
    private String iChannel;
    private int iChannelNum;

    public int getCloudVideoStatus() {
        return cloudVideoStatus;
    }

    public void setCloudVideoStatus(int cloudVideoStatus) {
        this.cloudVideoStatus = cloudVideoStatus;
    }

    private int cloudVideoStatus;

    /**
     * Gson reads this from iHaveRead or isRead, and setiHaveRead stores whatever int it is given.
     */
    @SerializedName(alternate = "isRead", value = "iHaveRead")
    private int iHaveRead;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventPicUrl() {
        return eventPicUrl;
    }

    public void setEventPicUrl(String eventPicUrl) {
        this.eventPicUrl = eventPicUrl;
    }

    private String eventTime;  //事件时间
    private String eventPicUrl; //事件抓图


    public int getRuleNum() {
        return ruleNum;
    }

    public void setRuleNum(int ruleNum) {
        this.ruleNum = ruleNum;
    }

    private int ruleNum;
    private String ruleName;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }


    private String strAlarmType; // 报警类型
    private String strParam;
    private String strDescription;
    private String dtTime;
    private String dtTimeUTC;
    private String strImage;
    /**
     * Starts at 0 and is stored as given by setRetryTime; it takes part in equals and hashCode.
     */
    private int RetryTime = 0;

    private String channelCaption; // 设备通道名称
    private String hostCaption;// 设备名称
    /**
     * Gson fills this from channelId or from the alternate key iotId.
     */
    @SerializedName(alternate = "iotId", value = "channelId")
    private String channelId; // 通道ID

    private String Id; // 服务器返回报警消息Id

    @SerializedName("montageAlarmDescription")
    private String montageAlarmDescription;

    private int objTypeId;

    /**
     * Starts at -1 rather than 0 and keeps that value until a setter or Gson supplies another.
     */
    private int alarmSubTypeId = -1;

    public int getAlarmSubParam() {
        return alarmSubParam;
    }

    public void setAlarmSubParam(int alarmSubParam) {
        this.alarmSubParam = alarmSubParam;
    }

    private int alarmSubParam;

    private FaceAlarmInfo faceAlarmInfo; // 人脸识别报警信息

    public FaceAlarmInfo getFaceAlarmInfo() {
        return faceAlarmInfo;
    }

    public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
        this.faceAlarmInfo = faceAlarmInfo;
    }

    private int iAlarmTypeId;// 报警类型ID

    /**
     * Returns the stored reference itself; mExtParamBean is not compared in equals or hashCode.
     */
    public ExtParamBean getmExtParamBean() {
        return mExtParamBean;
    }

    public void setmExtParamBean(ExtParamBean mExtParamBean) {
        this.mExtParamBean = mExtParamBean;
    }

    /**
     * Read only by isSmartAlarm, and only when iAlarmTypeId is 1.
     */
    private boolean enableIntelAlarm;
    /**
     * Compared against the TDEnumeration.ConnType values by isAliDevice, isP2PProDevice and
     * isP2PDevice.
     */
    private int dataType;
    private String gatewayId; //网关设备ID
    public boolean isEnableIntelAlarm() {
        return enableIntelAlarm;
    }

    public void setEnableIntelAlarm(boolean enableIntelAlarm) {
        this.enableIntelAlarm = enableIntelAlarm;
    }
    private String title;
    private String data;

    private String picIds;
    private String picServerId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPicIds() {
        return picIds;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public String getPicServerId() {
        return picServerId;
    }

    public void setPicServerId(String picServerId) {
        this.picServerId = picServerId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }


    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    private long gmtCreate; //时间戳


    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    /**
     * Defaults to 0 and is left out of equals and hashCode.
     */
    private int positionInList = 0; // 在消息列表中的位置信息

    public ArrayList<Integer> getArrayLinkSnap() {
        return arrayLinkSnap;
    }

    public ArrayList<Integer> getArrayLinkVideo() {
        return arrayLinkVideo;
    }

    /**
     * Both lists are created with the object, so their getters never return null. setStrParam
     * clears and refills them, and the getters hand out the live lists, so a caller that edits one
     * changes this alarm's equals and hashCode result.
     */
    private ArrayList<Integer> arrayLinkSnap = new ArrayList<>();
    private ArrayList<Integer> arrayLinkVideo = new ArrayList<>();

    private int postRecordTime;
    private int preRecordTime;


    private ExtParamBean mExtParamBean;

    public int getPostRecordTime() {
        return postRecordTime;
    }

    public void setPostRecordTime(int postRecordTime) {
        // The host is looked up by strHostId at the moment of the call, so if setStrHostId has not
        // run yet, no device-type 3 host is found and the 30-second default applies.
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        // 设备类型 3 默认 5 秒，其余默认 30 秒
        if (null != host && host.getiDevTypeId() == 3) {
            // For example, a value of 0 or -4 becomes 5, while 12 is kept as 12.
            this.postRecordTime = postRecordTime > 0 ? postRecordTime : 5;
        } else {
            // This branch also covers an unknown host, so setPostRecordTime(0) gives 30 when no
            // host matches strHostId.
            this.postRecordTime = postRecordTime > 0 ? postRecordTime : 30;
        }
    }

    public int getPreRecordTime() {
        return preRecordTime;
    }

    public void setPreRecordTime(int preRecordTime) {
        // Uses the same lookup as setPostRecordTime and has the same ordering rule: set strHostId
        // first, or the 30-second default is used.
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (null != host && host.getiDevTypeId() == 3) {
            // Any positive value is kept; 0 or a negative value becomes 5 for a device-type 3
            // host.
            this.preRecordTime = preRecordTime > 0 ? preRecordTime
                    : 5;
        } else {
            // For example, setPreRecordTime(-1) on any other or unknown host gives 30.
            this.preRecordTime = preRecordTime > 0 ? preRecordTime
                    : 30;
        }
    }

    public int getiAlarmStatus() {
        return iAlarmStatus;
    }

    public void setiAlarmStatus(int iAlarmStatus) {
        this.iAlarmStatus = iAlarmStatus;
    }

    public int getiChannelNum() {
        return iChannelNum;
    }

    public void setiChannelNum(int iChannelNum) {
        this.iChannelNum = iChannelNum;
    }


    public int getRetryTime() {
        return RetryTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRetryTime(int retryTime) {
        RetryTime = retryTime;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiHaveRead() {
        return iHaveRead;
    }

    public void setiHaveRead(int iHaveRead) {
        this.iHaveRead = iHaveRead;
    }

    public String getStrParam() {
        return strParam;
    }

    public void setStrParam(String strParam) {
        // Null or empty input returns before anything changes, so the previous strParam and both
        // lists are kept as they were.
        if (TextUtils.isEmpty(strParam))
            return;
        this.strParam = strParam;
        // The lists are cleared before parsing so they reflect only the new string. If parsing
        // fails later, they stay empty or only partly filled, even though strParam already holds
        // the new text.
        arrayLinkSnap.clear();
        arrayLinkVideo.clear();

        try {
            // Both alarm_snap and alarm_video must be present as arrays. If either is missing,
            // getJSONArray throws before any loop runs, so both lists end up empty.
            JSONObject jsonObject = new JSONObject(strParam);
            JSONArray jsArrayLinkSnap = jsonObject.getJSONArray("alarm_snap");
            JSONArray jsArrayLinkVideo = jsonObject.getJSONArray("alarm_video");
            // Each array entry is a 32-bit mask, and bit i of entry j adds the value j * 32 + i.
            // For example, alarm_snap = [5] sets bits 0 and 2, which adds 0 and 2. The bit index
            // is the outer loop, so results are grouped by bit, not by entry.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < jsArrayLinkSnap.length(); j++) {
                    int iValue = jsArrayLinkSnap.getInt(j);
                    // An entry of -1 is skipped as a whole even though all its bits are set. For
                    // example, [-1, 1] adds only 32, from bit 0 of entry 1.
                    if (iValue == -1)
                        continue;
                    // The shift is arithmetic, and masking with 1 still reads each bit of a
                    // negative entry correctly. For example, an entry j equal to Integer.MIN_VALUE
                    // adds only j * 32 + 31.
                    if ((iValue >> i & 0x01) == 1)
                        arrayLinkSnap.add(j * 32 + i);
                }
            }

            // Decodes alarm_video into arrayLinkVideo with the same bit rules, the same -1 skip
            // and the same ordering as the snapshot loop.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < jsArrayLinkVideo.length(); j++) {
                    int iValue = jsArrayLinkVideo.getInt(j);
                    if (iValue == -1)
                        continue;
                    if ((iValue >> i & 0x01) == 1)
                        arrayLinkVideo.add(j * 32 + i);
                }
            }

        } catch (JSONException e) {
            // The parse error is only printed and not rethrown, so callers cannot tell a failed
            // parse from a string with no bits set.
            e.printStackTrace();
        }
    }

    public String getStrAlarmType() {
        return strAlarmType;
    }

    public void setStrAlarmType(String strAlarmType) {
        this.strAlarmType = strAlarmType;
    }

    public int getiAlarmTypeId() {
        return iAlarmTypeId;
    }

    // 报警类型 1（需开启智能报警）、10022、14 视为智能报警
    public boolean isSmartAlarm() {
        // When iAlarmTypeId is 1 but the intelligent-alarm flag is false, the check falls through
        // to the final false. Types 10022 and 14 ignore the flag.
        if(iAlarmTypeId == 1 && isEnableIntelAlarm()){
            return true;
        }else if(iAlarmTypeId == 10022){
            return true;
        }else if(iAlarmTypeId == 14) {
            return true;
        }else{
            return false;
        }
    }

    public void setiAlarmTypeId(int iAlarmTypeId) {
        this.iAlarmTypeId = iAlarmTypeId;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public String getDtTimeUTC() {
        return dtTimeUTC;
    }

    public void setDtTimeUTC(String dtTimeUTC) {
        this.dtTimeUTC = dtTimeUTC;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getHostCaption() {
        return hostCaption;
    }

    public void setHostCaption(String hostCaption) {
        this.hostCaption = hostCaption;
    }

    public boolean isImageIsLoad() {
        return imageIsLoad;
    }

    public void setImageIsLoad(boolean imageIsLoad) {
        this.imageIsLoad = imageIsLoad;
    }

    public int getImageLoadfd() {
        return imageLoadfd;
    }

    public void setImageLoadfd(int imageLoadfd) {
        this.imageLoadfd = imageLoadfd;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * 图片是否拉取成功
     */
    private boolean imageIsLoad = false;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMontageAlarmDescription() {
        return montageAlarmDescription;
    }

    public void setMontageAlarmDescription(String montageAlarmDescription) {
        this.montageAlarmDescription = montageAlarmDescription;
    }

    public int getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(int objTypeId) {
        this.objTypeId = objTypeId;
    }

    public int getAlarmSubTypeId() {
        return alarmSubTypeId;
    }

    public void setAlarmSubTypeId(int alarmSubTypeId) {
        this.alarmSubTypeId = alarmSubTypeId;
    }

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    /**
     * Part of equals and hashCode, unlike alarmName, extData, portData and cloudVod.
     */
    private int alarmMode;

    public ExtData getExtData() {
        return extData;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    private ExtData extData;
    private  PortData  portData;


    private String alarmName;

    public CloudVod getCloudVod() {
        return cloudVod;
    }

    public void setCloudVod(CloudVod cloudVod) {
        this.cloudVod = cloudVod;
    }

    private CloudVod cloudVod;


    public void setPortData(PortData portData) {
        this.portData = portData;
    }

    public PortData getPortData() {
        return portData;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmName = alarmTypeName;
    }

    public String getAlarmTypeName() {
        return alarmName;
    }


    public int getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(int alarmMode) {
        this.alarmMode = alarmMode;
    }

    /**
     * A plain holder with no logic of its own, reached through getmExtParamBean.
     */
    public static class ExtParamBean  implements Serializable {

        private String iotId;
        private String eventId;
        private int alarmType;
        private int eventType;
        private long eventTimeUtc;
        private String eventTime;
        private long eventTimestamp;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public long getEventTimeUtc() {
            return eventTimeUtc;
        }

        public void setEventTimeUtc(long eventTimeUtc) {
            this.eventTimeUtc = eventTimeUtc;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public long getEventTimestamp() {
            return eventTimestamp;
        }

        public void setEventTimestamp(long eventTimestamp) {
            this.eventTimestamp = eventTimestamp;
        }
    }

    /**
     * A plain holder attached through setExtData and not compared in Alarm's equals or hashCode.
     */
    public static class ExtData implements Serializable {

        private String productName;
        private String productKey;
        private String extParam;
        private int categoryId;
        private String iotId;
        private String icon;

        public String getExtParam() {
            return extParam;
        }

        public void setExtParam(String extParam) {
            this.extParam = extParam;
        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }
    }

    /**
     * A plain holder of channel and alarm type numbers, kept apart from the top-level iChannelNum,
     * iAlarmTypeId and alarmSubTypeId fields.
     */
    public static class PortData implements Serializable {
        private int channel;
        private int alarmType;
        private int alarmSubType;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getAlarmSubType() {
            return alarmSubType;
        }

        public void setAlarmSubType(int alarmSubType) {
            this.alarmSubType = alarmSubType;
        }
    }

    public boolean isAliDevice() {
        // Each of these three helpers tests dataType against one ConnType constant's value.
        return TDEnumeration.ConnType.ALI.getValue() == dataType;
    }

    public boolean isP2PProDevice() {
        return TDEnumeration.ConnType.P2PPRO.getValue() == dataType;
    }

    public boolean isP2PDevice() {
        return TDEnumeration.ConnType.P2P.getValue() == dataType;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference comparison returns early; the instanceof check also returns false for
        // null.
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;
        Alarm alarm = (Alarm) o;
        // Compares the same 30 fields that hashCode hashes. These include state such as
        // imageIsLoad, imageLoadfd and RetryTime, so changing them changes equality. The linked
        // lists are compared element by element in order, and the same strParam always yields the
        // same order.
        return getiAlarmStatus() == alarm.getiAlarmStatus() &&
                getiChannelNum() == alarm.getiChannelNum() &&
                getiHaveRead() == alarm.getiHaveRead() &&
                getiAlarmTypeId() == alarm.getiAlarmTypeId() &&
                getRetryTime() == alarm.getRetryTime() &&
                isImageIsLoad() == alarm.isImageIsLoad() &&
                getImageLoadfd() == alarm.getImageLoadfd() &&
                getObjTypeId() == alarm.getObjTypeId() &&
                getPostRecordTime() == alarm.getPostRecordTime() &&
                getPreRecordTime() == alarm.getPreRecordTime() &&
                getAlarmSubTypeId() == alarm.getAlarmSubTypeId() &&
                getAlarmSubParam() == alarm.getAlarmSubParam() &&
                getDataType() == alarm.getDataType() &&
                Objects.equals(getStrId(), alarm.getStrId()) &&
                Objects.equals(getId(), alarm.getId()) &&
                Objects.equals(getStrHostId(), alarm.getStrHostId()) &&
                Objects.equals(getStrParam(), alarm.getStrParam()) &&
                Objects.equals(getStrAlarmType(), alarm.getStrAlarmType()) &&
                Objects.equals(getStrDescription(), alarm.getStrDescription()) &&
                Objects.equals(getDtTime(), alarm.getDtTime()) &&
                Objects.equals(getStrImage(), alarm.getStrImage()) &&
                Objects.equals(getChannelCaption(), alarm.getChannelCaption()) &&
                Objects.equals(getChannelId(), alarm.getChannelId()) &&
                Objects.equals(getHostCaption(), alarm.getHostCaption()) &&
                Objects.equals(getMontageAlarmDescription(), alarm.getMontageAlarmDescription()) &&
                Objects.equals(getArrayLinkSnap(), alarm.getArrayLinkSnap()) &&
                Objects.equals(getArrayLinkVideo(), alarm.getArrayLinkVideo()) &&
                Objects.equals(getFaceAlarmInfo(), alarm.getFaceAlarmInfo()) &&
                Objects.equals(getAlarmMode(), alarm.getAlarmMode()) &&
                Objects.equals(getGatewayId(), alarm.getGatewayId());
    }

    @Override
    public int hashCode() {
        // Because the hashed fields match those compared in equals, equal alarms get equal hashes.
        // Changing any of them while the alarm sits in a hash-based set or map leaves it under its
        // old hash.
        return Objects.hash(getiAlarmStatus(), getStrId(), getId(), getStrHostId(), getiChannelNum(), getiHaveRead(), getStrParam(), getStrAlarmType(), getiAlarmTypeId(), getStrDescription(),
                getDtTime(), getStrImage(), getRetryTime(), getChannelCaption(), getChannelId(), getHostCaption(), isImageIsLoad(), getImageLoadfd(), getMontageAlarmDescription(),
                getObjTypeId(), getPostRecordTime(), getPreRecordTime(), getAlarmSubTypeId(), getAlarmSubParam(), getArrayLinkSnap(), getArrayLinkVideo(), getFaceAlarmInfo(),
                getDataType(),getGatewayId(),getAlarmMode());
    }
}
