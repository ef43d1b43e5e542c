/*
 * Describes one recorded file stored on a device. It holds a channel, a size, a type code, a file
 * name, and start and stop dates and times kept as strings.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class HardPlayFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four start and stop strings are public, so code can read them directly as well as
	 * through their setters. No parsing or ordering check ties the dates to the times.
	 */
	public String m_strStartDate;
	public String m_strStartTime;
	public String m_strStopDate;
	public String m_strStopTime;
	private int m_iChannel;
	/**
	 * As an int, the size is limited to the int range.
	 */
	private int m_iSize;
	private int m_iType;
	private String m_strfilename;

	public void setM_iChannel(int m_iChannel) {
		this.m_iChannel = m_iChannel;
	}

	public void setM_iSize(int m_iSize) {
		this.m_iSize = m_iSize;
	}

	public void setM_iType(int m_iType) {
		this.m_iType = m_iType;
	}

	public void setM_strStartDate(String m_strStartDate) {
		this.m_strStartDate = m_strStartDate;
	}

	public void setM_strStartTime(String m_strStartTime) {
		this.m_strStartTime = m_strStartTime;
	}

	public void setM_strStopDate(String m_strStopDate) {
		this.m_strStopDate = m_strStopDate;
	}

	public void setM_strStopTime(String m_strStopTime) {
		this.m_strStopTime = m_strStopTime;
	}

	public void setM_strfilename(String m_strfilename) {
		this.m_strfilename = m_strfilename;
	}

	public int getM_iSize() {
		return m_iSize;
	}
}
