/*
 * Plain data holder for an order fill: an integer account, a card number string and a PayWay, each
 * with a getter and setter.
 */
package com.velvivan.ntcc.modal;

public class FillOrder {
	private int account;
	private String cardNo;
	private PayWay payWay;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public PayWay getPayWay() {
		return payWay;
	}

	public void setPayWay(PayWay payWay) {
		this.payWay = payWay;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}

}
