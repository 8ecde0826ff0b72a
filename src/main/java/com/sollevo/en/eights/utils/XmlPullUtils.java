/*
 * Pull-parses a chapters XML stream into ChapterEntity objects. The expected layout is chapters,
 * then chapter, then n for the numeric id and s for each title. Each time a chapter closes, the
 * whole AppChapterEntity built so far is Java-serialized and passed to the DAO under
 * chapterXMLName. The DAO and streams are static fields replaced on every call. Any exception,
 * including malformed input, makes the method return null instead of a partial list.
 */
package com.sollevo.en.eights.utils;

import android.content.Context;

import com.sollevo.en.eights.dbo.dao.T_AppChaptersDao;
import com.sollevo.en.eights.entity.AppChapterEntity;
import com.sollevo.en.eights.entity.ChapterEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullUtils {
	private static T_AppChaptersDao t_AppChaptersDao;
	private static ByteArrayOutputStream bos;
	private static ObjectOutputStream out;
	public static ArrayList<ChapterEntity> parseChapterXml(Context con,InputStream inputStream, int arrLength, String chapterXMLName) {
		ArrayList<ChapterEntity> chapterEntitys = null;
		ChapterEntity chapterEntity = null;
		AppChapterEntity appChapterEntity = null;
		String[] titles = null;
		try {
			t_AppChaptersDao = new T_AppChaptersDao(con);
			// 获得一个xml解析器
			XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
			// 设置xml解析器的输入流
			xmlParser.setInput(inputStream, "UTF-8");
			// 得到event事件
			int eventCode = xmlParser.getEventType();
			int i = 0;
			// 循环判断event事件
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String tagName = xmlParser.getName();
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT :
						break;
					case XmlPullParser.START_TAG :
						if ("chapters".equals(tagName)) {
							chapterEntitys = new ArrayList<ChapterEntity>();
							appChapterEntity = new AppChapterEntity();
						} else if ("chapter".equals(tagName)) {
							chapterEntity = new ChapterEntity();
							// Sized by arrLength. Fewer s elements leave trailing nulls; more
							// overflow the array, and the exception makes the whole parse return
							// null.
							titles = new String[arrLength];
							i = 0;
						} else if ("n".equals(tagName)) {
							// A non-numeric id throws, which also ends in a null result.
							chapterEntity.setChapter_id(Integer
									.parseInt(xmlParser.nextText()));
						} else if ("s".equals(tagName)) {
							titles[i] = xmlParser.nextText();
							i++;
						}
						break;
					case XmlPullParser.END_TAG :
						if ("chapter".equals(tagName)) {
							chapterEntity.setChapter_title(titles);
							chapterEntity.setcLessonName(chapterXMLName);
							chapterEntitys.add(chapterEntity);
							appChapterEntity.setChapterEntitys(chapterEntitys);


							// The snapshot is cumulative. For three chapters the DAO is called
							// three times, and the last byte array holds all three.
							bos = new ByteArrayOutputStream();
							out = new ObjectOutputStream(bos);
							out.writeObject(appChapterEntity);
							// ByteArrayOutputStream.close has no effect. Closing out flushes any
							// buffered bytes into bos before toByteArray reads it.
							bos.close();
							out.close();
							t_AppChaptersDao.addAppChapters(bos.toByteArray(), chapterXMLName); 
						}
						break;
				}
				// nextText already moved onto the closing tag of n and s, so only chapter and
				// chapters end tags reach the END_TAG case.
				eventCode = xmlParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			chapterEntitys = null;
		}
		return chapterEntitys;
	}
}
