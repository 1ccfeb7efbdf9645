/*
 * Holds one serialisable ETF holding record: a millisecond time, the current holding, its change
 * and a type code. Only plain getters and setters are present, and no value is checked, so
 * anything that is set is kept as given.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class ETFBean implements Serializable {
	private static final long serialVersionUID = 2870652468291745513L;

	private long time;		//时间
	private double nowcw;	//当前持仓
	private double cwdo;	//持仓变化
	private int type;		//0: 黄金ETF, 1: 白银ETF

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public double getNowcw() {
		return nowcw;
	}
	public void setNowcw(double nowcw) {
		this.nowcw = nowcw;
	}
	public double getCwdo() {
		return cwdo;
	}
	public void setCwdo(double cwdo) {
		this.cwdo = cwdo;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
