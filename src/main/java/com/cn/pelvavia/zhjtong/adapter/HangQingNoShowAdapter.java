/*
 * Feeds a list of hidden quote type names to a list view, one row per name, each with a button
 * that makes that type show again. The adapter keeps a reference to the caller's list rather than
 * a copy. setData refills that same list in place and does not notify the view, so refreshing the
 * list is left to the caller. Pressing a row's button saves that type's show flag as true through
 * MySp. It then sends two broadcasts whose actions name the hidden-types screen and the quote
 * screen.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;

import java.util.ArrayList;

/**
 * 被屏蔽的行情类型，可取消屏蔽
 */
public class HangQingNoShowAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> al = null;

	public HangQingNoShowAdapter(ArrayList<String> al, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.hangqingnoshow_item, null);
		}
		// The name is final so that the click listener created below captures this row's own type.
		// A recycled view gets a new listener on every bind, so the button always acts on the name
		// it currently shows.
		final String type = al.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(type);
		Button btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 重新显示此行情
				SharedPreferences.Editor editor = MySp.getSpEdit(context);
				editor.putBoolean(type + Constants.Pref._ISSHOW, true);
				// commit writes synchronously, so the flag is already stored when either broadcast
				// goes out, and a receiver that rereads the settings sees it.
				editor.commit();
				MyTools.sendBroadcast(context, "com.cn.pelvavia.zhjtong.view.HangQingNoShow");
				MyTools.sendBroadcast(context, "com.cn.pelvavia.zhjtong.view.HangQing");
			}
		});
		return convertView;
	}

	public void setData(ArrayList<String> al) {
		// If the argument is this same list, clear empties it first and nothing is added back.
		this.al.clear();
		this.al.addAll(al);
	}
}
