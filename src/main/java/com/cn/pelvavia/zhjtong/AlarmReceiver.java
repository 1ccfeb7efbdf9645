/*
 * Each broadcast this receiver gets is logged and turned into a quote reload through
 * DataLoadHelper.loadHangQing.
 */
package com.cn.pelvavia.zhjtong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.pelvavia.zhjtong.util.MLog;

public class AlarmReceiver extends BroadcastReceiver{
	
	private static final String TAG="AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MLog.e(TAG, "onReceive--更新调用一次");
		DataLoadHelper.loadHangQing(context);
	}

}
