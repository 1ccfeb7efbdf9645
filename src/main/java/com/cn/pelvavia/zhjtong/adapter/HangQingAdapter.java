/*
 * Turns a list of HangQingBean quotes into hangqing_item rows showing the type, price, max, min,
 * the change zd and its percentage. The sign of zd chooses red with an up icon or green with a
 * down icon. setData rebuilds the adapter's own list from new data but drops every quote whose
 * type has been switched off through a stored boolean flag. getData hands out that same filtered
 * list object. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.cn.pelvavia.zhjtong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.PriceUtil;

import java.util.ArrayList;

public class HangQingAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<HangQingBean> al = null;

	public HangQingAdapter(ArrayList<HangQingBean> al, Context context) {
		this.al = al;
		this.context = context;
	}

	public int getCount() {
		return al.size();
	}

	public Object getItem(int arg0) {
		return al.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and cached in the tag, so later binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hangqing_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.hq_item);
			holder.nowPriceTv = (TextView) convertView.findViewById(R.id.textView2);
			holder.zfTv = (TextView) convertView.findViewById(R.id.textView3);
			holder.maxPriceTv = (TextView) convertView.findViewById(R.id.textView5);
			holder.minPriceTv = (TextView) convertView.findViewById(R.id.textView7);
			holder.zfPercentageTv = (TextView) convertView.findViewById(R.id.textView8);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HangQingBean hangQingBean = al.get(position);
		holder.titleTv.setText(hangQingBean.getType());
		holder.nowPriceTv.setText(hangQingBean.getPrice() + "");
		holder.maxPriceTv.setText(hangQingBean.getMax() + "");
		holder.minPriceTv.setText(hangQingBean.getMin() + "");
		// 计算涨跌百分比
		holder.zfPercentageTv.setText(PriceUtil.getZFPer(hangQingBean.getPrice(), hangQingBean.getZd()));

		// 涨|跌 ,相关显示
		if (hangQingBean.getZd() > 0) {
			// Only positive changes get an explicit plus sign; zero and negative values are
			// printed as-is and styled green with the down icon.
			holder.zfTv.setText("+" + hangQingBean.getZd());
			holder.zfTv.setBackgroundColor(Color.RED);
			holder.iconImage.setImageResource(R.drawable.red_up);
			holder.zfPercentageTv.setTextColor(Color.RED);
		} else {
			holder.zfTv.setText(hangQingBean.getZd() + "");
			holder.zfTv.setBackgroundColor(Color.GREEN);
			holder.iconImage.setImageResource(R.drawable.green_down);
			holder.zfPercentageTv.setTextColor(Color.GREEN);
		}

		return convertView;
	}

	public void setData(ArrayList<HangQingBean> al) {
		// Null or empty input keeps the current rows rather than blanking the list.
		if (al == null || al.size() == 0) {
			return;
		} else {
			this.al.clear();
			int size = al.size();
			for (int i = 0; i < size; i++) {
				HangQingBean hqb = al.get(i);
				// The flag key is the quote type followed by the _ISSHOW suffix, e.g. type "gold"
				// reads "gold_isshow". The default of true keeps types that were never configured
				// visible.
				boolean isShow = MySp.getSp(context).getBoolean(hqb.getType() + Constants.Pref._ISSHOW, true);
				if (isShow) {
					this.al.add(al.get(i));
				}
			}
		}
	}

	/**
	 * Returns the live list, so a caller that modifies it changes what the adapter displays.
	 */
	public ArrayList<HangQingBean> getData() {
		return al;
	}

	private static final class ViewHolder {
		TextView titleTv;
		TextView nowPriceTv;
		TextView zfTv;
		TextView maxPriceTv;
		TextView minPriceTv;
		TextView zfPercentageTv;
		ImageView iconImage;
	}
}
