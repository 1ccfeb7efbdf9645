/*
 * Forwards info and error messages to the Android log under the caller's tag.
 */
package com.cn.pelvavia.zhjtong.util;

import android.util.Log;

/**
 * 日志工具
 */
public class MLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
