package com.mobile.common.vo;

/**
 * 录像查询时间段 <br/>
 */
public class SearchFileTime {
}
