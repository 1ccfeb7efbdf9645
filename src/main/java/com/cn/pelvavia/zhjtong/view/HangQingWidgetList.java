/*
 * Lets the user pick which quote item a home-screen widget shows. The widget ids come from the
 * intent extra "appwidgetids". The list is a copy of myApp.hangQingBeans. A tap records the pair
 * of widget id and item type in myApp.hangQingWidgetList, asks DataLoadHelper.loadWidgetSmall to
 * draw it, and closes the screen.
 */
package com.cn.pelvavia.zhjtong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.pelvavia.zhjtong.DataLoadHelper;
import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.HangQingWidgetListAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HangQingWidgetList extends BaseActivity
{
	private ListView lv;// 列表界面
	private HangQingWidgetListAdapter adapter;// 列表适配器

	/**
	 * Read from the intent; only element 0 is used when an item is picked.
	 */
	private int[] appWidgetIds;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangqingwidgetlist);

		// 传递过来的appWidgetIds
		appWidgetIds = this.getIntent().getIntArrayExtra("appwidgetids");

		lv = (ListView) this.findViewById(R.id.listView);
		ArrayList<HangQingBean> list = new ArrayList<HangQingBean>();
		adapter = new HangQingWidgetListAdapter(list, this);
		lv.setAdapter(adapter);

		setData();

		// 为列表添加点击事件，负责选择哪个行情项，然后通过DataLoadHelper加载到widget中
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ArrayList<HangQingBean> beans = adapter.getData();
				// Guards against taps while the adapter holds no items.
				if (beans != null && beans.size() != 0)
				{
					HangQingBean hqb = beans.get(position);

					//保存行情列表
					String[] array = new String[2];
					// Stores the first widget id as text with the chosen type. For ids {7} and
					// type "X", the entry becomes {"7", "X"}. Entries are appended, so picking
					// again for the same widget adds another pair.
					array[0] = appWidgetIds[0] + "";
					array[1] = hqb.getType();
					myApp.hangQingWidgetList.add(array);
					
					// 直接在这里使用数据加载器将数据展示到widget中
					DataLoadHelper.loadWidgetSmall(HangQingWidgetList.this);

					//关闭本页面
					finish();
				}
			}
		});
	}

	/**
	 * 从myApp中获得行情列表
	 */
	public void setData()
	{
		ArrayList<HangQingBean> list = new ArrayList<HangQingBean>();
		if (myApp.hangQingBeans != null && myApp.hangQingBeans.size() != 0)
		{
			int size = myApp.hangQingBeans.size();
			for (int i = 0; i < size; i++)
			{
				list.add(myApp.hangQingBeans.get(i));
			}
			// The adapter is updated only when items exist. Otherwise it keeps its empty list and
			// a toast asks the user to open the app first.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(this, "请先进入本软件", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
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
}
