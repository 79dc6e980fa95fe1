/*
 * Serializable value object describing one recording: an id, image, file name, an int size value,
 * an int type, start and end dates and times, a channel id, a selection flag, a save path and an
 * index. It has no logic of its own. Values come in through the eleven-argument constructor or the
 * individual setters, and go out through the getters and toString. The constructor does not fill
 * index or strSavePath, so those keep their defaults (0 and null) until setIndex or setStrSavePath
 * is called.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RecodeFile implements Serializable{

	/**
	 * Fixed serialization id, so a serialized instance still reads back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Set only through setIndex; neither constructor assigns it, and toString leaves it out.
	 */
	private int index;
	/**
	 * 录像的id
	 */
	private String strId;


	/**
	 * 图片
	 */
	private String strImage;
	
	/**
	 * 名称
	 */
	private String strFileName;
	
	/**
	 * 录像时长：
	 */
	private int iFileSize;
	
	
	
	/**
	 * 类型记录
	 */
	private int iFileType;
	
	/**
	 * 开始日期
	 */
	private String strStartDate;
	
	/**
	 * 结束日期
	 */
	private String strEndDate;
	
	/**
	 * 开始时间
	 */
	private String strStartTime;
	
	/**
	 * 结束时间
	 */
	private String strEndTime;
	
	/**
	 * 通道ID
	 */
	private String strChannelId;
	
	/**
	 * 是否选中
	 */
	private boolean isSelect;
	
	
	/**
	 * 录像的保存路径
	 */
	private String strSavePath;
	
	
	
	
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public int getiFileSize() {
		return iFileSize;
	}

	public void setiFileSize(int iFileSize) {
		this.iFileSize = iFileSize;
	}

	public int getiFileType() {
		return iFileType;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	/**
	 * The getter for isSelect is named getSelect, so callers pair getSelect() with setSelect().
	 */
	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getStrSavePath() {
		return strSavePath;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	/**
	 * The parameters are positional and several share a type, so order matters: the four strings
	 * run start date, end date, start time, end time, and strChannelId and isSelect come last.
	 */
	public RecodeFile(String strId, String strImage, String strFileName,
			int iFileSize, int iFileType, String strStartDate,
			String strEndDate, String strStartTime, String strEndTime,String strChannelId,boolean isSelect) {
		super();
		this.strId = strId;
		this.strImage = strImage;
		this.strFileName = strFileName;
		this.iFileSize = iFileSize;
		this.iFileType = iFileType;
		this.strStartDate = strStartDate;
		this.strEndDate = strEndDate;
		this.strStartTime = strStartTime;
		this.strEndTime = strEndTime;
		this.strChannelId = strChannelId;
		this.isSelect=isSelect;
	}
	
	
	
	public String getStrChannelId() {
		return strChannelId;
	}

	/**
	 * Despite the parameter name strId, this writes strChannelId and leaves strId unchanged.
	 */
	public void setStrChannelId(String strId) {
		this.strChannelId = strId;
	}

	/**
	 * Leaves every field at its default: null strings, 0 ints, and false for isSelect.
	 */
	public RecodeFile() {
		super();
	}

	@Override
	public String toString() {
		// Prints the id through the end time plus isSelect; index, strChannelId and strSavePath
		// are not included.
		return "RecodeFile [strId=" + strId + ", strImage=" + strImage
				+ ", strFileName=" + strFileName + ", iFileSize=" + iFileSize
				+ ", iFileType=" + iFileType + ", strStartDate=" + strStartDate
				+ ", strEndDate=" + strEndDate + ", strStartTime="
				+ strStartTime + ", strEndTime=" + strEndTime + ", isSelect="
				+ isSelect + "]";
	}

	
	
}
