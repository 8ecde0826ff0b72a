/*
 * Shows a sign-up form, checks the input locally, and creates a Bmob user with the app name,
 * version and a device id from PayConnect. As in LoginDialog, createDialog runs on a builder
 * instance that keeps the views, Handler and code, and returns a separate dialog to show. After
 * sign-up, a number read from a file on external storage or from a stored preference can promote
 * the new user to vipType 1. On every success path the dialogs close, App.app.user is set and the
 * caller's Handler is notified. Another listener swaps to a LoginDialog with the same Handler and
 * code.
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

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.fragment.MySpceFragment;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.sollevo.en.eights.utils.StringUtils;
import com.wanpu.pay.PayConnect;

@SuppressLint("InflateParams")
public class RegisterDialog extends Dialog {

	/**
	 * The dialog returned by createDialog and dismissed by the listeners, not this builder
	 * instance.
	 */
	private RegisterDialog registerDialog;
	private EditText username_edittext;
	private EditText password_edittext;
	private EditText password_re_edittext;
	private Button register_btn;
	private Button login_btn;
	private Context context;
	private Handler handler;
	private int handlerCode;
	private CustomProgressDialog progressDialog;

	public RegisterDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Must run before showing, since it sets the fields the listeners read. handler may be null,
	 * and then only MySpceFragment learns of the sign-up.
	 */
	public RegisterDialog createDialog(Handler mHandler, int handlerCode) {
		this.handler = mHandler;
		this.handlerCode = handlerCode;

		registerDialog = new RegisterDialog(context,
				R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.register_view,
				null);
		username_edittext = (EditText) view
				.findViewById(R.id.username_edittext);
		password_edittext = (EditText) view
				.findViewById(R.id.password_edittext);
		password_re_edittext = (EditText) view
				.findViewById(R.id.password_re_edittext);
		register_btn = (Button) view.findViewById(R.id.register_btn);
		login_btn = (Button) view.findViewById(R.id.login_btn);
		register_btn.setOnClickListener(new RegisterListner());
		login_btn.setOnClickListener(new OpenLoginListner());

		registerDialog.setContentView(view);
		return registerDialog;
	}

	class RegisterListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String username = username_edittext.getEditableText()
					.toString();
			String password = password_edittext.getEditableText()
					.toString();
			String repassword = password_re_edittext
					.getEditableText().toString();
			// The checks run in order (empty, length, match), and the first failure shows a toast
			// and stops.
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)
					|| StringUtils.isEmpty(repassword)) {
				BaseUtils.toast(context, "用户名或者密码不能为空");
				return;
			}
			// Six characters pass this check; a five-character password stops here.
			if (password.length() < 6 || repassword.length() < 6) {
				BaseUtils.toast(context, "密码必须大于6位");
				return;
			}
			if (!password.equals(repassword)) {
				BaseUtils.toast(context, "两次输入的密码不一致");
				return;
			}

			progressDialog = CustomProgressDialog.createProDialog(context);
			progressDialog.show();
			UserEntity mUserEntity = new UserEntity();
			mUserEntity.setUsername(username);
			// repassword equals password at this point, so either could be sent.
			mUserEntity.setPassword(repassword);
			// New accounts start at vipType 0; only the branch below can raise it.
			mUserEntity.setVipType(0);
			mUserEntity.setAppName( BaseUtils.getCurrentAppName(context));
			mUserEntity.setAppVer(BaseUtils.getCurrentVersionName(context));
			mUserEntity.setUserKey(PayConnect.getInstance(context).getDeviceId(context));
			mUserEntity.signUp(context, new SaveListener() {

				@Override
				public void onSuccess() {
					
					// The user is promoted if either the number in eight_service.txt or the
					// pay_xuexi_jinbi preference is 600 or more. For example, file 0 and
					// preference 650 still promote.
					if(Integer.parseInt(BaseUtils.readFileSdcard("en_eight/server", "eight_service.txt"))>=600 ||
							SharedPreferencesUtil.getInt(context, "pay_xuexi_jinbi", 0)>=600){
						UserEntity user = BmobUser.getCurrentUser(context,UserEntity.class);
						user.setVipType(1);
						// The update targets the user that BmobUser holds as current right after
						// sign-up.
						user.update(context, user.getObjectId(), new UpdateListener() {
							
							@Override
							public void onSuccess() {
								// After promotion both stores are set to 300, below 600, so a
								// later sign-up is not promoted unless one of them rises again.
								SharedPreferencesUtil.putInt(context, "pay_xuexi_jinbi", 300);
								BaseUtils.writeFileSdcard("en_eight/server", "eight_service.txt", "300");
								if(progressDialog!=null && progressDialog.isShowing()){
									progressDialog.dismiss();
								}
								registerDialog.dismiss();
								App.app.user = BmobUser.getCurrentUser(context,UserEntity.class);
								BaseUtils.toast(context, "恭喜您，注册成功！");
								if (handler != null) {
									handler.sendEmptyMessage(handlerCode);
								}
							}
							
							@Override
							public void onFailure(int arg0, String arg1) {
								// A failed update still ends as a successful sign-up: the account
								// exists, only without vipType 1.
								if(progressDialog!=null && progressDialog.isShowing()){
									progressDialog.dismiss();
								}
								registerDialog.dismiss();
								App.app.user = BmobUser.getCurrentUser(context,UserEntity.class);
								BaseUtils.toast(context, "恭喜您，注册成功！");
								if (handler != null) {
									handler.sendEmptyMessage(handlerCode);
								}
							}
						});
					}else{
						if(progressDialog!=null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						registerDialog.dismiss();
						App.app.user = BmobUser.getCurrentUser(context,UserEntity.class);
						BaseUtils.toast(context, "恭喜您，注册成功！");
						if (handler != null) {
							handler.sendEmptyMessage(handlerCode);
						}
					}
					// This runs as soon as sign-up succeeds, so in the promotion branch
					// MySpceFragment is told before the update finishes.
					MySpceFragment.mhandler.sendEmptyMessage(MySpceFragment.LOGIN_SUCCESS);
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					BaseUtils.toast(context, arg1);
				}
			});

		}

	}

	class OpenLoginListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (registerDialog != null && registerDialog.isShowing()) {
				registerDialog.dismiss();
			}
			LoginDialog loginDialog = new LoginDialog(context);
			// Passing on handler and handlerCode keeps the caller's callback across the switch to
			// login.
			loginDialog.createDialog(handler, handlerCode).show();
		}

	}

}
