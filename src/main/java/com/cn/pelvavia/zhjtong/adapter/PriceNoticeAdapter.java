/*
 * Lists stored price alerts, each row giving the alerted item, a greater-or-equal or less-or-equal
 * comparison, the threshold price and a delete control. Deleting a row removes the alert in three
 * places: its entry in the noticelist preference file, the adapter's list, and the
 * application-wide priceNoticeBeans list. The list then redraws. Both in-memory lists are removed
 * from at the same index, so they must hold the alerts in the same order.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.PriceNoticeBean;
import com.cn.pelvavia.zhjtong.util.MLog;

import java.util.ArrayList;

public class PriceNoticeAdapter extends BaseAdapter {
	private static final String tag = "PriceNoticeAdapter";
	private Context context = null;
	private ArrayList<PriceNoticeBean> al = null;
	private MyApplication myApp = null;

	public PriceNoticeAdapter(ArrayList<PriceNoticeBean> al, Context context) {
		this.al = al;
		this.context = context;
		// The cast requires the app's Application class to be MyApplication; the delete handler
		// uses this reference.
		myApp = (MyApplication) context.getApplicationContext();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.setting_pricenoticelist_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.textView1);
			holder.tvBiJiao = (TextView) convertView.findViewById(R.id.textView2);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.textView3);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PriceNoticeBean noticeBean = al.get(position);
		holder.tvName.setText(noticeBean.getNoticeItem());
		// Only NOTICETYPE_DAYUDENGYU shows "大于等于" (greater than or equal); any other type shows
		// "小于等于" (less than or equal).
		if (noticeBean.getNoticeType() == PriceNoticeBean.NOTICETYPE_DAYUDENGYU) {
			holder.tvBiJiao.setText("大于等于");
		} else {
			holder.tvBiJiao.setText("小于等于");
		}
		holder.tvPrice.setText(noticeBean.getNoticePrice() + "");

		// The row position is captured at bind time, and the listener is set again on every bind
		// so a recycled row carries the position it currently shows.
		final int thisPos = position;
		holder.tvDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences msp = context.getSharedPreferences(Constants.priceNoticeFileName, Context.MODE_PRIVATE);
				Editor sEdt = msp.edit();
				// The preference entry is keyed by the alert's item name, so alerts sharing a name
				// share one entry.
				sEdt.remove(noticeBean.getNoticeItem());
				// commit writes synchronously, so the file is updated before the in-memory lists
				// change.
				sEdt.commit();
				al.remove(thisPos);
				MLog.e(tag, "移除一条提醒");
				myApp.priceNoticeBeans.remove(thisPos);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return null;
	}

	public int getCount() {
		return al.size();
	}

	/**
	 * An empty argument clears every row; the adapter keeps its own list object and refills it.
	 */
	public void setData(ArrayList<PriceNoticeBean> al) {
		this.al.clear();
		this.al.addAll(al);
	}

	private static final class ViewHolder {
		TextView tvName;
		TextView tvBiJiao;
		TextView tvPrice;
		TextView tvDelete;
	}
}
