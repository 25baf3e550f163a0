/*
 * Holds a first-level category as an id, a name and a picture string: the same shape as Category,
 * but a separate type.
 */
package com.velvivan.ntcc.modal;

/** 一级分类 */
public class GoodsArea {
	private String id;
	private String name;
	private String pic;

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

}
