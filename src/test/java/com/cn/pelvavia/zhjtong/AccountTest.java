/*
 * Exercises login, logout and the account views against the quote server replacement. Each test
 * starts the app first, then logs in through the Login screen as the sample demo user. It then
 * checks saved settings, application fields and labels on MainTabHost. Some tests edit the
 * server's users.json or quotes.json before acting, to produce an error, an empty account or new
 * prices.
 */
package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.view.JiZhang;
import com.cn.pelvavia.zhjtong.view.Login;
import com.cn.pelvavia.zhjtong.view.MainTabHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTestBase {

	@Before
	public void start() {
		startApp();
	}

	/**
	 * Login finishes itself once the server accepts the user, so waiting for isFinishing covers
	 * the whole exchange.
	 */
	private void loginAsDemo() {
		Login login = launch(Login.class, new Intent());
		login(login, "demo", "123456");
		await(() -> login.isFinishing());
	}

	@Test
	public void loginSavesTheAccountAndTellsMainTabHost() {
		MainTabHost main = launch(MainTabHost.class, new Intent());
		TextView topLogin = (TextView) main.findViewById(R.id.tv_toplogin);
		assertEquals("登陆", topLogin.getText().toString());
		topLogin.performClick();
		// Before login, the top label opens the Login screen.
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 记住密码: the password is kept for the next login screen
		Login login = launch(Login.class, new Intent());
		((CheckBox) login.findViewById(R.id.savePSWCB)).setChecked(true);
		login(login, "demo", "123456");
		await(() -> login.isFinishing());
		// A fresh Login screen fills the saved password back in because the box was ticked.
		assertEquals("123456", text(launch(Login.class, new Intent()), R.id.editText2));
		assertEquals("demo", pref("username"));
		assertEquals("1001", pref("userid"));
		assertNotNull(MySp.getSp(app).getString("session", null));
		assertTrue(app.isLoginSuccess);
		// The demo account has one position record, whose cw1 of 50 comes from the sample
		// users.json.
		assertEquals(1, app.ccBeans.size());
		assertEquals(50.0, app.ccBeans.get(0).getCw1(), 0);
		// The MainTabHost opened before login has changed its label by now.
		assertEquals("注销", topLogin.getText().toString());
	}

	@Test
	public void loginFailuresShowTheirMessages() throws Exception {
		Login login = launch(Login.class, new Intent());
		// The same Login screen serves all three attempts, and each attempt waits for its own
		// toast.
		login(login, "demo", "wrong");
		awaitToast(Constants.LoginError.NO);

		// Adding a stat field makes the server answer this user with that status.
		write("users.json", read("users.json").replace("\"vipnum\": 0,", "\"vipnum\": 0, \"stat\": \"ST\","));
		login(login, "demo", "123456");
		awaitToast(Constants.LoginError.ST);

		// With no user file the server gives no answer, and the app reports a timeout.
		new File(data, "users.json").delete();
		login(login, "demo", "123456");
		awaitToast("登陆超时!");
		assertFalse(app.isLoginSuccess);
	}

	@Test
	public void bottomBarShowsPositionsWhileLoggedInAndLogoutClearsTheAccount() throws Exception {
		// Quotes are loaded first, because the profit figures need the current gold price.
		refreshQuotes();
		ActivityController<MainTabHost> controller = Robolectric.buildActivity(MainTabHost.class).setup();
		MainTabHost main = controller.get();
		TextView cc = (TextView) main.findViewById(R.id.maincc);
		assertEquals("未登录，请点击登录.", cc.getText().toString());
		loginAsDemo();
		// Each pause and resume shows the next position in the rotation.
		controller.pause().resume();
		// 100 bought at 280.5, now 285.5
		await(() -> cc.getText().toString().equals("黄金:100.0 均价:280.5 盈亏:500.0"));
		controller.pause().resume();
		// 50 sold short at 290.0, bought back at 285.5 plus the gold spread 0.8
		await(() -> cc.getText().toString().equals("黄金空头:50.0 均价:290.0 盈亏:185.0"));

		// gold moves to 288.5: the rotation goes on with the current figures only
		write("quotes.json", read("quotes.json").replace("\"price\": 285.5", "\"price\": 288.5"));
		refreshQuotes();
		controller.pause().resume();
		// (288.5 - 280.5) x 100 = 800.
		await(() -> cc.getText().toString().equals("黄金:100.0 均价:280.5 盈亏:800.0"));
		controller.pause().resume();
		// The short is closed at 288.5 + 0.8 = 289.3, so (290.0 - 289.3) x 50 = 35.
		await(() -> cc.getText().toString().equals("黄金空头:50.0 均价:290.0 盈亏:35.0"));

		main.findViewById(R.id.tv_toplogin).performClick();
		// Confirming the logout dialog removes the account keys from settings.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(MySp.getSp(app).contains("username"));
		assertFalse(MySp.getSp(app).contains("session"));
		assertEquals("登陆", text(main, R.id.tv_toplogin));
		assertEquals("未登录，请点击登录.", cc.getText().toString());
		// After logout, the bottom bar leads to Login again.
		main.findViewById(R.id.relayout_bottom).performClick();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAccountWithoutPositionsLogsInAndOut() throws Exception {
		// Empties every info array in the user file, leaving the account with no positions.
		write("users.json", read("users.json").replaceAll("\"info\": \\[[^\\]]*\\]", "\"info\": []"));
		ActivityController<MainTabHost> controller = Robolectric.buildActivity(MainTabHost.class).setup();
		MainTabHost main = controller.get();
		loginAsDemo();
		controller.pause().resume();
		// With no positions, the bottom bar shows this text instead of a rotation.
		await(() -> text(main, R.id.maincc).equals("当前您的仓位空仓"));

		main.findViewById(R.id.tv_toplogin).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(app.isLoginSuccess);
		assertEquals("登陆", text(main, R.id.tv_toplogin));
		assertEquals("未登录，请点击登录.", text(main, R.id.maincc));
	}

	@Test
	public void jiZhangOpensTheAccountPageOfTheLoggedInUser() throws Exception {
		// The name gains a non-ASCII character, a space and an ampersand, to exercise URL
		// encoding.
		write("users.json", read("users.json").replace("\"demo\"", "\"金 demo&\""));
		Login login = launch(Login.class, new Intent());
		login(login, "金 demo&", "123456");
		await(() -> login.isFinishing());
		// not remembered: the password is not written to the settings
		assertFalse(MySp.getSp(app).contains("passsword"));
		JiZhang jiZhang = launch(JiZhang.class, new Intent());
		// 49ba59abbe56e057: the middle 16 of MD5("123456"); the user name is URL-encoded
		assertEquals("http://android.quotes.example/jizhang/mygold.asp?user=%E9%87%91+demo%26&pass=49ba59abbe56e057&ver=2.0&sess="
				+ pref("session") + "&uid=1001&do=awebin&url=mygold.asp",
				shadowOf((WebView) jiZhang.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
