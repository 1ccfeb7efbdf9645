/*
 * Feeds quotes to a list view, showing only each quote's type name in its row. setData refills the
 * held list in place, and getData hands back that same live list. Changes made through either one
 * reach the adapter without notifying the view.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;

import java.util.ArrayList;

/**
 * 桌面小部件可选的行情列表
 */
public class HangQingWidgetListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<HangQingBean> al = null;

	public HangQingWidgetListAdapter(ArrayList<HangQingBean> al, Context context) {
		this.al = al;
		this.context = context;
	}

	public int getCount() {
		return al.size();
	}

	public Object getItem(int position) {
		return al.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated without a parent the first time and reused as given afterwards;
			// only its title text is rebound.
			convertView = LayoutInflater.from(context).inflate(R.layout.hangqingwidgetlist_item, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(al.get(position).getType());
		return convertView;
	}

	public void setData(ArrayList<HangQingBean> al) {
		this.al.clear();
		this.al.addAll(al);
	}

	public ArrayList<HangQingBean> getData() {
		return al;
	}
}
