/*
 * A serializable lesson part holding an int id, lesson text strings and an mp3 string. It travels
 * inside AppContentsEntity's list whenever that object is serialized.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;

/**
 * 每课关联的各课
 * 
 * 
 */
public class ContentEntity implements Serializable{
	
	/**
	 * Serialization compares this with the value inside each stored blob, and a mismatch throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int cId;
	private String cLesson;
	private String cMp3;
	private String cLessonContents;

	public int getcId() {
		return cId;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public String getcLesson() {
		return cLesson;
	}

	public void setcLesson(String cLesson) {
		this.cLesson = cLesson;
	}

	public String getcMp3() {
		return cMp3;
	}

	public void setcMp3(String cMp3) {
		this.cMp3 = cMp3;
	}

	public String getcLessonContents() {
		return cLessonContents;
	}

	public void setcLessonContents(String cLessonContents) {
		this.cLessonContents = cLessonContents;
	}

}
