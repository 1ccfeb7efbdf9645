/*
 * Holds the user part of a login reply. DataProvider.parseCC always sets stat. It sets session,
 * userid, usermoney and vipnum only when stat equals "OK" ignoring case, so for other states those
 * fields keep Java defaults (null, 0, 0.0).
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = -1762590843412058476L;

	private String stat;			//登陆状态
	private double usermoney;		//用户余额
	private int userid;				//用户ID
	private String session;			//用户session
	private int vipnum;				//VIP会员的个数
	
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	public double getUsermoney() {
		return usermoney;
	}
	public void setUsermoney(double usermoney) {
		this.usermoney = usermoney;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public int getVipnum() {
		return vipnum;
	}
	public void setVipnum(int vipnum) {
		this.vipnum = vipnum;
	}

}
