/*
 * City, area and uptown are nested objects. The string overloads create each part on first use and
 * then set only its id or its name, so the id and the name can arrive in either order.
 */
package com.velvivan.ntcc.modal;

/** 收货地址 */
public class Address {
	private String id;
	private String consignee;
	private String tel;
	private String detailAddress;
	private City city;
	private Area area;
	private Uptown uptown;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Uptown getUptown() {
		return uptown;
	}

	public void setUptown(Uptown uptown) {
		this.uptown = uptown;
	}

	/**
	 * Unlike setCity(City), this overload changes the existing City object, so a City that a
	 * caller passed in earlier is modified too. For example, setCityName(X) followed by setCity(5)
	 * leaves one City with id 5 and name X.
	 */
	public void setCity(String cityId) {
		if (city == null) {
			city = new City();
		}
		city.setId(cityId);
	}

	public void setCityName(String cityName) {
		if (city == null) {
			city = new City();
		}
		city.setName(cityName);
	}

	public void setArea(String areaId) {
		if (area == null) {
			area = new Area();
		}
		area.setId(areaId);
	}

	public void setAreaName(String areaName) {
		if (area == null) {
			area = new Area();
		}
		area.setName(areaName);
	}

	public void setUptown(String uptownId) {
		if (uptown == null) {
			uptown = new Uptown();
		}
		uptown.setId(uptownId);
	}

	public void setUptownName(String uptownName) {
		if (uptown == null) {
			uptown = new Uptown();
		}
		uptown.setName(uptownName);
	}

	public String getUptownName() {
		// A null-safe read: it returns null instead of throwing when no uptown exists yet.
		return uptown == null ? null : uptown.getName();
	}

}
