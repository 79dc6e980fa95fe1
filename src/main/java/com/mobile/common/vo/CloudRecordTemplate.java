package com.mobile.common.vo;

/**
 * 云录像时间模板Bean（一天四个时段） <br/>
 */
public class CloudRecordTemplate {

	private String id;
	private int week;	// 星期
	private String oneStartTime;
	private String oneEndTime;
	private String twoStartTime;
	private String twoEndTime;
	private String threeStartTime;
	private String threeEndTime;
	private String fourStartTime;
	private String fourEndTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setOneStartTime(String oneStartTime) {
		this.oneStartTime = oneStartTime;
	}

	public void setOneEndTime(String oneEndTime) {
		this.oneEndTime = oneEndTime;
	}

	public void setTwoStartTime(String twoStartTime) {
		this.twoStartTime = twoStartTime;
	}

	public void setTwoEndTime(String twoEndTime) {
		this.twoEndTime = twoEndTime;
	}

	public void setThreeStartTime(String threeStartTime) {
		this.threeStartTime = threeStartTime;
	}

	public void setThreeEndTime(String threeEndTime) {
		this.threeEndTime = threeEndTime;
	}

	public void setFourStartTime(String fourStartTime) {
		this.fourStartTime = fourStartTime;
	}

	public void setFourEndTime(String fourEndTime) {
		this.fourEndTime = fourEndTime;
	}
}
