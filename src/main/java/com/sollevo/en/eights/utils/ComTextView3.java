/*
 * Custom TextView whose text colour comes from the upColor and downColor attributes, showing
 * downColor while pressed and upColor otherwise.
 */
package com.sollevo.en.eights.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sollevo.en.eights.R;

/**
 * 用来实现动态修改TextView的文字颜色
 */
public class ComTextView3 extends TextView {

	@SuppressWarnings("deprecation")
	public ComTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ComTextView);
		/* 用来设置正常情况下字体的颜色 */
		String upColor = typedArray.getString(R.styleable.ComTextView_upColor);
		/* 用来设置点击时字体的颜色 */
		String downColor = typedArray.getString(R.styleable.ComTextView_downColor);
		typedArray.recycle();
		// Order matters: ColorStateList takes the first matching state set, and EMPTY_STATE_SET
		// matches everything, so pressed must be listed first.
		int[][] states = {
				View.PRESSED_ENABLED_STATE_SET,// pressed
				View.EMPTY_STATE_SET,// normal
		};
		int[] colors = new int[2];
		// A missing attribute falls back to black. A value that parseColor cannot read throws
		// IllegalArgumentException.
		colors[0] = Color.parseColor(downColor != null ? downColor : "#000000");
		colors[1] = Color.parseColor(upColor != null ? upColor : "#000000");

		ColorStateList csl = new ColorStateList(states, colors);
		setTextColor(csl);

		StateListDrawable sld = new StateListDrawable();
		setBackgroundDrawable(sld);
	}

}
