/*
 * SeekBar listener. Type 1 applies the progress as the reading text size and keeps it in the
 * static font_size, which every instance shares.
 */
package com.sollevo.en.eights.utils;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

public class ContentSeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

	//手Seeker滑动条的方式 
	private int seekBarType;
	private Activity activity;
    public TextView contents_text;
    public static int font_size = 16;
    public static int app_bg_light = 140;
    
	public ContentSeekBarChangeEvent(TextView contents_text,int seekBarType){

		this.contents_text = contents_text;
		
		this.seekBarType = seekBarType;
		
	}
	/**
	 * This constructor leaves contents_text null, so it suits only types other than 1.
	 */
	public ContentSeekBarChangeEvent(Activity activity,int seekBarType){
		this.seekBarType = seekBarType;
		
		this.activity = activity;
	}

	/**
	 * setTextSize(float) reads the value in sp, so a progress of 16 gives 16sp text.
	 */
	public void onProgressChanged(SeekBar seekBar, int pregress, boolean fromUser) {
        if(seekBarType==1){			
					
			contents_text.setTextSize(pregress);
			font_size = pregress;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

		
		
	}

}
