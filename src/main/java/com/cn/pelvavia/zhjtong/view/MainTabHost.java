/*
 * Hosts five tab activities, switched by a row of radio buttons, under a top label that works as a
 * login/logout toggle and above an ad area. Login state is shared with Login through
 * MyApplication.isLoginSuccess and ccBeans, and through the "…view.MainTabHost" broadcast. Both
 * screens send that broadcast after changing the flag, and the loginStatus receiver here redraws
 * the label. onCreate must find every view before calling initData, because initData wires
 * listeners and builds the ad view from those fields. The ad area is set once per creation by
 * showAd, based on a stored preference.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.BottomMsgManager;
import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.TopMsgManager;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.SettingBean;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainTabHost extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	public static final String TAG = "MainTabHost";
	private TabHost mHost;
	private MyApplication myApp;
	private TextView tvToplogin;
	private RelativeLayout relayoutAd, ccLayout;
	private TextView maincc;
	private RadioButton rBtnHangQing, rBtnZiXun, rBtnETF, rBtnJiZhang,
			rBtnSheZhi;
	private AdView adView;
	private WebView adWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabhost);
		tvToplogin = (TextView) findViewById(R.id.tv_toplogin);
		relayoutAd = (RelativeLayout) findViewById(R.id.relayout_ad);
		adWebView = (WebView) findViewById(R.id.adWebView);
		// Applies to the page that showAd loads into this view in URL mode or on AdMob failure.
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.getSettings().setSupportZoom(true);

		// 底部
		maincc = (TextView) findViewById(R.id.maincc);
		maincc.setSelected(true);
		ccLayout = (RelativeLayout) findViewById(R.id.relayout_bottom);
		// tabs
		mHost = getTabHost();
		// Each tag must match a setCurrentTabByTag string in onCheckedChanged, or its button
		// switches nothing.
		mHost.addTab(mHost
				.newTabSpec("hangqing")
				.setIndicator("hangqing")
				.setContent(
						new Intent(this, HangQing.class)));
		mHost.addTab(mHost
				.newTabSpec("zixun")
				.setIndicator("zixun")
				.setContent(
						new Intent(this, ZiXun.class)));
		mHost.addTab(mHost
				.newTabSpec("etf").setIndicator("etf")
				.setContent(
						new Intent(this, ETF.class)));

		mHost.addTab(mHost
				.newTabSpec("jizhang")
				.setIndicator("jizhang")
				.setContent(
						new Intent(this, JiZhang.class)));		
		mHost.addTab(mHost
				.newTabSpec("shezhi")
				.setIndicator("shezhi")
				.setContent(
						new Intent(this, Setting.class)));
		rBtnHangQing = (RadioButton) findViewById(R.id.rBtnHangQing);
		rBtnZiXun = (RadioButton) findViewById(R.id.rBtnZiXun);
		rBtnETF= (RadioButton) findViewById(R.id.rBtnETF);
		rBtnJiZhang = (RadioButton) findViewById(R.id.rBtnJiZhang);
		rBtnSheZhi = (RadioButton) findViewById(R.id.rBtnSheZhi);
		rBtnHangQing.setOnCheckedChangeListener(this);
		// The listener is attached before the check, so this call runs onCheckedChanged and
		// selects "hangqing". The other buttons get their listeners afterwards and fire nothing
		// here.
		rBtnHangQing.setChecked(true);
		rBtnETF.setOnCheckedChangeListener(this);
		rBtnZiXun.setOnCheckedChangeListener(this);
		rBtnJiZhang.setOnCheckedChangeListener(this);
		rBtnSheZhi.setOnCheckedChangeListener(this);
		// Each button is a fifth of the screen wide, with height scaled as 96 per 640 of width.
		// For example, 720 px gives 144 × 108, with integer division.
		int screenWidth = this.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams ll0 = new LinearLayout.LayoutParams(
				screenWidth / 5, screenWidth * 96 / 640);
		rBtnHangQing.setLayoutParams(ll0);
		rBtnETF.setLayoutParams(ll0);
		rBtnZiXun.setLayoutParams(ll0);
		rBtnJiZhang.setLayoutParams(ll0);
		rBtnSheZhi.setLayoutParams(ll0);
		initData();
	}

	public void initData() {
		myApp = ((MyApplication) getApplication());
		// 初始化登录
		tvToplogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label text itself is the state. It is set from isLoginSuccess below and by
				// loginStatus, so these two strings must match those assignments exactly.
				if (tvToplogin.getText().equals("登陆")) {
					Intent intent = new Intent();
					intent.setClass(MainTabHost.this, Login.class);
					startActivity(intent);
				} else if (tvToplogin.getText().equals("注销")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainTabHost.this);
					builder.setTitle("你确定要注销么？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Removes all seven keys Login writes on success, so the next
									// Login screen opens with empty fields and no saved password.
									SharedPreferences.Editor sEdt = MySp.getSpEdit(MainTabHost.this);
									sEdt.remove(Constants.Pref.USERNAME);
									sEdt.remove(Constants.Pref.PASSSWORD);
									sEdt.remove(Constants.Pref.IS_SAVE_PASSWORD);
									sEdt.remove(Constants.Pref.SESSION);
									sEdt.remove(Constants.Pref.USERID);
									sEdt.remove(Constants.Pref.USERMONEY);
									sEdt.remove(Constants.Pref.VIPNUM);
									sEdt.commit();
									//清除已启动的cc
									myApp.ccBeans.clear();
									// Cleared before the broadcast so loginStatus resets the label
									// to the login text.
									myApp.isLoginSuccess=false;
									MyTools.sendBroadcast(MainTabHost.this,
											"com.cn.pelvavia.zhjtong.view.MainTabHost");
									// After logout, the bottom area's top-message loop is started
									// and its CC loop is stopped.
									BottomMsgManager.getInstance(
											MainTabHost.this, maincc, ccLayout)
											.startTopMsgLoop();
									BottomMsgManager.getInstance(
											MainTabHost.this, maincc, ccLayout)
											.stopCCLoop();
								}
							});
					// Cancel only closes the dialog; nothing is changed.
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();
				}

			}
		});
		// Sets the initial label; later changes arrive through the loginStatus broadcast.
		if (myApp.isLoginSuccess) {
			tvToplogin.setText("注销");
		} else {
			tvToplogin.setText("登陆");
		}
		// 登录/注销 监听
		loginStatus = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (myApp.isLoginSuccess) {
					tvToplogin.setText("注销");
				} else {
					tvToplogin.setText("登陆");
				}
			}

		};
		registerReceiver(loginStatus, new IntentFilter(
				"com.cn.pelvavia.zhjtong.view.MainTabHost"));
		// 资讯更新后刷新顶部消息
		boBaoUpdate = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				TopMsgManager.getTopMsg();
			}
		};
		registerReceiver(boBaoUpdate, new IntentFilter(
				"com.cn.pelvavia.zhjtong.view.BoBao"));
		// Built in code and added to relayoutAd before showAd, since every showAd branch touches
		// adView.
		adView = new AdView(MainTabHost.this,
				AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		relayoutAd.addView(adView);
		showAd();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The callback also fires for a button losing its check. Ignoring those calls means each
		// change switches the tab once, to the newly checked button.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rBtnHangQing:
				mHost.setCurrentTabByTag("hangqing");
				break;
			case R.id.rBtnZiXun:
				mHost.setCurrentTabByTag("zixun");
				break;
			case R.id.rBtnETF:
				mHost.setCurrentTabByTag("etf");
				break;
			case R.id.rBtnJiZhang:
				mHost.setCurrentTabByTag("jizhang");
				break;
			case R.id.rBtnSheZhi:
				mHost.setCurrentTabByTag("shezhi");
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		// Both message loops are started on every resume, not only on first creation.
		BottomMsgManager.getInstance(this, maincc, ccLayout).startTopMsgLoop();
		TopMsgManager.getInstance(findViewById(R.id.topTv), this)
				.startTopMsgLoop();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if initData created it, so an early failure in
		// creation does not throw here.
		if (adView != null) {
			adView.destroy();
		}
		if (loginStatus != null) {
			this.unregisterReceiver(loginStatus);
		}
		if (boBaoUpdate != null) {
			this.unregisterReceiver(boBaoUpdate);
		}
		super.onDestroy();
	}

	public void showAd() {
		// The stored ad mode defaults to AdMob when the preference was never set.
		int whichAd = MySp.getSp(this).getInt(Constants.Pref.AD, SettingBean.AD_SHOW_ADMOB);
		switch (whichAd) {
		// Hidden mode collapses the whole ad area and stops any load in progress.
		case SettingBean.AD_HIDDEN:
			adView.setVisibility(View.GONE);
			adWebView.setVisibility(View.GONE);
			relayoutAd.setVisibility(View.GONE);
			adView.stopLoading();
			adWebView.stopLoading();
			break;
		// A load error hides only the web view; relayoutAd stays visible.
		case SettingBean.AD_SHOW_URL:
			relayoutAd.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
			adWebView.setVisibility(View.VISIBLE);
			adWebView.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					adWebView.setVisibility(View.GONE);
				}
			});
			adWebView.loadUrl(MySp.getSp(this).getString(Constants.Pref.ADURL, ""));
			break;
		case SettingBean.AD_SHOW_ADMOB:
			// Everything starts hidden, and the listener decides what appears. A received ad
			// reveals the banner, while a failure falls back to the same web-view page as URL
			// mode.
			adView.setVisibility(View.GONE);
			adWebView.setVisibility(View.GONE);
			relayoutAd.setVisibility(View.GONE);
			adView.setAdListener(new AdListener() {

				public void onReceiveAd(Ad arg0) {
					MLog.i(TAG, "admob广告--onReceiveAd");
					relayoutAd.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
					adWebView.setVisibility(View.GONE);
				}

				public void onPresentScreen(Ad arg0) {
					MLog.i(TAG, "admob广告--onPresentScreen");
				}

				public void onLeaveApplication(Ad arg0) {
					MLog.i(TAG, "admob广告--onLeaveApplication");
				}

				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
					MLog.i(TAG, "admob广告--onFailedToReceiveAd:" + arg1);
					relayoutAd.setVisibility(View.VISIBLE);
					adView.setVisibility(View.GONE);
					adWebView.setVisibility(View.VISIBLE);
					adWebView.setWebViewClient(new WebViewClient() {
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
							adWebView.setVisibility(View.GONE);
						}
					});
					adWebView
							.loadUrl(MySp.getSp(MainTabHost.this).getString(
									Constants.Pref.ADURL, ""));
				}

				public void onDismissScreen(Ad arg0) {
					MLog.i(TAG, "admob广告--onDismissScreen");

				}

			});
			AdRequest arq = new AdRequest();
			// Each request carries this fixed location built in code, not a device position.
			Location location = new Location("network");
			location.setLatitude(31.200000);
			location.setLongitude(121.400000);
			arq.setLocation(location);
			adView.loadAd(arq);
			break;
		// Any other stored value leaves the ad views as the layout defines them.
		default:
			break;
		}
	}

	/**
	 * Both stay null until initData assigns them, hence the null checks in onDestroy.
	 */
	private BroadcastReceiver loginStatus;
	private BroadcastReceiver boBaoUpdate;
}
