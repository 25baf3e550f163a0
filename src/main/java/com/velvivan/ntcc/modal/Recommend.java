/*
 * Holds one home-page recommendation block: id, name, pic and link strings, plus the Goods it
 * lists. setGoodsList keeps the given ArrayList itself, so later changes made through that list
 * show through getGoodsList.
 */
package com.velvivan.ntcc.modal;

import java.util.ArrayList;

/** 首页推荐 */
public class Recommend {
	private String id;
	private String name;
	private String pic;
	private String link;
	private ArrayList<Goods> goodsList;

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

	public ArrayList<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<Goods> goodsList) {
		this.goodsList = goodsList;
	}

}
