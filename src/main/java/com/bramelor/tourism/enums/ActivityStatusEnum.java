package com.bramelor.tourism.enums;

/**
 * 动态活动状态
 */
public enum ActivityStatusEnum {
	/**
	 * 活动继续
	 */
	ACTIVITY_RESUME,
	/**
	 * 活动暂停
	 */
	ACTIVITY_PAUSE
}
