package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable set of public fields, read and written directly with no accessors, holding play
 * parameters such as device, file name, channel and stream settings.
 */
public class HardPlayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String deviceId;
	public int factory_index;
	public String filename;
	public int m_iAlarmType;
	public int m_iChannel;
	public int m_iDecodeType;
	public int m_iRetransmit;
	/**
	 * m_iStarttime and m_iStoptime are object references and stay null in a new instance until
	 * assigned.
	 */
	public Client_DVR_TIME m_iStarttime;
	public Client_DVR_TIME m_iStoptime;
	public int m_iStreamType;
	public int m_iType;
	public int m_iVideoQuality;
}
