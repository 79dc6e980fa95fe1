/*
 * A Serializable holder pairing a company id with a complaint time string, each with a plain
 * getter and setter and no checks.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import java.io.Serializable;

public class MfrmComplaintSaveTime implements Serializable {

	private String companyId;
	private String complaintTime;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setComplaintTime(String complaintTime) {
		this.complaintTime = complaintTime;
	}

	public String getComplaintTime() {
		return complaintTime;
	}
}
