package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable alert line setting with an alert type, a channel, an array of LocationPoint and a
 * point count, all set through setters.
 */
public class VideoAlertLineConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alertType;
	private int channel;
	private LocationPoint[] linePoint;
	/**
	 * pointCount is stored apart from linePoint, so nothing keeps it equal to linePoint.length.
	 */
	private int pointCount;

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setLinePoint(LocationPoint[] linePoint) {
		this.linePoint = linePoint;
	}

	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}
}
