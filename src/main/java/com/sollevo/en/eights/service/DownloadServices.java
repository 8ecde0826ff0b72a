/*
 * Runs one download per start. onStartCommand takes the song from the intent extra, sets
 * App.app.isDownMusicing and hands the address and target file name to a DownFileThread on a new
 * thread. The thread's result comes back as a message to the handler, which records or reports the
 * song and then calls next(). The queue and the flag live on App.app, outside the service.
 */
package com.sollevo.en.eights.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_DownMusicsDao;
import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.eights.fragment.MusicFmFragment;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.downfile.DownFileThread;

/**
 * Downloads the song at the head of App.app.downSongEntitys into en_eight/music/<songName>.mp3,
 * records it in T_DownMusicsDao, and asks MusicFmFragment for the next one (DOWN_MUSIC_NEXT) while
 * the queue has songs.
 */
public class DownloadServices extends Service {

	/**
	 * Overwritten by each start; the handler reads it when a result arrives.
	 */
	private SongEntity downMusicEntity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownFileThread.DOWNLOAD_COMPLETE:
				T_DownMusicsDao dao = new T_DownMusicsDao(DownloadServices.this);
				// The name check keeps a song that is downloaded twice from being stored twice.
				if (!dao.getSongEntityExist(downMusicEntity.getSongName())) {
					dao.addMusic(downMusicEntity);
				}
				BaseUtils.toast(DownloadServices.this, downMusicEntity.getSongName() + " 下载完成");
				next();
				break;
			case DownFileThread.DOWNLOAD_FAIL:
				BaseUtils.toast(DownloadServices.this, downMusicEntity.getSongName() + " 下载失败");
				// A failure also moves on, so one bad address does not stop the rest of the queue.
				next();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			downMusicEntity = (SongEntity) intent.getSerializableExtra(AppDefine.downMusicEntity);
			App.app.isDownMusicing = true;
			new Thread(new DownFileThread(handler, downMusicEntity.getSongUrl(),
					AppDefine.SDCARD_MUSIC_FOLDER, downMusicEntity.getSongName() + ".mp3")).start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Takes the finished song off the queue and starts the next one, or ends the downloads.
	 */
	private void next() {
		if (!App.app.downSongEntitys.isEmpty()) {
			// The head is dropped after a success or a failure alike; the guard keeps remove(0)
			// from throwing on an empty queue.
			App.app.downSongEntitys.remove(0);
		}
		if (!App.app.downSongEntitys.isEmpty()) {
			MusicFmFragment.mHandler.sendEmptyMessage(MusicFmFragment.DOWN_MUSIC_NEXT);
		} else {
			App.app.isDownMusicing = false;
			stopSelf();
		}
	}
}
