/*
 * Asks the background service ZHJTongSer to load one kind of data: quotes, broadcasts, ETF data,
 * widget quotes or the widget date. Each method builds an explicit intent for that service and
 * sets a "flag" extra naming the job. The service decides what to load from that flag. Callers
 * such as the alarm receiver and the widget provider only pick the method.
 */
package com.cn.pelvavia.zhjtong;

import android.content.Context;
import android.content.Intent;

import com.cn.pelvavia.zhjtong.util.MLog;

/**
 * 数据更新操纵助手
 *
 */
public class DataLoadHelper {
	
	private final static String tag="DataLoadHelper";
	
    /**
     * 加载行情数据
     * @param context 上下文
     */
    public static void loadHangQing(Context context){
    	if (context==null) {
    		MLog.e(tag, "loadHangQing--参数为空");
    		return;
		}
    	// These methods differ only in the "flag" extra. A null context is logged and ignored.
    	Intent intentService=new Intent(context,ZHJTongSer.class);
		intentService.putExtra("flag", ZHJTongSer.LOAD_HANGQING);
		// startService hands the intent to the running service if there is one and otherwise
		// creates it. Repeated calls therefore queue jobs on the same service rather than starting
		// copies.
		context.startService(intentService);
	}
    
    /**
     * 加载播报数据
     * @param context
     */
    public static void loadBoBao(Context context){
    	if (context==null) {
    		MLog.e(tag, "loadBoBao--参数为空");
    		return;
		}
    	Intent intentService=new Intent(context,ZHJTongSer.class);
		intentService.putExtra("flag", ZHJTongSer.LOAD_BOBAO);
		context.startService(intentService);
	}
    
    /**
     * 重新加载ETF数据
     * @param context
     */
    public static void loadETF(Context context){
    	if (context==null) {
    		MLog.e(tag, "loadETF--参数为空");
    		return;
		}
    	Intent intentService=new Intent(context,ZHJTongSer.class);
		intentService.putExtra("flag", ZHJTongSer.LOAD_ETF);
		context.startService(intentService);
	}
    
    /**
     * 加载桌面小部件行情数据
     * @param context上下文
     */
    public static void loadWidgetSmall(Context context){
    	if (context==null) {
    		MLog.e(tag, "loadWidgetSmall--参数为空");
    		return;
		}
    	Intent intentService=new Intent(context,ZHJTongSer.class);
		intentService.putExtra("flag", ZHJTongSer.LOAD_WIDGET_SMALL);
		context.startService(intentService);
	}
    
    /**
     * 加载桌面小部件的日期数据
     * @param context上下文
     */
    public static void loadWidgetSmallDate(Context context){
    	if (context==null) {
    		MLog.e(tag, "loadWidgetSmallDate--参数为空");
    		return;
		}
    	Intent intentService=new Intent(context,ZHJTongSer.class);
		intentService.putExtra("flag", ZHJTongSer.LOAD_WIDGET_SMALL_DATE);
		// No result comes back here; the service does the loading and updates the widget itself.
		context.startService(intentService);
	}

}
