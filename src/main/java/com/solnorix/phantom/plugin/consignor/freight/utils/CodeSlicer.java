/*
 * Returns characters 8 to 21 (14 characters) of a 25-character code; null, empty or other lengths
 * come back unchanged.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import com.solnorix.utils.text.TextUtils2;

/**
 * <p>二维码切片工具</p>
 * <p>25位码取第8至21位作为实际码，其它长度原样返回</p>
 */
public final class CodeSlicer {
	/**
	 * 切取出实际码.
	 * 
	 * @param originCode 原始码
	 * 
	 * @return String
	 */
	public static String extractCodeSegment(String originCode) {
		return (TextUtils2.isNotEmpty(originCode) && originCode.length() == 25) ? new StringBuffer(originCode).substring(8, 22) : originCode;
	}
}
