/*
 * A Bmob cloud object describing one video chapter: a picture file, title, description, type and
 * class strings, and int chapter and play counts. VLChapterEntity refers back to it through a
 * string id. The vClass field carries the same name and type as the one in VClass.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 对应Android App里的视频类型集合
 * 
 * 
 */

public class VChapterEntity extends BmobObject{

	private static final long serialVersionUID = 6498636465252862603L;
	/**
	 * A BmobFile describes a file uploaded to the backend rather than holding image bytes in the
	 * object.
	 */
	private BmobFile vChapterpic;
	private String vChapterTitle;
	private String vChapterDec;
	private String vType;
	/**
	 * A primitive int, so it reads as 0 whenever no value has been set.
	 */
	private int vChapterNum;
	private String vClass;
	/**
	 * Also a primitive int, defaulting to 0 until set.
	 */
	private int vPlayNum;

	public String getvClass() {
		return vClass;
	}

	public void setvClass(String vClass) {
		this.vClass = vClass;
	}

	public BmobFile getvChapterpic() {
		return vChapterpic;
	}

	public void setvChapterpic(BmobFile vChapterpic) {
		this.vChapterpic = vChapterpic;
	}

	public String getvChapterTitle() {
		return vChapterTitle;
	}

	public void setvChapterTitle(String vChapterTitle) {
		this.vChapterTitle = vChapterTitle;
	}

	public String getvChapterDec() {
		return vChapterDec;
	}

	public void setvChapterDec(String vChapterDec) {
		this.vChapterDec = vChapterDec;
	}

	public String getvType() {
		return vType;
	}

	public void setvType(String vType) {
		this.vType = vType;
	}

	public int getvChapterNum() {
		return vChapterNum;
	}

	public void setvChapterNum(int vChapterNum) {
		this.vChapterNum = vChapterNum;
	}

	public int getvPlayNum() {
		return vPlayNum;
	}

	public void setvPlayNum(int vPlayNum) {
		this.vPlayNum = vPlayNum;
	}

}
