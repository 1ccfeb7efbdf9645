/*
 * Drives the quote screens with two fixed quotes, one rising and one falling, written over
 * quotes.json before each start. Each test refreshes quotes through the alarm. It then checks one
 * of: list rows, the detail screen, hiding and un-hiding a type, price alerts, or the alert list.
 * Un-hiding goes through the button that HangQingNoShowAdapter binds. Alerts are counted in the
 * application's priceNoticeBeans.
 */
package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.bean.PriceNoticeBean;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.cn.pelvavia.zhjtong.view.HangQing;
import com.cn.pelvavia.zhjtong.view.HangQingDetail;
import com.cn.pelvavia.zhjtong.view.HangQingNoShow;
import com.cn.pelvavia.zhjtong.view.Setting_PriceNoticeList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class QuoteTest extends AppTestBase {

	@Before
	public void quotes() throws Exception {
		write("quotes.json", "{\"info\": [{\"type\": \"工商纸黄金\", \"price\": 110, \"zd\": 10, \"max\": 111, \"min\": 99},"
				+ " {\"type\": \"工商纸白银\", \"price\": 5.5, \"zd\": -0.5, \"max\": 6.1, \"min\": 5.4}]}");
		startApp();
	}

	private HangQingDetail openDetail(HangQing hangQing, int position) {
		// The item click starts HangQingDetail, and the test builds that screen from the started
		// intent.
		list(hangQing).performItemClick(null, position, position);
		return launch(HangQingDetail.class, shadowOf(hangQing).getNextStartedActivity());
	}

	@Test
	public void alarmRefreshListsQuotesWithChangeColourAndPercent() throws Exception {
		HangQing hangQing = launch(HangQing.class, new Intent());
		refreshQuotes();
		ListView lv = list(hangQing);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(View.GONE, hangQing.findViewById(R.id.loading_tv).getVisibility());
		// The time label shows the refresh time as HH:mm.
		assertEquals(MyTools.timeStamp2StrHHMM(app.updateTime), text(hangQing, R.id.timeBaoJia));

		View up = row(lv, 0);
		assertEquals("工商纸黄金", text(up, R.id.hq_item));
		assertEquals("110.0", text(up, R.id.textView2));
		// A rise gets a leading plus sign.
		assertEquals("+10.0", text(up, R.id.textView3));
		// 110 after a rise of 10 opened at 100: 10%
		assertEquals("10.0%", text(up, R.id.textView8));
		assertEquals(Color.RED, ((TextView) up.findViewById(R.id.textView8)).getCurrentTextColor());
		assertEquals(R.drawable.red_up, shadowOf(((ImageView) up.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

		View down = row(lv, 1);
		assertEquals("-0.5", text(down, R.id.textView3));
		// The open is 5.5 + 0.5 = 6.0, and -0.5 / 6.0 = -8.333%, shown to two places.
		assertEquals("-8.33%", text(down, R.id.textView8));
		// Falls show in green, while the rise above showed in red.
		assertEquals(Color.GREEN, ((TextView) down.findViewById(R.id.textView8)).getCurrentTextColor());
		assertEquals(R.drawable.green_down, shadowOf(((ImageView) down.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void detailShowsOpenPricePercentAndTheTypesChart() throws Exception {
		refreshQuotes();
		HangQingDetail detail = openDetail(launch(HangQing.class, new Intent()), 0);
		assertEquals("工商纸黄金", text(detail, R.id.hq_item));
		// 110 - 10 = 100.
		assertEquals("100.0", text(detail, R.id.textView50));
		assertEquals("10.0%", text(detail, R.id.textView8));
		assertEquals("111.0", text(detail, R.id.textView51));
		// The type name appears in the chart address unencoded.
		assertEquals("http://android.quotes.example/do/viewpic/?name=工商纸黄金",
				shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void hiddenQuoteLeavesTheListAndComesBackFromNoShow() throws Exception {
		refreshQuotes();
		HangQing hangQing = launch(HangQing.class, new Intent());
		HangQingDetail detail = openDetail(hangQing, 0);
		detail.findViewById(R.id.tv_noshow).performClick();
		// Confirming the dialog hides the type and closes the detail screen.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		// The open HangQing list drops the hidden type without being relaunched.
		assertEquals(1, list(hangQing).getAdapter().getCount());
		assertEquals("工商纸白银", text(row(list(hangQing), 0), R.id.hq_item));

		HangQingNoShow noShow = launch(HangQingNoShow.class, new Intent());
		ListView hidden = list(noShow);
		assertEquals(1, hidden.getAdapter().getCount());
		View row = row(hidden, 0);
		assertEquals("工商纸黄金", text(row, R.id.tv_title));
		// The button saves the flag and broadcasts, after which the hidden list falls to 0 and the
		// quote list returns to 2.
		row.findViewById(R.id.btn_cancel).performClick();
		await(() -> hidden.getAdapter().getCount() == 0);
		assertEquals(2, list(hangQing).getAdapter().getCount());
	}

	/** Fills the alert dialog as a person would: quote, direction and price. */
	private void addAlert(HangQingDetail detail, int quote, int direction, String price) {
		detail.findViewById(R.id.lookForm).performClick();
		// The dialog's content root, reached through one of its spinners.
		View v = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner1).getRootView();
		for (int[] pick : new int[][] { { R.id.spinner1, quote }, { R.id.spinner2, direction } }) {
			Spinner s = (Spinner) v.findViewById(pick[0]);
			AdapterView.OnItemSelectedListener l = s.getOnItemSelectedListener();
			// Each spinner's listener is called directly with the chosen index. Quote 0 is gold
			// and 1 is silver; direction 0 is at-or-above and 1 is at-or-below, as the messages
			// below show.
			l.onItemSelected(s, null, pick[1], pick[1]);
		}
		((EditText) v.findViewById(R.id.editText1)).setText(price);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void priceAlertRejectsABadPriceAndFiresOnceWhenCrossed() throws Exception {
		refreshQuotes();
		HangQingDetail detail = openDetail(launch(HangQing.class, new Intent()), 0);
		addAlert(detail, 0, 0, "abc");
		// A non-numeric price is refused, and no alert is stored.
		awaitToast("价格输入错误!");
		assertEquals(0, app.priceNoticeBeans.size());

		addAlert(detail, 0, 0, "100");
		addAlert(detail, 1, 1, "5.0");
		awaitToast("工商纸白银小于等于5.0时将提醒！");
		assertEquals(2, app.priceNoticeBeans.size());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		refreshQuotes();
		// Gold at 110 crosses 100, while silver at 5.5 stays above 5.0, so exactly one
		// notification is posted.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("工商纸黄金大于等于100.0", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
		// the silver alert is not crossed and stays
		assertEquals(1, app.priceNoticeBeans.size());
		assertEquals("工商纸白银", app.priceNoticeBeans.get(0).getNoticeItem());

		nm.cancelAll();
		// The fired alert was removed, so a further refresh posts nothing.
		refreshQuotes();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void priceNoticeListDeletesOneAndClearsAll() {
		// Alerts are put straight into the application's list, bypassing the dialog.
		for (String item : new String[] { "工商纸黄金", "工商纸白银" }) {
			PriceNoticeBean bean = new PriceNoticeBean();
			bean.setNoticeItem(item);
			bean.setNoticePrice(100);
			app.priceNoticeBeans.add(bean);
		}
		Setting_PriceNoticeList screen = launch(Setting_PriceNoticeList.class, new Intent());
		ListView lv = list(screen);
		// Without a layout pass the list has no child rows to inspect.
		layout(lv);
		assertEquals(2, lv.getChildCount());
		assertEquals("大于等于", text(lv.getChildAt(0), R.id.textView2));
		// The first row's delete control removes gold from both the screen and the application.
		lv.getChildAt(0).findViewById(R.id.textView4).performClick();
		layout(lv);
		assertEquals(1, lv.getChildCount());
		assertEquals("工商纸白银", text(lv.getChildAt(0), R.id.textView1));
		assertEquals(1, app.priceNoticeBeans.size());

		// Clearing empties both the screen and the application list.
		screen.findViewById(R.id.clearTv).performClick();
		layout(lv);
		assertEquals(0, lv.getChildCount());
		assertEquals(0, app.priceNoticeBeans.size());
	}
}
