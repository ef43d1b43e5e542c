/*
 * Tracks the login progress of one device. It holds the Host being logged into, logon flags for a
 * plain path and for DDNS and P2P paths, password-error and device-lock flags for each path, and
 * numeric handles for pending requests. Handles and flags have no initializers, so they start at 0
 * and false, unlike PlayStatus, where handles start at -1. Callers set and read each value
 * independently; the class enforces no order between logon steps.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class LogonStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each *Fd and *fd long holds a handle for one outstanding request, such as a password change,
	 * host info, abilities, the user list, a version check or a failure reason. Each stays 0 until
	 * a caller stores one.
	 */
	private long changePasswordFd;
	/**
	 * The DDNS lock, logon and password-error flags are kept apart from their P2P counterparts, so
	 * each path reports its own outcome.
	 */
	private boolean DDNSDeviceLock;
	private boolean DDNSHasLogon;
	private boolean DDNSPwdError;
	/**
	 * These two counters are stored separately; the class never compares or updates them itself.
	 */
	private int getAudioSampleRateCounts;
	private int getAudioSampleRateCurCounts;
	private long getAudioSampleRatefd;
	private long getChannelIntelAlarmFd;
	private long getDevAbilityEnableFd;
	private long getHostAbilityFd;
	private long getHostInfoFd;
	/**
	 * This only records what a caller reports about the host-info request. Setting its handle does
	 * not change it.
	 */
	private boolean getHostInfoSucess;
	private long getLoginFailedReasonfd;
	private long getUserListFd;
	/**
	 * The Host is stored by reference, so changes made through this status update the same Host
	 * object that others hold.
	 */
	private Host host;
	private long latestVersionfd;
	/**
	 * logon, logonDDNS and logonP2P are independent, so more than one can be true at once. No flag
	 * is derived from the others.
	 */
	private boolean logon;
	private boolean logonDDNS;
	/**
	 * Logon handles are ints, while the request handles above are longs. Each path has its own
	 * handle field.
	 */
	private int logonFd;
	private int logonFdDDNS;
	private int logonFdP2P;
	private boolean logonP2P;
	private boolean p2PDeviceLock;
	private boolean p2PHasLogon;
	private boolean pwdError;
	/**
	 * These mirror the connection-type fields on Host but are stored separately. Writing one does
	 * not update the Host.
	 */
	private int iCurConntype;
	private int iConnType;

	public void setChangePasswordFd(long changePasswordFd) {
		this.changePasswordFd = changePasswordFd;
	}

	public void setDDNSDeviceLock(boolean DDNSDeviceLock) {
		this.DDNSDeviceLock = DDNSDeviceLock;
	}

	public void setDDNSHasLogon(boolean DDNSHasLogon) {
		this.DDNSHasLogon = DDNSHasLogon;
	}

	public void setDDNSPwdError(boolean DDNSPwdError) {
		this.DDNSPwdError = DDNSPwdError;
	}

	public void setGetAudioSampleRateCounts(int getAudioSampleRateCounts) {
		this.getAudioSampleRateCounts = getAudioSampleRateCounts;
	}

	public void setGetAudioSampleRateCurCounts(int getAudioSampleRateCurCounts) {
		this.getAudioSampleRateCurCounts = getAudioSampleRateCurCounts;
	}

	public void setGetAudioSampleRatefd(long getAudioSampleRatefd) {
		this.getAudioSampleRatefd = getAudioSampleRatefd;
	}

	public void setGetChannelIntelAlarmFd(long getChannelIntelAlarmFd) {
		this.getChannelIntelAlarmFd = getChannelIntelAlarmFd;
	}

	public void setGetDevAbilityEnableFd(long getDevAbilityEnableFd) {
		this.getDevAbilityEnableFd = getDevAbilityEnableFd;
	}

	public void setGetHostAbilityFd(long getHostAbilityFd) {
		this.getHostAbilityFd = getHostAbilityFd;
	}

	public void setGetHostInfoFd(long getHostInfoFd) {
		this.getHostInfoFd = getHostInfoFd;
	}

	public void setGetHostInfoSucess(boolean getHostInfoSucess) {
		this.getHostInfoSucess = getHostInfoSucess;
	}

	public void setGetLoginFailedReasonfd(long getLoginFailedReasonfd) {
		this.getLoginFailedReasonfd = getLoginFailedReasonfd;
	}

	public void setGetUserListFd(long getUserListFd) {
		this.getUserListFd = getUserListFd;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setLatestVersionfd(long latestVersionfd) {
		this.latestVersionfd = latestVersionfd;
	}

	public void setLogon(boolean logon) {
		this.logon = logon;
	}

	public void setLogonDDNS(boolean logonDDNS) {
		this.logonDDNS = logonDDNS;
	}

	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}

	public void setLogonFdDDNS(int logonFdDDNS) {
		this.logonFdDDNS = logonFdDDNS;
	}

	public void setLogonFdP2P(int logonFdP2P) {
		this.logonFdP2P = logonFdP2P;
	}

	public void setLogonP2P(boolean logonP2P) {
		this.logonP2P = logonP2P;
	}

	public void setP2PDeviceLock(boolean p2PDeviceLock) {
		this.p2PDeviceLock = p2PDeviceLock;
	}

	public void setP2PHasLogon(boolean p2PHasLogon) {
		this.p2PHasLogon = p2PHasLogon;
	}

	public void setPwdError(boolean pwdError) {
		this.pwdError = pwdError;
	}

	/**
	 * This sets only the current connection type. getiConnType reads a different field.
	 */
	public void setiCurConntype(int iCurConntype) {
		this.iCurConntype = iCurConntype;
	}

	public long getChangePasswordFd() {
		return changePasswordFd;
	}

	public int getGetAudioSampleRateCounts() {
		return getAudioSampleRateCounts;
	}

	public int getGetAudioSampleRateCurCounts() {
		return getAudioSampleRateCurCounts;
	}

	public long getGetAudioSampleRatefd() {
		return getAudioSampleRatefd;
	}

	public long getGetChannelIntelAlarmFd() {
		return getChannelIntelAlarmFd;
	}

	public long getGetDevAbilityEnableFd() {
		return getDevAbilityEnableFd;
	}

	public long getGetHostAbilityFd() {
		return getHostAbilityFd;
	}

	public long getGetHostInfoFd() {
		return getHostInfoFd;
	}

	public long getGetLoginFailedReasonfd() {
		return getLoginFailedReasonfd;
	}

	public long getGetUserListFd() {
		return getUserListFd;
	}

	public Host getHost() {
		return host;
	}

	public long getLatestVersionfd() {
		return latestVersionfd;
	}

	public int getLogonFd() {
		return logonFd;
	}

	public int getLogonFdDDNS() {
		return logonFdDDNS;
	}

	public int getLogonFdP2P() {
		return logonFdP2P;
	}

	public int getiConnType() {
		return iConnType;
	}

	public int getiCurConntype() {
		return iCurConntype;
	}

	public boolean isDDNSDeviceLock() {
		return DDNSDeviceLock;
	}

	public boolean isDDNSHasLogon() {
		return DDNSHasLogon;
	}

	public boolean isDDNSPwdError() {
		return DDNSPwdError;
	}

	public boolean isGetHostInfoSucess() {
		return getHostInfoSucess;
	}

	public boolean isLogon() {
		return logon;
	}

	public boolean isLogonDDNS() {
		return logonDDNS;
	}

	public boolean isLogonP2P() {
		return logonP2P;
	}

	public boolean isP2PDeviceLock() {
		return p2PDeviceLock;
	}

	public boolean isP2PHasLogon() {
		return p2PHasLogon;
	}

	public boolean isPwdError() {
		return pwdError;
	}
}
