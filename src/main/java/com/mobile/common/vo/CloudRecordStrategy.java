package com.mobile.common.vo;

/**
 * 云录像策略Bean <br/>
 */
public class CloudRecordStrategy {

	private String id;
	private String caption;
	private int strategyTime;
	private int alarmRecordEnable;	// 报警录像
	private int timerRecordEnable;	// 定时录像
	private CloudRecordTemplate week1template;
	private CloudRecordTemplate week2template;
	private CloudRecordTemplate week3template;
	private CloudRecordTemplate week4template;
	private CloudRecordTemplate week5template;
	private CloudRecordTemplate week6template;
	private CloudRecordTemplate week7template;

	public void setId(String id) {
		this.id = id;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setStrategyTime(int strategyTime) {
		this.strategyTime = strategyTime;
	}

	public void setAlarmRecordEnable(int alarmRecordEnable) {
		this.alarmRecordEnable = alarmRecordEnable;
	}

	public void setTimerRecordEnable(int timerRecordEnable) {
		this.timerRecordEnable = timerRecordEnable;
	}

	public void setWeek1template(CloudRecordTemplate week1template) {
		this.week1template = week1template;
	}

	public void setWeek2template(CloudRecordTemplate week2template) {
		this.week2template = week2template;
	}

	public void setWeek3template(CloudRecordTemplate week3template) {
		this.week3template = week3template;
	}

	public void setWeek4template(CloudRecordTemplate week4template) {
		this.week4template = week4template;
	}

	public void setWeek5template(CloudRecordTemplate week5template) {
		this.week5template = week5template;
	}

	public void setWeek6template(CloudRecordTemplate week6template) {
		this.week6template = week6template;
	}

	public void setWeek7template(CloudRecordTemplate week7template) {
		this.week7template = week7template;
	}
}
