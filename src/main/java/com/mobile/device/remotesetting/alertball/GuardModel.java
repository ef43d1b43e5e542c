package com.mobile.device.remotesetting.alertball;

/**
 * One guard model of an alert plan: its description and whether it is the one chosen
 * (modelEnable, 1 = chosen).
 */
public class GuardModel {
	private String modelDesc;
	private int modelEnable;

	public String getModelDesc() {
		return modelDesc;
	}

	public void setModelDesc(String modelDesc) {
		this.modelDesc = modelDesc;
	}

	public int getModelEnable() {
		return modelEnable;
	}

	public void setModelEnable(int modelEnable) {
		this.modelEnable = modelEnable;
	}
}
