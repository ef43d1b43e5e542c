/*
 * Holds the state for one video tile. Every setter stores its value and every getter returns it
 * unchanged, except getContext, which reads through the held SurfaceView. Nothing here checks that
 * index stays below count or that the rectangle fits the view.
 */
package com.mobile.common.vo;

import android.content.Context;
import android.view.SurfaceView;

import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * One video surface of a play screen: the view, its slot (index of count), the zoomed rectangle
 * and the decoder that draws into it.
 */
public class SurfaceViewEx {

	private int count;
	private int decodeType;
	private int height;
	private int index;
	/**
	 * Only a flag: turning it on leaves x, y, width and height as they were.
	 */
	private boolean openZoom;
	private SurfaceView surfaceView;
	/**
	 * The decoder is set apart from the view, so it can be null while surfaceView is not.
	 */
	private SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL;
	private int width;
	private int x;
	private int y;

	public void setCount(int count) {
		this.count = count;
	}

	public void setDecodeType(int decodeType) {
		this.decodeType = decodeType;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOpenZoom(boolean openZoom) {
		this.openZoom = openZoom;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setSw_videoPlayerByOpenGL(SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL) {
		this.sw_videoPlayerByOpenGL = sw_videoPlayerByOpenGL;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Returns null instead of throwing while no SurfaceView is set, so callers must check the
	 * result before using it.
	 */
	public Context getContext() {
		return surfaceView == null ? null : surfaceView.getContext();
	}

	public int getCount() {
		return count;
	}

	public int getDecodeType() {
		return decodeType;
	}

	public int getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public SW_VideoPlayerByOpenGL getSw_videoPlayerByOpenGL() {
		return sw_videoPlayerByOpenGL;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}
}
