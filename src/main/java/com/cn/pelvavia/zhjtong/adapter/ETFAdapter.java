/*
 * Binds a list of ETFBean records to rows of the etf_item layout. Each row shows the record's time
 * as minute-resolution date text, its nowcw value, and its cwdo value coloured by sign. The
 * adapter keeps a reference to the caller's list, and setData refills that same list in place.
 * Because setData does not call notifyDataSetChanged, the list view shows new rows only after that
 * call is made.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.bean.ETFBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ETFAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ETFBean> al = null;
	/**
	 * Built once per adapter with the pattern yyyy-MM-dd HH:mm and shared by every getView call.
	 */
	private SimpleDateFormat format;

	public ETFAdapter(ArrayList<ETFBean> al, Context context) {
		this.al = al;
		this.context = context;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.etf_item, null);
			holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.ccTv = (TextView) convertView.findViewById(R.id.tv_cc);
			holder.zfTv = (TextView) convertView.findViewById(R.id.tv_zf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ETFBean etfBean = al.get(position);
		// getTime() is passed to Date(long), so it is read as milliseconds since the epoch and
		// formatted in the device's default time zone.
		String dateStr = format.format(new Date(etfBean.getTime()));
		// The appended full-width ideographic spaces pad the text on screen.
		holder.dateTv.setText(dateStr + "　　");
		holder.ccTv.setText(etfBean.getNowcw() + "　");
		holder.zfTv.setText(etfBean.getCwdo() + "");
		// Only strictly positive values turn red; zero and negative values show green.
		if (etfBean.getCwdo() > 0) {
			holder.zfTv.setTextColor(Color.RED);
		} else {
			holder.zfTv.setTextColor(Color.GREEN);
		}

		return convertView;
	}

	public void setData(ArrayList<ETFBean> al) {
		// A null or empty argument leaves the current rows untouched instead of clearing them.
		if (al == null || al.size() == 0) {
			return;
		} else {
			this.al.clear();
			this.al.addAll(al);
		}
	}

	private static final class ViewHolder {
		TextView dateTv;
		TextView ccTv;
		TextView zfTv;
	}
}
