/*
 * Shows the login form and, on button press, checks the typed credentials against the server in
 * the background, then saves the session to shared preferences. When the saved-password flag is
 * set, onCreate pre-fills the form from preferences. The click runs remoteLogin. On success it
 * fills MyApplication state and preferences, broadcasts the action MainTabHost listens for, and
 * closes. On failure it toasts a message chosen by the server's status code.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.bean.CCBean;
import com.cn.pelvavia.zhjtong.bean.UserInfoBean;
import com.cn.pelvavia.zhjtong.data.DataProvider;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Login extends BaseActivity {
	private static final String tag = "view.Login";
	private Button btnLogin;
	private CheckBox savaPSWFlag;
	private EditText username, userpsw;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		btnLogin = (Button) findViewById(R.id.button2);
		savaPSWFlag = (CheckBox) findViewById(R.id.savePSWCB);
		username = (EditText) findViewById(R.id.editText1);
		userpsw = (EditText) findViewById(R.id.editText2);
		sp = MySp.getSp(this);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remoteLogin();
			}
		});
		// The flag defaults to false, so with no saved preference both fields start empty.
		if (sp.getBoolean(Constants.Pref.IS_SAVE_PASSWORD, false)) {
			// 记住密码
			savaPSWFlag.setChecked(true);
			username.setText(sp.getString(Constants.Pref.USERNAME, ""));
			userpsw.setText(sp.getString(Constants.Pref.PASSSWORD, ""));
		} else {
			savaPSWFlag.setChecked(false);
		}
	}

	public void remoteLogin() {
		new AsyncTask<String, Integer, HashMap<String, Object>>() {

			// Created with the task object, so it is shown in onPreExecute and dismissed first
			// thing in onPostExecute, whatever the result.
			ProgressDialog pd = new ProgressDialog(Login.this);

			@Override
			protected void onPreExecute() {
				pd.show();
				pd.setContentView(LayoutInflater.from(Login.this).inflate(
						R.layout.progressdialog, null));

				super.onPreExecute();
			}

			@Override
			protected HashMap<String, Object> doInBackground(String... params) {
				// The execute("") argument is unused; every input is read from the fields and
				// preferences. The password is sent as the MyTools.getMd516 value and NUM defaults
				// to 0 when unset.
				return DataProvider.login(
						myApp,
						sp.getLong(Constants.Pref.NUM, 0),
						username.getText().toString(),
						MyTools.getMd516(userpsw.getText().toString()),
						"android", MyTools.getVersionName(Login.this),
						MyTools.getPhoneIMSI(Login.this));
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				super.onPostExecute(result);
				pd.dismiss();
				// A null result and a result without "userinfo" both end in the timeout toast.
				if (result != null && result.containsKey("userinfo")) {
					UserInfoBean userInfoBean = (UserInfoBean) result
							.get("userinfo");
					String stat = userInfoBean.getStat();
					// The match ignores case, so "ok" also counts as success.
					if (stat.equalsIgnoreCase("OK")) {
						Toast.makeText(Login.this, "登陆成功!",
								Toast.LENGTH_LONG).show();
						SharedPreferences.Editor sEdt = MySp.getSpEdit(Login.this);
						sEdt.putString(Constants.Pref.USERNAME, username.getText()
								.toString());
						// The plain typed password is kept only when the box is checked. The flag
						// itself is written just below, so the next onCreate pre-fill matches this
						// choice.
						if (savaPSWFlag.isChecked()) {
							sEdt.putString(Constants.Pref.PASSSWORD, userpsw.getText()
									.toString());
						} else {
							sEdt.remove(Constants.Pref.PASSSWORD);
						}
						// Kept in memory whether or not the box is checked.
						myApp.password = userpsw.getText().toString();
						sEdt.putBoolean(Constants.Pref.IS_SAVE_PASSWORD,
								savaPSWFlag.isChecked());
						sEdt.putString(Constants.Pref.SESSION, userInfoBean.getSession());
						sEdt.putInt(Constants.Pref.USERID, userInfoBean.getUserid());
						// Concatenation with "" stores the money value as a string.
						sEdt.putString(Constants.Pref.USERMONEY, userInfoBean.getUsermoney()
								+ "");
						sEdt.putInt(Constants.Pref.VIPNUM, userInfoBean.getVipnum());
						sEdt.commit();
						@SuppressWarnings("unchecked")
						ArrayList<CCBean> ccbeans = (ArrayList<CCBean>) result
								.get("info");
						// A missing or empty info list leaves any earlier ccBeans untouched. An
						// existing list is refilled in place, so holders of that same list see the
						// new entries.
						if (ccbeans != null && ccbeans.size() != 0) {
							if (myApp.ccBeans != null) {
								myApp.ccBeans.clear();
								myApp.ccBeans.addAll(ccbeans);
							} else {
								myApp.ccBeans = ccbeans;
							}
						}
						// Set before the broadcast so MainTabHost's receiver reads true and
						// switches its label to logout.
						myApp.isLoginSuccess = true;
						MyTools.sendBroadcast(Login.this,
								"com.cn.pelvavia.zhjtong.view.MainTabHost");
						Login.this.finish();
					} else {
						// A status outside these six codes shows no message.
						if (stat.equalsIgnoreCase("LO")) {
							Toast.makeText(Login.this, Constants.LoginError.LO,
									Toast.LENGTH_LONG).show();
						} else if (stat.equalsIgnoreCase("ST")) {
							Toast.makeText(Login.this,
									Constants.LoginError.ST,
									Toast.LENGTH_LONG).show();
						} else if (stat.equalsIgnoreCase("TE")) {
							Toast.makeText(Login.this,
									Constants.LoginError.TE,
									Toast.LENGTH_LONG).show();
						} else if (stat.equalsIgnoreCase("NO")) {
							Toast.makeText(Login.this,
									Constants.LoginError.NO,
									Toast.LENGTH_LONG).show();
						} else if (stat.equalsIgnoreCase("YZ")) {
							Toast.makeText(Login.this,
									Constants.LoginError.YZ,
									Toast.LENGTH_LONG).show();
						} else if (stat.equalsIgnoreCase("FA")) {
							Toast.makeText(Login.this, Constants.LoginError.FA,
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(Login.this, "登陆超时!", Toast.LENGTH_LONG)
							.show();
				}
			}

		}.execute("");
	}

	@Override
	public void onBackPressed() {
		// Back only closes this screen, returning to the previous activity.
		finish();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause must be reported in pairs for the analytics session to be counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
