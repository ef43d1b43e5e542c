package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable set of four int picture values: iVideoBrightness, iVideoChroma, iVideoConrtas and
 * iVideoSaturability, each with a setter and a getter.
 */
public class VideoParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No range is enforced; each value is stored and returned exactly as given.
	 */
	private int iVideoBrightness;
	private int iVideoChroma;
	private int iVideoConrtas;
	private int iVideoSaturability;

	/**
	 * The accessor names keep the lower-case i after set and get, so JavaBeans introspection names
	 * these properties iVideoBrightness and so on.
	 */
	public void setiVideoBrightness(int iVideoBrightness) {
		this.iVideoBrightness = iVideoBrightness;
	}

	public void setiVideoChroma(int iVideoChroma) {
		this.iVideoChroma = iVideoChroma;
	}

	public void setiVideoConrtas(int iVideoConrtas) {
		this.iVideoConrtas = iVideoConrtas;
	}

	public void setiVideoSaturability(int iVideoSaturability) {
		this.iVideoSaturability = iVideoSaturability;
	}

	public int getiVideoBrightness() {
		return iVideoBrightness;
	}

	public int getiVideoChroma() {
		return iVideoChroma;
	}

	public int getiVideoConrtas() {
		return iVideoConrtas;
	}

	public int getiVideoSaturability() {
		return iVideoSaturability;
	}
}
