/*
 * Shows the logged-in account's position summaries one at a time in a bottom text view.
 * getInstance binds the current text view and layout and caches the application object. If logged
 * in, it builds the message list from holdings and quotes; otherwise it makes the layout open the
 * login screen. startTopMsgLoop shows the next line every ten seconds, and stopCCLoop ends the
 * loop and shows the login prompt. All state is static and shared: view references, list, display
 * index and the one Handler that changes the text.
 */
package com.cn.pelvavia.zhjtong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.CCBean;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MySp;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.cn.pelvavia.zhjtong.util.PriceUtil;
import com.cn.pelvavia.zhjtong.view.Login;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 底部绑定账户的仓位的提示消息的管理器
 */
public class BottomMsgManager {
	private final static String tag="BottomMsgManager";
	private Timer timer;//计时器 用来循环更新置顶的消息
	private static final int LOOPTIME=10;//定义循环更新的间隔时间
	private static int topMsgInt=0;//记录显示的下标
	private static ArrayList<String>msgList;//定义数据缓存列表
	private static BottomMsgManager bottomMsgManager=null;//实例化
	private static TextView myViewText=null;
	private static RelativeLayout myViewLayout=null;
	private static MyApplication myApp=null;
	
	private BottomMsgManager(){}
	
	/**
	 *  获取本类的唯一对象
	 * @return 返回实例
	 */
	public static BottomMsgManager getInstance(final Context context,TextView viewText,RelativeLayout viewLayout){
		//实例化
		myViewText=viewText;
		// Views are replaced on every call, so the latest screen's views receive the text even
		// though the singleton is built once.
		myViewLayout=viewLayout;
		if (bottomMsgManager==null) {
			bottomMsgManager=new BottomMsgManager();
		}
		if (myApp==null) {
			// The application object is taken from the first context only and reused afterwards.
			myApp=(MyApplication) context.getApplicationContext();
		}
		if (msgList==null) {
			msgList=new ArrayList<String>();
		}
		if (myApp.isLoginSuccess) {
			//已登录则显示空仓提示并加载持仓消息
			handler.sendEmptyMessage(2);
			//去掉点击事件 切去点击登录
			myViewLayout.setOnClickListener(null);
			// Message 2 is queued before the list is built, so the empty-position text shows until
			// the rotation replaces it with list entries.
			getBottomMsg();
		}
		else {
			//未登录时点击跳转到登录界面
			myViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//调转intent到登陆界面
					Intent intent=new Intent();
					intent.setClass(context, Login.class);
					context.startActivity(intent);
				}
			});
		}
		return bottomMsgManager;
	}
	
	/**
	 * 创建开始一次计时器
	 */
	public void startTopMsgLoop(){
		// Cancelling any earlier timer keeps repeated calls from running two loops at once.
		if (timer!=null) {
			timer.cancel();//计时器销毁
			timer=null;
		}
		timer=new Timer();
		// The task runs on the Timer's background thread and only posts message 0, so the view is
		// changed in handleMessage on the handler's thread. The first run is after 1 ms, then
		// every LOOPTIME*1000 = 10000 ms.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//更新消息列表
				handler.sendEmptyMessage(0);
			}
		}, 1, LOOPTIME*1000);
	}
	
	/**
	 * 销毁计时器
	 */
	public void stopCCLoop(){
		MLog.i(tag, "stopCCLoop停止持仓循环");
		if (timer!=null) {
			timer.cancel();//定时器销毁
			timer=null;
		}
		topMsgInt=0;
		msgList.clear();
		// msgList stays null until getInstance runs again, so getBottomMsg must not be called in
		// between.
		msgList=null;
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * 自定义消息类型Handler
	 */
	private static Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msgList==null||msgList.size()==0) {
					return;
				}
				//更新消息
				if (topMsgInt>msgList.size()-1) {
					topMsgInt=0;
				}
				//显示内容
				myViewText.setText(msgList.get(topMsgInt));
				topMsgInt++;
				break;
			case 1:
				myViewText.setText("未登录，请点击登录.");
				break;
			case 2:
				myViewText.setText("当前您的仓位空仓");
				break;
			}
		};
	};
	
	/**
	 * 获取置顶消息的列表 直接从数据源获取的数据经过处理放到列表中
	 */
	public static void getBottomMsg(){
		msgList.clear();//每次按当前持仓重新生成列表
		//先检查数据源的数据是否为空
		if (myApp.ccBeans==null
				||myApp.ccBeans.size()==0
				||myApp.hangQingBeans==null
				||myApp.hangQingBeans.size()==0) {
			// With no holdings or no quotes the list stays empty, and message 0 then leaves the
			// text unchanged.
			return;
		}
		int sizeBean=myApp.ccBeans.size();
		for (int i = 0; i < sizeBean; i++) {
			CCBean ccBean=myApp.ccBeans.get(i);
			//去行情数据源flag中找到对应的最新成交价
			double typePrice=0;
			String type="";
			for (int y = 0; y < myApp.hangQingBeans.size(); y++) {
				HangQingBean hqb=myApp.hangQingBeans.get(y);
				// The first quote whose type contains both the fixed keyword and the holding's
				// type wins. With no match, the price stays 0 and the type stays empty.
				if (hqb.getType().contains("工商")&&hqb.getType().contains(ccBean.getType())) {
					typePrice=hqb.getPrice();
					type=hqb.getType();
					MLog.i(tag, "getBottomMsg--类型:"+hqb.getType());
					MLog.i(tag, "getBottomMsg--价格:"+hqb.getPrice());
					break;
				}
			}
			//做出文本，添加进列表
			if (ccBean.getCw()!=0) {
				//做多仓位处理
				StringBuffer sb=new StringBuffer();
				sb.append(ccBean.getType());
				sb.append(":");
				sb.append(ccBean.getCw());
				sb.append(" ");
				sb.append("均价:");
				sb.append(MyTools.keepTwoNumber(ccBean.getJj()));
				sb.append(" ");
				sb.append("盈亏:");
				sb.append(PriceUtil.getYK(ccBean.getCw(), ccBean.getJj(), typePrice));//仓位，均价，最新价
				MLog.i(tag, "i:"+i);
				msgList.add(i,sb.toString());
			}
			else {
				// A zero position adds an empty placeholder, which the final loop removes.
				msgList.add(i,"");
			}
			if (ccBean.getCw1()!=0) {
				//做空头处理
				StringBuffer sb=new StringBuffer();
				sb.append(ccBean.getType());
				sb.append("空头");
				sb.append(":");
				sb.append(ccBean.getCw1());
				sb.append(" ");
				sb.append("均价:");
				sb.append(MyTools.keepTwoNumber(ccBean.getJj1()));
				sb.append(" ");
				sb.append("盈亏:");
				//盈亏
				//商品:ccBean.getType() 
				//最新价:typePrice
				//均价:ccBean.getJj1()
				//仓位:ccBean.getCw1() 
				//点差:dcStr
				String dcStr="0.0";
				// The spread preference is chosen by the metal keyword in the matched quote type;
				// an unmatched type keeps 0.0. parseDouble throws NumberFormatException if the
				// stored string is not a number.
				if (type.contains("黄金")) {
					dcStr=MySp.getSp(myApp.getApplicationContext()).getString(Constants.Pref.DCGOLD, "0.0");
				}else if (type.contains("白银")) {
					dcStr=MySp.getSp(myApp.getApplicationContext()).getString(Constants.Pref.DCSILVER, "0.0");
				}else if (type.contains("铂金")) {
					dcStr=MySp.getSp(myApp.getApplicationContext()).getString(Constants.Pref.DCPT, "0.0");
				}else if (type.contains("钯金")) {
					dcStr=MySp.getSp(myApp.getApplicationContext()).getString(Constants.Pref.DCPA, "0.0");
				}
				MLog.i(tag, "getBottomMsg--dcStr:"+dcStr);
				double dc=Double.parseDouble(dcStr);
				sb.append(PriceUtil.getKTYK(ccBean.getCw1(), ccBean.getJj1(), typePrice, dc));
				msgList.add((i+1),sb.toString());
			}
			else {
				msgList.add((i+1),"");
			}
		}
		//处理一下数据 发现有空字串的去掉一次
		for (int m = 0; m < msgList.size(); m++) {
			if (msgList.get(m).equals("")) {
				msgList.remove(m);
				// Stepping back re-checks the element that shifted into this slot, so consecutive
				// empty entries are all removed.
				m--;
			}
		}
	}

}
