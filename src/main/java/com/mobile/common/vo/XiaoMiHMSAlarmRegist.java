/*
 * Serializable registration record for alarm push. It holds a token id, a user id, a uri, a bound
 * string and an int registration type, each set and read back unchanged.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class XiaoMiHMSAlarmRegist implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bound;
	/**
	 * A bare int; no values are defined in this class.
	 */
	private int registType;
	private String tokenId;
	private String uri;
	private String userId;

	public void setBound(String bound) {
		this.bound = bound;
	}

	public void setRegistType(int registType) {
		this.registType = registType;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBound() {
		return bound;
	}

	public int getRegistType() {
		return registType;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getUri() {
		return uri;
	}

	public String getUserId() {
		return userId;
	}
}
