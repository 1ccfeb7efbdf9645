/*
 * Shows news items as rows of content text with a formatted time. getView inflates a row only once
 * and keeps its two text views in a ViewHolder stored as the view's tag. When a row is reused,
 * only the text is rebound. setData refills the held list in place but ignores a null or empty
 * argument, so the old rows stay. getData returns that live list.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZiXunAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ReportNewsReviewBean> al = null;
	private SimpleDateFormat format;

	public ZiXunAdapter(ArrayList<ReportNewsReviewBean> al, Context context) {
		this.al = al;
		this.context = context;
		// The pattern stops at minutes, so two items within the same minute show the same time.
		// Times render in the device's default time zone.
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
			convertView = inflater.inflate(R.layout.zixun_item, null);
			holder.contentTv = (TextView) convertView.findViewById(R.id.textView1);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			// The tag set when the row was first inflated holds its views, so a recycled row skips
			// findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		ReportNewsReviewBean bean = al.get(position);
		holder.contentTv.setText(bean.getContent());
		// getTime is taken as epoch milliseconds and rendered with the pattern above.
		holder.timeTv.setText(format.format(new Date(bean.getTime())));
		return convertView;
	}

	public void setData(ArrayList<ReportNewsReviewBean> al) {
		// An empty result never clears the list, so the adapter cannot be emptied through this
		// method.
		if (al == null || al.size() == 0) {
			return;
		} else {
			this.al.clear();
			this.al.addAll(al);
		}
	}

	public ArrayList<ReportNewsReviewBean> getData() {
		return al;
	}

	private static final class ViewHolder {
		TextView contentTv;
		TextView timeTv;
	}
}
