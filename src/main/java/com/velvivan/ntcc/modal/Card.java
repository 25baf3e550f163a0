/*
 * Holds a stored-value card as a string id, a float account value, and a status code kept beside
 * its display text statusName. The setters store values as given, and setting one status field
 * never updates the other.
 */
package com.velvivan.ntcc.modal;

/** 菜菜卡 (stored-value card; its number is the user id) */
public class Card {
	private String id;
	private float account;
	private String status;
	private String statusName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getAccount() {
		return account;
	}

	public void setAccount(float account) {
		this.account = account;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

}
