/*
 * A Bmob cloud object describing a sales offer: an open flag, the offer text, a button label and a
 * float price. Extending BmobObject gives it the server-side id and timestamps along with these
 * fields.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

public class SalesEntity extends BmobObject{

	private static final long serialVersionUID = 1687858185330809104L;
	private boolean isOpen;
	private String salesContent;
	private String salesBtnText;
	private float salesPrice;
	/**
	 * The getter is isOpen and the setter is setOpen, so the bean property name is open while the
	 * field is isOpen.
	 */
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getSalesContent() {
		return salesContent;
	}
	public void setSalesContent(String salesContent) {
		this.salesContent = salesContent;
	}
	public String getSalesBtnText() {
		return salesBtnText;
	}
	public void setSalesBtnText(String salesBtnText) {
		this.salesBtnText = salesBtnText;
	}
	public float getSalesPrice() {
		return salesPrice;
	}
	public void setSalesPrice(float salesPrice) {
		this.salesPrice = salesPrice;
	}

}
