package com.sollevo.en.eights.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Opens the prebuilt database copied from a raw resource, as opposed to the one that DBHelper
 * builds.
 */
public class SQLiteDatabaseUtils {

	public static final String DB_FILE_NAME = "en_eight.db";
	public static final String URL = "/data/data/com.sollevo.en.eights/files/";

	/**
	 * Keeps the last opened handle; a failed copy leaves it null.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Returns null when the copy failed; callers then read DBHelper's database.
	 */
	public static SQLiteDatabase getSQLiteDatabase(Context con) {
		db = copyDB(con) ? SQLiteDatabase.openOrCreateDatabase(con.getFileStreamPath(DB_FILE_NAME), null) : null;//打开指定路径下的数据库文件 如果返回空，则说明数据库异常
		return db;
	}

	/**
	 * 将库文件包里存在.db库文件提取到app的files目录下 或者更新了新的数据库库
	 * 
	 * @param con
	 * @return
	 */
	public static boolean copyDB(Context con) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// "0" is the default for a first run, so it never equals a real version name and
			// forces the copy.
			String saveVer = SharedPreferencesUtil.getString(con, AppDefine.crrentVer, "0");
			File fi = con.getFileStreamPath(DB_FILE_NAME);//读取openFileOutput写入的文件
			// The file is rewritten when it is missing or when the app version changed since the
			// last copy.
			if (!fi.exists()//判断对应文件是否存在
					|| !saveVer.equals(BaseUtils.getCurrentVersionName(con))) {// 第一次安装app,或app升级，则刷新数据库
				// ，或者第一次使用，则提取数据库文件到files
				is = con.getResources().openRawResource(R.drawable.en_eight);//读取文件
				// Truncates any existing file before writing it again.
				fos = con.openFileOutput(DB_FILE_NAME, Context.MODE_PRIVATE);//只有本应用可读
				byte[] buffer = new byte[1024 * 1024];// 1M空间缓存，提高效率
				int count = 0;// 接收输入字节流的总数
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);//读完了buffer之后 往输出流fos写内容
				}
				fos.close();
				is.close();
				// The version is saved only after both streams close, so a failed copy is tried
				// again next time.
				SharedPreferencesUtil.putString(con, AppDefine.crrentVer, BaseUtils.getCurrentVersionName(con));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the streams are closed, and the version stays unsaved.
			BaseUtils.closeQuietly(fos, is);
			return false;
		}
		return true;
	}

}
