package com.mobile.common.vo;

import java.io.Serializable;

/**
 * 通道信息Bean <br/>
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;	// 序号
	private String strId;	// 通道 id
	private String strCaption;	// 别名
	private String strThumbnailPath;	// 缩略图路径
	private int iNum;	// 通道号

	public void setIndex(int index) {
		this.index = index;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}
}
