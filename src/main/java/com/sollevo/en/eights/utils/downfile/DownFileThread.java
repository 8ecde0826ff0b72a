/*
 * Downloads one URL over HTTP GET into a file at BaseUtils.sdRoot/dir/fileName on a worker thread
 * and reports to the given Handler. Progress goes out as messages whose what field is a
 * percentage. The end goes out as DOWNLOAD_COMPLETE or DOWNLOAD_FAIL, which are negative so they
 * stay apart from percentages. interuptThread sets a flag that the copy loop checks after each
 * read, and isFinished turns true only after a complete download. Once the file has been created,
 * every failure path deletes it.
 */
package com.sollevo.en.eights.utils.downfile;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.utils.BaseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class DownFileThread implements Runnable {
	public static final String TAG = "DownFileThread";
	public static final int DOWNLOAD_FAIL = -1;
	public static final int DOWNLOAD_COMPLETE = -2;
	String urlStr;
	Handler mHandler;
	File tempFile;
	/**
	 * interupted is set by interuptThread; once it is true, the copy loop stops after its next
	 * read and the download is then treated as failed.
	 */
	boolean isFinished, interupted = false;
	String fileName;
	String fileSDDir;

	public DownFileThread(Handler handler, String urlStr, String dir,
			String fileName) {
		Log.i(TAG, urlStr);
		this.fileSDDir = dir;
		this.mHandler = handler;
		this.urlStr = urlStr;
		this.isFinished = false;
		this.fileName = fileName;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void interuptThread() {
		interupted = true;
	}

	@Override
	public void run() {
		App.app.isDownMusicing = true;
		// Without mounted external storage nothing is fetched and only DOWNLOAD_FAIL is sent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(urlStr);
				HttpResponse response = httpclient.execute(httpget);
				// An error page is not the file: it goes to the failure below.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException(response.getStatusLine().toString());
				}
				HttpEntity entity = response.getEntity();
				// -1 when the server does not say; the file is then complete when the stream ends.
				long length = entity.getContentLength();
				is = entity.getContent();
				if (is != null) {
					// 创建专属文件夹
					File rootFileDir = new File(BaseUtils.sdRoot + "/"
							+ fileSDDir);
					// mkdirs also creates any missing parent folders of fileSDDir.
					if (!rootFileDir.exists() && !rootFileDir.isDirectory()) {
						rootFileDir.mkdirs();
					}
					// 创建文件
					tempFile = new File(BaseUtils.sdRoot + "/" + fileSDDir
							+ "/" + fileName);
					// If the file already exists, createNewFile leaves it and the FileOutputStream
					// below truncates it, so an old copy is overwritten.
					tempFile.createNewFile();
					// 已读出流作为参数创建一个带有缓冲的输出流
					BufferedInputStream bis = new BufferedInputStream(is);
					// 创建一个新的写入流，将读取到的数据写入到文件中
					fileOutputStream = new FileOutputStream(tempFile);
					// 已写入流作为参数创建一个带有缓冲的写入流
					BufferedOutputStream bos = new BufferedOutputStream(
							fileOutputStream);
					int read;
					int count = 0, progress;
					int flag = 0;
					byte[] buffer = new byte[1024];
					// 读取数据
					double division = 100.0 / length;
					// interupted is checked only after a read returns, so one more buffer may be
					// written before the loop stops.
					while (((read = bis.read(buffer)) != -1) && !interupted) {
						bos.write(buffer, 0, read);
						count += read;
						progress = (int)(count * division);
						// 每隔0.5m更新一次
						if (flag >= 512 || progress == 100) {
							Log.i("time", "time");
							flag = 0;
							Message msg = Message.obtain();
							msg.what = progress;
							mHandler.sendMessage(msg);
						}
						flag++;
					}
					bos.flush();
					bos.close();
					fileOutputStream.flush();
					fileOutputStream.close();
					is.close();
					bis.close();
					// A known length must equal the bytes copied. An unknown length (-1) counts as
					// complete only if the loop ended because the stream ran out. An interrupted
					// download fails either way and its file is removed.
					if (count == length || (length < 0 && !interupted)) {
						isFinished = true;
						mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
						Log.i(TAG, "下载完成结束");
					} else {
						tempFile.delete();
						mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
				}
			} catch (IOException e) {
				Log.i(TAG, "异常中途结束");
				// The streams may still be null here if the failure came before they were opened.
				BaseUtils.closeQuietly(fileOutputStream, is);
				if (tempFile != null) {
					tempFile.delete();
				}
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "外部存储卡不存在，下载失败！");
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		}
	}
}
