/*
 * Integer command codes in two groups, PTZ moves and playback controls. Each group numbers from
 * its own base, so one number means different things in each group, and a code must be read
 * together with its group.
 */
package com.mobile.common.macro;

/**
 * Command codes handed to the device SDK.
 */
public class SDKMacro {

	// PTZ commands (Client_PTZ_Command.cmd)
	public static final int PTZ_CMD_STOP = 0;
	/**
	 * The eight moves take 1 to 8: the four straight directions first, then the four diagonals.
	 * Zoom and focus follow at 9 to 12.
	 */
	public static final int PTZ_CMD_MOVE_UP = 1;
	public static final int PTZ_CMD_MOVE_DOWN = 2;
	public static final int PTZ_CMD_MOVE_LEFT = 3;
	public static final int PTZ_CMD_MOVE_RIGHT = 4;
	public static final int PTZ_CMD_MOVE_UPLEFT = 5;
	public static final int PTZ_CMD_MOVE_UPRIGHT = 6;
	public static final int PTZ_CMD_MOVE_DOWNLEFT = 7;
	public static final int PTZ_CMD_MOVE_DOWNRIGHT = 8;
	public static final int PTZ_CMD_ZOOM_IN = 9;
	public static final int PTZ_CMD_ZOOM_OUT = 10;
	public static final int PTZ_CMD_FOCUS_ON = 11;
	public static final int PTZ_CMD_FOCUS_OUT = 12;

	// Playback controls (sdkHardplayControl)
	public static final int PLAYER_OPEN_AUDIO = 1;
	/**
	 * No playback code here is 0, and the numbers overlap the PTZ codes. For example, 4 is both
	 * PLAYER_PAUSE and PTZ_CMD_MOVE_RIGHT.
	 */
	public static final int PLAYER_CLOSE_AUDIO = 2;
	public static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 3;
	public static final int PLAYER_PAUSE = 4;
	public static final int PLAYER_RESUME = 5;
	public static final int PLAYER_FAST = 6;
	public static final int PLAYER_SLOW = 7;
	public static final int PLAYER_STEP = 8;
}
