/*
 * Stores and loads AppChapterEntity objects in T_AppChapters as Java-serialized blobs keyed by
 * chapter XML name. Writes always go to DBHelper's database, while reads pick a database per call.
 * Each method opens its own handle and closes it before returning, so no connection is held
 * between calls.
 */
package com.sollevo.en.eights.dbo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.DBHelper;
import com.sollevo.en.eights.dbo.SQLiteDatabaseUtils;
import com.sollevo.en.eights.entity.AppChapterEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * Reads from the copied database when App.app.isReadDB is set, and otherwise, or when that copy
 * failed, from DBHelper's own database.
 */
public class T_AppChaptersDao {
	
	/**
	 * Reassigned on every call rather than kept, so each method works with a new helper.
	 */
	private DBHelper dbHelper;
	private Context con;

	public final String TABLE_NAME = "T_AppChapters";

	public T_AppChaptersDao(Context context) {
		con = context;
	}

	/**
	 * 
	 * 向数据库中插入数据
	 *
	 * ContentValues类似于Map 以KEY VALUE方式存储
	 * 
	 */
	
	public void addAppChapters(byte[] appChapters,String chapterXmlName) {
		dbHelper = DBHelper.getDBHelper(con);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("appChapters", appChapters);
		values.put("chapterXmlName", chapterXmlName);
		// Nothing makes chapterXmlName unique, so adding the same name twice leaves two rows, and
		// the read below then keeps whichever decodes last.
		db.insert(TABLE_NAME, null, values);//添加多组键值对到cv中，并使db数据库应用cv中的键值对 插到表中
		db.close();
		
	}

	public AppChapterEntity getAppChapters(String chapterXmlName) {
		SQLiteDatabase db = null;
		if(App.app.isReadDB){
			db = SQLiteDatabaseUtils.getSQLiteDatabase(con);
		}
		if(db == null){
			dbHelper = DBHelper.getDBHelper(con);
			db = dbHelper.getWritableDatabase();			
		}
		AppChapterEntity appChapterEntity = null;
		// Only the blob column is selected, which is why getBlob(0) reads it below.
		Cursor c = db.query(TABLE_NAME, new String[] { "appChapters" },
				"chapterXmlName=?", new String[] {chapterXmlName},null, null, null);
		
		int cCount=c.getCount();
		Log.i("cCount:", cCount+"");
		if(cCount>0){
			c.moveToFirst();
			// Walks every matching row and overwrites the result each time a blob deserializes, so
			// with duplicates the last decodable row the cursor yields wins.
			for (int i = 0; i < cCount; i++) {
				byte[] bytes = c.getBlob(0);
				InputStream bis = new ByteArrayInputStream(bytes);
				try {
					// The blob must be an object stream of a matching AppChapterEntity class.
					// Otherwise the exception is logged and the row skipped.
					ObjectInputStream ois = new ObjectInputStream(bis);
					try {
						// If no row decodes, the caller gets null.
						appChapterEntity = (AppChapterEntity) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				c.moveToNext();
			}
		}
			c.close();
		// When the copied database was used, this also closes the handle SQLiteDatabaseUtils keeps
		// in its static field, because that method returns the same object.
		db.close();
		// Returns null when no row matches or none decodes.
		return appChapterEntity;
	}

}
