/*
 * Holds one product line of an order: an id, a name, a picture, a float price and an int quantity
 * nums. These are the same fields as CartGoods, kept as a separate type for Order's product list.
 */
package com.velvivan.ntcc.modal;

/** 订单商品 */
public class OrderGoods {
	private String id;
	private String name;
	private String pic;
	private float price;
	private int nums;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

}
