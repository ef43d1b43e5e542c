/*
 * A Serializable bean for one channel: caption, id, thumbnail path, status, index, iNum, audio
 * sample values, alarm plan values, several authorization ints, selection and click flags, a Host
 * and a list of ConfigAlarmEnable. Each setter stores its argument as given and each getter
 * returns the field, with no checks and no copies.
 */
package com.mobile.common.vo;

import com.mobile.common.po.ConfigAlarmEnable;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {

	/**
	 * The fixed id keeps saved copies readable when methods are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Until a setter runs, ints read 0, booleans false and references null, so a new Channel has
	 * no caption, id, host or list.
	 */
	private int alertPlanEnable;
	private int alertPlanStatus;
	/**
	 * The audio values are kept as given; nothing here checks that they are positive or agree with
	 * each other.
	 */
	private int bit_per_sample;
	private int boxPackage;
	private int channelAudioSample;
	private boolean clickEnable;
	private boolean enableIntelAlarm;
	/**
	 * The Host is written out with the channel, so a non-null Host that is not Serializable makes
	 * writing fail with NotSerializableException.
	 */
	private Host host;
	private int index;
	/**
	 * Serializing a channel also writes this list, so the list class and every ConfigAlarmEnable
	 * in it must be Serializable.
	 */
	private List<ConfigAlarmEnable> lists;
	/**
	 * The authorization ints are stored as given; no range is checked here.
	 */
	private int playbackOneHoleAuth;
	private int rmtFrontTalkAuth;
	private int rmtHardplayAuth;
	private int rmtPtzcontrolAuth;
	private int rmtRealplayAuth;
	private int rmtTalkAuth;
	private int rmtVCAuth;
	private int samples_per_sec;
	private boolean select;
	private int status;
	private String strCaption;
	private String strId;
	private String strThumbnailPath;
	private int voiceType;
	private int voiceUploadEnable;
	private int iNum;

	public void setAlertPlanEnable(int alertPlanEnable) {
		this.alertPlanEnable = alertPlanEnable;
	}

	public void setAlertPlanStatus(int alertPlanStatus) {
		this.alertPlanStatus = alertPlanStatus;
	}

	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}

	public void setBoxPackage(int boxPackage) {
		this.boxPackage = boxPackage;
	}

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}

	public void setClickEnable(boolean clickEnable) {
		this.clickEnable = clickEnable;
	}

	public void setEnableIntelAlarm(boolean enableIntelAlarm) {
		this.enableIntelAlarm = enableIntelAlarm;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The caller's list itself is kept, not a copy, so later changes to it show through getLists.
	 */
	public void setLists(List<ConfigAlarmEnable> lists) {
		this.lists = lists;
	}

	public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
		this.playbackOneHoleAuth = playbackOneHoleAuth;
	}

	public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
	}

	public void setRmtHardplayAuth(int rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}

	public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}

	public void setRmtRealplayAuth(int rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}

	public void setRmtTalkAuth(int rmtTalkAuth) {
		this.rmtTalkAuth = rmtTalkAuth;
	}

	public void setRmtVCAuth(int rmtVCAuth) {
		this.rmtVCAuth = rmtVCAuth;
	}

	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	public void setVoiceUploadEnable(int voiceUploadEnable) {
		this.voiceUploadEnable = voiceUploadEnable;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getAlertPlanEnable() {
		return alertPlanEnable;
	}

	public int getAlertPlanStatus() {
		return alertPlanStatus;
	}

	public int getBit_per_sample() {
		return bit_per_sample;
	}

	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	public Host getHost() {
		return host;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Null until setLists has run.
	 */
	public List<ConfigAlarmEnable> getLists() {
		return lists;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	public int getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public int getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public int getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public int getRmtVCAuth() {
		return rmtVCAuth;
	}

	public int getSamples_per_sec() {
		return samples_per_sec;
	}

	public int getStatus() {
		return status;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}

	public int getiNum() {
		return iNum;
	}

	public boolean isClickEnable() {
		return clickEnable;
	}

	public boolean isEnableIntelAlarm() {
		return enableIntelAlarm;
	}

	public boolean isSelect() {
		return select;
	}
	public int getVoiceUploadEnable() {
		return voiceUploadEnable;
	}
}
