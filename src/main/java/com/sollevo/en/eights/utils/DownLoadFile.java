/*
 * Downloads a URL into a file under BaseUtils.sdRoot on a background thread, with an optional
 * horizontal progress dialog. The worker thread never touches the UI itself; it posts codes to
 * MyHandler, which runs on the constructing thread's looper. Code 3 carries a percentage, 2
 * signals success and forwards handlerCode to the caller's handler, and 4 carries failure text.
 * Cancelling the dialog deletes the partial file and raises a flag that stops the read loop.
 */
package com.sollevo.en.eights.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Description:文件下载
 */
public class DownLoadFile {
	public static final String TAG = "DownLoadFile";
	private File tempFile = null;
	private MyHandler myHandler;
	private ProgressDialog mProgressDialog;
	private int handlerCode;
	private Handler mHandler;
	/**
	 * Written by the dialog's cancel listener and read by the worker loop; the shown code sets it
	 * only to true.
	 */
	private boolean cancelUpdate = false;
	private boolean isShowDialog = false;

	public DownLoadFile(final Context con, Handler handler, int handlerCode,
			boolean isShowDialog) {
		this.handlerCode = handlerCode;
		this.isShowDialog = isShowDialog;
		mHandler = handler;
		// Looper.myLooper() ties MyHandler to the calling thread, so this must be constructed on a
		// thread that has a Looper, such as the main thread.
		myHandler = new MyHandler(Looper.myLooper(), con);

		mProgressDialog = new ProgressDialog(con);
		mProgressDialog.setMessage("正在下载，请稍后...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Only acts when tempFile already exists, so a cancel before the file is created neither
		// deletes anything nor stops the loop.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				try {
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
						cancelUpdate = true;
						BaseUtils.toast(con, "已删除未下载完全的mp3文件");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void downFile(final String url, final String fileSDDir,
			final String fileName) {
		// Progress messages still update the dialog when it is hidden; they just stay invisible.
		if (isShowDialog) {
			mProgressDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					// An error page is not the file: it goes to the failure below.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(response.getStatusLine().toString());
					}
					HttpEntity entity = response.getEntity();
					// -1 when the server does not say; the file is then complete when the stream
					// ends.
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {

						// 在指定的文件夹内创建文件
						File rootFile = new File(BaseUtils.sdRoot + "/"
								+ fileSDDir);
						if (!rootFile.exists()) {
							if (!rootFile.isDirectory()) {
								rootFile.mkdirs();
							}
						}
						tempFile = new File(BaseUtils.sdRoot + "/" + fileSDDir
								+ "/" + fileName);
						// 创建文件
						tempFile.createNewFile();
						// 将输入流转化为bufferedinputstream缓存流 比inputstream速度更快
						BufferedInputStream bis = new BufferedInputStream(is);
						fos = new FileOutputStream(tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						int len = -1;
						// 定义一个长度为1024的字符数组
						byte[] buffer = new byte[1024];
						int total = 0;
						int progress;
						int time = 0;
						// With length 2048 the rate is about 0.0488, so after 1024 bytes progress
						// is 50. With length -1 the rate is -100, so every progress value sent is
						// negative.
						double rate = 100.0 / length;
						while ((len = bis.read(buffer)) != -1) {
							if (cancelUpdate) {
								break;
							}
							// 将字符数组写入文件流
							bos.write(buffer, 0, len);
							total += len;
							progress = (int) (rate * total);
							// Throttles UI updates to one message per 512 chunk reads, or whenever
							// progress lands exactly on 100.
							if (time >= 512 || progress == 100) {
								Log.i("time", "time");
								time = 0;
								Message msg = Message.obtain();
								msg.obj = progress;
								msg.what = 3;
								myHandler.sendMessage(msg);
							}
							time++;
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
						// Example: a 1,000,000-byte file cancelled at 400,000 bytes fails this
						// test and is deleted. Neither code 2 nor code 4 is sent, so the caller
						// hears nothing.
						if (total == length || (length < 0 && !cancelUpdate)) {
							myHandler.sendEmptyMessage(2);
							Log.i(TAG, "下载完成结束");
						} else {
							tempFile.delete();
						}

					}
				} catch (ClientProtocolException e) {
					// Every failure path posts code 4. The handler then dismisses the dialog and
					// deletes tempFile on the UI thread.
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				} catch (IOException e) {
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				} catch (Exception e) {
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				} finally {
					// Closing again after a whole download does nothing.
					BaseUtils.closeQuietly(fos, is);
				}
			};
		}.start();
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					// This is the only way the caller learns the download finished.
					mHandler.sendEmptyMessage(handlerCode);
					break;
				case 3:
					// Receives the int boxed into msg.obj by the worker loop.
					mProgressDialog.setProgress((Integer) msg.obj);
					break;
				case 4:
					// 下载失败：关闭进度框，删除未下载完全的文件
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					if (tempFile != null) {
						tempFile.delete();
					}
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

}
