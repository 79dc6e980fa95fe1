package com.mobile.common.po;

/**
 * 远程回放参数
 */
public class HardPlayInfo {
	public int m_lHwnd;	// 渲染窗口 id（SurfaceView.getId()）
}
