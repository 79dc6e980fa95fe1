package com.mobile.common.vo;

import java.io.Serializable;

/**
 * 外部设备信息Bean <br/>
 */
public class ExternalDeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strId;
	private int iNum;
	private String strCaption;
	private int isDefault;
	private int iModel;
	private int iType;

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}
}
