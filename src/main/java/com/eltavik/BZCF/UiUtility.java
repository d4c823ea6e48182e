package com.eltavik.BZCF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text shown on screen for times, brick counts, speeds and percentages.
 */
public class UiUtility {
	/**
	 * 当前时间,如 2015-07-17 08:30:00; stored as a birth and as the time a tier is reached.
	 */
	public static String CurrTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// 砖块数量
	public static String FormatL(long v) {
		return String.valueOf(v);
	}

	// 价格
	public static String FormatM(long v) {
		return FormatL(v);
	}

	// 速度,两位小数
	public static String FormatD(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	// 百分比,一位小数
	public static String FormatP(double v) {
		return String.format(Locale.US, "%.1f", v);
	}

	// 总数可超过long的范围,不用科学计数法
	public static String FormatX(double v) {
		return String.format(Locale.US, "%.0f", v);
	}
}
