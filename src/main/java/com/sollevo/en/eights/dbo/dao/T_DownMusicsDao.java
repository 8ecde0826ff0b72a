/*
 * Keeps the list of downloaded songs in T_DownMusics inside the separate en_eight2 database.
 * addMusic writes one row per SongEntity, getSongEntityExist tests a name and getDownentitys reads
 * every row back. Each method opens a writable handle through a fresh DBHelper2 and closes it
 * before returning.
 */
package com.sollevo.en.eights.dbo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollevo.en.eights.dbo.DBHelper2;
import com.sollevo.en.eights.entity.SongEntity;

import java.util.ArrayList;

public class T_DownMusicsDao {
	private DBHelper2 dbHelper;
	private Context con;

	public final String TABLE_NAME = "T_DownMusics";

	public T_DownMusicsDao(Context context) {
		con = context;
	}

	public void addMusic(SongEntity songEntity) {
		dbHelper = DBHelper2.getDBHelper(con);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("songName", songEntity.getSongName());
		values.put("singer", songEntity.getSinger());
		values.put("songUrl", songEntity.getSongUrl());
		values.put("songTypeId", songEntity.getSongTypeId());
		values.put("songLikeNum", songEntity.getSongLikeNum());
		
		// The table has no unique key, so inserting a song whose name already exists adds a second
		// row.
		db.insert(TABLE_NAME, null, values);
		
		db.close();
	}

	public boolean getSongEntityExist(String songName) {
		boolean isSongEntityExist = false;
		dbHelper = DBHelper2.getDBHelper(con);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every column is selected although only the presence of a row with this exact name
		// matters.
		Cursor cursor = db.query(TABLE_NAME, null,
				"songName=?", new String[] {songName}, null, null, null);
		
		// moveToFirst is false on an empty result, so any matching row, including duplicates,
		// yields true.
		if (cursor!=null&&cursor.moveToFirst()) {// moveToFirst() 返回值是 boolean类型
			isSongEntityExist = true;
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		return isSongEntityExist;
	}

	public ArrayList<SongEntity>  getDownentitys() {
		// Stays null rather than an empty list when the table has no rows.
		ArrayList<SongEntity>  songEntitys = null;
		dbHelper = DBHelper2.getDBHelper(con);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null,
				null,null , null, null, null);
		if (cursor!=null&&cursor.moveToFirst()) {
			songEntitys = new ArrayList<SongEntity>();
				// Columns are read by position in DBHelper2's CREATE TABLE order: songName,
				// singer, songUrl, songTypeId, songLikeNum.
				for (int i = 0; i < cursor.getCount(); i++) {
				SongEntity songEntity = new SongEntity();
				songEntity.setSongName(cursor.getString(0));
				songEntity.setSinger(cursor.getString(1));
				songEntity.setSongUrl(cursor.getString(2));
				songEntity.setSongTypeId(cursor.getString(3));
				songEntity.setSongLikeNum(cursor.getInt(4));
				songEntitys.add(songEntity);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return songEntitys;
	}
}
