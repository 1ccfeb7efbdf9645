/*
 * Application subclass holding process-wide state that activities and adapters reach through the
 * application context: cached data lists, login state, timestamps, and the flags BaseActivity's
 * exit dialog reads. Its lifecycle overrides only log and delegate to the framework.
 */
package com.cn.pelvavia.zhjtong.base;

import android.app.Application;
import android.content.res.Configuration;

import com.cn.pelvavia.zhjtong.bean.CCBean;
import com.cn.pelvavia.zhjtong.bean.ETFBean;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.bean.PriceNoticeBean;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;
import com.cn.pelvavia.zhjtong.util.MLog;

import java.util.ArrayList;

public class MyApplication extends Application {
	private static final String tag = "MyApplication";

	/**
	 * These three lists start as null, unlike the others that start empty, so readers must check
	 * them before use.
	 */
	public ArrayList<ETFBean> etfBeans = null;
	public ArrayList<HangQingBean> hangQingBeans = null;
	public ArrayList<ReportNewsReviewBean> reportNewsReviewBeans = null;
	public ArrayList<CCBean> ccBeans = new ArrayList<CCBean>();
	public ArrayList<PriceNoticeBean> priceNoticeBeans = new ArrayList<PriceNoticeBean>();
	public ArrayList<String[]> hangQingWidgetList = new ArrayList<String[]>();
	public long updateTime = 0;
	public long newsid = 0;
	/**
	 * In BaseActivity.exitApplication, isHaveWidget and isHaveExit together decide whether the
	 * alarm call runs on exit.
	 */
	public boolean isHaveWidget = false;
	public boolean isHaveExit = false;
	public boolean isLoginSuccess = false;
	public String password = ""; // 本次登录的密码，只在记住密码时写入文件
	public boolean isUseBakUrl = false; // 是否使用备用URL

	@Override
	public void onCreate() {
		MLog.e(tag, "onCreate");
		super.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MLog.e(tag, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		MLog.e(tag, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		MLog.e(tag, "onTerminate");
		super.onTerminate();
	}
}
