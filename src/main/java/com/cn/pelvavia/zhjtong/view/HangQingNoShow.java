/*
 * Lists the quote types that the user has hidden, meaning their type + _ISSHOW preference is
 * false. setData rebuilds the list from myApp.hangQingBeans at startup and on every broadcast of
 * this class's action. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.cn.pelvavia.zhjtong.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.HangQingNoShowAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 被屏蔽的行情列表
 * 
 */
public class HangQingNoShow extends BaseActivity
{

	private ListView lv;
	private HangQingNoShowAdapter adapter;
	private BroadcastReceiver dataUpdateReciver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangqingnoshow);

		lv = (ListView) this.findViewById(R.id.listView);
		ArrayList<String> list = new ArrayList<String>();
		// Starts empty; setData fills it right after.
		adapter = new HangQingNoShowAdapter(list, this);
		lv.setAdapter(adapter);

		setData();

		// 注册一个广播接收者，如果接收到广播，就重新修改listview的数据
		dataUpdateReciver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				setData();
			}

		};
		registerReceiver(dataUpdateReciver, new IntentFilter("com.cn.pelvavia.zhjtong.view.HangQingNoShow"));
	}

	public void setData()
	{
		ArrayList<String> list = new ArrayList<String>();
		// Types whose flag was never written default to true, so only items hidden explicitly are
		// listed.
		if (myApp.hangQingBeans != null && myApp.hangQingBeans.size() != 0)
		{
			int size = myApp.hangQingBeans.size();
			for (int i = 0; i < size; i++)
			{
				HangQingBean hqb = myApp.hangQingBeans.get(i);
				// 获得是否显示标记
				boolean isShow = MySp.getSp(this).getBoolean(hqb.getType() + Constants.Pref._ISSHOW, true);
				if (isShow == false)
				{
					list.add(hqb.getType());
				}
			}
		}
		// Data is replaced even when the list is empty, so un-hiding the last item clears the
		// view.
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}

	// 当Activity销毁时，取消注册的广播
	@Override
	protected void onDestroy()
	{
		if (dataUpdateReciver != null)
		{
			unregisterReceiver(dataUpdateReciver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed()
	{
		// Back only finishes this screen.
		finish();
	}
}
