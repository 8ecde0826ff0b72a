/*
 * Opens a separate local SQLite database, "en_eight2", that holds only the downloaded-songs table.
 * It is kept apart from DBHelper's chapter and lesson data.
 */
package com.sollevo.en.eights.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper2 extends SQLiteOpenHelper {
	// 数据库名称
	private static final String DATABASE_NAME = "en_eight2";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	/**
	 * Returns a fresh helper on every call. The private constructor leaves this as the only entry
	 * point.
	 */
	public static DBHelper2 getDBHelper(Context context) {
		return new DBHelper2(context);
	}

	private DBHelper2(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The five untyped columns fix the positional order that T_DownMusicsDao reads back by index.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据库初始时创建下载歌曲表
		db.execSQL("CREATE TABLE IF NOT EXISTS T_DownMusics(songName,singer,songUrl,songTypeId,songLikeNum)");
	}

	/**
	 * With the version fixed at 1 this upgrade hook is never reached.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
