/*
 * Shows items from a shared application-wide list, filtered by type ("report", "review" or "news")
 * through three tab buttons and sorted newest first. Every path to the list runs through setData:
 * the tab clicks, the first call in onCreate and a data-update broadcast. setData records the
 * chosen tab in nowPageFlag, so a later broadcast redraws the same tab. Tapping a row opens
 * ZiXunWebView with an address built from the item's type and id.
 */
package com.cn.pelvavia.zhjtong.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.ZiXunAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ZiXun extends BaseActivity {

	private Button btnPl;
	private Button btnNews;
	private Button btnBobao;
	private ListView lv;
	private ZiXunAdapter adapter;
	private TextView loadTv;

	private BroadcastReceiver dataUpdateReciver;
	private static final String tag = "view.ZiXun";
	/**
	 * Holds the tab last passed to setData, which the broadcast receiver reuses. It starts as
	 * BOBAO, but onCreate replaces it with PINGLUN before any broadcast can arrive.
	 */
	private int nowPageFlag = BOBAO;

	private static final int BOBAO = 0;
	private static final int PINGLUN = 1;
	private static final int NEWS = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun);
		btnPl = (Button) this.findViewById(R.id.btn_pl);
		btnNews = (Button) this.findViewById(R.id.btn_news);
		btnBobao = (Button) this.findViewById(R.id.btn_bobao);
		lv = (ListView) this.findViewById(R.id.listView);
        loadTv = (TextView)this.findViewById(R.id.loading_tv);
		btnPl.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab listener gives its own button black text and gives the other two the
				// shared colour value, then loads that tab's items.
				btnPl.setTextColor(Color.BLACK);
				btnNews.setTextColor(0xFFC3C3C3);
				btnBobao.setTextColor(0xFFC3C3C3);
				setData(PINGLUN);

			}
		});

		btnNews.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                btnPl.setTextColor(0xFFC3C3C3);
				btnNews.setTextColor(Color.BLACK);
				btnBobao.setTextColor(0xFFC3C3C3);
                setData(NEWS);

			}
		});

		btnBobao.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                btnPl.setTextColor(0xFFC3C3C3);
                btnNews.setTextColor(0xFFC3C3C3);
                btnBobao.setTextColor(Color.BLACK);

                setData(BOBAO);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the adapter's current list, which setData filled with the filtered
				// and sorted items, so the position matches the row shown.
				ReportNewsReviewBean rBean = adapter.getData().get(arg2);
				Intent intent = new Intent();

				intent.setClass(ZiXun.this, ZiXunWebView.class);
				// Items of type "report" use one page path and every other type uses another; the
				// id and query string are added the same way in both cases.
				if ("report".equals(rBean.getType())) {
					intent.putExtra("webUrl", "http://www.news-portal.example/kx/" + rBean.getId() + ".shtml" + "?t=2&a=1");
				} else {
					intent.putExtra("webUrl", "http://www.news-portal.example/article/" + rBean.getId() + ".shtml" + "?t=2&a=1");
				}
				ZiXun.this.startActivity(intent);

			}
		});

		// The adapter starts with an empty list, so the list view has an adapter even when the
		// shared data is not yet present.
		adapter = new ZiXunAdapter(new ArrayList<ReportNewsReviewBean>(), this);
		lv.setAdapter(adapter);
		// 默认显示是资讯
		setData(PINGLUN);

		// Reloads the current tab when a broadcast arrives whose action is this class's qualified
		// name. It is registered here and unregistered in onDestroy.
		dataUpdateReciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
                MLog.i(tag, "onReceive--收到数据更新广播");
                setData(nowPageFlag);
			}
		};
		registerReceiver(dataUpdateReciver, new IntentFilter("com.cn.pelvavia.zhjtong.view.ZiXun"));
	}

	@Override
	public void onBackPressed() {
		// Back press calls exitApplication instead of only finishing this screen.
		exitApplication();
	}

	public void setData(int flag) {
		nowPageFlag = flag;
		switch (flag) {
		case BOBAO:
			// When the shared list is null or empty, nothing changes: the adapter keeps its
			// previous rows and the loading text stays visible. Otherwise the whole list is
			// scanned, matching items are copied into a new list, and that list is sorted and
			// handed to the adapter, then redrawn. The three cases differ only in the type string.
			if(myApp.reportNewsReviewBeans!=null && myApp.reportNewsReviewBeans.size()!=0) {
				ArrayList<ReportNewsReviewBean> temp = new ArrayList<ReportNewsReviewBean>();
				for (int i = 0; i < myApp.reportNewsReviewBeans.size(); i++) {
					ReportNewsReviewBean rnrb = myApp.reportNewsReviewBeans
							.get(i);
					if (rnrb.getType().equals("report")) {
						temp.add(rnrb);
					}
				}

				Collections.sort(temp, new ComparatorReportNewsReview());
				adapter.setData(temp);
				adapter.notifyDataSetChanged();
                loadTv.setVisibility(View.GONE);
			}

			break;
		case PINGLUN:

			if(myApp.reportNewsReviewBeans!=null && myApp.reportNewsReviewBeans.size()!=0) {
				ArrayList<ReportNewsReviewBean> temp = new ArrayList<ReportNewsReviewBean>();
				for (int i = 0; i < myApp.reportNewsReviewBeans.size(); i++) {
					ReportNewsReviewBean rnrb = myApp.reportNewsReviewBeans
							.get(i);
					if (rnrb.getType().equals("review")) {
						temp.add(rnrb);
					}
				}

				Collections.sort(temp, new ComparatorReportNewsReview());
				adapter.setData(temp);
				adapter.notifyDataSetChanged();
                loadTv.setVisibility(View.GONE);
			}
			break;

		case NEWS:
			if(myApp.reportNewsReviewBeans!=null && myApp.reportNewsReviewBeans.size()!=0) {
				ArrayList<ReportNewsReviewBean> temp = new ArrayList<ReportNewsReviewBean>();
				for (int i = 0; i < myApp.reportNewsReviewBeans.size(); i++) {
					ReportNewsReviewBean rnrb = myApp.reportNewsReviewBeans
							.get(i);
					if (rnrb.getType().equals("news")) {
						temp.add(rnrb);
					}
				}

				Collections.sort(temp, new ComparatorReportNewsReview());
				adapter.setData(temp);
				adapter.notifyDataSetChanged();
                loadTv.setVisibility(View.GONE);
			}

			break;
		}

	}

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate never reached the assignment.
        if (dataUpdateReciver != null)
            unregisterReceiver(dataUpdateReciver);
        super.onDestroy();
    }

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics calls are paired across onResume and onPause so the time spent on
		// this screen is tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 按照时间降序排列
	 */
	class ComparatorReportNewsReview implements
			Comparator<ReportNewsReviewBean> {
		public int compare(ReportNewsReviewBean o1, ReportNewsReviewBean o2) {
			// Sorts in descending order: for times 5 and 3 this returns -1, so the item with time
			// 5 comes first. Equal times return 0, and because Collections.sort is stable they
			// keep their order from the shared list.
			return o1.getTime() > o2.getTime() ? -1 : (o1.getTime() < o2.getTime() ? 1 : 0);
		}
	}
}
