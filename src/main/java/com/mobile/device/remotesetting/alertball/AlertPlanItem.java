package com.mobile.device.remotesetting.alertball;

import java.util.List;

/**
 * One alert plan of a device: its title (planType), its description (planDetail), whether it is
 * the plan in force (planEnable, 1 = on) and the guard models that it offers (may be empty).
 */
public class AlertPlanItem {
	private String planType;
	private String planDetail;
	private int planEnable;
	private List<GuardModel> guardModels;

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getPlanDetail() {
		return planDetail;
	}

	public void setPlanDetail(String planDetail) {
		this.planDetail = planDetail;
	}

	public int getPlanEnable() {
		return planEnable;
	}

	public void setPlanEnable(int planEnable) {
		this.planEnable = planEnable;
	}

	public List<GuardModel> getGuardModels() {
		return guardModels;
	}

	public void setGuardModels(List<GuardModel> guardModels) {
		this.guardModels = guardModels;
	}
}
