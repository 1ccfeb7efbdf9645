/*
 * Lists the price notices held in the application-wide myApp.priceNoticeBeans through a
 * PriceNoticeAdapter and lets the user clear them. The adapter is built with an empty list and
 * then handed the shared list. Clearing gives the adapter a new empty list, refreshes the view,
 * then empties the shared list, so other screens that read it see it empty too.
 */
package com.cn.pelvavia.zhjtong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.PriceNoticeAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Setting_PriceNoticeList extends BaseActivity{
	private PriceNoticeAdapter myAdapter;
	private ListView lv;
	private TextView clearTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_pricenoticelist);
		lv = (ListView) findViewById(R.id.listView);
		clearTv= (TextView) findViewById(R.id.clearTv);
		myAdapter = new PriceNoticeAdapter(new ArrayList<>(), this);
		lv.setAdapter(myAdapter);
		myAdapter.setData(myApp.priceNoticeBeans);
		
		clearTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// notifyDataSetChanged is called here after setData to redraw the list. The shared
				// list is emptied last, so the notices are gone app-wide and not only from this
				// screen.
				myAdapter.setData(new ArrayList<>());
				myAdapter.notifyDataSetChanged();
				myApp.priceNoticeBeans.clear();
			}
		});

	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	/** 友盟 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
