/*
 * A Serializable alert setting for one channel. It holds an enable flag, model types with their
 * count, a plan list with its count, a result, the selected index and type, and a per-item enable
 * array with its count. Each field has only a setter here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlertConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chanNo;
	private int enable;
	/**
	 * Each count is stored apart from its array, for example modelCount beside modelType, so
	 * setting one does not change the other.
	 */
	private int modelCount;
	private int[] modelType;
	private int planCount;
	private int[] planList;
	private int result;
	private int selectIndex;
	private int selectType;
	private int[] setEnable;
	private int setenableCount;

	public void setChanNo(int chanNo) {
		this.chanNo = chanNo;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setModelCount(int modelCount) {
		this.modelCount = modelCount;
	}

	public void setModelType(int[] modelType) {
		this.modelType = modelType;
	}

	public void setPlanCount(int planCount) {
		this.planCount = planCount;
	}

	public void setPlanList(int[] planList) {
		this.planList = planList;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public void setSetEnable(int[] setEnable) {
		this.setEnable = setEnable;
	}

	public void setSetenableCount(int setenableCount) {
		this.setenableCount = setenableCount;
	}
}
