/*
 * Holds one home-page carousel slide as four string fields (id, name, pic and link), each exposed
 * through a plain getter and setter with no checks.
 */
package com.velvivan.ntcc.modal;

/** 首页轮播图 */
public class Banner {
	private String id;
	private String name;
	private String pic;
	private String link;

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
