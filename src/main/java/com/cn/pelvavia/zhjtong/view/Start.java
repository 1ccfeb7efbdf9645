/*
 * Launch screen. onCreate resets login state, then MyAsyncTask fetches a SettingBean, trying a
 * backup source if the main one fails, stores its fields in preferences and sets isNeedLogin and
 * isShowWebURL. onPostExecute sends the user to WebMode when a web URL was served. Otherwise it
 * compares the served version with the installed one and either shows the update dialog or goes on
 * through intoNextActivity to Login or MainTabHost. The update path downloads an APK on a plain
 * thread, and down() installs it only if hasSameSignature accepts it. handler carries dialog and
 * error messages back to the UI thread. A failed fetch reveals btnLoad so the user can retry.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.pelvavia.zhjtong.BottomMsgManager;
import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.bean.SettingBean;
import com.cn.pelvavia.zhjtong.data.DataProvider;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * @description:启动页面
 */
public class Start extends BaseActivity {
	private static final String tag = "Start";
	private Button btnLoad;
	/**
	 * Both flags are written in doInBackground on a worker thread and read on the UI thread in
	 * onPostExecute and intoNextActivity. AsyncTask runs those steps in that order.
	 */
	private boolean isNeedLogin = false;
	private boolean isShowWebURL = false;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		MobclickAgent.onError(this);// 友盟错误统计
		sp = MySp.getSp(this);

		btnLoad = (Button) findViewById(R.id.button1);
		// Hidden until a fetch fails. Each press starts a new task.
		btnLoad.setVisibility(View.GONE);
		btnLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyAsyncTask().execute("");
			}
		});

		myApp.isHaveExit = false;

		// Runs before execute, so resetting isUseBakUrl to false here cannot overwrite the value
		// the task sets afterwards.
		clearLoginInfo();
		new MyAsyncTask().execute("");
	}

	/** 跳到下个页面，是登录页面还是行情页面 */
	public void intoNextActivity() {
		Intent intent = new Intent();
		if (isNeedLogin) {
			intent.setClass(Start.this, Login.class);
			startActivity(intent);
		} else {
			intent.setClass(Start.this, MainTabHost.class);
			startActivity(intent);
		}
		// Finishing removes the launch screen, so pressing back on the next screen does not return
		// here.
		finish();
	}

	/** 清除本地登录信息 */
	public void clearLoginInfo() {
		// 清理全局变量
		myApp.isUseBakUrl = false;
		myApp.isHaveExit = false;
		// Credentials are kept only when the flag is true. A missing flag reads as false, so both
		// keys are removed.
		if (!sp.getBoolean(Constants.Pref.IS_SAVE_PASSWORD, false)) {// false 不需要保存密码
			SharedPreferences.Editor e = sp.edit();
			e.remove(Constants.Pref.USERNAME);// 移除账户
			e.remove(Constants.Pref.PASSSWORD);// 移除密码
			e.commit();
		}
		myApp.isLoginSuccess = false;
		// 停止消息滚动公告
		BottomMsgManager.getInstance(this, new TextView(this),
				new RelativeLayout(this)).stopCCLoop();
	}

	/** 是否需要更新的对话框 */
	private static final int DILOG_UPDATE = 1;
	/**
	 * DILOG_UPDATE equals SHOW_PROGRESSDIALOG, but the two do not meet: one goes to showDialog and
	 * the other to handler. TOAST_UPDATE_ERROR is used only as a handler message code.
	 */
	private static final int TOAST_UPDATE_ERROR = 2;

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog ad = null;
		switch (id) {
		// "是" starts the download; "否" skips the update and continues to the next screen.
		case DILOG_UPDATE:
			ad = new AlertDialog.Builder(this).setTitle("更新").setMessage("是否需要更新？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							doNewVersionUpdate(); // 更新最新的版本
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							intoNextActivity(); // 跳到下个页面，是登录页面还是行情页面
						}
					}).create();
			break;
		default:
			break;
		}
		return ad;
	}

	/** 更新 */
	// 更新服地址
	public static final String UPDATE_SERVER = "http://android.goldquote.example/";
	// 更新版本的文件名
	public static final String UPDATE_VERJSON = "ver.json";
	// 下载APK的文件名
	public static final String UPDATE_APKNAME = "goldquote.apk";
	// 保存的文件名
	public static final String UPDATE_SAVENAME = "updateapkhjt.apk";
	private static final int SHOW_PROGRESSDIALOG = 1;
	private static final int CANCEL_PROGRESSDIALOG = 0;
	private ProgressDialog pBar;

	private void doNewVersionUpdate() {
		// pBar is created here, shown in downFile, and dismissed through handler when down() runs.
		pBar = new ProgressDialog(Start.this);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		downFile("http://down.goldquote.example/goldquote.apk");
	}

	private void downFile(final String url) {
		pBar.show();
		// Network and file work run on a new thread. The body is written to UPDATE_SAVENAME in the
		// external storage root, replacing any file already there. After the try block the client
		// is shut down and down() is called whether or not the download succeeded.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(Environment
								.getExternalStorageDirectory(), UPDATE_SAVENAME);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// read returns -1 at the end of the stream, and only ch bytes are written
						// because the last read may fill part of the buffer. A 2500-byte body is
						// written as 1024, 1024 and 452 bytes.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The toast is sent through handler because this code runs on the download
					// thread.
					handler.sendEmptyMessage(TOAST_UPDATE_ERROR);
					Intent intent = new Intent();
					if (isNeedLogin) {
						intent.setClass(Start.this, Login.class);
						startActivity(intent);
						finish();
					} else {
						intent.setClass(Start.this, MainTabHost.class);
						startActivity(intent);
						finish();
					}
				}
				client.getConnectionManager().shutdown();
				down();
			}
		}.start();

	}

	/**
	 * This Handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can touch pBar and Toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESSDIALOG:
				pBar.show();
				break;
			case CANCEL_PROGRESSDIALOG:
				pBar.dismiss();
				break;
			case TOAST_UPDATE_ERROR:
				Toast.makeText(Start.this, "更新错误!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void down() {
		// Called on the download thread, so the dismiss goes through handler. If no file exists,
		// only the dismiss happens.
		handler.sendEmptyMessage(CANCEL_PROGRESSDIALOG);
		File file = new File(Environment.getExternalStorageDirectory(),
				UPDATE_SAVENAME);
		if (file.exists()) {
			if (hasSameSignature(file)) {
				MyTools.setupApk(this, file);
			} else {
				file.delete();
				handler.sendEmptyMessage(TOAST_UPDATE_ERROR);
			}
		}

	}

	/** 下载的安装包须与本应用同包名、同签名 */
	private boolean hasSameSignature(File file) {
		// Rejects the archive if its info cannot be read, it carries no signatures, or its package
		// name differs from this app's. Arrays.equals then requires the same number of signatures,
		// equal and in the same order, as the installed app. A missing installed package also
		// returns false.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	/** 友盟 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 内部类，拉取配置文件异步处理类
	 * 
	 */
	class MyAsyncTask extends AsyncTask<Object, Object, SettingBean> {
		/**
		 * Looked up when the task is constructed, which happens on the UI thread in onCreate or in
		 * the retry click.
		 */
		ProgressBar pd = (ProgressBar) findViewById(R.id.progressBar1);

		protected void onPostExecute(SettingBean result) {
			// A served web URL takes priority, so the version check and the alarm are skipped in
			// that case.
			if (isShowWebURL) {
				Intent intent = new Intent();
				intent.setClass(Start.this, WebMode.class);
				startActivity(intent);
				finish();
			} else {
				if (result != null) {

					// The version name is parsed as a double. With an installed "2.1" and a served
					// ver of 2.2, 2.2 > 2.1 and the update dialog is shown.
					double localVer = Double.parseDouble(MyTools
							.getVersionName(Start.this));
					if (result.getVer() > localVer) { // 需要更新弹出更新对话框
						showDialog(DILOG_UPDATE);
					} else {
						intoNextActivity(); // 跳到下个页面，是登录页面还是行情页面
					}
					// Same call as in Setting. With no stored interval, the period is 30 * 1000 =
					// 30000 ms.
					MyTools
							.addAlarm(
									Start.this,
									System.currentTimeMillis(),
									MySp.getSp(Start.this).getInt(
											Constants.Pref.UPADATE_INTERVAL_HANGQING, 30) * 1000);
				} else {
					btnLoad.setVisibility(View.VISIBLE);
					Toast
							.makeText(Start.this, "无法获取配置文件，请重试。",
									Toast.LENGTH_LONG).show();
				}
			}
			pd.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			pd.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		protected SettingBean doInBackground(Object... params) {
			SettingBean settingBean = DataProvider.getSettingFile(); // 取得配置文件，配置文件里包含各种版本号，广告标志等
			// isUseBakUrl records which source answered so that later screens pick the same host.
			// If both sources fail, the flag is left unchanged.
			if (settingBean == null) { // 如果没有，说明主地址连接不上。
				settingBean = DataProvider.getSettingFileBak(); // 换备用地址
				if (settingBean != null) { // 取备用地址，成功取得配置文件了。
					myApp.isUseBakUrl = true;
				}
			} else {
				myApp.isUseBakUrl = false;
			}
			if (settingBean != null) {
				SharedPreferences.Editor sEdt = MySp.getSpEdit(Start.this);
				if (settingBean.getLogin() == SettingBean.LOGIN_NECESSARY) {
					isNeedLogin = true;
				} else {
					isNeedLogin = false;
				}
				// Any non-empty url switches the app to web mode. WebMode reads it back from
				// WEBURL, which is stored below.
				if(!TextUtils.isEmpty(settingBean.getUrl())){
					isShowWebURL = true;
				}else{
					isShowWebURL = false;
				}
				// All fields go into one editor and are committed together. Numeric codes and the
				// version are stored as strings through + "".
				sEdt.putInt(Constants.Pref.AD, settingBean.getAd()); // 显示广告的标志
				sEdt.putInt(Constants.Pref.LOGIN, settingBean.getLogin()); // 需要登陆的标志
				sEdt.putString(Constants.Pref.VER, settingBean.getVer() + ""); // 客户端的版本号
				sEdt.putLong(Constants.Pref.NUM, settingBean.getNum()); // 设置文件的版本号
				sEdt.putString(Constants.Pref.ADURL, settingBean.getAdurl()); // 广告的地址
				sEdt.putString(Constants.Pref.WEBURL, settingBean.getUrl()); // 网页地址
				sEdt.putString(Constants.Pref.DCGOLD, settingBean.getDcgold() + ""); // 黄金代码
				sEdt.putString(Constants.Pref.DCSILVER, settingBean.getDcsilver() + ""); // 白银代码
				sEdt.putString(Constants.Pref.DCPT, settingBean.getDcpt() + ""); // 铂金代码
				sEdt.putString(Constants.Pref.DCPA, settingBean.getDcpa() + ""); // 钯金代码
				sEdt.commit();
			}

			return settingBean;
		}
	}

}
