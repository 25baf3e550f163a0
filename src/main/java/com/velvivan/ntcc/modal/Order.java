/*
 * Holds one order as the screens show it: its id and order_sn, three money fields, the chosen
 * Address, PayWay and OrderStatus, a createTime string, and the list of OrderGoods lines. payCost
 * and productCost are floats, while expressCost is an int, matching ExpressCost.cost. No method
 * here derives payCost from the other two, so each keeps whatever value was set. The product list
 * is stored by reference: getOrderProductList returns the very ArrayList that was passed in.
 */
package com.velvivan.ntcc.modal;

import java.util.ArrayList;

/** 订单 */
public class Order {
	private String id;
	private String order_sn;
	private float payCost;
	private int expressCost;
	private float productCost;
	private Address address;
	private PayWay payWay;
	private OrderStatus orderStatus;
	private String createTime;
	private ArrayList<OrderGoods> orderProductList;

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public float getPayCost() {
		return payCost;
	}

	public void setPayCost(float payCost) {
		this.payCost = payCost;
	}

	public int getExpressCost() {
		return expressCost;
	}

	public void setExpressCost(int expressCost) {
		this.expressCost = expressCost;
	}

	public float getProductCost() {
		return productCost;
	}

	public void setProductCost(float productCost) {
		this.productCost = productCost;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public PayWay getPayWay() {
		return payWay;
	}

	public void setPayWay(PayWay payWay) {
		this.payWay = payWay;
	}

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public ArrayList<OrderGoods> getOrderProductList() {
		return orderProductList;
	}

	public void setOrderProductList(ArrayList<OrderGoods> orderProductList) {
		this.orderProductList = orderProductList;
	}

}
