package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable set of fd, ip, port, qrcode and status values, all set through setters, with only
 * fd and qrcode read back.
 */
public class SmartIpcInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * fd is an int stored as given; nothing in this class opens or closes anything with it.
	 */
	private int fd;
	private String ip;
	private int port;
	private String qrcode;
	private int status;

	public void setFd(int fd) {
		this.fd = fd;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFd() {
		return fd;
	}

	public String getQrcode() {
		return qrcode;
	}
}
