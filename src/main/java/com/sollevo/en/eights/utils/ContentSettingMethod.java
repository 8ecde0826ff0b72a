/*
 * Drives the reading screen's settings: a grid of ten background thumbnails whose tap repaints a
 * layout through a Handler, plus reading and writing the system screen brightness. setContentBg
 * must run first, because it stores the layout that the handler repaints and loads the saved
 * background index. The static fields are shared by every caller and hold the last layout and the
 * chosen index.
 */
package com.sollevo.en.eights.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sollevo.en.eights.ContentActivity;
import com.sollevo.en.eights.R;
import com.sollevo.en.eights.source.AppDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentSettingMethod {
	
	public static final int REFRESH_CONTENT_BG_IMG = 1;
	
	public static int setBgImg_index = 0;
	
	public static RelativeLayout content_bg_rlayout;
	
	/**
	 * Handles REFRESH_CONTENT_BG_IMG messages. msg.obj is the grid position, used as the index
	 * into ContentActivity.bg_imgs.
	 */
	static final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_CONTENT_BG_IMG:
				// Requires content_bg_rlayout to be set and bg_imgs to have an entry for each of
				// the ten grid positions.
				content_bg_rlayout.setBackgroundResource(ContentActivity.bg_imgs[(Integer)msg.obj]);
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	public static void setContentBg(final Context context,GridView gridView,
			RelativeLayout relativeLayout){
		
		// Reads the saved choice, or 0 if none is stored. Taps below update only this field and do
		// not save it.
		setBgImg_index = SharedPreferencesUtil.getInt(context, AppDefine.SETTING_CONTENT_BG, 0);
		
		SimpleAdapter btnAdapter = new SimpleAdapter(context, getBgImgs(),
				R.layout.content_setting_bg_imgs_item, new String[] {
						"bg_img" }, new int[] {
						R.id.content_setting_bg_item_pic });
		
		// Set before the listener is attached, so any tap finds the layout in place.
		content_bg_rlayout = relativeLayout;
		
		gridView.setAdapter(btnAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// The position is boxed into msg.obj, and the background changes when the handler
				// processes the message.
				handler.sendMessage(handler
						.obtainMessage(REFRESH_CONTENT_BG_IMG, postion));
				setBgImg_index = postion;
				
			}
		});
	}
	
	/**
	 * Order matters: list index n maps to grid position n, which the handler uses as the index
	 * into ContentActivity.bg_imgs.
	 */
	public static List<Map<String, Object>> getBgImgs() {

		List<Map<String, Object>> bg_imgs = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg1_re);
		bg_imgs.add(map);

		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg2_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg3_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg4_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg5_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg6_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg7_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg8_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg9_re);
		bg_imgs.add(map);
		
		map = new HashMap<String, Object>();
		map.put("bg_img", R.drawable.content_bg10_re);
		bg_imgs.add(map);
		
		return bg_imgs;
	}
	
	/*** 是否是具有自动调节亮度的模式 ***/
	public static boolean isAutoBrightness(Activity act) {
		boolean automicBrightness = false;
		ContentResolver contentResolver = act.getContentResolver();
		try {
			// Any failure to read the mode shows a toast and returns false.
			if (android.provider.Settings.System.getInt(contentResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				automicBrightness = true;
			} else {
				automicBrightness = false;
			}

		} catch (Exception e) {
			Toast.makeText(act, "无法获取亮度", Toast.LENGTH_SHORT).show();
		}
		return automicBrightness;
	}

	// 设置系统亮度（并使窗体自动刷新）
	public static void SetLightness(Activity act, int value) {
		try {
			// The raw value is written to the system setting before the clamp below, so 0 is
			// stored as 0.
			android.provider.Settings.System.putInt(act.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, value);
			WindowManager.LayoutParams lp = act.getWindow().getAttributes();
			// Clamps to 1 so the window is never fully black. 0 becomes 1/255 ≈ 0.004, and 255
			// gives 1.0.
			if (value <= 0) {
				value = 1;
			}
			lp.screenBrightness = value / 255f;
			act.getWindow().setAttributes(lp);
		} catch (Exception e) {
			Toast.makeText(act, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取当前系统亮度
	public static int GetLightness(Activity act) {
		// Returns -1 when the brightness setting is not found.
		return android.provider.Settings.System.getInt(act.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
	}
}
