package com.sollevo.en.eights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that keeps scrolling its text (ellipsize marquee) without having the focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// A marquee scrolls only in a focused view; always reporting focus keeps it running.
		return true;
	}
}
