/*
 * Plain holder for twelve integer app settings, with no logic beyond storing them. The fields are
 * public, so they can be read or written directly as well as through the getters and setters,
 * which only assign or return. Values are stored exactly as given, with no range check. The
 * no-argument constructor leaves all twelve at 0, while the twelve-argument constructor fills
 * every one in declaration order.
 */
package com.mobile.common.vo;

/**
 * Unlike RecodeFile, this class does not implement Serializable.
 */
public class SystemConfig {
	/**
	 * 码流类型
	 */
	public int conStreeamType;
	/**
	 * 联动混合通道
	 */
	public int linkMixChannel;
	/**
	 * 移动网络流量通知
	 */
	public int mobile_net_notify;
	/**
	 * 移动网络流量控制
	 */
	public int mobile_net_flow;
	/**
	 * 警报推送
	 */
	public int alarm_push;
	/**
	 * 警报接收回店
	 */
	public int alarm_receive_back;
	/**
	 * 自动检测升级
	 */
	public int auto_check_update;
	/**
	 * 显示模式
	 */
	public int show_model;
	/**
	 * 截屏张数
	 */
	public int screenshots_number;
	/**
	 * 磁盘保留空间
	 */
	public int disk_reserved_space;
	/**
	 * 分割方式
	 */
	public int split_snap;
	/**
	 * 手动下载的图片
	 */
	public int download_picture;
	/**
	 * Each accessor pair only touches its own field, so the pairs can be called in any order; they
	 * are not listed in field declaration order.
	 */
	public int getSplit_snap() {
		return split_snap;
	}
	public void setSplit_snap(int split_snap) {
		this.split_snap = split_snap;
	}
	public int getConStreeamType() {
		return conStreeamType;
	}
	public int getLinkMixChannel() {
		return linkMixChannel;
	}
	public void setLinkMixChannel(int linkMixChannel) {
		this.linkMixChannel = linkMixChannel;
	}
	public void setConStreeamType(int conStreeamType) {
		this.conStreeamType = conStreeamType;
	}
	public int getMobile_net_notify() {
		return mobile_net_notify;
	}
	public void setMobile_net_notify(int mobile_net_notify) {
		this.mobile_net_notify = mobile_net_notify;
	}
	public int getMobile_net_flow() {
		return mobile_net_flow;
	}
	public void setMobile_net_flow(int mobile_net_flow) {
		this.mobile_net_flow = mobile_net_flow;
	}
	public int getAlarm_push() {
		return alarm_push;
	}
	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}
	public int getAlarm_receive_back() {
		return alarm_receive_back;
	}
	public void setAlarm_receive_back(int alarm_receive_back) {
		this.alarm_receive_back = alarm_receive_back;
	}
	public int getAuto_check_update() {
		return auto_check_update;
	}
	public void setAuto_check_update(int auto_check_update) {
		this.auto_check_update = auto_check_update;
	}
	public int getShow_model() {
		return show_model;
	}
	public void setShow_model(int show_model) {
		this.show_model = show_model;
	}
	public int getScreenshots_number() {
		return screenshots_number;
	}
	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}
	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}
	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}
	public int getDownload_picture() {
		return download_picture;
	}
	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}
	/**
	 * All twelve settings start at 0.
	 */
	public SystemConfig() {
		super();
	}
	@Override
	public String toString() {
		// Prints all twelve fields in declaration order, so a whole configuration can be checked
		// in one log line.
		return "SystemConfig [conStreeamType=" + conStreeamType
				+ ", linkMixChannel=" + linkMixChannel + ", mobile_net_notify="
				+ mobile_net_notify + ", mobile_net_flow=" + mobile_net_flow
				+ ", alarm_push=" + alarm_push + ", alarm_receive_back="
				+ alarm_receive_back + ", auto_check_update="
				+ auto_check_update + ", show_model=" + show_model
				+ ", screenshots_number=" + screenshots_number
				+ ", disk_reserved_space=" + disk_reserved_space
				+ ", split_snap=" + split_snap + ", download_picture="
				+ download_picture + "]";
	}
	/**
	 * Twelve positional int parameters in field declaration order. Because all share one type, the
	 * compiler cannot catch two swapped arguments, such as screenshots_number passed where
	 * disk_reserved_space belongs.
	 */
	public SystemConfig(int conStreeamType, int linkMixChannel,
			int mobile_net_notify, int mobile_net_flow, int alarm_push,
			int alarm_receive_back, int auto_check_update, int show_model,
			int screenshots_number, int disk_reserved_space, int split_snap,
			int download_picture) {
		super();
		this.conStreeamType = conStreeamType;
		this.linkMixChannel = linkMixChannel;
		this.mobile_net_notify = mobile_net_notify;
		this.mobile_net_flow = mobile_net_flow;
		this.alarm_push = alarm_push;
		this.alarm_receive_back = alarm_receive_back;
		this.auto_check_update = auto_check_update;
		this.show_model = show_model;
		this.screenshots_number = screenshots_number;
		this.disk_reserved_space = disk_reserved_space;
		this.split_snap = split_snap;
		this.download_picture = download_picture;
	}
	
	
	
}
