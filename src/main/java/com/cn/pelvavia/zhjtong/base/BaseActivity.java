/*
 * Base activity that caches the MyApplication instance in myApp and offers subclasses a
 * confirm-to-exit dialog.
 */
package com.cn.pelvavia.zhjtong.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MyTools;

public class BaseActivity extends Activity {
	private static final String tag = "BaseActivity";
	public MyApplication myApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getApplication is already valid before super.onCreate, so myApp is set before any
		// subclass code that runs after its own super call.
		myApp = (MyApplication) this.getApplication();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 退出应用提示框
	 */
	public void exitApplication() {
		Dialog dialog = new AlertDialog.Builder(BaseActivity.this).setTitle("确认退出").setMessage("确定退出纸黄金通?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Because isHaveExit is set just above, the check below depends only on whether a
				// widget exists. With a widget the alarm call is skipped, and only this activity
				// finishes.
				BaseActivity.this.myApp.isHaveExit = true;
				if (!myApp.isHaveWidget && myApp.isHaveExit) {
					MLog.i(tag, "停止更新行情");
					MyTools.addAlarm(BaseActivity.this, System.currentTimeMillis(), -727380968L);
				}
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
		dialog.show();
	}
}
