/*
 * Holds a delivery fee as a whole-number int cost plus a free-text desc string.
 */
package com.velvivan.ntcc.modal;

/** 配送费 */
public class ExpressCost {
	private int cost;
	private String desc;

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
