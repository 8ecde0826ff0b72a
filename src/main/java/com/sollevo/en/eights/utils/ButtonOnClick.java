/*
 * Saves the tapped item of a single-choice list under AppDefine.SETTING_PLAY_TYPE, then closes the
 * dialog.
 */
package com.sollevo.en.eights.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sollevo.en.eights.source.AppDefine;

//自定义的弹出对话框按钮的单击监听器
public class ButtonOnClick implements DialogInterface.OnClickListener 
{
	private SharedPreferences.Editor editor;
	private int index;
	public ButtonOnClick(int index, SharedPreferences sharedPreferences) 
	{
		this.index = index;
		editor = sharedPreferences.edit();
	}
	
	public void onClick(DialogInterface dialog, int whichButton) 
	{ 
		//如果单击的是列表项按钮 
		if (whichButton >= 0)
		{
			 //设置index为选中的列表项索引值
			index = whichButton;
			
			// Negative which values are the dialog's own buttons, so only list taps are stored.
			// commit writes synchronously.
			editor.putInt(AppDefine.SETTING_PLAY_TYPE, index);  
			editor.commit(); //提交请求  
			dialog.dismiss();
		} 
	}
	
	
}
