/*
 * Holds the state of one playback window: the host and channel it shows, the SurfaceView it draws
 * into, and the handles of its asynchronous play, login, record-template and file-list calls. It
 * also keeps playback settings such as stream type, rate and decoder, the lists of found recording
 * files and time ranges, and the Calendar values for the file window and the current play
 * position. Each field has a plain getter and setter, with no checks and no derived state.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 播放状态Bean <br/>
 */
public class PlayStatus {

	public PlayStatus() {
		super();
	}

	/**
	 * Starts at -1, as do ptLogonFd and ptGetRecTemplateFd; getHardPlayFileListfd has no
	 * initializer and starts at 0.
	 */
	private int playFd = -1;
	private boolean isPlay = false;
	private Host host;
	private Channel channel;
	private boolean isRecordStatus = false;
	private int index; // 用来区分看的是第几个窗口
	/**
	 * Holding the view here keeps it reachable for as long as this object is referenced.
	 */
	private SurfaceView surface;
	private int ptLogonFd = -1;
	private int ptGetRecTemplateFd = -1;
    private int ptStorageType = 0;
    private boolean isOpenSound = false;	// 是否开启声音

	/**
	 * Both lists start empty rather than null; their setters store the caller's list and their
	 * getters return the stored one, so changes on either side are shared.
	 */
	private List<HardPlayFile> allHardPlayFiles = new ArrayList<HardPlayFile>();
	/**
	 * Null until set; the setters keep the Calendar object passed in, so later changes to that
	 * object show up here.
	 */
	private Calendar fileStartTimeTem;
	private Calendar fileEndTimeTem;
	private Calendar currentPlayTime;   // 当前播放时间

	private boolean isTalk;
	private int streamType; // 流类型（子母）
	/**
	 * Playback starts with rate 4 and decoder type 1; neither setter checks the range of what it
	 * is given.
	 */
	private int playRate = 4; // 播放速度
	private int decoderType = 1;
	private int stopPlay;
	private int getHardPlayFileListfd;

    private List<SearchFileTime> searchFileTimeList = new ArrayList<SearchFileTime>();
	
	public int getDecoderType() {
		return decoderType;
	}

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	public int getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public void setGetHardPlayFileListfd(int getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public int getStopPlay() {
		return stopPlay;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public int getPlayRate() {
		return playRate;
	}

	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public boolean isTalk() {
		return isTalk;
	}

	public void setTalk(boolean isTalk) {
		this.isTalk = isTalk;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public int getPlayFd() {
		return playFd;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isRecordStatus() {
		return isRecordStatus;
	}

	public void setRecordStatus(boolean isRecordStatus) {
		this.isRecordStatus = isRecordStatus;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	public void setAllHardPlayFiles(List<HardPlayFile> allHardPlayFiles) {
		this.allHardPlayFiles = allHardPlayFiles;
	}

	public List<SearchFileTime> getSearchFileTimeList() {
        return searchFileTimeList;
    }

    public void setSearchFileTimeList(List<SearchFileTime> searchFileTimeList) {
        this.searchFileTimeList = searchFileTimeList;
    }

	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	/**
	 * Prints host through Host.toString, so the output nests every field that method includes; the
	 * three pt fields, isOpenSound and searchFileTimeList are not printed.
	 */
	@Override
	public String toString() {
		return "PlayStatus [playFd=" + playFd + ", isPlay=" + isPlay
				+ ", host=" + host + ", channel=" + channel
				+ ", isRecordStatus=" + isRecordStatus + ", index=" + index
				+ ", surface=" + surface + ", allHardPlayFiles="
				+ allHardPlayFiles + ", fileStartTimeTem=" + fileStartTimeTem
				+ ", fileEndTimeTem=" + fileEndTimeTem + ", fileStartTimeTem="
				+ fileStartTimeTem + ", fileEndTimeTem=" + fileEndTimeTem
				+ ", isTalk=" + isTalk + ", streamType=" + streamType
				+ ", playRate=" + playRate + ", stopPlay=" + stopPlay
				+ ", getHardPlayFileListfd=" + getHardPlayFileListfd
				+ ", decoderType=" + decoderType + ", currentPlayTime="
				+ currentPlayTime + "]";
	}
    public int getPtLogonFd() {
        return ptLogonFd;
    }
    public void setPtLogonFd(int ptLogonFd) {
        this.ptLogonFd = ptLogonFd;
    }
    public int getPtGetRecTemplateFd() {
        return ptGetRecTemplateFd;
    }
    public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
        this.ptGetRecTemplateFd = ptGetRecTemplateFd;
    }
    public int getPtStorageType() {
        return ptStorageType;
    }
    public void setPtStorageType(int ptStorageType) {
        this.ptStorageType = ptStorageType;
    }
	public boolean isOpenSound() {
		return isOpenSound;
	}
	public void setOpenSound(boolean isOpenSound) {
		this.isOpenSound = isOpenSound;
	}
}
