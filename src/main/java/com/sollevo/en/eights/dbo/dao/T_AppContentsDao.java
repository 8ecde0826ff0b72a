package com.sollevo.en.eights.dbo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.DBHelper;
import com.sollevo.en.eights.dbo.SQLiteDatabaseUtils;
import com.sollevo.en.eights.entity.AppContentsEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * Same pattern as the chapters DAO, keyed by lessonName instead of chapterXmlName.
 */
public class T_AppContentsDao {
	
	private DBHelper dbHelper;
	private Context con;

	public final String TABLE_NAME = "T_AppContents";

	public T_AppContentsDao(Context context) {
		con = context;
	}

	/**
	 * 
	 * 向数据库中插入数据
	 * 
	 * 
	 */
	
	public void addappContents(byte[] appContents,String lessonName) {
		dbHelper = DBHelper.getDBHelper(con);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("appContents", appContents);
		values.put("lessonName", lessonName);
		// Plain insert, so duplicate lessonName rows pile up.
		db.insert(TABLE_NAME, null, values);
		db.close();
		
	}

	public AppContentsEntity getappContents(String lessonName) {
		SQLiteDatabase db = null;
		// The flag chooses the copied database or DBHelper's database, which is also used when
		// the copy failed; both need this table.
		if(App.app.isReadDB){
			db = SQLiteDatabaseUtils.getSQLiteDatabase(con);
		}
		if(db == null){
			dbHelper = DBHelper.getDBHelper(con);
			db = dbHelper.getWritableDatabase();			
		}
		AppContentsEntity appContentsEntity = null;
		Cursor c = db.query(TABLE_NAME, new String[] { "appContents" },
				"lessonName=?", new String[] {lessonName},null, null, null);
		
		int cCount=c.getCount();
		Log.i("cCount:", cCount+"");
		if(cCount>0){
			c.moveToFirst();
			// Loops over all duplicates, keeping the last blob that decodes; if none decodes, null
			// is returned.
			for (int i = 0; i < cCount; i++) {
				byte[] bytes = c.getBlob(0);
				InputStream bis = new ByteArrayInputStream(bytes);
				try {
					ObjectInputStream ois = new ObjectInputStream(bis);
					try {
						appContentsEntity = (AppContentsEntity) ois.readObject();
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
		db.close();
		// Null when nothing matched the lesson name or nothing decoded.
		return appContentsEntity;
	}

}
