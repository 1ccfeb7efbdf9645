/*
 * Shows the detail of one quote item passed in the intent extra "hangqingbean", with its chart
 * page loaded in a WebView by the item's type. setData refreshes the text fields from the matching
 * entry in myApp.hangQingBeans, both at startup and whenever the receiver gets this activity's own
 * broadcast action. The user can hide the item, which writes a preference flag and broadcasts to
 * the HangQing list. The user can also add a price alert through the dialog built in
 * onCreateDialog, which saves it to a preferences file and to myApp.priceNoticeBeans. The receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.cn.pelvavia.zhjtong.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.bean.PriceNoticeBean;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.cn.pelvavia.zhjtong.util.PriceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 行情详情
 *
 */
public class HangQingDetail extends BaseActivity {

	private final static String tag = "HangQingDetail";
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

	private TextView tvNoshow;
	/**
	 * Starts as the intent extra, and setData replaces it with the fresh entry of the same type
	 * from myApp.hangQingBeans, so later reads see the latest prices.
	 */
	private HangQingBean hangQingBean;
	private WebView myWebView;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; the null check there covers
	 * the case where onCreate did not get that far.
	 */
	private BroadcastReceiver dataUpdateReciver;
	private ArrayAdapter<String> adapter;
	/**
	 * Default page, replaced in onCreate by the detail base URL plus the item type.
	 */
	private String webUrl = "http://www.quotes.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangqingdetail);

		tvNoshow = (TextView) findViewById(R.id.tv_noshow);

		tv1 = (TextView) this.findViewById(R.id.hq_item);// 标题
		tv2 = (TextView) this.findViewById(R.id.textView3);// 涨跌
		tv3 = (TextView) this.findViewById(R.id.textView8);// 涨幅
		tv4 = (TextView) this.findViewById(R.id.textView5);// 最新
		tv5 = (TextView) this.findViewById(R.id.textView50);// 开盘
		tv6 = (TextView) this.findViewById(R.id.textView51);// 最高
		tv7 = (TextView) this.findViewById(R.id.textView501);// 最低
		TextView tvAddNotice = (TextView) this.findViewById(R.id.lookForm);
		// 需要传递过来的bean
		hangQingBean = (HangQingBean) this.getIntent().getSerializableExtra("hangqingbean");

		// Set up with the notice layout but not read by the dialog, which builds its own spinner
		// adapters.
		adapter = new ArrayAdapter<String>(this, R.layout.hangqingdetail_notice);
		// 按钮事件,点击后弹出对话框
		tvAddNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes to onCreateDialog. That method ignores the id, so this id always yields
				// the alert dialog. Activity-managed dialogs are created once and reused, so the
				// spinner items reflect hangQingBeans at the first opening.
				showDialog(1);
			}
		});

		// 屏蔽此行情
		tvNoshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HangQingDetail.this);
				builder.setTitle("你确定要屏蔽么？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The key is the item type plus the _ISSHOW suffix, and false hides the
						// item. HangQingNoShow reads the same key with a default of true, so this
						// item will appear in its hidden list.
						if (hangQingBean != null) {
							SharedPreferences.Editor editor = MySp.getSpEdit(HangQingDetail.this);
							editor.putBoolean(hangQingBean.getType() + Constants.Pref._ISSHOW, false);
							editor.commit();
						}
						// Finishes first, then broadcasts to the HangQing action so the main list
						// rebuilds without the hidden item.
						HangQingDetail.this.finish();
						MyTools.sendBroadcast(HangQingDetail.this, "com.cn.pelvavia.zhjtong.view.HangQing");
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				final AlertDialog createDialog = builder.create();
				createDialog.show();
			}
		});
		// 设置WebView
		myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		myWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		myWebView.getSettings().setBuiltInZoomControls(true);

		// 设置数据
		setData();

		String url;
		// Picks the backup or the primary detail base URL. The type is appended directly, so for a
		// type "X" the page is base + "X". This uses the bean after setData has already replaced
		// it.
		if (myApp.isUseBakUrl) {
			url = Constants.URL.GET_HANGQING_DETAIL_BAK;
		} else {
			url = Constants.URL.GET_HANGQING_DETAIL;
		}
		webUrl = url + hangQingBean.getType();
		myWebView.loadUrl(webUrl);

		// 注册一个广播接收者，如果接收到广播，就重新设置页面数据
		dataUpdateReciver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				MLog.i(tag, "onReceive--收到数据更新广播");
				setData();
			}

		};
		// The action string is this class's full name, so other code refreshes this screen by
		// broadcasting it. onReceive runs on the main thread, so setData may touch the views
		// directly.
		registerReceiver(dataUpdateReciver, new IntentFilter("com.cn.pelvavia.zhjtong.view.HangQingDetail"));
	}

	/**
	 * 设置数据
	 */
	private void setData() {

		// The type is captured before the loop because the loop may reassign hangQingBean.
		String typeName = hangQingBean.getType();

		// The comparison ignores case and the loop has no break, so the last match wins. If
		// nothing matches, the previous bean stays in place.
		for (HangQingBean hqb : myApp.hangQingBeans) {
			if (hqb.getType().equalsIgnoreCase(typeName)) {
				hangQingBean = hqb;
			}
		}

		tv1.setText(hangQingBean.getType());// 类型

		// A change greater than zero shows a "+" prefix and red colours; zero or a fall shows
		// green. For example, a change of 1.5 shows "+1.5" on red, and a change of -2 shows "-2"
		// on green.
		if (hangQingBean.getZd() > 0) {// 涨跌
			tv2.setText("+" + hangQingBean.getZd());
			tv2.setBackgroundColor(Color.RED);
			tv3.setTextColor(Color.RED);
		} else {
			tv2.setText(hangQingBean.getZd() + "");
			tv2.setBackgroundColor(Color.GREEN);
			tv3.setTextColor(Color.GREEN);
		}
		// The percentage change and the opening price are not stored; PriceUtil derives them from
		// the latest price and the change.
		tv3.setText(PriceUtil.getZFPer(hangQingBean.getPrice(), hangQingBean.getZd()));// 涨幅
		tv4.setText(hangQingBean.getPrice()+"");// 最新价格
		tv5.setText(PriceUtil.getKaiPan(hangQingBean.getPrice(), hangQingBean.getZd()));// 开盘
		tv6.setText(hangQingBean.getMax()+"");
		tv7.setText(hangQingBean.getMin()+"");
	}

	/**
	 * The last choices of the two dialog spinners. The positive button reads them, and null means
	 * nothing is selected.
	 */
	private String txResultMark = null;
	private String txResultDaXiao = null;

	// 收到消息时刷新WebView
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myWebView != null) {
				myWebView.reload();
			}
		}
	};

	/*
	 * 动态生成的弹出对话框
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		// 将当前的行情类型列表设置到Spinner中

		if (myApp.hangQingBeans == null || myApp.hangQingBeans.size() == 0) {
			// With no quote items there is nothing to fill the first spinner, so no dialog is
			// built.
			MLog.e(tag, "onCreateDialog--创建对话框参数错误");
			return null;
		}

		// 获得界面对象
		LayoutInflater inflater = LayoutInflater.from(HangQingDetail.this);
		final View v = inflater.inflate(R.layout.hangqingdetail_notice, null);// 得到加载view
		// Built in the same order as hangQingBeans, so a spinner position indexes straight into
		// this array.
		final String[] markArray = new String[myApp.hangQingBeans.size()];
		for (int i = 0; i < markArray.length; i++) {
			markArray[i] = myApp.hangQingBeans.get(i).getType();
		}

		Spinner s = (Spinner) v.findViewById(R.id.spinner1);
		ArrayAdapter<String> adater = new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_spinner_item, markArray);
		s.setAdapter(adater);
		adater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				txResultMark = markArray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				txResultMark = null;
			}
		});

		Spinner s2 = (Spinner) v.findViewById(R.id.spinner2);
		final String[] daxiaoArray = new String[] { "大于等于", "小于等于" };
		ArrayAdapter<String> adater2 = new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_spinner_item,
				daxiaoArray);
		s2.setAdapter(adater2);
		s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 stores daxiaoArray[0], the "greater or equal" text; any other
				// position stores daxiaoArray[1]. The stored text is later compared again to pick
				// the notice type.
				if (position == 0) {
					txResultDaXiao = daxiaoArray[0];
				} else {
					txResultDaXiao = daxiaoArray[1];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				txResultDaXiao = null;
			}
		});

		final EditText editPrice = (EditText) v.findViewById(R.id.editText1);

		// 创建对话框,并且添加响应
		return new AlertDialog.Builder(HangQingDetail.this).setTitle("提醒设置")// 设置标题
				.setView(v)// 设置View
				.setPositiveButton("添加提醒", new DialogInterface.OnClickListener() {// 设置确定按纽

							public void onClick(DialogInterface dialog, int whichButton) {

								// If either choice is missing, the click does nothing, and the
								// dialog still closes as AlertDialog buttons do by default.
								if (txResultDaXiao == null || txResultMark == null) {

								} else {
									String edtPrice = editPrice.getText().toString();

									// The isNumeric check guards the later Double.parseDouble;
									// text that fails it only shows the error toast.
									if (MyTools.isNumeric(edtPrice)) {

										// 存储起来提醒列表

										SharedPreferences sp = getSharedPreferences(Constants.priceNoticeFileName, Context.MODE_PRIVATE);
										SharedPreferences.Editor sEdt = sp.edit();
										// Each alert is keyed by the item name, with a value of
										// comparison text + "QQ" + price. For item "A", "greater
										// or equal" and 100, key "A" holds that text joined to
										// "100" by "QQ". A second alert for "A" overwrites this
										// entry, while the list below gains another bean.
										sEdt.putString(txResultMark, txResultDaXiao + "QQ" + edtPrice);
										sEdt.commit();

										PriceNoticeBean pNoticeBean = new PriceNoticeBean();
										pNoticeBean.setNoticeItem(txResultMark);
										pNoticeBean.setNoticePrice(Double.parseDouble(edtPrice));
										// 大于等于为0，小于等于为1
										if (txResultDaXiao.equals("大于等于")) {
											pNoticeBean.setNoticeType(PriceNoticeBean.NOTICETYPE_DAYUDENGYU);
										} else {
											pNoticeBean.setNoticeType(PriceNoticeBean.NOTICETYPE_XIAOYUDENGYU);
										}

										myApp.priceNoticeBeans.add(pNoticeBean);

										Toast.makeText(HangQingDetail.this,
												txResultMark + txResultDaXiao + edtPrice + "时将提醒！", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(HangQingDetail.this, "价格输入错误!", Toast.LENGTH_SHORT).show();
									}
								}
							}
						})
				.setNegativeButton("取消", null).create();// 创建
	}

	// 当Activity销毁时，取消注册的广播
	@Override
	protected void onDestroy() {
		if (dataUpdateReciver != null) {
			unregisterReceiver(dataUpdateReciver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can time this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
