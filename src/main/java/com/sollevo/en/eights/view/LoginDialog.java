/*
 * Shows a login form and signs the user in through Bmob's user login. createDialog is called on
 * one LoginDialog that acts as a builder: it keeps the form's views and the caller's Handler and
 * code, then returns a second LoginDialog that is actually shown. A successful login stores the
 * current user in App.app.user, then notifies MySpceFragment and the caller's Handler. Another
 * listener swaps this dialog for a RegisterDialog carrying the same Handler and code.
 */
package com.sollevo.en.eights.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.fragment.MySpceFragment;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.StringUtils;

@SuppressLint("InflateParams")
public class LoginDialog extends Dialog {

	/**
	 * The dialog built and returned by createDialog, separate from this instance; the listeners
	 * dismiss this one.
	 */
	private LoginDialog loginDialog;
	private EditText username_edittext;
	private EditText password_edittext;
	private Button register_btn;
	private Button login_btn;
	private TextView forgot_password_info_text;
	private Button forgot_password_btn;
	/**
	 * Flips on each click, so the forgot-password text alternates between shown and hidden.
	 */
	private boolean isClickForgotPwd = false;
	private Context context;
	private Handler handler;
	private int handlerCode;
	private CustomProgressDialog progressDialog;

	public LoginDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Must run before the dialog is shown, since it sets the fields every listener reads. handler
	 * may be null, and then only MySpceFragment is told of a login.
	 */
	public LoginDialog createDialog(Handler mHandler, int handlerCode) {
		
		this.handler = mHandler;
		this.handlerCode = handlerCode;

		loginDialog = new LoginDialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.login_view,
				null);
		username_edittext = (EditText) view
				.findViewById(R.id.username_edittext);
		password_edittext = (EditText) view
				.findViewById(R.id.password_edittext);
		register_btn = (Button) view.findViewById(R.id.register_btn);
		login_btn = (Button) view.findViewById(R.id.login_btn);
		forgot_password_info_text = (TextView) view
				.findViewById(R.id.forgot_password_info_text);
		forgot_password_btn = (Button) view
				.findViewById(R.id.forgot_password_btn);
		register_btn.setOnClickListener(new LoginListner());
		login_btn.setOnClickListener(new OpenRegisterListner());
		forgot_password_btn.setOnClickListener(new ForgotPWDListner());

		loginDialog.setContentView(view);
		return loginDialog;
	}

	class LoginListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String username = username_edittext.getEditableText()
					.toString();
			String password = password_edittext.getEditableText()
					.toString();
			// Both fields must be non-empty before any network call; otherwise only a toast is
			// shown.
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
				BaseUtils.toast(context, "用户名或者密码不能为空");
				return;
			}
			// The progress dialog stays up until one of the login callbacks dismisses it.
			progressDialog = CustomProgressDialog.createProDialog(context);
			progressDialog.show();
			UserEntity mUserEntity = new UserEntity();
			mUserEntity.setUsername(username);
			mUserEntity.setPassword(password);
			mUserEntity.login(context, new SaveListener() {

				@Override
				public void onSuccess() {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					loginDialog.dismiss();
					App.app.user = BmobUser.getCurrentUser(context,
							UserEntity.class);
					BaseUtils.toast(context, "恭喜您，登陆成功！");
					// MySpceFragment is notified through its static handler, before the caller's
					// Handler.
					MySpceFragment.mhandler.sendEmptyMessage(MySpceFragment.LOGIN_SUCCESS);
					if (handler != null) {
						handler.sendEmptyMessage(handlerCode);
					}
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
				}
					// arg1 is the error text from the login call and is shown as is.
					BaseUtils.toast(context, arg1);
				}

			});
		}

	}

	class OpenRegisterListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			RegisterDialog registerDialog = new RegisterDialog(context);
			// The same Handler and code go to the register dialog, so the caller still hears of a
			// sign-in made there.
			registerDialog.createDialog(handler, handlerCode).show();
		}

	}

	class ForgotPWDListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!isClickForgotPwd) {
				forgot_password_info_text.setText("请联系客服QQ:123456789，重置密码。");
				forgot_password_info_text.setVisibility(View.VISIBLE);
			} else {
				forgot_password_info_text.setVisibility(View.GONE);
			}
			isClickForgotPwd = !isClickForgotPwd;
		}

	}

}
