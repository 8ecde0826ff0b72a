/*
 * A tab button: a LinearLayout that inflates main_tab_btn as its child and exposes that child's
 * icon and label. setBtnSelectBgImg changes both together to mark the selected state.
 */
package com.sollevo.en.eights.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollevo.en.eights.R;

public class MianTabBtn extends LinearLayout {
	TextView tab_textview;
	ImageView tab_btn;
	public MianTabBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams")
	public void initView(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.main_tab_btn, null);
		tab_textview = (TextView) v.findViewById(R.id.tab_textview);
		tab_btn= (ImageView) v.findViewById(R.id.tab_btn);
		addView(v);
	}
	
	/**
	 * btnBg is a drawable resource id, while textColor is a colour value rather than a resource
	 * id.
	 */
	public void setBtnSelectBgImg(int btnBg,int textColor){
		tab_btn.setBackgroundResource(btnBg);
		tab_textview.setTextColor(textColor);
	}
	
	public void setText(String setText){
		this.tab_textview.setText(setText);
	}

}
