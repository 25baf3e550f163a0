/*
 * Holds one delivery time slot as a string id and its display name.
 */
package com.velvivan.ntcc.modal;

/** 配送时间段 (delivery time slot) */
public class DispatchTime {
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
