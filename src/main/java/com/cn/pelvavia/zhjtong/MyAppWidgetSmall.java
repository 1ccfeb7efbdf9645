/*
 * Provider for the small home-screen quote widget. onEnabled and onDisabled set the application's
 * isHaveWidget flag, and onDisabled also calls MyTools.addAlarm once the app has exited. onUpdate
 * opens HangQingWidgetList when the first widget id is not yet registered, then wires two clicks.
 * The date view sends a broadcast that onReceive turns into date and quote reloads, and the rest
 * of the layout opens MainTabHost. Entries in the shared hangQingWidgetList are string arrays
 * whose element 0 is the widget id as text.
 */
package com.cn.pelvavia.zhjtong;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.cn.pelvavia.zhjtong.view.HangQingWidgetList;
import com.cn.pelvavia.zhjtong.view.MainTabHost;

/**
 * 桌面行情助手小部件
 *
 */
public class MyAppWidgetSmall extends AppWidgetProvider {

	private final static String tag="MyAppWidgetSmall";
	
	/**
	 * Action used both for the click broadcast built in onUpdate and for the check in onReceive,
	 * so the two must match.
	 */
	private final String broadCastString="com.cn.pelvavia.zhjtong.MyAppWidgetSmall";
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		MLog.i(tag, "onDeleted");
		MyApplication myApp=(MyApplication) context.getApplicationContext();
		for (int i = 0; i < myApp.hangQingWidgetList.size(); i++) {
			int id=Integer.parseInt(myApp.hangQingWidgetList.get(i)[0]);
			// Only the first deleted id is compared, and only the first matching entry is removed.
			// A non-numeric element 0 makes parseInt throw NumberFormatException.
			if (id==appWidgetIds[0]) {
				myApp.hangQingWidgetList.remove(i);
				MLog.i(tag, "onDeleted--成功从行情widget列表移除一个widget");
				break;
			}
		}
		super.onDeleted(context, appWidgetIds);
	}
	
	/**
	 * 接收手动刷新的广播 更新桌面widget的日期和行情
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		MLog.i(tag, "onReceive");
		if (intent.getAction().equals(broadCastString)) {
			MLog.i(tag, "手动更新一次桌面widget行情");
			// The date job is requested before the quote job; both run in the service.
			DataLoadHelper.loadWidgetSmallDate(context);
			DataLoadHelper.loadHangQing(context);
		}
		// Standard widget broadcasts pass to the superclass, which dispatches them to onUpdate,
		// onDeleted, onEnabled and onDisabled.
		super.onReceive(context, intent);
	}
	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		MLog.i(tag, "onUpdate");
		for (int i = 0; i < appWidgetIds.length; i++) {
			MLog.i(tag, "onUpdate--appWidgetIds:"+appWidgetIds[i]);
		}
		boolean isHaved=false;
		MyApplication myApp=(MyApplication) context.getApplicationContext();
		for (int i = 0; i < myApp.hangQingWidgetList.size(); i++) {
			int id=Integer.parseInt(myApp.hangQingWidgetList.get(i)[0]);
			// Registration is checked against the first id only.
			if (id==appWidgetIds[0]) {
				isHaved=true;
				break;
			}
		}
		if (!isHaved) {
			final Intent intentActivity=new Intent(context,HangQingWidgetList.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the context here is not an Activity.
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentActivity.putExtra("appwidgetids", appWidgetIds);
			context.startActivity(intentActivity);
		}
		
		final Intent intent=new Intent();
		intent.setAction(broadCastString);
		//创建事件对象
		final PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 10, intent, 0);
		//创建remoteView对象  因为后台执行所以无法直接操作UI界面 故交给管理器
		final RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.widget_small);
		//为特定的控件添加事件对象
		remoteViews.setOnClickPendingIntent(R.id.tv_date, pendingIntent);
		// The first update sets only the date click. The second update below replaces these views,
		// so the date click is set again there next to the layout click.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		//创建事件对象
		final Intent intent11=new Intent();
		intent11.setClass(context, MainTabHost.class);
		//在非Activity环境下启用activity必须添加Intent.FLAG_ACTIVITY_NEW_TASK这个flag
		intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		final PendingIntent pendingIntent11=PendingIntent.getActivity(context, 0, intent11, 0);
		//创建remoteView对象  因为后台执行所以无法直接操作UI界面 故交给管理器
		final RemoteViews remoteViews11=new RemoteViews(context.getPackageName(), R.layout.widget_small);
		//为特定的控件添加事件对象
		remoteViews11.setOnClickPendingIntent(R.id.layout, pendingIntent11);
		remoteViews11.setOnClickPendingIntent(R.id.tv_date, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews11);
	}
	
	/**
	 * 取消桌面的widget回调方法
	 */
	@Override
	public void onDisabled(Context context) {
		MLog.i(tag, "onDisabled");
		MyApplication myApp=(MyApplication) context.getApplicationContext();
		myApp.isHaveWidget=false;
		// isHaveWidget was just cleared, so the condition depends only on isHaveExit.
		if (!myApp.isHaveWidget&&myApp.isHaveExit) {
			MLog.i(tag, "停止更新行情");
			MyTools.addAlarm(context, System.currentTimeMillis(), -727380968L);
		}
		
		super.onDisabled(context);
	}
	
	/**
	 * 桌面设置了widget回调方法
	 */
	@Override
	public void onEnabled(Context context) {
		MLog.i(tag, "onEnabled");
		MyApplication myApp=(MyApplication) context.getApplicationContext();
		// Set when the first instance of this widget is placed.
		myApp.isHaveWidget=true;
		super.onEnabled(context);
		
	}

}
