/*
 * Holds one device's record: its address and port, its login for the device and for a server,
 * version and capability values, and UI selection flags such as choose, select and deleteSelect.
 * It also holds lists of its channels and external devices. The password and user name each live
 * in two fields, and those getters fall back from one field to the other when the first is null.
 * Every other accessor reads or writes a single field. Instances are Serializable, so a whole Host
 * can travel through Java serialization together with what it references.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.List;

public class Host implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This field is public and has no accessors, so code reads and writes it directly.
	 */
	public int sdFormatEnable;
	private String address;
	private boolean admin;
	private int bindStatus;
	private int bit_per_sample;
	private boolean channelAlarmTypeEnable;
	private int channelAudioSample;
	/**
	 * The list starts as null because it has no initializer. The setter stores the caller's list
	 * itself, not a copy.
	 */
	private List<Channel> channels;
	private boolean choose;
	private boolean connectionChange;
	private boolean deleteSelect;
	private int devPMValue;
	/**
	 * Like channels, this list is null until it is set, and it is shared by reference with whoever
	 * set it.
	 */
	private List<ExternalDeviceInfo> extDevInfos;
	private boolean find;
	private boolean firstTcpLogonSuccess;
	private int ieType;
	private boolean intelAlarmEnable;
	/**
	 * Online status, TCP use and lightEnable are int codes, not booleans. Their values are defined
	 * by whoever writes them.
	 */
	private int isOnline;
	private int isUseTcp;
	private boolean latestVersion;
	private int lightEnable;
	private boolean needUpdate;
	private boolean newWgProtocol;
	private boolean oneHoleEnable;
	private String ownerCaption;
	/**
	 * password and strPassword hold the same login. setPassword writes both fields, while
	 * setStrPassword writes only strPassword.
	 */
	private String password;
	/**
	 * Recording starts out enabled. A new Host reports true until setRecordEnable(false) is
	 * called.
	 */
	private boolean recordEnable = true;
	private int samples_per_sec;
	private int secretType;
	private boolean select;
	private String serverId;
	/**
	 * serverPassword and strServerPassword are separate fields with no fallback between them,
	 * unlike password and strPassword. Writing one leaves the other unchanged.
	 */
	private String serverPassword;
	private String serverUsername;
	private boolean share;
	private int smartIpcType;
	private String strAblity;
	private String strAddress;
	private String strCaption;
	private String strDevTypeCaption;
	private String strFuncList;
	private String strId;
	private String strIeVersion;
	private String strKernelVersion;
	private String strOwnerId;
	private String strPassword;
	private String strProductId;
	private String strQrcode;
	private String strServerPassword;
	private String strServerUsername;
	private String strUIVersion;
	/**
	 * strUsername and username are paired like the passwords, but no setter writes both. Each
	 * getter prefers its own field and falls back to the other.
	 */
	private String strUsername;
	private boolean isSynchronized;
	private boolean talkEnable;
	private int tryUdpTimes;
	private int uiType;
	private String username;
	private boolean vcEnable;
	private int wgType;
	private String wgVersion;
	private int iAlarmInCount;
	private int iChannelCount;
	private int iConnType;
	private int iCurConntype;
	private int iDevTypeId;
	private int iPort;
	private int iSubConnType;
	/**
	 * The only writer of this field is setPublicStatus. It is read through isPublic.
	 */
	private boolean isPublic;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}

	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}

	public void setChannelAlarmTypeEnable(boolean channelAlarmTypeEnable) {
		this.channelAlarmTypeEnable = channelAlarmTypeEnable;
	}

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}

	/**
	 * The list is kept by reference, so adding or removing channels through the caller's list
	 * changes this Host as well.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setConnectionChange(boolean connectionChange) {
		this.connectionChange = connectionChange;
	}

	public void setDeleteSelect(boolean deleteSelect) {
		this.deleteSelect = deleteSelect;
	}

	public void setDevPMValue(int devPMValue) {
		this.devPMValue = devPMValue;
	}

	public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
		this.extDevInfos = extDevInfos;
	}

	public void setFind(boolean find) {
		this.find = find;
	}

	public void setFirstTcpLogonSuccess(boolean firstTcpLogonSuccess) {
		this.firstTcpLogonSuccess = firstTcpLogonSuccess;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public void setIntelAlarmEnable(boolean intelAlarmEnable) {
		this.intelAlarmEnable = intelAlarmEnable;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setIsUseTcp(int isUseTcp) {
		this.isUseTcp = isUseTcp;
	}

	public void setLatestVersion(boolean latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setLightEnable(int lightEnable) {
		this.lightEnable = lightEnable;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setNewWgProtocol(boolean newWgProtocol) {
		this.newWgProtocol = newWgProtocol;
	}

	public void setOneHoleEnable(boolean oneHoleEnable) {
		this.oneHoleEnable = oneHoleEnable;
	}

	public void setOwnerCaption(String ownerCaption) {
		this.ownerCaption = ownerCaption;
	}

	/**
	 * Writing both fields keeps getPassword and getStrPassword in agreement. For example,
	 * setPassword("x") makes both return "x". setPassword(null) clears both.
	 */
	public void setPassword(String password) {
		this.password = password;
		this.strPassword = password;
	}

	/**
	 * The name differs from the field, but this setter writes isPublic.
	 */
	public void setPublicStatus(boolean publicStatus) {
		this.isPublic = publicStatus;
	}

	public void setRecordEnable(boolean recordEnable) {
		this.recordEnable = recordEnable;
	}

	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}

	public void setSecretType(int secretType) {
		this.secretType = secretType;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public void setServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public void setSmartIpcType(int smartIpcType) {
		this.smartIpcType = smartIpcType;
	}

	public void setStrAblity(String strAblity) {
		this.strAblity = strAblity;
	}

	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrDevTypeCaption(String strDevTypeCaption) {
		this.strDevTypeCaption = strDevTypeCaption;
	}

	public void setStrFuncList(String strFuncList) {
		this.strFuncList = strFuncList;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrIeVersion(String strIeVersion) {
		this.strIeVersion = strIeVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public void setStrOwnerId(String strOwnerId) {
		this.strOwnerId = strOwnerId;
	}

	/**
	 * Only strPassword changes here. After setPassword("x") then setStrPassword("y"), getPassword
	 * still returns "x" while getStrPassword returns "y".
	 */
	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}

	public void setStrQrcode(String strQrcode) {
		this.strQrcode = strQrcode;
	}

	public void setStrServerPassword(String strServerPassword) {
		this.strServerPassword = strServerPassword;
	}

	public void setStrServerUsername(String strServerUsername) {
		this.strServerUsername = strServerUsername;
	}

	public void setStrUIVersion(String strUIVersion) {
		this.strUIVersion = strUIVersion;
	}

	/**
	 * Only strUsername changes. getUsername returns this value only while username is null.
	 */
	public void setStrUsername(String strUsername) {
		this.strUsername = strUsername;
	}

	/**
	 * This setter writes the field isSynchronized, which isSynchronized() reads back.
	 */
	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public void setTalkEnable(boolean talkEnable) {
		this.talkEnable = talkEnable;
	}

	public void setTryUdpTimes(int tryUdpTimes) {
		this.tryUdpTimes = tryUdpTimes;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	/**
	 * A non-null value here takes priority in getUsername, whatever strUsername holds.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public void setVcEnable(boolean vcEnable) {
		this.vcEnable = vcEnable;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public void setiConnType(int iConnType) {
		this.iConnType = iConnType;
	}

	public void setiCurConntype(int iCurConntype) {
		this.iCurConntype = iCurConntype;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public void setiSubConnType(int iSubConnType) {
		this.iSubConnType = iSubConnType;
	}

	public String getAddress() {
		return address;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public int getBit_per_sample() {
		return bit_per_sample;
	}

	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	/**
	 * This may return null if no list was ever set. Callers must check before iterating.
	 */
	public List<Channel> getChannels() {
		return channels;
	}

	public int getDevPMValue() {
		return devPMValue;
	}

	/**
	 * The list may be null, as with getChannels.
	 */
	public List<ExternalDeviceInfo> getExtDevInfos() {
		return extDevInfos;
	}

	public int getIeType() {
		return ieType;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public int getIsUseTcp() {
		return isUseTcp;
	}

	public int getLightEnable() {
		return lightEnable;
	}

	public String getOwnerCaption() {
		return ownerCaption;
	}

	public String getPassword() {
		// one login under two names: the screens write password, some read strPassword
		return password != null ? password : strPassword;
	}

	public int getSamples_per_sec() {
		return samples_per_sec;
	}

	public int getSecretType() {
		return secretType;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public String getServerUsername() {
		return serverUsername;
	}

	public int getSmartIpcType() {
		return smartIpcType;
	}

	public String getStrAblity() {
		return strAblity;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrDevTypeCaption() {
		return strDevTypeCaption;
	}

	public String getStrFuncList() {
		return strFuncList;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrIeVersion() {
		return strIeVersion;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public String getStrOwnerId() {
		return strOwnerId;
	}

	/**
	 * This getter mirrors getPassword with the priority reversed. If only setPassword("x") was
	 * called, it returns "x" because strPassword holds "x" too.
	 */
	public String getStrPassword() {
		return strPassword != null ? strPassword : password;
	}

	public String getStrProductId() {
		return strProductId;
	}

	public String getStrQrcode() {
		return strQrcode;
	}

	public String getStrServerPassword() {
		return strServerPassword;
	}

	public String getStrServerUsername() {
		return strServerUsername;
	}

	public String getStrUIVersion() {
		return strUIVersion;
	}

	/**
	 * strUsername comes first. If only setUsername("u") was called, this returns "u".
	 */
	public String getStrUsername() {
		return strUsername != null ? strUsername : username;
	}

	public int getTryUdpTimes() {
		return tryUdpTimes;
	}

	public int getUiType() {
		return uiType;
	}

	/**
	 * username comes first. If only setStrUsername("u") was called, the fallback returns "u". If
	 * both fields are null, it returns null.
	 */
	public String getUsername() {
		return username != null ? username : strUsername;
	}

	public int getWgType() {
		return wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public int getiChannelCount() {
		return iChannelCount;
	}

	public int getiConnType() {
		return iConnType;
	}

	public int getiCurConntype() {
		return iCurConntype;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public int getiPort() {
		return iPort;
	}

	public int getiSubConnType() {
		return iSubConnType;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isChoose() {
		return choose;
	}

	public boolean isConnectionChange() {
		return connectionChange;
	}

	public boolean isDeleteSelect() {
		return deleteSelect;
	}

	public boolean isFirstTcpLogonSuccess() {
		return firstTcpLogonSuccess;
	}

	public boolean isLatestVersion() {
		return latestVersion;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public boolean isNewWgProtocol() {
		return newWgProtocol;
	}

	public boolean isOneHoleEnable() {
		return oneHoleEnable;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isRecordEnable() {
		return recordEnable;
	}

	public boolean isSelect() {
		return select;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	public boolean isTalkEnable() {
		return talkEnable;
	}

	public boolean isVcEnable() {
		return vcEnable;
	}
}
