package com.mobile.common.vo;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 渲染窗口Bean：播放用的 SurfaceView 及其绘制区域，按 SurfaceView 的 id 存在 BusinessController 中 <br/>
 */
public class SurfaceViewEx {

	private SurfaceView surfaceView;
	private int x;
	private int y;
	private int width;
	private int height;
	private int count;	// 分屏数
	private int index;	// 第几个窗口
	private boolean openZoom;	// 是否放大

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public Context getContext() {
		return surfaceView.getContext();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}
}
