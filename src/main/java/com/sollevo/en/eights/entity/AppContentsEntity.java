/*
 * A serializable lesson record that pairs a lesson name with its list of ContentEntity parts. The
 * contents DAO stores it as a serialized blob per lesson name.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每个class基本数据，包含了每课class,结束 ArrayList<ContentEntity> ContentEntitys;
 * 
 * 
 */
public class AppContentsEntity implements Serializable {

	private static final long serialVersionUID = -7528371237455538461L;
	/**
	 * Serialization matches fields by name, so renaming this capitalised field leaves it null when
	 * reading blobs already in the database.
	 */
	private ArrayList<ContentEntity> ContentEntitys;
	private String lessonName;

	public ArrayList<ContentEntity> getContentEntitys() {
		return ContentEntitys;
	}

	public void setContentEntitys(ArrayList<ContentEntity> contentEntitys) {
		ContentEntitys = contentEntitys;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

}
