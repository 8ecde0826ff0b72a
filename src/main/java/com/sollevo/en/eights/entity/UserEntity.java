/*
 * A Bmob user account extended with a key, purchase order, app name and app version strings, plus
 * an int VIP type. BmobUser already supplies the login fields.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobUser;

public class UserEntity extends BmobUser {

	private static final long serialVersionUID = 3686432308718650519L;
	private String userKey;
	private String buyOrder;
	private String appName;
	/**
	 * Unlike the other fields this one is public, so it can be changed directly as well as through
	 * setVipType.
	 */
	public int vipType;
	private String appVer;//app版本
	public String getAppVer() {
		return appVer;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public String getBuyOrder() {
		return buyOrder;
	}
	public void setBuyOrder(String buyOrder) {
		this.buyOrder = buyOrder;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public int getVipType() {
		return vipType;
	}
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

}
