/*
 * Static helpers shared across the app: scheduling the repeating quote alarm, sending broadcasts,
 * rounding, and blocking HTTP GET and form POST calls that log and return null on failure. Other
 * helpers look up the app's version name, start an APK install, format times, build a 16-character
 * MD5 and check for numbers. No helper keeps state beyond the log tag. The network calls block the
 * calling thread, and each one opens a new connection or client.
 */
package com.cn.pelvavia.zhjtong.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.cn.pelvavia.zhjtong.AlarmReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 常用工具
 */
public class MyTools {
	private static final String tag = "MyTools";

	/**
	 * 设置行情更新的重复闹钟，替换之前的闹钟；间隔不大于0时取消闹钟
	 */
	public static void addAlarm(Context context, long firstMillis, long intervalMillis) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 and an intent to the same receiver yield an equal PendingIntent on every
		// call, which lets setRepeating replace the earlier alarm and lets cancel find it.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
		if (intervalMillis > 0) {
			// RTC fires on wall-clock time and does not wake a sleeping device.
			am.setRepeating(AlarmManager.RTC, firstMillis, intervalMillis, pi);
		} else {
			am.cancel(pi);
		}
	}

	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * 四舍五入保留两位小数
	 */
	public static double keepTwoNumber(double d) {
		// Scales by 100 and rounds half up. For example, 8.33333 becomes 833.333, rounds to 833
		// and returns as 8.33.
		return Math.round(d * 100) / 100.0;
	}

	/**
	 * GET请求，返回UTF-8文本，失败返回null
	 */
	public static String getURLData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				// Any status other than 200 ends in null after a log line.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					MLog.e(tag, "getURLData--" + conn.getResponseCode() + ":" + url);
					return null;
				}
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				// Reads in 1 KB chunks until end of stream, then decodes the whole buffer at once,
				// so a multibyte character split across two chunks stays whole.
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				return bos.toString("UTF-8");
			} finally {
				// Runs on success, on the early null return and on a read error alike.
				conn.disconnect();
			}
		} catch (Exception e) {
			// Connect or read timeouts of 10 seconds surface here as exceptions and also give
			// null.
			MLog.e(tag, "getURLData失败:" + url + " " + e);
			return null;
		}
	}

	/**
	 * 表单POST请求，返回内容，失败返回null
	 */
	public static String post(String url, NameValuePair... params) {
		try {
			HttpPost httpPost = new HttpPost(url);
			// Called with no pairs, this posts an empty form.
			httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				MLog.e(tag, "post--" + response.getStatusLine() + ":" + url);
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			MLog.e(tag, "post失败:" + url + " " + e);
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty string, not null.
			return "";
		}
	}

	/**
	 * 安装下载的APK
	 */
	public static void setupApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a context that is not an activity requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String timeStamp2StrHHMM(long millis) {
		// Formats in the device's default time zone, for example 14:05.
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	/**
	 * 16位MD5，即32位MD5的中间16位
	 */
	public static String getMd516(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps negative bytes to 0 through 255, so each byte gives two
				// lowercase hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			// Keeps characters 8 through 23.
			return sb.substring(8, 24);
		} catch (Exception e) {
			MLog.e(tag, "getMd516失败:" + e);
			// Any failure gives an empty string.
			return "";
		}
	}

	public static String getPhoneIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the subscriber id needs the phone state permission, and the value can be null,
		// for example when no SIM is present.
		return tm.getSubscriberId();
	}

	/**
	 * 是否为数字，如285.5
	 */
	public static boolean isNumeric(String str) {
		// Accepts digits with an optional fraction. 285.5 and 7 pass, while -1, .5, 5. and 1e3
		// fail, as does null.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}
}
