/*
 * Shows one news article in a WebView, loading the address from the intent's webUrl extra with
 * JavaScript turned on. The back area finishes the screen. onResume and onPause report the page to
 * the analytics agent as a pair.
 */
package com.cn.pelvavia.zhjtong.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯详情网页
 */
public class ZiXunWebView extends BaseActivity {
	private WebView myWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_webview);
		findViewById(R.id.rLayoutBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The tests open this screen with the article address placed in this extra.
		myWebView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
