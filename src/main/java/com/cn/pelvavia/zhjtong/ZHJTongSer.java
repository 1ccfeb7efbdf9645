/*
 * Background service that reads the int "flag" extra on each start and launches one job: loading
 * quotes, ReportNewsReviewBean items or ETF data, or refreshing the small widget. Each loader runs
 * an AsyncTask, stores its results in fields shared on MyApplication, then broadcasts action
 * strings so screens reload. A quote load also updates the refresh time, reloads reports when
 * newsid changes, redraws widgets and checks price alerts. Each alert that is met fires a
 * notification and is removed. Busy flags per loader skip a start while the same load is still
 * running.
 */
package com.cn.pelvavia.zhjtong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.ETFBean;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.bean.PriceNoticeBean;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;
import com.cn.pelvavia.zhjtong.data.DataProvider;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.cn.pelvavia.zhjtong.util.PriceUtil;
import com.cn.pelvavia.zhjtong.view.MainTabHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ZHJTongSer extends Service {
	
	/**
	 * Values of the "flag" extra that onStart switches on.
	 */
	public final static int LOAD_NOTHING=0;
	public final static int LOAD_HANGQING=1;
	public final static int LOAD_BOBAO=2;
	public final static int LOAD_CC=3;
	public final static int LOAD_ETF=6;
	public final static int LOAD_WIDGET_SMALL=7;
	public final static int LOAD_WIDGET_SMALL_DATE=8;
	private final String broadCastString="com.cn.pelvavia.zhjtong.appWidgetUpdate";
	
	
	private final static String tag="ZHJTongSer---Service";
	private SharedPreferences preferences;
	private MyApplication myApp;
	private Thread threadPriceAlert;
	
	/**
	 * These flags are set in onPreExecute and cleared in onPostExecute, and onStart reads them;
	 * all three run on the main thread.
	 */
	private boolean isBusyLoadBoBao=false;//报爆并发控制
	private boolean isBusyLoadHangQing=false;//行情并发控制
	private boolean isBusyLoadCC=false;//持仓并发控制
	private boolean isBusyLoadETF=false;//ETF并发控制
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		// A null intent, such as when the system restarts the service, falls through to
		// LOAD_NOTHING.
		int action=LOAD_NOTHING;//默认0 不做任何操作
		if(intent!=null){
			action=intent.getIntExtra("flag", LOAD_NOTHING);
		}
		
		switch (action) {
		case LOAD_HANGQING:
			if(!isBusyLoadHangQing){
				// NUM defaults to 0, which each loader rejects with a log line, so nothing loads
				// until a positive value is stored.
				long num=preferences.getLong(Constants.Pref.NUM, 0);
				loadHangQingAndUpdateTime(num);
			}
			break;
		case LOAD_BOBAO:
			if(!isBusyLoadBoBao){
				long num=preferences.getLong(Constants.Pref.NUM, 0);
				loadReportNewsReview(num);
			}
			break;
		case LOAD_ETF:
			if(!isBusyLoadETF){
				long num=preferences.getLong(Constants.Pref.NUM, 0);
				loadETF(num);
			}
			break;
		case LOAD_WIDGET_SMALL:
			//更新小挂件
			if(myApp.isHaveWidget){
				updateAppWidgetSmall();
			}
			break;
		case LOAD_WIDGET_SMALL_DATE:
			//更新小挂件
			if(myApp.isHaveWidget){
				updateAppWidgetSmallDate();
			}
			break;
		default:
			break;
		}
		
		
		
		super.onStart(intent, startId);
	}
	
	

	@Override
	public void onCreate() {
		MLog.i(tag, "onCreate被调用");
		// onCreate runs before any onStart, so preferences and myApp are set before the switch
		// uses them.
		preferences=MySp.getSp(this);
		myApp=(MyApplication) getApplication();
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		MLog.i(tag, "onBind被调用");
		return null;
	}
	
	

	@Override
	public void onDestroy() {
		MLog.i(tag, "onDestroy被调用");
		super.onDestroy();
	}
	
	
	
	
	
	
	/**
	 * For each alert, checks every quote whose type matches the alert's item, ignoring case. With
	 * NOTICETYPE_DAYUDENGYU, an alert at 300 and a price of 301 sends a notification and drops the
	 * alert. NOTICETYPE_XIAOYUDENGYU fires when the price is at or below the alert price.
	 */
	public void isPriceNotice(){
		MLog.i(tag, "开始获取应该提醒的价格列表");
		if(myApp.priceNoticeBeans!=null&&myApp.priceNoticeBeans.size()!=0&&myApp.hangQingBeans!=null&&myApp.hangQingBeans.size()!=0){
			for(int i=0;i<myApp.priceNoticeBeans.size();i++){
				for(int y=0;y<myApp.hangQingBeans.size();y++){				
					HangQingBean hangQingBean=myApp.hangQingBeans.get(y);
					PriceNoticeBean priceNoticeBean=myApp.priceNoticeBeans.get(i);
					if(hangQingBean.getType().equalsIgnoreCase(priceNoticeBean.getNoticeItem())){
						MLog.i(tag, "开始判断价格");
						double fNow=myApp.hangQingBeans.get(y).getPrice();
						double fAlert=myApp.priceNoticeBeans.get(i).getNoticePrice();
						if(fNow>=fAlert&&priceNoticeBean.getNoticeType()==PriceNoticeBean.NOTICETYPE_DAYUDENGYU){
							sendNocation(hangQingBean.getType()+"大于等于"+priceNoticeBean.getNoticePrice());
							MLog.e(tag, "删除一条提醒,提醒item是:"+myApp.priceNoticeBeans.get(i).getNoticeItem());
							// remove(i--) makes the outer loop revisit index i, which now holds
							// the next alert. break stops scanning quotes for the alert just
							// removed.
							myApp.priceNoticeBeans.remove(i--);
							break;
						}else if(fNow<=fAlert&&priceNoticeBean.getNoticeType()==PriceNoticeBean.NOTICETYPE_XIAOYUDENGYU){
							sendNocation(hangQingBean.getType()+"小于等于"+priceNoticeBean.getNoticePrice());
							
							MLog.e(tag, "删除一条提醒,提醒item是:"+myApp.priceNoticeBeans.get(i).getNoticeItem());
							myApp.priceNoticeBeans.remove(i--);
							break;
						}						
					}
				}
			}
			
		}else{
			MLog.e(tag, "isPriceNotice--价格提醒列表为空");
		}
		
	}
	
	
	/*********************加载数据*********************/
	
	/**
	 * 加载行情数据并发送广播
	 * 同时更新更新时间
	 */	
	private void loadHangQingAndUpdateTime(long num){
		// The condition means num > 0; zero or a negative value only logs.
		if(num>=0&&num!=0){
			new AsyncTask<Long, Object, HashMap<String,Object>>() {
				@Override
				protected void onPreExecute() {
					isBusyLoadHangQing=true;
					super.onPreExecute();
				}
				
				@Override
				protected void onPostExecute(HashMap<String, Object> result) {
					if(result!=null){
						// All three keys must be present; otherwise nothing is applied, though the
						// busy flag is still cleared below.
						if(result.containsKey("updatetime")&&result.containsKey("newsid")&&result.containsKey("info")){
							//更新更新时间
							long updateTime=(Long)result.get("updatetime");
							// An update time of zero or less keeps the previous value.
							if(updateTime>0){
								myApp.updateTime=updateTime;
							}
							//检测报爆更新
							long newsid=(Long)result.get("newsid");
							if(newsid>0){
								// A newsid that differs from the stored one starts a report
								// reload. Storing it afterwards keeps the same id from triggering
								// again.
								if(myApp.newsid!=newsid){
									DataLoadHelper.loadBoBao(ZHJTongSer.this);	//如果已经更新，则更新报爆
								}
								myApp.newsid=newsid;
							}
							
							//更新行情数据
							
							ArrayList<HangQingBean> hangQingBeans=(ArrayList<HangQingBean>) result.get("info");
							if(hangQingBeans!=null&&hangQingBeans.size()!=0){
								// clear plus addAll keeps the existing list object, so code
								// holding that reference sees the new quotes. An empty or null
								// result leaves the old quotes.
								if(myApp.hangQingBeans!=null){
									myApp.hangQingBeans.clear();
									myApp.hangQingBeans.addAll(hangQingBeans);
								}else{
									myApp.hangQingBeans=hangQingBeans;
									
								}
							}
							//发送更新广播
							MyTools.sendBroadcast(ZHJTongSer.this, "com.cn.pelvavia.zhjtong.view.HangQing");
							MyTools.sendBroadcast(ZHJTongSer.this, "com.cn.pelvavia.zhjtong.view.HangQingDetail");
							if(myApp.isHaveWidget){
								updateAppWidgetSmall();
							}
							//更新报价提醒
							isPriceNotice();
						}
					}	
					isBusyLoadHangQing=false;
					super.onPostExecute(result);
				}
				
				@Override
				protected HashMap<String, Object> doInBackground(Long... params) {
					// The data fetch runs on the background thread; only the callbacks touch the
					// UI.
					return DataProvider.getHangQingData(myApp, params[0]);
				}
			}.execute(num);
		}else{
			
			MLog.e(tag, "loadHangQingAndUpdateTime--参数错误");
		}
	}
	
	
	
	private void loadReportNewsReview(long num){
		if(num>=0&&num!=0){
			new AsyncTask<Long, Object, ArrayList<ReportNewsReviewBean>>() {
					@Override
					protected void onPreExecute() {
						isBusyLoadBoBao=true;
						super.onPreExecute();
					}
					
					@Override
					protected void onPostExecute(ArrayList<ReportNewsReviewBean> result) {
						// Broadcasts only when the fetch returned at least one item.
						if(result!=null&&result.size()!=0){							
							//数据更新成功后发送广播
							MyTools.sendBroadcast(ZHJTongSer.this, "com.cn.pelvavia.zhjtong.view.BoBao");
							MyTools.sendBroadcast(ZHJTongSer.this, "com.cn.pelvavia.zhjtong.view.ZiXun");
						}
						isBusyLoadBoBao=false;
						super.onPostExecute(result);
					}
					
					@Override
					protected ArrayList<ReportNewsReviewBean> doInBackground(
							Long... params) {
						//返回的是本次新获取的数据
						ArrayList<ReportNewsReviewBean> temp=null;
						// With an existing list, fetches with false and appends only items the
						// list does not already contain, using the bean's equals. Without one,
						// fetches with true and adopts the result when it is non-empty. The
						// returned batch includes items that were already present.
						if(myApp.reportNewsReviewBeans!=null){
							temp=DataProvider.getBBZiZunData(params[0], false);//异步加载更新
							if(temp!=null&&temp.size()!=0){
								//只添加原列表中没有的数据
								for(int i=0;i<temp.size();i++){
									ReportNewsReviewBean temp2=temp.get(i);
									if(!myApp.reportNewsReviewBeans.contains(temp2)){
										myApp.reportNewsReviewBeans.add(temp2);
										MLog.e(tag, "loadReportNewsReview--已存在");
									}else{
										MLog.e(tag, "loadReportNewsReview--不存在!!!");
									}
								}
							}
						}else{
							temp=DataProvider.getBBZiZunData(params[0], true);
							if(temp!=null&&temp.size()!=0){
								myApp.reportNewsReviewBeans=temp;//主动加载更新
							}
						}

						
						return temp;
					}
				}.execute(num);
		}else{
			MLog.e(tag, "loadReportNewsReview--参数错误");
		}
	}
	

	
	private void loadETF(long num){
		if(num>=0&&num!=0){
			new AsyncTask<Long, Object, ArrayList<ETFBean>>() {
				@Override
				protected void onPreExecute() {
					isBusyLoadETF=true;
					super.onPreExecute();
				}
				
				@Override
				protected void onPostExecute(ArrayList<ETFBean> result) {
					if(result!=null&&result.size()!=0){							
						//数据更新成功后发送广播
						MyTools.sendBroadcast(ZHJTongSer.this, "com.cn.pelvavia.zhjtong.view.ETF");
					}
					isBusyLoadETF=false;
					super.onPostExecute(result);
				}
				
				@Override
				protected ArrayList<ETFBean> doInBackground(Long... params) {
					ArrayList<ETFBean> temp=null;
					// Stores the "info" value as myApp.etfBeans whenever the key exists, even when
					// it is empty or null; the broadcast depends on the list being non-empty.
					HashMap<String, Object> hm=DataProvider.getETFData(myApp, num);
					if(hm!=null){
						if(hm.containsKey("info")){
							temp=(ArrayList<ETFBean>) hm.get("info");
							myApp.etfBeans=temp;
						}
					}
					return temp;
				}
			}.execute(num);
		}else{
			MLog.e(tag, "loadETF--参数错误");
		}
	}
	
	
	/***************************************************/	
	
	
	
	public void sendNocation(String text){
		// Lights, default sound and vibration, auto-cancel on tap. Tapping opens MainTabHost in a
		// new or reset task.
		Notification n = new Notification();
		NotificationManager mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_ALL;
		n.icon = R.drawable.ic_launcher;
		n.when = System.currentTimeMillis();
		
		Intent i = new Intent(this, MainTabHost.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
		PendingIntent pi = PendingIntent.getActivity(this, 0,i, 0);
		 
		n.setLatestEventInfo(this, "纸黄金通",text, pi);
		// Uses the fixed id 1, so each new alert replaces the notification already shown instead
		// of stacking.
		mNotifMan.notify(1, n);
	}
	
	
	
	/**
	 * For each registered widget, finds the quote of its type and draws type, price, change and
	 * percentage into that widget id.
	 */
	public void updateAppWidgetSmall(){
		MLog.i(tag, "更新updateAppWidgetSmall数据一次");
		if(myApp.hangQingBeans!=null&&myApp.hangQingBeans.size()!=0&&myApp.hangQingWidgetList!=null&&myApp.hangQingWidgetList.size()!=0){
			for(int i=0;i<myApp.hangQingWidgetList.size();i++){
				//每项为 {widgetId, 行情类型}
				String[] array=myApp.hangQingWidgetList.get(i);
				// Throws NumberFormatException if the stored id is not a number.
				int widgetId=Integer.parseInt(array[0]);
				String type=array[1];				
				HangQingBean hangQingBean=null;
				// The loop does not stop at the first match, so if two quotes share a type, the
				// last one is shown.
				for(HangQingBean hangQingBeanTemp:myApp.hangQingBeans){
					if(hangQingBeanTemp.getType().equalsIgnoreCase(type)){
						hangQingBean=hangQingBeanTemp;
					}
				}
				if(hangQingBean==null){
					MLog.e(tag, "updateAppWidgetSmall--没有找到对应的hangqingbean");
				}else{
					RemoteViews views = new RemoteViews(getPackageName(),R.layout.widget_small);
					views.setTextViewText(R.id.tv_type,hangQingBean.getType());
					views.setTextViewText(R.id.tv_price, hangQingBean.getPrice()+"");
					String per=PriceUtil.getZFPer(hangQingBean.getPrice(),hangQingBean.getZd());
					// A positive change gets a "+" prefix and the up icon: a change of 1.5 reads
					// "+1.5(+per)". Zero or negative values get the down icon with no sign added.
					if(hangQingBean.getZd()>0){
						views.setTextViewText(R.id.tv_zd,"+" + hangQingBean.getZd()+"(+"+per+")");
						views.setImageViewResource(R.id.iv_zf, R.drawable.red_up);
					}else{
						views.setTextViewText(R.id.tv_zd, hangQingBean.getZd()+"("+per+")");
						views.setImageViewResource(R.id.iv_zf,R.drawable.green_down);
					}
						
					// The timestamp is the device's current time when drawn, not the quote's own
					// time.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					views.setTextViewText(R.id.tv_date,sdf.format(new Date()));
					AppWidgetManager manager=AppWidgetManager.getInstance(this);
					manager.updateAppWidget(widgetId, views);
				}
			}
		}else{
			MLog.e(tag, "updateAppWidgetSmall--参数为空");
		}

	}
	
	
	
	/**
	 * Sets the date text to the "updating" placeholder on every instance of the MyAppWidgetSmall
	 * provider at once, rather than per widget id.
	 */
	public void updateAppWidgetSmallDate(){
		MLog.i(tag, "更新updateAppWidgetSmallDate数据一次");
		RemoteViews views = new RemoteViews(getPackageName(),R.layout.widget_small);
		views.setTextViewText(R.id.tv_date, "更新中");
		ComponentName thisWidget=new ComponentName(this, MyAppWidgetSmall.class);
		AppWidgetManager manager=AppWidgetManager.getInstance(this);
		manager.updateAppWidget(thisWidget, views);
	}

	
}
