/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: there is no analytics service here,
 * so each call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
