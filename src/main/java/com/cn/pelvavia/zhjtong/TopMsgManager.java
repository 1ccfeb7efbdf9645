/*
 * Rotates a single TextView through the newest ReportNewsReviewBean items from the application's
 * shared list, and opens the item on screen in ZiXunWebView when the view is tapped. getInstance
 * rebinds the static context and view and attaches the click listener. startTopMsgLoop starts a
 * Timer that builds the list when it is missing and posts to a static Handler every ten seconds.
 * The Handler shows the next item's content. All state is static, so every caller shares one view,
 * list and index. getInstance must run before the loop starts, because getTopMsg reads myApp.
 */
package com.cn.pelvavia.zhjtong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;
import com.cn.pelvavia.zhjtong.view.ZiXunWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class TopMsgManager {
	/**
	 * Used both as the timer period in seconds (multiplied by 1000) and as the cap on how many
	 * items getTopMsg keeps.
	 */
	private static final int LOOPTIME=10;
	private static TopMsgManager topMsgManager=null;
	
	private static MyApplication myApp; 
	private static Context myContext;
	private static TextView textView;
	
	private static ArrayList<ReportNewsReviewBean> newsList;
	
	/**
	 * Points one past the item last shown, because the Handler increments it after each display.
	 */
	private static int topMsgInt=0;
	
	private TopMsgManager(){
		
	}
	
	public static TopMsgManager getInstance(View v, Context c){
		myContext=c;
		textView=(TextView)v;
		if(topMsgManager==null){
			topMsgManager=new TopMsgManager();
		}
		
		myApp=(MyApplication) c.getApplicationContext();
		
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(newsList!=null&&newsList.size()!=0){
					//当前显示的是上一次轮询到的消息
					int temp=0;
					// For example, after item 3 is shown the index is 4, so temp is 3. The index
					// is 0 only before any item has been shown, and then item 0 is opened.
					if(topMsgInt>0){
						temp=topMsgInt-1;
					}
					Intent intent=new Intent();
					intent.setClass(myContext, ZiXunWebView.class);
					
					// "report".equals(...) is false for a null type, so null and any other type
					// use the second path.
					if("report".equals(newsList.get(temp).getType())){
						intent.putExtra("webUrl", "http://www.news-portal.example/kx/"+newsList.get(temp).getId()+".shtml?t=2&a=1");
					}else{
						intent.putExtra("webUrl", "http://www.news-portal.example/article/"+newsList.get(temp).getId()+".shtml?t=2&a=1");
					}
					
					myContext.startActivity(intent);
				}
			}
		});
		
		return topMsgManager;
	}
	
	private Timer timer;
	/**
	 * 开始顶部消息轮询功能
	 */
	public void startTopMsgLoop(){
		// Cancelling first keeps repeated starts from running two timers side by side.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		timer=new Timer();
		// The first run comes after 1 ms and then one every 10000 ms, on the Timer's own thread,
		// which is why the view is updated only through handler.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// getTopMsg leaves newsList null while the application list is null, so the fetch
				// is retried on each tick until data exists.
				if(newsList==null){
					getTopMsg();
				}
				handler.sendEmptyMessage(0);
			}
		}, 1, LOOPTIME*1000);
	}
	
	/**
	 * 停止顶部消息轮询功能
	 */
	public void stopTopMsgLoop(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	
	private static Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(newsList!=null&&newsList.size()!=0){
				// Wraps the index: with 3 items it shows 0, 1, 2, then resets to 0. This also
				// covers a list that has shrunk.
				if(topMsgInt >= newsList.size()){
					topMsgInt=0;
				}
				textView.setText(newsList.get(topMsgInt).getContent());
				topMsgInt++;
			}
		}
		
	};
	
	/**
	 * 按时间排序后取前几条消息
	 */
	public static void getTopMsg(){
		if(myApp.reportNewsReviewBeans!=null){
			ArrayList<ReportNewsReviewBean> temp=new ArrayList<ReportNewsReviewBean>();
			// Sorting a copy leaves the order of the application's shared list untouched.
			temp.addAll(myApp.reportNewsReviewBeans);
			
			Collections.sort(temp, new SortByTime());
			
			if(newsList==null){
				newsList=new ArrayList<ReportNewsReviewBean>();
			}else{
				newsList.clear();
			}
			
			// Keeps the 10 newest, or all of them when fewer exist: 4 items give 4 entries.
			for(int i=0;i<LOOPTIME&&i<temp.size();i++){
				newsList.add(temp.get(i));
			}
		}
	}
	
    /**
     * Returns -1, 1 or 0 from direct comparisons, so the order is descending by time.
     * Collections.sort is stable, so items with equal times keep their relative order.
     */
    private static class SortByTime implements Comparator<ReportNewsReviewBean> {
		@Override
		public int compare(ReportNewsReviewBean o1, ReportNewsReviewBean o2) {
			// Newest first.
			return o1.getTime() > o2.getTime() ? -1 : (o1.getTime() < o2.getTime() ? 1 : 0);
		}
	}

}
