/*
 * Holds one product as an id, a name, a picture string and a float price. Recommend keeps a list
 * of these for each home-page block.
 */
package com.velvivan.ntcc.modal;

/** 商品 */
public class Goods {
	private String id;
	private String name;
	private String pic;
	private float price;

	public String getId() {
		return id;
	}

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

}
