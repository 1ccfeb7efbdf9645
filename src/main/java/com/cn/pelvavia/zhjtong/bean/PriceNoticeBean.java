/*
 * Plain serializable holder for a price notice: an item name, a price and an int type that is
 * meant to hold one of the three NOTICETYPE_ constants.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class PriceNoticeBean implements Serializable{
	
	private static final long serialVersionUID = -420073600374395511L;
	/**
	 * The three type codes are 0, 1 and 2, and setNoticeType does not check its argument against
	 * them.
	 */
	public static final int NOTICETYPE_DAYUDENGYU = 0;
	public static final int NOTICETYPE_XIAOYUDENGYU = 1;
	public static final int NOTICETYPE_DENGYU = 2;
	
	private String noticeItem;			//通知项目名称
	private double noticePrice;		//通知资产价格
	private int noticeType;		    //大于等于或小于等于
	
	public String getNoticeItem() {
		return noticeItem;
	}
	public void setNoticeItem(String noticeItem) {
		this.noticeItem = noticeItem;
	}
	public double getNoticePrice() {
		return noticePrice;
	}
	public void setNoticePrice(double noticePrice) {
		this.noticePrice = noticePrice;
	}
	public int getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}
}
