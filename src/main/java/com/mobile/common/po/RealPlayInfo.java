package com.mobile.common.po;

/**
 * 实时播放参数
 */
public class RealPlayInfo {
	public int factory_index;
	public int m_iStream_type;	// 0：高清 1：标清
	public int m_lHwnd;	// 渲染窗口 id（SurfaceView.getId()）
	public int m_iChannel;	// 通道号，从 1 开始
}
