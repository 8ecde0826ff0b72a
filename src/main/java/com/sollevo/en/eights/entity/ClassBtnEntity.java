/*
 * A UI-side bundle that pairs an Android Button with the chapter XML name and lesson text name it
 * relates to, plus an int length. Unlike the stored entities, it is not Serializable and holds a
 * live view reference.
 */
package com.sollevo.en.eights.entity;

import android.widget.Button;

public class ClassBtnEntity {

	private Button mButton;
	private String chapter_xml_name;
	private String lesson_txt_name;
	private int arrLength;

	public Button getmButton() {
		return mButton;
	}

	public void setmButton(Button mButton) {
		this.mButton = mButton;
	}

	public String getChapter_xml_name() {
		return chapter_xml_name;
	}

	public void setChapter_xml_name(String chapter_xml_name) {
		this.chapter_xml_name = chapter_xml_name;
	}

	public String getLesson_txt_name() {
		return lesson_txt_name;
	}

	public void setLesson_txt_name(String lesson_txt_name) {
		this.lesson_txt_name = lesson_txt_name;
	}

	public int getArrLength() {
		return arrLength;
	}

	public void setArrLength(int arrLength) {
		this.arrLength = arrLength;
	}

}
