/*
 * Each window's state is changed field by field through setters. The surface is transient, so Java
 * serialization leaves it out and a deserialized PlayStatus holds a null surface until setSurface
 * is called again. The file lists start as empty lists, so their getters return non-null values
 * until a setter passes null. Setters store lists and Calendars by reference, so later changes
 * made by the caller show through.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Calendar;
import android.view.SurfaceView;

/**
 * What one playback window plays. The handles are -1 while no task or playback runs.
 */
public class PlayStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList. setAllHardPlayFiles replaces it with the caller's list.
	 */
	private List<HardPlayFile> allHardPlayFiles = new ArrayList<HardPlayFile>();
	private Channel channel;
	/** a cloud playback window: its searches go through the channel's cloud storage */
	private boolean cloud;
	/**
	 * The Calendar is kept as passed. Advancing the same Calendar object elsewhere moves this play
	 * time too.
	 */
	private Calendar currentPlayTime;
	/**
	 * The temporary start and end of the current file are held independently, with no check that
	 * start precedes end.
	 */
	private Calendar fileEndTimeTem;
	private Calendar fileStartTimeTem;
	/**
	 * Search handles are longs, while playFd is an int. All three begin at -1.
	 */
	private long getHardPlayFileListfd = -1;
	private long getSelectMonthRecordfd = -1;
	private Host host;
	private int index;
	private boolean openSound;
	private boolean play;
	private int playFd = -1;
	/**
	 * Declared as ArrayList, not List, so its setter and getter require that concrete type.
	 */
	private ArrayList<SearchFileTime> searchFileTimeList = new ArrayList<SearchFileTime>();
	/**
	 * This is an int, so it can carry more than an on/off state; the class defines no values for
	 * it.
	 */
	private int stopPlay;
	private int streamType;
	/**
	 * Because this field is transient, serialization skips it.
	 */
	private transient SurfaceView surface;

	public void setAllHardPlayFiles(List<HardPlayFile> allHardPlayFiles) {
		this.allHardPlayFiles = allHardPlayFiles;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setCloud(boolean cloud) {
		this.cloud = cloud;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}

	public void setGetHardPlayFileListfd(long getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public void setGetSelectMonthRecordfd(long getSelectMonthRecordfd) {
		this.getSelectMonthRecordfd = getSelectMonthRecordfd;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOpenSound(boolean openSound) {
		this.openSound = openSound;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public void setSearchFileTimeList(ArrayList<SearchFileTime> searchFileTimeList) {
		this.searchFileTimeList = searchFileTimeList;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	public Channel getChannel() {
		return channel;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public long getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public long getGetSelectMonthRecordfd() {
		return getSelectMonthRecordfd;
	}

	public Host getHost() {
		return host;
	}

	public int getIndex() {
		return index;
	}

	public int getPlayFd() {
		return playFd;
	}

	public ArrayList<SearchFileTime> getSearchFileTimeList() {
		return searchFileTimeList;
	}

	public int getStreamType() {
		return streamType;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public boolean isCloud() {
		return cloud;
	}

	public boolean isOpenSound() {
		return openSound;
	}

	public boolean isPlay() {
		return play;
	}

	public int getStopPlay() {
		return stopPlay;
	}
}
