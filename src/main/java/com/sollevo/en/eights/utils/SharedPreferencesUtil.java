/*
 * Every accessor opens the same private store by name on each call, so a value written through one
 * method is read by any other that uses the same key. Puts commit synchronously; a list goes
 * through putString as the text of a JSON array and comes back through getArrayList.
 */
package com.sollevo.en.eights.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollevo.en.eights.source.AppDefine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads and writes the app settings, all in the one store AppDefine.SETTING_PARAM_NAME.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(AppDefine.SETTING_PARAM_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		// commit() writes to disk before it returns and blocks the calling thread meanwhile, so a
		// read right after sees the new value.
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * The list is kept in order as a JSON array; a missing key gives an empty list.
	 */
	public static ArrayList<String> getArrayList(Context context, String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(getPreferences(context).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void putArrayList(Context context, String key, ArrayList<String> list) {
		// For example, a list of "a" and "b" is stored as the text ["a","b"].
		putString(context, key, new JSONArray(list).toString());
	}
}
