/*
 * Receives a broadcast and only writes a log line; it updates nothing.
 */
package com.cn.pelvavia.zhjtong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.pelvavia.zhjtong.util.MLog;

public class WidgetCCAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "AlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		MLog.e(TAG, "onReceive--更新widget持仓调用一次");
	}
}
