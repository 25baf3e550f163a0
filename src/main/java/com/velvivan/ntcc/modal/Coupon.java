/*
 * Holds one coupon: an int id, a name, a number string no, its CouponType, a count nums, and two
 * int amounts, saleAccount and discountAccount. It also keeps a validity text validate and a valid
 * flag. Every setter stores its value unchecked, and nothing in the class relates the two amounts
 * to each other.
 */
package com.velvivan.ntcc.modal;

/** 优惠券 */
public class Coupon {
	private int id;
	private String name;
	private String no;
	private CouponType couponType;
	private int nums;
	private int saleAccount;
	private int discountAccount;
	private String validate;
	/**
	 * Stored apart from the validate text, so setting one never changes the other; callers must
	 * set both.
	 */
	private boolean valid;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public CouponType getCouponType() {
		return couponType;
	}

	public void setCouponType(CouponType couponType) {
		this.couponType = couponType;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getSaleAccount() {
		return saleAccount;
	}

	public void setSaleAccount(int saleAccount) {
		this.saleAccount = saleAccount;
	}

	public int getDiscountAccount() {
		return discountAccount;
	}

	public void setDiscountAccount(int discountAccount) {
		this.discountAccount = discountAccount;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
