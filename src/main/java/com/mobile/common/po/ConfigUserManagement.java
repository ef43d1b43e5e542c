/*
 * Serializable user-management data: a public deal int and a public array of UserManagementParam
 * entries.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigUserManagement implements Serializable {

	private static final long serialVersionUID = 1L;

	public int deal;
	public UserManagementParam[] userManagementParamArray;

	public ConfigUserManagement() {
	}

	/**
	 * Keeps the array it is given, not a copy.
	 */
	public ConfigUserManagement(int deal, UserManagementParam[] userManagementParamArray) {
		this.deal = deal;
		this.userManagementParamArray = userManagementParamArray;
	}
}
