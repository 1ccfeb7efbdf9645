/*
 * Holds the remote configuration that DataProvider.parseSetting builds by filling each field from
 * the JSON key of the same name. The AD_ and LOGIN_ constants are the codes expected in the ad and
 * login fields.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class SettingBean implements Serializable{
	private static final long serialVersionUID = 1921682502376905698L;
	//AD=0 隐藏
	//AD=1 展示URL页
	//AD=2 展示ADmob
	public static final int AD_HIDDEN = 0;
	public static final int AD_SHOW_URL = 1;
	public static final int AD_SHOW_ADMOB = 2;
	
	//LOGIN=0 不一定需要登陆
	//LOGIN=1 一定需要登陆
	public static final int LOGIN_NOT_NECESSARY = 0;
	public static final int LOGIN_NECESSARY = 1;
	
	/**
	 * Both setters store any int as given; only values matching the constants above have a meaning
	 * defined here.
	 */
	private int ad;
	private int login;
	/**
	 * Read with getDouble, so a key such as "ver": 2 arrives as 2.0.
	 */
	private double ver;
	/**
	 * Read with getLong in parseSetting. A missing key makes the whole bean null rather than
	 * leaving this field at zero.
	 */
	private long num;
	private String adurl;
	private String url;
	private double dcgold;
	private double dcsilver;
	private double dcpt;
	private double dcpa;
	
	
	public int getAd() {
		return ad;
	}
	public void setAd(int ad) {
		this.ad = ad;
	}
	public int getLogin() {
		return login;
	}
	public void setLogin(int login) {
		this.login = login;
	}
	public double getVer() {
		return ver;
	}
	public void setVer(double ver) {
		this.ver = ver;
	}
	public long getNum() {
		return num;
	}
	public void setNum(long num) {
		this.num = num;
	}
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public double getDcgold() {
		return dcgold;
	}
	public void setDcgold(double dcgold) {
		this.dcgold = dcgold;
	}
	public double getDcsilver() {
		return dcsilver;
	}
	public void setDcsilver(double dcsilver) {
		this.dcsilver = dcsilver;
	}
	public double getDcpt() {
		return dcpt;
	}
	public void setDcpt(double dcpt) {
		this.dcpt = dcpt;
	}
	public double getDcpa() {
		return dcpa;
	}
	public void setDcpa(double dcpa) {
		this.dcpa = dcpa;
	}
}
