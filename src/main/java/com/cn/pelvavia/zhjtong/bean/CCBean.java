/*
 * Holds one entry of the "info" array in a login reply. DataProvider.parseCC builds one CCBean per
 * array element, copying the "type" string and eight doubles from keys named like the fields, and
 * stores the list under the "info" map key.
 */
package com.cn.pelvavia.zhjtong.bean;

import java.io.Serializable;

public class CCBean implements Serializable{
	private static final long serialVersionUID = -7009325852919794856L;

	/**
	 * Filled from the element's "type" key. If any of the nine keys is missing in any element,
	 * parseCC drops the whole list, not just this entry.
	 */
	private String type;
	private double cw;
	private double jj;
	private double mcw;
	private double mjj;
	private double cw1;
	private double jj1;
	private double mcw1;
	private double mjj1;
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public double getCw() {
		return cw;
	}
	public void setCw(double cw) {
		this.cw = cw;
	}
	
	public double getJj() {
		return jj;
	}
	public void setJj(double jj) {
		this.jj = jj;
	}
	
	public double getMcw() {
		return mcw;
	}
	public void setMcw(double mcw) {
		this.mcw = mcw;
	}
	
	public double getMjj() {
		return mjj;
	}
	public void setMjj(double mjj) {
		this.mjj = mjj;
	}
	
	public double getCw1() {
		return cw1;
	}
	public void setCw1(double cw1) {
		this.cw1 = cw1;
	}
	
	public double getJj1() {
		return jj1;
	}
	public void setJj1(double jj1) {
		this.jj1 = jj1;
	}
	public double getMcw1() {
		return mcw1;
	}
	public void setMcw1(double mcw1) {
		this.mcw1 = mcw1;
	}
	public double getMjj1() {
		return mjj1;
	}
	public void setMjj1(double mjj1) {
		this.mjj1 = mjj1;
	}
}
