package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable account record with e-mail, login id, password, phone number, string id, user name
 * and a logout flag. Each has a setter and a getter that store and return the value as given.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	private String loginId;
	/**
	 * false in a new instance; it changes only through setLogout.
	 */
	private boolean logout;
	private String password;
	private String phoneNum;
	private String strId;
	private String userName;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getStrId() {
		return strId;
	}

	/**
	 * The JavaBeans boolean getter form, so bean tools see this as a property named logout.
	 */
	public boolean isLogout() {
		return logout;
	}
}
