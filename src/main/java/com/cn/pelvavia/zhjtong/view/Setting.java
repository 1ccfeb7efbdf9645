/*
 * Builds the settings screen. Eight rows are wired to onClick, which does one of three things:
 * opens a web page in a browser, starts another activity, or calls showDialog with an id that
 * onCreateDialog turns into an AlertDialog. The dialogs read and write shared preferences through
 * MySp. The refresh picker stores 15, 30 or 60 seconds and passes the new period to
 * MyTools.addAlarm. The clear dialog removes the saved login keys, the feedback dialog posts its
 * text on an AsyncTask, and the about dialog only shows a layout. The dialog ids 1, 6, 7 and 8 are
 * shared by onClick and onCreateDialog and must match.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description:设置主页面
 */
public class Setting extends BaseActivity implements View.OnClickListener {

	public static final String tag = "view.Setting";

	/**
	 * This activity is the one click listener for all eight rows. onClick tells the rows apart by
	 * view id, so each id looked up here needs a matching case there.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		RelativeLayout rLayout00 = (RelativeLayout) findViewById(R.id.relativeLayout7788);
		RelativeLayout rLayout0 = (RelativeLayout) findViewById(R.id.relativeLayout8899);
		RelativeLayout rLayout01 = (RelativeLayout) findViewById(R.id.relativeLayout9900);
		RelativeLayout rLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		RelativeLayout rLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout9);
		RelativeLayout rLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout10);
		RelativeLayout rLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout11);
		RelativeLayout rLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout12);

		rLayout00.setOnClickListener(this);
		rLayout0.setOnClickListener(this);
		rLayout01.setOnClickListener(this);
		rLayout1.setOnClickListener(this);
		rLayout5.setOnClickListener(this);
		rLayout6.setOnClickListener(this);
		rLayout7.setOnClickListener(this);
		rLayout8.setOnClickListener(this);

	}

	/**
	 * The framework calls this only on the first showDialog for an id and then reuses the dialog.
	 * Values worked out here, such as defaultPos, therefore reflect preferences as they were at
	 * first creation. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog ad = null;
		// These are final so the anonymous listeners below can capture them. Edits made through
		// seEdit take effect only on commit.
		final SharedPreferences se = MySp.getSp(this);
		final SharedPreferences.Editor seEdit = MySp.getSpEdit(this);
		switch (id) {
		case 1:
			// Maps the stored interval to a radio position: 15 gives 0, 30 gives 1, and any other
			// value such as 60 gives 2. A missing key falls back to 30 and so selects position 1.
			int defaultPos;
			if (se.getInt(Constants.Pref.UPADATE_INTERVAL_HANGQING, 30) == 15) {
				defaultPos = 0;
			} else {
				if (se.getInt(Constants.Pref.UPADATE_INTERVAL_HANGQING, 30) == 30) {
					defaultPos = 1;
				} else {
					defaultPos = 2;
				}
			}

			ad = new AlertDialog.Builder(this).setTitle("行情页面刷新时间")
					.setIcon(R.drawable.setting_iv01)
					.setSingleChoiceItems(new String[] { "15秒", "30秒", "60秒" },
							defaultPos, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Each choice stores its seconds, commits, closes the dialog
									// and calls addAlarm with the current time and the period. The
									// period is read back from preferences after the commit, times
									// 1000; choosing "60秒" gives 60 * 1000 = 60000 ms.
									switch (which) {
									case 0:
										seEdit.putInt(
												Constants.Pref.UPADATE_INTERVAL_HANGQING, 15);
										dismissDialog(1);
										seEdit.commit();
										MyTools
												.addAlarm(
														Setting.this,
														System
																.currentTimeMillis(),
														MySp
																.getSp(
																		Setting.this)
																.getInt(
																		Constants.Pref.UPADATE_INTERVAL_HANGQING,
																		30) * 1000);
										break;
									case 1:
										seEdit.putInt(
												Constants.Pref.UPADATE_INTERVAL_HANGQING, 30);
										seEdit.commit();
										dismissDialog(1);
										MyTools
												.addAlarm(
														Setting.this,
														System
																.currentTimeMillis(),
														MySp
																.getSp(
																		Setting.this)
																.getInt(
																		Constants.Pref.UPADATE_INTERVAL_HANGQING,
																		30) * 1000);
										break;
									case 2:
										seEdit.putInt(
												Constants.Pref.UPADATE_INTERVAL_HANGQING, 60);
										seEdit.commit();
										dismissDialog(1);
										MyTools
												.addAlarm(
														Setting.this,
														System
																.currentTimeMillis(),
														MySp
																.getSp(
																		Setting.this)
																.getInt(
																		Constants.Pref.UPADATE_INTERVAL_HANGQING,
																		30) * 1000);
										break;
									}
								}
							}).setPositiveButton("取消", null).create();
			break;
		case 6:
			ad = new AlertDialog.Builder(this)
					.setTitle("是否清空本机保存的账号和密码")
					.setIcon(R.drawable.setting_iv06)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Removes the save-password flag as well as both credentials.
									// Start.clearLoginInfo treats a missing flag as false, so
									// nothing is restored on the next launch.
									seEdit.remove(Constants.Pref.IS_SAVE_PASSWORD);
									seEdit.remove(Constants.Pref.USERNAME);
									seEdit.remove(Constants.Pref.PASSSWORD);
									seEdit.commit();
									Toast
											.makeText(Setting.this, "成功清除账号密码!",
													Toast.LENGTH_SHORT).show();
								}
							}).setNegativeButton("否", null).create();
			break;
		case 7:
			View vReturn = LayoutInflater.from(this).inflate(
					R.layout.setting_returnmsg, null);
			// Final so the send listener can read the typed text when the button is pressed.
			final EditText edtRetur = (EditText) vReturn
					.findViewById(R.id.edtReturn);
			ad = new AlertDialog.Builder(this)
					.setTitle("信息反馈")
					.setIcon(R.drawable.setting_iv07)
					.setView(vReturn)
					.setPositiveButton("发送",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only an exactly empty string is refused; text made of spaces
									// is sent as is.
									if (edtRetur.getText().toString().equals("")) {
										Toast.makeText(Setting.this, "请输入反馈内容！",
												1000).show();
									} else {
										// 在后台线程发送反馈
										new AsyncTask<String, Integer, String>() {
											@Override
											protected String doInBackground(String... params) {
												return MyTools
														.post(
																"http://www.goldquote.example/active/getandroidinfo.asp",
																new BasicNameValuePair(
																		"info", params[0]));
											}

											@Override
											protected void onPostExecute(String result) {
												if (result != null) {
													Toast.makeText(Setting.this,
															"您的建议我们已经收到，感谢您的反馈。", 1000)
															.show();
												} else {
													Toast.makeText(Setting.this,
															"反馈提交失败，请检查网络!", 1000).show();
												}
											}
										}.execute(edtRetur.getText().toString());
									}
								}
							}).setNegativeButton("取消", null).create();
			break;
		case 8:
			View vAbout = LayoutInflater.from(this).inflate(
					R.layout.setting_about, null);
			ad = new AlertDialog.Builder(this).setTitle("关于我们").setIcon(
					R.drawable.setting_iv08).setView(vAbout).setPositiveButton(
					"确定", null).create();
			break;
		default:
			break;
		}
		return ad;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout3:
			showDialog(1);
			break;
		case R.id.relativeLayout7788:
			// 打开浏览器
			Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.goldquote.example/appconvert.asp"));
			// The stock browser is targeted first. If it is not installed, the
			// ActivityNotFoundException is caught, the component is cleared, and the system picks
			// any app that handles ACTION_VIEW.
			fIntent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			try {
				startActivity(fIntent);
			} catch (ActivityNotFoundException e) {
				// 没有系统浏览器时交给其它浏览器打开
				fIntent.setComponent(null);
				startActivity(fIntent);
			}
			break;

		case R.id.relativeLayout8899:
			// 打开浏览器
			String url;
			// Start sets isUseBakUrl when the main configuration source failed and the backup
			// answered, so this page follows the same host.
			if (myApp.isUseBakUrl) {
				url = "http://androidbak.goldquote.example/jsq.asp";
			} else {
				url = "http://android.goldquote.example/jsq.asp";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有系统浏览器时交给其它浏览器打开
				intent.setComponent(null);
				startActivity(intent);
			}
			break;

		case R.id.relativeLayout9900:
			// Rows that have no dialog start their screen as a plain explicit intent.
			Intent intent9900 = new Intent();
			intent9900.setClass(this, HangQingNoShow.class);
			startActivity(intent9900);
			break;
		case R.id.relativeLayout9:
			Intent intent1 = new Intent();
			intent1.setClass(this, Setting_PriceNoticeList.class);
			startActivity(intent1);
			break;
		case R.id.relativeLayout10:
			showDialog(6);
			break;
		case R.id.relativeLayout11:
			showDialog(7);
			break;
		case R.id.relativeLayout12:
			showDialog(8);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish is skipped and BaseActivity.exitApplication
		// runs instead.
		exitApplication();

	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The resume and pause calls to the analytics agent are made as a pair so that time on
		// this screen can be measured.
		MobclickAgent.onResume(this);// 统计时长
	}

	/** 友盟 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
