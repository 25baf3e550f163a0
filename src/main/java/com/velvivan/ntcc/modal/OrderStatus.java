/*
 * Holds an order status as a string id and a display name.
 */
package com.velvivan.ntcc.modal;

/** 订单状态 */
public class OrderStatus {
	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
