package com.mobile.common.macro;

/**
 * The app module's shared UI values and state.
 */
public class UIMacro {

	/** The default user name of a device. */
	public static final String Username = "admin";
	/** The device user that can't be deleted. */
	public static final String Defaultname = "admin";
	/** Marks that a gesture password is set. */
	public static final String HAS_PASSWORD = "1";

	/** The last network type handled (NetUtils.getAPNType); -1 before the first. */
	public static int PHONE_NET_STATE = -1;
	/** 0: talk both ways at once; 1: press to talk. */
	public static int TALK_MODEL = 1;
	/** True until the about page has checked the version once. */
	public static boolean IS_FIRST_ENTER = true;
}
