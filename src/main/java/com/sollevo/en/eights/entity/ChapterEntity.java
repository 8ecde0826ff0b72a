/*
 * A serializable chapter heading with an int id, an array of title strings and a lesson name.
 * Instances live inside AppChapterEntity's list and are serialized with it.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;

/**
 * 单课章标题，通过cLessonName关联每课的多个分课(ContentEntity类)
 * 
 * 
 */
public class ChapterEntity implements Serializable {
	
	/**
	 * Fixed at 1L. Because blobs nest these objects, changing it makes every stored chapter blob
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int chapter_id;
	/**
	 * An array, so one chapter can carry several title strings.
	 */
	private String[] chapter_title;
	private String cLessonName;

	public int getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String[] getChapter_title() {
		return chapter_title;
	}
	public void setChapter_title(String[] chapter_title) {
		this.chapter_title = chapter_title;
	}
	public String getcLessonName() {
		return cLessonName;
	}
	public void setcLessonName(String cLessonName) {
		this.cLessonName = cLessonName;
	}

}
