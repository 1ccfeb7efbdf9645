package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.view.Login;
import com.cn.pelvavia.zhjtong.view.Start;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quoteserver.QuoteServer;

/** Starts the quote server replacement on a copy of the sample data that each test may change. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static QuoteServer server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected MyApplication app;
	protected File data;
	private ServiceController<ZHJTongSer> service;
	private int startId;

	@Before
	public void setUpServer() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		data = tmp.newFolder("data");
		for (File f : new File("stubs/quote-server/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		if (server == null) {
			server = new QuoteServer(data);
		} else {
			server.setDataDir(data);
		}
		// the managers keep the first application in static fields
		setStatic(BottomMsgManager.class, "myApp", null);
		setStatic(TopMsgManager.class, "newsList", null);
		setStatic(TopMsgManager.class, "topMsgInt", 0);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected void write(String name, String text) throws Exception {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the condition holds: background tasks answer on their own threads. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the services that were started, in one ZHJTongSer as the system would. */
	protected void runServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(ZHJTongSer.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** The app's own start: Start fetches the config and goes on to the next screen. */
	protected Intent startApp() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		await(() -> start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	/** The quote alarm fires: AlarmReceiver asks the service, which loads the quotes. */
	protected void refreshQuotes() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		long before = app.updateTime;
		new File(data, "quotes.json").setLastModified(System.currentTimeMillis());
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
		await(() -> app.updateTime != before);
		runServices();
	}

	protected static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Lays the list out as the screen would, so that its rows stand as children. */
	protected static void layout(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
	}

	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Presses a button of the dialog on screen. */
	protected static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the Login screen; the install grants the phone state permission. */
	protected void login(Login login, String username, String password) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		((EditText) login.findViewById(R.id.editText1)).setText(username);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.button2).performClick();
	}

	protected <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected String pref(String key) {
		return String.valueOf(MySp.getSp(app).getAll().get(key));
	}
}
