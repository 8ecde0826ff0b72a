/*
 * Static helpers for the app's screens: a shared progress dialog, two VIP purchase dialogs that
 * start a PayConnect payment, text and bitmap files under the external storage root, device and
 * package info, toasts and alert dialogs, and string trimming. progressDialog and sdRoot are
 * static state shared by every caller. showProgressDialog must run before dismissProgressDialog
 * can close anything. The file helpers all build paths as sdRoot + "/" + dir + "/" + name, so a
 * file written by writeFileSdcard is found by readFileSdcard, isFileExist and readBitMapFromSd
 * given the same two arguments.
 */
package com.sollevo.en.eights.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.SalesEntity;
import com.wanpu.pay.PayConnect;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class BaseUtils {

	/**
	 * Holds only the most recent dialog from showProgressDialog; it stays null until the first
	 * show.
	 */
	public static ProgressDialog progressDialog = null;
	
	/**
	 * Each call replaces the shared reference, so if two dialogs are shown, dismissProgressDialog
	 * can reach only the second.
	 */
	public static void showProgressDialog(Context context, String message) {
		progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
	}
	
	public static void dismissProgressDialog() {
		// The null check makes a dismiss before any show a no-op; isShowing skips dialogs that
		// were already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Computed once when the class loads, so later changes to the storage path are not seen.
	 */
	public static String sdRoot = Environment.getExternalStorageDirectory().toString();

	static int bg_index = 0;
	
	/**
	 * 开通Vip音频会员的dialog
	 * @param context
	 */
	
	@SuppressLint("InflateParams")
	public static void openClassDialog(final Context context) {
		
		// Back or an outside tap closes the dialog. The VIP button starts a fixed 15.9 payment,
		// with getMsgId as the order id and PayConnect's device id, and reports to
		// MyPayResultListener; the dialog closes right after pay is called, without waiting for
		// the result.
		final Dialog mDialog = new Dialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.open_class_dialog_view, null);

		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		/* 初始化按钮控件 */
		Button open_vip_btn = (Button) view.findViewById(R.id.open_vip_btn);
		Button open_class_btn = (Button) view.findViewById(R.id.open_class_btn);

		/* 给按钮设置监听事件 */
		open_vip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayConnect.getInstance(context).pay(context, BaseUtils.getMsgId(), PayConnect.getInstance(context).getDeviceId(context), 
						(float) 15.9, "开启终生Vip音频会员", "开启终生Vip音频会员", null, new MyPayResultListener());

				mDialog.dismiss();
			}
		});

		open_class_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	
	/**
	 * 开通Vip视频会员的dialog
	 * @param context
	 * @param salesEntity
	 */
	
	@SuppressLint("InflateParams")
	public static void openVedioClassDialog(final Context context, final SalesEntity salesEntity) {
		
		final Dialog mDialog = new Dialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.open_class_vedio_dialog_view, null);

		TextView dear_username_text = (TextView) view.findViewById(R.id.dear_username_text);
		// App.app.user must be set before this dialog opens, or getUsername is called on null.
		dear_username_text.setText("亲爱的用户：" + App.app.user.getUsername() + "\n\n尊享特权");
		
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		/* 初始化按钮控件 */
		Button open_vip_btn = (Button) view.findViewById(R.id.open_vip_btn);
		// When a sale is open its button text replaces the layout's default label.
		if(salesEntity != null && !"".equals(salesEntity)  && salesEntity.isOpen()){
			open_vip_btn.setText(salesEntity.getSalesBtnText());
		}
		/* 给按钮设置监听事件 */
		open_vip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Price starts at 29.9 and is swapped for getSalesPrice only while the sale is
				// open. For example, an open sale at 19.9 charges 19.9, and a closed one charges
				// 29.9.
				float price = (float) 29.9;
				if(salesEntity != null && !"".equals(salesEntity)  && salesEntity.isOpen()){
					price = salesEntity.getSalesPrice();
				}
				PayConnect.getInstance(context).pay(context, BaseUtils.getMsgId(), PayConnect.getInstance(context).getDeviceId(context), 
						price, "开启终生Vip视频会员", "开启终生Vip视频会员，尊享特权！", null, new VedioPayResultListener());
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	
	/**
	 * get current imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// On Android, TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	public static void writeFileSdcard(String fileSDDir, String fileName, String message) {

		FileOutputStream fout = null;
		try {
			// Missing parent folders are created first so createNewFile has a directory to write
			// into.
			File rootFile = new File(sdRoot + "/" + fileSDDir);

			if (!rootFile.exists()) {
				if (!rootFile.isDirectory()) {
					rootFile.mkdirs();
				}
			}
			File file = new File(sdRoot + "/" + fileSDDir + "/" + fileName);

			// An existing file is deleted and recreated, so each call replaces the content rather
			// than appending to it.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			fout = new FileOutputStream(file);
			// getBytes uses the platform charset, which is UTF-8 on Android and so matches
			// readFileSdcard's decoding.
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();

		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(fout);
		}

	}

	@SuppressWarnings("deprecation")
	public static String readFileSdcard(String fileSDDir, String fileName) {

		File file = new File(sdRoot + "/" + fileSDDir + "/" + fileName);
		// "0" is returned when the file is missing or the read throws.
		String res = "0";
		FileInputStream fin = null;
		try {
			if(file.exists()){
				fin = new FileInputStream(file);

				// The buffer is sized from available() and filled in a single read.
				int length = fin.available();

				byte[] buffer = new byte[length];
				fin.read(buffer);

				res = EncodingUtils.getString(buffer, "UTF-8");

				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(fin);
		}
		return res;

	}

	/**
	 * Yields 14 digits, from the year to the second, so two calls in the same second return the
	 * same id.
	 */
	public static String getMsgId() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
	
	public static boolean isFileExist(String fileSdDir, String fileName){
		
		File file = new File(sdRoot + "/" + fileSdDir + "/" + fileName);
		
		return file.exists();
	}
	
	public static String getCurrentVersionName(Context context){
		// Returns "" if the package lookup throws.
		String versionName = "";

		try {		    
		    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
		    versionName = pinfo.versionName;		    
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return versionName;
		
	}
	
	public static String getCurrentAppName(Context context){
		String appName = "";
		try {		    
			PackageManager pm = context.getPackageManager();
		    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);		    
		    appName = (String) pinfo.applicationInfo.loadLabel(pm);    
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return appName;
	}
	
	public static void toast(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 将传入的字符串转为一个字符串输出
	 * @param str
	 * @return
	 */
	public static String createStr(Object... str){
		// Appends each argument's string form: createStr("a", 1, null) gives "a1null". With no
		// arguments it returns null rather than "".
		int strLength = str.length;
		if (strLength > 0) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < strLength; i++){
				sb.append(str[i]);
			}
			return sb.toString();
		}
		return null;
	}
	
	public static void logoutDialog(final Context context, final Activity acitvity,
			String title, String msg) {

		new AlertDialog.Builder(context).setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes PayConnect, finishes the activity and then ends the
						// whole process. Cancel only closes the dialog.
						PayConnect.getInstance(context).close();
						dialog.dismiss();
						acitvity.finish();
						System.exit(0);
						android.os.Process
								.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	public static void show_dialog(Context context, String title, String msg){
		// A null or empty title gives a dialog with the message only; otherwise the title is shown
		// as well.
		if(title == null || "".equals(title))
		new AlertDialog.Builder(context).setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
		else
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}
	
	public static String cutString(String strs){
		
		// Drops everything from the last comma onward: "a,b,c" gives "a,b". With no comma,
		// lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		int end = strs.lastIndexOf(",");
		
		return strs.substring(0, end);
	}
	
	public static String cutString(String strs, String cutStr){
		
		// Same rule with any separator: cutString("x.mp3.tmp", ".") gives "x.mp3". The separator
		// must be present.
		int end = strs.lastIndexOf(cutStr);
		
		return strs.substring(0, end);
	}
	
	public static void setPlayType(Context context, String[] items,int morenChoiceItem, SharedPreferences sharedPreferences ){
    	// The listener saves the tapped index to sharedPreferences. morenChoiceItem only sets
    	// which item starts checked.
    	ButtonOnClick buttonOnClick = new ButtonOnClick(0,sharedPreferences);
    	new AlertDialog.Builder(context)
    	.setTitle("播放设置")
    	.setSingleChoiceItems(items, morenChoiceItem, buttonOnClick)
    	.show();
    }
	public static Bitmap readBitMap(Context context, int resId){
   	 BitmapFactory.Options opt = new BitmapFactory.Options();
   	 // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha. The purgeable flags let
   	 // the system reclaim the pixel memory.
   	 opt.inPreferredConfig = Bitmap.Config.RGB_565;
   	 opt.inPurgeable = true;
   	 opt.inInputShareable = true;
   	 //获取资源图片
   	 InputStream is = context.getResources().openRawResource(resId);
   	 Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
   	 // Closed once decoding has read the stream.
   	 closeQuietly(is);
   	 return bitmap;
   }

	/** Closes each stream that was opened, where a failure left it open. */
	public static void closeQuietly(Closeable... streams) {
		// Null entries are skipped, and a failing close is logged so the remaining streams are
		// still closed.
		for (Closeable stream : streams) {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static Bitmap readBitMapFromSd(String fileSDDir, String fileName){
			
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		// BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(sdRoot + "/" + fileSDDir + "/" + fileName,options);
	 }
}
