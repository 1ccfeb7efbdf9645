/*
 * Drives the app's screens under Robolectric, starting from the state that startApp leaves before
 * each test. Each test launches an activity, clicks its views or dialog buttons, and then checks
 * list rows, preferences, the next scheduled alarm, started activities and services, toasts and
 * files in data. Work that finishes later is waited for with await and awaitToast, or is run by
 * runServices. The AlarmManager, dialog, package manager, AsyncTask and app widget shadows stand
 * in for the platform.
 */
package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.view.ETF;
import com.cn.pelvavia.zhjtong.view.HangQing;
import com.cn.pelvavia.zhjtong.view.HangQingWidgetList;
import com.cn.pelvavia.zhjtong.view.MainTabHost;
import com.cn.pelvavia.zhjtong.view.Setting;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ScreensTest extends AppTestBase {

	/**
	 * Runs before every test, so each test begins with the settings and repeating alarm that
	 * startApp sets up, whatever an earlier test changed.
	 */
	@Before
	public void start() {
		startApp();
	}

	/**
	 * Returns null when no alarm is scheduled, which is what the exit test checks for after the
	 * app is left.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	/**
	 * The list is awaited because it fills only after the load run by runServices. The gold
	 * assertions come right after the click with no wait, so they only pass if the click refills
	 * the list at once.
	 */
	@Test
	public void etfLoadsOnResumeSilverFirstAndGoldOnItsButton() {
		ETF etf = launch(ETF.class, new Intent());
		runServices();
		ListView lv = list(etf);
		await(() -> lv.getAdapter().getCount() == 2);
		// The expected text ends in a full-width space, as the row shows it, so the comparison is
		// exact and trimming either side would break it.
		assertEquals("10106.12　", text(row(lv, 0), R.id.tv_cc));
		assertEquals(Color.RED, ((TextView) row(lv, 0).findViewById(R.id.tv_zf)).getCurrentTextColor());

		etf.findViewById(R.id.btn_gold).performClick();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("2013-12-12 15:00　　", text(row(lv, 0), R.id.tv_date));
		assertEquals("835.62　", text(row(lv, 0), R.id.tv_cc));
		assertEquals(Color.GREEN, ((TextView) row(lv, 0).findViewById(R.id.tv_zf)).getCurrentTextColor());
	}

	@Test
	public void settingsRescheduleTheAlarmClearTheAccountAndSendFeedback() throws Exception {
		Setting setting = launch(Setting.class, new Intent());
		// Item 0 of the interval dialog is expected to store "15" under the key spelled
		// "upadate_interval_hangqing" and to reschedule the alarm at 15 × 1000 = 15000 ms, in
		// place of the 30000 ms that startApp schedules.
		setting.findViewById(R.id.relativeLayout3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("15", pref("upadate_interval_hangqing"));
		assertEquals(15000, alarm().getIntervalMs());

		// Seeds a saved account so that clearing it has something to remove. commit writes it at
		// once, before the click.
		MySp.getSpEdit(app).putString("username", "demo").putBoolean("is_save_password", true).commit();
		setting.findViewById(R.id.relativeLayout10).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(MySp.getSp(app).contains("username"));
		assertFalse(MySp.getSp(app).contains("is_save_password"));

		// Confirming with an empty box must only give the prompt toast. The dialog is then opened
		// again, and the text goes into the newest dialog.
		setting.findViewById(R.id.relativeLayout11).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		awaitToast("请输入反馈内容！");
		setting.findViewById(R.id.relativeLayout11).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtReturn)).setText("希望增加铂金提醒");
		// the feedback is sent from a background task, not from the screen's thread
		ArrayList<Runnable> background = new ArrayList<>();
		// Holds each AsyncTask runnable in background instead of running it. The file check that
		// follows can then prove that nothing is sent before the task itself runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(data, "feedback.txt").exists());
		background.forEach(task -> new Thread(task).start());
		awaitToast("您的建议我们已经收到，感谢您的反馈。");
		// The trailing newline is there because the quote server appends each info value followed
		// by a newline.
		assertEquals("希望增加铂金提醒\n", read("feedback.txt"));
	}

	@Test
	public void linkRowsOpenInAnotherBrowserWithoutTheStockOne() throws Exception {
		// a device whose only browser is not the stock one
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(browser);
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		pm.addIntentFilterForActivity(browser, http);
		Setting setting = launch(Setting.class, new Intent());
		setting.findViewById(R.id.relativeLayout7788).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next assertion sees only
		// the second row's intent.
		assertEquals("http://www.goldquote.example/appconvert.asp", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.findViewById(R.id.relativeLayout8899).performClick();
		assertEquals("http://android.goldquote.example/jsq.asp", shadowOf(setting).getNextStartedActivity().getDataString());
	}

	@Test
	public void adFlagHidesTheAdShowsItsPageOrFallsBackFromAdMob() {
		// Flag 0 hides the whole ad area.
		MySp.getSpEdit(app).putInt("ad", 0).commit();
		MainTabHost main = launch(MainTabHost.class, new Intent());
		assertEquals(View.GONE, main.findViewById(R.id.relayout_ad).getVisibility());

		// A new MainTabHost is launched after each commit, so that each flag value is seen by a
		// newly created screen. The stubbed AdView fails each loadAd, so for both values only the
		// web page ad.html can be what is shown.
		for (int ad : new int[] { 1, 2 }) {
			MySp.getSpEdit(app).putInt("ad", ad).commit();
			main = launch(MainTabHost.class, new Intent());
			WebView adWebView = (WebView) main.findViewById(R.id.adWebView);
			assertEquals(View.VISIBLE, main.findViewById(R.id.relayout_ad).getVisibility());
			assertEquals(View.VISIBLE, adWebView.getVisibility());
			assertEquals("http://www.goldquote.example/ad.html", shadowOf(adWebView).getLastLoadedUrl());
		}
	}

	@Test
	public void radioButtonsSwitchTheTabs() {
		MainTabHost main = launch(MainTabHost.class, new Intent());
		// buttons and tabs are read in pairs: the button at index i must select the tab tag at the
		// same index.
		int[] buttons = { R.id.rBtnZiXun, R.id.rBtnETF, R.id.rBtnJiZhang, R.id.rBtnSheZhi, R.id.rBtnHangQing };
		String[] tabs = { "zixun", "etf", "jizhang", "shezhi", "hangqing" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], main.getTabHost().getCurrentTabTag());
		}
	}

	/**
	 * Leaving through the confirm dialog must cancel the quote alarm. Once a widget is enabled,
	 * leaving must keep the alarm, and this is checked on a second screen.
	 */
	@Test
	public void exitStopsTheQuoteAlarmUnlessAWidgetIsPlaced() {
		HangQing hangQing = launch(HangQing.class, new Intent());
		hangQing.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(hangQing.isFinishing());
		assertNull(alarm());

		// The first exit cancelled the alarm, so the app is started again to give the widget case
		// its alarm back.
		startApp();
		new MyAppWidgetSmall().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		Setting setting = launch(Setting.class, new Intent());
		setting.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(setting.isFinishing());
		assertNotNull(alarm());
	}

	@Test
	public void widgetShowsTheChosenQuoteRefreshesOnItsBroadcastAndIsDropped() throws Exception {
		refreshQuotes();
		new MyAppWidgetSmall().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// a host that builds the widget anew from its last views, as after a restart
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// Placing the widget is expected to start the chooser activity. Its intent is taken here
		// and checked below, before the date click can start anything else.
		int id = widgets.createWidget(MyAppWidgetSmall.class, R.layout.widget_small);
		Intent choose = shadowOf(app).getNextStartedActivity();
		// its date still refreshes it
		widgets.getViewFor(id).findViewById(R.id.tv_date).performClick();
		// Idling the main looper delivers the click's pending intent. peekNextStartedService
		// leaves the service intent in place, so runServices can still run it later.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ZHJTongSer.LOAD_WIDGET_SMALL_DATE, shadowOf(app).peekNextStartedService().getIntExtra("flag", 0));
		assertEquals(HangQingWidgetList.class.getName(), choose.getComponent().getClassName());

		HangQingWidgetList chooser = launch(HangQingWidgetList.class, choose);
		ListView lv = list(chooser);
		assertEquals("工商纸白银", text(row(lv, 1), R.id.title));
		// Picks row 1, the second row: position 1 with id 1. No view is needed for the click.
		lv.performItemClick(null, 1, 1);
		assertTrue(chooser.isFinishing());
		runServices();
		View widget = widgets.getViewFor(id);
		assertEquals("工商纸白银", text(widget, R.id.tv_type));
		assertEquals("5.62", text(widget, R.id.tv_price));
		assertEquals("-0.08(-1.4%)", text(widget, R.id.tv_zd));

		// the widget's refresh: its date shows 更新中 (the host keeps no views updated by provider),
		// then the quotes are loaded again
		write("quotes.json", read("quotes.json").replace("5.62", "5.7"));
		// quotes.json was rewritten, so its modification time, which the quote server sends as
		// updatetime.time, has changed. The price is awaited because the reload finishes only
		// after runServices.
		app.sendBroadcast(new Intent("com.cn.pelvavia.zhjtong.MyAppWidgetSmall"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ZHJTongSer.LOAD_WIDGET_SMALL_DATE, shadowOf(app).peekNextStartedService().getIntExtra("flag", 0));
		runServices();
		await(() -> text(widgets.getViewFor(id), R.id.tv_price).equals("5.7"));

		// Sent straight to the provider with the widget's id. The one chosen entry must then be
		// gone from app.hangQingWidgetList.
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		new MyAppWidgetSmall().onReceive(app, deleted);
		assertEquals(0, app.hangQingWidgetList.size());
	}
}
