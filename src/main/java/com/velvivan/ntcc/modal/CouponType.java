/*
 * Holds a coupon type as an int id and a name string.
 */
package com.velvivan.ntcc.modal;

/** 优惠券类型 */
public class CouponType {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
