/*
 * Checks the Start screen: it fetches config.json from the quote server, stores the config values
 * as preferences, schedules a repeating alarm for AlarmReceiver, and picks the next screen from
 * the config's fields. Tests change the config by rewriting config.json in data with a plain
 * string replace. The text being replaced must match the file exactly, or the file stays as it was
 * and the test checks the default path. Failure cases rename the file away or offer a newer
 * version, then follow the retry button or the update dialog.
 */
package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cn.pelvavia.zhjtong.view.Login;
import com.cn.pelvavia.zhjtong.view.MainTabHost;
import com.cn.pelvavia.zhjtong.view.Start;
import com.cn.pelvavia.zhjtong.view.WebMode;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	/**
	 * startApp returns the intent of the screen that Start opens next. num, ad and dcgold are
	 * checked as strings read back from the preferences.
	 */
	@Test
	public void startFetchesConfigStoresSettingsSetsAlarmAndOpensMainTabHost() {
		Intent next = startApp();
		assertEquals(MainTabHost.class.getName(), next.getComponent().getClassName());
		assertEquals("31415926", pref("num"));
		assertEquals("0", pref("ad"));
		assertEquals("0.8", pref("dcgold"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// 30000 ms is the interval before any choice in the settings. The pending intent's saved
		// intent must target AlarmReceiver.
		assertEquals(30000, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void withoutConfigStartShowsRetryThenGoesOnWhenTheServerAnswers() throws Exception {
		// Renaming config.json away makes the quote server's read throw, so it answers with 404
		// and Start cannot get a config.
		File config = new File(data, "config.json");
		File saved = new File(data, "config.saved");
		config.renameTo(saved);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		View retry = start.findViewById(R.id.button1);
		awaitToast("无法获取配置文件，请重试。");
		assertEquals(View.VISIBLE, retry.getVisibility());

		saved.renameTo(config);
		retry.performClick();
		// The retry loads again in the background, so the test waits until Start finishes before
		// it reads the started activity.
		await(() -> start.isFinishing());
		assertEquals(MainTabHost.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginFlagOpensLoginAndUrlOpensWebMode() throws Exception {
		write("config.json", read("config.json").replace("\"login\": 0", "\"login\": 1"));
		assertEquals(Login.class.getName(), startApp().getComponent().getClassName());

		// login stays 1 from the previous rewrite. WebMode being chosen shows that a non-empty url
		// takes precedence over the login flag.
		write("config.json", read("config.json").replace("\"url\": \"\"", "\"url\": \"http://m.goldquote.example/\""));
		Intent next = startApp();
		assertEquals(WebMode.class.getName(), next.getComponent().getClassName());
		WebMode webMode = launch(WebMode.class, next);
		// Expects the first child of the content root to be the WebView that WebMode shows.
		WebView web = (WebView) ((ViewGroup) webMode.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://m.goldquote.example/", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void newerVersionOffersAnUpdateThatIsRefusedWhenNotTheAppsOwnPackage() throws Exception {
		// Raising ver above the app's own makes Start offer the update. The bytes written to
		// goldquote.apk are what the server returns for the download.
		write("config.json", read("config.json").replace("\"ver\": 2.0", "\"ver\": 3.0"));
		write("goldquote.apk", "not a signed package");
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否需要更新？", shadowOf(offer).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MainTabHost.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		Start again = Robolectric.buildActivity(Start.class).setup().get();
		// Waits for a dialog other than the first offer, because the latest dialog would still be
		// the declined one until the new Start shows its own.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		awaitToast("更新错误!");
		// The refused download must not be left under UPDATE_SAVENAME in external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), Start.UPDATE_SAVENAME).exists());
		// downloaded and refused, not failed: a failed download goes on to the next screen
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
