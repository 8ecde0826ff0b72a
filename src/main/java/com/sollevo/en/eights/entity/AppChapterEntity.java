/*
 * A serializable container for an int id and a list of ChapterEntity. T_AppChaptersDao saves and
 * restores it as a Java-serialized blob.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前类型的章节
 * 
 * 
 */
public class AppChapterEntity implements Serializable{

	/**
	 * Stored blobs carry this value. Changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -797052430939384741L;
	private int aCId;
	private ArrayList<ChapterEntity> chapterEntitys;
	public int getaCId() {
		return aCId;
	}
	public void setaCId(int aCId) {
		this.aCId = aCId;
	}
	public ArrayList<ChapterEntity> getChapterEntitys() {
		return chapterEntitys;
	}
	public void setChapterEntitys(ArrayList<ChapterEntity> chapterEntitys) {
		this.chapterEntitys = chapterEntitys;
	}

}
