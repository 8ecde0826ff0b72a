/*
 * Builds a centred progress dialog from the custom_dialog layout and lets callers change its
 * message text. The newest dialog from createProDialog is kept in a static field, and setMessage
 * acts on that one. It must therefore be called after createProDialog and only reaches the newest
 * dialog.
 */
package com.sollevo.en.eights.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollevo.en.eights.R;

@SuppressLint("InflateParams")
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog customProgressDialog;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createProDialog(Context context) {
		customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.custom_dialog, null);
		customProgressDialog.setContentView(view);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	public static CustomProgressDialog setMessage(String message) {
		TextView msg = (TextView) customProgressDialog
				.findViewById(R.id.pro_dialog_message_text);
		// A layout without the message view leaves the text unchanged.
		if (msg != null) {
			msg.setText(message);
		}
		return customProgressDialog;
	}
}
