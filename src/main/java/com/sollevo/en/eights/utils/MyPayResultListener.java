/*
 * Handles the payment SDK's result. On code 0 it shows a progress dialog and stores 300 both in
 * preferences under "pay_xuexi_jinbi" and in an SD-card text file. It then marks the current Bmob
 * user as vipType 1 with the order id and app version, closes the pay view and confirms the order.
 * The user update finishes asynchronously. Success refreshes App.app.user; failure leaves the
 * UPDATE_MP3VIP_FAILURE preference flag set for other code to inspect. Any other result code only
 * shows resultString.
 */
package com.sollevo.en.eights.utils;

import android.content.Context;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

public class MyPayResultListener implements PayResultListener {
	private CustomProgressDialog progressDialog;

	@Override
	public void onPayFinish(final Context payViewContext, String order_id,
			int resultCode, String resultString, int payType, float amount,
			String goods_name) {

		if (resultCode == 0) {
			progressDialog = CustomProgressDialog.createProDialog(payViewContext);
			progressDialog.show();
			SharedPreferencesUtil.putInt(payViewContext, "pay_xuexi_jinbi", 300);
			BaseUtils.writeFileSdcard("en_eight/server", "eight_service.txt", "300");
			// Assumes a logged-in user; a null current user would throw on the next line.
			final UserEntity user = BmobUser.getCurrentUser(payViewContext, UserEntity.class);
			user.setVipType(1);
			user.setBuyOrder(order_id);
			user.setAppVer(BaseUtils.getCurrentVersionName(payViewContext));
			user.update(payViewContext, user.getObjectId(), new UpdateListener() {

				@Override
				public void onSuccess() {
					progressDialog.dismiss();
					App.app.user = BmobUser.getCurrentUser(payViewContext,UserEntity.class);
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					SharedPreferencesUtil.putBoolean(payViewContext, "UPDATE_MP3VIP_FAILURE", true);
					progressDialog.dismiss();
				}

				
			});
			
			// The toast, closing the view and confirming the order do not wait for the user update
			// callback, so the order is confirmed even if that update later fails.
			Toast.makeText(payViewContext.getApplicationContext(),
					resultString + "：" + amount + "元", Toast.LENGTH_LONG).show();
			PayConnect.getInstance(payViewContext).closePayView(payViewContext);
			// 修改订单状态为已消费
			PayConnect.getInstance(payViewContext).confirm(order_id, payType);
		} else {
			Toast.makeText(payViewContext.getApplicationContext(), resultString,
					Toast.LENGTH_LONG).show();
		}
	}
}
