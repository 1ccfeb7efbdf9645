/*
 * Holds one serialisable quote: type name, latest price, change, high and low. The screens show
 * the opening price as price minus change, so 110 with a change of 10 gives 100. The percent is
 * change over that open, here 10%.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class HangQingBean implements Serializable {
	private static final long serialVersionUID = 4516208350519302174L;

	private String type;	//行情类型
	private double price;	//最新价
	private double zd;		//涨跌额
	private double max;		//最高
	private double min;		//最低

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getZd() {
		return zd;
	}
	public void setZd(double zd) {
		this.zd = zd;
	}
	public double getMax() {
		return max;
	}
	public void setMax(double max) {
		this.max = max;
	}
	public double getMin() {
		return min;
	}
	public void setMin(double min) {
		this.min = min;
	}
}
