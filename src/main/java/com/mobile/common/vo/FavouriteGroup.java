package com.mobile.common.vo;

import java.util.List;

/**
 * 收藏分组Bean <br/>
 */
public class FavouriteGroup {

	private String groupId;
	private String groupName;
	private int channelCount;
	private List<Channel> channels;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
}
