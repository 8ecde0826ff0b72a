/*
 * Opens the local "en_eight" SQLite database through SQLiteOpenHelper. On first creation it makes
 * two tables, one holding serialized chapter data by chapter XML name and one holding lesson data
 * by lesson name.
 */
package com.sollevo.en.eights.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// 数据库名称
	private static final String DATABASE_NAME = "en_eight";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each call builds a new helper instance. The constructor is private, so this factory is the
	 * only way in.
	 */
	public static DBHelper getDBHelper(Context context) {
		return new DBHelper(context);
	}

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据库初始时创建章节表和课文内容表
		db.execSQL("CREATE TABLE IF NOT EXISTS T_AppChapters(appChapters,chapterXmlName)");
		// The columns declare no types, so SQLite stores each value as inserted: blobs for the
		// data and text for the names.
		db.execSQL("CREATE TABLE IF NOT EXISTS T_AppContents(appContents,lessonName)");
	}

	/**
	 * The version stays at 1, so this never runs on the shown code.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
