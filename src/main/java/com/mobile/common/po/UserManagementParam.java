package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable user entry with an authority level, a user name, a password and a select flag;
 * auth, password and username are also public fields.
 */
public class UserManagementParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public int auth;
	public String password;
	public String username;
	/**
	 * Unlike the other fields, select is private, so it changes only through setSelect and is
	 * false in a new instance.
	 */
	private boolean select;

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAuth() {
		return auth;
	}

	public String getUsername() {
		return username;
	}

	public boolean isSelect() {
		return select;
	}
}
