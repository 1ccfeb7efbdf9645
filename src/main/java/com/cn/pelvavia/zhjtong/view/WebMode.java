/*
 * Shows the app as a single web page. A WebView built in code loads the URL that Start stored
 * under WEBURL, or a default if the key is missing. Links containing "goldquote" are loaded
 * explicitly by the client below. The back key steps through web history, and at the start page it
 * exits the app.
 */
package com.cn.pelvavia.zhjtong.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @description:显示网页模式
 */
public class WebMode extends BaseActivity {
	private WebView myWebView;
	private static final String tag = "WebMode";
	private String indexURL = "http://android.goldquote.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myWebView = new WebView(this);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.setVerticalScrollBarEnabled(false);
		setContentView(myWebView);
		indexURL = MySp.getSp(this).getString(Constants.Pref.WEBURL,
				"http://android.goldquote.example/");
		myWebView.loadUrl(indexURL);
		myWebView.requestFocus();

		myWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverride = false;
				System.out.println(url);
				// Matching links are loaded explicitly and reported as handled. For any other link
				// false is returned, which lets the WebView load it itself.
				if (url.indexOf("goldquote") > -1) {
					isOverride = true;
					view.loadUrl(url);
				}
				return isOverride;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first steps through history. With no history, it exits only when the current page
		// is the start URL, compared ignoring case. In every other case false is returned, leaving
		// the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
			myWebView.goBack();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& indexURL.equalsIgnoreCase(myWebView.getUrl())) {
			exitApplication(); // 关闭程序，清空登录信息和其他信息。
			ret = true;
		}
		return ret;
	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The resume and pause calls to the analytics agent are made as a pair so that time on
		// this page can be measured.
		MobclickAgent.onResume(this);// 统计时长
	}

	/** 友盟 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
