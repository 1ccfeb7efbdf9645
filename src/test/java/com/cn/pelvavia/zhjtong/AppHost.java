package com.cn.pelvavia.zhjtong;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.pelvavia.zhjtong.view.HangQing;
import com.cn.pelvavia.zhjtong.view.MainTabHost;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the app in its host from the Start activity,
 * against the quote server replacement with the sample data, and prints what it shows.
 */
public class AppHost extends AppTestBase {

	@Test
	public void run() throws Exception {
		Intent next = startApp();
		System.out.println("Start -> " + next.getComponent().getShortClassName());
		launch(MainTabHost.class, next);
		refreshQuotes();
		HangQing hangQing = launch(HangQing.class, new Intent());
		ListView lv = (ListView) hangQing.findViewById(R.id.listView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = row(lv, i);
			System.out.println(text(row, R.id.hq_item) + "  " + text(row, R.id.textView2) + "  "
					+ text(row, R.id.textView3) + "  " + text(row, R.id.textView8));
		}
	}
}
