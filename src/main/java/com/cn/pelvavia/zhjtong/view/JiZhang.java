/*
 * Shows the bookkeeping web page inside a WebView. Each onResume, when the user is logged in, it
 * builds a URL from saved preferences and the hashed password, then loads it. If building or
 * loading fails, it falls back to webUrl. The back key first walks back through the WebView's
 * history, and the back action itself calls exitApplication.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 记账页面
 * 
 */
public class JiZhang extends BaseActivity
{
	private WebView myWebView;

	private static final String tag = "JiZhang";
	private SharedPreferences sp;
	private String webUrl = "http://www.quotes.example";

	/**
	 * Created in onCreate.
	 */
	private ProgressDialog pb = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jizhang);

		pb = new ProgressDialog(this);

		myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		myWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		myWebView.getSettings().setBuiltInZoomControls(true);
		// Setting any WebViewClient keeps link navigation inside this WebView instead of handing
		// it to a browser; both overrides only call the default behaviour.
		myWebView.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

		});

		sp = MySp.getSp(this);

	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event)
	{
		// When the page has history, back goes back one page and consumes the event. Otherwise it
		// returns false without calling super.
		if (myWebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK)
		{
			myWebView.goBack();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// When not logged in, the WebView is left as it is.
		if (myApp.isLoginSuccess)
		{
			try
			{
				String ver = sp.getString(Constants.Pref.VER, "1.0");
				String sessionStr = sp.getString(Constants.Pref.SESSION, null);
				// 经过md5之后的密码
				String psw = myApp.password;
				// The password is hashed with getMd516 before it goes into the query string.
				psw = MyTools.getMd516(psw);
				String username = sp.getString(Constants.Pref.USERNAME, "");
				int userid = sp.getInt(Constants.Pref.USERID, 0);

				String url;
				if (myApp.isUseBakUrl)
				{
					url = Constants.URL.GET_JIZHANG_BAK;
				}
				else
				{
					url = Constants.URL.GET_JIZHANG;
				}

				// The username and session are URL-encoded, so a name "a b" becomes "a+b". The
				// hash, version and user id are appended as they are, and "do" and "url" are fixed
				// values.
				String totalUrl = url + "?user=" + URLEncoder.encode(username, "UTF-8") + "&pass=" + psw + "&ver=" + ver + "&sess=" + URLEncoder.encode(sessionStr, "UTF-8") + "&uid=" + userid + "&do=" + "awebin" + "&url=" + "mygold.asp";

				MLog.i(tag, "进入记账，使用的url是：" + url);

				myWebView.loadUrl(totalUrl);
				myWebView.setVisibility(View.VISIBLE);
				myWebView.setFocusable(true);
				myWebView.requestFocus();

			}
			catch (Exception e)
			{
				// Any exception from building or loading the URL, including from encoding, falls
				// back to webUrl.
				e.printStackTrace();
				myWebView.loadUrl(webUrl);
				myWebView.setVisibility(View.VISIBLE);
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed()
	{
		// Back leaves through exitApplication rather than just finishing this screen.
		exitApplication();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
