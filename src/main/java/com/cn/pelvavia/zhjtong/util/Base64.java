/*
 * Turns text into UTF-8 bytes and Base64 on a single line, and decodes Base64 back into UTF-8
 * text, both through the platform codec.
 */
package com.cn.pelvavia.zhjtong.util;

import java.io.UnsupportedEncodingException;

/**
 * UTF-8文本的标准Base64编码，不换行
 */
public class Base64 {

	public static String encode(String str) {
		try {
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	public static String decode(String str) {
		try {
			return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
