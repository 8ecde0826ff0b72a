/*
 * A Bmob cloud object holding one video class name string and a boolean selection flag.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

/**
 * 视频集合的标题
 * 
 * 
 */

public class VClass extends BmobObject{

	private static final long serialVersionUID = 2230466812597547882L;
	/**
	 * The getter is isSelect and the setter setSelect, so the bean property is select.
	 */
	private boolean isSelect;
	private String vClass;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getvClass() {
		return vClass;
	}

	public void setvClass(String vClass) {
		this.vClass = vClass;
	}

}
