/*
 * Serializable record of the SIP and STUN settings for one logon: server id, SIP address and port,
 * STUN address and port, user name, password, serverFd and a logon state. Each setter stores its
 * value as given and each getter returns it unchanged, with no validation, so a port holds
 * whatever int was set.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class SipInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable as long as later changes to the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0, and this class gives no meaning to its values.
	 */
	private int logonState;
	private int serverFd;
	private int sipPort;
	private String strPwd;
	private String strServerId;
	private String strSipIp;
	private String strStunIp;
	private String strUserName;
	private int stunPort;

	public void setLogonState(int logonState) {
		this.logonState = logonState;
	}

	public void setServerFd(int serverFd) {
		this.serverFd = serverFd;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public void setStrPwd(String strPwd) {
		this.strPwd = strPwd;
	}

	public void setStrServerId(String strServerId) {
		this.strServerId = strServerId;
	}

	public void setStrSipIp(String strSipIp) {
		this.strSipIp = strSipIp;
	}

	public void setStrStunIp(String strStunIp) {
		this.strStunIp = strStunIp;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public void setStunPort(int stunPort) {
		this.stunPort = stunPort;
	}

	public int getLogonState() {
		return logonState;
	}

	public int getServerFd() {
		return serverFd;
	}

	public int getSipPort() {
		return sipPort;
	}

	public String getStrServerId() {
		return strServerId;
	}

	public String getStrSipIp() {
		return strSipIp;
	}

	public String getStrStunIp() {
		return strStunIp;
	}

	public int getStunPort() {
		return stunPort;
	}
}
