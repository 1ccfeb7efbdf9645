/*
 * Checks how news loads into the ZiXun tabs, opens in ZiXunWebView and rotates through the top
 * ticker on MainTabHost. refreshNews fires the quote alarm, then waits until the application holds
 * the expected number of items across all types. addNews puts a new news entry at the front of the
 * sample news.json, so the next load has one more item.
 */
package com.cn.pelvavia.zhjtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.view.MainTabHost;
import com.cn.pelvavia.zhjtong.view.ZiXun;
import com.cn.pelvavia.zhjtong.view.ZiXunWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsTest extends AppTestBase {

	@Before
	public void start() {
		startApp();
	}

	/** A quote refresh whose newsid changed loads the news. */
	private void refreshNews(int size) throws Exception {
		refreshQuotes();
		// The count covers every type together; the sample file holds five items.
		await(() -> app.reportNewsReviewBeans != null && app.reportNewsReviewBeans.size() == size);
	}

	private void addNews(int id, String content) throws Exception {
		// The insert goes right after the news array's opening bracket, so the new entry comes
		// first and needs the trailing comma.
		write("news.json", read("news.json").replace("\"news\": [", "\"news\": [\n {\"id\": " + id
				+ ", \"time\": 1386990000000, \"content\": \"" + content + "\"},"));
	}

	@Test
	public void newsLoadsIntoTheTabsNewestFirstAndASecondLoadAddsOnlyNewItems() throws Exception {
		ZiXun zixun = launch(ZiXun.class, new Intent());
		// Five items in all: one review, two news items and two bobao items, matching the tab
		// counts below.
		refreshNews(5);
		ListView lv = list(zixun);
		// 评论 is shown first: reviews only
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("点评：金价短线仍有回调压力。", text(row(lv, 0), R.id.textView1));

		zixun.findViewById(R.id.btn_news).performClick();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("全球最大黄金ETF持仓量继续下降。", text(row(lv, 0), R.id.textView1));

		zixun.findViewById(R.id.btn_bobao).performClick();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("午间播报：纸黄金小幅走高。", text(row(lv, 0), R.id.textView1));
		// Clicking the row starts ZiXunWebView with the item's address in webUrl.
		lv.performItemClick(null, 0, 0);
		Intent open = shadowOf(zixun).getNextStartedActivity();
		assertEquals("http://www.news-portal.example/kx/4.shtml?t=2&a=1", open.getStringExtra("webUrl"));
		ZiXunWebView page = launch(ZiXunWebView.class, open);
		assertEquals("http://www.news-portal.example/kx/4.shtml?t=2&a=1",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The back area finishes the page.
		page.findViewById(R.id.rLayoutBack).performClick();
		assertTrue(page.isFinishing());

		addNews(6, "新快讯");
		// The total rises from 5 to only 6, so the second load kept each of the five old items
		// once and added just item 6.
		refreshNews(6);
		zixun.findViewById(R.id.btn_news).performClick();
		assertEquals(3, lv.getAdapter().getCount());
		// The new item sorts first because the list is newest first.
		assertEquals("新快讯", text(row(lv, 0), R.id.textView1));
	}

	@Test
	public void itemsOfTheSameTimeSortWithoutBreakingTheSort() throws Exception {
		// 32 reviews at two times, in an order where a comparison that never answers "equal" breaks TimSort
		String later = "10000010101000001000010000110001";
		StringBuilder review = new StringBuilder();
		for (int i = 0; i < later.length(); i++) {
			// Review i gets the base time plus the i-th digit, so a 1 marks a review one
			// millisecond later than a 0.
			review.append(i == 0 ? "" : ",").append("{\"id\": ").append(100 + i).append(", \"time\": ")
					.append(1386910800000L + later.charAt(i) - '0').append(", \"content\": \"点评").append(i).append("\"}");
		}
		// Replaces the whole review array with the 32 built reviews. The four other items stay,
		// giving 36.
		write("news.json", read("news.json").replaceAll("\"review\": \\[[^\\]]*\\]", "\"review\": [" + review + "]"));
		ZiXun zixun = launch(ZiXun.class, new Intent());
		refreshNews(36);
		ListView lv = list(zixun);
		assertEquals(32, lv.getAdapter().getCount());
		assertEquals("点评0", text(row(lv, 0), R.id.textView1));
		// The string holds nine 1s, so rows 0 to 8 are the later reviews and row 9 is 点评1, the
		// first earlier one. In both groups the checked rows keep their input order.
		assertEquals("点评1", text(row(lv, 9), R.id.textView1));
	}

	/** The ticker moves on when the screen comes back (its timer's first tick). */
	private static String tick(ActivityController<MainTabHost> controller, TextView top) {
		// Clearing the text first lets the wait tell a new tick from the old text.
		top.setText("");
		controller.pause().resume();
		await(() -> top.length() > 0);
		return top.getText().toString();
	}

	@Test
	public void topTickerShowsTheNewestItemFollowsNewsLoadsAndOpensTheShownItem() throws Exception {
		ActivityController<MainTabHost> controller = Robolectric.buildActivity(MainTabHost.class).setup();
		TextView top = (TextView) controller.get().findViewById(R.id.topTv);
		refreshNews(5);
		// The ticker starts on the newest item.
		assertEquals("全球最大黄金ETF持仓量继续下降。", tick(controller, top));

		addNews(6, "新快讯");
		refreshNews(6);
		String shown = "";
		// Where the rotation stands after a load can vary, so up to six ticks are tried until the
		// new item shows.
		for (int i = 0; i < 6 && !shown.equals("新快讯"); i++) {
			shown = tick(controller, top);
		}
		assertEquals("新快讯", shown);
		// Clicking opens the item currently shown, here item 6.
		top.performClick();
		assertEquals("http://www.news-portal.example/article/6.shtml?t=2&a=1",
				shadowOf(controller.get()).getNextStartedActivity().getStringExtra("webUrl"));
	}
}
